/*
 * Collects the filter values and paging of an order list request in one mutable bean that the
 * caller fills and then passes on. The id and filter fields are wrapper types so each can be null,
 * while page and pageSize are primitives that start with usable defaults. Paging only advances
 * when setPage is called; nothing here increments it.
 */
package com.dordania.android.meiliao.buyer.domain.vo.orders;

import com.dordania.android.meiliao.buyer.app.HLConstant;

/**
 * Filter and paging of an order list query (userOrder/getList, userOrder/getMyOrder).
 * A null status, payStatus or orderType leaves that filter out of the request.
 */
public class GetUserOrderEntity {
    private Integer userId;
    private Integer shopId;
    private Integer status;
    private Integer payStatus;
    private Integer orderType;
    private String startTime;
    private String endTime;
    /**
     * Paging starts at page 1, not 0, so a caller that loads the next page must set the page to
     * the next number itself.
     */
    private int page = 1;
    /**
     * The page size defaults to the shared HLConstant.numPerPage, so every query built from this
     * class uses that size unless setPageSize overrides it.
     */
    private int pageSize = HLConstant.numPerPage;
    private String salerOrBuyer;  // "saler" or "buyer": whose orders the list shows

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getSalerOrBuyer() {
        return salerOrBuyer;
    }

    public void setSalerOrBuyer(String salerOrBuyer) {
        this.salerOrBuyer = salerOrBuyer;
    }
}
