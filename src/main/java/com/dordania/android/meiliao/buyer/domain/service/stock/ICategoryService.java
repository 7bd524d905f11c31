package com.dordania.android.meiliao.buyer.domain.service.stock;

import android.content.Context;

import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Category;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;

import java.util.List;

/**
 * Category lookups and user-defined property edits, with results through HLRsp.
 */
public interface ICategoryService {

    /**
     * 获取分类，最顶层
     *
     * @param rsp
     */
    public void findCategory(Context context, HLRsp<List<Category>> rsp);

    /**
     * 获取分类
     *
     * @param context
     * @param show
     * @param cateId
     * @param rsp
     */
    public void findCategoryProperty(Context context, boolean show, Integer cateId, HLRsp<CategoryItem> rsp);

    /**
     * 新增
     *
     * @param context
     * @param categoryId
     * @param keyName
     * @param propertyId
     * @param propertyName
     * @param rsp
     */
    public void addProperty(Context context, int categoryId, String keyName, int propertyId, String propertyName, int userId, HLRsp<Boolean> rsp);

    /**
     * 获取用户个性属性
     *
     * @param context
     * @param show
     * @param categoryId
     * @param userId
     * @param rsp
     */
    public void getPropertyByUserId(Context context, boolean show, Integer categoryId, Integer userId, HLRsp<CategoryItem> rsp);

    /**
     * 删除个性属性
     *
     * @param context
     * @param categoryId_del
     * @param keyId_del
     * @param propertyId_del
     * @param userId
     */
    public void delPropertyByUserId(Context context, int categoryId_del, int keyId_del, int propertyId_del, int userId, HLRsp<Boolean> rsp);

}
