/*
 * Drives the add-or-edit goods form. It gathers title, model, description, price or negotiable
 * mode, unit, sample choice, category, price-and-stock specs and pictures, and passes them to
 * GoodsPublishPresenter, which reads and writes the form through the IGoodsPublishView getters and
 * setters. Pictures live in ShopPicEditPresenter and reach the grid through IShopPicView.setList.
 * Entries whose sdkPath is ADD or a PHOTO_TYPE marker are drawn as placeholder tiles rather than
 * photos. The shared selectType field decides the tile layout: when it equals the shoe_sole
 * string, placeholder tiles are padded in; otherwise they are stripped. Results from the category,
 * picture, camera and inventory screens return through onActivityResult and update both
 * presenters.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.ui.base.WindowInput;
import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dlit.tool.util.bossonz.sd.PhotoUtil;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.dlit.tool.util.widget.view.HorizontalListView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.domain.vo.shop.GoodsEditDetail;
import com.dordania.android.meiliao.buyer.domain.vo.shop.PropductSku;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Unit;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Wholesale;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;
import com.dordania.android.meiliao.buyer.ui.presenter.shop.GoodsPublishPresenter;
import com.dordania.android.meiliao.buyer.ui.presenter.shop.ShopPicEditPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.CategoryAddGoodsActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsPublishSuccessActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.PriceInventoryActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.ImageBrowserActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.PicActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.SampleSetActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLAction;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLIntent;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.ImageSelectFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.system.ImageBrowserFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IGoodsPublishView;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IShopPicView;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.MoneyUtil;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.widget.PopPhotoSelect;
import com.dordania.android.meiliao.buyer.widget.popup.PopupMenu;
import com.lidroid.xutils.BitmapUtils;

import in.srain.cube.image.CubeImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is the view for two presenters at once, so both can call back into it. Every
 * clickable view registers this fragment as its listener in initView, so all taps funnel through
 * the single onClick switch below.
 */
