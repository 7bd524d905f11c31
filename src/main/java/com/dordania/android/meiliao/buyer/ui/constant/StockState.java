/*
 * Review states for a requirement, running from -1 to 2, with their localized labels taken from
 * string resources.
 */
package com.dordania.android.meiliao.buyer.ui.constant;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.util.ResUtile;

/**
 * 需求审核状态
 */
public class StockState {
    public static int UN_CHECK = -1;
    public static int CHECK = 0;
    public static int FIND = 1;
    public static int FOUND = 2;
    /**
     * Built once, when the class loads; the labels follow the states in order, so STATE[s + 1] is
     * the label for state s and FOUND (2) reads index 3.
     */
    public static String[] STATE = {ResUtile.X2RString(R.string.qz_no_pass), ResUtile.X2RString(R.string.not_check),
            ResUtile.X2RString(R.string.qz_finding),//找货中
            ResUtile.X2RString(R.string.found)//已找到
    };
}
