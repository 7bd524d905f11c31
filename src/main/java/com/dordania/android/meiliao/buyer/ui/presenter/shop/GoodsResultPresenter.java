package com.dordania.android.meiliao.buyer.ui.presenter.shop;

import android.content.Context;

import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.shop.IShopService;
import com.dordania.android.meiliao.buyer.domain.service.shop.ShopService;
import com.dordania.android.meiliao.buyer.domain.service.user.AccountService;
import com.dordania.android.meiliao.buyer.domain.service.user.IAccountService;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Goods;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;
import com.dordania.android.meiliao.buyer.domain.vo.user.UserDetail;
import com.dordania.android.meiliao.buyer.ui.model.shop.GoodsResultMd;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IGoodsResultView;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.util.cube.enent.HasMore;
import com.dordania.android.meiliao.buyer.util.qiniu.UpLoadHelper;

import in.srain.cube.request.JsonData;

import java.util.List;

import org.json.JSONObject;

/**
 * Desc: 商品搜索结果列表
 */
public class GoodsResultPresenter {

    private IGoodsResultView view;
    private IShopService shopService;
    private IAccountService accountService;
    private GoodsResultMd md;

    /**
     * Raw query string of name=value pairs joined by "&". It is parsed by setCondition only when
     * the category JSON passed to setCategoryItem does not parse.
     */
    private String condition;

    /**
     * 商品搜索
     *
     * @param view
     */
    public GoodsResultPresenter(IGoodsResultView view, String keyWord, String categoryItem, int shopId, String condition) {
        this.view = view;
        this.shopService = new ShopService();
        this.accountService = new AccountService();
        this.md = new GoodsResultMd();
        // The model is reset before any field is filled. refresh() calls the same method before
        // every first-page search.
        md.setFirst();

        //获取关键词
        String key = keyWord;
        md.setKeyWord(key);

        //获取搜索条件
        this.condition = condition;

        //店铺Id
        md.setShopId(shopId);

        // The keyword is applied before the category on purpose. setCategoryItem may fall back to
        // the condition string, and a keyword=... entry there then overrides this keyword.
        setKeyWord(md.getKeyWord());
        setCategoryItem(categoryItem);
    }

    /**
     * 商品搜索
     *
     * @param view
     */
    public GoodsResultPresenter(IGoodsResultView view, String keyWord, String categoryItem, int shopId, String condition, GoodsResultMd md) {
        this.view = view;
        this.shopService = new ShopService();
        this.accountService = new AccountService();
        // This constructor uses the caller's model instead of a new one, so md must not be null.
        // setFirst is still called on it.
        this.md = md;
        md.setFirst();

        //获取关键词
        md.setKeyWord(keyWord);

        //获取搜索条件
        this.condition = condition;

        //店铺Id
        md.setShopId(shopId);

        setKeyWord(md.getKeyWord());
        setCategoryItem(categoryItem);
    }

    /**
     * Each non-empty entry must split on "=" into exactly two parts. For example,
     * "keyword=shoe&page=2" sets keyword "shoe" and page 2. Entries like "a=b=c", or names other
     * than keyword, categoryId, page and props, are skipped. A non-numeric categoryId or page
     * makes Integer.valueOf throw NumberFormatException.
     */
    private void setCondition(String[] con) {
        for (String s : con) {

            //判断是否为空
            if (TextUtils.isNotEmpty(s)) {
                //根据“＝”来分割
                String[] item = s.split("=");

                if (CollectsUtil.isNotEmpty(item) && item.length == 2) {
                    switch (item[0]) {
                        case "keyword":
                            md.setKeyWord(item[1]);
                            // The keyword is also pushed to the view so the search box shows the
                            // value taken from the condition.
                            view.setKeyWord(item[1]);
                            break;
                        case "categoryId":
                            CategoryItem categoryItem = new CategoryItem();
                            categoryItem.setCategoryId(Integer.valueOf(item[1]));
                            md.setCategoryItem(categoryItem);
                            break;
                        case "page":
                            md.setPage(Integer.valueOf(item[1]));
                            break;
                        case "props":
                            md.setAdprops(item[1]);
                            break;
                    }
                }
            }
        }
    }

    /**
     * 设置类目
     *
     * @param categoryItem
     */
    public void setCategoryItem(String categoryItem) {
        // If the JSON gives no item and a condition exists, the condition string is parsed
        // instead. Otherwise the parsed item is stored, which may be null when there is no
        // condition.
        CategoryItem item = JsonUtil.fromJson(categoryItem, CategoryItem.class);
        if (item == null
                && TextUtils.isNotEmpty(condition)) {
            String[] con = condition.split("&");
            if (CollectsUtil.isNotEmpty(con)) {
                setCondition(con);
            }
        } else {
            md.setCategoryItem(item);
        }
        // The category name is refreshed on the view whichever branch ran.
        view.setCategoryName(md.getCategoryName());
    }

