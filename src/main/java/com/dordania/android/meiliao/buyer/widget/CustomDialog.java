/*
 * Confirm-style dialog assembled by a fluent Builder, whose setters store title, message, button
 * texts, text colors, backgrounds, size and a TipClickListener. create() builds a themed
 * CustomDialog, sets the will_shrew_comfirm_dialog layout and hands the dialog to initView.
 * initView copies the stored values into the views once and sizes the dialog window. Values set
 * after create() therefore do not reach that dialog, except the listener, which the button
 * handlers read from the Builder at click time.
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

public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {

        private Context context;
        private String title;
        private String msg;
        private String cancelText;// 取消显示字体
        private String confirmText;// 确认按钮显示字体
        private TipClickListener listener;// 对话框点击事件监听器
        private int theme = R.style.tip_style;
        private int confirmBackGroundResId = 0;
        private int cancelBackGroundResId = 0;
        /**
         * Holds a color value, not a resource id: the constructors fill it from getColor, and it
         * is passed straight to setTextColor.
         */
        private int confirmColorId;
        private int cancelColorId;
        /**
         * 0 means unset; initView then uses DipUtil.getWidth(context) for the width and
         * WRAP_CONTENT for the height.
         */
        private int width;
        private int height;

        /**
         * Defaults to the tip_style theme with white confirm text and color_f41212 cancel text.
         */
        public Builder(Context context) {
            this.context = context;
            confirmColorId = context.getResources().getColor(R.color.white);
            cancelColorId = context.getResources().getColor(R.color.color_f41212);
        }

        /**
         * With a custom theme, both button texts default to text_normal instead.
         */
        public Builder(Context context, int theme) {
            this.context = context;
            this.theme = theme;
            confirmColorId = context.getResources().getColor(R.color.text_normal);
            cancelColorId = context.getResources().getColor(R.color.text_normal);
        }

        /**
         * 设置标题
         *
         * @param title
         * @return
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 设置内容
         *
         * @param msg
         * @return
         */
        public Builder setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        /**
         * 确认按钮事件
         *
         * @param confirmText
         * @return
         */
        public Builder setConfirmButton(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        /**
         * 取消按钮事件
         *
         * @param cancelText
         * @return
         */
        public Builder setCancelButton(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        /**
         * 确实和取消button的点击监听事件接口
         *
         * @param listener
         * @return
         */
        public Builder setTipClickListener(TipClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 确定button背景
         *
         * @param confirmBackGroundResId
         * @return
         */
        public Builder setConfirmBackground(int confirmBackGroundResId) {
            this.confirmBackGroundResId = confirmBackGroundResId;
            return this;
        }

        /**
         * 取消button背景
         *
         * @param cancelBackGroundResId
         * @return
         */
        public Builder setCancelBackground(int cancelBackGroundResId) {
            this.cancelBackGroundResId = cancelBackGroundResId;
            return this;
        }

        /**
         * 确认按钮字体颜色
         *
         * @param confirmColorId
         * @return
         */
        public Builder setConfirmColor(int confirmColorId) {
            this.confirmColorId = confirmColorId;
            return this;
        }

        /**
         * 取消按钮字体颜色
         *
         * @param cancelColorId
         * @return
         */
        public Builder setCancelColor(int cancelColorId) {
            this.cancelColorId = cancelColorId;
            return this;
        }

        /**
         * 设置dialog的layout的宽度
         *
         * @param width
         * @return
         */
        public Builder setWidth(int width) {
            // Written straight into the window's LayoutParams width, so it is in pixels or a
            // LayoutParams constant such as MATCH_PARENT; 0 selects the default.
            this.width = width;
            return this;
        }

        /**
         * 设置dialog的layout的高度
         *
         * @param height
         * @return
         */
        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public CustomDialog create() {
            // Each call builds a new dialog from the current Builder state, so one Builder can
            // produce several dialogs.
            final CustomDialog dialog = new CustomDialog(context, theme);
            dialog.setContentView(R.layout.will_shrew_comfirm_dialog);
            // initView must run after setContentView, because it looks the views up in that
            // content.
            initView(dialog);
            return dialog;
        }

        private void initView(final Dialog dialog) {
            TextView tvTitle = (TextView) dialog.findViewById(R.id.alert_title_tv);
            // A title or message that was never set is null here, which TextView shows as empty
            // text.
            tvTitle.setText(title);
            TextView tvMsg = (TextView) dialog.findViewById(R.id.alert_content_tv);
            tvMsg.setText(msg);
            Button btnConfirm = (Button) dialog.findViewById(R.id.alert_quit_btn);
            Button btnCancel = (Button) dialog.findViewById(R.id.alert_cancle_btn);
            btnConfirm.setText(confirmText);
            btnCancel.setText(cancelText);
            btnConfirm.setTextColor(confirmColorId);
            btnCancel.setTextColor(cancelColorId);
            // Background resources are applied only when set above 0; otherwise the layout's own
            // backgrounds stay.
            if (confirmBackGroundResId > 0) {
                btnConfirm.setBackgroundResource(confirmBackGroundResId);
            }
            if (cancelBackGroundResId > 0) {
                btnCancel.setBackgroundResource(cancelBackGroundResId);
            }
            btnConfirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With a listener, the dialog is not dismissed here; onSure receives the
                    // dialog and must dismiss it itself.
                    if (listener != null) {
                        listener.onSure(dialog);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Cancel follows the same rule: a listener takes over dismissal, and without
                    // one the button just closes the dialog.
                    if (listener != null) {
                        listener.onCancel(dialog);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            // Window attributes are read, changed and written back with setAttributes so the new
            // size takes effect.
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            if (width == 0) {
                lp.width = DipUtil.getWidth(context);
            } else {
                lp.width = width;
            }
            if (height == 0) {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                lp.height = height;
            }
            dialogWindow.setAttributes(lp);
        }

        /**
         * Receives the dialog on each button press; the handler decides whether to dismiss it.
         */
        public interface TipClickListener {
            /**
             * 确定button
             *
             * @param dialog
             */
            void onSure(Dialog dialog);

            /**
             * 取消button
             *
             * @param dialog
             */
            void onCancel(Dialog dialog);
        }
    }

}
