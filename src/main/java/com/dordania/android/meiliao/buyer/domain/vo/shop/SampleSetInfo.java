/*
 * Holds a shop's sample settings: the express fee, a close flag, a rule description and the sample
 * price. All four are set by the constructor, and unknown JSON fields are ignored on reading.
 */
package com.dordania.android.meiliao.buyer.domain.vo.shop;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SampleSetInfo implements Serializable {
    private double express;
    /**
     * Boxed Integer, so unlike the two doubles it holds null when the constructor is given null.
     */
    private Integer isClose;
    private String ruleDesc;
    private double samplePrice;

    /**
     * Stores the arguments as given, without checks.
     */
    public SampleSetInfo(double express,Integer isClose,String ruleDesc,double samplePrice) {
        this.express = express;
        this.isClose= isClose;
        this.ruleDesc= ruleDesc;
        this.samplePrice= samplePrice;
    }

    public double getExpress() {
        return express;
    }

    public void setExpress(double express) {
        this.express = express;
    }

    public Integer getIsClose() {
        return isClose;
    }

    public void setIsClose(Integer isClose) {
        this.isClose = isClose;
    }

    public String getRuleDesc() {
        return ruleDesc;
    }

    public void setRuleDesc(String ruleDesc) {
        this.ruleDesc = ruleDesc;
    }

    public double getSamplePrice() {
        return samplePrice;
    }

    public void setSamplePrice(double samplePrice) {
        this.samplePrice = samplePrice;
    }

    /**
     * Prints all four fields, with only the rule text in quotes.
     */
    @Override
    public String toString() {
        return "SampleSetInfo{" +
                "express=" + express +
                ", isClose=" + isClose +
                ", ruleDesc='" + ruleDesc + '\'' +
                ", samplePrice=" + samplePrice +
                '}';
    }
}
