package com.dlit.tool.ui.base.view;

import java.util.List;

/**
 * A view that shows a list handed to it by its presenter.
 */
public interface ILstView<T> extends IBaseView {

    /**
     * Gets from the presenter the list to show.
     */
    void setList(List<T> list);
}
