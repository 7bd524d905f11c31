package com.dlit.tool.ui.base.view;

/**
 * Base of the MVP view interfaces: a view can show a message to the user.
 */
public interface IBaseView {

    /**
     * Called by presenters; how the message is shown is up to the view.
     */
    void showMessage(String msg);
}
