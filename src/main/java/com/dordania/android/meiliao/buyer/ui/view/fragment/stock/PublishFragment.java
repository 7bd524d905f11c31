/*
 * Screen for creating or editing a purchase request, where the fragment collects input and the
 * PublishPresenter holds and submits the data. Clicks, activity results and broadcasts are
 * forwarded to the presenter, which calls back through the IPublishView setters such as
 * setCategory, setUnits, setPicUrl and setVoiceUrl to fill the form. The voice clip lives in the
 * fragment: the local path is kept in path, and the clip URL is stored as the record button's tag,
 * which getVoiceUrl returns. The photo popup only opens once a category result has set selectType.
 * setUnits must run before the unit dropdown can be clicked, and setPicUrl must run before any
 * image result refreshes the adapter.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.stock;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.ui.base.WindowInput;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dlit.tool.util.bossonz.sd.FileUtil;
import com.dlit.tool.util.bossonz.sd.PhotoUtil;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.dlit.tool.util.widget.view.HorizontalListView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Unit;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;
import com.dordania.android.meiliao.buyer.ui.presenter.stock.PublishPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.CategoryAddGoodsActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.stock.PublishSuccessedActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.CamerSearchActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.ImageBrowserActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.PicActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.stock.PublishImageAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLAction;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLIntent;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.system.ImageBrowserFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.stock.IPublishView;
import com.dordania.android.meiliao.buyer.util.DatePickDialogUtil;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.meadia.MediaUtil;
import com.dordania.android.meiliao.buyer.widget.CustomDialog;
import com.dordania.android.meiliao.buyer.widget.PopPhotoSelect;
import com.dordania.android.meiliao.buyer.widget.popup.PopupMenu;

import in.srain.cube.image.ImageLoader;
import in.srain.cube.image.ImageLoaderFactory;
import in.srain.cube.image.impl.DefaultImageLoadHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * In edit mode (a stock id greater than zero) it shows the delete button and relabels the title
 * and commit button; otherwise it starts with an empty form.
 */
public class PublishFragment extends BaseFragment implements IPublishView {

    public static final String EXTRA_ID = "publishFragment.id";

    /**
     * Static, so it is shared by every instance of this fragment; initView replaces it each time a
     * view is built.
     */
    public static PopPhotoSelect photoSelect;


    @InjectView(id = R.id.tv_stock_type)
    private TextView tvType;
    @InjectView(id = R.id.edt_stock_title)
    private EditText edtTitle;
    @InjectView(id = R.id.edt_stock_num)
    private EditText edtStockNum;
    @InjectView(id = R.id.btn_del)
    private Button btnDel;
    @InjectView(id = R.id.btn_commit)
    private Button btnCommit;
    @InjectView(id = R.id.img_com_down)
    private ImageView imgComDown;
    @InjectView(id = R.id.lyt_units)
    private LinearLayout lytUnit;
    @InjectView(id = R.id.tv_unit)
    private TextView tvUnit;
    @InjectView(id = R.id.edt_stock_note)
    private EditText edtStockNote;
    @InjectView(id = R.id.edt_stock_phone)
    private EditText edtStockPhone;
    @InjectView(id = R.id.tv_play)
    private TextView tvPlay;
    @InjectView(id = R.id.lst_pics)
    private HorizontalListView lstPics;
    @InjectView(id = R.id.tv_tip)
    private TextView tvTip;
    @InjectView(id = R.id.rly_record)
    private RelativeLayout rlyRecord;
    @InjectView(id = R.id.img_del)
    private ImageView imgDel;
    @InjectView(id = R.id.tv_stock_time)
    private TextView tvTime;
    @InjectView(id = R.id.lyt_record)
    private LinearLayout lytRecord;
    @InjectView(id = R.id.img_record)
    private ImageView imgRecord;

    public static final int REQUEST_CODE = 1000;
    public static final int REQUEST_CAMERA = 1001;//照相机

    /**
     * 1000 - 999 gives 1, and REQUEST_CATEGORY then becomes 2, so neither clashes with
     * REQUEST_CODE or REQUEST_CAMERA. The image picker and the image browser both return under
     * this code.
     */
    public static final int REQUEST_PIC = REQUEST_CODE - 999;
    private static final int REQUEST_CATEGORY = REQUEST_PIC + 1;