    /**
     * 系统审核到接口
     */
    public void getVerifyInfo(Context context) {
        // The request uses the logged-in user's id. When the result is true, isEnabled is read
        // from the raw response; optInt gives 0 if the field is missing. If parsing throws, the
        // view is not updated.
        accountService.getVerifyInfo(context, HLApplication.getInstance().getUser_2().getUserId(), new HLRsp<Boolean>() {
            @Override
            public void onSuccess(JsonData jsonData, Boolean aBoolean) {
                if (aBoolean) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonData.toString());
                        int isEnabled = jsonObject.optInt("isEnabled");

                        view.setVerifyInfo(isEnabled);
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                view.showMessage(error.getMsg());
            }
        });
    }

    /**
     * 获取个人详细接口
     */
    public void getUserDetail(Context context) {
        // A null detail is ignored, so the view keeps whatever it already shows.
        accountService.getDetailInfo(context, HLApplication.getInstance().getUser_2().getUserId(), new HLRsp<UserDetail>() {
            @Override
            public void onSuccess(JsonData jsonData, UserDetail userDetail) {
                if (userDetail != null)
                    view.setUserInfo(userDetail);
            }

            @Override
            public void onFailure(HttpError error) {
                view.showMessage(error.getMsg());
            }
        });
    }

    public void setKeyWord(String keyWord) {
        md.setKeyWord(keyWord);
        // A new local image path clears the stored uploaded URL. Without this, cameraSearch would
        // keep searching with the previous photo's URL.
        if (TextUtils.isNotEmpty(md.getKeyWord()) && md.getKeyWord().startsWith("file://")) {
            md.setHttpPath(null);
        }
        view.setKeyWord(keyWord);
    }

    /**
     * 刷新
     */
    public void refresh() {
        md.setFirst();
        // The keyword prefix alone decides between photo search and text search, for both refresh
        // and load-more.
        if (TextUtils.isNotEmpty(md.getKeyWord()) && md.getKeyWord().startsWith("file://")) {
            cameraSearch(true);
        } else {
            findGoods(true);
        }
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        // The page is incremented before the search, because both search methods read md.getPage()
        // when they build the request.
        md.incrPage();
        if (TextUtils.isNotEmpty(md.getKeyWord()) && md.getKeyWord().startsWith("file://")) {
            cameraSearch(false);
        } else {
            findGoods(false);
        }
    }

    /**
     * 跳转筛选界面
     */
    public void jumpToCategory() {
        view.jumpToCategory(md.getCategoryItem());
    }

    /**
     * 跳转到足迹库
     *
     * @param keyWord
     */
    public void jumpToShoseLib(String keyWord) {
        view.jumpToShoseLib(keyWord);
    }

    /**
     * 查询关键词
     */
    private void findGoods(final boolean refresh) {
        // A positive shop id selects the shop-scoped search, which also sends the user id.
        // Otherwise the global search sends sort order, service, price range and province/city
        // filters taken from the model.
        if (md.getShopId() > 0) {
            // 单个店铺
            shopService.searchShopGoods(HLApplication.getInstance().userId(), md.getShopId(), md.getKeyWord(), md.getCategoryId(), md.getProps(), md.getPage(), new HLRsp<List<Goods>>() {
                @Override
                public void onSuccess(JsonData jsonData, List<Goods> goodses) {
                    // Results are always appended to the model. The view only receives the whole
                    // list on refresh; on load-more it is not handed the list here.
                    md.addLast(goodses);
                    if (refresh) {
                        view.onGetItems(md.getItems());
                    }
                    view.onPostEvent(HasMore.hasMore(goodses));
                }

                @Override
                public void onFailure(HttpError error) {
                    // 请求失败取消加载
                    view.onGetItems(md.getItems());
                    // On failure the view gets the current items and a false has-more flag, which
                    // ends its loading state. This happens for both refresh and load-more.
                    view.onPostEvent(false);
                }
            });
        } else {

            shopService.searchGoods(md.getCategoryId(), md.getProps(), md.getKeyWord(), md.getPage()
                    , md.getOrderType(), md.getOrderby(), md.getPlatService()
                    , md.getPrice1(), md.getPrice2(), md.getProvince(), md.getCity(),
                    new HLRsp<List<Goods>>() {
                        @Override
                        public void onSuccess(JsonData jsonData, List<Goods> goods) {
                            md.addLast(goods);
                            if (refresh) {
                                view.onGetItems(md.getItems());
                            }
                            view.onPostEvent(HasMore.hasMore(goods));
                        }

                        @Override
                        public void onFailure(HttpError error) {
                            // 请求失败取消加载
                            view.onGetItems(md.getItems());
                            view.onPostEvent(false);
                        }
                    });
        }
    }

    /**
     * 拍照搜索
     */
    private void cameraSearch(final boolean refresh) {

        // A non-empty uploaded URL means the image was already uploaded, so the search goes
        // straight to the server. The arguments include offset 0 and a page size of
        // HLConstant.numPerPage.
        if (TextUtils.isNotEmpty(md.getHttpPath())) {
            // 上传完成
            shopService.searchGoodsByPic(md.getHttpPath(), md.getPage(), md.getOrderType(), md.getOrderby(), md.getProps(), 0, HLConstant.numPerPage, new HLRsp<List<Goods>>() {
                @Override
                public void onSuccess(JsonData jsonData, List<Goods> goodses) {
                    md.addLast(goodses);
                    if (refresh) {
                        view.onGetItems(md.getItems());
                    }
                    view.onPostEvent(HasMore.hasMore(goodses));
                }

                @Override
                public void onFailure(HttpError error) {
                    // 请求失败取消加载
                    view.onGetItems(md.getItems());
                    view.onPostEvent(false);
                }
            });
        } else {
            // 图片上传搜索
            UpLoadHelper.getInstance("productsearch").upImage(md.getKeyWord(), new HLRsp<UpLoadHelper.UpRet>() {
                @Override
                public void onSuccess(JsonData jsonData, UpLoadHelper.UpRet upRet) {
                    Logger.d("拍照搜索图片上传返回地址：", "" + upRet.httpPath);
                    // The returned URL is saved, so later refresh and loadMore calls take the
                    // direct branch above until setKeyWord clears it.
                    md.setHttpPath(upRet.httpPath);
                    shopService.searchGoodsByPic(md.getHttpPath(), md.getPage(), md.getOrderType(), md.getOrderby(), md.getProps(), 0, HLConstant.numPerPage, new HLRsp<List<Goods>>() {
                        @Override
                        public void onSuccess(JsonData jsonData, List<Goods> goodses) {
                            md.addLast(goodses);
                            if (refresh) {
                                view.onGetItems(md.getItems());
                            }
                            view.onPostEvent(HasMore.hasMore(goodses));
                        }

                        @Override
                        public void onFailure(HttpError error) {
                            // 请求失败取消加载
                            view.onGetItems(md.getItems());
                            view.onPostEvent(false);
                        }
                    });
                }

                @Override
                public void onFailure(HttpError error) {
                    // When the upload fails, the error is shown and the list is closed out the
                    // same way as a failed search.
                    view.showMessage(error.getMsg());
                    // 请求失败取消加载
                    view.onGetItems(md.getItems());
                    view.onPostEvent(false);
                }
            });
        }
    }


    /**
     * 下拉刷新时重设关键词和搜索条件
     *
     * @param keyWord
     * @param categoryItem
     * @param condition
     */
    public void onRefresh(String keyWord, String categoryItem, String condition) {

        // Resets the query for a pull-to-refresh without sending a request. An empty condition or
        // categoryItem keeps the previous value, because each is applied only when non-empty.
        md.setKeyWord(keyWord);
        //获取搜索条件
        if (TextUtils.isNotEmpty(condition)) {
            this.condition = condition;
        }
        setKeyWord(md.getKeyWord());

        if (TextUtils.isNotEmpty(categoryItem)) {
            setCategoryItem(categoryItem);
        }

        // setFirst runs last, so paging is reset after all the new criteria are in place.
        md.setFirst();
    }

    public void setProps(String props) {
        // Stored in the model and sent with later searches as md.getProps().
        md.setPropsStr(props);
    }

    public void setCategoryItems(String categoryItems) {
        // Only the first category in the JSON list is used. An empty list leaves the current
        // category and its displayed name unchanged.
        List<CategoryItem> categoryItemsArry = JsonUtil.fromJsonList(categoryItems, CategoryItem.class);
        if (categoryItemsArry.size() != 0) {
            md.setCategoryItem(categoryItemsArry.get(0));
            view.setCategoryName(md.getCategoryName());

        }
    }

}
