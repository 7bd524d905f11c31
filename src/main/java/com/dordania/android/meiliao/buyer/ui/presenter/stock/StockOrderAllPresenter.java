package com.dordania.android.meiliao.buyer.ui.presenter.stock;

import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.stock.IStockService;
import com.dordania.android.meiliao.buyer.domain.service.stock.StockService;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;
import com.dordania.android.meiliao.buyer.domain.vo.stock.StockOrderAll;
import com.dordania.android.meiliao.buyer.ui.model.stock.StockOrderAllMd;
import com.dordania.android.meiliao.buyer.ui.model.stock.StockResultMd;
import com.dordania.android.meiliao.buyer.ui.view.view.stock.IStockOrderView;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.util.cube.enent.HasMore;
import com.dordania.android.meiliao.buyer.util.qiniu.UpLoadHelper;

import in.srain.cube.request.JsonData;

import java.util.List;

public class StockOrderAllPresenter {

    private IStockOrderView view;
    /**
     * Holds the type, keyword, cached upload path, current page and the accumulated items.
     */
    private StockOrderAllMd md;
    /**
     * Only the category and property filters are read from this model; it is kept apart from md
     * and is filled only by setCategoryItem.
     */
    private StockResultMd stocktMd;
    private IStockService stockService;

    public StockOrderAllPresenter(IStockOrderView view, String type) {
        this.view = view;
        this.md = new StockOrderAllMd();
        this.stocktMd = new StockResultMd();
        md.setType(type);
        stockService = new StockService();
        md.setFirst();
    }

    /**
     * 下拉刷新自动加载
     */
    public void refresh() {
        md.setFirst();
        if (TextUtils.isNotEmpty(md.getKeyWord()) && md.getKeyWord().startsWith("file://")) {
            cameraSearch(true);
        } else {
            findStockOrderAll(true);
        }
    }

    public void loadMore() {
        // The page is advanced before the request is chosen, so both search paths ask for the next
        // page.
        md.incrPage();
        if (TextUtils.isNotEmpty(md.getKeyWord()) && md.getKeyWord().startsWith("file://")) {
            cameraSearch(false);
        } else {
            findStockOrderAll(false);
        }
    }

    private void findStockOrderAll(final boolean refresh) {
        // Keyword, type and page come from md, while the category and props come from stocktMd;
        // filters set through setCategoryItem therefore apply here.
        stockService.findStockAll(HLApplication.getInstance().userId(), md.getKeyWord(), md.getType(), md.getPage(), stocktMd.getCategoryId(), stocktMd.getProps(), new HLRsp<List<StockOrderAll>>() {
            @Override
            public void onSuccess(JsonData data, List<StockOrderAll> stocks) {
                // Results are appended, and on a refresh the list was already cleared by setFirst,
                // so the view gets only the pages of the current search.
                md.addLast(stocks);
                if (refresh) {
                    view.onGetItems(md.getItems());
                }
                view.onPostEvent(HasMore.hasMore(stocks));
            }

            @Override
            public void onFailure(HttpError error) {
                // A failure leaves the loaded items in place and stops further paging through
                // onPostEvent(false).
                view.onGetItems(md.getItems());
                view.onPostEvent(false);
            }

        });
    }

    /**
     * Takes a JSON array and uses only its first item, for example the first entry when two
     * categories are sent. An empty or unparsable list clears the category, and in that case the
     * view's category name is not updated.
     */
    public void setCategoryItem(String json) {
        List<CategoryItem> items = JsonUtil.fromJsonList(json, CategoryItem.class);
        if (CollectsUtil.isNotEmpty(items)) {
            stocktMd.setCategoryItem(items.get(0));
            view.setCategoryName(stocktMd.getCategoryName());
        } else {
            stocktMd.setCategoryItem(null);
        }
    }

    public void setKeyWord(String keyWord) {
        // When the new keyword is a local image path, the cached upload path is cleared so that
        // the next picture search uploads this image instead of reusing the path of an earlier
        // one.
        md.setKeyWork(keyWord);
        if (TextUtils.isNotEmpty(md.getKeyWord()) && md.getKeyWord().startsWith("file://")) {
            md.setHttpPath(null);
        }
        view.setKeyWord(keyWord);
    }

    /**
     * 图片精准搜索
     *
     * @param refresh
     */
    private void cameraSearch(final boolean refresh) {
        // A cached path means the image was already uploaded for this keyword, so later pages skip
        // the upload and search directly.
        if (TextUtils.isNotEmpty(md.getHttpPath())) {
            stockService.searchByPicInOrder(md.getHttpPath(), md.getPage(), new HLRsp<List<StockOrderAll>>() {
                @Override
                public void onSuccess(JsonData data, List<StockOrderAll> goods) {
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
            // The keyword here is the local file path. The upload goes through the "product"
            // instance of UpLoadHelper.
            UpLoadHelper.getInstance("product").upImage(md.getKeyWord(),
                    new HLRsp<UpLoadHelper.UpRet>() {
                        @Override
                        public void onSuccess(JsonData data,
                                              UpLoadHelper.UpRet upRet) {
                            // The path is stored before searching, so that the next loadMore takes
                            // the direct branch above.
                            md.setHttpPath(upRet.httpPath);
                            stockService.searchByPicInOrder(md
                                    .getHttpPath(), md.getPage(),
                                    new HLRsp<List<StockOrderAll>>() {
                                        @Override
                                        public void onSuccess(
                                                JsonData data,
                                                List<StockOrderAll> goods) {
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
                            // An upload failure is the only failure in this presenter that shows a
                            // message. The view also gets the current list and paging stops.
                            view.showMessage(error.getMsg());
                            view.onGetItems(md.getItems());
                            view.onPostEvent(false);
                        }
                    });

        }
    }

}
