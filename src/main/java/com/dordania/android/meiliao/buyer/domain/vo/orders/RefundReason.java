/*
 * One selectable refund reason, pairing a numeric id with its title text; unknown JSON fields are
 * skipped.
 */
package com.dordania.android.meiliao.buyer.domain.vo.orders;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 *  退款原因
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RefundReason {

    private String reasonTitle;
    /**
     * Primitive int, so a reason read without an id holds 0.
     */
    private int reasonId;

    public String getReasonTitle() {
        return reasonTitle;
    }

    public void setReasonTitle(String reasonTitle) {
        this.reasonTitle = reasonTitle;
    }

    public int getReasonId() {
        return reasonId;
    }

    public void setReasonId(int reasonId) {
        this.reasonId = reasonId;
    }
}
