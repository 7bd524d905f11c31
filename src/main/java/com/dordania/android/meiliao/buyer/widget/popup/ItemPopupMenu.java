/*
 * Provides an abstract popup that lists ItemPopup entries on a white rounded background. Each
 * constructor builds the adapter before calling init(), because init() attaches that adapter to
 * the ListView. Tapping a row sends its ItemPopup to the menu listener and closes the window.
 * Clicking the surrounding layout also closes it. Every close goes through the overridden
 * dismiss(), which calls the subclass's onDismiss().
 */
package com.dordania.android.meiliao.buyer.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.dordania.android.meiliao.buyer.R;

import java.util.List;

public abstract class ItemPopupMenu extends PopupWindow {
    private List<ItemPopup> titles;
    /**
     * gravity is read only in init(), during construction, so later calls to setGravity do not
     * move the content.
     */
    private int gravity = Gravity.BOTTOM;
    private Context context;
    private int screenWidth = 0;
    private LinearLayout linearLayout;
    private ListView lstTitle;
    private OnMenuClickListener menuClickListener;
    private int Size;
    private int color;
    private int visitable;
    private ItemPopupMenuAdapter adapter;

    public ItemPopupMenu(Context context, List<ItemPopup> list, int Size, int color, int visitable) {
        super(context);
        this.titles = list;
        this.context = context;
        this.Size = Size;
        this.color = color;
        this.visitable = visitable;
        adapter = new ItemPopupMenuAdapter(context, titles, Size, color, visitable);
        init();
    }

    /**
     * This constructor leaves Size, color and visitable at 0, and those zeros are what
     * ItemPopupMenuAdapter receives.
     */
    public ItemPopupMenu(Context context, ItemPopup[] titles) {
        super(context);
        this.titles = CollectsUtil.asList(titles);
        this.context = context;
        adapter = new ItemPopupMenuAdapter(context, this.titles, Size, color, visitable);
        init();
    }

    /**
     * super.dismiss() runs first, so onDismiss() executes after the window has already closed.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        onDismiss();
    }

    public abstract void onDismiss();

    private void init() {
        linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams pm = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setGravity(gravity);
        linearLayout.setLayoutParams(pm);

        screenWidth = DipUtil.getWidth(context);
        lstTitle = new ListView(context);
        lstTitle.setAdapter(adapter);
        lstTitle.setDivider(new ColorDrawable(0));
        lstTitle.setDividerHeight(DipUtil.dip2px(context, 1f));
        // The 12 is in raw pixels, not dp, so the gap above the first row gets physically smaller
        // on denser screens.
        lstTitle.setPadding(0, 12, 0, 0);
        lstTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // With no listener set, a tap does nothing and the popup stays open.
                if (menuClickListener != null) {
                    menuClickListener.onMenuClick((ItemPopup) adapter.getItem(position));
                    // The isShowing() check prevents dismiss(), and so onDismiss(), from running
                    // twice for a window that is already closed.
                    if (ItemPopupMenu.this != null
                            && ItemPopupMenu.this.isShowing()) {
                        ItemPopupMenu.this.dismiss();
                    }
                }
            }
        });
        linearLayout.addView(lstTitle);


        setContentView(linearLayout);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_border_1_radius_5_white));
        // The window is three times the value DipUtil.dip2px_24 returns, which is wider than
        // CameraTypePopupMenu's factor of two.
        setWidth(DipUtil.dip2px_24(context) * 3);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        linearLayout.setFocusableInTouchMode(true);
        // Clicks on the container outside any list row close the popup.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ItemPopupMenu.this != null
                        && ItemPopupMenu.this.isShowing()) {
                    ItemPopupMenu.this.dismiss();
                }
            }
        });
    }


    public int getGravity() {
        return gravity;
    }

    /**
     * This only stores the value. It has no effect once init() has run in the constructor.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setMenuClickListener(OnMenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    public interface OnMenuClickListener {

        void onMenuClick(ItemPopup value);
    }
}
