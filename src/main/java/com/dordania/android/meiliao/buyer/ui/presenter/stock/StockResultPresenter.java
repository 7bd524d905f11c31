package com.dordania.android.meiliao.buyer.ui.presenter.stock;

import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.stock.IStockService;
import com.dordania.android.meiliao.buyer.domain.service.stock.StockService;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;
import com.dordania.android.meiliao.buyer.domain.vo.stock.StockAll;
import com.dordania.android.meiliao.buyer.ui.model.stock.StockResultMd;
import com.dordania.android.meiliao.buyer.ui.view.view.stock.IStockResultView;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.util.cube.enent.HasMore;
import com.dordania.android.meiliao.buyer.util.qiniu.UpLoadHelper;

import in.srain.cube.request.JsonData;

import java.util.List;

public class StockResultPresenter {

    private IStockResultView view;

    private IStockService stockService;

    /**
     * The caller passes this model in, so the caller and this presenter see the same paging,
     * filter and item state.
     */
    private StockResultMd md;

    public StockResultPresenter(IStockResultView view, String keyWord, String condition, StockResultMd md) {
        this.view = view;
        this.stockService = new StockService();
        this.md = md;
        md.setFirst();
        // The plain keyword is set before the condition is parsed, so a "keyword" entry in the
        // condition overrides it.
        md.setKeyWord(keyWord);
        if (TextUtils.isNotEmpty(condition)) {
            String[] strs = condition.split("&");
            if (CollectsUtil.isNotEmpty(strs)) {
                setCondition(strs);
            }
        }
        // The view shows the keyword that is in effect after the condition was applied, not
        // necessarily the keyword argument.
        view.setKeyWord(md.getKeyWord());

    }

    /**
     * Only entries that split into exactly two parts on "=" are used, and only the keys "keyword"
     * and "categoryId" are recognised. For example, "keyword=red&categoryId=12" sets the keyword
     * to "red" and the category id to 12. The entries "a=b=c" and "keyword=" are ignored, because
     * they give three parts and one part.
     */
    private void setCondition(String[] conditions) {
        Integer id;
        String[] keyValue;
        for (String str : conditions) {
            if (TextUtils.isNotEmpty(str)) {
                keyValue = str.split("=");
                if (CollectsUtil.isNotEmpty(keyValue) && keyValue.length == 2) {
                    if (keyValue[0].equals("keyword")) {
                        md.setKeyWord(keyValue[1]);
                    } else if (keyValue[0].equals("categoryId")) {
                        // A category id that is not a number, such as "categoryId=abc", falls back
                        // to 0 and does not throw.
                        try {
                            id = Integer.valueOf(keyValue[1]);
                        } catch (Exception e) {
                            id = 0;
                        }
                        // A new item carrying only the id replaces the whole category selection,
                        // so any earlier category name or properties are dropped.
                        CategoryItem item = new CategoryItem();
                        item.setCategoryId(id);
                        md.setCategoryItem(item);
                    }
                }
            }
        }
    }

    public void setCategoryItem(String json) {
        // Expects a single JSON object here, unlike setCategoryItems, which takes an array.
        CategoryItem item = JsonUtil.fromJson(json, CategoryItem.class);
        md.setCategoryItem(item);
        view.setCategoryName(md.getCategoryName());
    }

    public void setKeyWord(String keyWord) {
        // When the new keyword is a local image path, the cached upload path is cleared so that
        // the next picture search uploads the new image.
        md.setKeyWord(keyWord);
        if (TextUtils.isNotEmpty(md.getKeyWord()) && md.getKeyWord().startsWith("file://")) {
            md.setHttpPath(null);
        }
        view.setKeyWord(keyWord);
    }

    public void refresh() {
        md.setFirst();
        if (TextUtils.isNotEmpty(md.getKeyWord()) && md.getKeyWord().startsWith("file://")) {
            cameraSearch(true);
        } else {
            findStocks(true);
        }
    }

    public void loadMore() {
        // The page is advanced first, so either search path requests the next page and appends it.
        md.incrPage();
        if (TextUtils.isNotEmpty(md.getKeyWord()) && md.getKeyWord().startsWith("file://")) {
            cameraSearch(false);
        } else {
            findStocks(false);
        }
    }

