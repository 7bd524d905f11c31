/*
 * Binds Discovery items to list rows that show the shop name, avatar and certification mark, the
 * product name and price, a square product picture, hit and collect counts and a collect icon.
 * getView reuses a recycled row through the Hd holder that initView fills and stores as the view
 * tag, then fills it from the item at that position. Taps on the collect icon go to the
 * CollectListener given to the constructor. The adapter never changes collect state itself, so the
 * icon only changes when the row is bound again with an updated isCollect.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.discovery;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.dlit.tool.util.widget.view.DLitTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.discovery.Discovery;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class DiscoveryAdapter extends BaseArrayAdapter<Discovery> {

    /**
     * May be null, in which case taps on the collect icon are ignored.
     */
    private CollectListener listener;
    /**
     * Created once per adapter and shared by every row to load product pictures.
     */
    private BitmapUtils bitmapUtils;

    public DiscoveryAdapter(Context context, List<Discovery> data, CollectListener listener) {
        super(context, data);
        this.listener = listener;
        bitmapUtils=new BitmapUtils(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final Hd hd;
        // A null view means no recycled row is available, so a new one is inflated and its holder
        // built; otherwise the holder is the tag that initView stored.
        if (view == null) {
            view = inflater.inflate(R.layout.item_new_discovery, null);
            hd = new Hd();
            initView(view, hd);
        } else {
            hd = (Hd) view.getTag();
        }
        final Discovery discovery = getItem(position);
        // For a null item nothing is written, so the row keeps whatever the recycled view last
        // showed.
        if (discovery != null) {
            hd.tvCollectNum.setText(discovery.getCollects() + "");
            hd.tvViewNum.setText(discovery.getHits() + "");
            // The shop is read here before the null check further down, so these calls check for
            // a missing shop themselves.
            hd.tvName.setText(discovery.getShop() != null ? discovery.getShop().getShopTitle() : "");
            hd.goodsName.setText(discovery.getProductName());

            // A price of the string "0" shows the negotiable-price text; otherwise, for example,
            // price "25" with unit "kg" becomes "¥ 25 " plus the order_unit string plus "/kg".
            if ("0".equals(discovery.getProductPrice())) {
                hd.tvPrice.setText(ResUtile.X2RString(R.string.negotiable_price));
            } else {
                hd.tvPrice.setText("¥ " + discovery.getProductPrice() + " " + ResUtile.X2RString(R.string.order_unit) + "/" + discovery.getPriceUnit());
            }
            // The picture is made square, with both sides set to the width DipUtil.getWidth
            // returns for the context.
            int w = DipUtil.getWidth(context);
            hd.imgGoods.getLayoutParams().width = w;
            hd.imgGoods.getLayoutParams().height = w;
            hd.tvName.setText(discovery.getShop() != null ? discovery.getShop().getShopTitle() : "");

            // A missing or empty picture path is passed as an empty string rather than null.
            bitmapUtils.display(hd.imgGoods,TextUtils.isEmpty(discovery.getProductPic())?"":discovery.getProductPic());

            // With no shop or no shop picture, the avatar falls back to a fixed bundled resource
            // URI; otherwise the shop picture string is parsed as the URI.
            if (discovery.getShop() == null || TextUtils.isEmpty(discovery.getShop().getShopPic())) {
                hd.imgHead.setImageURI(Uri.parse("res://com.dordania.android.meiliao.buyer/2130903135"));
            } else {
                hd.imgHead.setImageURI(Uri.parse(discovery.getShop().getShopPic()));
            }
            if (discovery.isCollect()) {
                hd.collectImg.setImageResource(R.mipmap.ic_collect_down_1);
                hd.tv_num_collect.setTextColor( context.getResources().getColor(R.color.red));
            } else {
                hd.collectImg.setImageResource(R.mipmap.ic_collect_up_1);
                hd.tv_num_collect.setTextColor(context.getResources().getColor( R.color.color_999999));
            }

            // The click listener is replaced on every bind, so a recycled row reports the item it
            // currently shows, not the one it was first built for.
            hd.collectImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onCollect(discovery);
                    }
                }
            });
            // The certification mark is only set when a shop exists; without one, imgCert keeps
            // the image from the row's previous item.
            Discovery.Shop shop = discovery.getShop();
            if (shop != null) {
                // Only the string "1" counts as certified; any other value, including null, shows
                // the not-certified icon.
                if ("1".equals(shop.getIsCert())) {
                    hd.imgCert.setImageResource(R.mipmap.ic_cert_yes);
                } else {
                    hd.imgCert.setImageResource(R.mipmap.ic_cert_not);
                }
            }
        }
        return view;
    }

    private void initView(View view, Hd hd) {
        hd.imgHead = (SimpleDraweeView)view.findViewById(R.id.img_head);
        hd.imgGoods = (SimpleDraweeView)view.findViewById(R.id.img_goods);
        hd.collectImg = (ImageView) view.findViewById(R.id.collcet_img);
        hd.tv_num_collect = (TextView) view.findViewById(R.id.tv_num_collect);
        hd.viewImg = (ImageView) view.findViewById(R.id.view_img);
        hd.tvName = (TextView) view.findViewById(R.id.tv_name);
        hd.goodsName = (TextView) view.findViewById(R.id.tv_goods_name);
        hd.tvPrice = (TextView) view.findViewById(R.id.tv_price);
        hd.tvViewNum = (DLitTextView) view.findViewById(R.id.tv_num_views);
        // This uses the same id as tv_num_collect above, so both holder fields point to one view:
        // its text comes through tvCollectNum and its colour through tv_num_collect.
        hd.tvCollectNum = (DLitTextView) view.findViewById(R.id.tv_num_collect);
        hd.imgCert = (ImageView) view.findViewById(R.id.img_cert);
        view.setTag(hd);
    }

    /**
     * Row holder kept as the view tag so recycled rows skip the findViewById lookups.
     */
    private class Hd {
        ImageView collectImg;
        TextView tv_num_collect;
        ImageView viewImg;
        TextView tvName, goodsName, tvPrice;
        DLitTextView tvViewNum, tvCollectNum;
        ImageView imgCert;
        SimpleDraweeView imgHead, imgGoods;
    }

    /**
     * Callback that receives the item whose collect icon was tapped.
     */
    public interface CollectListener {
        void onCollect(Discovery discovery);
    }
}
