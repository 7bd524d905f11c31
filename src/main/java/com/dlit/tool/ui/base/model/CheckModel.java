package com.dlit.tool.ui.base.model;

/**
 * Result of a validation: whether it passed and, when it did not, the message to show.
 */
public class CheckModel {

    private boolean check;

    private String msg;

    /**
     * msg is for the user when check is false; it may be null.
     */
    public CheckModel(boolean check, String msg) {
        this.check = check;
        this.msg = msg;
    }

    public boolean isCheck() {
        return check;
    }

    public String getMsg() {
        return msg;
    }
}
