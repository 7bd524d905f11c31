/*
 * Shows one stock listing chosen by the integer stored under EXTRA_ID. The screen shows its name,
 * quantity, state, time, city and property rows, a square picture pager with a thumbnail tab
 * strip, a customer block, the orders placed against it and a collect button. onStart builds a
 * StockDetailPresenter with this fragment as its view, and the presenter fills the screen through
 * the IStockDetailView setters such as setStockInfo, setOrders, setCustomerInfo, hasOrderColor and
 * setCollects. Click handling asks the presenter whether the current user has ordered, and most
 * actions also require login and a shop. Broadcasts either close the screen or reload the detail
 * through the presenter.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.stock;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.ListViewHeightUtil;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.dlit.tool.util.widget.view.DLitButton;
import com.dlit.tool.util.widget.view.HorizontalListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.domain.vo.shop.GoodsPic;
import com.dordania.android.meiliao.buyer.domain.vo.shop.SimpleGoods;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Property;
import com.dordania.android.meiliao.buyer.domain.vo.stock.RequireOrder;
import com.dordania.android.meiliao.buyer.domain.vo.stock.StockDetail;
import com.dordania.android.meiliao.buyer.ui.constant.StockState;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;
import com.dordania.android.meiliao.buyer.ui.presenter.stock.StockDetailPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopMainActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.TakeSampleActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.stock.OrderEditActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.stock.PublishActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.stock.StockInfoActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.ImageBrowserActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.MainActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.RegisterShopActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.stock.OrderAdapter;
import com.dordania.android.meiliao.buyer.ui.view.adapter.stock.SalerImageAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLAction;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.system.ImageBrowserFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.stock.IStockDetailView;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.html.HtmlUtil;
import com.dordania.android.meiliao.buyer.util.meadia.MediaUtil;
import com.dordania.android.meiliao.buyer.util.rong.IM;
import com.dordania.android.meiliao.buyer.widget.CustomDialog;
import com.dordania.android.meiliao.buyer.widget.PopShare;

import in.srain.cube.views.pager.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class StockDetailFragment extends BaseFragment implements IStockDetailView {

    /**
     * Null until onStart runs, and rebuilt on every start with the id from the arguments. onClick
     * dereferences it on each click, as do three of the broadcast receivers, so these all depend
     * on onStart having run first.
     */
    private StockDetailPresenter presenter;

    /**
     * Built in onStart. Its listener passes the chosen platform's name to the presenter and then
     * closes the popup.
     */
    private PopShare popShare;

    /**
     * Created in initView and used only by play(url).
     */
    private MediaUtil mediaUtil;

    /**
     * Argument key. When true, both back paths open MainActivity instead of the default back
     * behaviour.
     */
    public static final String FROM_PUSH = "stockDetailFragment.from_push";
    // intent key
    public static final String EXTRA_ID = "stockDetailFragment.id";

    // 进行登陆的事件标示
    private static final int GO_MESSAGE = 201;

    @InjectView(id = R.id.btn_edit)
    private TextView btnEdit;
    @InjectView(id = R.id.btn_call)
    boolean isOrder;
    @InjectView(id = R.id.tv_stock_name)
    private TextView tvStockName;
    @InjectView(id = R.id.tv_stock_num)
    private TextView tvStockNum;
    @InjectView(id = R.id.tv_stock_state)
    private TextView tvState;
    @InjectView(id = R.id.img_play)
    private ImageView imgPlay;
    @InjectView(id = R.id.tv_time)
    private TextView tvTime;
    @InjectView(id = R.id.tv_city)
    private TextView tvCity;
    @InjectView(id = R.id.lyt_property)
    private LinearLayout lytProperty;
    /**
     * Sized to a square of screenWidth in initView, so a 1080 px wide screen gives a 1080 x 1080
     * pager.
     */
    @InjectView(id = R.id.vp_stock_pic)
    private ViewPager vpStockPic;
    // 用戶信息部分
    @InjectView(id = R.id.tv_customer_name)
    private TextView tvCusName;
    /**供应信息*/
    @InjectView(id = R.id.lst_saler)
    private HorizontalListView lstSaler;

    /**
     * Thumbnail strip bound to vpStockPic in setStockInfo, starting at page 0; its tabs are drawn
     * by TabViewHolder.
     */
    @InjectView(id = R.id.tab_stock_pic)
    private TabPageIndicator tabStockPic;

    @InjectView(id = R.id.tv_shop_order)
    private TextView tv_shop_order;

    @InjectView(id = R.id.lyt_user_info)
    private LinearLayout lyt_user_info;

    /**
     * Bottom bar of buying actions, hidden or shown by setCustomerInfo depending on the edit flag
     * and login state.
     */
    @InjectView(id = R.id.bottom_ll_order)
    private LinearLayout bottom_ll_order;

    @Override
    public int getLayoutResId() {
        return R.layout.stock_detail;
    }

    /**
     * The Integer id is unboxed by putInt, so a null id throws NullPointerException here. Callers
     * must pass a real id.
     */
    public static StockDetailFragment newInstance(Integer id, boolean fromPush) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_ID, id);
        args.putBoolean(FROM_PUSH, fromPush);
        StockDetailFragment fragment = new StockDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getImgRightResId() {
        return R.mipmap.ic_share;
    }

    @Override
    public String getTvBarTitle() {
        return context.getString(R.string.stock_detail);
    }

    /**供应信息*/
    @InjectView(id = R.id.lyt_saler)
    private LinearLayout lytSaler;
    @InjectView(id = R.id.tv_saler)
    private TextView tvSaler;
    /**
     * Its height is recomputed from its children after each setOrders, even when the list is
     * hidden.
     */
    @InjectView(id = R.id.lst_order)
    private ListView lstOrder;

    // 用戶信息部分
    @InjectView(id = R.id.tv_customer_phone)
    private TextView tvCusPhone;
    @InjectView(id = R.id.img_customer_head)
    private ImageView imgCusHead;
    @InjectView(id = R.id.tv_note)
    private TextView tvNote;

    /**
     * Edit entry, shown only by setCustomerInfo when the listing is editable and a user is logged
     * in.
     */
    @InjectView(id = R.id.lyt_edit)
    private LinearLayout lyt_edit;

    // 底部份的购买部分
    @InjectView(id = R.id.btn_bottom_chat)
    private DLitButton btnChat;
    @InjectView(id = R.id.btn_bottom_purchaser)
    private DLitButton btnPurchaser;
    @InjectView(id = R.id.btn_bottom_call)
    private DLitButton btnCall;
    /**
     * jumpToOrder's confirm button calls performClick on this button, so the order prompt reuses
     * the fast-order login and shop checks in onClick.
     */
    @InjectView(id = R.id.btn_bottom_fast_order)
    private DLitButton btnOrder;
    /**
     * Label and top icon are switched by setCollects.
     */
    @InjectView(id = R.id.btn_bottom_collect)
    private DLitButton btnCollect;

    /**
     * Registers this fragment as the click listener for the shown controls; the actions themselves
     * are chosen by view id in onClick.
     */
    @Override
    public void initView() {
        btnEdit.setOnClickListener(this);
        btnOrder.setOnClickListener(this);
        imgPlay.setOnClickListener(this);
        lyt_edit.setOnClickListener(this);
        lyt_user_info.setOnClickListener(this);

        btnCollect.setOnClickListener(this);
        btnPurchaser.setOnClickListener(this);
        btnCall.setOnClickListener(this);
        btnChat.setOnClickListener(this);

        vpStockPic.getLayoutParams().width = screenWidth;
        vpStockPic.getLayoutParams().height = screenWidth;

        mediaUtil = new MediaUtil();

        // The pager is made focusable in touch mode while the order list is not, so initial focus
        // lands on the pictures rather than the list.
        vpStockPic.setFocusable(true);
        vpStockPic.setFocusableInTouchMode(true);
        lstOrder.setFocusable(false);
    }

    @Override
    public void initData() {
    }

    /**
     * Runs on every start, so the presenter and the share popup are replaced each time. A missing
     * id argument falls back to 0.
     */
    @Override
    public void onStart() {
        super.onStart();
        Integer id = getArguments().getInt(EXTRA_ID, 0);
        presenter = new StockDetailPresenter(context, this, id);
        popShare = new PopShare(context, new PopShare.OnShareListener() {
            @Override
            public void onShare(PopShare.SharePlat share) {
                presenter.onShare(share.getName());
                popShare.dismiss();
            }
        });

    }

    /**
     * Registers four receivers. REMOVE_STOCK closes the screen. The other three reload the detail
     * through the current presenter with the id from the arguments.
     */
    @Override
    public void initBroadReceiver() {
        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onFinish();
            }
        }, HLAction.REMOVE_STOCK);

        //来自订单列表的广播通知
        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing id here falls back to HLConstant._ID, while the PUBLISH_SUCCESS
                // receiver falls back to 0.
                presenter.getDetail(context, getArguments().getInt(EXTRA_ID, HLConstant._ID));
            }
        }, HLAction.REMOVE_ORDER);

        //发布成功通知
        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Integer id = getArguments().getInt(EXTRA_ID, 0);
                // The old property rows are cleared first because setProps runs only when the new
                // list is non-empty. Without this, rows from before the edit would stay if the new
                // data has none.
                lytProperty.removeAllViews();
                presenter.getDetail(context, id);
            }
        }, HLAction.PUBLISH_SUCCESS);

        // 购买通知
        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                presenter.getDetail(context, getArguments().getInt(EXTRA_ID, HLConstant._ID));
            }
        }, HLAction.REQUEST_SUCCESS);
    }

    /**
     * Requires onStart to have built popShare. The popup is anchored to the bottom of lyt_root
     * with no offset.
     */
    @Override
    protected void onAction() {
        popShare.showAtLocation(findViewById(R.id.lyt_root), Gravity.BOTTOM, 0, 0);
    }

    /**
     * The first back press only closes an open share popup, so a second press is needed to leave.
     * A screen opened from a push goes to MainActivity instead of the normal back.
     */
    @Override
    protected void onKeyBack() {
        if (popShare != null && popShare.isShowing()) {
            popShare.dismiss();
        } else {
            if(getArguments().getBoolean(FROM_PUSH, false)) {
                jumpToAct(MainActivity.class, null);
            } else {
                super.onKeyBack();
            }
        }
    }

    /**
     * Unlike onKeyBack, this does not check the share popup before leaving.
     */
    @Override
    protected void onBack() {
        if(getArguments().getBoolean(FROM_PUSH, false)) {
            jumpToAct(MainActivity.class, null);
        } else {
            super.onBack();
        }
    }

    @Override
    public void onClick(View v) {
        // Computed once per click for the current user id and captured by the call dialog's
        // callback. A dialog left open keeps the value from the moment it was opened.
        boolean isOrder = presenter.isOrder(HLApplication.getInstance().userId());
        switch (v.getId()) {
            // Collect requires login and a shop. isHasShop is a string compared case-insensitively
            // with "true", so "TRUE" also passes; any other value leads to jumpToRegisterShop.
            case R.id.btn_bottom_collect:
                if(isLogin(202, null)) {
                    if(HLApplication.getInstance().getUser_2().isHasShop().equalsIgnoreCase("true")){
                        presenter.collect();
                    }else{
                        jumpToRegisterShop();
                    }
                }
                break;
            // A user who has ordered goes straight to the stock info; anyone else first gets the
            // order prompt.
            case R.id.btn_bottom_purchaser:
                if(isOrder) {
                    presenter.jumpToStockInfo();
                } else {
                    jumpToOrder();
                }
                break;
            case R.id.btn_bottom_chat:
                // 要登录
                if(isLogin(GO_MESSAGE, null)) {
                    if(HLApplication.getInstance().getUser_2().isHasShop().equalsIgnoreCase("true")){
                        presenter.jumpToChat();
                    }else{
                        jumpToRegisterShop();
                    }
                }
                break;
            // Asks for confirmation first. On confirm, after the login check, an ordered user is
            // sent to the dialer with the number held in tvCusPhone, and anyone else gets the
            // order prompt. ACTION_DIAL only fills in the number and does not place the call.
            case R.id.btn_bottom_call:
                new CustomDialog(context);
                new CustomDialog.Builder(context)
                        .setTitle("")
                        .setMsg(context.getString(R.string.stock_detail_dailog_msg))
                        .setConfirmButton(ResUtile.X2RString(R.string.sure))
                        .setCancelButton(ResUtile.X2RString(R.string.cancel))
                        .setTipClickListener(new CustomDialog.Builder.TipClickListener() {
                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onSure(Dialog dialog) {
                                if(isLogin(GO_MESSAGE, null)) {
                                    if(isOrder) {
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tvCusPhone.getText().toString()));
                                        startActivity(intent);
                                    } else {
                                        jumpToOrder();
                                    }
                                }
                                dialog.dismiss();
                            }
                        })
                        .create().show();
                break;
            // After login, any user with a shop is sent to order editing through the presenter;
            // users without a shop get the register-shop dialog.
            case R.id.btn_bottom_fast_order:
                if(isLogin(GO_MESSAGE, null)) {

                    if(HLApplication.getInstance().getUser_2().isHasShop().equalsIgnoreCase("true")){
                        if(isOrder) {
                            presenter.jumpToEditOrder();
                        } else {
                            presenter.jumpToEditOrder();
                        }
                    }else{
                        jumpToRegisterShop();
                    }
                }
                break;
            case R.id.lyt_edit:
                // 编辑资源
                presenter.jumpToEditStock();
                break;
            // Dials the customer phone shown in tvCusPhone without a confirmation dialog, once
            // login and shop checks pass.
            case R.id.btn_call:
                if(isLogin(GO_MESSAGE, null)) {
                    if(HLApplication.getInstance().getUser_2().isHasShop().equalsIgnoreCase("true")){
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tvCusPhone.getText().toString()));
                        startActivity(intent);
                    }else{
                        jumpToRegisterShop();
                    }

                }
                break;
            case R.id.img_play:
                // 声音播放
                presenter.play();
                break;
            case R.id.btn_message:
                if(isLogin(GO_MESSAGE, null)) {
                    if(HLApplication.getInstance().getUser_2().isHasShop().equalsIgnoreCase("true")){
                        presenter.jumpToChat();
                    }else{
                        jumpToRegisterShop();
                    }
                }
                break;
            // The owner of the listing always reaches the stock info. Other users need an existing
            // order, or they get the order prompt instead.
            case R.id.lyt_user_info:
                if(presenter.isMyselfStock()) {
                    presenter.jumpToStockInfo();
                } else {
                    if(isOrder) {
                        presenter.jumpToStockInfo();
                    } else {
                        // 提示下单再看
                        jumpToOrder();
                    }
                }
                break;
        }
    }

    /**
     * An empty state hides the whole root layout rather than showing a placeholder inside it.
     */
    @Override
    public void showEmpty(boolean show) {
        if(show) {
            findViewById(R.id.lyt_root).setVisibility(View.GONE);
        } else {
            findViewById(R.id.lyt_root).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadFailure() {
    }

    @Override
    public void jumpToStockInfo(StockDetail detail) {
        // The whole detail is sent as JSON under EXTRA_ID, the same key that carries the integer
        // id in this fragment's arguments. StockInfoActivity must read it as a string.
        String data = JsonUtil.toJson(detail);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ID, data);
        jumpToAct(StockInfoActivity.class, bundle);
    }

    /**
     * Confirming does not place an order directly. It clicks btnOrder, which runs the fast-order
     * branch of onClick with its login and shop checks.
     */
    @Override
    public void jumpToOrder() {
        new CustomDialog.Builder(context)
                .setTitle(ResUtile.X2RString(R.string.exit_point_title))
                .setMsg(context.getString(R.string.stock_detail_point2))
                .setConfirmButton(ResUtile.X2RString(R.string.orders))
                .setCancelButton(ResUtile.X2RString(R.string.cancel))
                .setTipClickListener(new CustomDialog.Builder.TipClickListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onSure(Dialog dialog) {
                btnOrder.performClick();
                dialog.dismiss();
            }
        })
                .create().show();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void hasOrderColor(boolean isOrder) {
        // The phone stays hidden in both cases. Only the order button colour changes: color_acacac
        // when the user has ordered and color_f41212 otherwise.
        if(isOrder) {
            tvCusPhone.setVisibility(View.GONE);
            btnOrder.setBackgroundColor(getResources().getColor(R.color.color_acacac));
        } else {
            tvCusPhone.setVisibility(View.GONE);
            btnOrder.setBackgroundColor(getResources().getColor(R.color.color_f41212));
        }
    }

    @Override
    public void setStockInfo(String name, final int num, String unit, String playUrl,
           final List<GoodsPic> pics, final List<Property> props,
           String time, int state, String city, String customized) {
        tvStockName.setText(name);
        // The number is passed through HtmlUtil.parseRed and the whole string through
        // Html.fromHtml. For num 50 and unit kg, the text is the stock label, then the markup for
        // "50", then " kg".
        tvStockNum.setText(Html.fromHtml(context.getString(R.string.stock) + HtmlUtil.parseRed(num + "") +
                " " + unit));
        tvTime.setText(time);
        // The state is shifted by one to index STATE. State -1 reads entry 0 and state 0 reads
        // entry 1, so the state must lie between -1 and STATE.length - 2.
        tvState.setText(StockState.STATE[state + 1]);
        tvCity.setText(city);
        // A null or empty customized value leaves only the st_customized label.
        tvNote.setText(getString(R.string.st_customized) + (TextUtils.isEmpty(customized) ? "" : customized));

        if(TextUtils.isNotEmpty(playUrl)) {
            imgPlay.setVisibility(View.VISIBLE);
        } else {
            imgPlay.setVisibility(View.GONE);
        }
        // An empty or null list keeps the previous rows, because only setProps clears lytProperty.
        if(CollectsUtil.isNotEmpty(props)) {
            setProps(props);
        }
        // Pic
        tabStockPic.setViewHolderCreator(new TabPageIndicator.ViewHolderCreator() {
            @Override
            public TabPageIndicator.ViewHolderBase createViewHolder() {
                return new TabViewHolder(pics);
            }
        });
        // One big view per picture. A null URL becomes an empty Uri, and a null or empty pics list
        // gives an adapter with zero pages.
        List<SimpleDraweeView> images = new ArrayList<>();
        if(CollectsUtil.isNotEmpty(pics)) {
            for(GoodsPic goodsPic : pics) {
                SimpleDraweeView imageView = (SimpleDraweeView) LayoutInflater.from(context)
                        .inflate(R.layout.item_image_big, null);
                imageView.setImageURI(Uri.parse(goodsPic.getProductPicUrl() == null ? "" : goodsPic.getProductPicUrl()));
                images.add(imageView);
            }
        }
        // A new adapter is built on every call, and the tab strip is rebound to page 0 each time.
        BigImageAdapter adapter = new BigImageAdapter(images);
        vpStockPic.setAdapter(adapter);
        tabStockPic.setViewPager(vpStockPic, 0);
        // Asks the parent not to intercept, so horizontal swipes reach the pager instead of an
        // enclosing scroll container. Returning false still lets the pager handle the event
        // itself.
        vpStockPic.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    /**
     * Pages are the prebuilt views from setStockInfo, and each page's key object is the view
     * itself, which is why isViewFromObject compares identity.
     */
    private class BigImageAdapter extends PagerAdapter {
        private List<SimpleDraweeView> views;

        public BigImageAdapter(List<SimpleDraweeView> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return CollectsUtil.isEmpty(views) ? 0 : views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The same view object is reused for a position. If destroyItem had not removed it,
            // adding a view that already has a parent would throw IllegalStateException.
            SimpleDraweeView view = views.get(position);
            // The click passes the page position to the presenter's image browser.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.jumpToImgBrowser(position);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Guards the modulo, since % 0 would throw ArithmeticException. With 3 pages, position
            // 3 maps to view 0.
            if(getCount() > 0 ) {
                container.removeView(views.get(position % getCount()));
            }
        }
    }

    /**
     * Tab
     */
    private class TabViewHolder extends TabPageIndicator.ViewHolderBase {
        /**
         * These hold the views from the most recent createView call, so updateView draws into
         * whatever that call produced.
         */
        private SimpleDraweeView imageView;
        private LinearLayout lytBg;

        private List<GoodsPic> pics;

        public TabViewHolder(List<GoodsPic> pics){
            this.pics = pics;
        }
        @Override
        public View createView(LayoutInflater layoutInflater, int position) {
            View view = layoutInflater.inflate(R.layout.item_image_tab, null);
            imageView = (SimpleDraweeView) view.findViewById(R.id.img_head);
            lytBg = (LinearLayout) view.findViewById(R.id.lyt_parent);
            // Each thumbnail is fixed at 48 dp square, converted to pixels for the current
            // density.
            imageView.getLayoutParams().height = DipUtil.dip2px(context, 48);
            imageView.getLayoutParams().width = DipUtil.dip2px(context, 48);
            return view;
        }

        @Override
        public void updateView(int position, boolean isCurrent) {
            // Position must be within pics. This holds because the pager has one page per picture.
            GoodsPic pic = pics.get(position);
            // Prefers the 40x40 thumbnail URL and falls back to the full picture URL; if both are
            // empty, an empty Uri is set.
            String url = TextUtils.isEmpty(pic.getProductPic40x40()) ? pic.getProductPicUrl() : pic.getProductPic40x40();
            imageView.setImageURI(Uri.parse(TextUtils.isEmpty(url) ? "" : url));
            // The current tab gets the down border and every other tab the up border.
            if(isCurrent) {
                lytBg.setBackgroundResource(R.drawable.bg_border_img_down);
            } else {
                lytBg.setBackgroundResource(R.drawable.bg_border_img_up);
            }
        }
    }

    /**
     * 设置属性
     */
    private void setProps(List<Property> props) {
        // Rebuilds all rows from scratch. Each row shows the property name with a full-width
        // colon, then its values.
        lytProperty.removeAllViews();
        for(int i=0; i<props.size(); i++) {
            // 如果是多个属性
            View view = LayoutInflater.from(context).inflate(R.layout.item_stock_property, null);
            TextView tv_key = (TextView) view.findViewById(R.id.tv_key);
            TextView tv_value = (TextView) view.findViewById(R.id.tv_value);
            // Rows after the first get a dip2px_4 top gap, so the first row sits flush with the
            // top of the block.
            if(i != 0) {
                view.setPadding(0, DipUtil.dip2px_4(context), 0, 0);
            }
            tv_key.setText(props.get(i).getPropertyName() + " ：");
            tv_value.setText(props.get(i).getValuesName());
            lytProperty.addView(view);
        }
    }

    //供应列表数据
    List<RequireOrder> mOrders;
    /**
     * Rebuilt by each setOrders over mOrders, which holds either only the current user's orders or
     * the full list.
     */
    private OrderAdapter orderAdapter;

    /**
     * The userId argument is compared with the current user id to decide whether the full order
     * list and the shop pictures are shown.
     */
    @Override
    public void setOrders(List<RequireOrder> orders, final int userId) {
        /*有货源*/
        if(CollectsUtil.isNotEmpty(orders)){
            if(orders.size()!=0){
                tvSaler.setTextColor(getActivity().getResources().getColor(R.color.color_f41212));
            }
        }
        /*没有货源*/
        if(CollectsUtil.isNotEmpty(orders)) {
            // Shows the count plus the st_pcs text; 3 orders give "3" followed by that text.
            tvSaler.setText(orders.size() + getString(R.string.st_pcs));
            tv_shop_order.setText(R.string.st_supplier_order);
            lstSaler.setVisibility(View.VISIBLE);
            lytSaler.setVisibility(View.VISIBLE);
        } else {
            // With no orders, the count turns grey and both the saler strip and its layout are
            // hidden.
            tvSaler.setText(R.string.st_not_supplier_order);
            tvSaler.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
            tv_shop_order.setText("");
            lstSaler.setVisibility(View.GONE);
            lytSaler.setVisibility(View.GONE);
        }

        /*列表数据*/
        boolean isTakeHave=false;//申请取样
        // Keeps the orders placed by the current user. If orders come from users 5, 7 and 5 and
        // the current user is 5, two orders are kept and isTakeHave becomes true. Each order's
        // userId and the current userId are unboxed, so neither may be null here.
        List<RequireOrder> ordersTake=new ArrayList<>();
        for(int i=0;i<orders.size();i++){
            Logger.d("orders.get(i).getUserId()",""+orders.get(i).getUserId());
            Logger.d("HLApplication.getInstance().userId()",""+HLApplication.getInstance().userId());
            Logger.d("HLApplication.getInstance().userId().getUser().getUserId()",""+HLApplication.getInstance().getUser_2().getUserId());
            if(orders.get(i).getUserId().intValue()==HLApplication.getInstance().userId().intValue()){
                isTakeHave=true;
                ordersTake.add(orders.get(i));
            }
        }
        if(isTakeHave){
            mOrders=ordersTake;
        }else {
            mOrders=orders;
        }
        Logger.d("isTakeHave",""+isTakeHave);

        // The detailed list is shown to the user whose id matches userId, or to a user who has an
        // order of their own in it; everyone else sees it hidden.
        if(HLApplication.getInstance().userId() == userId||isTakeHave) {
            lstOrder.setVisibility(View.VISIBLE);
            orderAdapter = new OrderAdapter(context, mOrders,userId,
                    new OrderAdapter.OnBtnClickListener() {
                        @Override
                        public void onClick(OrderAdapter.OP op, RequireOrder order) {
                            switch (op) {
                                case MSH:
                                    // Opening a conversation needs a non-null order user id and a
                                    // login.
                                    if(order.getUserId() != null && isLogin(206, null)) {
                                        IM.getInstance().startConversation(context, String.valueOf(order.getUserId()), order.getShopTitle());
                                    }
                                    break;
                                case CALL:
                                    // Opens the dialer only when the shop has a telephone number.
                                    if(TextUtils.isNotEmpty(order.getShopTel())) {
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + order.getShopTel()));
                                        jumpToAct(intent);
                                    }
                                    break;
                                case HEAD:
                                    // Opens the shop page only when the order carries a shop id.
                                    if(order.getShopId() != null) {
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("shopMainFragment.id", order.getShopId());
                                        jumpToAct(ShopMainActivity.class, bundle);
                                    }
                                    break;
                                case GETSAMPLE:
                                    // Both ids are unboxed into the bundle, so a null user id or
                                    // shop id throws here.
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("userId",order.getUserId());
                                    bundle.putInt("takesampleFragment.id",order.getShopId());
                                    jumpToAct(TakeSampleActivity.class, bundle);
                                    break;
                            }
                        }

                        @Override
                        public void onPicClick(List<String> urls, int position) {
                            // Each URL is wrapped in an ImageMd with a null second value, and the
                            // browser opens at the tapped position.
                            if(CollectsUtil.isNotEmpty(urls)) {
                                List<ImageMd> datas = new ArrayList<ImageMd>();
                                for(String url : urls) {
                                    datas.add(new ImageMd(url, null));
                                }
                                jumpToImgBrowser(datas, position);
                            }
                        }
                    });
            lstOrder.setAdapter(orderAdapter);

        }else {
            lstOrder.setVisibility(View.GONE);
        }


        ListViewHeightUtil.setListViewHeightBasedOnChildren(lstOrder);

        /*底部图标*/
        List<String> img = new ArrayList<>();
        // Builds one icon per order in the full list, not the filtered mOrders. Users who cannot
        // see details get empty strings, so three orders viewed by an outsider give three blank
        // icons.
        if(CollectsUtil.isNotEmpty(orders)) {
            for(RequireOrder order : orders) {
                if(HLApplication.getInstance().userId() == userId||isTakeHave) {
                    img.add(order.getShopPic());
                } else {
                    img.add("");
                }
            }
        }

        lstSaler.setAdapter(new SalerImageAdapter(context, img));
    }

    @Override
    public void setCustomerInfo(String faceUrl, String name, String phone,boolean isEdit) {
        // The customer block is shown only when a phone number is present.
        if(TextUtils.isNotEmpty(phone)) {
            lyt_user_info.setVisibility(View.VISIBLE);
        } else {
            lyt_user_info.setVisibility(View.GONE);
        }
        // Editable listings show the edit entry and hide the bottom bar for logged-in users.
        // Editable listings seen while logged out, and all non-editable listings, do the opposite.
        if(isEdit){
            //登录后是编辑 没有登录 是联系供求方
            //登录后，显示，个人编辑按钮， 隐藏下订单按钮
            if(HLApplication.getInstance().isLogin()){
                findViewById(R.id.lyt_edit).setVisibility(View.VISIBLE);
                bottom_ll_order.setVisibility(View.GONE);
            }else{
                //未登录，隐藏，个人编辑按钮， 显示下订单按钮
                findViewById(R.id.lyt_edit).setVisibility(View.GONE);
                bottom_ll_order.setVisibility(View.VISIBLE);
            }
        }else{
            findViewById(R.id.lyt_edit).setVisibility(View.GONE);
            bottom_ll_order.setVisibility(View.VISIBLE);
        }
        tvCusName.setText(name);
        // The phone is stored even though hasOrderColor hides it, because the call actions in
        // onClick read the number from this view.
        tvCusPhone.setText(phone);
        imgCusHead.setImageURI(Uri.parse(TextUtils.isEmpty(faceUrl) ? "" : faceUrl));
    }

    @Override
    public void play(String url) {
        // Depends on initView having created mediaUtil.
        mediaUtil.play(url);
    }

    @Override
    public void jumpToEditStock(Integer id) {
        Bundle bundle = new Bundle();
        // The id is unboxed into the bundle, so a null id throws NullPointerException.
        bundle.putInt("publishFragment.id", id);
        jumpToAct(PublishActivity.class, bundle);
    }

    @Override
    public void jumpToImgBrowser(List<ImageMd> imgs, int position) {
        Bundle bundle = new Bundle();
        // The browser opens at the given position with the image list as JSON and EXTRA_DEL set to
        // false.
        bundle.putInt(ImageBrowserFragment.EXTRA_POSITION, position);
        bundle.putString(ImageBrowserFragment.EXTRA_DATA, JsonUtil.toJson(imgs));
        bundle.putBoolean(ImageBrowserFragment.EXTRA_DEL, false);
        jumpToAct(ImageBrowserActivity.class, bundle);
    }

    @Override
    public void jumpToSendMessage(String userId, String shopName, SimpleGoods simpleGoods) {
        // The title argument packs the shop name, the marker SEPARATE_HL and the goods as JSON
        // into one string. The receiving side must split on that marker to recover both parts.
        IM.getInstance().startConversation(context, userId, shopName + "SEPARATE_HL" + JsonUtil.toJson(simpleGoods));
    }

    @Override
    public void jumpToEditOrder(int stockId, int orderId) {
        // Both ids are passed under separate keys for the order edit screen.
        Bundle bundle = new Bundle();
        bundle.putInt("orderEditFragment.stock_id", stockId);
        bundle.putInt("orderEditFragment.order_id", orderId);
        jumpToAct(OrderEditActivity.class, bundle);
    }

    @Override
    public void setCollects(int isCollect) {
        //0未收藏 1收藏
        if(isCollect==1){
            btnCollect.setText(ResUtile.X2RString(R.string.has_collections));
            btnCollect.setDw(DLitButton.Position.TOP, R.mipmap.bottom_yes_collect);
        }else{
            btnCollect.setText(ResUtile.X2RString(R.string.collection));
            btnCollect.setDw(DLitButton.Position.TOP, R.mipmap.bottom_no_collect);
        }
    }

    /**
     * 前往注册店铺
     */
    @Override
    public void jumpToRegisterShop() {
        // Shown whenever an action needs a shop and the user has none. Confirming opens
        // RegisterShopActivity for a result with the user's mobile number under
        // registerShopFragment.phone, then closes the dialog.
        new CustomDialog.Builder(context)
                .setTitle(ResUtile.X2RString(R.string.system_prompt))
                .setMsg(ResUtile.X2RString(R.string.you_not_suppliers))
                .setConfirmButton(ResUtile.X2RString(R.string.upgrade_supplier))
                .setCancelButton(ResUtile.X2RString(R.string.cancel))
                .setTipClickListener(new CustomDialog.Builder.TipClickListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSure(Dialog dialog) {
                        Bundle bundle = new Bundle();
                        bundle.putString("registerShopFragment.phone", HLApplication.getInstance().getUser_2().getUserMobile());
                        jumpToActForResult(RegisterShopActivity.class,bundle,303);
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

}
