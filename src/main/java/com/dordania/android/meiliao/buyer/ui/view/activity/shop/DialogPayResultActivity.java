/*
 * Shows the outcome of a payment in a one-button dialog Activity. The caller passes an integer
 * "code" extra: -1 shows the failure text, 0 the success text and -2 the cancellation text. Each
 * of these branches hides the cancel button and sets the title and confirm texts. The code
 * defaults to 1 when absent, and 1 or any other unlisted value matches no branch, leaving the
 * layout's own texts and no listeners set by this code. Only after a failure does the confirm
 * action depend on the application-wide payType.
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
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.UserSamplectivity;
import com.dordania.android.meiliao.buyer.util.ResUtile;

public class DialogPayResultActivity extends Activity {

    /**
     * Starts cls and copies bundle's extras into the Intent only when bundle is non-null. The
     * payType 1 case calls it with null to open the next screen.
     */
    public void jumpToAct(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DLitApplication.getInstance().addActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pay_result_comfirm_dialog);

        final TextView alert_title_tv = (TextView) findViewById(R.id.alert_title_tv);
        final TextView alert_content_tv = (TextView) findViewById(R.id.alert_content_tv);
        final Button alert_cancle_btn = (Button) findViewById(R.id.alert_cancle_btn);
        final Button alert_quit_btn = (Button) findViewById(R.id.alert_quit_btn);
        Intent it = getIntent();
        final String key = it.getStringExtra("key");
        final int code = it.getIntExtra("code", 1);
        // The three checks are separate ifs, but their codes are distinct, so at most one branch
        // runs for a given code.
        if (code == -1) {
            // 订单支付失败
            alert_cancle_btn.setVisibility(View.GONE);
            alert_title_tv.setText(ResUtile.X2RString(R.string.prompt));
            alert_content_tv.setText(ResUtile.X2RString(R.string.pay_failure));
            alert_quit_btn.setText(ResUtile.X2RString(R.string.sure));
            alert_cancle_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    DialogPayResultActivity.this.finish();
                }
            });
            alert_quit_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // payType is read at click time, not when the dialog opens, so a value changed
                    // meanwhile is the one used. Cases 0 and 2 just close the dialog, and case 1
                    // opens UserSamplectivity before closing. Any other value does nothing, so the
                    // dialog stays open.
                    switch (HLApplication.getInstance().payType) {
                        case 0:
                            DialogPayResultActivity.this.finish();
                            break;
                        case 1:
                            // The new screen is started before finish, so it appears in place of
                            // this dialog.
                            jumpToAct(UserSamplectivity.class, null);
                            DialogPayResultActivity.this.finish();
                            break;
                        case 2:
                            DialogPayResultActivity.this.finish();
                            break;
                        default:
                            break;
                    }
                }
            });


        }
        // On success, confirm only closes the dialog and sets no result for the caller.
        if (code == 0) {
            // 订单支付成功
            alert_cancle_btn.setVisibility(View.GONE);
            alert_title_tv.setText(ResUtile.X2RString(R.string.prompt));
            alert_content_tv.setText(ResUtile.X2RString(R.string.pay_success));
            alert_quit_btn.setText(ResUtile.X2RString(R.string.sure));

            alert_cancle_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    DialogPayResultActivity.this.finish();
                }
            });
            alert_quit_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogPayResultActivity.this.finish();
                }
            });


        }
        // On cancellation, confirm likewise only closes the dialog.
        if (code == -2) {
            // 订单支付取消
            alert_cancle_btn.setVisibility(View.GONE);
            alert_title_tv.setText(ResUtile.X2RString(R.string.prompt));
            alert_content_tv.setText(ResUtile.X2RString(R.string.pay_cancel));
            alert_quit_btn.setText(ResUtile.X2RString(R.string.sure));
            alert_cancle_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    DialogPayResultActivity.this.finish();
                }
            });
            alert_quit_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogPayResultActivity.this.finish();
                }
            });


        }

    }

}
