/*
 * Reports the position of a newly selected tab or a reselected one.
 */
package com.dordania.android.meiliao.buyer.widget.SlidingTab;

public interface OnTabSelectListener {

 void onTabSelect(int position);

 @SuppressWarnings("UnusedParameters")
 void onTabReselect(int position);
}
