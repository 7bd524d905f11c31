/*
 * Shows a delete confirmation dialog as an Activity and reports the user's choice back to the
 * caller. The caller passes a "key", a display name and three integer ids as extras. Only the
 * "CategoryAddGoodsFragment" key makes onCreate fill in the texts and wire the buttons. Cancel
 * closes without setting a result. Delete returns RESULT_OK carrying the same three ids, so a
 * caller that used startActivityForResult can tell which item to remove.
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
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.ResUtile;

public class DialogDeleteActivity extends Activity {

    /**
     * Starts cls, copying bundle's extras into the Intent only when bundle is non-null, so a null
     * bundle starts it with no extras.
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
        // requestWindowFeature must run before setContentView, because Android throws if a window
        // feature is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.will_shrew_comfirm_dialog);

        final TextView alert_title_tv = (TextView) findViewById(R.id.alert_title_tv);
        final TextView alert_content_tv = (TextView) findViewById(R.id.alert_content_tv);
        final Button alert_cancle_btn = (Button) findViewById(R.id.alert_cancle_btn);
        final Button alert_quit_btn = (Button) findViewById(R.id.alert_quit_btn);
        Intent it = getIntent();
        final String key = it.getStringExtra("key");
        final String KeyName = it.getStringExtra("KeyName");

        // Id extras the caller did not set read as 0, and that 0 is passed back unchanged in the
        // result.
        final int categoryId = it.getIntExtra("categoryId", 0);
        final int keyId = it.getIntExtra("keyId", 0);
        final int propertyId = it.getIntExtra("propertyId", 0);

        Logger.d("DialogActivity--key->", key);


        // The caller must supply the "key" extra, since equals is called on it. Any other key
        // leaves the layout's own texts, and this code attaches no button listeners.
        if (key.equals("CategoryAddGoodsFragment")) {
            alert_title_tv.setText(ResUtile.X2RString(R.string.system_prompt));
            // The name is appended straight after the prompt text with nothing between them.
            alert_content_tv.setText(ResUtile.X2RString(R.string.whether_or_not_to_delete) + KeyName);
            alert_cancle_btn.setText(ResUtile.X2RString(R.string.cancel));
            alert_quit_btn.setText(ResUtile.X2RString(R.string.delect));


            alert_cancle_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogDeleteActivity.this.finish();
                }
            });
            alert_quit_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();

                    // The result carries the same three ids under the same keys they arrived with,
                    // so the caller can read them back directly.
                    bundle.putInt("keyId", keyId);
                    bundle.putInt("propertyId", propertyId);
                    bundle.putInt("categoryId", categoryId);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    // setResult is called before finish so the result is delivered to the caller
                    // when this Activity closes.
                    setResult(Activity.RESULT_OK, intent);

                    DialogDeleteActivity.this.finish();
                }
            });
        }
    }


}
