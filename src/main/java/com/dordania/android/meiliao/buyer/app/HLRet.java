/*
 * Empty class with no fields or methods.
 */
package com.dordania.android.meiliao.buyer.app;

public class HLRet {
}