public class GoodsPublishFragment extends BaseFragment implements
        IGoodsPublishView, IShopPicView {
    /**
     * Bundle key for the category JSON. initData passes it to the GoodsPublishPresenter
     * constructor, and also to setCategory when it is non-empty.
     */
    public static final String EXTRA_CATEGORY = "goodsPublishFragment.category";
    /**
     * 跳转到规格和库存说明界面
     */
    @InjectView(id = R.id.ll_price_inventory)
    private LinearLayout llPriceInventory;
    /**
     * Tapping this row records isSample 0 in the presenter and hides the sample price row. The
     * same happens for the iv_not icon.
     */
    @InjectView(id = R.id.no_provide_sample)
    private LinearLayout noProvideSample;//不提供 线性布局

    /**
     * Tapping this row records isSample 1 and shows the sample price row, mirroring what
     * setIsSample(1) draws.
     */
    @InjectView(id = R.id.yes_provide_sample)
    private LinearLayout yesProvideSample;//提供 线性布局
    /**
     * Opens SampleSetActivity with a plain startActivity, so no result comes back to
     * onActivityResult.
     */
    @InjectView(id = R.id.ll_sample_set)
    private LinearLayout llSampleSet;

    /**
     * Grid of picture tiles. setList and setCategory build a new Adapter on each call and set it
     * here.
     */
    @InjectView(id = R.id.gv_pic)
    private GridView gv_pic;

    /**
     * Greyed out while face-to-face pricing is on and dark otherwise; setFaceIcon keeps it in step
     * with face_tv.
     */
    @InjectView(id = R.id.tv_set)
    TextView tv_set;

    /**
     * Shows the chosen category name. setCategory and the category result paint it dark when a
     * name is present and grey when it is empty.
     */
    @InjectView(id = R.id.tv_goods_type)
    private TextView tv_goods_type;

    /**
     * 内容
     */
    @InjectView(id = R.id.edt_content)
    private EditText edtDesc;

    /**
     * Model field, filled by setModel and read back trimmed by getModel.
     */
    @InjectView(id = R.id.edt_model)
    private EditText edtModel;
    /**
     * Title field; getproductName reads it and falls back to an empty string if reading throws.
     */
    @InjectView(id = R.id.edt_stock_title)
    private EditText edtTitle;
    /**
     * Price input. The negotiable choice disables it and the fixed-price choice enables it, but
     * getPrice reads its text in either state.
     */
    @InjectView(id = R.id.edt_price)
    private EditText edtPrice;
    /**
     * Its label is set in initView: publish in add mode, update in edit mode.
     */
    @InjectView(id = R.id.btn_commit)
    private Button btnCommit;
    /**
     * 发布和仓库点击按钮*
     */

    @InjectView(id = R.id.btn_private)
    private Button btnPrivate; //仓库
    /**
     * Tapping this records authority 1 and btnPrivate records authority 0. The colours are swapped
     * only when setAuthority is called.
     */
    @InjectView(id = R.id.btn_public)
    private Button btnPublic;

    /**
     * Extra description block; the lyt_more row toggles it between GONE and VISIBLE.
     */
    @InjectView(id = R.id.lyt_content)
    private LinearLayout lytDesc;
    /**
     * Tapping this row flips lytDesc between VISIBLE and GONE.
     */
    @InjectView(id = R.id.lyt_more)
    private LinearLayout lytMore;

    /**
     * This icon and img_price_relay both select fixed-price mode; setPrice triggers it with
     * performClick.
     */
    @InjectView(id = R.id.img_price)
    private ImageView imgPrice;
    /**
     * Larger tap target that shares the img_price case in onClick.
     */
    @InjectView(id = R.id.img_price_relay)
    private RelativeLayout img_price_relay;

    /**
     * This row and units_relayout both open popupMenu below themselves, after closing the
     * keyboard.
     */
    @InjectView(id = R.id.lyt_units)
    private RelativeLayout lytUnit;
    /**
     * Second anchor for the unit popup. Its arrow, img_com_down_sample, is flipped up on open and
     * reset on dismiss.
     */
    @InjectView(id = R.id.units_relayout)
    private RelativeLayout units_relayout;
    /**
     * Arrow flipped to ic_com_up when the lytUnit popup opens.
     */
    @InjectView(id = R.id.img_com_down)
    private ImageView imgComdown;
    /**
     * Selecting it (or tx_priceface) disables edtPrice and marks negotiable mode; setPrice
     * triggers it when the price is not valid money.
     */
    @InjectView(id = R.id.img_negotiable)
    private ImageView imgNegotiable;
    @InjectView(id = R.id.tv_unit)
    private TextView tvUnit;
    /**
     * Tapping this row flips hasCheckFace and redraws the face-to-face state through setFaceIcon.
     */
    @InjectView(id = R.id.layout_face_talk)
    private LinearLayout layout_face_talk;
    /**
     * Opens CategoryAddGoodsActivity for REQUEST_CATEGORY. onClick chooses among three sets of
     * extras, depending on edit mode and whether a category was already picked.
     */
    @InjectView(id = R.id.layout_goods_type)
    private RelativeLayout layout_goods_type;
    /**
     * Arrow next to the unit row. The popup's onDismiss sets it back to ic_com_down.
     */
    @InjectView(id = R.id.img_com_down_sample)
    private ImageView img_com_down_sample;
    /**
     * 选择提供或者不提供样品时候变换的图片*
     */

    @InjectView(id = R.id.iv_yes)
    private ImageView ivYes;
    /**
     * Paired with ivYes: exactly one shows ic_select_down after onClick or setIsSample handles 0
     * or 1.
     */
    @InjectView(id = R.id.iv_not)
    private ImageView ivNot;
    /**
     * face to face*
     */

    @InjectView(id = R.id.face_icon)
    private ImageView face_icon; // 面对面的对勾图标的id
    /**
     * Dark while face-to-face is on and grey otherwise, the opposite of tv_set.
     */
    @InjectView(id = R.id.face_tv)
    TextView face_tv;//面对面的文字

    /**
     * 样品价格布局*
     */

    @InjectView(id = R.id.sample_price_linlayout)
    private LinearLayout sample_price_linlayout;
    /**
     * 样品价格输入框*
     */
    @InjectView(id = R.id.publish_samplePrice_tv)
    private TextView publish_samplePrice_tv;

    /**
     * Text next to the negotiable icon; it shares that icon's onClick case.
     */
    @InjectView(id = R.id.tx_priceface)
    private TextView tx_priceface;

    /**
     * Holds the displayed unit. setPriceUnit and the popup write it, and getPriceUnit returns it
     * with its first two characters dropped.
     */
    @InjectView(id = R.id.unit_tv)
    private TextView unit_tv;

    /**
     * 开启相机拍照*
     */

    private PhotoUtil photoUtil;
    /**
     * Request codes 1001, 2, 3 and 1111 are all distinct, so the onActivityResult switch can tell
     * the camera, category, picture and inventory results apart.
     */
    private static final int REQUEST_CAMERA = 1001;
    /**
     * Goods id key. newInstance stores it with putInt, and initData reads it with HLConstant._ID
     * as the default.
     */
    public static final String EXTRA_ID = "goodsPublishFragment.goods_id";
    /**
     * Picture JSON key, handed to the GoodsPublishPresenter constructor.
     */
    public static final String EXTRA_PIC = "goodsPublishFragment.pic";
    /**
     * Despite its name, a true value under this key means edit mode: the bar title becomes
     * edit_goods and the button becomes update.
     */
    public static final String EXTRA_FROM_ADD = "goodsPublishFragment.goods_add";
    /**
     * Existing goods detail JSON. When it is non-empty, initData parses it as GoodsEditDetail and
     * the category and inventory screens may receive it unchanged.
     */
    public static final String EXTRA_DATA = "goodsPublishFragment.data";
    private static final int REQUEST_CATEGORY = 2;
    private static final int REQUEST_PIC = 3;
    private static final int REQUEST_INVENTORY = 1111;
    /**
     * Owns the picture list. The fragment reads it with getMds and changes it with addImg and
     * removeImg.
     */
    private ShopPicEditPresenter presenter_ShopPicEdit;

    /**
     * Form presenter, created in initData; setFaceIcon guards against it still being null.
     */
    private GoodsPublishPresenter presenter;
    /**
     * Created only in setPriceUnit, so both unit rows depend on the presenter having called
     * setPriceUnit before they are tapped.
     */
    private PopupMenu popupMenu;
    /**
     * Replaced in setList and setCategory. The picture and camera results call
     * notifyDataSetChanged on it directly, so one of those methods must already have run.
     */
    private Adapter adapter;
    /**
     * The literal "null" string stands for no category. In onActivityResult, String.valueOf of a
     * missing select.type extra also yields "null", which resets to this state.
     */
    private String selectType = "null";


    /**
     * goodsId is unboxed by putInt, so it must not be null. editGoods is stored under
     * EXTRA_FROM_ADD, and every later add/edit branch reads it back from there.
     */
    public static GoodsPublishFragment newInstance(String jsonPic,
                                                   String jsonData, String jsonCategory, boolean editGoods, Integer goodsId) {
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_FROM_ADD, editGoods);
        args.putInt(EXTRA_ID, goodsId);
        args.putString(EXTRA_PIC, jsonPic);
        args.putString(EXTRA_DATA, jsonData);
        args.putString(EXTRA_CATEGORY, jsonCategory);
        GoodsPublishFragment fragment = new GoodsPublishFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflated layout for the form; ShowPop looks up its lyt_goods_publish root as the popup
     * anchor.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.goods_publish;
    }



    /**
     * A missing flag defaults to false, which gives the add_goods title.
     */
    @Override
    public String getTvBarTitle() {
        return !getArguments().getBoolean(EXTRA_FROM_ADD, false) ? ResUtile
                .X2RString(R.string.add_goods) :
                ResUtile.X2RString(R.string.edit_goods);
    }

    /**
     * Sets up click wiring and the photo source popup; the data-driven parts come later through
     * initData and the presenter callbacks.
     */
    @Override
    public void initView() {
        if (!getArguments().getBoolean(EXTRA_FROM_ADD, false)) {
            btnCommit.setText(ResUtile.X2RString(R.string.publish));
        } else {
            btnCommit.setText(ResUtile.X2RString(R.string.update));
        }
        btnCommit.setOnClickListener(this);
        btnPrivate.setOnClickListener(this);
        btnPublic.setOnClickListener(this);
        lytMore.setOnClickListener(this);
        imgPrice.setOnClickListener(this);
        llSampleSet.setOnClickListener(this);
        imgNegotiable.setOnClickListener(this);
        lytUnit.setOnClickListener(this);
        units_relayout.setOnClickListener(this);
        tx_priceface.setOnClickListener(this);
        img_price_relay.setOnClickListener(this);
        layout_goods_type.setOnClickListener(this);
        yesProvideSample.setOnClickListener(this);//表示法提供样品的时候呼出法问题
        noProvideSample.setOnClickListener(this);//表示法提供样品的时候隐藏法问题
        llPriceInventory.setOnClickListener(this);
        layout_face_talk.setOnClickListener(this);
        photoUtil = PhotoUtil.getInstance();
        // Gallery asks ShopPicEditPresenter to start selection, which comes back through
        // jumpToImgSelect. Camera stores tempUri first so the REQUEST_CAMERA result can fall back
        // to it when no url extra is returned.
        photoSelect = new
                PopPhotoSelect(context, new PopPhotoSelect.ItemSelectListener() {
            @Override
            public void onItemClick(PopPhotoSelect.Item item) {
                switch (item) {
                    case GALLERY:
                        presenter_ShopPicEdit.jumpToImgSelect();
                        break;
                    case CAMERA:
                        tempUri = photoUtil.getTempUri();
                        jumpToActForResult(photoUtil.takePicture(tempUri), REQUEST_CAMERA
                        );
                        break;
                }
                // The popup is dismissed after either choice so it does not stay over the form.
                if (photoSelect != null && photoSelect.isShowing()) {
                    photoSelect.dismiss();
                }
            }
        });

        // Tapping any placeholder tile (ADD or PHOTO_TYPE01 to 05) opens the photo source popup.
        // Tapping a real picture opens the browser at that grid position.
        gv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int
                    position, long id) {
                ImageMd md = adapter.getItem(position);
                if (TextUtils.isNotEmpty(md.getSdkPath()) && md.getSdkPath().equals(ImageMd.ADD)) {
                    ShowPop();
                } else {
                    if (TextUtils.isNotEmpty(md.getSdkPath()) && md.getSdkPath().equals(ImageMd.PHOTO_TYPE01)) {
                        ShowPop();
                    } else {
                        if (TextUtils.isNotEmpty(md.getSdkPath()) && md.getSdkPath().equals(ImageMd.PHOTO_TYPE02)) {
                            ShowPop();
                        } else {
                            if (TextUtils.isNotEmpty(md.getSdkPath()) && md.getSdkPath().equals(ImageMd.PHOTO_TYPE03)) {
                                ShowPop();
                            } else {
                                if (TextUtils.isNotEmpty(md.getSdkPath()) && md.getSdkPath().equals(ImageMd.PHOTO_TYPE04)) {
                                    ShowPop();
                                } else {
                                    if (TextUtils.isNotEmpty(md.getSdkPath()) && md.getSdkPath().equals(ImageMd.PHOTO_TYPE05)) {
                                        ShowPop();
                                    } else {
                                        // The grid position is passed as-is, so it indexes the
                                        // list including any placeholder tiles before it.
                                        presenter_ShopPicEdit.jumpToImgBrowser(position);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        // Registered with an empty body, so taps on this list do nothing.
        lstPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int
                    position, long id) {

            }
        });
    }


    /**
     * The photo popup is shown only after a category is chosen. While selectType is still the
     * "null" sentinel, a please_select_type message is shown instead.
     */
    void ShowPop() {
        if (!selectType.equals("null")) {
            photoSelect.showAtLocation(findViewById(R.id.lyt_goods_publish),
                    Gravity.BOTTOM, 0, 0);
        } else {
            showMessage(ResUtile.X2RString(R.string.please_select_type));
        }
    }

    /**
     * Horizontal picture list; initView gives it an item listener with an empty body.
     */
    @InjectView(id = R.id.lst_pics)
    private HorizontalListView lstPics;
    /**
     * Bottom popup built in initView with gallery and camera choices.
     */
    private PopPhotoSelect photoSelect;

    /**
     * Builds the form presenter from the picture and category arguments. In edit mode it also
     * copies the saved price setup into the presenter according to priceType; the picture
     * presenter is created last.
     */
    @Override
    public void initData() {
        presenter = new GoodsPublishPresenter(this, getArguments().getString
                (EXTRA_PIC), getArguments().getString(EXTRA_CATEGORY));
        if (TextUtils.isNotEmpty(getArguments().getString(EXTRA_CATEGORY))) {
            presenter.setCategory(getArguments().getString(EXTRA_CATEGORY));
        }
        String json = getArguments().getString(EXTRA_DATA);
        if (TextUtils.isNotEmpty(json)) {
            GoodsEditDetail detail =
                    JsonUtil.fromJson(json, GoodsEditDetail.class);
            // priceType 1 is priced per SKU, so stock is the sum of SKU stocks; for example, SKUs
            // holding 5 and 7 give setStocks(12). getProductSkuItems must be non-null here because
            // size() is called on it.
            if (1 == detail.getPriceType()) {
                int minmum = detail.getMinNum();
                presenter.setMiniMum(minmum);
                int stocks = 0;
                presenter.setProductSkuItems(detail.getProductSkuItems());
                for (int i = 0; i < detail.getProductSkuItems().size(); i++) {
                    stocks = stocks + detail.getProductSkuItems().get(i).getProductStock();
                }
                presenter.setStocks(stocks);
                presenter.setPriceType(1);
            } else {
                // priceType 2 or 0 takes the stored stock directly. Wholesale tiers are passed
                // only when the list is non-empty, and any other priceType leaves the presenter
                // untouched.
                if (2 == detail.getPriceType() || detail
                        .getPriceType() == 0) {
                    int stocks = detail.getStocks();
                    int minmum = detail.getMinNum();
                    presenter.setMiniMum(minmum);
                    if (CollectsUtil.isNotEmpty(detail.getWholesaleItems())) {
                        presenter.setWholesaleItems(detail.getWholesaleItems());
                    }
                    presenter.setPriceType(detail.getPriceType());
                    presenter.setStocks(stocks);
                }
            }
        }
        // Gets the raw detail JSON, which is null in add mode, and the goods id, with
        // HLConstant._ID when the argument is absent.
        presenter_ShopPicEdit = new ShopPicEditPresenter(context, this, json,
                getArguments().getInt(EXTRA_ID, HLConstant._ID));
    }

    /**
     * Two receivers: one closes the screen after a successful publish, and one drops a removed
     * picture by its url and refreshes the grid.
     */
    @Override
    public void initBroadReceiver() {
        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onFinish();
            }
        }, HLAction.PUBLISH_GOODS_SUCCESS);
        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String url = intent.getStringExtra(HLAction.REMOVE_PIC);
                if (TextUtils.isNotEmpty(url)) {
                    presenter_ShopPicEdit.removeImg(url);
                    // The adapter can still be null if no setList or setCategory has run yet, so
                    // the refresh is guarded.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }, HLAction.REMOVE_PIC);
    }

    /**
     * Required by IShopPicView; it does nothing here.
     */
    @Override
    public void jumpToCategory(Integer goodsId, List<ImageMd>
            ImageMds, GoodsEditDetail detail) {
    }

    /**
     * When ShopPicEditPresenter calls this back, the current pictures reach GoodsPublishPresenter
     * as JSON. btn_commit calls jumpToGoodsPublish just before onPublish for this reason.
     */
    @Override
    public void jumpToGoodsPublish(Integer goodsId, List<ImageMd>
            imageMds, GoodsEditDetail detail) {
        presenter.setImageMd(JsonUtil.toJson(imageMds));
    }

    /**
     * Passes the whole list as JSON plus the tapped index to the image browser; no result is
     * requested.
     */
    @Override
    public void jumpToImgBrowser(int position, List<ImageMd> ImageMds) {
        Bundle args = new Bundle();
        args.putString(ImageBrowserFragment.EXTRA_DATA, JsonUtil.toJson
                (ImageMds));
        args.putInt(ImageBrowserFragment.EXTRA_POSITION, position);
        jumpToAct(ImageBrowserActivity.class, args);
    }

    /**
     * Sends the current list and the HLConstant.numGoodsPic cap to the picker. The picked set
     * returns under REQUEST_PIC.
     */
    @Override
    public void jumpToImgSelect(List<ImageMd> ImageMds) {
        Bundle args = new Bundle();
        args.putString(ImageSelectFragment.EXTRA_DATA, JsonUtil.toJson
                (ImageMds));
        args.putInt(ImageSelectFragment.EXTRA_COUNT, HLConstant.numGoodsPic);
        jumpToActForResult(PicActivity.class, args, REQUEST_PIC);

    }

    /**
     * Empty here; the camera is launched from the photo popup instead.
     */
    @Override
    public void jumptoCameraAct(Bundle os, int RequstCode) {
    }

    /**
     * Required by IShopPicView; it does nothing here.
     */
    @Override
    public void finishShopPic(List<ImageMd> ImageMds) {
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void setProductIntro(String productIntro) {
        // Writes into the same edtDesc field that setDesc and getDesc use.
        edtDesc.setText(productIntro);
    }

    /**
     * Backing list handed to each new Adapter, so mutations followed by a new adapter or
     * notifyDataSetChanged show in the grid.
     */
    List<ImageMd> items = new ArrayList<ImageMd>();
    /**
     * Set once an inventory result arrives. From then on, ll_price_inventory reopens with the
     * presenter's cached detail instead of the original JSON.
     */
    boolean has_select = false;
    /**
     * Set once a non-empty category comes back. From then on, the category screen gets
     * presenter.getItem instead of the original data.
     */
    boolean has_category = false;

    /**
     * Adopts the presenter's list, forces the shoe_sole type in add mode, then pads or strips
     * placeholder tiles and keeps at most one trailing ADD tile before rebuilding the adapter.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public void setList(List<ImageMd> items02) {
        items = items02;
        // In add mode (flag false), the type is preset to the shoe_sole string, so the padded
        // layout below always applies there.
        if (!getArguments().getBoolean(EXTRA_FROM_ADD, false)) {
            selectType = ResUtile.X2RString(R.string.shoe_sole);
            tv_goods_type.setText(selectType);
            tv_goods_type.setTextColor(context.getResources().getColor(R
                    .color.color_222222));
        }

        Logger.d("setList-->", items02.size() + items02.toString());
        // Placeholders are appended in the order 01, 02, 05, 03, 04, skipping one from the front
        // for each entry already present. A list of 3 gets 05, 03 and 04 and ends at 6 entries;
        // sizes 0 and 6 or more get none.
        if (!selectType.equals("null") && selectType.equals(ResUtile
                .X2RString(R.string.shoe_sole))) {
            if (items.size() == 1) {
                items.add(new ImageMd(null, ImageMd.PHOTO_TYPE01));
                items.add(new ImageMd(null, ImageMd.PHOTO_TYPE02));
                items.add(new ImageMd(null, ImageMd.PHOTO_TYPE05));
                items.add(new ImageMd(null, ImageMd.PHOTO_TYPE03));
                items.add(new ImageMd(null, ImageMd.PHOTO_TYPE04));
            } else {
                if (items.size() == 2) {
                    items.add(new ImageMd(null, ImageMd.PHOTO_TYPE02));
                    items.add(new ImageMd(null, ImageMd.PHOTO_TYPE05));
                    items.add(new ImageMd(null, ImageMd.PHOTO_TYPE03));
                    items.add(new ImageMd(null, ImageMd.PHOTO_TYPE04));
                } else {
                    if (items.size() == 3) {
                        items.add(new ImageMd(null, ImageMd.PHOTO_TYPE05));
                        items.add(new ImageMd(null, ImageMd.PHOTO_TYPE03));
                        items.add(new ImageMd(null, ImageMd.PHOTO_TYPE04));
                    } else {
                        if (items.size() == 4) {
                            items.add(new ImageMd(null,
                                    ImageMd.PHOTO_TYPE03));
                            items.add(new ImageMd(null,
                                    ImageMd.PHOTO_TYPE04));
                        } else {
                            if (items.size() == 5) {
                                items.add(new ImageMd(null,
                                        ImageMd.PHOTO_TYPE04));
                            } else {
                                if (items.size() == 6) {
                                }
                            }
                        }
                    }
                }
            }
            // Any existing ADD tile is counted in the padding above; it is then removed and one
            // ADD is re-appended at the end if the size is below numGoodsPic. For example, one
            // photo pads to 6, and ADD is added only if 6 is under the cap.
            if (CollectsUtil.isNotEmpty(items)) {
                for (ImageMd md : items) {
                    if (md.getSdkPath() != null && md.getSdkPath().equals(ImageMd.ADD)) {
                        items.remove(md);
                        // Leaving the for-each right after remove is required; continuing to
                        // iterate a fail-fast list after removing from it would throw
                        // ConcurrentModificationException.
                        break;
                    }
                }
                if (items.size() < HLConstant.numGoodsPic) {
                    items.add(new ImageMd(null, ImageMd.ADD));
                }
            }
            adapter = new Adapter(context, items);
            gv_pic.setAdapter(adapter);
        } else {
            // Without shoe_sole, every ADD and PHOTO_TYPE entry is collected first and removed in
            // one removeAll, so the loop never changes the list it walks. An empty list gets no
            // ADD tile.
            if (CollectsUtil.isNotEmpty(items)) {
                List<ImageMd> delList = new ArrayList<ImageMd>();
                for (ImageMd md : items) {
                    if (TextUtils.isNotEmpty(md.getSdkPath()) && md.getSdkPath().equals(ImageMd.ADD)) {
                        delList.add(md);
                    }
                    if (TextUtils.isNotEmpty(md.getSdkPath()) && md.getSdkPath().equals(ImageMd.PHOTO_TYPE01)) {
                        delList.add(md);
                    }
                    if (TextUtils.isNotEmpty(md.getSdkPath()) && md.getSdkPath().equals(ImageMd.PHOTO_TYPE02)) {
                        delList.add(md);
                    }
                    if (TextUtils.isNotEmpty(md.getSdkPath()) && md.getSdkPath().equals(ImageMd.PHOTO_TYPE03)) {
                        delList.add(md);
                    }
                    if (TextUtils.isNotEmpty(md.getSdkPath()) && md.getSdkPath().equals(ImageMd.PHOTO_TYPE04)) {
                        delList.add(md);
                    }
                    if (TextUtils.isNotEmpty(md.getSdkPath()) && md.getSdkPath().equals(ImageMd.PHOTO_TYPE05)) {
                        delList.add(md);

                    }
                }
                items.removeAll(delList);
                // After stripping, a single ADD tile is appended if there is room under
                // numGoodsPic.
                if (items.size() < HLConstant.numGoodsPic) {
                    items.add(new ImageMd(null, ImageMd.ADD));
                }
            }
            adapter = new Adapter(context, items);
            gv_pic.setAdapter(adapter);
        }
    }

    /**
     * selectType becomes the text before the first "、"; for example "A、B" gives "A", and a name
     * without it is used whole. categoryName must be non-null, since split runs before the empty
     * check.
     */
    @Override
    public void setCategory(String categoryName) {
        selectType = categoryName.split("、")[0];
        tv_goods_type.setText(categoryName);
        Logger.d("setCategory-->", "selectType:" + selectType +
                "categoryName:" + categoryName);
        if (TextUtils.isNotEmpty(categoryName)) {
            tv_goods_type.setTextColor(context.getResources().getColor(R
                    .color.color_222222));
        } else {
            tv_goods_type.setTextColor(context.getResources().getColor(R
                    .color.color_999999));
        }
        // Same padding and stripping as setList, but applied to the current items field rather
        // than a list from the presenter.
        if (!selectType.equals("null") && selectType.equals(ResUtile
                .X2RString(R.string.shoe_sole))) {
            if (items.size() == 1) {
                items.add(new ImageMd(null, ImageMd.PHOTO_TYPE01));
                items.add(new ImageMd(null, ImageMd.PHOTO_TYPE02));
                items.add(new ImageMd(null, ImageMd.PHOTO_TYPE05));
                items.add(new ImageMd(null, ImageMd.PHOTO_TYPE03));
                items.add(new ImageMd(null, ImageMd.PHOTO_TYPE04));
            } else {
                if (items.size() == 2) {
                    items.add(new ImageMd(null, ImageMd.PHOTO_TYPE02));
                    items.add(new ImageMd(null, ImageMd.PHOTO_TYPE05));
                    items.add(new ImageMd(null, ImageMd.PHOTO_TYPE03));
                    items.add(new ImageMd(null, ImageMd.PHOTO_TYPE04));
                } else {
                    if (items.size() == 3) {
                        items.add(new ImageMd(null, ImageMd.PHOTO_TYPE05));
                        items.add(new ImageMd(null, ImageMd.PHOTO_TYPE03));
                        items.add(new ImageMd(null, ImageMd.PHOTO_TYPE04));
                    } else {
                        if (items.size() == 4) {
                            items.add(new ImageMd(null,
                                    ImageMd.PHOTO_TYPE03));
                            items.add(new ImageMd(null,
                                    ImageMd.PHOTO_TYPE04));
                        } else {
                            if (items.size() == 5) {
                                items.add(new ImageMd(null,
                                        ImageMd.PHOTO_TYPE04));
                            } else {
                                if (items.size() == 6) {
                                }
                            }
                        }
                    }
                }
            }
            // The first ADD tile is dropped (the break avoids iterating after removal) and one is
            // re-added at the end while under numGoodsPic.
            if (CollectsUtil.isNotEmpty(items)) {
                for (ImageMd md : items) {
                    if (md.getSdkPath() != null && md.getSdkPath().equals(ImageMd.ADD)) {
                        items.remove(md);
                        break;
                    }
                }
                if (items.size() < HLConstant.numGoodsPic) {
                    items.add(new ImageMd(null, ImageMd.ADD));
                }
            }
            adapter = new Adapter(context, items);
            gv_pic.setAdapter(adapter);
        } else {
            // Non-shoe_sole categories lose every placeholder tile; only one ADD is put back, and
            // only when the list was non-empty.
            if (CollectsUtil.isNotEmpty(items)) {
                List<ImageMd> delList = new ArrayList<ImageMd>();
                for (ImageMd md : items) {
                    if (TextUtils.isNotEmpty(md.getSdkPath()) && md.getSdkPath().equals(ImageMd.ADD)) {
                        delList.add(md);
                    }
                    if (TextUtils.isNotEmpty(md.getSdkPath()) && md.getSdkPath().equals(ImageMd.PHOTO_TYPE01)) {
                        delList.add(md);
                    }
                    if (TextUtils.isNotEmpty(md.getSdkPath()) && md.getSdkPath().equals(ImageMd.PHOTO_TYPE02)) {
                        delList.add(md);
                    }
                    if (TextUtils.isNotEmpty(md.getSdkPath()) && md.getSdkPath().equals(ImageMd.PHOTO_TYPE03)) {
                        delList.add(md);
                    }
                    if (TextUtils.isNotEmpty(md.getSdkPath()) && md.getSdkPath().equals(ImageMd.PHOTO_TYPE04)) {
                        delList.add(md);
                    }
                    if (TextUtils.isNotEmpty(md.getSdkPath()) && md.getSdkPath().equals(ImageMd.PHOTO_TYPE05)) {
                        delList.add(md);

                    }
                }
                items.removeAll(delList);
                if (items.size() < HLConstant.numGoodsPic) {
                    items.add(new ImageMd(null, ImageMd.ADD));
                }
            }
            adapter = new Adapter(context, items);
            gv_pic.setAdapter(adapter);
        }
    }

    /**
     * Required by IGoodsPublishView; it does nothing here.
     */
    @Override
    public void setCategoryId(int categoryId) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Cancelled results are ignored, so fields such as selectType and has_select are left
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CATEGORY:
                    // A blank category leaves has_category untouched and only greys the label.
                    // selectType is overwritten before this check either way.
                    String category = data.getStringExtra("CategoryAddGoodsFragment.out");
                    selectType = String.valueOf(data.getStringExtra("select.type"));
                    if (TextUtils.isNotEmpty(category)) {
                        has_category = true;
                        tv_goods_type.setTextColor(context.getResources().getColor(R.color.color_222222));
                        presenter.setCategory(category);
                    } else {
                        tv_goods_type.setTextColor(context.getResources().getColor(R.color.color_999999));
                    }
                    break;
                // Adds the picked images, then trims placeholder tiles so that each real picture
                // takes one slot, and finally moves the remaining placeholders behind the real
                // pictures.
                case REQUEST_PIC: {
                    String json = data.getStringExtra(ImageSelectFragment.OUT_DATA);
                    List<ImageMd> ret = JsonUtil.fromJsonList(json, ImageMd.class);
                    if (CollectsUtil.isNotEmpty(ret)) {
                        presenter_ShopPicEdit.addImg(ret);
                    }
                    List<ImageMd> ret02 = presenter_ShopPicEdit.getMds();
                    // Counting starts at 1 and adds one per PHOTO_TYPE entry, so ret02.size() -
                    // count02 is the non-placeholder entries minus one. For example, 3 photos, ADD
                    // and 5 placeholders give 9 - 6 = 3.
                    int count02 = 1;
                    int i;
                    for (i = 0; i < ret02.size(); i++
                            ) {
                        if (TextUtils.isNotEmpty(ret02.get(i).getSdkPath())) {
                            if (ret02.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE01)) {
                                count02 = count02 + 1;
                            }
                            if (ret02.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE02)) {
                                count02 = count02 + 1;
                            }
                            if (ret02.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE03)) {
                                count02 = count02 + 1;
                            }
                            if (ret02.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE04)) {
                                count02 = count02 + 1;
                            }
                            if (ret02.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE05)) {
                                count02 = count02 + 1;
                            }
                        }
                    }
                    // Placeholders are removed in the same order setList appends them: 01, 02, 05,
                    // 03, 04. A difference of 3 removes 01, 02 and 05, and 5 or more removes all
                    // five.
                    if (ret02.size() - count02 > 0) {
                        if (ret02.size() - count02 == 1) {
                            presenter_ShopPicEdit.removeImg(ImageMd.PHOTO_TYPE01);
                        }
                        if (ret02.size() - count02 == 2) {
                            presenter_ShopPicEdit.removeImg(ImageMd.PHOTO_TYPE01);
                            presenter_ShopPicEdit.removeImg(ImageMd.PHOTO_TYPE02);
                        }
                        if (ret02.size() - count02 == 3) {
                            presenter_ShopPicEdit.removeImg(ImageMd.PHOTO_TYPE01);
                            presenter_ShopPicEdit.removeImg(ImageMd.PHOTO_TYPE02);
                            presenter_ShopPicEdit.removeImg(ImageMd.PHOTO_TYPE05);
                        }
                        if (ret02.size() - count02 == 4) {
                            presenter_ShopPicEdit.removeImg(ImageMd.PHOTO_TYPE01);
                            presenter_ShopPicEdit.removeImg(ImageMd.PHOTO_TYPE02);
                            presenter_ShopPicEdit.removeImg(ImageMd.PHOTO_TYPE05);
                            presenter_ShopPicEdit.removeImg(ImageMd.PHOTO_TYPE03);
                        }
                        if (ret02.size() - count02 == 5 || ret02.size() - count02 > 5) {
                            presenter_ShopPicEdit.removeImg(ImageMd.PHOTO_TYPE01);
                            presenter_ShopPicEdit.removeImg(ImageMd.PHOTO_TYPE02);
                            presenter_ShopPicEdit.removeImg(ImageMd.PHOTO_TYPE05);
                            presenter_ShopPicEdit.removeImg(ImageMd.PHOTO_TYPE03);
                            presenter_ShopPicEdit.removeImg(ImageMd.PHOTO_TYPE04);
                        }
                    }
                    // Fresh copies of the remaining markers are taken in their current order, all
                    // markers are removed, and then the copies are added back. The trailing addImg
                    // therefore places them after the other entries.
                    List<ImageMd> lqj01 = presenter_ShopPicEdit.getMds();
                    List<ImageMd> lqj02 = new ArrayList<ImageMd>();
                    for (i = 0; i < lqj01.size(); i++
                            ) {
                        if (TextUtils.isNotEmpty(lqj01.get(i).getSdkPath())) {
                            if (lqj01.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE01)) {
                                lqj02.add(new ImageMd(null, ImageMd.PHOTO_TYPE01));
                            }
                            if (lqj01.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE02)) {
                                lqj02.add(new ImageMd(null, ImageMd.PHOTO_TYPE02));
                            }
                            if (lqj01.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE03)) {
                                lqj02.add(new ImageMd(null, ImageMd.PHOTO_TYPE03));
                            }
                            if (lqj01.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE04)) {
                                lqj02.add(new ImageMd(null, ImageMd.PHOTO_TYPE04));
                            }
                            if (lqj01.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE05)) {
                                lqj02.add(new ImageMd(null, ImageMd.PHOTO_TYPE05));
                            }
                        }
                    }
                    presenter_ShopPicEdit.removeImg(ImageMd.PHOTO_TYPE01);
                    presenter_ShopPicEdit.removeImg(ImageMd.PHOTO_TYPE02);
                    presenter_ShopPicEdit.removeImg(ImageMd.PHOTO_TYPE03);
                    presenter_ShopPicEdit.removeImg(ImageMd.PHOTO_TYPE04);
                    presenter_ShopPicEdit.removeImg(ImageMd.PHOTO_TYPE05);
                    presenter_ShopPicEdit.addImg(lqj02);

                    // The grid is refreshed through the existing adapter, so this relies on
                    // setList or setCategory having created it.
                    adapter.notifyDataSetChanged();
                    break;
                }
                // Unlike REQUEST_PIC, counting starts at 0 and is done before the new photo is
                // added. For example, ADD plus 5 placeholders gives 6 - 5 = 1, which removes
                // PHOTO_TYPE01 to make room for the shot.
                case REQUEST_CAMERA:
                    List<ImageMd> ret03 = presenter_ShopPicEdit.getMds();
                    int count03 = 0;
                    int i2;
                    for (i2 = 0; i2 < ret03.size(); i2++
                            ) {
                        if (TextUtils.isNotEmpty(ret03.get(i2).getSdkPath())) {
                            if (ret03.get(i2).getSdkPath().equals(ImageMd.PHOTO_TYPE01)) {
                                count03 = count03 + 1;
                            }
                            if (ret03.get(i2).getSdkPath().equals(ImageMd.PHOTO_TYPE02)) {
                                count03 = count03 + 1;
                            }
                            if (ret03.get(i2).getSdkPath().equals(ImageMd.PHOTO_TYPE03)) {
                                count03 = count03 + 1;
                            }
                            if (ret03.get(i2).getSdkPath().equals(ImageMd.PHOTO_TYPE04)) {
                                count03 = count03 + 1;
                            }
                            if (ret03.get(i2).getSdkPath().equals(ImageMd.PHOTO_TYPE05)) {
                                count03 = count03 + 1;
                            }
                        }
                    }
                    if (ret03.size() - count03 > 0) {
                        if (ret03.size() - count03 == 1) {
                            presenter_ShopPicEdit.removeImg(ImageMd.PHOTO_TYPE01);
                        }
                        if (ret03.size() - count03 == 2) {
                            presenter_ShopPicEdit.removeImg(ImageMd.PHOTO_TYPE01);
                            presenter_ShopPicEdit.removeImg(ImageMd.PHOTO_TYPE02);
                        }
                        if (ret03.size() - count03 == 3) {
                            presenter_ShopPicEdit.removeImg(ImageMd.PHOTO_TYPE01);
                            presenter_ShopPicEdit.removeImg(ImageMd.PHOTO_TYPE02);
                            presenter_ShopPicEdit.removeImg(ImageMd.PHOTO_TYPE05);
                        }
                        if (ret03.size() - count03 == 4) {
                            presenter_ShopPicEdit.removeImg(ImageMd.PHOTO_TYPE01);
                            presenter_ShopPicEdit.removeImg(ImageMd.PHOTO_TYPE02);
                            presenter_ShopPicEdit.removeImg(ImageMd.PHOTO_TYPE05);
                            presenter_ShopPicEdit.removeImg(ImageMd.PHOTO_TYPE03);
                        }
                        if (ret03.size() - count03 == 5 || ret03.size() - count03 > 5) {
                            presenter_ShopPicEdit.removeImg(ImageMd.PHOTO_TYPE01);
                            presenter_ShopPicEdit.removeImg(ImageMd.PHOTO_TYPE02);
                            presenter_ShopPicEdit.removeImg(ImageMd.PHOTO_TYPE05);
                            presenter_ShopPicEdit.removeImg(ImageMd.PHOTO_TYPE03);
                            presenter_ShopPicEdit.removeImg(ImageMd.PHOTO_TYPE04);
                        }
                    }
                    // A url returned by the camera screen wins; otherwise the tempUri saved when
                    // the camera was launched is used. data may be null here.
                    String url = null;
                    if (data != null) {
                        url = data.getStringExtra("camerafragment.url");
                    }
                    if (TextUtils.isNotEmpty(url)) {
                        presenter_ShopPicEdit.addImg(url);
                    } else {
                        presenter_ShopPicEdit.addImg(tempUri.toString());
                    }
                    // As in REQUEST_PIC, the leftover placeholders are rebuilt and re-added after
                    // the new photo, and the grid is redrawn.
                    List<ImageMd> lqj0101 = presenter_ShopPicEdit.getMds();
                    List<ImageMd> lqj0202 = new ArrayList<ImageMd>();
                    for (i2 = 0; i2 < lqj0101.size(); i2++
                            ) {
                        if (TextUtils.isNotEmpty(lqj0101.get(i2).getSdkPath())) {
                            if (lqj0101.get(i2).getSdkPath().equals(ImageMd.PHOTO_TYPE01)) {
                                lqj0202.add(new ImageMd(null, ImageMd.PHOTO_TYPE01));
                            }
                            if (lqj0101.get(i2).getSdkPath().equals(ImageMd.PHOTO_TYPE02)) {
                                lqj0202.add(new ImageMd(null, ImageMd.PHOTO_TYPE02));
                            }
                            if (lqj0101.get(i2).getSdkPath().equals(ImageMd.PHOTO_TYPE03)) {
                                lqj0202.add(new ImageMd(null, ImageMd.PHOTO_TYPE03));
                            }
                            if (lqj0101.get(i2).getSdkPath().equals(ImageMd.PHOTO_TYPE04)) {
                                lqj0202.add(new ImageMd(null, ImageMd.PHOTO_TYPE04));
                            }
                            if (lqj0101.get(i2).getSdkPath().equals(ImageMd.PHOTO_TYPE05)) {
                                lqj0202.add(new ImageMd(null, ImageMd.PHOTO_TYPE05));
                            }
                        }
                    }
                    presenter_ShopPicEdit.removeImg(ImageMd.PHOTO_TYPE01);
                    presenter_ShopPicEdit.removeImg(ImageMd.PHOTO_TYPE02);
                    presenter_ShopPicEdit.removeImg(ImageMd.PHOTO_TYPE03);
                    presenter_ShopPicEdit.removeImg(ImageMd.PHOTO_TYPE04);
                    presenter_ShopPicEdit.removeImg(ImageMd.PHOTO_TYPE05);
                    presenter_ShopPicEdit.addImg(lqj0202);
                    adapter.notifyDataSetChanged();
                    break;
                // The returned type string decides the pricing mode: a match with
                // according_product_num means wholesale tiers (priceType 2), and anything else
                // means per-SKU pricing (priceType 1). The data for the other mode is cleared in
                // both branches.
                case REQUEST_INVENTORY:
                    if (data != null) {
                        has_select = true;
                        String json = data.getStringExtra("norme.color.size");
                        String type = data.getStringExtra("provice.inventory.type");
                        if (context.getString(R.string.according_product_num).equals(type)) {
                            int stocks = data.getIntExtra("stocks", 0);
                            String priceUnit = data.getStringExtra("priceUnit");
                            presenter.setWholesaleItems(JsonUtil.fromJsonList(json, Wholesale.class));
                            presenter.setPriceType(2);
                            presenter.setStocks(stocks);
                            presenter.setPriceUnit(priceUnit);
                            //清除单品型的所有数据
                            List<PropductSku> propductSkuList = new ArrayList<PropductSku>();
                            presenter.setProductSkuItems(propductSkuList);
                            List<Wholesale> wholesaleArrayList = JsonUtil.fromJsonList(json, Wholesale.class);
                            // The minimum order is the first tier's product count, so the tier
                            // list must hold at least one entry.
                            presenter.setMiniMum(wholesaleArrayList.get(0).getProductNum());
                            double productPrice = wholesaleArrayList.get(0).getWholesalePrice();
                            // Each tier is compared with the next, and the next tier's price is
                            // taken whenever it is lower. The result is the later price of the
                            // last drop, or tier 0's price if none drops; for example, 10, 8, 9
                            // gives 8.
                            for (int i = 0; i < wholesaleArrayList.size(); i++) {
                                if ((i + 1) != wholesaleArrayList.size()) {
                                    if (wholesaleArrayList.get(i + 1).getWholesalePrice() < wholesaleArrayList.get(i).getWholesalePrice()) {
                                        productPrice = wholesaleArrayList.get(i + 1).getWholesalePrice();
                                    }
                                }
                            }
                            presenter.setPrice("" + productPrice);
                        } else {
                            // The minimum is applied only when present. Integer.parseInt throws
                            // NumberFormatException on non-numeric text.
                            String minmum = data.getStringExtra("minimum_order_quantity");
                            if (TextUtils.isNotEmpty(minmum)) {
                                presenter.setMiniMum(Integer.parseInt(minmum));
                            }

                            List<PropductSku> propductSkuList = JsonUtil.fromJsonList(json, PropductSku.class);
                            presenter.setProductSkuItems(propductSkuList);
                            int stocks = 0;
                            // Stock is the sum over SKUs; for example, 4, 6 and 10 give 20.
                            for (int i = 0; i < propductSkuList.size(); i++) {
                                stocks = stocks + propductSkuList.get(i).getProductStock();
                            }
                            presenter.setStocks(stocks);
                            presenter.setPriceType(1);
                            //清除多级型的所有数据
                            List<Wholesale> wholesaleArrayList = new ArrayList<Wholesale>();
                            presenter.setWholesaleItems(wholesaleArrayList);
                            // The lowest SKU price is shown. It needs at least
                            // one SKU, and the unit shown is the first SKU's unit.
                            double productPrice = propductSkuList.get(0).getProductPrice();
                            // Each step compares SKU i+1 with the running value, and the guard
                            // skips the last index, so every SKU after the first is checked once.
                            // For example, 12, 9 and 15 give 9.
                            for (int i = 0; i < propductSkuList.size(); i++) {
                                if ((i + 1) != propductSkuList.size()) {
                                    if (propductSkuList.get(i + 1).getProductPrice() < productPrice) {
                                        productPrice = propductSkuList.get(i + 1).getProductPrice();
                                    }
                                }
                            }
                            presenter.setPrice("" + productPrice);
                            presenter.setPriceUnit(propductSkuList.get(0).getProductUnit());
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 1 shows the sample price row and 0 hides it; any other value leaves both icons and the row
     * as they are.
     */
    @Override
    public void setIsSample(int isSample) {
        if (1 == isSample) {
            ivYes.setImageResource(R.mipmap.ic_select_down);
            ivNot.setImageResource(R.mipmap.ic_select_up);
            sample_price_linlayout.setVisibility(View.VISIBLE);
        }
        if (isSample == 0) {
            ivYes.setImageResource(R.mipmap.ic_select_up);
            ivNot.setImageResource(R.mipmap.ic_select_down);
            sample_price_linlayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only the layout_face_talk click writes this field; the parameter of the same name in
     * setFaceIcon shadows it there.
     */
    boolean hasCheckFace = false;//面对面的标记变量


    /**
     * 面对面的状态切换*
     */

    @Override
    public void setFaceIconView(int priceType) {
        if (priceType == 0) {
            setFaceIcon(true);
        } else {
            setFaceIcon(false);
        }
    }

    /**
     * While face-to-face is checked, the inventory row is disabled and greyed and the face text is
     * dark; unchecking reverses all three. The presenter may still be null if this runs before
     * initData.
     */
    void setFaceIcon(boolean hasCheckFace) {
        if (hasCheckFace) {
            face_icon.setImageResource(R.mipmap.dagou_down);
            llPriceInventory.setEnabled(false);
            tv_set.setTextColor(Color.parseColor("#999999"));
            face_tv.setTextColor(Color.parseColor("#222222"));
        } else {
            face_icon.setImageResource(R.mipmap.dagou_up);
            llPriceInventory.setEnabled(true);
            tv_set.setTextColor(Color.parseColor("#222222"));
            face_tv.setTextColor(Color.parseColor("#999999"));
        }
        if (presenter != null) {
            presenter.setHasCheckFace(hasCheckFace);
        }
    }

    @Override
    public void onClick(View v) {
        // A fresh Bundle is made per click and filled only by the branches that launch a screen.
        Bundle args = new Bundle();
        switch (v.getId()) {
            case R.id.layout_face_talk:
                hasCheckFace = !hasCheckFace;
                setFaceIcon(hasCheckFace);
                break;
            case R.id.lyt_more:
                if (lytDesc.getVisibility() == View.GONE) {
                    lytDesc.setVisibility(View.VISIBLE);
                } else {
                    lytDesc.setVisibility(View.GONE);
                }
                break;
            // Pictures are pushed into the form presenter first so that onPublish sees them.
            case R.id.btn_commit:
                presenter_ShopPicEdit.jumpToGoodsPublish();
                presenter.onPublish(context);
                break;
            /**
             * 商品分类*
             */
            case R.id.layout_goods_type:
                // Edit mode with no new category sends the original detail JSON with goods_type
                // 13. Once a category has been picked, the presenter's item is sent with 12. Add
                // mode sends 6 with goods_add true.
                if (getArguments().getBoolean(EXTRA_FROM_ADD, false) && !has_category) {
                    args.putString("CategoryAddGoodsFragment.data", getArguments().getString(EXTRA_DATA));
                    args.putInt("CategoryAddGoodsFragment.goods_type", 13);
                    args.putBoolean("CategoryAddGoodsFragment.goods_add", false);
                    jumpToActForResult(CategoryAddGoodsActivity.class, args, REQUEST_CATEGORY);
                } else {
                    if (has_category) {
                        args.putString("CategoryAddGoodsFragment.data", JsonUtil.toJson(presenter.getItem()));
                        args.putInt("CategoryAddGoodsFragment.goods_type", 12);
                        args.putBoolean("CategoryAddGoodsFragment.goods_add", false);
                        jumpToActForResult(CategoryAddGoodsActivity.class, args, REQUEST_CATEGORY);
                    } else {
                        args.putInt("CategoryAddGoodsFragment.goods_type", 6);
                        args.putBoolean("CategoryAddGoodsFragment.goods_add", true);
                        jumpToActForResult(CategoryAddGoodsActivity.class, args, REQUEST_CATEGORY);
                    }
                }
                break;
            /**
             * 跳转到规格和库存设置*
             */
            case R.id.ll_price_inventory:
                // In edit mode, the first visit sends the original detail JSON. After any
                // inventory result, the presenter's cached detail is sent. Without either, a
                // categoryId of 0 blocks the jump with a message.
                if (TextUtils.isNotEmpty(getArguments().getString(EXTRA_DATA)) && !has_select) {
                    args.putString("Data.Inventory.Set", getArguments().getString(EXTRA_DATA));
                    args.putInt("price.inventory.set", presenter.getCategoryId());
                    jumpToActForResult(PriceInventoryActivity.class, args, REQUEST_INVENTORY);
                } else {
                    if (has_select) {
                        //跳转已经选择过的
                        GoodsEditDetail detail_cache = new GoodsEditDetail();
                        args.putString("Data.Inventory.Set", JsonUtil.toJson
                                (presenter.setDetailCache(detail_cache)));
                        args.putInt("price.inventory.set", presenter.getCategoryId());
                        jumpToActForResult(PriceInventoryActivity.class, args, REQUEST_INVENTORY);
                    } else {
                        Bundle bundle = new Bundle();
                        if (presenter.getCategoryId() == 0) {
                            showMessage("请选择类型");
                        } else {
                            bundle.putInt("price.inventory.set", presenter.getCategoryId());

                            jumpToActForResult(PriceInventoryActivity.class, bundle, REQUEST_INVENTORY);
                        }
                    }
                }
                break;
            /**
             * 点击设置面议*
             */
            case R.id.img_negotiable:
            case R.id.tx_priceface:
                // Only the input is disabled; getPrice still returns whatever text remains in it.
                edtPrice.setEnabled(false);
                imgNegotiable.setImageResource(R.mipmap.ic_select_down);
                imgPrice.setImageResource(R.mipmap.ic_select_up);
                break;
            /**
             * 点击设置价格*
             */
            case R.id.img_price_relay:
            case R.id.img_price:
                edtPrice.setEnabled(true);
                imgPrice.setImageResource(R.mipmap.ic_select_down);
                imgNegotiable.setImageResource(R.mipmap.ic_select_up);
                break;
            /**
             * 点击选择单位*
             */
            case R.id.lyt_units:
                // The keyboard is closed before the popup opens, and the popup is shifted 750
                // pixels right of the anchor. popupMenu exists only after setPriceUnit.
                WindowInput.closeKeyboard(lytUnit, activity);
                popupMenu.showAsDropDown(lytUnit, 750, 0);
                imgComdown.setImageResource(R.mipmap.ic_com_up);
                break;
            /**
             * 选择提供样品*
             */
            case R.id.yes_provide_sample:
            case R.id.iv_yes:
                // Records the choice in the presenter and draws the same state that setIsSample(1)
                // would.
                presenter.setIsSample(1);
                ivYes.setImageResource(R.mipmap.ic_select_down);
                ivNot.setImageResource(R.mipmap.ic_select_up);
                sample_price_linlayout.setVisibility(View.VISIBLE);
                break;
            /** 选择不提供样品这情况下隐藏掉和兰*/
            case R.id.no_provide_sample:
            case R.id.iv_not:
                // Records the choice in the presenter and draws the same state that setIsSample(0)
                // would.
                presenter.setIsSample(0);
                ivYes.setImageResource(R.mipmap.ic_select_up);
                ivNot.setImageResource(R.mipmap.ic_select_down);
                sample_price_linlayout.setVisibility(View.GONE);
                break;
            /** 跳转到样品设置*/
            case R.id.ll_sample_set:
                // Launched without a request code, so nothing comes back to onActivityResult.
                startActivity(new Intent(getActivity(), SampleSetActivity
                        .class));
                break;

            /**
             * 点击单位*
             */
            case R.id.units_relayout:
                WindowInput.closeKeyboard(units_relayout, activity);
                // Same popup as lyt_units, but it flips the sample arrow, which onDismiss later
                // resets.
                popupMenu.showAsDropDown(units_relayout, 750, 0);
                img_com_down_sample.setImageResource(R.mipmap.ic_com_up);
                break;
            /**
             * 点击发布*
             */
            case R.id.btn_public:
                // This only records the choice in the presenter; the button colours change when
                // setAuthority is called.
                presenter.setAuthority(1);
                break;
            /**
             * 点击仓库*
             */
            case R.id.btn_private:
                presenter.setAuthority(0);
                break;
        }
    }


    /**
     * 获取和设置样品价格*
     */

    @Override
    public Double getSamplePrice() {
        // Blank input yields null rather than 0. Non-numeric text makes parseDouble throw; for
        // example, "1.5" returns 1.5.
        return TextUtils.isNotEmpty(publish_samplePrice_tv.getText().toString()
                .trim()) ?
                Double.parseDouble(publish_samplePrice_tv.getText().toString()
                        .trim()) : null;
    }

    @Override
    public void setSamplePrice(double samplePrice) {

        // String concatenation prints the double form, so 12 shows as "12.0".
        publish_samplePrice_tv.setText("" + samplePrice);
    }

    @Override
    public void setModel(String model) {
        edtModel.setText(model);
    }

    @Override
    public String getModel() {
        return edtModel.getText().toString().trim();
    }

    @Override
    public void setPrice(String price) {
        // A valid amount fills the field and performs a click on imgPrice to enter fixed-price
        // mode; otherwise negotiable mode is clicked. Both go through the onClick wiring that
        // initView sets up.
        if (MoneyUtil.parseMoney(price)) {
            edtPrice.setText(price);
            imgPrice.performClick();
        } else {
            imgNegotiable.performClick();
        }
    }


    @Override
    public String getPrice() {
        // Blank input reports "0".
        String price = "0";
        if (TextUtils.isNotEmpty(edtPrice.getText().toString().trim())) {
            price = edtPrice.getText().toString().trim();
        }
        return price;
    }

    /**
     * Collects the unit names, shows priceUnit or else the first unit name, and rebuilds popupMenu
     * on every call.
     */
    @Override
    public void setPriceUnit(String priceUnit, List<Unit> units) {
        List<String> uts = new ArrayList<String>();
        if (CollectsUtil.isNotEmpty(units)) {
            for (Unit unit : units) {
                uts.add(unit.getUnitName());
            }
        }
        if (TextUtils.isNotEmpty(priceUnit)) {
            if (priceUnit.contains(ResUtile.X2RString(R.string.yuan))) {
                unit_tv.setText(priceUnit);
            } else {
                unit_tv.setText(priceUnit);
            }
        } else {
            if (CollectsUtil.isNotEmpty(uts)) {
                unit_tv.setText(uts.get(0));
            }
        }
        // Dismissing the popup resets only the sample row's arrow.
        popupMenu = new PopupMenu(context, uts) {
            @Override
            public void onDismiss() {
                img_com_down_sample.setImageResource(R.mipmap.ic_com_down);
            }
        };
        popupMenu.setMenuClickListener(new PopupMenu.OnMenuClickListener() {
            @Override
            public void onMenuClick(String unit) {
                // A chosen unit updates both the label and the presenter.
                unit_tv.setText(unit);
                presenter.setPriceUnit(unit);
            }
        });
    }

    @Override
    public String getPriceUnit() {
        Logger.d("getPriceUnit", "" + unit_tv.getText().toString());
        // The first two characters of the label are dropped, so a five-character label returns its
        // last three. The label must hold at least two characters, or substring throws
        // StringIndexOutOfBoundsException.
        return unit_tv.getText().toString().substring(2, unit_tv.getText()
                .toString().length());
    }


    @Override
    public void setAuthority(int authority) {
        // 0 highlights the private button and 1 the public one; any other value leaves both
        // unchanged.
        switch (authority) {
            case 0:
                btnPrivate.setTextColor(getResources().getColor(R.color.white));
                btnPublic.setTextColor(getResources().getColor(R.color
                        .text_light));

                btnPrivate.setBackgroundResource(R.drawable.bg_radius_5_red);
                btnPublic.setBackgroundResource(R.drawable
                        .bg_border_1_radius_3_white);
                break;
            case 1:
                btnPrivate.setTextColor(getResources().getColor(R.color
                        .text_light));
                btnPublic.setTextColor(getResources().getColor(R.color.white));

                btnPrivate.setBackgroundResource(R.drawable
                        .bg_border_1_radius_3_white);
                btnPublic.setBackgroundResource(R.drawable.bg_radius_5_red);
                break;
        }
    }

    @Override
    public void setDesc(String desc) {
        edtDesc.setText(desc);
    }

    @Override
    public String getDesc() {
        return edtDesc.getText().toString().trim();
    }

    @Override
    public void onPublishSuccess() {
        // Sends the publish broadcast, opens the success screen with empty args, and then closes
        // this screen.
        context.sendBroadcast(HLIntent.publishGoods());
        Class<GoodsPublishSuccessActivity> c =
                GoodsPublishSuccessActivity.class;
        Bundle args = new Bundle();
        jumpToAct(c, args);
        onFinish();
    }

    @Override
    public String getproductName() {
        String s = "";
        // Any exception while reading the field yields an empty title.
        try {
            s = edtTitle.getText().toString().trim();
        } catch (Exception e) {
        }
        return s;
    }

    @Override
    public void setproductName(String productName) {
        edtTitle.setText(productName);
    }

    /**
     * Draws picture tiles sized to one third of the usable width. Each marker string gets its own
     * placeholder drawable, and other entries load a photo.
     */
    private class Adapter extends BaseArrayAdapter<ImageMd> {

        public Adapter(Context context, List<ImageMd> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A new view is inflated on every call and the recycled one is ignored, so each tile
            // starts from the layout's default visibilities.
            view = inflater.inflate(R.layout.item_image1_goods_publish,
                    null);
            CubeImageView imageView = (CubeImageView) view.findViewById(R
                    .id.img_head);
            ImageView add_goods_item_imag = (ImageView) view.findViewById(R
                    .id.add_goods_item_imag);
            LinearLayout lytPic = (LinearLayout) view.findViewById(R.id
                    .lyt_pic);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The tile side is (screenWidth - 60dp) / 3. For example, at 1080 px and density 3,
            // 60dp is 180 px, so (1080 - 180) / 3 = 300 px.
            int width = (screenWidth - DipUtil.dip2px(context, 60.0F)) / 3;
            imageView.getLayoutParams().width = width;
            imageView.getLayoutParams().height = width;
            lytPic.getLayoutParams().height = width;
            lytPic.getLayoutParams().width = width;
            ImageMd md = getItem(position);
            if (TextUtils.isNotEmpty(md.getSdkPath())) {
                if (md.getSdkPath().equals(ImageMd.ADD)) {
                    // ADD hides the photo and shows the add icon panel. The PHOTO_TYPE branches
                    // below do not touch lytPic and rely on the freshly inflated default.
                    imageView.setVisibility(View.GONE);
                    add_goods_item_imag.setImageResource(R.mipmap
                            .add_goods_add);
                    lytPic.setVisibility(View.VISIBLE);
                } else {
                    // The marker-to-drawable mapping is not in matching order: 01 uses
                    // add_goods_03, 02 uses add_goods_01 and 03 uses add_goods_02, while 04 and 05
                    // match.
                    if (md.getSdkPath().equals(ImageMd.PHOTO_TYPE01)) {
                        imageView.setVisibility(View.GONE);
                        add_goods_item_imag.setImageResource(R.mipmap
                                .add_goods_03);
                    } else {
                        if (md.getSdkPath().equals(ImageMd.PHOTO_TYPE02)) {
                            imageView.setVisibility(View.GONE);
                            add_goods_item_imag.setImageResource(R
                                    .mipmap.add_goods_01);
                        } else {
                            if (md.getSdkPath().equals(ImageMd
                                    .PHOTO_TYPE03)) {
                                imageView.setVisibility(View.GONE);
                                add_goods_item_imag.setImageResource
                                        (R.mipmap.add_goods_02);
                            } else {
                                if (md.getSdkPath().equals
                                        (ImageMd.PHOTO_TYPE04))
                                {
                                    imageView.setVisibility(View
                                            .GONE);
                                    add_goods_item_imag
                                            .setImageResource(R
                                                    .mipmap
                                                    .add_goods_04);
                                } else {
                                    if (md.getSdkPath().equals
                                            (ImageMd.PHOTO_TYPE05))
                                    {
                                        imageView.setVisibility
                                                (View.GONE);
                                        add_goods_item_imag
                                                .setImageResource(R
                                                        .mipmap
                                                        .add_goods_05);
                                    } else {
                                        // Any other sdkPath is treated as a local photo; the panel
                                        // is hidden and the logo is shown while loading and on
                                        // failure.
                                        imageView.setVisibility
                                                (View.VISIBLE);
                                        lytPic.setVisibility(View
                                                .GONE);
                                        // A new BitmapUtils is configured for each tile drawn.
                                        BitmapUtils bitmapUtils = new
                                                BitmapUtils
                                                (context);
                                        bitmapUtils
                                                .configDefaultLoadingImage
                                                        (R.mipmap
                                                                .logo_meiliao);
                                        bitmapUtils
                                                .configDefaultLoadFailedImage
                                                        (R.mipmap
                                                                .logo_meiliao);
                                        bitmapUtils.display(imageView,
                                                md.getSdkPath());
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // With no sdkPath, the picture is loaded from httpPath using the same logo
                // placeholders.
                imageView.setVisibility(View.VISIBLE);
                lytPic.setVisibility(View.GONE);
                BitmapUtils bitmapUtils = new BitmapUtils(context);
                bitmapUtils.configDefaultLoadingImage(R.mipmap.logo_meiliao);
                bitmapUtils.configDefaultLoadFailedImage(R.mipmap.logo_meiliao);
                bitmapUtils.display(imageView, md.getHttpPath());
            }
            return view;
        }
    }
}
