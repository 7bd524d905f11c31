/*
 * Edits a stock order form and submits or deletes it through OrderEditPresenter: fixed price or
 * negotiable mode, price unit, supply type, sample flag, note and attached pictures. initData
 * builds the presenter from the stock and order ids in the arguments, and the presenter receives
 * this fragment as its view. The view interface's set methods fill the widgets, and getPrice,
 * getPriceUnit and getNote read them back. Pictures arrive from the gallery picker, the camera or
 * removal broadcasts, and each is handed to the presenter, followed by an adapter refresh. Success
 * callbacks send a broadcast before closing the fragment.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.stock;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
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
import com.dlit.tool.util.bossonz.sd.PhotoUtil;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.dlit.tool.util.widget.view.HorizontalListView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Unit;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;
import com.dordania.android.meiliao.buyer.ui.presenter.stock.OrderEditPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.ImageBrowserActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.PicActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.stock.OrderImageAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLAction;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLIntent;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.system.ImageBrowserFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.stock.IOrderEditView;
import com.dordania.android.meiliao.buyer.util.MoneyUtil;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.widget.CustomDialog;
import com.dordania.android.meiliao.buyer.widget.PopPhotoSelect;
import com.dordania.android.meiliao.buyer.widget.popup.PopupMenu;

import in.srain.cube.image.ImageLoader;
import in.srain.cube.image.ImageLoaderFactory;
import in.srain.cube.image.impl.DefaultImageLoadHandler;

import java.util.ArrayList;
import java.util.List;

public class OrderEditFragment extends BaseFragment implements IOrderEditView {

    public static final String EXTRA_ID = "orderEditFragment.stock_id";
    public static final String EXTRA_ORDER_ID = "orderEditFragment.order_id";

    /**
     * Distinct request codes let onActivityResult tell picker or browser results apart from camera
     * results.
     */
    private static final int REQUEST_PIC = 1;
    private static final int REQUEST_CAMERA = 1001;

    private OrderEditPresenter presenter;

    @InjectView(id = R.id.edt_price)
    private EditText edtPrice;
    @InjectView(id = R.id.edt_content)
    private EditText edtContent;
    @InjectView(id = R.id.btn_cancel)
    private Button btnCancel;
    @InjectView(id = R.id.btn_commit)
    private Button btnCommit;
    @InjectView(id = R.id.img_negotiable)
    private ImageView imgNegotiable;
    @InjectView(id = R.id.img_price)
    private ImageView imgPrice;
    @InjectView(id = R.id.img_price_relay)
    private RelativeLayout img_price_relay;
    @InjectView(id = R.id.lyt_units)
    private RelativeLayout lytUnit;
    @InjectView(id = R.id.img_sample_yes)
    private ImageView imgSampleYes;
    @InjectView(id = R.id.img_sample_no)
    private ImageView imgSampleNo;
    @InjectView(id = R.id.lay_sample_yes)
    private LinearLayout lay_sample_yes;
    @InjectView(id = R.id.lay_sample_no)
    private LinearLayout lay_sample_no;
    @InjectView(id = R.id.tv_unit)
    private TextView tvUnit;
    @InjectView(id = R.id.btn_in)
    private Button btnIn;
    @InjectView(id = R.id.btn_book)
    private Button btnBook;
    @InjectView(id = R.id.img_com_down)
    private ImageView imgComdown;
    @InjectView(id = R.id.tx_priceface)
    private TextView tx_priceface;
    @InjectView(id = R.id.lst_pics)
    private HorizontalListView lstPics;

    private OrderImageAdapter adapter;
    private PhotoUtil photoUtil;
    private PopPhotoSelect photoSelect;
    private PopupMenu popupMenu;
    private ImageLoader imageLoader;

    /**
     * True while fixed-price mode is chosen; the price and negotiable handlers in onClick flip it,
     * and getPrice checks it.
     */
    boolean iSprice = true;

    public static OrderEditFragment newInstance(int id, int orderId) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_ID, id);
        args.putInt(EXTRA_ORDER_ID, orderId);
        OrderEditFragment fragment = new OrderEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.stock_order_edit;
    }



    @Override
    public String getTvBarTitle() {
        return ResUtile.X2RString(R.string.orders);
    }

    @Override
    public void initView() {
        btnBook.setOnClickListener(this);
        btnIn.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        imgNegotiable.setOnClickListener(this);
        imgPrice.setOnClickListener(this);
        imgSampleYes.setOnClickListener(this);
        imgSampleNo.setOnClickListener(this);
        lay_sample_yes.setOnClickListener(this);
        lay_sample_no.setOnClickListener(this);
        img_price_relay.setOnClickListener(this);
        tx_priceface.setOnClickListener(this);
        lytUnit.setOnClickListener(this);
        imgComdown.setOnClickListener(this);
        tvUnit.setOnClickListener(this);

        photoUtil = PhotoUtil.getInstance();
        photoSelect = new PopPhotoSelect(context, new PopPhotoSelect.ItemSelectListener() {
            @Override
            public void onItemClick(PopPhotoSelect.Item item) {
                switch (item) {
                    case GALLERY:
                        presenter.jumpToSelectImage();
                        break;
                    case CAMERA:
                        // tempUri is stored before the camera launches so that the REQUEST_CAMERA
                        // result can find the picture it wrote.
                        tempUri = photoUtil.getTempUri();
                        Intent intent = photoUtil.takePicture(tempUri);
                        jumpToActForResult(intent, REQUEST_CAMERA);
                        break;
                }
                // The popup is closed after either choice.
                if (photoSelect != null && photoSelect.isShowing()) {
                    photoSelect.dismiss();
                }
            }
        });

        DefaultImageLoadHandler usingHttpClientHander = new DefaultImageLoadHandler(context);
        // Corner radius is 5dp converted to pixels for the current screen density.
        usingHttpClientHander.setImageRounded(true, DipUtil.dip2px(context, 5));
        imageLoader = ImageLoaderFactory.create(context, usingHttpClientHander);

        // The root layout starts hidden and becomes visible only when showEmpty(false) is called.
        showEmpty(true);
        lstPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageMd image = (ImageMd) adapter.getItem(position);
                // Tapping the add placeholder, whose path ends with ImageMd.ADD, opens the photo
                // source popup at the bottom of the root; any other tap opens the browser at that
                // position.
                if (TextUtils.isNotEmpty(image.getSdkPath()) && image.getSdkPath().endsWith(ImageMd.ADD)) {
                    photoSelect.showAtLocation(findViewById(R.id.lyt_root), Gravity.BOTTOM, 0, 0);
                } else {
                    presenter.jumpToImageBrowser(position);
                }
            }
        });
    }

    @Override
    public void initData() {
        presenter = new OrderEditPresenter(context, this,
                getArguments().getInt(EXTRA_ID, HLConstant._ID),
                getArguments().getInt(EXTRA_ORDER_ID, HLConstant._ID)
        );
    }

    @Override
    public void initBroadReceiver() {
        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast uses the action name as its extra key for the removed path; empty
                // or missing paths are ignored.
                String path = intent.getStringExtra(HLAction.REMOVE_PIC);
                if (TextUtils.isNotEmpty(path)) {
                    presenter.removeImg(path);
                    // adapter is null until setList has run, so the refresh is skipped before
                    // that.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }, HLAction.REMOVE_PIC);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PIC:
                    // The image browser is also launched with REQUEST_PIC, so its result takes
                    // this branch too and must carry the same OUT_DATA extra.
                    String json = data.getStringExtra(ImageSelectFragment.OUT_DATA);
                    presenter.setJsonImage(json);
                    adapter.notifyDataSetChanged();
                    break;
                case REQUEST_CAMERA:
                    // Relies on tempUri set when the camera was launched; it is restored in
                    // onCreate if the fragment was recreated meanwhile.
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
                presenter.onRequest();
                break;
            //议价
            case R.id.img_negotiable:
            case R.id.tx_priceface:
                // Negotiable mode locks the price field, so getPrice then returns "0" regardless
                // of its text.
                edtPrice.setEnabled(false);
                imgNegotiable.setImageResource(R.mipmap.ic_select_down);
                imgPrice.setImageResource(R.mipmap.ic_select_up);
                iSprice = false;
                break;
            //定价按钮
            case R.id.img_price_relay:
            case R.id.img_price:
                edtPrice.setEnabled(true);
                imgPrice.setImageResource(R.mipmap.ic_select_down);
                imgNegotiable.setImageResource(R.mipmap.ic_select_up);
                iSprice = true;
                break;
            //单位标签
            case R.id.lyt_units:
            case R.id.img_com_down:
                // The keyboard is closed before the unit menu drops down, offset 750 px to the
                // right of lytUnit; the arrow flips up here and back down in the menu's onDismiss
                // set in setUnits.
                WindowInput.closeKeyboard(lytUnit, activity);
                // popupMenu is created in setUnits, so this branch depends on that call having run
                // first.
                popupMenu.showAsDropDown(lytUnit, 750, 0);
                imgComdown.setImageResource(R.mipmap.ic_com_up);
                break;
            case R.id.btn_cancel:
                deleteOrder();
                break;
            //库存按钮
            case R.id.btn_in:
                // The strings "IN" and "BOOK" must match the cases in setSupply, which restyles
                // the buttons.
                presenter.setSupply("IN");
                break;
            //预定按钮
            case R.id.btn_book:
                presenter.setSupply("BOOK");
                break;
            //有样品
            case R.id.lay_sample_yes:
            case R.id.img_sample_yes:
                imgSampleYes.setImageResource(R.mipmap.ic_select_down);
                imgSampleNo.setImageResource(R.mipmap.ic_select_up);
                // The sample flag is 1 for yes and 0 for no, the same encoding that setIsSample
                // reads.
                presenter.setIsSample(1);
                break;
            //无样品
            case R.id.lay_sample_no:
            case R.id.img_sample_no:
                imgSampleYes.setImageResource(R.mipmap.ic_select_up);
                imgSampleNo.setImageResource(R.mipmap.ic_select_down);
                presenter.setIsSample(0);
                break;
        }
    }

    @Override
    public void showEmpty(boolean isEmpty) {
        if (isEmpty) {
            findViewById(R.id.lyt_root).setVisibility(View.GONE);
        } else {
            findViewById(R.id.lyt_root).setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onLoadFailure() {
    }

    @Override
    public void setIsSample(Integer isSample) {
        // Only 0 and 1 change the icons; any other value leaves them as they are.
        if (isSample == 0) {
            imgSampleYes.setImageResource(R.mipmap.ic_select_up);
            imgSampleNo.setImageResource(R.mipmap.ic_select_down);
        }
        if (isSample == 1) {
            imgSampleYes.setImageResource(R.mipmap.ic_select_down);
            imgSampleNo.setImageResource(R.mipmap.ic_select_up);
        }
    }

    @Override
    public void setSupply(String supply) {
        // Unknown supply codes fall through both cases and leave the buttons unchanged.
        switch (supply) {
            case "IN":
                btnIn.setTextColor(getResources().getColor(R.color.white));
                btnBook.setTextColor(getResources().getColor(R.color.text_light));
                btnIn.setBackgroundResource(R.drawable.bg_radius_5_red);
                btnBook.setBackgroundResource(R.drawable.bg_border_1_radius_3_white);
                break;
            case "BOOK":
                btnIn.setTextColor(getResources().getColor(R.color.text_light));
                btnBook.setTextColor(getResources().getColor(R.color.white));
                btnIn.setBackgroundResource(R.drawable.bg_border_1_radius_3_white);
                btnBook.setBackgroundResource(R.drawable.bg_radius_5_red);
                break;
        }

    }

    @Override
    public void setPrice(String price, String plunit) {

        // A price that parses as money, or an empty one, is shown in fixed-price mode; anything
        // else switches to negotiable. performClick runs the onClick branch, so iSprice and the
        // field's enabled state are set there.
        if (MoneyUtil.parseMoney(price) || "".equals(price)) {
            edtPrice.setText(price);
            imgPrice.performClick();
        } else {
            imgNegotiable.performClick();
        }

        if (TextUtils.isNotEmpty(plunit)) {
            // The yuan prefix is added only when it is absent, which keeps the label in the
            // prefixed form that getPriceUnit strips; a unit "kg" becomes yuan + "kg".
            if (plunit.contains(ResUtile.X2RString(R.string.yuan))) {
                tvUnit.setText(plunit);
            } else {
                tvUnit.setText(ResUtile.X2RString(R.string.yuan) + plunit);
            }


        }

    }

    @Override
    public String getPrice() {
        // The price defaults to "0" in negotiable mode or when the field is blank; entering " 12.5
        // " in fixed mode returns "12.5".
        String price = "0";
        if (iSprice && TextUtils.isNotEmpty(edtPrice.getText().toString().trim())) {
            price = edtPrice.getText().toString().trim();
        }
        return price;
    }

    @Override
    public String getPriceUnit() {
        // Drops the yuan prefix added by setPrice and setUnits; a label shorter than it throws.
        return tvUnit.getText().toString().substring(ResUtile.X2RString(R.string.yuan).length(), tvUnit.getText().length());
    }


    @Override
    public void setNote(String note) {
        edtContent.setText(note);
    }

    @Override
    public String getNote() {
        return edtContent.getText().toString().trim();
    }

    @Override
    public void setUnits(List<Unit> units) {
        // Every unit name is prefixed with the yuan string so that labels match the form
        // getPriceUnit expects.
        List<String> uts = new ArrayList<>();
        if (CollectsUtil.isNotEmpty(units)) {
            for (Unit unit : units) {
                uts.add(ResUtile.X2RString(R.string.yuan) + unit.getUnitName());
            }
        }

        // The first unit is preselected; an empty or null unit list leaves the current label
        // untouched but still builds an empty menu.
        if (CollectsUtil.isNotEmpty(uts)) {
            tvUnit.setText(uts.get(0));
        }

        // The menu is rebuilt on every call, replacing any earlier one.
        popupMenu = new PopupMenu(context, uts) {
            @Override
            public void onDismiss() {
                imgComdown.setImageResource(R.mipmap.ic_com_down);
            }
        };
        popupMenu.setMenuClickListener(new PopupMenu.OnMenuClickListener() {
            @Override
            public void onMenuClick(String text) {
                tvUnit.setText(text);
            }
        });
    }

    @Override
    public void onRequestSuccess() {
        // The broadcast goes out before onFinish, so listeners hear of the change even as this
        // screen closes.
        context.sendBroadcast(HLIntent.onRequestSuccess());
        onFinish();
    }

    @Override
    public void onDeleteSuccess(Integer orderId) {
        // The removed order's id travels in the broadcast so that receivers can drop that order.
        context.sendBroadcast(HLIntent.onRemoveOrder(orderId));
        onFinish();
    }

    @Override
    public void setList(List<ImageMd> items) {
        // The rounded-corner loader from initView is shared with the adapter.
        adapter = new OrderImageAdapter(context, items, imageLoader);
        lstPics.setAdapter(adapter);
    }

    @Override
    public void jumpToSelectImage(List<ImageMd> allItems) {
        Bundle bundle = new Bundle();
        List<ImageMd> copyList = new ArrayList<>();
        if (CollectsUtil.isNotEmpty(allItems)) {
            for (int i = 0; i < allItems.size(); i++) {
                // Every entry except one whose path equals ImageMd.ADD exactly is copied,
                // including entries with an empty path, so the picker receives only real images.
                if (!TextUtils.isNotEmpty(allItems.get(i).getSdkPath()) || !allItems.get(i).getSdkPath().equals(ImageMd.ADD)) {
                    copyList.add(allItems.get(i));
                }
            }
        }
        bundle.putString(ImageSelectFragment.EXTRA_DATA, JsonUtil.toJson(copyList));
        // Only the preselected JSON and the count are sent; no full-list extra is put in this
        // bundle.
        bundle.putInt(ImageSelectFragment.EXTRA_COUNT, HLConstant.numGoodsPic);
        jumpToActForResult(PicActivity.class, bundle, REQUEST_PIC);
    }

    @Override
    public void jumpToImageBrowser(List<ImageMd> allItems, int position) {
        Bundle bundle = new Bundle();
        List<ImageMd> copyList = new ArrayList<>();

        if (CollectsUtil.isNotEmpty(allItems)) {
            for (int i = 0; i < allItems.size(); i++) {
                // position drops by one for each placeholder found while only real images are
                // copied; with [ADD, a, b] and a tap on index 2, the browser gets [a, b] and
                // position 1, which points to b.
                if (TextUtils.isNotEmpty(allItems.get(i).getSdkPath()) && allItems.get(i).getSdkPath().equals(ImageMd.ADD)) {
                    position--;
                    continue;
                }
                copyList.add(allItems.get(i));
            }
        }
        bundle.putString(ImageBrowserFragment.EXTRA_DATA, JsonUtil.toJson(copyList));
        bundle.putInt(ImageBrowserFragment.EXTRA_POSITION, position);
        jumpToActForResult(ImageBrowserActivity.class, bundle, REQUEST_PIC);
    }

    @Override
    public void showBtnCancel(boolean show) {
        // True restyles commit as a white save button and shows cancel; false makes it a red
        // confirm button and hides cancel.
        if (show) {
            btnCommit.setText(ResUtile.X2RString(R.string.save));
            btnCommit.setTextColor(getResources().getColor(R.color.red));
            btnCommit.setBackgroundResource(R.drawable.bg_radius_5_white);
            btnCancel.setVisibility(View.VISIBLE);
        }
        else {
            btnCommit.setText(ResUtile.X2RString(R.string.orders_sure));
            btnCommit.setTextColor(getResources().getColor(R.color.white));
            btnCommit.setBackgroundResource(R.drawable.bg_radius_5_red);
            btnCancel.setVisibility(View.GONE);
        }
    }

    private void deleteOrder() {
        // Deletion waits for confirmation: only onSure calls the presenter, and both buttons
        // dismiss the dialog.
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(ResUtile.X2RString(R.string.exit_point_title))
                .setMsg(ResUtile.X2RString(R.string.orders_dialog_msg))
                .setConfirmButton(ResUtile.X2RString(R.string.sure))
                .setCancelButton(ResUtile.X2RString(R.string.cancel))
                .setTipClickListener(new CustomDialog.Builder.TipClickListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSure(Dialog dialog) {
                        presenter.deleteOrder();
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
}
