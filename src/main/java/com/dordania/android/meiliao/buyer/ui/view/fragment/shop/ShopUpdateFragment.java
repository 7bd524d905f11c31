/*
 * Edits one text value for a shop (name, phone or introduction) or for registration (name or
 * phone), with the starting text and the type key passed in the arguments by newInstance. initView
 * shapes the EditText for the type, preloads and selects the text, and watches typing. The commit
 * button hands the type to ShopUpdatePresenter, which answers through the IShopUpdateView methods.
 * On success the trimmed text goes back to the caller under EXTRA_OUT. A shop-name edit also
 * updates the app-wide shop title and sends a broadcast.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.shop;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.ui.presenter.shop.ShopUpdatePresenter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLIntent;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IShopUpdateView;
import com.dordania.android.meiliao.buyer.util.ResUtile;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改店铺信息 Fragment
 */
public class ShopUpdateFragment extends BaseFragment implements IShopUpdateView {

    @InjectView(id = R.id.edt_content)
    private EditText edtContent;

    /**
     * EXTRA_DATA carries the starting text and EXTRA_TYPE one of the type keys below; EXTRA_OUT is
     * the key of the edited text in the result bundle.
     */
    public static final String EXTRA_DATA = "updateFragment.data";
    public static final String EXTRA_TYPE = "updateFragment.type";
    public static final String EXTRA_OUT = "updateFragment.out";

    /**
     * The REGISTER_ keys share titles with their UP_ counterparts, and only REGISTER_NAME gets the
     * per-character warning in initView.
     */
    public static final String UP_NAME = "update.name";
    public static final String UP_PHONE = "update.phone";
    public static final String UP_DESC = "update.desc";
    public static final String REGISTER_NAME = "register.name";
    public static final String REGISTER_PHONE = "register.phone";

    @InjectView(id = R.id.btn_commit)
    private Button btnCommit;

    private ShopUpdatePresenter presenter;

    private String updateType;

    /**
     * Both values travel in the arguments bundle, which later methods read again rather than
     * caching, except for updateType.
     */
    public static ShopUpdateFragment newInstance(String type, String data) {

        Bundle args = new Bundle();
        args.putString(EXTRA_DATA, data);
        args.putString(EXTRA_TYPE, type);

        ShopUpdateFragment fragment = new ShopUpdateFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public String getTvBarTitle() {
        String title;
        // EXTRA_TYPE must be present, because switching on a null String throws
        // NullPointerException; an unknown type falls back to the shop-name title.
        switch (getArguments().getString(EXTRA_TYPE)) {
            case UP_NAME:
            case REGISTER_NAME:
                title = ResUtile.X2RString(R.string.set_shop_name);
                break;
            case UP_PHONE:
            case REGISTER_PHONE:
                title = ResUtile.X2RString(R.string.set_tel);
                break;
            case UP_DESC:
                title = ResUtile.X2RString(R.string.set_store_introduction);
                break;
            default:
                title = ResUtile.X2RString(R.string.set_shop_name);
                break;
        }
        return title;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.user_update;
    }

    @Override
    public void initView() {
        setContent(getArguments().getString(EXTRA_DATA));
        updateType =  getArguments().getString(EXTRA_TYPE);
        // REGISTER_PHONE and unmatched types keep the layout's EditText settings; only UP_PHONE
        // gets the phone keypad, and UP_DESC becomes a taller multi-line box with its text at the
        // top.
        switch (updateType) {
            case UP_PHONE:
                edtContent.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case UP_NAME:
            case REGISTER_NAME:
                edtContent.setMaxLines(1);
                break;
            case UP_DESC:
                edtContent.setMinHeight(DipUtil.dip2px(context, 120));
                edtContent.setMaxLines(10);
                edtContent.setGravity(Gravity.TOP);
                edtContent.setPadding(
                        DipUtil.dip2px_16(context),
                        DipUtil.dip2px_8(context),
                        DipUtil.dip2px_16(context),
                        DipUtil.dip2px_8(context)
                        );
                break;
        }

        // Selecting the preloaded text lets the first keystroke replace it.
        edtContent.selectAll();

        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // presenter is created in initData, so that must have run before the button is
                // pressed.
                presenter.onUpdate(getArguments().getString(EXTRA_TYPE));
            }
        });

        edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the last character of the trimmed text is matched, so each edit checks the
                // newest character: "ab!" fails on "!" and shows the message, but only for
                // REGISTER_NAME; the text itself is never blocked or changed.
                String reg = "^[\\u4E00-\\u9FA5\\uF900-\\uFA2D\\w]{1,6}$";

                if (TextUtils.isNotEmpty(s)) {
                    String str = s.toString().trim();
                    int len = str.length();
                    // only whitespace entered: nothing to check
                    if (len == 0) {
                        return;
                    }
                    String subStr = str.substring(len-1, len);

                    Pattern p = Pattern.compile(reg);
                    Matcher m = p.matcher(subStr);
                    if (!m.matches() && updateType.equals(REGISTER_NAME)) {
                        showMessage(ResUtile.X2RString(R.string.illegal_character));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initData() {
        presenter = new ShopUpdatePresenter(context, this);
    }

    @Override
    public void setContent(String content) {
        edtContent.setText(content);
    }

    @Override
    public String getContent() {
        // The value is trimmed, so "  Shop  " is returned and saved as "Shop".
        return edtContent.getText().toString().trim();
    }

    @Override
    public void onUpdateSuccess() {
        Bundle args = new Bundle();
        // Every type returns the text under EXTRA_OUT before the fragment finishes.
        if (getArguments().getString(EXTRA_TYPE).equals(UP_NAME)) {
            HLApplication.getInstance().setShopTitle(getContent());
            context.sendBroadcast(HLIntent.updateShopInfo());
        }

        args.putString(EXTRA_OUT, getContent());
        setResult(RESULT_OK, args);
        onFinish();
    }
}
