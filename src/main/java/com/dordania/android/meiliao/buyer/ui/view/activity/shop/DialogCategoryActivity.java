/*
 * Shows a single dialog layout with a text field that serves five caller keys passed in the "key"
 * extra. For CategoryAddGoodsFragment and NormsSetFragment it asks for a value of the named
 * property and returns RESULT_OK with the typed text plus the category and property ids. For
 * ShopEditApproveFragment it returns selectCode "quite". For LoginFragment and
 * StockListAllFragment, confirming instead opens another screen through jumpToAct and closes the
 * dialog without setting a result. Cancel only finishes, and an unrecognised key gets no texts or
 * listeners.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dlit.tool.app.DLitApplication;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.RegisterShopActivity;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.ResUtile;

/**
 * 根据调用方 key 显示属性输入或提示内容的对话框
 */
public class DialogCategoryActivity extends Activity {

    /**
     * Starts cls with an explicit intent and copies data's entries as extras when data is
     * non-null, so a null bundle starts the screen with no extras. It does not finish this
     * activity; callers do that right after.
     */
    public void jumpToAct(Class<?> cls, Bundle data) {
        Intent it = new Intent(this, cls);
        if (data != null) it.putExtras(data);
        startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DLitApplication.getInstance().addActivity(this);
        // This must precede setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.will_shrew_category_dialog);
        // The views and values below are final because the anonymous click listeners capture them.
        final EditText alert_content_edtv = (EditText) findViewById(R.id.alert_content_edtv);
        final TextView alert_title_tv = (TextView) findViewById(R.id.alert_title_tv);
        final TextView alert_content_tv = (TextView) findViewById(R.id.alert_content_tv);
        Button alert_cancle_btn = (Button) findViewById(R.id.alert_cancle_btn);
        Button alert_quit_btn = (Button) findViewById(R.id.alert_quit_btn);
        Intent it = getIntent();

        String key = it.getStringExtra("key");
        // Absent categoryId or propertyId extras read as 0, and that 0 is returned unchanged in
        // the result.
        final int categoryId = it.getIntExtra("categoryId", 0);
        final int propertyId = it.getIntExtra("propertyId", 0);
        // propertyName is null when the extra is missing, and string concatenation in the title
        // then shows the word null.
        final String propertyName = it.getStringExtra("propertyName");
        it.getIntExtra("userId", 0);
        // key is logged before any branch runs, and it must be non-null because each branch calls
        // equals on it.
        Logger.d("DialogActivity--key->", key);



        // Property input case: the title is the localized input label followed by the property
        // name, so a propertyName of "Color" gives that label plus "Color". The message line is
        // hidden so that only the edit text shows.
        if (key.equals("CategoryAddGoodsFragment")) {

            alert_title_tv.setText(ResUtile.X2RString(R.string.input)+propertyName);

            alert_content_tv.setVisibility(View.GONE);
            alert_cancle_btn.setText(ResUtile.X2RString(R.string.shut_down));
            alert_quit_btn.setText(ResUtile.X2RString(R.string.sure));
            alert_cancle_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogCategoryActivity.this.finish();
                }
            });

            alert_quit_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result echoes key so a caller handling both input cases can tell which
                    // one answered. keyName is the text as typed and may be empty, and userId
                    // comes from HLApplication rather than from the intent.
                    Bundle data = new Bundle();
                    data.putString("key", "CategoryAddGoodsFragment");
                    data.putString("keyName", alert_content_edtv.getText().toString());
                    data.putInt("categoryId", categoryId);
                    data.putInt("propertyId", propertyId);
                    data.putString("propertyName", propertyName);
                    data.putInt("userId", HLApplication.getInstance().userId());
                    // The bundle is copied into a fresh Intent because setResult takes an Intent,
                    // not a Bundle.
                    Intent data1 = new Intent();
                    data1.putExtras(data);
                    DialogCategoryActivity.this.setResult(Activity.RESULT_OK, data1);
                    DialogCategoryActivity.this.finish();
                }
            });
        }
        // This block matches the previous one except that the key echoed in the result is
        // "NormsSetFragment".
        if (key.equals("NormsSetFragment")) {
            alert_title_tv.setText(ResUtile.X2RString(R.string.input)+propertyName);
            alert_content_tv.setVisibility(View.GONE);
            alert_cancle_btn.setText(ResUtile.X2RString(R.string.shut_down));
            alert_quit_btn.setText(ResUtile.X2RString(R.string.sure));
            alert_cancle_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogCategoryActivity.this.finish();
                }
            });

            alert_quit_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle data = new Bundle();
                    data.putString("key", "NormsSetFragment");
                    data.putString("keyName", alert_content_edtv.getText().toString());
                    data.putInt("categoryId", categoryId);
                    data.putInt("propertyId", propertyId);
                    data.putString("propertyName", propertyName);
                    data.putInt("userId", HLApplication.getInstance().userId());
                    Intent data1 = new Intent();
                    data1.putExtras(data);
                    DialogCategoryActivity.this.setResult(Activity.RESULT_OK, data1);
                    DialogCategoryActivity.this.finish();
                }
            });
        }
        if (key.equals("LoginFragment")) {

            // phone is read only for this key and is forwarded unchanged to RegisterShopActivity
            // under the same extra name, registerShopFragment.phone.
            final String phone = it.getStringExtra("registerShopFragment.phone");
            alert_title_tv.setText(ResUtile.X2RString(R.string.system_prompt));
            alert_content_tv.setText(ResUtile.X2RString(R.string.you_not_suppliers));
            alert_cancle_btn.setText(ResUtile.X2RString(R.string.cancel));
            alert_quit_btn.setText(ResUtile.X2RString(R.string.upgrade_supplier));
            alert_cancle_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogCategoryActivity.this.finish();
                }
            });

            alert_quit_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle data = new Bundle();
                    data.putString("registerShopFragment.phone", phone);
                    // The dialog finishes after starting the next screen, so pressing back there
                    // returns to the caller rather than to the dialog. No result is set, so a
                    // caller waiting for one sees RESULT_CANCELED.
                    jumpToAct(RegisterShopActivity.class, data);
                    DialogCategoryActivity.this.finish();
                }
            });
        }
        // 取消认证状态
        if (key.equals("ShopEditApproveFragment")) {
            alert_title_tv.setText(ResUtile.X2RString(R.string.cancel_certification));
            alert_content_tv.setText(ResUtile.X2RString(R.string.this_change_will_not_be_saved));
            alert_cancle_btn.setText(ResUtile.X2RString(R.string.cancel));
            alert_quit_btn.setText(ResUtile.X2RString(R.string.give_up));
            alert_cancle_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogCategoryActivity.this.finish();
                }
            });

            alert_quit_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The contract matches DialogActivity's case for this key: RESULT_OK with
                    // selectCode "quite", and a plain finish on cancel.
                    Intent data = new Intent();
                    data.putExtra("selectCode", "quite");
                    DialogCategoryActivity.this.setResult(Activity.RESULT_OK, data);
                    DialogCategoryActivity.this.finish();
                }
            });
        }
        // 申请认证
        if (key.equals("StockListAllFragment")) {
            // The title string differs from DialogActivity's StockListAllFragment case, and
            // confirming opens ShopApproveActivity instead of returning "applyCert".
            alert_title_tv.setText(ResUtile.X2RString(R.string.apply_to_be_certified_supplier));
            alert_content_tv.setText(ResUtile.X2RString(R.string.orders_can_be_priorities));
            alert_cancle_btn.setText(ResUtile.X2RString(R.string.cancel));
            alert_quit_btn.setText(ResUtile.X2RString(R.string.apply_certification));
            alert_cancle_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogCategoryActivity.this.finish();
                }
            });

            alert_quit_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle data = new Bundle();
                    // The shop id comes from HLApplication, not from the intent, and is passed to
                    // the approval screen as ShopApproveFragment.id.
                    data.putInt("ShopApproveFragment.id", HLApplication.getInstance().shopId());
                    jumpToAct(ShopApproveActivity.class, data);
                    DialogCategoryActivity.this.finish();
                }
            });
        }
    }

}
