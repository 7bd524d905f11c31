/*
 * Provides an abstract popup that lists ItemPopup entries under a small triangle image. Each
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.dordania.android.meiliao.buyer.R;

import java.util.List;

public abstract class CameraTypePopupMenu extends PopupWindow {
    private List<ItemPopup> titles;
    private int gravity = Gravity.CENTER;
    private Context context;
    private int screenWidth = 0;
    private LinearLayout linearLayout;
    private ListView lstTitle;
    private OnMenuClickListener menuClickListener;
    /**
     * Size, color and visitable are passed to the adapter in that order, as its width, height and
     * visitable arguments.
     */
    private int Size;
    private int color;
    private int visitable;
    private CameraTypePopupMenuAdapter adapter;

    public CameraTypePopupMenu(Context context, List<ItemPopup> list, int Size, int color, int visitable) {
        super(context);
        this.titles = list;
        this.context = context;
        this.Size = Size;
        this.color = color;
        this.visitable = visitable;
        adapter = new CameraTypePopupMenuAdapter(context, titles, Size, color, visitable);
        init();
    }

    /**
     * This constructor never assigns Size, color or visitable. The adapter therefore gets 0 for
     * image width and height, and 0 for visibility, which equals View.VISIBLE.
     */
    public CameraTypePopupMenu(Context context, ItemPopup[] titles) {
        super(context);
        this.titles = CollectsUtil.asList(titles);
        this.context = context;
        adapter = new CameraTypePopupMenuAdapter(context, this.titles, Size, color, visitable);
        init();
    }


    /**
     * super.dismiss() runs first, so by the time onDismiss() executes, isShowing() already reports
     * false.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        onDismiss();
    }

    public abstract void onDismiss();

    /**
     * gravity is read only here, during construction. Calling setGravity afterwards therefore does
     * not change the layout.
     */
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
        lstTitle.setBackgroundColor(context.getResources().getColor(R.color.color_3f4447));
        lstTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // With no listener set, a tap does nothing and the popup stays open.
                if (menuClickListener != null) {
                    menuClickListener.onMenuClick((ItemPopup) adapter.getItem(position));
                    // The isShowing() check prevents dismiss(), and so onDismiss(), from running
                    // for a window that is already closed.
                    if (CameraTypePopupMenu.this != null
                            && CameraTypePopupMenu.this.isShowing()) {
                        CameraTypePopupMenu.this.dismiss();
                    }
                }
            }
        });
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundResource(R.mipmap.paizhao_sanjiao);
        // The arrow image is added before the list so it sits on top. Its layout params exist only
        // after addView, which is why its 7x6 dp size is set after these two calls.
        linearLayout.addView(imageView);
        linearLayout.addView(lstTitle);
        imageView.getLayoutParams().width = DipUtil.dip2px(context, 7f);
        imageView.getLayoutParams().height = DipUtil.dip2px(context, 6f);

        setContentView(linearLayout);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.touming_bg));
        // The window width is twice the value DipUtil.dip2px_24 returns. The height follows the
        // content.
        setWidth(DipUtil.dip2px_24(context)*2);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        linearLayout.setFocusableInTouchMode( true );
        // Clicks that land on the container rather than on a list row close the popup.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CameraTypePopupMenu.this != null
                        && CameraTypePopupMenu.this.isShowing()) {
                    CameraTypePopupMenu.this.dismiss();
                }
            }
        });
    }


    public int getGravity() {
        return gravity;
    }

    /**
     * This only stores the value. After construction it has no effect on layout, because init()
     * has already read gravity.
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
