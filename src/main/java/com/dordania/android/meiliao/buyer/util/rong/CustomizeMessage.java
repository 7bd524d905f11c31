/*
 * Carries the five strings of a card message. obtain fills all of them in one call; the
 * no-argument constructor leaves every field null, and the setters change them one at a time.
 * CustomizeMessageItemProvider reads title, content and imgUrl when it draws the card.
 */
package com.dordania.android.meiliao.buyer.util.rong;

import io.rong.imlib.model.MessageContent;

/**
 * 会话页顶部的商品/采购卡片消息：标题、价格、图片地址、对方 id，extra 为
 * "product-商品id" 或 "purchase-采购单id"，点卡片时据此打开详情。
 * 由 IM.init 注册，显示由 CustomizeMessageItemProvider 负责。
 */
public class CustomizeMessage extends MessageContent {

    private String title;
    private String content;
    private String imgUrl;
    private String targetId;
    private String extra;

    /**
     * Leaves every field null; the provider passes a null imgUrl on as a null image.
     */
    public CustomizeMessage() {
    }

    /**
     * Stores each value as given, null included, with no checking of the extra prefix.
     */
    public static CustomizeMessage obtain(String title, String content, String imgUrl, String targetId, String extra) {
        CustomizeMessage m = new CustomizeMessage();
        m.title = title;
        m.content = content;
        m.imgUrl = imgUrl;
        m.targetId = targetId;
        m.extra = extra;
        return m;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 价格等说明文字
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
