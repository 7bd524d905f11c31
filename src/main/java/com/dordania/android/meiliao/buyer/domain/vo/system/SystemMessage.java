/*
 * Holds one message as a mutable bean: id, title, text, image, the module and business id it
 * concerns, a read flag and post time, each read and written as given.
 */
package com.dordania.android.meiliao.buyer.domain.vo.system;

/**
 * A system message of the user (sysMessage/get sysMessages); module and businessId say
 * what it is about.
 */
public class SystemMessage {
    /**
     * Primitive int, so 0 when unset, unlike the boxed ids elsewhere in these beans.
     */
    private int msgId;
    private String title;
    private String msgContent;
    private String img;
    private String module;
    /**
     * Text rather than a number, so comparing or looking it up needs the string form.
     */
    private String businessId;
    private int isRead;  // 1 once read
    /**
     * Kept as set; nothing parses it into a time.
     */
    private String postTime;

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }
}
