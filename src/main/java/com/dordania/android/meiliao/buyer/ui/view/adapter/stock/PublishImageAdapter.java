/*
 * Drives the image grid of the publish screen: ImageMd entries load through a cube ImageLoader at
 * 104dp. The ImageMd.ADD entry renders as an add tile that sits beside two camera shortcut tiles.
 * Every tile tap goes to one shared listener, which calls back into the PublishFragment given at
 * construction. The add tile opens the fragment's popup. The front and half tiles start the camera
 * with a Bundle whose ISALLORHALF value is "isall" or "ishalf", under REQUEST_CAMERA. select, set
 * through setSelect, is read in getView when the list holds two entries.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.stock;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.PublishFragment;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageLoader;

import java.util.List;

public class PublishImageAdapter extends BaseArrayAdapter<ImageMd> {

    private ImageLoader imageLoader;
    private int select;
    private String SelectType;
    /**
     * The request code passed with both camera launches; the fragment's result handling can use it
     * to match the returning camera result.
     */
    public static final int REQUEST_CAMERA = 1001;
    private PublishFragment fragment;
    /**
     * The same list handed to the base adapter; its size decides how the shortcut tiles are set
     * for the add entry.
     */
    List<ImageMd> list;
    public Context mContext;

    public PublishImageAdapter(Context context, List<ImageMd> list, ImageLoader imageLoader, PublishFragment fragment) {
        super(context, list);
        this.imageLoader = imageLoader;
        this.mContext = context;
        this.list = list;
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.image_item_publish, null);
            holder = new ViewHolder();
            initView(view, holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // All three tiles share one listener that dispatches on the clicked view's id.
        holder.lytFront.setOnClickListener(listener);
        holder.lytAdd.setOnClickListener(listener);
        holder.lytHalf.setOnClickListener(listener);
        ImageMd imageMd = getItem(position);
        if (TextUtils.isNotEmpty(imageMd.getSdkPath())) {
            if (imageMd.getSdkPath().equals(ImageMd.ADD)) {
                holder.lytAdd.setVisibility(View.VISIBLE);
                holder.imgHead.setVisibility(View.GONE);
                // With only the add entry (size 1), both shortcut tiles are set visible. With two
                // entries, select 0 sets only the half tile and any other select sets only the
                // front tile. Three or more entries set neither.
                switch (list.size()) {
                    case 1:
                        holder.lytHalf.setVisibility(View.VISIBLE);
                        holder.lytFront.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        if (select == 0) {
                            holder.lytHalf.setVisibility(View.VISIBLE);
                            holder.lytFront.setVisibility(View.GONE);
                        } else {
                            holder.lytHalf.setVisibility(View.GONE);
                            holder.lytFront.setVisibility(View.VISIBLE);
                        }
                        break;

                    case 3:
                        holder.lytHalf.setVisibility(View.GONE);
                        holder.lytFront.setVisibility(View.GONE);
                        break;

                    default:
                        holder.lytHalf.setVisibility(View.GONE);
                        holder.lytFront.setVisibility(View.GONE);
                        break;
                }
            } else {
                holder.lytAdd.setVisibility(View.GONE);
                holder.lytHalf.setVisibility(View.GONE);
                holder.lytFront.setVisibility(View.GONE);
                holder.imgHead.setVisibility(View.VISIBLE);
                holder.imgHead.loadImage(imageLoader, imageMd.getSdkPath());
            }

        } else {
            holder.lytAdd.setVisibility(View.GONE);
            holder.lytHalf.setVisibility(View.GONE);
            holder.lytFront.setVisibility(View.GONE);
            holder.imgHead.setVisibility(View.VISIBLE);
            holder.imgHead.loadImage(imageLoader, imageMd.getHttpPath());
        }
        holder.lytHalf.setVisibility(View.GONE);
        holder.lytFront.setVisibility(View.GONE);
        return view;
    }

    private void initView(View view, ViewHolder holder) {
        holder.imgHead = (CubeImageView) view.findViewById(R.id.img_head);
        holder.lytAdd = (LinearLayout) view.findViewById(R.id.lyt_add);
        holder.lytFront = (LinearLayout) view.findViewById(R.id.xiedi);
        holder.lytHalf = (LinearLayout) view.findViewById(R.id.half_xiedi);
        holder.imgHead.getLayoutParams().height = DipUtil.dip2px(context, 104);
        holder.imgHead.getLayoutParams().width = DipUtil.dip2px(context, 104);

        view.setTag(holder);
    }

    private class ViewHolder {
        CubeImageView imgHead;
        LinearLayout lytAdd;
        LinearLayout lytFront, lytHalf;
    }

    /**
     * Read only when rows are next bound, so the change shows after the grid rebinds.
     */
    public void setSelect(int select) {
        this.select = select;
    }

    public void setSelectType(String type) {
        this.SelectType = type;
    }

    /**
     * Dispatches on the view id, so a tile whose id is not matched falls to the default branch and
     * does nothing.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.xiedi://正面
                    // Each launch gets a new Bundle, so the ISALLORHALF value does not carry over
                    // between taps.
                    Bundle bundle = new Bundle();
                    bundle.putString("ISALLORHALF", "isall");
                    fragment.jumptoCameraAct(bundle, REQUEST_CAMERA);
                    break;
                case R.id.half_xiedi://半身
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("ISALLORHALF", "ishalf");
                    fragment.jumptoCameraAct(bundle2, REQUEST_CAMERA);
                    break;
                case R.id.lyt_add:
                    fragment.ShowPop();
                    break;
                default:
                    break;
            }
        }
    };
}
