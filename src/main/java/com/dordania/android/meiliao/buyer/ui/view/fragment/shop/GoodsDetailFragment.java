/*
 * Shows a product detail screen: a square picture pager with a thumbnail strip, shop header, price
 * area, property rows, a "guess you like" strip, service tags, and bottom action buttons that
 * differ for the viewer's own goods. A GoodsDetailPresenter, created in initData with the goods id
 * from the arguments and given this fragment, receives clicks and loads data; it fills the screen
 * through the IGoodsDetailView callbacks below, mainly setGoodsInfo02. The lists tags, textName
 * and textNote are shared by the tag flow layout and the service-note popup, so setCert and
 * setIsSample append to them in pairs. The property dialog has to be built first, by setGoodsProps
 * or getGoodsProp, before showPropDialog can show it. Broadcast receivers reload the detail after
 * a publish and open the cart after an add.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.shop;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.dlit.tool.util.widget.view.DLitButton;
import com.dlit.tool.util.widget.view.DLitTextView;
import com.dlit.tool.util.widget.view.HorizontalListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.domain.vo.shop.GoodsDetail;
import com.dordania.android.meiliao.buyer.domain.vo.shop.GoodsEditDetail;
import com.dordania.android.meiliao.buyer.domain.vo.shop.GoodsPic;
import com.dordania.android.meiliao.buyer.domain.vo.shop.LikeGoods;
import com.dordania.android.meiliao.buyer.domain.vo.shop.ProductPrice;
import com.dordania.android.meiliao.buyer.domain.vo.shop.PropductSku;
import com.dordania.android.meiliao.buyer.domain.vo.shop.SimpleGoods;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Property;
import com.dordania.android.meiliao.buyer.ui.model.shop.AddInquireMd;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;
import com.dordania.android.meiliao.buyer.ui.presenter.shop.GoodsDetailPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsPublishActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopCartActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopInfoActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopMainActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.TakeSampleActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.ImageBrowserActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.MainActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.shop.DetailPriceAdapter;
import com.dordania.android.meiliao.buyer.ui.view.adapter.shop.LikeGoodsAdapter;
import com.dordania.android.meiliao.buyer.ui.view.adapter.shop.ServiceNoteAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLAction;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLIntent;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.system.ImageBrowserFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IGoodsDetailView;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.MarkedImageView;
import com.dordania.android.meiliao.buyer.util.PreferenceUtil;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.html.HtmlUtil;
import com.dordania.android.meiliao.buyer.util.rong.IM;
import com.dordania.android.meiliao.buyer.widget.CustomDialog;
import com.dordania.android.meiliao.buyer.widget.PopShare;
import com.dordania.android.meiliao.buyer.widget.StickyListHeaders.ColorSizeDialog;
import com.dordania.android.meiliao.buyer.widget.popup.GeneralPopup;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import in.srain.cube.views.pager.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailFragment extends BaseFragment implements IGoodsDetailView {
    /**
     * Argument key for the goods id: newInstance writes it, initData reads it with a default of 0,
     * and the "guess you like" click reuses it to open another detail screen.
     */
    public static final String EXTRA_ID = "goodsDetailFragment.id";
    /**
     * 是否来自推送
     */
    public static final String FROM_PUSH = "goodsDetailFragment.from_push";
    /**
     * Pager of full-size product pictures, made square to screenWidth in initView and filled in
     * setGoodsInfo02 by BigImageAdapter.
     */
    @InjectView(id = R.id.vp_goods_pic)
    private ViewPager vpGoodsPic;
    /**
     * Thumbnail strip bound to vpGoodsPic in setGoodsInfo02, with one TabViewHolder per picture.
     */
    @InjectView(id = R.id.tab_goods_pic)
    private TabPageIndicator tabGoodsPic;
    @InjectView(id = R.id.tv_shop_name)
    private TextView tvShopName;
    @InjectView(id = R.id.tv_goodnum)
    private TextView tvGoodNum;
    @InjectView(id = R.id.tv_shop_main)
    private TextView tvShopMain;
    @InjectView(id = R.id.tv_num_collect)
    private TextView tvNumCollects;
    @InjectView(id = R.id.tv_num_views)
    private TextView tvNumViews;
    @InjectView(id = R.id.img_shop_head)
    private SimpleDraweeView imgShopHead;
    /**
     * Horizontal "guess you like" list; its adapter field is assigned in setGoodsInfo02 and read
     * at click time.
     */
    @InjectView(id = R.id.lst_goods_like)
    private HorizontalListView lstLike;
    /**
     * Container that setProps appends one key/value row to per property; rows are added with
     * addView and never cleared here.
     */
    @InjectView(id = R.id.lyt_property)
    private LinearLayout lytProperty;
    @InjectView(id = R.id.tv_city)
    private TextView tvCity;
    // 商品名称
    @InjectView(id = R.id.tv_goods_name)
    private TextView tvGoodsName;
    @InjectView(id = R.id.tv_note)
    private TextView tvNote;
    @InjectView(id = R.id.btn_collect)
    private DLitButton btnCollect;
    @InjectView(id = R.id.btn_shop)
    private DLitButton btnShop;
    @InjectView(id = R.id.btn_chat)
    private DLitButton btnChat;
    @InjectView(id = R.id.btn_call)
    private DLitButton btnCall;
    @InjectView(id = R.id.btn_take_sample)
    private DLitButton btnTakeSample;
    /**
     * Cart icon in the action bar; setUserCartNum writes its badge number.
     */
    @InjectView(id = R.id.img_bar_right_double)
    private MarkedImageView img_bar_right_double;
    @InjectView(id = R.id.lyt_shop)
    private LinearLayout lytShop;
    /**
     * Shown by setBottomBtn when the goods belong to the current user (edit and delete);
     * lytBoottomOther is the opposite case.
     */
    @InjectView(id = R.id.lyt_bootom_self)
    private LinearLayout lytBoottomSelf;
    @InjectView(id = R.id.lyt_bootom_other)
    private LinearLayout lytBoottomOther;
    @InjectView(id = R.id.lyt_del)
    private LinearLayout lytDel;
    @InjectView(id = R.id.lyt_edit)
    private LinearLayout lytEdit;
    /**
     * Property or SKU selection row; onClick either opens the property dialog or hides the row,
     * and setGoodsInfo02 hides it for own or sold-out goods.
     */
    @InjectView(id = R.id.ll_detail_select)
    private LinearLayout ll_detail_select;
    @InjectView(id = R.id.lyt_action_double)
    private LinearLayout lyt_action_double;

    /**
     * Service tags (certified supplier, offers samples) drawn from the tags list; tapping any tag
     * opens the service-note popup.
     */
    @InjectView(id = R.id.tfl_detail_label)
    private TagFlowLayout tflDetailLabel;
    @InjectView(id = R.id.ll_detail_cert)
    private LinearLayout llDetailCert;

    /**
     * Its label acts as a mode flag: onClick compares the text with the buy_now string to choose
     * between the property dialog and presenter.Booked().
     */
    @InjectView(id = R.id.btn_buy_now)
    private DLitButton btn_buy_now;

    @InjectView(id = R.id.img_iscert)
    private ImageView img_iscert;
    @InjectView(id = R.id.tv_price)
    private TextView tv_price;

    /**
     * Holds listPrice; visible only when the price is non-zero, with tv_price shown otherwise.
     */
    @InjectView(id = R.id.layout_wholesale)
    private LinearLayout layout_wholesale;

    @InjectView(id = R.id.list_wholesale_price)
    private GridView listPrice;

    @InjectView(id = R.id.productSkuTip_tv)
    private TextView productSkuTip_tv;

    /**
     * Set to GONE in both branches of the sold-out check in setGoodsInfo02.
     */
    @InjectView(id = R.id.linlay_quehuo)
    private LinearLayout linlay_quehuo;

    /**
     * Filled from the arguments in initData and passed to the presenter for sample, edit, delete,
     * property and refresh requests.
     */
    private Integer goodsId;

    private PopShare popShare;
    private GoodsDetailPresenter presenter;
    /**
     * Tag labels for tflDetailLabel, appended by setCert and setIsSample.
     */
    List<String> tags = new ArrayList<>();
    /**
     * Row titles for the service-note popup, kept parallel to textNote: each append to one pairs
     * with an append to the other.
     */
    List<String> textName = new ArrayList<>();
    List<String> textNote = new ArrayList<>();
    TagAdapter tagAdapter;
    private LikeGoodsAdapter adapter;
    /**
     * 服务说明弹窗
     */
    private GeneralPopup notePopupWindow;

    /**
     * Adapter of the service-note popup list, built over the same textName and textNote list
     * objects so appends show after notifyDataSetChanged.
     */
    ServiceNoteAdapter mAdapter;
    private ListView list_service_note;
    /**
     * Inquiry model taken from the presenter in setGoodsProps; both dialog builders pass it to
     * ColorSizeDialog as JSON.
     */
    AddInquireMd addInquireMd;

    /**
     * Packs the goods id and push flag into the fragment arguments; goodsId must be non-null
     * because putInt unboxes it.
     */
    public static GoodsDetailFragment newInstance(Integer goodsId, boolean fromPush) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_ID, goodsId);
        args.putBoolean(FROM_PUSH, fromPush);
        GoodsDetailFragment fragment = new GoodsDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.goods_detail;
    }

    @Override
    protected int getImgRightResId() {
        return R.mipmap.ic_share;
    }

    @Override
    protected int getImgBackResId() {
        return R.mipmap.ic_detail_back;
    }

    @Override
    public String getTvBarTitle() {
        return ResUtile.X2RString(R.string.goods_details);
    }

    /**
     * Sends every clickable view to this fragment's onClick, makes the picture pager square, and
     * creates the share popup and the service-note popup.
     */
    @Override
    public void initView() {
        // ActionBar右内容
        lyt_action_double.setOnClickListener(this);
        img_bar_right_double.setImageResource(R.mipmap.shop_cart_icon_no);

        ll_detail_select.setOnClickListener(this);
        btnCall.setOnClickListener(this);
        btn_buy_now.setOnClickListener(this);
        lytDel.setOnClickListener(this);
        lytEdit.setOnClickListener(this);
        btnChat.setOnClickListener(this);
        btnTakeSample.setOnClickListener(this);
        btnCollect.setOnClickListener(this);
        btnShop.setOnClickListener(this);
        lytShop.setOnClickListener(this);
        llDetailCert.setOnClickListener(this);

        // Both sides are set to the same screenWidth, so the picture area is a square as wide as
        // the screen.
        vpGoodsPic.getLayoutParams().width = screenWidth;
        vpGoodsPic.getLayoutParams().height = screenWidth;

        // 猜你喜欢列表的点击事件
        lstLike.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the LikeGoodsAdapter field at click time; setGoodsInfo02 creates that
                // adapter along with the list contents.
                LikeGoods e = (LikeGoods) adapter.getItem(position);
                if (e != null) {
                    Bundle args = new Bundle();
                    // No FROM_PUSH flag is added, so the new detail screen reads false and uses
                    // normal back handling.
                    args.putInt(GoodsDetailFragment.EXTRA_ID, e.getProductId());
                    jumpToAct(GoodsDetailActivity.class, args);
                }
            }
        });

        // 分享弹窗
        popShare = new PopShare(context, new PopShare.OnShareListener() {
            @Override
            public void onShare(PopShare.SharePlat plat) {
                // The chosen platform's name goes to the presenter, then the popup closes.
                presenter.onShare(plat.getName());
                popShare.dismiss();
            }
        });

        initServiceNote();

    }

    /**
     * 服务说明
     */
    private void initServiceNote() {
        // Inflated without a parent because the view becomes the popup's content rather than part
        // of the fragment layout.
        View noteView =
                LayoutInflater.from(getActivity()).inflate(R.layout.service_note_layout, null);
        notePopupWindow = new GeneralPopup(getActivity(), noteView,
                true);
        notePopupWindow.setTouchable(true);
        // ARGB 0x55000000 is black at alpha 0x55 (85 of 255, about one third), which dims the
        // screen behind the popup.
        ColorDrawable dw = new ColorDrawable(0x55000000);
        notePopupWindow.setBackgroundDrawable(dw);

        // 服务列表
        list_service_note = (ListView) noteView.findViewById(R.id.list_service_note);
        // The confirm button goes through onClick, whose tv_note_sure case dismisses the popup.
        noteView.findViewById(R.id.tv_note_sure).setOnClickListener(this);

        // The adapter holds the same list objects that setCert and setIsSample append to, so no
        // new adapter is needed when tags arrive.
        mAdapter = new ServiceNoteAdapter(context, textName, textNote);
        list_service_note.setAdapter(mAdapter);
    }

    /**
     * Null until setGoodsProps or getGoodsProp builds it; while it is null, showPropDialog does
     * nothing.
     */
    ColorSizeDialog dialogFragment;

    /**
     * Builds the tag adapter over the tags list; any tag click opens the service-note popup
     * anchored to the bottom.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        final LayoutInflater mInflater = LayoutInflater.from(getActivity());

        tagAdapter = new TagAdapter<String>(tags) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Inflated with the flow layout as parent for layout params but not attached,
                // since the flow layout adds the returned view itself.
                DLitTextView tv_detail_cert = (DLitTextView) mInflater.inflate(R.layout.detail_tag_flow_layout_item, tflDetailLabel, false);
                tv_detail_cert.setText(tags.get(position));
                return tv_detail_cert;
            }
        };

        tflDetailLabel.setAdapter(tagAdapter);
        tflDetailLabel.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                notePopupWindow.showAtLocation(tflDetailLabel, Gravity.BOTTOM, 0, 0);
                // Returning true consumes the tag click.
                return true;
            }
        });
    }

    @Override
    public void setUserCartNum(int num) {
        img_bar_right_double.setMessageNumber(num);
    }

    @Override
    public void initData() {
        // With a missing argument the id falls back to 0 and the presenter is still created with
        // it.
        goodsId = getArguments().getInt(EXTRA_ID, 0);
        presenter = new GoodsDetailPresenter(context, this, goodsId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 210 is the same request code the take-sample button passes to isLogin, so a
                // RESULT_OK here resumes that action; the codes 201, 202 and 207 used in onClick
                // fall to default and do nothing.
                case 210:// 免费拿样
                    presenter.jumpToTakeSample(goodsId);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onAction() {
        // 显示分享弹窗
        popShare.showAtLocation(findViewById(R.id.lyt_root), Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onKeyBack() {
        // An open share popup takes priority and only closes; a push-opened screen then goes to
        // MainActivity; any other case uses the base back handling.
        if (popShare != null && popShare.isShowing()) {
            popShare.dismiss();
        } else if (getArguments().getBoolean(FROM_PUSH, false)) {
            jumpToAct(MainActivity.class, null);
        } else {
            super.onKeyBack();
        }
    }

    @Override
    protected void onBack() {
        // Same push routing as onKeyBack, but without the share-popup check.
        if (getArguments().getBoolean(FROM_PUSH, false)) {
            jumpToAct(MainActivity.class, null);
        } else {
            super.onBack();
        }
    }


    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.lyt_action_double:
                jumpToAct(ShopCartActivity.class, null);
                break;
            case R.id.tv_note_sure:
                notePopupWindow.dismiss();
                break;
            case R.id.btn_add_shopping_cart:
                //加入购物车
                startActivity(new Intent(context, ShopCartActivity.class));
                break;
            case R.id.btn_buy_now:
                Logger.d("", "");
                // The label equals buy_now unless setGoodsInfo02 found the goods sold out or
                // priced "0", in which case it reads inquiry_booked and the booking path runs.
                if (btn_buy_now.getText().toString().trim().equals(context.getString(R.string.buy_now))) {
                    showPropDialog();
                } else {
                    presenter.Booked();
                }
                break;
            case R.id.lyt_edit: //编辑
                presenter.getGoodsEditDetail(context,goodsId);
                break;
            case R.id.ll_detail_cert:
                notePopupWindow.showAtLocation(llDetailCert, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ll_detail_select:
                //选择属性  加入购物车...
                if (btn_buy_now.getText().toString().trim().equals(context.getString(R.string.buy_now))) {
                    showPropDialog();
                } else {
                    ll_detail_select.setVisibility(View.GONE);
                }
                break;
            case R.id.lyt_shop:
                presenter.jumpToShopMain();
                break;
            case R.id.btn_collect:
                // Each login-gated action passes its own request code to isLogin and runs only
                // when it returns true.
                if (isLogin(202, null)) {
                    presenter.onCollect();
                }
                break;
            case R.id.btn_shop:
                presenter.jumpToShopMain();
                break;
            case R.id.btn_chat:
                if (isLogin(207, null)) {
                    presenter.jumpToChat();
                }
                break;
            case R.id.btn_take_sample:
                if (isLogin(210, null)) {
                    presenter.jumpToTakeSample(goodsId);
                }
                break;
            case R.id.btn_call:
                // The call path asks for confirmation first; the login check only happens after
                // the user taps sure.
                new CustomDialog.Builder(context)
                        .setTitle(ResUtile.X2RString(R.string.exit_point_title))
                        .setMsg(ResUtile.X2RString(R.string.contacted_please_say))
                        .setConfirmButton(ResUtile.X2RString(R.string.sure))
                        .setCancelButton(ResUtile.X2RString(R.string.cancel))
                        .setTipClickListener(new CustomDialog.Builder.TipClickListener() {
                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onSure(Dialog dialog) {
                                if (isLogin(201, null)) {
                                    presenter.jumpToCall();
                                }
                                dialog.dismiss();
                            }
                        })
                        .create().show();
                break;
            case R.id.lyt_del:
                // Deletion goes through a confirmation dialog before the presenter is called.
                deleteStock(goodsId);


                break;

        }
    }

    @Override
    public void showEmpty(boolean show) {
        if (show) {
            // Hiding lyt_root blanks the whole detail layout; false shows it again.
            findViewById(R.id.lyt_root).setVisibility(View.GONE);
        } else {
            findViewById(R.id.lyt_root).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadFailure() {
        // A failed load closes the screen.
        onFinish();
    }

    @Override
    public void setGoodsInfo02(GoodsDetail detail) {
        int minNum = detail.getMinNum();
        String city = detail.getProvince() + detail.getCity();
        String goodsName = detail.getProductName();
        String price = detail.getProductPrice();
        String note = detail.getProductIntro();
        final List<GoodsPic> pics = detail.getProductPics();
        final List<LikeGoods> likes = detail.getProductLikes();
        final List<Property> props = detail.getProductProps();
        final Integer priceType = detail.getPriceType();
        List<ProductPrice> productPrices = detail.getProductPrices();
        String productSkuTip = detail.getProductSkuTip();
        String priceUnit = detail.getPriceUnit();

        //模板提示语
        productSkuTip_tv.setText(productSkuTip);
        // 定位
        tvCity.setText(city);
        tvGoodsName.setText(goodsName);
        // Concatenating with an empty string turns a null intro into the text "null".
        tvNote.setText("" + note);

        // 设置猜你喜欢列表
        adapter = new LikeGoodsAdapter(context, likes, DipUtil.dip2px_12(context)*9, DipUtil.dip2px_12(context)*9);
        lstLike.setAdapter(adapter);

        // 设置局部商品图片
        tabGoodsPic.setViewHolderCreator(new TabPageIndicator.ViewHolderCreator() {
            @Override
            public TabPageIndicator.ViewHolderBase createViewHolder() {
                return new TabViewHolder(pics);
            }

        });
        List<SimpleDraweeView> imageViews = new ArrayList<>();
        if (CollectsUtil.isNotEmpty(pics)) {
            for (GoodsPic pic : pics) {
                SimpleDraweeView view = (SimpleDraweeView) LayoutInflater.from(context).inflate(R.layout.item_image_big, null);
                String productPicUrl;
                // The 40x40 URL is preferred when it is non-empty; otherwise the full URL is used,
                // and a null result becomes "" so Uri.parse always gets a string.
                if (TextUtils.isEmpty(pic.getProductPic40x40())) {
                    productPicUrl = pic.getProductPicUrl();
                } else {
                    productPicUrl = pic.getProductPic40x40();
                }
                if (productPicUrl == null) {
                    productPicUrl = "";
                }
                view.setImageURI(Uri.parse(productPicUrl));
                imageViews.add(view);
            }
        }
        // This local adapter shadows the LikeGoodsAdapter field, so "adapter" means the picture
        // pager adapter only from here to the end of the method.
        BigImageAdapter adapter = new BigImageAdapter(imageViews);
        vpGoodsPic.setAdapter(adapter);
        // Binds the thumbnail strip to the pager with the first picture selected.
        tabGoodsPic.setViewPager(vpGoodsPic, 0);

        // 请求不拦截
        vpGoodsPic.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops parent views from intercepting, so horizontal swipes stay with the pager;
                // returning false still lets the pager handle the event itself.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // 设置商品属性
        if (CollectsUtil.isNotEmpty(props)) {
            setProps(props);
        }
        Logger.d("setGoodsInfo-->price", "" + price);
        // A null or numerically zero price shows the negotiable text in red; for example "0.00"
        // gives 0.0 and takes this branch, while "12.5" shows the price grid. Non-numeric text
        // makes Double.valueOf throw NumberFormatException.
        if (price == null || Double.valueOf(price) == 0) {
            // 询价内容设置成红色
            tv_price.setVisibility(View.VISIBLE);
            layout_wholesale.setVisibility(View.GONE);
            tv_price.setText(Html.fromHtml(HtmlUtil.parseRed(ResUtile.X2RString(R.string.price_negotiable))));
        } else {
            tv_price.setVisibility(View.GONE);
            layout_wholesale.setVisibility(View.VISIBLE);
            /**一口价 布局**/
            if (priceType == 1) {
                List<ProductPrice> productPricesNum = new ArrayList<>();
                productPricesNum.add(new ProductPrice());
                DetailPriceAdapter priceAdapter = new DetailPriceAdapter(context, priceType, price, productPricesNum, priceUnit, minNum);
                listPrice.setAdapter(priceAdapter);
            }
            /**阶梯定价(2)  一口价(0) 布局**/
            if (priceType == 2 || priceType == 0) {
                DetailPriceAdapter priceAdapter = new DetailPriceAdapter(context, priceType, price, productPrices, priceUnit, minNum);
                listPrice.setAdapter(priceAdapter);
            }

        }

        if (HLApplication.getInstance().userId().equals(detail.getUserId())) {
            ll_detail_select.setVisibility(View.GONE);
        }
        //商品为售完状态
        if (presenter.detail != null && (presenter.detail.getStocks() == 0 || "0".equals(presenter.detail.getProductPrice()))) {
            btn_buy_now.setText(ResUtile.X2RString(R.string.inquiry_booked));
            ll_detail_select.setVisibility(View.GONE);
            linlay_quehuo.setVisibility(View.GONE);
        } else {
            linlay_quehuo.setVisibility(View.GONE);
            btn_buy_now.setText(ResUtile.X2RString(R.string.buy_now));

        }
    }

    @Override
    public void setGoodsInfo(String city, String goodsName, String price, String note,
                             List<GoodsPic> pics, List<LikeGoods> likes, List<Property> props, final Integer priceType,
                             List<ProductPrice> productPrices, String productSkuTip, String priceUnit) {
    }

    private void setProps(List<Property> props) {
        // One inflated row per property, with top padding on every row but the first so rows are
        // spaced only between each other.
        for (int i = 0; i < props.size(); i++) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_stock_property, null);
            TextView tvKey = (TextView) view.findViewById(R.id.tv_key);
            TextView tvValue = (TextView) view.findViewById(R.id.tv_value);
            if (i != 0) {
                view.setPadding(0, DipUtil.dip2px_4(context), 0, 0);
            }
            // The key is followed by a full-width colon, as in "Color ：".
            tvKey.setText(props.get(i).getPropertyName() + " ：");
            tvValue.setText(props.get(i).getValuesName());
            lytProperty.addView(view);
        }
    }

    @Override
    public void setShopInfo(String shopHead, String shopName, String shopMain) {
        tvShopName.setText(shopName);
        tvShopMain.setText(shopMain);
        // A null or empty head URL becomes "" before Uri.parse.
        imgShopHead.setImageURI(Uri.parse(TextUtils.isEmpty(shopHead) ? "" : shopHead));
    }

    @Override
    public void setCollects(int collects, boolean isCollect) {
        // English is detected from either of two preference values; for example 5 collects reads
        // "5 " plus the collection string in English, and collection + 5 + times in other
        // languages.
        if ("en".equals(PreferenceUtil.getLanguage())||"en".equals(PreferenceUtil.getString("language", ""))){
            tvNumCollects.setText(collects + " "+ResUtile.X2RString(R.string.collection));
        }else {
            tvNumCollects.setText(ResUtile.X2RString(R.string.collection) + collects + ResUtile.X2RString(R.string.times));
        }
        // The label and the top drawable of the collect button switch together between the
        // collected and not-collected states.
        if (isCollect) {
            btnCollect.setText(ResUtile.X2RString(R.string.has_collections));
            btnCollect.setDw(DLitButton.Position.TOP, getResources().getDrawable(R.mipmap.ic_collect_down));
        } else {
            btnCollect.setText(ResUtile.X2RString(R.string.collection));
            btnCollect.setDw(DLitButton.Position.TOP, getResources().getDrawable(R.mipmap.ic_collect_up));
        }
    }

    @Override
    public void onCollectSuccess(Integer goodsId) {
        // Sends the broadcast built by HLIntent.onCollectGoods for this goods id with the "all"
        // argument.
        context.sendBroadcast(HLIntent.onCollectGoods(goodsId, "all"));
    }

    @Override
    public void setViews(int views) {
        // Same language test as setCollects; the non-English form also puts a space between the
        // browse label and the count.
        if ("en".equals(PreferenceUtil.getLanguage())||"en".equals(PreferenceUtil.getString("language", ""))){
            tvNumViews.setText(views+" "+ResUtile.X2RString(R.string.browse));
        }else {
            tvNumViews.setText(ResUtile.X2RString(R.string.browse) + " " + views + ResUtile.X2RString(R.string.times));
        }
    }

    @Override
    public void jumpToTakeSample(Integer userId, Integer shopId) {
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        args.putInt("takesampleFragment.id", shopId);
        jumpToAct(TakeSampleActivity.class, args);
    }

    @Override
    public void jumpToShopMain(Integer userId, Integer shopId) {
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        args.putInt("shopMainFragment.id", shopId);
        jumpToAct(ShopMainActivity.class, args);
    }

    @Override
    public void jumpToShopInfo(Integer shopId) {
        Bundle args = new Bundle();
        args.putInt("shopInfoFragment.id", shopId);
        jumpToAct(ShopInfoActivity.class, args);
    }

    @Override
    public void jumpToCall(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        jumpToAct(intent);
    }

    @Override
    public void jumpToSendMessage(String targetId, String nickName, SimpleGoods goods) {
        // The nickname and the goods JSON travel as one string joined by the literal SEPARATE_HL
        // marker.
        IM.getInstance().startConversation(context, targetId, nickName + "SEPARATE_HL" + JsonUtil.toJson(goods));
    }

    @Override
    public void jumpToImgBrowser(List<ImageMd> imageMds, int pos) {
        Bundle args = new Bundle();
        args.putInt(ImageBrowserFragment.EXTRA_POSITION, pos);
        // The image list travels as JSON; EXTRA_DEL false opens the browser without delete.
        args.putString(ImageBrowserFragment.EXTRA_DATA, JsonUtil.toJson(imageMds));
        args.putBoolean(ImageBrowserFragment.EXTRA_DEL, false);
        jumpToAct(ImageBrowserActivity.class, args);
    }

    @Override
    public void setLlDetailCert(String isCert, Integer isSample) {
        // The cert row shows when the goods offer samples (isSample 1) or the supplier is
        // certified ("1"); a null isSample counts as no sample.
        if ((isSample!=null&&isSample==1) || "1".equals(isCert)) {//有样品或者诚信供应商时
            llDetailCert.setVisibility(View.VISIBLE);
        } else {
            llDetailCert.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCert(String isCert) {
        // Each call with "1" appends one more tag and popup row, so the tag order follows the
        // order of setCert and setIsSample calls.
        if ("1".equals(isCert)) {
            tags.add(ResUtile.X2RString(R.string.supplier_cert));
            tagAdapter.notifyDataChanged();

            textName.add(ResUtile.X2RString(R.string.supplier_cert));
            textNote.add(ResUtile.X2RString(R.string.qz_supplier_cert_tips));
            mAdapter.notifyDataSetChanged();

            img_iscert.setImageResource(R.mipmap.ic_cert_yes);
        } else {
            img_iscert.setImageResource(R.mipmap.ic_cert_not);
        }
    }

    @Override
    public void setIsSample(Integer isSample) {
        // A null or non-1 value hides and disables the button; 1 shows and enables it and appends
        // the sample tag and popup row.
        if (isSample!=null&&isSample == 1) {
            btnTakeSample.setVisibility(View.VISIBLE);
            tags.add(ResUtile.X2RString(R.string.offer_sample));
            tagAdapter.notifyDataChanged();
            textName.add(ResUtile.X2RString(R.string.offer_sample));
            textNote.add(ResUtile.X2RString(R.string.qz_offer_sample_tips));
            mAdapter.notifyDataSetChanged();

            btnTakeSample.setEnabled(true);
            btnTakeSample.setBackgroundColor(getResources().getColor(R.color.color_fa9e0e));
        } else {
            btnTakeSample.setVisibility(View.GONE);
            btnTakeSample.setEnabled(false);
            btnTakeSample.setBackgroundColor(getResources().getColor(R.color.color_acacac));
        }
    }

    @Override
    public void setNum(String Num) {
        tvGoodNum.setText(Num);
    }

    @Override
    public void setBottomBtn(int userId) {
        // 判断是不是自己的商品
        if (userId == HLApplication.getInstance().userId()) {
            lytBoottomSelf.setVisibility(View.VISIBLE);
            lytBoottomOther.setVisibility(View.GONE);
        } else {
            lytBoottomSelf.setVisibility(View.GONE);
            lytBoottomOther.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDeleteSuccess() {
        showMessage(ResUtile.X2RString(R.string.delete_success));
        // RESULT_OK is set before the screen closes.
        setResult(RESULT_OK, null);
        onFinish();
    }

    @Override
    public void jumpToEditPic(GoodsEditDetail goods) {
        List<ImageMd> imageMds = new ArrayList<>();
        if (goods != null && CollectsUtil.isNotEmpty(goods.getProductPics())) {
            for (GoodsPic pic : goods.getProductPics()) {
                ImageMd md = new ImageMd(pic.getProductPicUrl(), null);
                imageMds.add(md);
            }
        }
        Bundle args = new Bundle();
        // 增加
        args.putBoolean("goodsPublishFragment.goods_add", true);
        // 属性
        args.putString("goodsPublishFragment.category", JsonUtil.toJson(goods.getCategoryItem()));
        // 传进商品Id
        args.putInt("goodsPublishFragment.goods_id", goods.getProductId());
        // 传进商品详情
        args.putString("goodsPublishFragment.data", JsonUtil.toJson(goods));
        //传图片
        args.putString("goodsPublishFragment.pic", JsonUtil.toJson(imageMds) + "|" + JsonUtil.toJson(goods));
        jumpToAct(GoodsPublishActivity.class, args);


    }

    @Override
    public void showPropDialog() {

        if (dialogFragment != null) {
            Dialog dialog = dialogFragment.getDialog();
            if (dialog == null || !dialog.isShowing()) {
                dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                dialogFragment.show(getChildFragmentManager(), "dialog");
            }
        }

    }

    @Override
    public void setGoodsProps(List<PropductSku> props) {
        String json = JsonUtil.toJson(props);
        presenter.getGoodsDetail();
        addInquireMd = presenter.getInquireMd();
        if (TextUtils.isNotEmpty(json)) {
            dialogFragment = (ColorSizeDialog) ColorSizeDialog.newInstance(json, JsonUtil.toJson(presenter.getGoodsDetail()), JsonUtil.toJson(addInquireMd));

        }
    }

    /**
     * 请求商品属性
     */
    @Override
    public void getGoodsProp(int priceType) {
        if (priceType == 1) {
            //商品多属性
            presenter.getGoodsKeyProperty(context, goodsId);
        } else {
            GoodsDetail goodsDetail = presenter.getGoodsDetail();
            if (CollectsUtil.isNotEmpty(goodsDetail.getProductPrices())) {
                dialogFragment = (ColorSizeDialog) ColorSizeDialog.newInstance("", JsonUtil.toJson(goodsDetail), JsonUtil.toJson(addInquireMd));

            } else {
                // Without price tiers, one tier is made from the single price: stocks 500, minNum
                // 10 and price "3.5" give a tier of 10 to 500 at 3.5, and it is stored back on the
                // goodsDetail object.
                List<ProductPrice> productPrices = new ArrayList<>();
                ProductPrice productPrice = new ProductPrice();
                productPrice.setMaxNum(goodsDetail.getStocks());
                productPrice.setMinNum(goodsDetail.getMinNum());
                productPrice.setPrice(Double.valueOf(goodsDetail.getProductPrice()));
                productPrices.add(productPrice);
                goodsDetail.setProductPrices(productPrices);
                dialogFragment = (ColorSizeDialog) ColorSizeDialog.newInstance("", JsonUtil.toJson(goodsDetail), JsonUtil.toJson(addInquireMd));
            }
        }
    }

    /**
     * 删除商品
     */
    private void deleteStock(final Integer goodsId) {
        new CustomDialog.Builder(context)
                .setTitle(ResUtile.X2RString(R.string.system_prompt))
                .setMsg(ResUtile.X2RString(R.string.sure_delete))
                .setConfirmButton(ResUtile.X2RString(R.string.sure))
                .setCancelButton(ResUtile.X2RString(R.string.cancel))
                .setTipClickListener(new CustomDialog.Builder.TipClickListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSure(Dialog dialog) {
                        presenter.deleteGoods(context, goodsId);
                        dialog.dismiss();
                    }
                })
                .create().show();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Asks for the cart count each time the screen resumes, so the badge reflects changes made
        // on other screens.
        presenter.getUserCartNum();
    }

    @Override
    public void initBroadReceiver() {
        //发布修改商品后刷新
        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // After a publish or edit elsewhere, the same goods id is loaded again.
                presenter.getDetail(goodsId);
            }
        }, HLAction.PUBLISH_GOODS_SUCCESS);
        //添加购物成功，执行跳转
        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // After an add-to-cart success broadcast, a fixed message shows and the cart
                // opens.
                showMessage("添加成功");
                startActivity(new Intent(getActivity(), ShopCartActivity.class));
            }
        }, HLAction.SUCCESS_ADDSHOPCART);
    }

    /**
     * Thumbnail holder: createView stores the inflated views in fields and updateView reuses them,
     * so each holder serves the single tab it created.
     */
    private class TabViewHolder extends TabPageIndicator.ViewHolderBase {
        private SimpleDraweeView imageView;
        private LinearLayout lytBg;
        private List<GoodsPic> pics;

        public TabViewHolder(List<GoodsPic> pics) {
            this.pics = pics;
        }

        @Override
        public View createView(LayoutInflater layoutInflater, int position) {
            View view = layoutInflater.inflate(R.layout.item_image_tab, null);
            imageView = (SimpleDraweeView) view.findViewById(R.id.img_head);
            lytBg = (LinearLayout) view.findViewById(R.id.lyt_parent);
            imageView.getLayoutParams().height = DipUtil.dip2px(context, 48);
            imageView.getLayoutParams().width = DipUtil.dip2px(context, 48);
            return view;
        }

        @Override
        public void updateView(int position, boolean isCurrent) {
            // Indexes pics by tab position, so the tab count has to stay within the size of pics.
            GoodsPic pic = pics.get(position);

            String productPicUrl;
            if (TextUtils.isEmpty(pic.getProductPic40x40())) {
                productPicUrl = pic.getProductPicUrl();
            } else {
                productPicUrl = pic.getProductPic40x40();
            }

            imageView.setImageURI(Uri.parse(TextUtils.isEmpty(productPicUrl) ? "" : productPicUrl));
            // The current thumbnail gets a different border drawable from the others.
            if (isCurrent) {
                lytBg.setBackgroundResource(R.drawable.bg_border_img_down);
            } else {
                lytBg.setBackgroundResource(R.drawable.bg_border_img_up);
            }
        }

    }

    /**
     * Pages are views built beforehand in setGoodsInfo02; instantiateItem adds the same instance
     * back each time instead of inflating a new one.
     */
    private class BigImageAdapter extends PagerAdapter {
        private List<SimpleDraweeView> views;

        public BigImageAdapter(List<SimpleDraweeView> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            // A null or empty list gives zero pages.
            return CollectsUtil.isEmpty(views) ? 0 : views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            SimpleDraweeView view = views.get(position);
            // A tap on a page opens the image browser at that page's position through the
            // presenter.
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
            // The guard avoids a modulo by zero when there are no pages; for a position in range,
            // such as position 2 with 3 pages, the index is unchanged.
            if (getCount() > 0) {
                container.removeView(views.get(position % getCount()));
            }
        }
    }

}
