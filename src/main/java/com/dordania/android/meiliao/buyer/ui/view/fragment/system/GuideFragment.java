/*
 * Shows a swipeable guide built from the images in GUIDES, with a row of dot indicators under it.
 * Switching pages highlights the matching dot, and the entry button appears only on the last page.
 * Tapping that button opens MainActivity and finishes this screen. initData highlights points[0],
 * so it depends on initView having created the dots first.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.system;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.MainActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class GuideFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    /**
     * The length of this array sets the number of pages and dots and decides which page counts as
     * last.
     */
    private static final int[] GUIDES = {R.mipmap.guide1, R.mipmap.guide2, R.mipmap.guide3, R.mipmap.guide4};
    private ArrayList<View> views;
    private ImageView[] points;
    private ViewPagerAdapter adapter;
    @InjectView(id = R.id.lyt_point)
    private LinearLayout lytPoint;
    @InjectView(id = R.id.guide_pager)
    private ViewPager guidePager;
    @InjectView(id = R.id.img_experience)
    private ImageView imgExperience;

    @Override
    public int getLayoutResId() {
        return R.layout.sys_guide;
    }

    @Override
    public void initView() {
        points = new ImageView[GUIDES.length];
        for (int i = 0; i < GUIDES.length; i++) {
            points[i] = new ImageView(context);
            points[i].setBackgroundResource(R.mipmap.guide_point_normal);
            // Each dot is 8dp square with 4dp margins on each side, so dots sit 16dp apart from
            // one centre to the next.
            RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(DipUtil.dip2px(context, 8f), DipUtil.dip2px(context, 8f));
            pm.leftMargin = DipUtil.dip2px(context, 4f);
            pm.rightMargin = DipUtil.dip2px(context, 4f);
            lytPoint.addView(points[i], pm);
        }
        imgExperience.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToAct(MainActivity.class, null);
                onFinish();
            }
        });
        // Hidden at start; onPageSelected shows it only on the last page.
        imgExperience.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        views = new ArrayList<>();
        // All pages share this one MATCH_PARENT LayoutParams instance, so each image fills the
        // pager and is stretched by FIT_XY.
        RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);


        for (int i = 0; i < GUIDES.length; i++) {
            ImageView imgView = new ImageView(context);
            imgView.setLayoutParams(pm);
            imgView.setImageResource(GUIDES[i]);
            imgView.setScaleType(ImageView.ScaleType.FIT_XY);
            views.add(imgView);
        }
        adapter = new ViewPagerAdapter(views);
        guidePager.setAdapter(adapter);
        guidePager.setOnPageChangeListener(this);
        // Page 0 is already current, so the first dot is highlighted here directly instead of
        // being left to onPageSelected.
        guidePager.setCurrentItem(0);
        points[0].setImageResource(R.mipmap.guide_point_select);
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }


    @Override
    public void onPageSelected(int position) {
        // Every dot is reset on each page change. For position 2 of 4, dot 2 is highlighted and
        // dots 0, 1 and 3 go back to normal.
        for (int i = 0; i < GUIDES.length; i++) {
            if (i == position) {
                points[i].setImageResource(R.mipmap.guide_point_select);
            } else {
                points[i].setImageResource(R.mipmap.guide_point_normal);
            }
        }
        // With four guides, the button shows only at position 3.
        if (position == GUIDES.length - 1) {
            imgExperience.setVisibility(View.VISIBLE);
        } else {
            imgExperience.setVisibility(View.GONE);
        }
    }

    /**
     * Pages the prebuilt views. instantiateItem adds the view and returns it as the page key, so
     * isViewFromObject is an identity check and destroyItem removes the same view by position.
     */
    class ViewPagerAdapter extends PagerAdapter {

        private List<View> List_data = null;

        public ViewPagerAdapter(List<View> list) {
            List_data = list;
        }


        @Override
        public int getCount() {
            return List_data.size();
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(List_data.get(position));
            return List_data.get(position);
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(List_data.get(position));
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
