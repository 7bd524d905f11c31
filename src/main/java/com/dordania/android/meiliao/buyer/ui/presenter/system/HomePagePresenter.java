/*
 * Builds the home page from one goods request and four ad requests made through SystemService.
 * Each response callback, whether success or failure, stores what it got into the shared
 * HomePageModel, sets a load flag and calls setView. The responses can arrive in any order, so
 * setView pushes data to the view only once the model reports loadSuccess. The progress dialog is
 * shown as soon as the presenter is constructed and is closed only by that same setView path, so
 * findGoods and findAds must both be called afterwards for the dialog to go away.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.system;

import android.content.Context;

import com.dlit.tool.util.widget.dialog.LoadingDialog;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.system.ISystemService;
import com.dordania.android.meiliao.buyer.domain.service.system.SystemService;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Goods;
import com.dordania.android.meiliao.buyer.domain.vo.system.Ad;
import com.dordania.android.meiliao.buyer.ui.model.system.HomePageModel;
import com.dordania.android.meiliao.buyer.ui.view.view.system.IHomePageView;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.widget.CustomProgressDialog;

import in.srain.cube.request.JsonData;

import java.util.List;

public class HomePagePresenter {
    private IHomePageView view;
    /**
     * Shared by all five callbacks, so it collects partial results until setView finds it
     * complete.
     */
    private HomePageModel md;
    private ISystemService systemService;
    private LoadingDialog dialog;
    /**
     * Created lazily and set back to null on dismiss, so a later startProgressDialog builds a
     * fresh dialog instead of reusing a dismissed one.
     */
    private CustomProgressDialog progressDialog = null;

    public HomePagePresenter(Context context, IHomePageView view) {
        this.view = view;
        this.md = new HomePageModel();
        systemService = new SystemService();
        // The dialog goes up before any request is sent and stays up until setView sees a complete
        // model.
        startProgressDialog(context, "");
    }

    /**
     * Reuses a dialog that is still held, creating it and setting its message only on the first
     * call; show runs on every call.
     */
    protected void startProgressDialog(Context context, String msg) {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(context);
            progressDialog.setMessage(msg, 0);
        }
        progressDialog.show();

    }

    /**
     * Once the field is null, further calls do nothing, so setView can call this every time the
     * model is complete.
     */
    protected void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 获取首页商品
     */
    public void findGoods() {
        // Goods go into the model and are shown through view.setList once setView passes its
        // check.
        systemService.findHomePageGoods(new HLRsp<List<Goods>>() {

                                            @Override
                                            public void onSuccess(JsonData data, List<Goods> goods) {
                                                md.setGoods(goods);
                                                md.setLoadGoods(true);
                                                setView();
                                            }

                                            @Override
                                            public void onFailure(HttpError error) {
                                                // Unlike the ad failures, a goods failure shows the
                                                // server message before marking the slot as loaded.
                                                view.showMessage(error.getMsg());
                                                 md.setLoadGoods(true);
                                                setView();
                                            }

                                        }
        );
    }

    /**
     * 广告，热销等
     */
    public void findAds() {
        //广告
        systemService.findAds("Index01", new HLRsp<List<Ad>>() {

                                            @Override
                                            public void onSuccess(JsonData data, List<Ad> ads) {
                                                // Index01 results are stored as "cars" and reach the
                                                // view through setAds.
                                                md.setCars(ads);
                                                md.setLoadCars(true);
                                                setView();
                                            }

                                            @Override
                                            public void onFailure(HttpError error) {
                                                // Marks the slot as finished without any message, so
                                                // a failed Index01 still lets setView reach its
                                                // check.
                                                md.setLoadCars(true);
                                                setView();
                                            }

                                        }
        );

        //热销
        systemService.findAds("Index02", new HLRsp<List<Ad>>() {

                                            @Override
                                            public void onSuccess(JsonData data, List<Ad> ads) {
                                                // Index02 results are stored as acts and reach the
                                                // view through setActs.
                                                md.setActs(ads);
                                                md.setLoadActs(true);
                                                setView();
                                            }

                                            @Override
                                            public void onFailure(HttpError error) {
                                                // This failure path sets the flag and calls
                                                // setView, so a failed slot still counts as finished.
                                                md.setLoadActs(true);
                                                setView();
                                            }

                                        }
        );

        //导航
        systemService.findAds("Index03", new HLRsp<List<Ad>>() {

                                            @Override
                                            public void onSuccess(JsonData data, List<Ad> ads) {
                                                // Index03 results are stored as the menu and reach
                                                // the view through setMenu.
                                                md.setMenu(ads);
                                                md.setLoadActs(true);
                                                setView();
                                            }

                                            @Override
                                            public void onFailure(HttpError error) {
                                                // Like the Index02 failure, this sets the flag
                                                // and calls setView.
                                                md.setLoadActs(true);
                                                setView();
                                            }

                                        }
        );

        // Index04 results are stored as "shose" and reach the view through setAmoyShose.
        systemService.findAds("Index04", new HLRsp<List<Ad>>() {

                                            @Override
                                            public void onSuccess(JsonData data, List<Ad> ads) {
                                                md.setShose(ads);
                                                md.setLoadActs(true);
                                                setView();
                                            }

                                            @Override
                                            public void onFailure(HttpError error) {
                                                // Like the other failures here, a setView call
                                                // follows.
                                                md.setLoadActs(true);
                                                setView();
                                            }

                                        }
        );
    }

    /**
     * 设置view
     */
    private void setView() {
        // Runs after every response. This check keeps partial data off the view; once it passes,
        // the dialog closes and all five lists are pushed together, including any that are still
        // unset after a failure.
        if (md.loadSuccess()) {
            stopProgressDialog();
            view.setActs(md.getActs());
            view.setList(md.getGoods());
            view.setAds(md.getCars());
            view.setAmoyShose(md.getShose());
            view.setMenu(md.getMenu());
        }
    }
}