    public void jumpToCategory() {
        // Passes the current category selection, which may be an id-only item built from the
        // condition string.
        view.jumpToCategory(md.getCategoryItem());
    }

    private void findStocks(final boolean refresh) {
        // Takes the keyword, page, category and properties from the shared model, so setCondition
        // and setCategoryItem both affect this query.
        stockService.findStockAll(md.getKeyWord(), md.getPage(), md.getCategoryId(), md.getProps(), new HLRsp<List<StockAll>>() {
            @Override
            public void onSuccess(JsonData data, List<StockAll> stocks) {
                md.addLast(stocks);
                if (refresh) {
                    view.onGetItems(md.getItems());
                }
                view.onPostEvent(HasMore.hasMore(stocks));
            }

            @Override
            public void onFailure(HttpError error) {
                // A failure keeps the loaded items and stops further paging.
                view.onGetItems(md.getItems());
                view.onPostEvent(false);
            }

        });
    }

    /**
     * 图片精准搜索
     *
     * @param refresh
     */
    private void cameraSearch(final boolean refresh) {
        // A cached path means the image is already uploaded, so later pages search directly.
        if (TextUtils.isNotEmpty(md.getHttpPath())) {
            stockService.searchByPic(md.getHttpPath(), md.getPage(), new HLRsp<List<StockAll>>() {
                @Override
                public void onSuccess(JsonData data, List<StockAll> goods) {
                    md.addLast(goods);
                    if (refresh) {
                        view.onGetItems(md.getItems());
                    }
                    view.onPostEvent(HasMore.hasMore(goods));
                }

                @Override
                public void onFailure(HttpError error) {
                    view.onGetItems(md.getItems());
                    view.onPostEvent(false);
                }

            });
        } else {
            // The keyword is the local file path. The upload goes through the "productsearch"
            // instance of UpLoadHelper.
            UpLoadHelper.getInstance("productsearch").upImage(md.getKeyWord(),
                    new HLRsp<UpLoadHelper.UpRet>() {
                        @Override
                        public void onSuccess(JsonData data, UpLoadHelper.UpRet upRet) {
                            // The path is stored before searching, so that the next loadMore takes
                            // the direct branch above.
                            md.setHttpPath(upRet.httpPath);
                            stockService.searchByPic(md
                                    .getHttpPath(), md.getPage(), new HLRsp<List<StockAll>>() {
                                @Override
                                public void onSuccess(
                                        JsonData data,
                                        List<StockAll> goods) {
                                    md.addLast(goods);
                                    if (refresh) {
                                        view.onGetItems(md.getItems());
                                    }
                                    view.onPostEvent(HasMore.hasMore(goods));
                                }

                                @Override
                                public void onFailure(
                                        HttpError error) {
                                    view.onGetItems(md.getItems());
                                    view.onPostEvent(false);
                                }

                            });
                        }

                        @Override
                        public void onFailure(HttpError error) {
                            // An upload failure shows the error, hands the view the current list
                            // and stops paging.
                            view.showMessage(error.getMsg());
                            view.onGetItems(md.getItems());
                            view.onPostEvent(false);
                        }
                    });

        }
    }

    /**
     * Resets and refills the model the same way the constructor does, then applies the category
     * JSON as a single object. setCategoryItem runs last, so it replaces any category that came
     * from the condition string. Nothing is fetched here.
     */
    public void onRefresh(String keyWord, String jsonCategory, String condition) {
        md.setFirst();
        md.setKeyWord(keyWord);
        if (TextUtils.isNotEmpty(condition)) {
            String[] strs = condition.split("&");
            if (CollectsUtil.isNotEmpty(strs)) {
                setCondition(strs);
            }
        }
        view.setKeyWord(md.getKeyWord());
        setCategoryItem(jsonCategory);
    }

    /**
     * Edits only the local model and sends no request.
     */
    public void remove(Integer stockId) {
        md.remove(stockId);
    }

    public void setCategoryItems(String json) {
        List<CategoryItem> items = JsonUtil.fromJsonList(json, CategoryItem.class);
        // An empty array leaves the current category and the view unchanged; when the array has
        // items, only the first one is used.
        if (items.size() == 0) {
            return;
        }
        md.setCategoryItem(items.get(0));
        view.setCategoryName(md.getCategoryName());
    }

}
