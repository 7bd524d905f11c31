/*
 * Presents one purchase requirement: it loads the detail, then fills the view, records a
 * browse-history entry, downloads the voice note and fetches the quotes already made on it. The
 * fetched StockDetail is held in a field that every later action reads, so sharing, chat,
 * playback, collecting and quoting only work after getDetail has succeeded. Collecting toggles a
 * flag kept in that detail, and isOrder checks the current user against the quotes stored there.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.stock;

import android.content.Context;

import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.data.DataContext;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.stock.IStockService;
import com.dordania.android.meiliao.buyer.domain.service.stock.StockService;
import com.dordania.android.meiliao.buyer.domain.vo.shop.GoodsPic;
import com.dordania.android.meiliao.buyer.domain.vo.shop.SimpleGoods;
import com.dordania.android.meiliao.buyer.domain.vo.stock.DownLoadVoice;
import com.dordania.android.meiliao.buyer.domain.vo.stock.RequireOrder;
import com.dordania.android.meiliao.buyer.domain.vo.stock.StockDetail;
import com.dordania.android.meiliao.buyer.domain.vo.user.BrowseHistory;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;
import com.dordania.android.meiliao.buyer.ui.view.view.stock.IStockDetailView;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.util.qiniu.DownLoadHelper;
import com.dordania.android.meiliao.buyer.util.share.ShareItem;
import com.dordania.android.meiliao.buyer.util.share.ShareUtil;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.List;

/**
 * 采购详情
 */
public class StockDetailPresenter {

    /**
     * Read by collect; the constructor stores it only after the first detail request has started,
     * and that request takes its context as a parameter.
     */
    private Context context;
    private IStockDetailView view;
    /**
     * Null until the first successful detail response; the voice download and the quote fetch
     * later write their results into this same object.
     */
    private StockDetail detail;
    private IStockService stockService;

    public StockDetailPresenter(Context context,IStockDetailView view,Integer requireId){
        this.view=view;
        stockService=new StockService();
        getDetail(context,requireId);
        this.context=context;
    }

    public void jumpToStockInfo(){
        view.jumpToStockInfo(detail);
    }

    public void jumpToEditStock(){
        view.jumpToEditStock(detail.getRequireId());
    }

    /**
     * Builds image entries from the picture URLs in their stored order, so position indexes the
     * same picture the view showed; with no pictures nothing opens.
     */
    public void jumpToImgBrowser(int position){
        if (CollectsUtil.isNotEmpty(detail.getPics())){
           List<ImageMd> list=new ArrayList<ImageMd>();
            for(GoodsPic pic:detail.getPics()){
                list.add(new ImageMd(null,pic.getProductPicUrl()));
            }
            view.jumpToImgBrowser(list,position);
        }
    }


    /**
     * Replaces detail on each success. The order matters: orderId and the collect flag are copied
     * from the response root before setView reads isCollect, and the follow-up requests write into
     * the detail just set. A null body counts as a failure, with the server's msg shown.
     */
    public void getDetail(Context context,Integer requireId){
        stockService.getStockDetail(context, HLApplication.getInstance().userId(), requireId, new HLRsp<StockDetail>() {
            @Override
            public void onSuccess(JsonData data, StockDetail stockDetail) {
                if (stockDetail != null) {
                    detail = stockDetail;
                    //orderId和收藏状态取自返回数据的根节点
                    detail.setOrderId(data.optInt("orderId"));
                    detail.setIsCollect(data.optInt("isCollect"));
                    setView();
                    //浏览记录
                    addSql(stockDetail);
                    //下载语音
                    if (TextUtils.isNotEmpty(stockDetail.getVoiceUrl())) {
                        downloadVoice(stockDetail.getVoiceUrl());
                    }
                    //查询已报价数据
                    findStockOrders(stockDetail.getRequireId());
                    //隐藏失败显示页面
                    view.showEmpty(false);
                } else {
                    view.showMessage(data.optString("msg"));
                    view.onLoadFailure();
                }
            }

            @Override
            public void onFailure(HttpError error) {
                view.showMessage(error.getMsg());
                view.onLoadFailure();
            }
        });
    }