    private PublishImageAdapter adapter;
    private PublishPresenter presenter;
    private ImageLoader imageLoader;
    private PopupMenu popupMenu;
    private MediaUtil mediaUtil;
    /**
     * Local file of a clip recorded on this screen. While it is non-empty, touching the record
     * area does not start a new recording, and tapping play plays this file instead of asking the
     * presenter.
     */
    private String path;
    /**
     * Time in milliseconds when the current recording started; used to work out the clip length in
     * whole seconds.
     */
    private long start;
    private PhotoUtil photoUtil;
    private DatePickDialogUtil datePickDialogUtil;

    private ArrayList<String> pathList = new ArrayList<>();


    /**
     * Holds the string "null" until a category result arrives. String.valueOf turns a missing
     * extra into "null" as well, which keeps the photo popup blocked.
     */
    private String selectType = "null";


    /**
     * The id is read back in initData and jumpToCategory; a value above zero switches the screen
     * into edit mode.
     */
    public static PublishFragment newInstance(Integer stockId) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_ID, stockId);
        PublishFragment publishFragment = new PublishFragment();
        publishFragment.setArguments(args);
        return publishFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.stock_publish;
    }

    /**
     * 发布需求
     */
    @Override
    public String getTvBarTitle() {
        return context.getString(R.string.publish_purchasing);
    }

    @Override
    public void initView() {
        mediaUtil = new MediaUtil();
        rlyRecord.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        imgDel.setOnClickListener(this);
        tvPlay.setOnClickListener(this);
        tvType.setOnClickListener(this);
        lytUnit.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        btnDel.setOnClickListener(this);
        lytRecord.setVisibility(View.GONE);
        // Press and hold records: ACTION_DOWN shows the overlay and starts the animation and the
        // recorder, and ACTION_UP or ACTION_CANCEL stops them. Returning false lets the normal
        // click handling run too.
        rlyRecord.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (TextUtils.isEmpty(path)) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            lytRecord.setVisibility(View.VISIBLE);
                            ((AnimationDrawable) imgRecord.getDrawable()).start();
                            start = System.currentTimeMillis();
                            mediaUtil.startRecord();
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            lytRecord.setVisibility(View.GONE);
                            ((AnimationDrawable) imgRecord.getDrawable()).stop();
                            path = mediaUtil.stopRecord();
                            if (TextUtils.isNotEmpty(path)) {
                                // The cast applies to the difference, then integer division
                                // truncates. For example, 3500 ms gives 3, and a tap shorter than
                                // 1000 ms gives 0, which setVoiceUrl shows as an empty label.
                                int length = (int) (System.currentTimeMillis() - start) / 1000;
                                setVoiceUrl(path, length);
                            }
                            break;
                    }
                }
                return false;

            }
        });

        photoUtil = PhotoUtil.getInstance();

        photoSelect = new PopPhotoSelect(context, new PopPhotoSelect.ItemSelectListener() {
            @Override
            public void onItemClick(PopPhotoSelect.Item item) {
                switch (item) {
                    case GALLERY:
                        presenter.jumpToSelectImage();
                        break;
                    case CAMERA:
                        // Each shot gets a new tempUri; REQUEST_CAMERA later adds that URI as the
                        // image.
                        tempUri = photoUtil.getTempUri();
                        jumpToActForResult(photoUtil.takePicture(tempUri), REQUEST_CAMERA);
                        break;
                }

                // Whichever item is chosen, the popup is closed after the action starts.
                if (photoSelect != null && photoSelect.isShowing()) {
                    photoSelect.dismiss();
                }
            }
        });

        // Thumbnails are drawn with corners rounded by 5 dp, converted to pixels for this device.
        DefaultImageLoadHandler handler = new DefaultImageLoadHandler(context);
        handler.setImageRounded(true, DipUtil.dip2px(context, 5));
        imageLoader = ImageLoaderFactory.create(context, handler);
    }

    @Override
    public void initData() {
        tempUri = photoUtil.getTempUri();
        int stockId = getArguments().getInt(EXTRA_ID, HLConstant._ID);
        // The stock id is passed on so the presenter can load an existing request in edit mode, or
        // start a new one when the id is not positive.
        presenter = new PublishPresenter(context, this, getArguments().getInt(EXTRA_ID, HLConstant._ID));
        if (stockId > 0) {
            btnDel.setVisibility(View.VISIBLE);
            tvBarTitle.setText(context.getString(R.string.edit_publish));
            btnCommit.setText(context.getString(R.string.updata));
        } else {
            btnDel.setVisibility(View.GONE);
        }

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        Calendar c = Calendar.getInstance();
        // The default deadline is 45 days ahead. Calendar is lenient by default, so an overflowing
        // day rolls into later months; for example, 20 March gives day 65, which becomes 4 May.
        int day = c.get(Calendar.DAY_OF_MONTH) + 45;
        c.set(Calendar.DAY_OF_MONTH, day);
        String defaultdateStartDate = df.format(c.getTime());

        datePickDialogUtil = new DatePickDialogUtil(context, defaultdateStartDate);
    }

    @Override
    public void initBroadReceiver() {
        //移除图片
        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String url = intent.getStringExtra(HLAction.REMOVE_PIC);
                if (TextUtils.isNotEmpty(url)) {
                    presenter.removeImg(url);
                }
            }
        }, HLAction.REMOVE_PIC);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so the form stays as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PIC:
                    String json = data.getStringExtra(ImageSelectFragment.OUT_DATA);
                    Logger.d("REQUEST_PIC-->", "" + json);
                    // The returned JSON list replaces the presenter's images; the adapter created
                    // in setPicUrl is then redrawn.
                    presenter.setJsonImage(json);
                    adapter.notifyDataSetChanged();
                    break;
                case REQUEST_CATEGORY:
                    String category = data.getStringExtra("CategoryAddGoodsFragment.out");
                    selectType = String.valueOf(data.getStringExtra("select.type"));
                    // A non-empty category turns the label dark and hands the category to the
                    // presenter; an empty one greys the label and leaves the presenter's category
                    // unchanged.
                    if (TextUtils.isNotEmpty(category)) {
                        tvType.setTextColor(context.getResources().getColor(R.color.color_222222));
                        presenter.setCategory(category);
                    } else {
                        tvType.setTextColor(context.getResources().getColor(R.color.color_999999));
                    }
                    break;
                case REQUEST_CAMERA:
                    // Adds the URI that was prepared just before the camera was launched, so the
                    // photo is read from that location.
                    presenter.addImage(tempUri.toString());
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                presenter.onPublish();
                break;
            case R.id.lyt_units:
                // The keyboard is hidden before the dropdown is shown so it does not cover the
                // list. The arrow flips up here, and the popup's onDismiss flips it back.
                WindowInput.closeKeyboard(lytUnit, activity);
                popupMenu.showAsDropDown(lytUnit, 0, 0);
                imgComDown.setImageResource(R.mipmap.ic_com_up);
                break;
            case R.id.btn_del:
                deleteStock();
                break;
            case R.id.tv_stock_type:
                presenter.jumpToCategory();
                break;
            case R.id.tv_stock_time:  //设置时间
                datePickDialogUtil.dateTimePicKDialog(tvTime);
                break;
            case R.id.tv_play:
                // A clip recorded here is played straight from disk; otherwise the presenter
                // chooses the source and calls back play(String).
                if (TextUtils.isNotEmpty(path)) {
                    mediaUtil.play(path);
                } else {
                    presenter.play();
                }
                break;
            case R.id.img_del:
                // Deletes the local file, clears path, tells the presenter, then resets the UI.
                // The reset clears the tag that getVoiceUrl reads and re-enables recording.
                FileUtil.deleteFile(path);
                path = null;
                presenter.onRemoveVoice();
                setVoiceUrl(path, 0);
                break;

        }
    }

    @Override
    protected void onBack() {
        // Back first closes an open photo popup and only leaves the screen when no popup is
        // showing; onKeyBack does the same for the hardware key.
        if (photoSelect != null && photoSelect.isShowing()) {
            photoSelect.dismiss();
        } else {
            super.onBack();
        }
    }

    @Override
    protected void onKeyBack() {
        if (photoSelect != null && photoSelect.isShowing()) {
            photoSelect.dismiss();
        } else {
            super.onKeyBack();
        }
    }

    @Override
    public void setCategory(String categoryName) {
        tvType.setText(categoryName);
        // Dark text marks a chosen value and grey text marks an empty one; the same two colours
        // are used after a category result.
        if (TextUtils.isNotEmpty(categoryName)) {
            tvType.setTextColor(context.getResources().getColor(R.color.color_222222));
        } else {
            tvType.setTextColor(context.getResources().getColor(R.color.color_999999));
        }
    }

    @Override
    public void setUnit(String unit) {
        tvUnit.setText(unit);
    }

    @Override
    public void setUnits(String unit, List<Unit> units) {
        // Builds the dropdown's list of unit names. A given unit takes precedence; otherwise the
        // first name is shown, and with neither the label is left unchanged.
        List<String> uts = new ArrayList<String>();
        if (CollectsUtil.isNotEmpty(units)) {
            for (Unit e : units) {
                uts.add(e.getUnitName());
            }
        }
        if (TextUtils.isNotEmpty(unit)) {
            tvUnit.setText(unit);
        } else {
            if (CollectsUtil.isNotEmpty(uts)) {
                tvUnit.setText(uts.get(0));
            }
        }

        // The popup is rebuilt on every call, so the dropdown reflects the latest units. Until
        // this method has run, popupMenu is null.
        popupMenu = new PopupMenu(context, uts) {
            @Override
            public void onDismiss() {
                imgComDown.setImageResource(R.mipmap.ic_com_down);
            }
        };
        popupMenu.setMenuClickListener(new PopupMenu.OnMenuClickListener() {
            @Override
            public void onMenuClick(String unit) {
                setUnit(unit);
            }
        });

    }

    @Override
    public void setNote(String note) {
        edtStockNote.setText(note);
    }

    @Override
    public void setContact(String phone) {
        edtStockPhone.setText(phone);
    }

    @Override
    public void setVoiceUrl(String voiceUrl, int length) {
        // With a URL, the player and delete button are shown, the URL is kept as the tag and
        // recording is disabled. Without one, everything is reset and the tag becomes "". For
        // example, a length of 3 shows 3".
        if (TextUtils.isNotEmpty(voiceUrl)) {
            tvPlay.setVisibility(View.VISIBLE);
            if (length > 0) {
                tvPlay.setText(length + "\"");
            } else {
                tvPlay.setText("");
            }
            imgDel.setVisibility(View.VISIBLE);
            tvTip.setVisibility(View.GONE);
            rlyRecord.setTag(voiceUrl);
            rlyRecord.setEnabled(false);
        } else {
            imgDel.setVisibility(View.GONE);
            tvPlay.setVisibility(View.GONE);
            tvTip.setVisibility(View.VISIBLE);
            rlyRecord.setTag("");
            rlyRecord.setEnabled(true);
        }
    }

    @Override
    public void play(String path) {
        mediaUtil.play(path);
    }

    @Override
    public void setPicUrl(List<ImageMd> mds) {
        // A new adapter is made over the list the presenter supplies; later image results only
        // redraw it, and clicks pass the position back to the presenter.
        adapter = new PublishImageAdapter(context, mds, imageLoader, this);
        lstPics.setAdapter(adapter);
        lstPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                jumpToImageBrowser(position);
            }
        });
    }

    @Override
    public String getRequireName() {
        // Any failure reading the field yields "" instead of an exception.
        String s = "";
        try {
            s = edtTitle.getText().toString().trim();
        } catch (Exception e) {
        }
        return s;
    }

    @Override
    public void setRequireName(String requireName) {
        edtTitle.setText(requireName);
        if (TextUtils.isNotEmpty(requireName)) {
            tvType.setTextColor(context.getResources().getColor(R.color.color_222222));
        } else {
            tvType.setTextColor(context.getResources().getColor(R.color.color_999999));
        }
    }

    @Override
    public int getRequireNum() {
        // Parses the quantity field, falling back to 0 when parsing fails. For example, "12" gives
        // 12, while "", "1.5" or "abc" give 0.
        int i = 0;
        try {
            i = Integer.valueOf(edtStockNum.getText().toString().trim());
        } catch (Exception e) {

        }
        return i;
    }

    @Override
    public void setRequireNum(int requireNum) {
        edtStockNum.setText(requireNum + "");
    }

    @Override
    public String getNote() {
        return edtStockNote.getText().toString().trim();
    }

    @Override
    public String getUnit() {
        return tvUnit.getText().toString();
    }

    @Override
    public String getPhone() {
        return edtStockPhone.getText().toString().trim();
    }

    @Override
    public String getPicUrl() {
        return (String) lstPics.getTag();
    }

    @Override
    public String getVoiceUrl() {
        return (String) rlyRecord.getTag();
    }

    @Override
    public void showEmpty(boolean show) {
        // When true, the whole form under lyt_root is hidden.
        if (show) {
            findViewById(R.id.lyt_root).setVisibility(View.GONE);
        } else {
            findViewById(R.id.lyt_root).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void jumpToCategory(CategoryItem categoryItem) {

        // When editing, the current category is sent as JSON with type 12 and the add flag false;
        // a new request sends type 7 with the add flag true. Both results come back as
        // REQUEST_CATEGORY.
        if (getArguments().getInt(EXTRA_ID, HLConstant._ID) > 0) {
            Bundle args = new Bundle();
            args.putInt("CategoryAddGoodsFragment.goods_type", 12);
            args.putBoolean("CategoryAddGoodsFragment.goods_add", false);
            args.putString("CategoryAddGoodsFragment.data", JsonUtil.toJson(categoryItem));
            jumpToActForResult(CategoryAddGoodsActivity.class, args, REQUEST_CATEGORY);

        } else {
            Bundle args = new Bundle();
            args.putInt("CategoryAddGoodsFragment.goods_type", 7);
            args.putBoolean("CategoryAddGoodsFragment.goods_add", true);
            jumpToActForResult(CategoryAddGoodsActivity.class, args, REQUEST_CATEGORY);
        }
    }

    @Override
    public void ShowPop() {
        // The photo picker only opens after a category has been returned; until then, a prompt to
        // choose the type is shown.
        if (!selectType.equals("null")) {
            photoSelect.showAtLocation(findViewById(R.id.lyt_root), Gravity.BOTTOM, 0, 0);
        } else {
            showMessage(context.getString(R.string.chose_type));
        }
    }

    @Override
    public void jumptoCameraAct(Bundle os, int RequstCode) {
        jumpToActForResult(CamerSearchActivity.class, os, RequstCode);
    }

    @Override
    public void jumpToImageBrowser(List<ImageMd> mds, int position) {
        Bundle args = new Bundle();
        List<ImageMd> imageMds = new ArrayList<>();
        // Keeps every item except the add placeholder: an item stays if its path is empty or
        // differs from ImageMd.ADD.
        if (CollectsUtil.isNotEmpty(mds)) {
            for (int i = 0; i < mds.size(); i++) {
                ImageMd md = mds.get(i);
                if (!TextUtils.isNotEmpty(md.getSdkPath()) || !md.getSdkPath().equals(ImageMd.ADD)) {
                    imageMds.add(md);
                }
            }
        }
        args.putString(ImageBrowserFragment.EXTRA_DATA, JsonUtil.toJson(imageMds));
        // The clicked position is shifted down by one and clamped at zero. For example, 3 becomes
        // 2, and both 0 and 1 become 0.
        position = position - 1;
        if (position < 0) {
            position = 0;
        }

        args.putInt(ImageBrowserFragment.EXTRA_POSITION, position);
        jumpToActForResult(ImageBrowserActivity.class, args, REQUEST_PIC);
    }

    @Override
    public void onSuccess(Integer stockId) {
        // Other screens are told about the publish first. Then, if the server returned an id, the
        // success screen opens under the key "requireId", which PublishSuccessedFragment reads;
        // this screen closes either way.
        context.sendBroadcast(HLIntent.onPublishSuccess());
        if (stockId != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("requireId", stockId);
            jumpToAct(PublishSuccessedActivity.class, bundle);
        }
        onFinish();
    }

    @Override
    public void onDeleteSuccess(Integer stockId) {
        context.sendBroadcast(HLIntent.onRemoveStock(stockId));
        onFinish();
    }

    @Override
    public void jumpToImageBrowser(int pos) {
        presenter.jumpToImageBrowser(pos);
    }

    private void deleteStock() {
        // Deletion only starts from the confirm button. The presenter reports back through
        // onDeleteSuccess, which broadcasts the removal and closes the screen.
        new CustomDialog.Builder(context)
                .setTitle(ResUtile.X2RString(R.string.exit_point_title))
                .setMsg(context.getString(R.string.sure_to_del))
                .setConfirmButton(ResUtile.X2RString(R.string.sure))
                .setCancelButton(ResUtile.X2RString(R.string.cancel))
                .setTipClickListener(new CustomDialog.Builder.TipClickListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSure(Dialog dialog) {
                        presenter.onDeleteStock();
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void jumpToSelectImage(List<ImageMd> mds) {
        Bundle args = new Bundle();
        List<ImageMd> imageMds = new ArrayList<>();
        if (CollectsUtil.isNotEmpty(mds)) {
            for (int i = 0; i < mds.size(); i++) {
                ImageMd md = mds.get(i);
                if (!TextUtils.isNotEmpty(md.getSdkPath()) || !md.getSdkPath().equals(ImageMd.ADD)) {
                    imageMds.add(md);
                }
            }
        }
        // The picker receives the current images without the add placeholder, plus the upper limit
        // HLConstant.numGoodsPic. Its result returns as REQUEST_PIC and replaces the list.
        args.putString(ImageSelectFragment.EXTRA_DATA, JsonUtil.toJson(imageMds));
        args.putInt(ImageSelectFragment.EXTRA_COUNT, HLConstant.numGoodsPic);
        jumpToActForResult(PicActivity.class, args, REQUEST_PIC);
    }
}
