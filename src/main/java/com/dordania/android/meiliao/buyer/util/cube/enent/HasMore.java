/*
 * Reports a next page only when the list is non-empty and its size equals HLConstant.numPerPage;
 * with numPerPage 20, 20 items give true and 19 give false.
 */
package com.dordania.android.meiliao.buyer.util.cube.enent;

import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dordania.android.meiliao.buyer.app.HLConstant;

import java.util.List;

/**
 * @Description:是否有下一页
 **/
public class HasMore {
    /**
     * 直接调用此方法
     *
     * @param dataItems 列表
     * @return 是否有下一页
     */
    public static boolean hasMore(final List<?> dataItems) {
        return CollectsUtil.isNotEmpty(dataItems) && (dataItems.size() == HLConstant.numPerPage);
    }
}