    /**
     * 分享
     */
    public void onShare(String action){
        // Shares the first picture, or an empty image when there is none; the link path is built
        // from the id, so requirement 42 gives require/42. Requires userBase to be present for the
        // nickname.
        String img="";
        if (CollectsUtil.isNotEmpty(detail.getPics())){
            img=detail.getPics().get(0).getProductPicUrl();
        }
        ShareItem item=new ShareItem(detail.getRequireName(),img,
                "采购商："+detail.getUserBase().getNickName(),"require/"+detail.getRequireId());
        ShareUtil.onShare(action,item);

    }


    /**
     * The voice state has three cases: no DownLoadVoice yet means the download is still running, a
     * failed one means no local file, and only a successful one carries a path to play.
     */
    public void play(){
        if(detail.getDownLoadVoice() != null){
            if (detail.getDownLoadVoice().success){
                view.play(detail.getDownLoadVoice().path);
            }else{
                view.showMessage("音频下载失败，无法播放");
            }
        }else{
            view.showMessage("正在下载音频");
        }
    }


    private void setView(){
        view.showEmpty(false);
        //设置客户信息
        if(detail.getUserBase() != null){
            // The last argument tells the view whether the current user posted this requirement,
            // by comparing the poster's id with the logged-in user's id.
            view.setCustomerInfo(
                    detail.getUserBase().getUserFace(),
                    detail.getUserBase().getNickName(),
                    detail.getUserBase().getUserMobile(),
                    detail.getUserBase().getUserId().equals(HLApplication.getInstance().userId()));
        }else{
            view.setCustomerInfo(null,null,null,false);
        }
        //设置收藏
        view.setCollects(detail.isCollect());
        //设置商品信息
        String address="";
        if(TextUtils.isNotEmpty(detail.getProvince())){
            address+=detail.getProvince();
        }
        if(TextUtils.isNotEmpty(detail.getCity())){
            address+=detail.getCity();
        }
        view.setStockInfo(
                detail.getRequireName(),
                detail.getRequireNum(),
                detail.getRequireUnit(),
                detail.getVoiceUrl(),
                detail.getPics(),
                detail.getRequireProps(),
                detail.getPostTime(),
                detail.getStatus(),
                address,
                detail.getMemo());
    }

    /**
     * An empty path from a reported success is stored as a failed download, so play reports
     * failure instead of waiting; request failures are stored the same way with an empty path.
     */
    private void downloadVoice(String voiceId){
        DownLoadHelper.getInstance().onDownLoad(voiceId, new HLRsp<String>() {
            @Override
            public void onSuccess(JsonData data, String s) {
                if (TextUtils.isNotEmpty(s)) {
                    detail.setDownLoadVoice(new DownLoadVoice(true, s));
                }else{
                    detail.setDownLoadVoice(new DownLoadVoice(false,s));
                }
            }

            @Override
            public void onFailure(HttpError error) {
                detail.setDownLoadVoice(new DownLoadVoice(false, ""));
            }
        });
    }

    /**
     * 查询已报价数据
     */
    private void findStockOrders(Integer requireId){
        stockService.findRequireOrders(HLApplication.getInstance().userId(), requireId, 1,
                new HLRsp<List<RequireOrder>>() {
                    @Override
                    public void onSuccess(JsonData data, List<RequireOrder> orders) {
                        // Orders are stored on detail before the view is updated, because isOrder
                        // reads them from there to choose the quote colour; on failure nothing is
                        // stored, so isOrder keeps returning false.
                        detail.setRequireOrders(orders);
                        if (detail.getUserBase() != null) {
                            Logger.d("detail.getUserBase().getUserId()", "" + detail.getUserBase().getUserId());
                            view.setOrders(detail.getRequireOrders(), detail.getUserBase().getUserId());
                        } else {
                            // Without the poster's data no order is taken as the poster's own.
                            view.setOrders(detail.getRequireOrders(), HLConstant._ID);
                        }
                        view.hasOrderColor(isOrder(HLApplication.getInstance().userId()));
                    }

                    @Override
                    public void onFailure(HttpError error) {

                    }
                }
        );
    }

