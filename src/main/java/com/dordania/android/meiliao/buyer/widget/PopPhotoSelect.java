/*
 * Full-screen popup offering camera, gallery and cancel rows, shown with the photo_select
 * animation over a transparent background. One ClickListener serves all three rows, maps the
 * tapped row's id to an Item value and passes it to ItemSelectListener.
 */
package com.dordania.android.meiliao.buyer.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dordania.android.meiliao.buyer.R;

public class PopPhotoSelect extends PopupWindow {

    private Context context;
    private LinearLayout lytCamera;
    private LinearLayout lytGallery;
    private LinearLayout lytCancel;

    public PopPhotoSelect(Context context,ItemSelectListener selectListener){
        super(context);
        this.context = context;
        this.itemSelectListener = selectListener;
        init();
    }

    private void init(){
        View            view    = LayoutInflater.from(context).inflate(R.layout.sys_photo_select, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // photo_select also animates PopSequence, so changing that style affects both popups.
        setAnimationStyle(R.style.photo_select);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.app_transparent)));
        lytGallery = (LinearLayout) view.findViewById(R.id.lyt_gallery);
        lytCancel = (LinearLayout) view.findViewById(R.id.lyt_cancel);
        lytCamera = (LinearLayout) view.findViewById(R.id.lyt_camera);

        ClickListener listener = new ClickListener();
        lytCamera.setOnClickListener(listener);
        lytCancel.setOnClickListener(listener);
        lytGallery.setOnClickListener(listener);
    }

    /**
     * Set in the constructor and used without a null check, so the constructor must receive a
     * non-null listener.
     */
    private ItemSelectListener itemSelectListener;

    public interface ItemSelectListener {
        void onItemClick(Item type);
    }

    /**
     * Choices reported to the listener; CANCEL is reported like the others rather than closing the
     * popup.
     */
    public enum Item {
        GALLERY, CAMERA, CANCEL
    }

    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // No row dismisses the popup, CANCEL included, so the listener must call dismiss when
            // it is done.
            switch (v.getId()) {
                case R.id.lyt_camera:
                    itemSelectListener.onItemClick(Item.CAMERA);
                    break;

                case R.id.lyt_gallery:
                    itemSelectListener.onItemClick(Item.GALLERY);
                    break;

                case R.id.lyt_cancel:
                    itemSelectListener.onItemClick(Item.CANCEL);
                    break;
            }
        }
    }
}
