/*
 * Manages the current user's own purchase listings of type order: a paged list plus delete and
 * pin-to-top actions sent to the stock service with the user and shop ids. The list model holds
 * keyword, type, page, category and property filters along with the loaded items; the constructor
 * only prepares the first page, so the view must call refresh to load. Deleting changes the local
 * list only after the server confirms it.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.stock;

import android.content.Context;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.stock.IStockService;
import com.dordania.android.meiliao.buyer.domain.service.stock.StockService;
import com.dordania.android.meiliao.buyer.domain.vo.stock.StockOrderAll;
import com.dordania.android.meiliao.buyer.domain.vo.stock.StockOrderMd;
import com.dordania.android.meiliao.buyer.ui.view.view.stock.IStockMineOrderView;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.util.cube.enent.HasMore;

import in.srain.cube.request.JsonData;

import java.util.List;

public class StockMineOrderPresenter {

    private IStockMineOrderView view;
    private IStockService stockService;
    private StockOrderMd md;

    public StockMineOrderPresenter(IStockMineOrderView view){
        this.view=view;
        this.stockService=new StockService();
        this.md=new StockOrderMd();
        // The type is sent with every list request, fixing this screen to order-type entries.
        md.setType("order");
        md.setFirst();
    }

    public void refresh(){
        md.setFirst();
        findStockMine(true);
    }

    public void loadMore(){
        md.incrPage();
        findStockMine(false);
    }

    /**
     * A true result removes the entry locally and tells the view; a false result shows a failure
     * message and keeps the list as it is, and a request error shows the server's message.
     */
    public void deleteOrder(Context context, final Integer orderId){
        stockService.cancelOrder(context, HLApplication.getInstance().userId(),
                HLApplication.getInstance().shopId(), orderId, new HLRsp<Boolean>() {
                    @Override
                    public void onSuccess(JsonData data, Boolean aBoolean) {
                        if (aBoolean){
                            view.showMessage(ResUtile.X2RString(R.string.delete_success));
                            onRemove(orderId);
                        }else{
                            view.showMessage(ResUtile.X2RString(R.string.delete_failed));
                        }
                    }

                    @Override
                    public void onFailure(HttpError error) {
                        view.showMessage(error.getMsg());
                    }
                });
    }

    /**
     * The loaded items are not reordered here; on a true result onSetTopSuccess is the only signal
     * the view receives.
     */
    public void setToTop(Context context, final Integer orderId){
        stockService.setOrderTop(context,HLApplication.getInstance().userId(),HLApplication.getInstance().shopId(),
                orderId, new HLRsp<Boolean>() {
                    @Override
                    public void onSuccess(JsonData data, Boolean aBoolean) {
                        if (aBoolean){
                            view.showMessage(ResUtile.X2RString(R.string.qz_set_top_success));
                            view.onSetTopSuccess();
                        }else{
                            view.showMessage(ResUtile.X2RString(R.string.qz_set_top_failed));
                        }
                    }

                    @Override
                    public void onFailure(HttpError error) {
                        view.showMessage(error.getMsg());
                    }
                });
    }


    /**
     * Public, so a caller can drop an entry without another request; the model is updated before
     * the view is notified.
     */
    public void onRemove(Integer orderId){
        md.remove(orderId);
        view.onDeleteSuccess();
    }

    /**
     * Success appends the page to md, the whole list is sent to the view only on refresh, and
     * every outcome posts a has-more flag, which is false on failure.
     */
    private void findStockMine(final boolean refresh){
        stockService.findStockAll(HLApplication.getInstance().userId(), md.getKeyWork(), md.getType(),
                md.getPage(), md.getCategoryId(), md.getProperty(), new HLRsp<List<StockOrderAll>>() {
                    @Override
                    public void onSuccess(JsonData data, List<StockOrderAll> stockOrders) {
                        md.addLast(stockOrders);
                        if (refresh) view.onGetItems(md.getItems());
                        view.onPostEvent(HasMore.hasMore(stockOrders));
                    }

                    @Override
                    public void onFailure(HttpError error) {
                        view.onGetItems(md.getItems());
                        view.onPostEvent(false);
                    }
                });
    }

}
