/*
 * Builds a message dialog with a title and confirm and cancel buttons. Builder collects the texts,
 * colors, backgrounds, size and click listener. create() makes a new dialog with the chosen theme
 * and sets the sys_tip layout, and initView then copies the collected values into the views and
 * sizes the window. With no listener, either button just dismisses the dialog. With a listener,
 * the listener receives the dialog and must close it itself. Setters called after create() do not
 * change a dialog that was already made.
 */
package com.dordania.android.meiliao.buyer.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.dordania.android.meiliao.buyer.R;

public class TipDialog extends Dialog {
    public TipDialog(Context context) {
        super(context);
    }

    public TipDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private int theme;
        private String title;
        private String msg;
        private String confirmText;
        private String cancelText;
        /**
         * Zero means the button keeps its background from the layout, because initView applies
         * only positive resource ids.
         */
        private int confirmBackGroundResId=0;
        private int cancelBackGroundResId=0;
        /**
         * Holds a resolved color value, not a resource id. The constructors fill it through
         * getColor, and initView passes it straight to setTextColor, so setConfirmColor and
         * setCancelColor expect a color value too.
         */
        private int confirmColorId;
        private int cancelColorId;
        /**
         * Zero means use the default size: a width of 80% of DipUtil.getWidth(context) and a
         * height of WRAP_CONTENT. A nonzero value is written to the window's LayoutParams
         * unchanged.
         */
        private int width;
        private int height;
        private TipClickListener listener;

        public Builder(Context context) {
            // This constructor always uses tip_style; the two-argument constructor takes the
            // caller's theme instead.
            theme = R.style.tip_style;
            this.context = context;
            confirmColorId = context.getResources().getColor(R.color.text_normal);
            cancelColorId = context.getResources().getColor(R.color.text_normal);
        }
        public Builder(Context context,int theme){
            this.context=context;
            this.theme=theme;
            confirmColorId = context.getResources().getColor(R.color.text_normal);
            cancelColorId = context.getResources().getColor(R.color.text_normal);
        }

        public Builder setTitle(String title){
            this.title = title;
            return this;
        }

        public Builder setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder setConfirmButton(String confrimText) {
            this.confirmText = confrimText;
            return this;
        }

        public Builder setCancelButton(String cancelText){
            this.cancelText=cancelText;
            return this;
        }

        public Builder setTipClickListener(TipClickListener listener) {
            this.listener = listener;
            return this;
        }


        public Builder setConfirmBackground(int resId){
            this.confirmBackGroundResId=resId;
            return this;
        }

        public Builder setCancelBackground(int resid){
            this.cancelBackGroundResId=resid;
            return this;
        }

        public Builder setConfirmColor(int colorId) {
            this.confirmColorId = colorId;
            return this;
        }

        public Builder setCancelColor(int colorId){
            this.cancelColorId=colorId;
            return this;
        }


        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }


        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * Each call builds a new dialog from the builder's current values, so one builder can
         * produce several dialogs.
         */
        public TipDialog create(){
            TipDialog dialog=new TipDialog(context,theme);
            // The content view must be set before initView, because initView finds its views
            // through dialog.findViewById.
            dialog.setContentView(R.layout.sys_tip);

            initView(dialog);
            return dialog;

        }

        private void initView(final Dialog dialog){
            TextView tvTitle= (TextView) dialog.findViewById(R.id.tv_tip);
            tvTitle.setText(title);
            TextView tvMsg= (TextView) dialog.findViewById(R.id.tv_message);
            tvMsg.setText(msg);
            Button btnConfirm= (Button) dialog.findViewById(R.id.btn_ok);
            Button btnCancel= (Button) dialog.findViewById(R.id.btn_cancel);
            btnConfirm.setText(confirmText);
            btnCancel.setText(cancelText);
            btnConfirm.setTextColor(confirmColorId);
            btnCancel.setTextColor(cancelColorId);

            // A resource id of 0 is never valid, so the zero default skips this call.
            if(confirmBackGroundResId>0){
                btnConfirm.setBackgroundResource(confirmBackGroundResId);
            }
            if(cancelBackGroundResId>0){
                btnCancel.setBackgroundResource(cancelBackGroundResId);
            }
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When a listener is present the dialog is not dismissed here; the listener
                    // gets the dialog and decides whether to close it.
                    if(listener!=null){
                        listener.onSure(dialog);
                    }else{
                        dialog.dismiss();
                    }
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onCancel(dialog);
                    }else{
                        dialog.dismiss();
                    }
                }
            });

            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Example: if DipUtil.getWidth returns 1080, the width becomes (int)(1080 * 0.8) =
            // 864.
            if(width==0) {
                lp.width = (int) (DipUtil.getWidth(context) * 0.8);
            }else{
                lp.width=width;
            }
            if(height==0){
                lp.height=ViewGroup.LayoutParams.WRAP_CONTENT;
            }else{
                lp.height=height;
            }
            // The attributes are edited on a copy obtained from the window, so this setAttributes
            // call is needed for the size to take effect.
            dialogWindow.setAttributes(lp);
        }
        public interface TipClickListener{
            void onSure(Dialog dialog);
            void onCancel(Dialog dialog);
        }
    }
}
