/*
 * Full-screen viewer that loads one image URL, passed in through the fragment arguments, into a
 * SimpleDraweeView once the view is set up; there is no data-loading step.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.shop;

import android.net.Uri;
import android.os.Bundle;

import com.dlit.tool.ui.base.InjectView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;

public class BigImageFragment extends BaseFragment {
    @InjectView(id = R.id.img_head)
    private SimpleDraweeView imgHead;
    public static BigImageFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(EXTRA_URL, url);
        BigImageFragment fragment = new BigImageFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Argument key read by initView; newInstance stores the URL under it.
     */
    public static String EXTRA_URL = "bigImageFragment.url";

    @Override
    public int getLayoutResId() {
        return R.layout.goods_big_image;
    }

    @Override
    public void initView() {
       String url=getArguments().getString(EXTRA_URL);
        // A missing URL becomes an empty string so that Uri.parse never receives null.
        if (url==null){
            url="";
        }
        imgHead.setImageURI(Uri.parse(url));
    }

    @Override
    public void initData() {

    }
}
