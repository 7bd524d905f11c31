/*
 * Screen for editing a goods item's picture list. It shows pictures and placeholder tiles in a
 * grid, and lets the user add pictures from a gallery picker or the camera. On commit it asks the
 * presenter either to go on to publishing or to save the edit. ShopPicEditPresenter owns the list:
 * the fragment reads it through getMds(), changes it through addImg/removeImg, and gets it back
 * through the IShopPicView callbacks such as setList and the jumpTo methods. The arguments from
 * newInstance must be set before initView and initData run, and the presenter built in initData is
 * used by every click, broadcast and result handler. Placeholder tiles are ImageMd entries whose
 * sdkPath equals an ImageMd marker constant, and onActivityResult drops them as real entries grow,
 * up to all five.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.shop;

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
import com.dordania.android.meiliao.buyer.ui.presenter.shop.ShopPicEditPresenter;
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
 * 编辑详情图片
 */
public class ShopPicEditFragment extends BaseFragment implements IShopPicView {
    /**
     * Argument keys. EXTRA_DATA carries the picture JSON handed to the presenter. EXTRA_CATEGORY
     * is only passed on unchanged to the publish screen. EXTRA_FROM_ADD picks the title, tip and
     * commit action.
     */
    public static final String EXTRA_DATA = "shopPicEditFragment.data";
    public static final String EXTRA_CATEGORY = "shopPicEditFragment.category";
    public static final String EXTRA_ID = "shopPicEditFragment.goods_id";
    public static final String EXTRA_FROM_ADD = "shopPicEditFragment.goods_add";
    /**
     * Request codes that onActivityResult tells apart. They must stay distinct, or a camera result
     * would be read as picker JSON, or the reverse.
     */
    private static final int REQUEST_CAMERA = 1001;
    private static final int REQUEST_PIC = 2;
    /**
     * Null until initData runs. Every handler below reaches the picture list only through it.
     */
    private ShopPicEditPresenter presenter;
    @InjectView(id = R.id.gv_pic)
    private GridView gvPic;
    @InjectView(id = R.id.btn_example)
    private Button btnExample;
    @InjectView(id = R.id.btn_commit)
    private Button btnCommit;
    @InjectView(id = R.id.tv_tip)
    private TextView tvTip;
    private ImageLoader imageLoader;
    /**
     * Null until setList first runs. The remove-picture receiver checks for that before
     * refreshing; the result handlers do not.
     */
    private Adapter adapter;
    private PhotoUtil photoUtil;
    /**
     * Copied from EXTRA_FROM_ADD in initView. In onClick it decides between going on to publishing
     * and saving the edit.
     */
    private boolean fromAdd = false;
    /**
     * Bottom popup offering gallery or camera. It is built in initView and shown when a
     * placeholder or add tile is tapped.
     */
    private PopPhotoSelect photoSelect;

    /**
     * 是否是鞋底
     */
    private boolean isXiedi;

    /**
     * Packs every input into the arguments bundle, so the values are read back from getArguments()
     * rather than from fields. The id is stored with putInt, so it must be non-null, since
     * auto-unboxing a null Integer throws. The "select.type" key is a literal that initView reads
     * with the same string.
     */
    public static ShopPicEditFragment newInstance(String json_category, String json, boolean from, Integer id, String select_type) {
        Bundle args = new Bundle();
        args.putString(EXTRA_DATA, json);
        args.putString(EXTRA_CATEGORY, json_category);
        args.putString("select.type", select_type);
        args.putBoolean(EXTRA_FROM_ADD, from);
        args.putInt(EXTRA_ID, id);
        ShopPicEditFragment f = new ShopPicEditFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.shop_pic_edit;
    }

    @Override
    public String getTvBarTitle() {
        // The title depends only on whether the screen was opened to add a new item.
        boolean from = getArguments().getBoolean(EXTRA_FROM_ADD, false);
        return from ? ResUtile.X2RString(R.string.add_goods) : ResUtile.X2RString(R.string.pictures_show);
    }

