/*
 * Pairs an express company's id with its display name in a plain bean with no logic; the Integer
 * id stays null if it is never set.
 */
package com.dordania.android.meiliao.buyer.domain.vo.orders;

/**
 * An express company (userOrder/getDeliverCompany companyItems).
 */
public class DeliverCompany {
    private Integer companyId;
    private String companyName;

    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
