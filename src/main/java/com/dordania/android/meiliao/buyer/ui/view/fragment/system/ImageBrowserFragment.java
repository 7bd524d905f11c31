package com.dordania.android.meiliao.buyer.ui.view.fragment.system;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.widget.view.CircleImageView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.ui.presenter.system.ImageBrowserPresenter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.system.IImageBrowserView;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.widget.MyViewPager;
import com.dordania.android.meiliao.buyer.widget.photoview.PhotoView;
import com.dordania.android.meiliao.buyer.widget.photoview.PhotoViewAttacher;

import java.util.List;

/**
 * 图片浏览
 */
public class ImageBrowserFragment extends BaseFragment implements PhotoViewAttacher.OnViewTapListener,IImageBrowserView {
    public static String EXTRA_DATA       = "imageBrowserFragment.data";
    public static String EXTRA_POSITION   = "imageBrowserFragment.position";
    public static String EXTRA_DEL        = "imageBrowserFragment.del";
    private ImageBrowserPresenter presenter;
    private ViewPagerAdapter adapter;
    @InjectView(id = R.id.tv_num_sign)
    private TextView     tvSign;
    @InjectView(id = R.id.tv_num_sign2)
    private TextView     tvSign2;
    @InjectView(id = R.id.img_save)
    private ImageView imgSave;
    @InjectView(id = R.id.lyt_sum)
    private LinearLayout lytSum;
    @InjectView(id = R.id.lyt_point)
    private LinearLayout lytPoint;
    @InjectView(id = R.id.vp_pic)
    private MyViewPager vpPic;

    private int index;

    /**
     * 获取实例
     * @param position 当前显示图片位置
     * @param json 图片列表
     * @param isDel 是否可以删除
     * @return ImageBrowserFragment
     */
    public static ImageBrowserFragment newInstance(int position,String json, boolean isDel){
        Bundle args = new Bundle();
        args.putString(EXTRA_DATA,json);
        args.putInt(EXTRA_POSITION,position);
        args.putBoolean(EXTRA_DEL, isDel);
        ImageBrowserFragment fragment = new ImageBrowserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.image_browser;
    }

    @Override
    protected int getImgRightResId() {
        return R.mipmap.ic_close;
    }

    @Override
    public String getTvBarTitle() {
        return ResUtile.X2RString(R.string.browse_pictures);
    }

    @Override
    public void initView() {
        imgSave.setOnClickListener(this);

        //判断可不可以删除
        boolean isDel = getArguments().getBoolean(EXTRA_DEL, false);
        if(isDel){
            //可以删除
            findViewById(R.id.lyt_action_bar).setVisibility(View.VISIBLE);
            lytSum.setVisibility(View.GONE);
            imgSave.setVisibility(View.GONE);
            lytPoint.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.lyt_action_bar).setVisibility(View.GONE);
            lytSum.setVisibility(View.VISIBLE);
            imgSave.setVisibility(View.VISIBLE);
            lytPoint.setVisibility(View.INVISIBLE);
        }

        // Returning false leaves every touch to the pager and the photo views.
        vpPic.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    @Override
    public void initData() {
        int position = getArguments().getInt(EXTRA_POSITION, 0);
        presenter = new ImageBrowserPresenter(context,this,getArguments().getString(EXTRA_DATA),position);
    }

    /**
     * Removes the image currently shown; the presenter reports the remaining count through
     * onRemoveSuccess.
     */
    @Override
    protected void onAction() {
        int pos = vpPic.getCurrentItem();
        presenter.onRemove(pos);
    }

    /**
     * 设置图片位置
     * @param position
     */
    @Override
    public void setImageSize(int position,int size){
        // The pager is moved first, so a presenter call after a removal lands on a page that still
        // exists.
        vpPic.setCurrentItem(position);
        int count = lytPoint.getChildCount();
        for (int i = 0;i < count;i++){
            CircleImageView view = (CircleImageView) lytPoint.getChildAt(i);
            // Exactly one dot gets the selected image; the rest are reset so the previous
            // selection does not stay lit.
            if(i == position){
                view.setImageResource(R.mipmap.guide_point_select);
            } else {
                view.setImageResource(R.mipmap.guide_point_normal);
            }
        }
        // The title counts from 1 while pages count from 0, so position 0 of 5 shows "1/5".
        setTvBarTitle((position + 1) + "/"+size);
    }

    @Override
    public void setViewList(final List<PhotoView> views,List<CircleImageView> points) {
        adapter = new ViewPagerAdapter(views);
        vpPic.setAdapter(adapter);

        // With an empty list the counters keep their layout text; otherwise they start at "1"
        // because the pager opens on page 0 until the presenter moves it.
        if(CollectsUtil.isNotEmpty(views)){
            tvSign.setText("1");
            tvSign2.setText("/" + views.size());
        }

        // Dots are rebuilt only when a new list is given; an empty list leaves the old dots in
        // place.
        if(CollectsUtil.isNotEmpty(points)){
            lytPoint.removeAllViews();
            for (CircleImageView view : points) {
                lytPoint.addView(view);
            }
        }
        vpPic.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //当前图片位置改变
                if(CollectsUtil.isNotEmpty(views)){
                    setImageSize(position, views.size());
                    tvSign.setText("" + (position + 1));
                    tvSign2.setText("/" + views.size());
                }
                // index is kept even for an empty list, because the save button reads it instead
                // of asking the pager.
                index = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onRemoveSuccess(int size) {
        //删除成功
        if(size == 0 || size < 0){
            //跳出
            onFinish();
        }
    }

    @Override
    public void saveImage(int pos) {
        presenter.saveImage(pos);
    }

    class ViewPagerAdapter extends PagerAdapter {
        private List<PhotoView> list = null;

        public ViewPagerAdapter(List<PhotoView> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return CollectsUtil.isEmpty(list) ? 0 : list.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are the presenter's own PhotoView instances, so each view must be removed
            // before it can be added again.
            ImageView view = list.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
           if (getCount() > 0) {
               // The page object is the view itself, so it is removed directly even after items
               // have been removed from the list.
               container.removeView((View) object);
           }
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Pages are the views themselves, so identity comparison is enough.
            return view == o;
        }
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        //点击图片跳出
        this.onFinish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_save :
                saveImage(index);
                break;

            default:break;
        }
    }
}