    @Override
    public void initView() {
        String selectType = getArguments().getString("select.type");
        // True only when the select type matches the shoe_sole string resource exactly. A null
        // select type gives false. The adapter shows the first four placeholder tiles only when
        // this is true.
        isXiedi = ResUtile.X2RString(R.string.shoe_sole).equals(selectType);
        btnExample.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        // Corners are rounded by 5dp converted to pixels. The loader built from this handler is
        // kept in imageLoader, while grid rows load through BitmapUtils in the adapter.
        DefaultImageLoadHandler handler = new DefaultImageLoadHandler(context);
        handler.setImageRounded(true, DipUtil.dip2px(context, 5));
        imageLoader = ImageLoaderFactory.create(context, handler);
        gvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The ADD marker and the five PHOTO_TYPE markers all lead to the same action: the
                // popup anchored to the bottom of lyt_root. Each check first tests for a non-empty
                // sdkPath, so entries without one fall through to the browser.
                ImageMd md = (ImageMd) adapter.getItem(position);
                if (TextUtils.isNotEmpty(md.getSdkPath()) && md.getSdkPath().equals(ImageMd.ADD)) {
                    photoSelect.showAtLocation(findViewById(R.id.lyt_root), Gravity.BOTTOM, 0, 0);
                } else if (TextUtils.isNotEmpty(md.getSdkPath()) && md.getSdkPath().equals(ImageMd.PHOTO_TYPE01)) {
                    photoSelect.showAtLocation(findViewById(R.id.lyt_root), Gravity.BOTTOM, 0, 0);
                } else if (TextUtils.isNotEmpty(md.getSdkPath()) && md.getSdkPath().equals(ImageMd.PHOTO_TYPE02)) {
                    photoSelect.showAtLocation(findViewById(R.id.lyt_root), Gravity.BOTTOM, 0, 0);
                } else if (TextUtils.isNotEmpty(md.getSdkPath()) && md.getSdkPath().equals(ImageMd.PHOTO_TYPE03)) {
                    photoSelect.showAtLocation(findViewById(R.id.lyt_root), Gravity.BOTTOM, 0, 0);
                } else if (TextUtils.isNotEmpty(md.getSdkPath()) && md.getSdkPath().equals(ImageMd.PHOTO_TYPE04)) {
                    photoSelect.showAtLocation(findViewById(R.id.lyt_root), Gravity.BOTTOM, 0, 0);
                } else if (TextUtils.isNotEmpty(md.getSdkPath()) && md.getSdkPath().equals(ImageMd.PHOTO_TYPE05)) {
                    photoSelect.showAtLocation(findViewById(R.id.lyt_root), Gravity.BOTTOM, 0, 0);
                } else
                    presenter.jumpToImgBrowser(position);
            }
        });
        // Only the tip text differs between adding and editing; the commit button reads next_step
        // in both cases.
        fromAdd = getArguments().getBoolean(EXTRA_FROM_ADD, false);
        if (fromAdd) {
            tvTip.setText(ResUtile.X2RString(R.string.attract_buyers));
            btnCommit.setText(ResUtile.X2RString(R.string.next_step));
        } else {
            tvTip.setText(ResUtile.X2RString(R.string.increase_credibility));
            btnCommit.setText(ResUtile.X2RString(R.string.next_step));
        }
        photoUtil = PhotoUtil.getInstance();
        photoSelect = new PopPhotoSelect(context, new PopPhotoSelect.ItemSelectListener() {

            @Override
            public void onItemClick(PopPhotoSelect.Item item) {
                // Gallery goes through the presenter, which supplies the list for jumpToImgSelect
                // and its REQUEST_PIC result. Camera stores tempUri first, because the camera
                // branch of onActivityResult falls back to it when no path comes back.
                switch (item) {
                    case GALLERY:
                        presenter.jumpToImgSelect();
                        break;
                    case CAMERA:
                        tempUri = photoUtil.getTempUri();
                        jumpToActForResult(photoUtil.takePicture(tempUri), REQUEST_CAMERA);
                        break;
                    default:
                        break;
                }
                // Closes the popup whichever item was chosen, including items the switch ignores.
                if (photoSelect != null && photoSelect.isShowing()) {
                    photoSelect.dismiss();
                }
            }
        });

    }

    @Override
    public void initData() {
        String json = getArguments().getString(EXTRA_DATA);
        // The presenter gets the raw picture JSON and the goods id. HLConstant._ID is used only
        // when no id was stored under EXTRA_ID.
        presenter = new ShopPicEditPresenter(context, this, json, getArguments().getInt(EXTRA_ID, HLConstant._ID));
    }

    @Override
    public void initBroadReceiver() {
        // Closes this screen when a PUBLISH_GOODS_SUCCESS broadcast arrives.
        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onFinish();
            }
        }, HLAction.PUBLISH_GOODS_SUCCESS);
        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The URL to delete travels under an extra whose key is the action name itself. An
                // empty or missing URL is ignored.
                String url = intent.getStringExtra(HLAction.REMOVE_PIC);
                if (TextUtils.isNotEmpty(url)) {
                    presenter.removeImg(url);
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }
            }
        }, HLAction.REMOVE_PIC);
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result other than RESULT_OK leaves the list untouched.
        if (resultCode == RESULT_OK) {
            List<ImageMd> mds;
            int photoCount;
            String url;
            List<ImageMd> ret;
            switch (requestCode) {
                case REQUEST_PIC:
                    // The picker returns the whole selection as JSON under OUT_DATA. If it parses
                    // to nothing, nothing is added, but the placeholder passes below still run.
                    String json = data.getStringExtra(ImageSelectFragment.OUT_DATA);
                    ret = JsonUtil.fromJsonList(json, ImageMd.class);
                    if (CollectsUtil.isNotEmpty(ret))
                        presenter.addImg(ret);
                    mds = presenter.getMds();
                    // Counting starts at 1 here, so the difference below is the entry count less
                    // the placeholders less one. Example: six entries, five of them placeholders,
                    // plus two picked pictures make 8, and 8 - 6 = 2, so TYPE01 and TYPE02 are
                    // removed.
                    photoCount = 1;
                    for (int i = 0; i < mds.size(); i++) {
                        if (TextUtils.isNotEmpty(mds.get(i).getSdkPath())) {
                            if (mds.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE01))
                                photoCount++;
                            if (mds.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE02))
                                photoCount++;
                            if (mds.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE03))
                                photoCount++;
                            if (mds.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE04))
                                photoCount++;
                            if (mds.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE05))
                                photoCount++;
                        }
                    }
                    // For a difference n, the markers TYPE01 up to TYPEn are removed in that fixed
                    // order, and 5 or more removes all five. At most one of these branches acts,
                    // since each one needs a larger difference than the one before.
                    if (mds.size() - photoCount > 0) {
                        if (mds.size() - photoCount == 1) {
                            presenter.removeImg(ImageMd.PHOTO_TYPE01);
                        }
                        if (mds.size() - photoCount == 2) {
                            presenter.removeImg(ImageMd.PHOTO_TYPE01);
                            presenter.removeImg(ImageMd.PHOTO_TYPE02);
                        }
                        if (mds.size() - photoCount == 3) {
                            presenter.removeImg(ImageMd.PHOTO_TYPE01);
                            presenter.removeImg(ImageMd.PHOTO_TYPE02);
                            presenter.removeImg(ImageMd.PHOTO_TYPE03);
                        }
                        if (mds.size() - photoCount == 4) {
                            presenter.removeImg(ImageMd.PHOTO_TYPE01);
                            presenter.removeImg(ImageMd.PHOTO_TYPE02);
                            presenter.removeImg(ImageMd.PHOTO_TYPE03);
                            presenter.removeImg(ImageMd.PHOTO_TYPE04);
                        }
                        if (mds.size() - photoCount == 5 || mds.size() - photoCount > 5) {
                            presenter.removeImg(ImageMd.PHOTO_TYPE01);
                            presenter.removeImg(ImageMd.PHOTO_TYPE02);
                            presenter.removeImg(ImageMd.PHOTO_TYPE03);
                            presenter.removeImg(ImageMd.PHOTO_TYPE04);
                            presenter.removeImg(ImageMd.PHOTO_TYPE05);
                        }
                    }
                    // Rebuild pass. It records the markers still present, in list order, as fresh
                    // ImageMd(null, marker) objects, removes all five markers, then adds the fresh
                    // ones back with addImg. The placeholders therefore end up wherever addImg
                    // puts new entries.
                    List<ImageMd> currentMds = presenter.getMds();
                    List<ImageMd> newMds = new ArrayList<ImageMd>();
                    for (int i = 0; i < currentMds.size(); i++) {
                        if (TextUtils.isNotEmpty(currentMds.get(i).getSdkPath())) {
                            if (currentMds.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE01))
                                newMds.add(new ImageMd(null, ImageMd.PHOTO_TYPE01));
                            if (currentMds.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE02))
                                newMds.add(new ImageMd(null, ImageMd.PHOTO_TYPE02));
                            if (currentMds.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE03))
                                newMds.add(new ImageMd(null, ImageMd.PHOTO_TYPE03));
                            if (currentMds.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE04))
                                newMds.add(new ImageMd(null, ImageMd.PHOTO_TYPE04));
                            if (currentMds.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE05))
                                newMds.add(new ImageMd(null, ImageMd.PHOTO_TYPE05));
                        }
                    }
                    presenter.removeImg(ImageMd.PHOTO_TYPE01);
                    presenter.removeImg(ImageMd.PHOTO_TYPE02);
                    presenter.removeImg(ImageMd.PHOTO_TYPE03);
                    presenter.removeImg(ImageMd.PHOTO_TYPE04);
                    presenter.removeImg(ImageMd.PHOTO_TYPE05);
                    presenter.addImg(newMds);
                    // Relies on setList having built the adapter already.
                    adapter.notifyDataSetChanged();
                    break;
                case REQUEST_CAMERA:
                    mds = presenter.getMds();
                    // Counting starts at 0 here because this count runs before the new photo is
                    // added. Example: six entries with five placeholders give 6 - 5 = 1, so only
                    // TYPE01 is removed before the photo goes in.
                    photoCount = 0;
                    for (int i = 0; i < mds.size(); i++) {
                        if (TextUtils.isNotEmpty(mds.get(i).getSdkPath())) {
                            if (mds.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE01))
                                photoCount++;
                            if (mds.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE02))
                                photoCount++;
                            if (mds.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE03))
                                photoCount++;
                            if (mds.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE04))
                                photoCount++;
                            if (mds.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE05))
                                photoCount++;
                        }
                    }
                    if (mds.size() - photoCount > 0) {
                        if (mds.size() - photoCount == 1) {
                            presenter.removeImg(ImageMd.PHOTO_TYPE01);
                        }
                        if (mds.size() - photoCount == 2) {
                            presenter.removeImg(ImageMd.PHOTO_TYPE01);
                            presenter.removeImg(ImageMd.PHOTO_TYPE02);
                        }
                        if (mds.size() - photoCount == 3) {
                            presenter.removeImg(ImageMd.PHOTO_TYPE01);
                            presenter.removeImg(ImageMd.PHOTO_TYPE02);
                            presenter.removeImg(ImageMd.PHOTO_TYPE03);
                        }
                        if (mds.size() - photoCount == 4) {
                            presenter.removeImg(ImageMd.PHOTO_TYPE01);
                            presenter.removeImg(ImageMd.PHOTO_TYPE02);
                            presenter.removeImg(ImageMd.PHOTO_TYPE03);
                            presenter.removeImg(ImageMd.PHOTO_TYPE04);
                        }
                        if (mds.size() - photoCount == 5 || mds.size() - photoCount > 5) {
                            presenter.removeImg(ImageMd.PHOTO_TYPE01);
                            presenter.removeImg(ImageMd.PHOTO_TYPE02);
                            presenter.removeImg(ImageMd.PHOTO_TYPE03);
                            presenter.removeImg(ImageMd.PHOTO_TYPE04);
                            presenter.removeImg(ImageMd.PHOTO_TYPE05);
                        }
                    }
                    // The path comes from the returned intent when there is one. If the intent or
                    // the path is missing, the URI handed to the camera in initView is used
                    // instead, so tempUri must still be set here.
                    url = null;
                    if (data != null) {
                        url = PictureUtil.getInstance().picture(context, data, getActivity());
                    }
                    if (TextUtils.isNotEmpty(url)) {
                        presenter.addImg(url);
                    } else
                        presenter.addImg(tempUri.toString());
                    // The same placeholder rebuild as in the gallery branch, run after the photo
                    // is added.
                    List<ImageMd> currentMds1 = presenter.getMds();
                    List<ImageMd> newMds1 = new ArrayList<ImageMd>();
                    for (int i = 0; i < currentMds1.size(); i++) {
                        if (TextUtils.isNotEmpty(currentMds1.get(i).getSdkPath())) {
                            if (currentMds1.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE01))
                                newMds1.add(new ImageMd(null, ImageMd.PHOTO_TYPE01));
                            if (currentMds1.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE02))
                                newMds1.add(new ImageMd(null, ImageMd.PHOTO_TYPE02));
                            if (currentMds1.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE03))
                                newMds1.add(new ImageMd(null, ImageMd.PHOTO_TYPE03));
                            if (currentMds1.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE04))
                                newMds1.add(new ImageMd(null, ImageMd.PHOTO_TYPE04));
                            if (currentMds1.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE05))
                                newMds1.add(new ImageMd(null, ImageMd.PHOTO_TYPE05));
                        }
                    }

                    presenter.removeImg(ImageMd.PHOTO_TYPE01);
                    presenter.removeImg(ImageMd.PHOTO_TYPE02);
                    presenter.removeImg(ImageMd.PHOTO_TYPE03);
                    presenter.removeImg(ImageMd.PHOTO_TYPE04);
                    presenter.removeImg(ImageMd.PHOTO_TYPE05);
                    presenter.addImg(newMds1);
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The example button opens the sample-picture screen. Commit either hands over to the
        // publishing flow, when adding, or asks the presenter to save the edited pictures.
        switch (v.getId()) {
            case R.id.btn_example:
                jumpToAct(PictureExampleActivity.class, null);
                break;
            case R.id.btn_commit:
                //提交修改
                if (fromAdd) presenter.jumpToGoodsPublish();
                else
                    presenter.onUpdateShopPic();
                break;
        }
    }

    @Override
    public void setList(List<ImageMd> items) {
        // Placeholders are inserted only when the list holds at most one item, and the passed list
        // itself is changed. Starting from a single item X, every insert lands at index 0, giving
        // TYPE01, TYPE02, TYPE05, TYPE03, TYPE04, X. An empty list has no index size()-1, so
        // List.add throws IndexOutOfBoundsException. Lists of two or more get no placeholders.
        if (items.size() <= 1) {
            items.add(items.size() - 1, new ImageMd(null, ImageMd.PHOTO_TYPE04));
            items.add(items.size() - 2, new ImageMd(null, ImageMd.PHOTO_TYPE03));
            items.add(items.size() - 3, new ImageMd(null, ImageMd.PHOTO_TYPE05));
            items.add(items.size() - 4, new ImageMd(null, ImageMd.PHOTO_TYPE02));
            items.add(items.size() - 5, new ImageMd(null, ImageMd.PHOTO_TYPE01));
        }
        // A new adapter is built on every call and bound to the grid, replacing the previous one.
        adapter = new Adapter(context, items);
        gvPic.setAdapter(adapter);
    }

    @Override
    public void jumpToGoodsPublish(Integer id, List<ImageMd> img, GoodsEditDetail detail) {
        Bundle args = new Bundle();
        Logger.d("", "");
        // When a detail exists, the pic extra joins the picture JSON and the detail JSON with '|',
        // so the receiving screen must split on that character. The category item is then sent on
        // its own. The id parameter is not put in the bundle.
        if (detail != null) {
            args.putString("goodsPublishFragment.category", getArguments().getString(EXTRA_CATEGORY));
            args.putString("goodsPublishFragment.pic", JsonUtil.toJson(img) + "|" + JsonUtil.toJson(detail));
            args.putString("CategoryAddGoodsFragment.item", JsonUtil.toJson(detail.getCategoryItem()));
        } else {
            args.putString("goodsPublishFragment.category", getArguments().getString(EXTRA_CATEGORY));
            args.putString("goodsPublishFragment.pic", JsonUtil.toJson(img));
        }
        jumpToAct(GoodsPublishActivity.class, args);
    }

    @Override
    public void jumpToCategory(Integer _id, List<ImageMd> img, GoodsEditDetail detail) {
        Bundle args = new Bundle();
        // Same '|' joining as for publishing. Without a detail, the item extra is an empty string
        // rather than absent, and the fixed from_menu, goods_type and from values are added either
        // way.
        if (detail != null) {
            args.putString("categoryFragment.pic", JsonUtil.toJson(img) + "|" + JsonUtil.toJson(detail));
            args.putString("categoryFragment.item", JsonUtil.toJson(detail.getCategoryItem()));
        } else {
            args.putString("categoryFragment.item", "");
            args.putString("categoryFragment.pic", JsonUtil.toJson(img));
        }
        args.putBoolean("categoryFragment.from_menu", true);
        args.putInt("categoryFragment.goods_type", 6);
        args.putString("categoryFragment.from", "fromaddgood");
        jumpToAct(CategoryActivity.class, args);
    }

    @Override
    public void jumpToImgBrowser(int postion, List<ImageMd> img) {
        Bundle args = new Bundle();
        // The browser gets the whole list, placeholders included, plus the tapped position, so the
        // two stay aligned.
        args.putString(ImageBrowserFragment.EXTRA_DATA, JsonUtil.toJson(img));
        args.putInt(ImageBrowserFragment.EXTRA_POSITION, postion);
        jumpToAct(ImageBrowserActivity.class, args);
    }

    @Override
    public void jumpToImgSelect(List<ImageMd> mds) {
        Bundle args = new Bundle();
        // The picker receives the current list as JSON and the cap HLConstant.numGoodsPic. Its
        // answer comes back to onActivityResult under REQUEST_PIC.
        args.putString(ImageSelectFragment.EXTRA_DATA, JsonUtil.toJson(mds));
        args.putInt(ImageSelectFragment.EXTRA_COUNT, HLConstant.numGoodsPic);//最大的数量
        jumpToActForResult(PicActivity.class, args, REQUEST_PIC);
    }

    @Override
    public void jumptoCameraAct(Bundle args, int RequstCOde) {
        // The caller chooses the request code. A code other than REQUEST_PIC or REQUEST_CAMERA
        // reaches the default branch of onActivityResult and is ignored there.
        jumpToActForResult(CamerSearchActivity.class, args, RequstCOde);
    }

    @Override
    public void finishShopPic(List<ImageMd> img) {
        Bundle args = new Bundle();
        // The list goes back as JSON under shopEditFragment.data with RESULT_OK, and the screen
        // closes right after.
        args.putString("shopEditFragment.data", JsonUtil.toJson(img));
        setResult(RESULT_OK, args);
        onFinish();
    }

    /**
     * Grid adapter that draws each ImageMd as either a marker icon tile or a loaded picture,
     * switching on sdkPath.
     */
    private class Adapter extends BaseArrayAdapter<ImageMd> {

        public Adapter(Context context, List<ImageMd> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call instead of reusing convertView, so each
            // visibility set below starts from the layout's defaults.
            convertView = inflater.inflate(R.layout.item_image1, null);
            CubeImageView img = (CubeImageView) convertView.findViewById(R.id.img_head);
            ImageView addGoodsItemImg = (ImageView) convertView.findViewById(R.id.add_goods_item_imag);
            LinearLayout lytPic = (LinearLayout) convertView.findViewById(R.id.lyt_pic);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            // Three square tiles per row after taking 60dp off the screen width. Example: a 1080px
            // screen at density 3 loses about 180px, giving tiles of about 300px on each side.
            int width = (screenWidth - DipUtil.dip2px(context, 60)) / 3;
            img.getLayoutParams().width = width;
            img.getLayoutParams().height = width;
            lytPic.getLayoutParams().height = width;
            lytPic.getLayoutParams().width = width;
            ImageMd md = (ImageMd) getItem(position);
            if (TextUtils.isNotEmpty(md.getSdkPath())) {
                // The add tile always shows its icon panel, whatever isXiedi is.
                if (md.getSdkPath().equals(ImageMd.ADD)) {
                    img.setVisibility(View.GONE);
                    addGoodsItemImg.setImageResource(R.mipmap.add_goods_add);
                    lytPic.setVisibility(View.VISIBLE);
                } else if (md.getSdkPath().equals(ImageMd.PHOTO_TYPE01)) {
                    img.setVisibility(View.GONE);
                    addGoodsItemImg.setImageResource(R.mipmap.add_goods_03);
                    // TYPE01 to TYPE04 share this rule: the icon panel shows only when isXiedi is
                    // set, otherwise the tile is empty.
                    if (isXiedi) {
                        lytPic.setVisibility(View.VISIBLE);
                    } else {
                        lytPic.setVisibility(View.GONE);
                    }
                } else if (md.getSdkPath().equals(ImageMd.PHOTO_TYPE02)) {
                    img.setVisibility(View.GONE);
                    addGoodsItemImg.setImageResource(R.mipmap.add_goods_01);
                    if (isXiedi) {
                        lytPic.setVisibility(View.VISIBLE);
                    } else {
                        lytPic.setVisibility(View.GONE);
                    }
                } else if (md.getSdkPath().equals(ImageMd.PHOTO_TYPE03)) {
                    img.setVisibility(View.GONE);
                    addGoodsItemImg.setImageResource(R.mipmap.add_goods_02);
                    if (isXiedi) {
                        lytPic.setVisibility(View.VISIBLE);
                    } else {
                        lytPic.setVisibility(View.GONE);
                    }
                } else if (md.getSdkPath().equals(ImageMd.PHOTO_TYPE04)) {
                    img.setVisibility(View.GONE);
                    addGoodsItemImg.setImageResource(R.mipmap.add_goods_04);
                    if (isXiedi) {
                        lytPic.setVisibility(View.VISIBLE);
                    } else {
                        lytPic.setVisibility(View.GONE);
                    }
                } else if (md.getSdkPath().equals(ImageMd.PHOTO_TYPE05)) {
                    // lytPic keeps the visibility it was inflated with, so this tile does not
                    // depend on isXiedi.
                    img.setVisibility(View.GONE);
                    addGoodsItemImg.setImageResource(R.mipmap.add_goods_05);
                } else {
                    // A non-marker sdkPath is a local picture path, loaded with the logo as both
                    // the loading and the failure image. A new BitmapUtils is made for each row.
                    img.setVisibility(View.VISIBLE);
                    lytPic.setVisibility(View.GONE);
                    BitmapUtils bitmapUtils = new BitmapUtils(context);
                    bitmapUtils.configDefaultLoadingImage(R.mipmap.logo_meiliao);
                    bitmapUtils.configDefaultLoadFailedImage(R.mipmap.logo_meiliao);
                    bitmapUtils.display(img, md.getSdkPath());
                }
            } else {
                // Without an sdkPath the picture is loaded from its httpPath instead, with the
                // same logo placeholders.
                img.setVisibility(View.VISIBLE);
                lytPic.setVisibility(View.GONE);
                BitmapUtils bitmapUtils = new BitmapUtils(context);
                bitmapUtils.configDefaultLoadingImage(R.mipmap.logo_meiliao);
                bitmapUtils.configDefaultLoadFailedImage(R.mipmap.logo_meiliao);
                bitmapUtils.display(img, md.getHttpPath());
            }

            return convertView;
        }
    }
}
