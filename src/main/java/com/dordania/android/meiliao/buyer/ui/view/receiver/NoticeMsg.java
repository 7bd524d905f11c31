/*
 * Holds the three string fields of a push notice's extra data, with value equality over all of
 * them: two notices with the same module, business id and text compare equal and hash alike. Any
 * field may be null, and equals, hashCode and toString all accept that.
 */
package com.dordania.android.meiliao.buyer.ui.view.receiver;

/**
 * 推送消息的附加内容（JPush extra 的 JSON）：模块（见 NoticeModule）、业务 id 与消息正文。
 * 内容相同的两条消息 equals 且 hashCode 相同，通知栏里共用一个通知 id。
 */
public class NoticeMsg {

    /**
     * 模块，如 shopView、productView、webUrl
     */
    private String module;

    /**
     * 业务 id：店铺/商品/求购 id，webUrl 时为地址，列表时为查询条件
     */
    private String businessId;

    /**
     * 消息正文
     */
    private String msgContent;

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

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NoticeMsg)) {
            return false;
        }
        NoticeMsg other = (NoticeMsg) o;
        // All three fields must match, and a null field matches only another null.
        return same(module, other.module) && same(businessId, other.businessId)
                && same(msgContent, other.msgContent);
    }

    private static boolean same(String a, String b) {
        // Null-safe comparison: two nulls are equal, while a null and a non-null are not.
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // Uses a 31-multiplier hash over the same fields equals compares, with 0 for a null field,
        // so equal notices always hash the same. For example, all-null fields give 0, since 31*0+0
        // stays 0.
        int result = module != null ? module.hashCode() : 0;
        result = 31 * result + (businessId != null ? businessId.hashCode() : 0);
        result = 31 * result + (msgContent != null ? msgContent.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "NoticeMsg{module=" + module + ", businessId=" + businessId + ", msgContent=" + msgContent + "}";
    }
}
