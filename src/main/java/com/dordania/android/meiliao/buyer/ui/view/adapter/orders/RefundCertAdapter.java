/*
 * Shows the refund proof images, where each ImageMd is either a picked image, shown with a delete
 * button, or the ADD placeholder, which shows the add cell. Each bind sets all three layouts for
 * one case or the other, so a recycled view carries over nothing from the row it showed before. A
 * delete tap passes that image's path to IRefundView.removeImage.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.orders;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;
import com.dordania.android.meiliao.buyer.ui.view.view.orders.IRefundView;

import java.util.List;

/**
 * 退款凭证适配器
 *
 */
public class RefundCertAdapter extends BaseArrayAdapter<ImageMd> {

    /**
     * Receives delete requests from the rows.
     */
    private IRefundView refundView;

    public RefundCertAdapter(Context context, List<ImageMd> data, IRefundView refundView) {
        super(context, data);
        this.refundView = refundView;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder hd;
        if (view == null) {
            hd = new ViewHolder();
            view = inflater.inflate(R.layout.refund_certificate_item, null);

            hd.refundImg = (SimpleDraweeView) view.findViewById(R.id.refund_img);
            hd.delImg = (ImageView) view.findViewById(R.id.del_img);
            hd.lytImg = (LinearLayout) view.findViewById(R.id.lyt_img);
            hd.lytAdd = (LinearLayout) view.findViewById(R.id.lyt_add);

            view.setTag(hd);
        } else {
            hd = (ViewHolder) view.getTag();
        }

        ImageMd item = getItem(position);

        // sdkPath must be non-null; the ADD constant marks the placeholder item.
        if (!item.getSdkPath().equals(ImageMd.ADD)) {
            // A recycled view that was a placeholder has lytImg and delImg shown again here.
            hd.refundImg.setImageURI(Uri.parse(item.getSdkPath()));
            hd.lytAdd.setVisibility(View.GONE);
            hd.lytImg.setVisibility(View.VISIBLE);
            hd.delImg.setVisibility(View.VISIBLE);
        } else {
            // The add cell shows only while the placeholder sits at an index below
            // HLConstant.numRefundPic, so once that many images come before it, no add cell
            // appears.
            if (position < HLConstant.numRefundPic) {
                hd.lytAdd.setVisibility(View.VISIBLE);
            } else {
                hd.lytAdd.setVisibility(View.GONE);
            }
            // Hidden for the placeholder so that a recycled image row shows no stale picture and
            // no delete button.
            hd.lytImg.setVisibility(View.GONE);
            hd.delImg.setVisibility(View.GONE);
        }
        // Set again on each bind so the captured index matches the current row; the placeholder's
        // delete button is hidden, so it cannot be tapped.
        ClickListener clickListener = new ClickListener(position);
        hd.delImg.setOnClickListener(clickListener);
        return view;
    }

    class ViewHolder {
        LinearLayout lytAdd;
        LinearLayout lytImg;
        ImageView delImg;
        SimpleDraweeView refundImg;

    }

    class ClickListener implements View.OnClickListener {
        private int pos;

        public ClickListener(int pos) {
            super();
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.del_img:// 删除
                    // Identifies the image to remove by its path, not by its index.
                    refundView.removeImage(getItem(pos).getSdkPath());
                    break;
                default:
                    break;
            }
        }

    }

}
