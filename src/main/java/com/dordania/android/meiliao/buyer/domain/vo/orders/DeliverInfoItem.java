/*
 * Groups a parcel's company name, waybill number, status text and its list of tracking steps, each
 * a DeliverDataItem. The fields are plain get/set pairs; only toString does any work.
 */
package com.dordania.android.meiliao.buyer.domain.vo.orders;

import java.util.List;

/**
 * Tracking of an order's parcel (userOrder/getDeliverInfo deliverInfoItem).
 */
public class DeliverInfoItem {
    private String deliverCompany;
    private String deliverNo;
    private String status;
    private List<DeliverDataItem> deliverDataItems;

    public String getDeliverCompany() {
        return deliverCompany;
    }

    public void setDeliverCompany(String deliverCompany) {
        this.deliverCompany = deliverCompany;
    }

    public String getDeliverNo() {
        return deliverNo;
    }

    public void setDeliverNo(String deliverNo) {
        this.deliverNo = deliverNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<DeliverDataItem> getDeliverDataItems() {
        return deliverDataItems;
    }

    public void setDeliverDataItems(List<DeliverDataItem> deliverDataItems) {
        this.deliverDataItems = deliverDataItems;
    }

    /**
     * Prints the step list as a count rather than its contents, and prints 0 for a null list as
     * well as for an empty one. For example, a list of three steps ends the text with
     * deliverDataItems=3}.
     */
    @Override
    public String toString() {
        return "DeliverInfoItem{deliverCompany=" + deliverCompany + ", deliverNo=" + deliverNo
                + ", status=" + status + ", deliverDataItems="
                + (deliverDataItems == null ? 0 : deliverDataItems.size()) + "}";
    }
}
