/*
 * Stores an order's delivery contact and address as three plain strings. The address is one
 * preformatted string rather than separate province, city and county fields, so nothing here can
 * read its parts.
 */
package com.dordania.android.meiliao.buyer.domain.vo.orders;

/**
 * Delivery address of an order (userOrder/getDetail userOrderAddressItem).
 */
public class UserOrderAddressItem {
    private String contactName;
    private String contactPhone;
    private String deliverAddress;

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getDeliverAddress() {
        return deliverAddress;
    }

    public void setDeliverAddress(String deliverAddress) {
        this.deliverAddress = deliverAddress;
    }
}
