/*
 * Shows a full-screen filter popup with two price inputs and a tag list of two platform services
 * that toggle on tap. The Clear and Sure buttons only pass an Item to the ItemSelectListener, and
 * Sure also closes the popup. The caller reads the chosen values through getPriceUponRange,
 * getPriceUnderRange and getPlatService. It can call Reset to deselect every tag and empty both
 * inputs. Tag state lives in the PlatService objects of data, which the tag adapter shows and
 * toggles.
 */
package com.dordania.android.meiliao.buyer.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.widget.view.DLitEditTextView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.system.PlatService;
import com.dordania.android.meiliao.buyer.ui.view.adapter.system.MLServiceTagAdapter;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class ShoseLibCategoryPop extends PopupWindow {
    /**
     * The same list is given to MLServiceTagAdapter, so toggles made through the adapter are what
     * getPlatService and Reset read.
     */
    private List<PlatService> data = new ArrayList<>();
    private TextView tvClear;
    private TextView tvSure;
    private DLitEditTextView editUponRange;
    private DLitEditTextView editUnderRange;
    private TagFlowLayout mlService;
    private ItemSelectListener itemSelectListener;
    private MLServiceTagAdapter mlServiceTagAdapter;
    private String platSerice;

    public enum Item {
        CLEAR,
        SURE,
    }

    public interface ItemSelectListener {
        public void onItemClick(Item item);
    }

    public ShoseLibCategoryPop(Context context, ItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
        // Clearing first leaves the list with exactly the two entries added below.
        data.clear();
        // Each entry has a display name from resources, a code that getPlatService returns, and
        // starts unselected.
        data.add(new PlatService(ResUtile.X2RString(R.string.supplier_cert), "cert", false));
        data.add(new PlatService(ResUtile.X2RString(R.string.Sample_service), "sample", false));
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.lib_category_pop, null);
        this.setContentView(view);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setAnimationStyle(R.style.photo_select);
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.app_transparent));
        this.setBackgroundDrawable(dw);
        this.setFocusable(true);

        tvClear = (TextView) view.findViewById(R.id.tv_clear);
        tvSure = (TextView) view.findViewById(R.id.tv_sure);
        editUponRange = (DLitEditTextView)view. findViewById(R.id.edit_upon_range);
        editUnderRange = (DLitEditTextView) view.findViewById(R.id.edit_under_range);
        mlService = (TagFlowLayout) view.findViewById(R.id.ml_service);
        // Built over the shared data list; getItem(pos) later returns those same PlatService
        // objects.
        mlServiceTagAdapter = new MLServiceTagAdapter(data, context);
        mlService.setAdapter(mlServiceTagAdapter);

        ClickListener listener = new ClickListener();
        tvClear.setOnClickListener(listener);
        tvSure.setOnClickListener(listener);
        mlServiceTagAdapter.setOnTagItemSelectListener(new MLServiceTagAdapter.TagItemSelectListener() {
            @Override
            public void OnShortItemClick(int pos) {
                // A short tap flips the item's selection flag, and notifyDataChanged() redraws the
                // tags to match.
                PlatService item = (PlatService) mlServiceTagAdapter.getItem(pos);
                if (item.isSelect()) {
                    item.setSelect(false);
                } else {
                    item.setSelect(true);
                }
                mlServiceTagAdapter.notifyDataChanged();
            }

            @Override
            public void OnLongItemClick(int pos) {
            }
        });
    }

    /**
     * Returns the trimmed lowest price text, or "" when empty.
     */
    public String getPriceUponRange() {
        String uponPrice = editUponRange.getText().toString().trim();
        return TextUtils.isNotEmpty(uponPrice) ? uponPrice : "";
    }

    /**
     * Returns the trimmed highest price text, or "" when empty.
     */
    public String getPriceUnderRange() {
        String underPrice = editUnderRange.getText().toString().trim();
        return TextUtils.isNotEmpty(underPrice) ? underPrice : "";
    }

    /**
     * Joins the codes of the selected services with "|" in list order. Both selected gives
     * "cert|sample", only the second gives "sample", and none gives "". The field is rebuilt from
     * "" on every call.
     */
    public String getPlatService() {
        platSerice = "";
        for (PlatService platService : data) {
            if (platService.isSelect()) {
                if (TextUtils.isNotEmpty(platSerice)) {
                    platSerice += ("|" + platService.getEnName());
                } else {
                    platSerice = platService.getEnName();
                }
            }
        }
        return platSerice;
    }

    public void clearEditText(){
        editUnderRange.setText("");
        editUponRange.setText("");
    }

    /**
     * Resets tags and inputs, then redraws the tags. The listener is not notified.
     */
    public void Reset(){
        for (PlatService platService :data){
            if (platService.isSelect()){
                platService.setSelect(false);
            }
        }
        clearEditText();
        mlServiceTagAdapter.notifyDataChanged();
    }
    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_clear:
                    // Clear only notifies the listener. The popup stays open and nothing is reset
                    // here unless the caller calls Reset.
                    itemSelectListener.onItemClick(Item.CLEAR);
                    break;
                case R.id.tv_sure:
                    // The listener runs first, so the caller sees SURE before dismiss() runs. The
                    // inputs and tag flags keep their values afterwards.
                    itemSelectListener.onItemClick(Item.SURE);
                    dismiss();
                    break;
            }
        }
    }
}
