/*
 * Holds a seller's entity verification details: shop name, company type, founding time, business
 * scope and business licence. Each is a plain string field with a getter and setter, and unknown
 * JSON fields are ignored.
 */
package com.dordania.android.meiliao.buyer.domain.vo.shop;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 商家实体认证
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ShopEntityInfo {
  private String shopTitle;// 商铺名称
  private String companyType;// 公司类型
  /**
   * Kept as a string, so this class neither parses nor checks its date format.
   */
  private String certTime;// 成立时间
  private String businessScope;// 经营范围
  /**
   * Holds the licence as a single string; this class does not interpret it.
   */
  private String businessLicense;// 营业执照
  public String getShopTitle() {
    return shopTitle;
  }
  public void setShopTitle(String shopTitle) {
    this.shopTitle = shopTitle;
  }
  public String getCompanyType() {
    return companyType;
  }
  public void setCompanyType(String companyType) {
    this.companyType = companyType;
  }
  public String getCertTime() {
    return certTime;
  }
  public void setCertTime(String certTime) {
    this.certTime = certTime;
  }
  public String getBusinessScope() {
    return businessScope;
  }
  public void setBusinessScope(String businessScope) {
    this.businessScope = businessScope;
  }
  public String getBusinessLicense() {
    return businessLicense;
  }
  public void setBusinessLicense(String businessLicense) {
    this.businessLicense = businessLicense;
  }

}
