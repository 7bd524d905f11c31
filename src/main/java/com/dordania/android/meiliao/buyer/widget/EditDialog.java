/*
 * Input dialog around an AlertDialog: the constructor inflates will_shrew_category_dialog, sets
 * the hint, title and confirm text, and wires the two buttons. Confirm passes the trimmed input
 * and the stored position to OnEditListener, while cancel only dismisses. show(int) records which
 * position the next confirm reports.
 */
package com.dordania.android.meiliao.buyer.widget;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dordania.android.meiliao.buyer.R;

public class EditDialog {

    private AlertDialog dialog;//弹出框
    private OnEditListener listener;//接口监听
    /**
     * Starts at 0; plain show() keeps whatever value an earlier show(int) stored.
     */
    private int  position;

    public EditDialog(Context      context, String        title, String confirmBtn, String hint
            , OnEditListener listener) {
        initDialog(context, title, confirmBtn, hint);
        // Assigned after initDialog, which works because the confirm handler reads the field only
        // when clicked.
        this.listener = listener;
    }

    /**
     * 初始化带输入框的弹出框
     *
     * @param context
     * @param title
     * @param hint
     */
    private void initDialog(Context context, String title, String confirmBtn, String hint) {
        dialog = new AlertDialog.Builder(context).create();
        View inflate = LayoutInflater.from(context).inflate(R.layout.will_shrew_category_dialog, null);
        final EditText alert_content_edtv = (EditText) inflate.findViewById(R.id.alert_content_edtv);
        TextView alert_title_tv = (TextView) inflate.findViewById(R.id.alert_title_tv);
        TextView alert_content_tv = (TextView) inflate.findViewById(R.id.alert_content_tv);
        Button alert_cancle_btn = (Button) inflate.findViewById(R.id.alert_cancle_btn);
        Button alert_quit_btn = (Button) inflate.findViewById(R.id.alert_quit_btn);
        alert_content_edtv.setHint(hint);
        alert_title_tv.setText(title);
        alert_quit_btn.setText(confirmBtn);

        // One view is reused for every show, so text typed earlier is still in the box the next
        // time.
        dialog.setView(inflate);

        alert_quit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyName = alert_content_edtv.getText().toString().trim();
                // Confirm does not dismiss the dialog; the listener or caller has to call
                // dismiss(). With no listener, the button does nothing.
                if (listener != null) listener.onEditChange(keyName, position);
            }
        });

        alert_cancle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void show() {
        if (dialog != null) dialog.show();
    }

    public void show(int position) {
        this.position = position;
        if (dialog != null) dialog.show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    public interface OnEditListener {
        void onEditChange(String keyName, int position);
    }
}
