/*
 * Runs a camera capture screen whose behaviour depends on the ISFROM mode string passed through
 * newInstance. initView opens the camera and wires the flash toggle, overlay-type popup and click
 * handlers. initData then attaches the preview, fills the category strip and picks the starting
 * overlay and key. A shutter tap saves the JPEG to app-private storage, and CameradealAsyncTask
 * hands mFileName, key and isBurl to PictureUtil, routes the resulting URL by args and finishes
 * the activity. An album pick comes back through onActivityResult and is routed by the same mode,
 * with args, key, isBurl and oneORtwo as the state shared between these steps.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.system;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.sd.PhotoUtil;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.dlit.tool.util.widget.view.DLitRoundButton;
import com.dlit.tool.util.widget.view.MyHorizontalListView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.domain.service.local.LocalService;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Category;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.CameraSearchActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.PicActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.user.CamreaTypeCateAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.Scan.CamerUtil;
import com.dordania.android.meiliao.buyer.ui.view.fragment.Scan.CamerView;
import com.dordania.android.meiliao.buyer.ui.view.fragment.Scan.CameraManager;
import com.dordania.android.meiliao.buyer.ui.view.fragment.Scan.imageUtil;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.ImageSelectFragment;
import com.dordania.android.meiliao.buyer.util.PictureUtil;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.widget.popup.CameraTypePopupMenu;
import com.dordania.android.meiliao.buyer.widget.popup.ItemPopup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

@TargetApi(18)
public class CameraFragment extends BaseFragment {

    public CameraFragment() {
    }
    /**
     * Holds the instance most recently made by newInstance; each call replaces it.
     */
    public static CameraFragment cameraFragment;
    private CamreaTypeCateAdapter adapter;
    private String mFileName;
    private String args;

    /**
     * Bundle key under which the picture URL goes back to the caller on the isBurl path and the
     * "camera.stock.publish" path, for both shots and album picks.
     */
    public static final String EXTRA_URL = "camerafragment.url";

    /**
     * Argument key for the caller mode; its value becomes args and drives the switches in
     * initData, onPictureTaken, onActivityResult and onPostExecute.
     */
    private static String ISFROM = "ISFROM";
    private boolean isHalf;
    private Camera.Parameters parameters = null;
    private int IS_TOOK = 0;
    private Drawable flashOn;
    private CamerView mPreview;
    public Camera mCamera;
    private FrameLayout preview;
    /**
     * Set to 0 when args is "isall" and 1 when it is "ishalf", then returned under "ONEORTWO"; any
     * other mode leaves it at its default of 0.
     */
    private int oneORtwo;
    private static final int REQUEST_PIC = 1;
    @InjectView(id = R.id.group)
    private RadioGroup libGroup;
    @InjectView(id = R.id.lst_type)
    private MyHorizontalListView lstCate;

    @InjectView(id = R.id.back)
    private ImageView backBtn;

    @InjectView(id = R.id.falsh)
    private DLitRoundButton falshBtn;

    @InjectView(id = R.id.change)
    private ImageView changeImage;
    @InjectView(id = R.id.img_bg)
    private ImageView imgBg;
    /**
     * xiedi_bg and xiediImage are injected from the same id, so the popup menu, initData and the
     * mirroring code all change one overlay view.
     */
    @InjectView(id = R.id.xiedi_bg)
    private ImageView xiedi_bg;
    @InjectView(id = R.id.xiedi_bg)
    private ImageView xiediImage;
    private Drawable flashOff;
    @InjectView(id = R.id.type_menu)
    private DLitRoundButton typeMenuBtn;
    private CameraTypePopupMenu popupMenu;
    private List<ItemPopup> items = new ArrayList<>();
    /**
     * Popup icons in menu order; each index becomes the item title that onMenuClick switches on,
     * so reordering this array changes which overlay each icon selects.
     */
    private int[] ItemMenu = {R.mipmap.drop_down_xiedi, R.mipmap.drop_down_cemian, R.mipmap.drop_down_shangban, R.mipmap.drop_down_xiabanban};
    private List<Category> dataList = new ArrayList<>();
    /**
     * Chosen in onPictureTaken: false for the four explicitly listed modes and true otherwise; it
     * selects the PictureUtil call and how onPostExecute returns the URL.
     */
    private boolean isBurl;
    /**
     * Overlay identifier passed to PictureUtil, such as "xiediall_left"; the value
     * "is.not.xiedi.type" means no overlay and selects pictureNotDetail instead.
     */
    String key;
    /**
     * Nothing in this class assigns width or height, so both CamerView constructions receive 0 for
     * each.
     */
    private int width;
    private int height;
    private String type;
    private static final int PHOTO_PICKED_WITH_DATA = 1;
    /**
     * The bitmap produced by the last mirror tap, kept so the next tap can recycle it once it is
     * replaced.
     */
    private Bitmap mirroredOverlay;

    @InjectView(id = R.id.flt_root)
    private FrameLayout fltRoot;

    @Override
    public int getLayoutResId() {
        return R.layout.camera_fragment_layout;
    }

    @Override
    public void initView() {

        // 21dp in pixels is set as a square bound on both flash icons, because
        // setCompoundDrawables draws each drawable using the bounds it already has.
        int px = DipUtil.dip2px(context, 21);
        flashOff = getActivity().getResources().getDrawable(R.mipmap.paizhao_off_light);
        flashOn = getActivity().getResources().getDrawable(R.mipmap.paizhao_on_light);
        flashOff.setBounds(0, 0, px, px);
        flashOn.setBounds(0, 0, px, px);
        preview = (FrameLayout) findViewById(R.id.camerview);
        CameraManager cameraManager = CameraManager.get();
        // The camera device is held by one client at a time, so a driver left open by
        // CameraManager is closed, or this fragment's own camera released, before CamerUtil opens
        // a new one.
        if (cameraManager != null) {
            cameraManager.closeDriver();
        } else if (mCamera != null) {
            releaseCamera();
        }
        mCamera = CamerUtil.getCameraInstance(getActivity());

        // The preview view is only built here; initData adds it to the container, so initView must
        // run first.
        mPreview = new CamerView(getActivity(), mCamera, width, height);

        findViewById(R.id.pz).setOnClickListener(this);
        changeImage.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        findViewById(R.id.xiangce).setOnClickListener(this);
        Bundle arguments = getArguments();
        // The mode string is compared by the later switches; type falls back to the shoe-sole
        // label when its argument is empty.
        args = arguments.getString(ISFROM);
        type = TextUtils.isNotEmpty(arguments.getString("category.type")) ? arguments.getString("category.type") : ResUtile.X2RString(R.string.shoe_sole);
        String jumpFrom = arguments.getString("jump.from.where");
        libGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.falsh:
                        if (mCamera != null && mCamera.getParameters().getFlashMode() != null) {
                            parameters = mCamera.getParameters();
                            // Flash toggles between "torch" and "off" only. A mode other than
                            // torch switches it on; without a flash unit nothing changes.
                            if (parameters.getFlashMode().equals("torch")) {
                                parameters.setFlashMode("off");
                                falshBtn.setCompoundDrawables(flashOff, null, null, null);
                            } else {
                                parameters.setFlashMode("torch");
                                falshBtn.setCompoundDrawables(flashOn, null, null, null);
                            }
                            mCamera.setParameters(parameters);
                        }
                        // Unchecking lets the same button fire onCheckedChanged again on its next
                        // tap, since RadioGroup reports only changes.
                        falshBtn.setChecked(false);
                        break;
                    case R.id.type_menu:
                        typeMenuBtn.setChecked(false);
                        // The popup opens 8dp left of and 4dp below the menu button.
                        popupMenu.showAsDropDown(typeMenuBtn, DipUtil.dip2px(context, -8), DipUtil.dip2px(context, 4));
                        break;
                }
            }
        });
        // The popup must exist before showMenuTypePop below can show it.
        initTypePopuMenu();
        // 从首页进入时显示背景与类型菜单
        if (HomePageFragment.class.getName().equals(jumpFrom)) {
            imgBg.setVisibility(View.VISIBLE);
            typeMenuBtn.setVisibility(View.VISIBLE);
            showMenuTypePop();
        } else {
            imgBg.setVisibility(View.GONE);
            typeMenuBtn.setVisibility(View.INVISIBLE);
        }
    }

    private void initTypePopuMenu() {
        // Clearing first keeps repeated calls from stacking duplicate entries.
        if (items.size() != 0)
            items.clear();
        for (int i = 0; i < ItemMenu.length; i++) {
            ItemPopup item = new ItemPopup();
            // The title is the index as text, "0" to "3", and onMenuClick matches on it.
            item.setTitle(i + "");
            item.setValue(ItemMenu[i]);
            items.add(item);
        }
        // The anonymous subclass only supplies an empty onDismiss, so closing the popup changes
        // nothing here.
        popupMenu = new CameraTypePopupMenu(context, items, DipUtil.dip2px(context, 12),
                DipUtil.dip2px(context, 27), 0) {
            @Override
            public void onDismiss() {
            }
        };
        popupMenu.setMenuClickListener(new CameraTypePopupMenu.OnMenuClickListener() {
            @Override
            public void onMenuClick(ItemPopup item) {
                // Each choice sets the left-facing overlay and its key, so a new pick resets any
                // earlier mirroring to the left form.
                switch (item.getTitle()) {
                    case "0":
                        xiedi_bg.setBackgroundResource(R.mipmap.xiediall_left);
                        key = "xiediall_left";
                        break;
                    case "1":
                        xiedi_bg.setBackgroundResource(R.mipmap.cemian_all_left);
                        key = "cemian_all_left";
                        break;
                    case "2":
                        xiedi_bg.setBackgroundResource(R.mipmap.shangban_all_left);
                        key = "shangban_all_left";
                        break;
                    case "3":
                        xiedi_bg.setBackgroundResource(R.mipmap.xiaban_all_left);
                        key = "xiaban_all_left";
                        break;
                }

            }
        });
    }

    @Override
    public void initData() {
        tempFile = PhotoUtil.getInstance().getTempFile();
        // mPreview comes from initView; adding it shows the live camera image inside the
        // container.
        preview.addView(mPreview);
        LocalService localService = new LocalService();
        // Parent categories from LocalService fill the strip; setCategories also creates adapter,
        // which the "is.not.xiedi.type" branch below needs.
        List<Category> categories = localService.localGetParent();
        setCategories(categories);
        // Five modes start with the left shoe-sole overlay and key "xiediall_left". The two
        // non-sole modes hide the overlay and lock mirroring and the type menu. Any other value
        // leaves the overlay and key as they were.
        switch (args) {
            case "isall":
                xiediImage.setBackgroundResource(R.mipmap.xiediall_left);
                isHalf = false;
                key = "xiediall_left";
                break;
            case "isxiedi":
                xiediImage.setBackgroundResource(R.mipmap.xiediall_left);
                isHalf = false;
                key = "xiediall_left";
                break;
            case "camera":
                xiediImage.setBackgroundResource(R.mipmap.xiediall_left);
                isHalf = false;
                key = "xiediall_left";
                break;
            case "stockcamera":
                xiediImage.setBackgroundResource(R.mipmap.xiediall_left);
                isHalf = false;
                key = "xiediall_left";
                break;
            case "shopcamera":
                xiediImage.setBackgroundResource(R.mipmap.xiediall_left);
                isHalf = false;
                key = "xiediall_left";
                break;
            case "is.not.xiedi.type"://非鞋底类型标记
                changeImage.setClickable(false);
                typeMenuBtn.setClickable(false);
                typeMenuBtn.setVisibility(View.INVISIBLE);
                xiediImage.setVisibility(View.GONE);
                key = "is.not.xiedi.type";
                //当分类是非鞋底的时候carame进来直接拍照不用做切换Tab
                adapter.setType(type);
                adapter.notifyDataSetChanged();
                break;
            case "camera.stock.publish"://拍照进行商品发布
                changeImage.setClickable(false);
                typeMenuBtn.setClickable(false);
                typeMenuBtn.setVisibility(View.INVISIBLE);
                // Publishing mode also hides the category strip, so no category tap can bring the
                // shoe-sole overlay back.
                lstCate.setVisibility(View.GONE);
                xiediImage.setVisibility(View.GONE);
                key = "is.not.xiedi.type";//跟非鞋底一样
                break;
        }
    }

    /**
     * isFrom becomes args, isJumpFrom decides whether the home-page background and type menu are
     * shown, and categoryType sets type.
     */
    public static CameraFragment newInstance(String isFrom, String isJumpFrom, String categoryType) {
        Bundle args = new Bundle();
        args.putString(ISFROM, isFrom);
        args.putString("jump.from.where", isJumpFrom);
        args.putString("category.type", categoryType);
        cameraFragment = new CameraFragment();
        cameraFragment.setArguments(args);
        return cameraFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private File tempFile;

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change://点击切换镜像
                // The cast needs a BitmapDrawable background; from the second tap on, it is the
                // BitmapDrawable built below.
                Drawable drawable = xiediImage.getBackground();
                BitmapDrawable bd = (BitmapDrawable) drawable;
                Bitmap bitmap = bd.getBitmap();
                Bitmap mirrored = imageUtil.BitmapSymmetryY(bitmap);
                // The original bitmap is recycled after mirroring only when it was mirrored here;
                // resource bitmaps are shared with the resource cache.
                if (bitmap == mirroredOverlay) {
                    bitmap.recycle();
                }
                mirroredOverlay = mirrored;
                Drawable bg = new BitmapDrawable(mirrored);
                xiediImage.setBackground(bg);
                // The key flips between its _left and _right forms so that the key passed to
                // PictureUtil names the direction now shown; for example, "cemian_all_left"
                // becomes "cemian_all_right". "is.not.xiedi.type" matches no case and stays
                // unchanged.
                switch (key) {
                    case "xiediall_right":
                        key = "xiediall_left";
                        break;
                    case "xiediall_left":
                        key = "xiediall_right";
                        break;
                    case "cemian_all_left":
                        key = "cemian_all_right";
                        break;
                    case "cemian_all_right":
                        key = "cemian_all_left";
                        break;
                    case "shangban_all_left":
                        key = "shangban_all_right";
                        break;
                    case "shangban_all_right":
                        key = "shangban_all_left";
                        break;
                    case "xiaban_all_left":
                        key = "xiaban_all_right";
                        break;
                    case "xiaban_all_right":
                        key = "xiaban_all_left";
                        break;
                }
                break;
            case R.id.pz:
                if (mCamera != null) {
                    // The dialog opened here is closed in onPostExecute once processing ends.
                    PictureUtil.getInstance().startProgressDialog(ResUtile.X2RString(R.string.processing), context);
                    mCamera.takePicture(null, null, new Camera.PictureCallback() {
                        @Override
                        public void onPictureTaken(byte[] data, Camera camera) {
                            // The preview stops as soon as the JPEG arrives; the activity is
                            // finished after processing, so it is not restarted here.
                            camera.stopPreview();
                            // A random UUID name gives each shot its own file in app-private
                            // storage; the task reads it back through mFileName.
                            mFileName = UUID.randomUUID().toString() + ".jpg";
                            FileOutputStream out = null;
                            // A failed write is only logged, and the task below still runs with
                            // this file name.
                            try {
                                out = context.openFileOutput(mFileName, Context.MODE_PRIVATE);
                                out.write(data);
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                if (out != null) {
                                    try {
                                        out.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // The four listed modes take the plain path with isBurl false. Every
                            // other mode, such as "isall", sets isBurl true and records oneORtwo.
                            switch (args) {
                                case "camera":
                                    isBurl = false;
                                    new CameradealAsyncTask().execute();
                                    break;
                                case "stockcamera":
                                    isBurl = false;
                                    new CameradealAsyncTask().execute();
                                    break;
                                case "shopcamera":
                                    isBurl = false;
                                    new CameradealAsyncTask().execute();
                                    break;
                                case "camera.stock.publish":
                                    isBurl = false;
                                    new CameradealAsyncTask().execute();
                                    break;
                                default:
                                    isBurl = true;
                                    if (args.equals("isall")) {
                                        oneORtwo = 0;
                                    } else if (args.equals("ishalf")) {
                                        oneORtwo = 1;
                                    }
                                    new CameradealAsyncTask().execute();
                                    break;
                            }
                        }
                    });
                }
                break;
            case R.id.xiangce://相册
                // Asks the picker for a single image; the choice comes back to onActivityResult
                // under REQUEST_PIC.
                Bundle args = new Bundle();
                args.putString(ImageSelectFragment.EXTRA_DATA, "");
                args.putInt(ImageSelectFragment.EXTRA_COUNT, 1);
                jumpToActForResult(PicActivity.class, args, REQUEST_PIC);
                break;
            case R.id.back:
                getActivity().finish();
                break;
        }
    }

    /**
     * Clears the preview callback and stops the preview before release, then nulls the field so
     * later checks treat the camera as gone; a second call does nothing.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Binds the camera to the holder that CamerView keeps statically and rotates it to the
     * activity's orientation; mCamera must be non-null, and a failed display bind is ignored.
     */
    public void setStartPreview() {
        try {
            mCamera.setPreviewDisplay(CamerView.mHolder);
            mCamera.setDisplayOrientation(CamerView.getPreviewDegree((Activity) context));
            mCamera.startPreview();
        } catch (IOException e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_PIC:
                // Camera.open() takes the first back-facing camera, and a new preview is added
                // whether or not a picture came back; when one did, the camera is released again
                // below before leaving.
                mCamera = Camera.open();
                mPreview = new CamerView(getActivity(), mCamera, width, height);
                preview.addView(mPreview);
                if (data != null) {
                    Bundle bundle = new Bundle();
                    releaseCamera();
                    // Routes the picked image's path by mode, much as onPostExecute routes a
                    // processed shot, but the path is passed on unprocessed.
                    switch (args) {
                        case "camera":
                            String path = data.getStringExtra(ImageSelectFragment.OUT_DATA);
                            bundle.putString("cameraSearchFragment.url", path);
                            jumpToAct(CameraSearchActivity.class, bundle);
                            getActivity().finish();
                            break;
                        case "stockcamera":
                            String path_stock = data.getStringExtra(ImageSelectFragment.OUT_DATA);
                            onFinish();
                            // Switches to the stock tab, then posts the shared stock search object
                            // with the image path as keyword and the category and condition
                            // cleared.
                            MainFragment.rbStock.performClick();
                            HLApplication.getStockEventBus().setKeyWord(path_stock);
                            HLApplication.getStockEventBus().setJsonCategory("");
                            HLApplication.getStockEventBus().setCondition("");
                            EventBus.getDefault().post(HLApplication.getStockEventBus());
                            break;
                        case "shopcamera":
                            String url = data.getStringExtra(ImageSelectFragment.OUT_DATA);
                            bundle.putString("ShopListFragment.KEY", url);
                            setResult(RESULT_OK, bundle);
                            onFinish();
                            break;
                        case "camera.stock.publish":
                            if (args.equals("isall")) {
                                oneORtwo = 0;
                            } else if (args.equals("ishalf")) {
                                oneORtwo = 1;
                            }
                            String publish = data.getStringExtra(ImageSelectFragment.OUT_DATA);
                            bundle.putString(EXTRA_URL, publish);
                            setResult(RESULT_OK, bundle);
                            getActivity().finish();
                            break;
                        default:
                            break;
                    }
                }
                break;
        }

    }

    public void setCategories(List<Category> list) {
        // Replaces the list contents and builds a fresh adapter on each call, so the click
        // listener below works on the current data.
        dataList.clear();
        dataList.addAll(list);
        adapter = new CamreaTypeCateAdapter(context, dataList, lstCate);
        lstCate.setAdapter(adapter);
        lstCate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Marks the tapped category name in the adapter; 500 ms later the strip takes
                // touch focus and scrolls to that position.
                adapter.setType(adapter.getItem(position).getCategoryName());
                adapter.notifyDataSetChanged();
                lstCate.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lstCate.requestFocusFromTouch();
                        lstCate.setSelection(position);
                    }
                }, 500);
                Category category = dataList.get(position);
                // Choosing the shoe-sole category re-enables the overlay, mirroring and type menu
                // and resets key to "xiediall_left"; any other category switches to the no-overlay
                // key.
                if (ResUtile.X2RString(R.string.shoe_sole).equals(category.getCategoryName())) {
                    typeMenuBtn.setClickable(true);
                    typeMenuBtn.setVisibility(View.VISIBLE);
                    popupMenu.showAsDropDown(typeMenuBtn, DipUtil.dip2px(context, -8), DipUtil.dip2px(context, 4));
                    xiediImage.setVisibility(View.VISIBLE);
                    changeImage.setClickable(true);
                    key = "xiediall_left";
                } else {
                    changeImage.setClickable(false);
                    typeMenuBtn.setClickable(false);
                    typeMenuBtn.setVisibility(View.INVISIBLE);
                    xiediImage.setVisibility(View.GONE);
                    key = "is.not.xiedi.type";
                }
            }
        });
    }

    public void showMenuTypePop() {
        // Acts only for the shoe-sole type; for other types the button keeps the visibility that
        // initView set.
        if (ResUtile.X2RString(R.string.shoe_sole).equals(type)) {
            typeMenuBtn.setChecked(false);
            typeMenuBtn.setVisibility(View.VISIBLE);
            // A width of 0 means the button is not laid out yet, as when this is called from
            // initView, so the popup is placed on the root instead. For example, a reported width
            // of 1080 with 11dp at 33 px gives x = 1080 - 135 - 33 = 912.
            if (typeMenuBtn.getWidth() > 0) {
                popupMenu.showAsDropDown(typeMenuBtn, DipUtil.dip2px(context, -8), DipUtil.dip2px(context, 4));
            } else {
                int width = DipUtil.getWidth(context);
                popupMenu.showAtLocation(fltRoot, Gravity.TOP | Gravity.LEFT, width -
                        width / 8 - DipUtil.dip2px(context, 11), DipUtil.dip2px(context, 62));
            }
        }
    }

    /**
     * Turns the saved shot into a URL off the main thread and hands it back by mode; it relies on
     * mFileName, key, isBurl and args being set before execute.
     */
    private class CameradealAsyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String url = "";
            if (isBurl) {
                // The non-sole key takes pictureNotDetail on both branches; otherwise isBurl
                // chooses between pictureURLBiur and pictureforURL, both of which are given the
                // key.
                if ("is.not.xiedi.type".equals(key)) {
                    url = PictureUtil.getInstance().pictureNotDetail(context, getActivity(), mFileName);
                } else {
                    url = PictureUtil.getInstance().pictureURLBiur(context, getActivity(), mFileName, key);
                }
            } else {
                if ("is.not.xiedi.type".equals(key)) {
                    url = PictureUtil.getInstance().pictureNotDetail(context, getActivity(), mFileName);
                } else {
                    url = PictureUtil.getInstance().pictureforURL(context, getActivity(), mFileName, key);
                }
            }
            return url;
        }

        @Override
        protected void onPostExecute(String url) {
            PictureUtil.getInstance().stopProgressDialog();
            Bundle bundle = new Bundle();
            if (isBurl) {
                bundle.putString(EXTRA_URL, url);
                bundle.putInt("ONEORTWO", oneORtwo);
                setResult(RESULT_OK, bundle);
            } else {
                switch (args) {
                    case "stockcamera":
                        // The same stock-tab hand-off as the album path in onActivityResult, with
                        // the processed URL as the keyword.
                        MainFragment.rbStock.performClick();
                        HLApplication.getStockEventBus().setKeyWord(url);
                        HLApplication.getStockEventBus().setJsonCategory("");
                        HLApplication.getStockEventBus().setCondition("");
                        EventBus.getDefault().post(HLApplication.getStockEventBus());
                        break;
                    case "camera":
                        bundle.putString("cameraSearchFragment.url", url);
                        jumpToAct(CameraSearchActivity.class, bundle);
                        break;
                    case "shopcamera":
                        bundle.putString("ShopListFragment.KEY", url);
                        setResult(RESULT_OK, bundle);
                        onFinish();
                        break;
                    case "camera.stock.publish":
                        bundle.putString(EXTRA_URL, url);
                        bundle.putInt("ONEORTWO", oneORtwo);
                        setResult(RESULT_OK, bundle);
                        break;
                }
            }
            getActivity().finish();
        }
    }
}
