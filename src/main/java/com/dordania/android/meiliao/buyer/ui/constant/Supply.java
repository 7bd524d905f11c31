/*
 * String values IN and BOOK that mark the supply state of a stocked item.
 */
package com.dordania.android.meiliao.buyer.ui.constant;

/**
 * 库存商品是否有预约
 */
public class Supply {
    public final static String IN = "IN";
    public final static String BOOK = "BOOK";
}
