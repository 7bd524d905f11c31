/*
 * Shows a two-button confirmation dialog whose title, message and button labels depend on the
 * "key" string extra sent by the caller. Three keys are handled, each in its own if block:
 * LoginFragment, ShopEditApproveFragment and StockListAllFragment. The cancel button only
 * finishes, while the confirm button returns RESULT_OK with an extra the caller checks:
 * "updateSaler" for the login case, or "selectCode" set to "quite" or "applyCert". Any other key
 * leaves the layout's own texts in place and attaches no click listeners.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dlit.tool.app.DLitApplication;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.util.ResUtile;

/**
 * 根据调用方 key 显示不同内容的确认对话框
 */
public class DialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DLitApplication.getInstance().addActivity(this);
        // requestWindowFeature must run before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.will_shrew_comfirm_dialog);
        TextView alert_title_tv = (TextView) findViewById(R.id.alert_title_tv);
        TextView alert_content_tv = (TextView) findViewById(R.id.alert_content_tv);
        Button alert_cancle_btn = (Button) findViewById(R.id.alert_cancle_btn);
        Button alert_quit_btn = (Button) findViewById(R.id.alert_quit_btn);
        // The caller must always send key, since each branch below calls equals on it directly.
        String key = getIntent().getStringExtra("key");

        // In the login case, confirming puts updateSaler with the value "updateSaler" into the
        // result intent.
        if (key.equals("LoginFragment")) {
            alert_title_tv.setText(ResUtile.X2RString(R.string.system_prompt));
            alert_content_tv.setText(ResUtile.X2RString(R.string.upgraded_suppliers_account));
            alert_cancle_btn.setText(ResUtile.X2RString(R.string.cancel));
            alert_quit_btn.setText(ResUtile.X2RString(R.string.upgrade_supplier));
            // Cancel finishes without setResult, so a caller that started this dialog for a result
            // sees RESULT_CANCELED with no data.
            alert_cancle_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogActivity.this.finish();
                }
            });

            alert_quit_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    data.putExtra("updateSaler", "updateSaler");
                    // setResult must come before finish so that this result is the one delivered
                    // when the activity closes.
                    DialogActivity.this.setResult(Activity.RESULT_OK, data);
                    DialogActivity.this.finish();
                }
            });
        }
        // The checks are separate ifs rather than else-ifs, but because the keys are distinct at
        // most one block runs. Confirming here returns selectCode "quite".
        if (key.equals("ShopEditApproveFragment")) {
            alert_title_tv.setText(ResUtile.X2RString(R.string.cancel_certification));
            alert_content_tv.setText(ResUtile.X2RString(R.string.this_change_will_not_be_saved));
            alert_cancle_btn.setText(ResUtile.X2RString(R.string.cancel));
            alert_quit_btn.setText(ResUtile.X2RString(R.string.give_up));
            alert_cancle_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogActivity.this.finish();
                }
            });

            alert_quit_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    data.putExtra("selectCode", "quite");
                    DialogActivity.this.setResult(Activity.RESULT_OK, data);
                    DialogActivity.this.finish();
                }
            });
        }
        // Confirming returns selectCode "applyCert", so a caller that handles both this key and
        // ShopEditApproveFragment can tell the two answers apart by that value.
        if (key.equals("StockListAllFragment")) {
            alert_title_tv.setText(ResUtile.X2RString(R.string.become_certified_supplier));
            alert_content_tv.setText(ResUtile.X2RString(R.string.orders_can_be_priorities));
            alert_cancle_btn.setText(ResUtile.X2RString(R.string.cancel));
            alert_quit_btn.setText(ResUtile.X2RString(R.string.apply_certification));
            alert_cancle_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogActivity.this.finish();
                }
            });

            alert_quit_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    data.putExtra("selectCode", "applyCert");
                    DialogActivity.this.setResult(Activity.RESULT_OK, data);
                    DialogActivity.this.finish();
                }
            });
        }
    }

}
