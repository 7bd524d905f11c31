/*
 * Shows product pictures as square images whose side is picSize dip, converted to pixels once in
 * the constructor. Each row holds one SimpleDraweeView, kept as the view tag so recycled rows skip
 * the lookup and sizing. getView then loads the item's picture through a BitmapUtils set to show
 * the app logo when loading fails.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.discovery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.shop.ProductPic;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class ProductPicAdapter extends BaseArrayAdapter<ProductPic> {

    /**
     * Side length in pixels; for example, ShopListAdapter passes 76, which becomes 76 dip in
     * pixels.
     */
    private int width;

    public ProductPicAdapter(Context context, List<ProductPic> data, int picSize) {
        super(context, data);
        width= DipUtil.dip2px(context, picSize);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        SimpleDraweeView imageView;
        if (view == null) {
            view = inflater.inflate(R.layout.item_image, null);
            imageView = (SimpleDraweeView) view.findViewById(R.id.img_head);
            // Sizing happens only for newly inflated rows, because recycled rows already carry
            // these layout params.
            imageView.getLayoutParams().height = width;
            imageView.getLayoutParams().width = width;
            view.setTag(imageView);
        } else {
            imageView = (SimpleDraweeView) view.getTag();
        }
        ProductPic productPic = getItem(position);
        BitmapUtils bitmapUtils=new BitmapUtils(context);
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.logo_meiliao);

        // A missing or empty picture path is passed as an empty string rather than null.
        bitmapUtils.display(imageView, TextUtils.isEmpty(productPic.getProductPic())?"":productPic.getProductPic());
        return view;
    }

}
