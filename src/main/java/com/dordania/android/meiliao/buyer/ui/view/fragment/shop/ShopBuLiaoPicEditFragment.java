/*
 * Shows an editable grid of shop or goods pictures in which real images sit alongside an add tile
 * and four kinds of placeholder tile, while a presenter owns the image list. Tapping an add or
 * placeholder tile opens a gallery/camera popup. Gallery picks return under REQUEST_PIC and camera
 * shots under REQUEST_CAMERA; both paths change the presenter's list, trim and reorder the
 * placeholders, then refresh the adapter. The presenter calls back through the view methods here
 * to open the publish, category, browser or selector screens, or to return the final list.
 * Broadcasts let other screens remove a picture or close this one after a publish.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.shop;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dlit.tool.util.bossonz.sd.PhotoUtil;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.domain.vo.shop.GoodsEditDetail;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;
import com.dordania.android.meiliao.buyer.ui.presenter.shop.ShopBuLiaoPicEditPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.CategoryActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsPublishActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.PictureExampleActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.CamerSearchActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.ImageBrowserActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.PicActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLAction;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.ImageSelectFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.system.ImageBrowserFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IShopPicView;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.PictureUtil;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.widget.PopPhotoSelect;
import com.lidroid.xutils.BitmapUtils;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageLoader;
import in.srain.cube.image.ImageLoaderFactory;
import in.srain.cube.image.impl.DefaultImageLoadHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 布料商店铺图片编辑
 */
public class ShopBuLiaoPicEditFragment extends BaseFragment implements IShopPicView {
    /**
     * Widgets bound through the InjectView annotation to ids in the shop_pic_edit layout; initView
     * registers this fragment as the click listener of both buttons.
     */
    @InjectView(id = R.id.btn_example)
    private Button btnExample;
    @InjectView(id = R.id.btn_commit)
    private Button btnCommit;
    @InjectView(id = R.id.gv_pic)
    private GridView gvPic;
    @InjectView(id = R.id.tv_tip)
    private TextView tvTip;

    /**
     * Assigned in initView; the camera branch of the popup uses it to get a temporary URI and the
     * capture intent.
     */
    private PhotoUtil photoUtil;

    /**
     * Created in initData and holds the image list; the grid clicks, broadcasts and activity
     * results all read or change the list only through it.
     */
    private ShopBuLiaoPicEditPresenter presenter;
    /**
     * Argument keys written by newInstance and read back in getTvBarTitle, initView, initData and
     * jumpToGoodsPublish.
     */
    public static final String EXTRA_DATA = "ShopBuLiaoPicEditFragment.data";
    public static final String EXTRA_CATEGORY = "ShopBuLiaoPicEditFragment.category";

    public static final String EXTRA_ID = "ShopBuLiaoPicEditFragment.goods_id";
    /**
     * Copied from the arguments in initView; onClick uses it to choose between going on to publish
     * and saving the shop pictures.
     */
    private boolean fromAdd = false;

    public static final String EXTRA_FROM_ADD = "ShopBuLiaoPicEditFragment.goods_add";

    private PopPhotoSelect photoSelect;
    private ImageLoader imageLoader;
    /**
     * Replaced by every setList call; onActivityResult and the REMOVE_PIC receiver call
     * notifyDataSetChanged on it, so setList must have run before either fires.
     */
    private Adapter adapter;