    /**
     * The chat key joins poster id and requirement id, so user 7 and requirement 42 give
     * 7/purchase/42; the price line is 采购 plus amount and unit, for example 采购100斤 for 100 and 斤.
     * The picture URL is set only when non-empty, and userBase must be present.
     */
    public void jumpToChat(){
       final SimpleGoods goods=new SimpleGoods();
        goods.setId(detail.getRequireId());
        goods.setName(detail.getRequireName());
        goods.setPrice("采购"+detail.getRequireNum()+detail.getRequireUnit());
        if (TextUtils.isNotEmpty(detail.getRequirePics())){
            goods.setUrl(detail.getRequirePics());
        }
        view.jumpToSendMessage(detail.getUserBase().getUserId()+"/purchase/"+detail.getRequireId(), detail.getUserBase().getNickName(),goods);
    }

    /**
     * 添加/取消收藏采购
     */
    public void collect(){
        // One request both adds and removes; which message shows depends on the flag before the
        // call. With isCollect 0 and a true result, the success text is shown and both flag and
        // view move to 1; with a false result the flag is left unchanged.
        stockService.collectStock(context, HLApplication.getInstance().userId(), detail.getRequireId(), new HLRsp<Boolean>() {
            @Override
            public void onSuccess(JsonData data, Boolean aBoolean) {
                if (aBoolean) {
                    if (detail.isCollect()==0){
                        view.showMessage(ResUtile.X2RString(R.string.qz_collect_success));
                        detail.setIsCollect(1);
                        view.setCollects(1);
                    }else{
                        view.showMessage(context.getString(R.string.qz_cancel_collect));
                        detail.setIsCollect(0);
                        view.setCollects(0);
                    }
                } else {
                    if (detail.isCollect()==0){
                        view.showMessage(ResUtile.X2RString(R.string.qz_collect_failed));
                    }else{
                        view.showMessage(ResUtile.X2RString(R.string.qz_cancel_failed));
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
     * 跳转到报价
     */
    public void jumpToEditOrder(){
        view.jumpToEditOrder(detail.getRequireId(), detail.getOrderId());
    }
    /**
     * 是否报价
     */
    public boolean isOrder(int userId){
       // Returns true as soon as any stored quote belongs to userId; with no quotes loaded,
       // including after a failed fetch, the answer is false.
       List<RequireOrder> orders= detail.getRequireOrders();
        if(orders != null){
            for (RequireOrder order:orders){
                if(userId == order.getUserId())
                    return true;
            }
            return false;
        }else{
            return false;
        }
    }
    /**
     * Requires userBase to be present; compares the poster's id with the logged-in user's id.
     */
    public boolean isMyselfStock(){
       int userId =  detail.getUserBase().getUserId();
        return HLApplication.getInstance().userId() == userId;
    }


    /**
     * Keeps one history row per requirement: every stored row whose modelId matches the
     * requirement id is deleted before a fresh row is added with the current time in milliseconds,
     * so a repeat visit moves the entry to the latest time instead of duplicating it.
     */
    public void addSql(StockDetail stock){
        long timeMillis = System.currentTimeMillis();
        DataContext context=new DataContext();
        List<BrowseHistory> browseHistory= context.queryForAll(BrowseHistory.class);
        if (CollectsUtil.isNotEmpty(browseHistory)){
            for(BrowseHistory b:browseHistory){
                if(stock.getRequireId().equals(b.getModelId())){
                    context.delete(b, BrowseHistory.class);
                }
            }
        }
        BrowseHistory history =new BrowseHistory();
        history.setIsProduct(false);
        history.setModelId(stock.getRequireId());
        history.setModelName(stock.getRequireName());
        history.setModelPicUrl(stock.getRequirePics());
        history.setModelUnit(stock.getRequireUnit());
        history.setModelPriceNum(String.valueOf(stock.getRequireNum()));
        // Without userBase the row has no user or shop name; with it, an empty nickname falls back
        // to the user name.
        if (stock.getUserBase() != null){
            history.setUserId(stock.getUserBase().getUserId());
            String shopName = stock.getUserBase().getNickName();
            String userName = stock.getUserBase().getUserName();
            if (TextUtils.isEmpty(shopName)){
                history.setShopName(userName);
            }else{
                history.setShopName(shopName);
            }
        }
        history.setTime(timeMillis);
        context.add(history, BrowseHistory.class);
    }
}
