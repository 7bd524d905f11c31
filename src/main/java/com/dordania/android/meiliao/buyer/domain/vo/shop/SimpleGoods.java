/*
 * Holds the four values of a card in a plain bean with direct accessors; nothing here parses or
 * formats them.
 */
package com.dordania.android.meiliao.buyer.domain.vo.shop;

/**
 * A product or requirement as a chat card: id, name, price text and picture.
 */
public class SimpleGoods {
    private Integer id;
    private String name;
    /**
     * Price is text, so it is shown as set, with any currency sign or decimals already in it; it
     * is not a number to compute with.
     */
    private String price;
    private String url;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
