package com.dlit.tool.ui.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a fragment field to be filled with the view of the given id once the fragment's layout is
 * inflated (see DLitBaseFragment).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectView {

    /** Id of the view in the fragment's layout. */
    int id();
}
