/*
 * Compound counter view that inflates a decrease button, an amount label and an increase button,
 * and styles them from AmountView attributes. It keeps an int amount that the buttons step between
 * a floor and the stock limit. Button clicks update the amount and report it through
 * OnAmountChangeListener.onAmountChange, while a click on the label reports onAmountEdit instead.
 * The click handling never writes the label text; it changes only through setText, so the caller
 * must mirror the reported amount into the label itself.
 */
package com.dordania.android.meiliao.buyer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dordania.android.meiliao.buyer.R;

public class AmountForTextView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "AmountView";
    private OnAmountChangeListener mListener;
    private TextView etAmount;
    private TextView btnDecrease;
    private TextView btnIncrease;

    /**
     * Starts at 0 and is changed only by the buttons and InitAmount; InitAmount neither clamps the
     * value nor updates the label.
     */
    private int amount = 0;

    /**
     * Set through setOnAmountChangeListener; when true, the decrease button will not step below 1.
     */
    private boolean isShopCar;
    /**
     * Upper bound for the increase button, 10 until setGoods_storage is called.
     */
    private int goods_storage = 10;

    public AmountForTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.textview_amount, this);

        etAmount = (TextView) findViewById(R.id.etAmount);
        btnDecrease = (TextView) findViewById(R.id.btnDecrease);
        btnIncrease = (TextView) findViewById(R.id.btnIncrease);
        LinearLayout lyt = (LinearLayout) findViewById(R.id.lyt);

        btnDecrease.setOnClickListener(this);
        btnIncrease.setOnClickListener(this);
        etAmount.setOnClickListener(this);

        // Indexes 0 to 5 are positions within the AmountView styleable array, so the order of its
        // attributes decides which value each read gets.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AmountView);
        int btnWidth = typedArray.getDimensionPixelSize(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        int tvWidth = typedArray.getDimensionPixelSize(1, ViewGroup.LayoutParams.WRAP_CONTENT);

        // A text size of 0 means the attribute was absent, and the sizes set by the layout are
        // left untouched.
        int tvTextSize = typedArray.getDimensionPixelSize(2, 0);
        int btnTextSize = typedArray.getDimensionPixelSize(3, 0);

        int tv_btnTextColor = typedArray.getColor(4, Color.BLACK);
        int textColor = typedArray.getColor(5, Color.BLACK);

        typedArray.recycle();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(btnWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        btnDecrease.setLayoutParams(params);
        btnIncrease.setLayoutParams(params);

        if (btnTextSize != 0) {
            btnDecrease.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
            btnIncrease.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
        }
        btnDecrease.setTextColor(tv_btnTextColor);
        btnIncrease.setTextColor(tv_btnTextColor);

        etAmount.setTextColor(textColor);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(tvWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        etAmount.setLayoutParams(textParams);
        if (tvTextSize != 0) {
            etAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTextSize);
        }

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lyt.setLayoutParams(params1);

    }

    public AmountForTextView(Context context) {
        this(context, null);
    }

    /**
     * 设置数量选择监听事件
     *
     * @param listener
     */
    public void setOnAmountChangeListener(boolean isShopCar, OnAmountChangeListener listener) {
        mListener = listener;
        this.isShopCar = isShopCar;
    }

    /**
     * 设置库存
     *
     * @param goods_storage
     */
    public void setGoods_storage(int goods_storage) {
        this.goods_storage = goods_storage;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDecrease:
                if (amount > 0) {
                    amount--;
                    // Example in shop-car mode: amount 1 steps to 0 and is raised back to 1, so
                    // the listener still receives 1; outside that mode, amount 0 stays at 0.
                    if (isShopCar && amount < 1) {
                        amount = 1;
                    }
                }
                break;

            case R.id.btnIncrease:
                // At the limit the amount stays unchanged and a toast is shown, but onAmountChange
                // below still fires with the old value.
                if (amount < goods_storage) {
                    amount++;
                } else {
                    Toast.makeText(getContext(), "该商品库存不足：", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.etAmount:
                if (mListener != null) {
                    mListener.onAmountEdit(this);
                }
                break;

        }

        etAmount.clearFocus();

        // Only button clicks report a change, and they report even when the amount did not move.
        if (mListener != null && v.getId() != R.id.etAmount) {
            mListener.onAmountChange(this, amount);
        }
    }

    /**
     * 设置数量值
     *
     * @param text
     */
    public void setText(String text) {
        etAmount.setText(text);
    }

    public void InitAmount(int InitialValue) {
        this.amount = InitialValue;
    }


    /**
     * 数量选择监听接口
     *
     */
    public static interface OnAmountChangeListener {
        /**
         * 数量数值改变
         *
         * @param view
         * @param amount
         */
        void onAmountChange(View view, int amount);

        /**
         * 点击数量编辑框
         *
         * @param view
         */
        void onAmountEdit(View view);
    }
}
