/*
 * Plain value object for one scan record. The no-argument constructor and setters let it be filled
 * field by field, as well as built at once through the full constructor.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.Scan;

/**
 * 一条扫码记录：扫出的内容、扫码时间和保存下来的二维码截图路径。
 * HLApplication.rs 保存这些记录，并以 JSON 写入 "qrdata" 偏好。
 */
public class LogEntity {

    /**
     * 扫出的文字
     */
    private String content;

    /**
     * 扫码时间 yyyy-MM-dd HH:mm:ss
     */
    private String time;

    /**
     * 截图路径，保存失败时为 null
     */
    private String picPath;

    public LogEntity() {
    }

    public LogEntity(String content, String time, String picPath) {
        this.content = content;
        this.time = time;
        this.picPath = picPath;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }
}
