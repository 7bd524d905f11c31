/*
 * Builds a non-cancelable update prompt with a title, an info text, one action button and two text
 * actions. create() turns off cancelling by the back key and by outside touches, so the prompt
 * closes only through its own controls. The button calls the listener and then dismisses the
 * dialog, while the two text actions only dismiss it. The dialog is returned without being shown,
 * so the caller must call show().
 */
package com.dordania.android.meiliao.buyer.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dordania.android.meiliao.buyer.R;

public class UpdateDialog extends Dialog {
    public UpdateDialog(Context context) {
        super(context);
    }

    public UpdateDialog(Context context, int theme) {
        super(context, theme);
    }

    public interface OnUpdateClickListener{
        void onClick();
    }

    public static class Builder{
        private String title;
        private String info;
        private Context context;
        private int theme;
        private OnUpdateClickListener listener;
        public Builder(Context context){
            this.context=context;
            // The theme is fixed to DlgStyle; this builder has no constructor or setter that
            // changes it.
            theme= R.style.DlgStyle;
        }

        public Builder setTitle(String title){
            this.title=title;
            return this;
        }

        public Builder setInfo(String info){
            this.info=info;
            return this;
        }

        public Builder setOnClickListener(OnUpdateClickListener listener){
            this.listener=listener;
            return this;
        }

        public UpdateDialog create(){
            final UpdateDialog dialog=new UpdateDialog(context,theme);
            // Back-key and outside-touch cancelling are both off, so the only ways to close the
            // dialog are the controls wired below.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.bdp_update_activity_confirm_dialog);

            TextView tv=(TextView) dialog.findViewById(R.id.txt_main_tip);
            TextView tvInfo=(TextView) dialog.findViewById(R.id.txt_main_info);
            Button btnUpdate=(Button)dialog.findViewById(R.id.btn_action_1);
            TextView tvAct1=(TextView)dialog.findViewById(R.id.txt_action_2);
            TextView tvAct2=(TextView)dialog.findViewById(R.id.txt_action_3);

            tv.setText(title);
            tvInfo.setText(info);
            btnUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, the button does nothing and the dialog stays open;
                    // only the two text actions can close it then.
                    if(listener!=null){
                        listener.onClick();
                        // The dismiss comes after the callback, so the listener runs while the
                        // dialog is still showing.
                        dialog.dismiss();
                    }
                }
            });

            // Both text actions behave the same way: they dismiss the dialog and make no callback.
            tvAct1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            tvAct2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            return dialog;
        }
    }
}