    /**
     * Packs all inputs into the argument Bundle; id is unboxed by putInt, so a null id throws
     * NullPointerException here.
     */
    public static ShopBuLiaoPicEditFragment newInstance(String json_category, String json, boolean fromAdd, Integer id,
            String json_pic_select) {
        Bundle args = new Bundle();
        args.putString(ShopBuLiaoPicEditFragment.EXTRA_DATA, json);
        args.putString(ShopBuLiaoPicEditFragment.EXTRA_CATEGORY, json_category);
        args.putString("select.type", json_pic_select);
        args.putBoolean(ShopBuLiaoPicEditFragment.EXTRA_FROM_ADD, fromAdd);
        args.putInt(ShopBuLiaoPicEditFragment.EXTRA_ID, id);
        ShopBuLiaoPicEditFragment fragment = new ShopBuLiaoPicEditFragment();
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public int getLayoutResId() {
        return R.layout.shop_pic_edit;
    }

    @Override
    public String getTvBarTitle() {
        // The title reads the flag straight from the arguments, so it is correct even before
        // initView copies it into fromAdd.
        return getArguments().getBoolean(EXTRA_FROM_ADD, false) ? ResUtile.X2RString(R.string.add_goods)
                : ResUtile.X2RString(R.string.pictures_show);
    }

    /**
     * Request codes that onActivityResult switches on: REQUEST_PIC for the image selector started
     * in jumpToImgSelect, REQUEST_CAMERA for the capture intent started from the popup.
     */
    private static final int REQUEST_PIC = 2;

    private static final int REQUEST_CAMERA = 1001;

    @Override
    public void initView() {
        btnExample.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        // Loader configured to draw images with 5dp rounded corners.
        DefaultImageLoadHandler defaultHandler = new DefaultImageLoadHandler(context);
        defaultHandler.setImageRounded(true, DipUtil.dip2px(context, 5));
        imageLoader = ImageLoaderFactory.create(context, defaultHandler);
        gvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The add tile and all four placeholder kinds open the same popup; anything else
                // counts as a real image and is opened in the browser at this position. The
                // isNotEmpty check keeps equals off a null path, so items with an empty sdkPath
                // (shown from httpPath) also go to the browser.
                ImageMd m = adapter.getItem(pos);
                if ((TextUtils.isNotEmpty(m.getSdkPath())) && (m.getSdkPath().equals(ImageMd.ADD))) {
                    photoSelect.showAtLocation(findViewById(R.id.lyt_root), Gravity.BOTTOM, 0, 0);

                } else if ((TextUtils.isNotEmpty(m.getSdkPath())) && (m.getSdkPath().equals(ImageMd.PHOTO_TYPE01))) {
                    photoSelect.showAtLocation(findViewById(R.id.lyt_root), Gravity.BOTTOM, 0, 0);

                } else if ((TextUtils.isNotEmpty(m.getSdkPath())) && (m.getSdkPath().equals(ImageMd.PHOTO_TYPE02))) {
                    photoSelect.showAtLocation(findViewById(R.id.lyt_root), Gravity.BOTTOM, 0, 0);

                } else if ((TextUtils.isNotEmpty(m.getSdkPath())) && (m.getSdkPath().equals(ImageMd.PHOTO_TYPE03))) {
                    photoSelect.showAtLocation(findViewById(R.id.lyt_root), Gravity.BOTTOM, 0, 0);

                } else if ((TextUtils.isNotEmpty(m.getSdkPath())) && (m.getSdkPath().equals(ImageMd.PHOTO_TYPE04))) {
                    photoSelect.showAtLocation(findViewById(R.id.lyt_root), Gravity.BOTTOM, 0, 0);

                } else {
                    presenter.jumpToImgBrowser(pos);
                }
            }
        });
        // Both branches give the button the same next-step text; only the tip text depends on
        // fromAdd.
        fromAdd = getArguments().getBoolean(EXTRA_FROM_ADD, false);
        if (fromAdd) {
            tvTip.setText(ResUtile.X2RString(R.string.attract_buyers));
            btnCommit.setText(ResUtile.X2RString(R.string.next_step));
        } else {
            tvTip.setText(ResUtile.X2RString(R.string.increase_credibility));
            btnCommit.setText(ResUtile.X2RString(R.string.next_step));
        }
        photoUtil = PhotoUtil.getInstance();
        // The popup's handler runs at click time, so presenter only has to be set by the time the
        // user picks an item, not when initView runs.
        photoSelect = new PopPhotoSelect(context, new PopPhotoSelect.ItemSelectListener() {
            @Override
            public void onItemClick(PopPhotoSelect.Item item) {
                switch (item) {
                case GALLERY:
                    presenter.jumpToImgSelect();
                    break;
                case CAMERA:
                    // tempUri is kept so the REQUEST_CAMERA result can fall back to it when the
                    // returned Intent yields no path.
                    tempUri = photoUtil.getTempUri();
                    Intent intent = photoUtil.takePicture(tempUri);
                    jumpToActForResult(intent, REQUEST_CAMERA);
                    break;
                default:
                    break;
                }
                // The popup is dismissed after any choice, including items that match neither
                // case.
                if (photoSelect != null && photoSelect.isShowing())
                    photoSelect.dismiss();
            }
        });

    }

    @Override
    public void initData() {
        String json = getArguments().getString(EXTRA_DATA);
        // The presenter gets the picture JSON and the goods id, which falls back to HLConstant._ID
        // when the argument is absent.
        presenter = new ShopBuLiaoPicEditPresenter(context, this, json, getArguments().getInt(EXTRA_ID,
                HLConstant._ID));
    }

    @Override
    public void initBroadReceiver() {
        // A successful publish elsewhere closes this screen.
        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onFinish();
            }
        }, HLAction.PUBLISH_GOODS_SUCCESS);

        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The sender puts the path under the action name itself; an empty or missing path
                // changes nothing.
                String path = intent.getStringExtra(HLAction.REMOVE_PIC);
                if (TextUtils.isNotEmpty(path)) {
                    presenter.removeImg(path);
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }
            }
        }, HLAction.REMOVE_PIC);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 图片返回结果
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case REQUEST_PIC:
                // The selector returns the chosen images as a JSON list; an empty or unparsable
                // result adds nothing, but the placeholder pass below still runs.
                String json = data.getStringExtra(ImageSelectFragment.OUT_DATA);
                List<ImageMd> selectedMds = JsonUtil.fromJsonList(json, ImageMd.class);
                if (CollectsUtil.isNotEmpty(selectedMds)) {
                    presenter.addImg(selectedMds);
                }
                List<ImageMd> listmd = presenter.getMds();
                // a counts placeholder items plus one, so listmd.size() - a is the number of
                // non-placeholder items (new picks and the add tile included) minus one.
                int a = 1;
                for (int i = 0; i < listmd.size(); i++) {
                    if ((TextUtils.isNotEmpty(listmd.get(i).getSdkPath()))
                            && (listmd.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE01))) {
                        a++;

                    } else if ((TextUtils.isNotEmpty(listmd.get(i).getSdkPath()))
                            && (listmd.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE02))) {
                        a++;

                    } else if ((TextUtils.isNotEmpty(listmd.get(i).getSdkPath()))
                            && (listmd.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE03))) {
                        a++;

                    } else if ((TextUtils.isNotEmpty(listmd.get(i).getSdkPath()))
                            && (listmd.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE04))) {
                        a++;
                    }
                }
                // 按实际图片数量移除多余的占位图
                if (listmd.size() - a > 0) {

                    // Removes placeholders in order 01 to 04, one for each excess item and at most
                    // four. Example: two images, the add tile and all four placeholders give size
                    // 7, a = 5, difference 2, so types 01 and 02 are removed.
                    if (listmd.size() - a == 1) {
                        presenter.removeImg(ImageMd.PHOTO_TYPE01);
                    } else if (listmd.size() - a == 2) {
                        presenter.removeImg(ImageMd.PHOTO_TYPE01);
                        presenter.removeImg(ImageMd.PHOTO_TYPE02);
                    } else if (listmd.size() - a == 3) {
                        presenter.removeImg(ImageMd.PHOTO_TYPE01);
                        presenter.removeImg(ImageMd.PHOTO_TYPE02);
                        presenter.removeImg(ImageMd.PHOTO_TYPE03);
                    } else if ((listmd.size() - a == 4) || (listmd.size() - a > 4)) {
                        presenter.removeImg(ImageMd.PHOTO_TYPE01);
                        presenter.removeImg(ImageMd.PHOTO_TYPE02);
                        presenter.removeImg(ImageMd.PHOTO_TYPE03);
                        presenter.removeImg(ImageMd.PHOTO_TYPE04);
                    }
                }
                // 将剩余占位图移到列表末尾
                List<ImageMd> listmde = presenter.getMds();
                // Collects a fresh placeholder for each one still in the list, in the order they
                // appear there, so the survivors can be re-added after all real images.
                List<ImageMd> mds = new ArrayList<ImageMd>();

                for (int i = 0; i < listmde.size(); i++) {

                    if ((TextUtils.isNotEmpty(listmde.get(i).getSdkPath()))
                            && (listmde.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE01))) {

                        mds.add(new ImageMd(null, ImageMd.PHOTO_TYPE01));

                    }
                    if ((TextUtils.isNotEmpty(listmde.get(i).getSdkPath()))
                            && (listmde.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE02))) {

                        mds.add(new ImageMd(null, ImageMd.PHOTO_TYPE02));

                    }
                    if ((TextUtils.isNotEmpty(listmde.get(i).getSdkPath()))
                            && (listmde.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE03))) {

                        mds.add(new ImageMd(null, ImageMd.PHOTO_TYPE03));

                    }
                    if ((TextUtils.isNotEmpty(listmde.get(i).getSdkPath()))
                            && (listmde.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE04))) {

                        mds.add(new ImageMd(null, ImageMd.PHOTO_TYPE04));
                    }
                }
                // All four kinds are removed first so that addImg puts back only the collected
                // copies and none are duplicated.
                presenter.removeImg(ImageMd.PHOTO_TYPE01);
                presenter.removeImg(ImageMd.PHOTO_TYPE02);
                presenter.removeImg(ImageMd.PHOTO_TYPE03);
                presenter.removeImg(ImageMd.PHOTO_TYPE04);
                presenter.addImg(mds);

                // Requires setList to have created the adapter.
                adapter.notifyDataSetChanged();
                break;
            case REQUEST_CAMERA:
                List<ImageMd> listmd1 = presenter.getMds();
                // b starts at 0 rather than 1 because the new photo is not yet in the list when
                // counting. Example: the add tile and all four placeholders give size 5, b = 4,
                // difference 1, so type 01 is removed to make room for the shot.
                int b = 0;
                for (int i = 0; i < listmd1.size(); i++) {
                    if ((TextUtils.isNotEmpty(listmd1.get(i).getSdkPath()))
                            && (listmd1.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE01))) {
                        b++;

                    } else if ((TextUtils.isNotEmpty(listmd1.get(i).getSdkPath()))
                            && (listmd1.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE02))) {
                        b++;

                    } else if ((TextUtils.isNotEmpty(listmd1.get(i).getSdkPath()))
                            && (listmd1.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE03))) {
                        b++;

                    } else if ((TextUtils.isNotEmpty(listmd1.get(i).getSdkPath()))
                            && (listmd1.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE04))) {
                        b++;
                    }
                }
                if (listmd1.size() - b > 0) {

                    if (listmd1.size() - b == 1) {
                        presenter.removeImg(ImageMd.PHOTO_TYPE01);
                    } else if (listmd1.size() - b == 2) {
                        presenter.removeImg(ImageMd.PHOTO_TYPE01);
                        presenter.removeImg(ImageMd.PHOTO_TYPE02);
                    } else if (listmd1.size() - b == 3) {
                        presenter.removeImg(ImageMd.PHOTO_TYPE01);
                        presenter.removeImg(ImageMd.PHOTO_TYPE02);
                        presenter.removeImg(ImageMd.PHOTO_TYPE03);
                    } else if ((listmd1.size() - b == 4) || (listmd1.size() - b > 4)) {
                        presenter.removeImg(ImageMd.PHOTO_TYPE01);
                        presenter.removeImg(ImageMd.PHOTO_TYPE02);
                        presenter.removeImg(ImageMd.PHOTO_TYPE03);
                        presenter.removeImg(ImageMd.PHOTO_TYPE04);
                    }
                }
                // Tries to resolve a path from the returned Intent first; data may be null, in
                // which case only tempUri is used.
                String pic = null;
                if (data != null) {
                    pic = PictureUtil.getInstance().picture(context, data, getActivity());
                }
                if (TextUtils.isNotEmpty(pic)) {
                    presenter.addImg(pic);
                } else {
                    // Falls back to the URI given to the capture intent; tempUri is set only by
                    // the popup's camera branch.
                    presenter.addImg(tempUri.toString());
                }
                // The same pass as in the gallery case: it moves the remaining placeholders after
                // the newly added photo.
                List<ImageMd> listmde1 = presenter.getMds();
                List<ImageMd> mds1 = new ArrayList<ImageMd>();

                for (int i = 0; i < listmde1.size(); i++) {

                    if ((TextUtils.isNotEmpty(listmde1.get(i).getSdkPath()))
                            && (listmde1.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE01))) {

                        mds1.add(new ImageMd(null, ImageMd.PHOTO_TYPE01));

                    }
                    if ((TextUtils.isNotEmpty(listmde1.get(i).getSdkPath()))
                            && (listmde1.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE02))) {

                        mds1.add(new ImageMd(null, ImageMd.PHOTO_TYPE02));

                    }
                    if ((TextUtils.isNotEmpty(listmde1.get(i).getSdkPath()))
                            && (listmde1.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE03))) {

                        mds1.add(new ImageMd(null, ImageMd.PHOTO_TYPE03));

                    }
                    if ((TextUtils.isNotEmpty(listmde1.get(i).getSdkPath()))
                            && (listmde1.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE04))) {

                        mds1.add(new ImageMd(null, ImageMd.PHOTO_TYPE04));
                    }
                }
                presenter.removeImg(ImageMd.PHOTO_TYPE01);
                presenter.removeImg(ImageMd.PHOTO_TYPE02);
                presenter.removeImg(ImageMd.PHOTO_TYPE03);
                presenter.removeImg(ImageMd.PHOTO_TYPE04);
                presenter.addImg(mds1);

                adapter.notifyDataSetChanged();
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_commit:
            // When adding goods, the commit button moves on to publishing; otherwise it saves the
            // shop pictures through the presenter.
            if (fromAdd) {
                presenter.jumpToGoodsPublish();
            } else {
                presenter.onUpdateShopPic();
            }
            break;
        case R.id.btn_example:
            jumpToAct(PictureExampleActivity.class, null);
            break;
        default:
            break;
        }
    }

    @Override
    public void setList(List<ImageMd> items) {
        if (items.size() > 1) {
        }
        // Each call builds a new adapter over the given list and attaches it to the grid.
        adapter = new Adapter(context, items);
        gvPic.setAdapter(adapter);
    }

    @Override
    public void jumpToGoodsPublish(Integer goodsId, List<ImageMd> list, GoodsEditDetail goodsEditDetail) {
        Bundle b = new Bundle();
        Logger.d("", "");
        // With edit details present, the picture value is the list JSON and the details JSON
        // joined by "|", so the receiver has to split on that separator; without details it is the
        // list JSON alone.
        if (goodsEditDetail != null) {

            b.putString("goodsPublishFragment.category",
                    this.getArguments().getString(ShopBuLiaoPicEditFragment.EXTRA_CATEGORY));
            b.putString("goodsPublishFragment.pic", JsonUtil.toJson(list) + "|"
                    + JsonUtil.toJson(goodsEditDetail));
            b.putString("CategoryAddGoodsFragment.item", JsonUtil.toJson(goodsEditDetail.getCategoryItem()));

        } else {

            b.putString("goodsPublishFragment.category",
                    this.getArguments().getString(ShopBuLiaoPicEditFragment.EXTRA_CATEGORY));
            b.putString("goodsPublishFragment.pic", JsonUtil.toJson(list));
        }
        jumpToAct(GoodsPublishActivity.class, b);
    }

    @Override
    public void jumpToCategory(Integer goodsId, List<ImageMd> list, GoodsEditDetail goodsEditDetail) {
        Bundle b = new Bundle();
        if (goodsEditDetail != null) {
            // Same "|" joined picture value as in jumpToGoodsPublish; the category item is an
            // empty string when there are no details.
            b.putString("categoryFragment.pic", JsonUtil.toJson(list) + "|"
                    + JsonUtil.toJson(goodsEditDetail));
            b.putString("categoryFragment.item", JsonUtil.toJson(goodsEditDetail.getCategoryItem()));
        } else {
            b.putString("categoryFragment.item", "");
            b.putString("categoryFragment.pic", JsonUtil.toJson(list));
        }
        // Fixed extras for the category screen: menu flag, goods type 6 and source tag
        // "fromaddgood".
        b.putBoolean("categoryFragment.from_menu", true);
        b.putInt("categoryFragment.goods_type", 6);
        b.putString("categoryFragment.from", "fromaddgood");
        jumpToAct(CategoryActivity.class, b);
    }

    @Override
    public void jumpToImgBrowser(int position, List<ImageMd> list) {
        Bundle b = new Bundle();
        // The browser receives the whole list as JSON plus the tapped index, so the index must
        // match the list the presenter passes.
        b.putString(ImageBrowserFragment.EXTRA_DATA, JsonUtil.toJson(list));
        b.putInt(ImageBrowserFragment.EXTRA_POSITION, position);
        jumpToAct(ImageBrowserActivity.class, b);
    }

    @Override
    public void jumpToImgSelect(List<ImageMd> list) {
        Bundle b = new Bundle();
        b.putString(ImageSelectFragment.EXTRA_DATA, JsonUtil.toJson(list));
        // The selector gets the current list and the cap HLConstant.numGoodsPic; its result comes
        // back under REQUEST_PIC.
        b.putInt(ImageSelectFragment.EXTRA_COUNT, HLConstant.numGoodsPic);
        jumpToActForResult(PicActivity.class, b, REQUEST_PIC);
    }

    @Override
    public void jumptoCameraAct(Bundle bundle, int RequstCode) {
        // Starts the camera search screen with the caller's bundle and request code.
        jumpToActForResult(CamerSearchActivity.class, bundle, RequstCode);
    }

    @Override
    public void finishShopPic(List<ImageMd> list) {
        Bundle b = new Bundle();
        // Returns the final list as JSON under "shopEditFragment.data" with RESULT_OK, then closes
        // the screen.
        b.putString("shopEditFragment.data", JsonUtil.toJson(list));
        setResult(Activity.RESULT_OK, b);
        onFinish();
    }

    /**
     * Grid adapter that draws the add tile, the four placeholder kinds and real images from either
     * a local or a remote path.
     */
    private class Adapter extends BaseArrayAdapter<ImageMd> {

        public Adapter(Context context, List<ImageMd> data) {
            super(context, data);
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // A new item view is inflated on each call, so the placeholder branches start from the
            // layout's default visibilities.
            view = inflater.inflate(R.layout.item_image1, null);

            CubeImageView imageView = (CubeImageView) view.findViewById(R.id.img_head);
            ImageView add_goods_item_imag = (ImageView) view.findViewById(R.id.add_goods_item_imag);
            LinearLayout lyt_pic = (LinearLayout) view.findViewById(R.id.lyt_pic);

            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Three square cells per row after 60dp of spacing; for example, a 1080px screen where
            // 60dp is 180px gives (1080 - 180) / 3 = 300px per side.
            int picWidth = (screenWidth - DipUtil.dip2px(context, 60)) / 3;
            imageView.getLayoutParams().width = picWidth;
            imageView.getLayoutParams().height = picWidth;
            lyt_pic.getLayoutParams().height = picWidth;
            lyt_pic.getLayoutParams().width = picWidth;
            ImageMd m = getItem(position);
            if (TextUtils.isNotEmpty(m.getSdkPath())) {
                // Only the add tile sets lyt_pic to VISIBLE; the placeholder branches just swap
                // the icon and rely on the freshly inflated layout.
                if (m.getSdkPath().equals(ImageMd.ADD)) {
                    imageView.setVisibility(View.GONE);
                    add_goods_item_imag.setImageResource(R.mipmap.add_goods_add);
                    lyt_pic.setVisibility(View.VISIBLE);
                } else if (m.getSdkPath().equals(ImageMd.PHOTO_TYPE01)) {
                    imageView.setVisibility(View.GONE);
                    add_goods_item_imag.setImageResource(R.mipmap.add_goods_03);
                } else if (m.getSdkPath().equals(ImageMd.PHOTO_TYPE02)) {
                    imageView.setVisibility(View.GONE);
                    add_goods_item_imag.setImageResource(R.mipmap.add_goods_01);
                } else if (m.getSdkPath().equals(ImageMd.PHOTO_TYPE03)) {
                    imageView.setVisibility(View.GONE);
                    add_goods_item_imag.setImageResource(R.mipmap.add_goods_02);
                } else if (m.getSdkPath().equals(ImageMd.PHOTO_TYPE04)) {
                    imageView.setVisibility(View.GONE);
                    add_goods_item_imag.setImageResource(R.mipmap.add_goods_04);
                } else {
                    // Any other non-empty sdkPath is treated as a local picture and loaded into
                    // the image view, with the logo shown while it loads and if the load fails.
                    imageView.setVisibility(View.VISIBLE);
                    lyt_pic.setVisibility(View.GONE);
                    BitmapUtils bitmapUtils = new BitmapUtils(context);
                    // 加载前显示的背景图片(非自定义，而是默认的显示图片)
                    bitmapUtils.configDefaultLoadingImage(R.mipmap.logo_meiliao);
                    // 设置图片加载失败后的显示图片
                    bitmapUtils.configDefaultLoadFailedImage(R.mipmap.logo_meiliao);
                    bitmapUtils.display(imageView, m.getSdkPath());
                }
            } else {
                // An empty sdkPath means the picture is loaded from httpPath instead, with the
                // same logo shown while loading and on failure.
                imageView.setVisibility(View.VISIBLE);
                lyt_pic.setVisibility(View.GONE);
                BitmapUtils bitmapUtils = new BitmapUtils(context);
                // 加载前显示的背景图片(非自定义，而是默认的显示图片)
                bitmapUtils.configDefaultLoadingImage(R.mipmap.logo_meiliao);
                // 设置图片加载失败后的显示图片
                bitmapUtils.configDefaultLoadFailedImage(R.mipmap.logo_meiliao);
                bitmapUtils.display(imageView, m.getHttpPath());
            }
            return view;
        }
    }

}
