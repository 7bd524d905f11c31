/*
 * Order-management screen with three pager pages: the merchant's orders, recommended requests and
 * collected requests. The page fragments are built once in initFragment and stored under the page
 * index as a string, which the pager adapter looks up. Tabs and pages are kept in sync as in
 * StockMineFragment: a tab moves the pager, and a page change recolours its tab and moves the
 * indicator. The publish button requires login, using request code 206.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.stock;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.ui.view.activity.stock.PublishActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.widget.NoPreloadViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单管理
 * 订单，推荐，收藏
 */
public class StockMineOrderFragment extends BaseFragment implements NoPreloadViewPager.OnPageChangeListener {

    public static final String  RECOMMEND = "recommended";
    /**
     * The "0", "1" and "2" keys are page indices written as strings; page 1 is looked up as "1"
     * and gets the recommended list.
     */
    public static final String  RECOMMENDED = "1";
    public static final String  COLLECT = "collect";
    public static final String  COLLECTED = "2";
    public static final String  ALL = "all";
    public static final String  MINE = "order";
    public static final String  ORDERED = "0";

    @InjectView(id = R.id.vp_order)
    private NoPreloadViewPager  vpHot;

    @InjectView(id = R.id.rg_menu)
    private RadioGroup          rgMenu;
    @InjectView(id = R.id.img_switch)
    private ImageView           imgSwitch;
    @InjectView(id = R.id.lyt_publish)
    private RelativeLayout      lytPublish;

    private FragmentManager fm;
    /**
     * Filled before the adapter is set, because getCount and getItem read it.
     */
    private Map<String,Fragment>    fragmentMap;

    private int width;

    private static final int REQUEST_PUBLISH = 1;

    @Override
    public int getLayoutResId() {
        return R.layout.stock_mine_order_layout;
    }

    @Override
    public void initView() {
        lytPublish.setOnClickListener(this);
        // Must run before setAdapter below; otherwise getCount would read a null map.
        initFragment();
        fm = activity.getSupportFragmentManager();
        vpHot.setAdapter(new HotPagerAdapter(fm));
        vpHot.setCurrentItem(0);
        vpHot.setOnPageChangeListener(this);
    }

    @Override
    public void initData() {
        // With a 1080 px screen, each tab is 360 px wide and the indicator is 120 px.
        width = screenWidth / 3;
        int imgWidth = width * 1 / 3;
        ViewGroup.LayoutParams pm = imgSwitch.getLayoutParams();
        pm.width = imgWidth;
        imgSwitch.setLayoutParams(pm);
        moveImageSwitch(1);
        rgMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tab to page: orders 0, recommended 1, collected 2, which are the same indices as
                // the fragmentMap keys.
                switch (checkedId) {
                    case R.id.rb_order:
                        vpHot.setCurrentItem(0);
                        break;
                    case R.id.rb_recommed:
                        vpHot.setCurrentItem(1);
                        break;
                    case R.id.rb_collect:
                        vpHot.setCurrentItem(2);
                        break;
                }
            }
        });
    }

    /**
     * Same placement as in StockMineFragment: tab move sits at (move - 1) * width plus 40.5 dp,
     * and the indicator jumps there and stays.
     */
    private void moveImageSwitch(int move) {
        switch (move) {
            case 1:
                updateButtonColor(R.id.rb_order);
                break;
            case 2:
                updateButtonColor(R.id.rb_recommed);
                break;
            case 3:
                updateButtonColor(R.id.rb_collect);
                break;
        }
        TranslateAnimation animation = new TranslateAnimation(
                (move - 1) * width + DipUtil.dip2px(context, 40.5f),(move - 1) * width + DipUtil
                .dip2px(context, 40.5f),0,0);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(100);
        animation.setFillAfter(true);
        imgSwitch.startAnimation(animation);
    }

    private void updateButtonColor(int resId) {
        // Checks and reddens the tab matching resId, and unchecks and greys every other
        // RadioButton in the group.
        for (int i = 0; i < rgMenu.getChildCount(); i++) {
            View view = rgMenu.getChildAt(i);
            if (view instanceof RadioButton) {
                if (view.getId() == resId) {
                    ((RadioButton) view).setTextColor(getResources().getColor(R.color.color_f41212));
                    ((RadioButton) view).setChecked(true);
                } else {
                    ((RadioButton) view).setTextColor(getResources().getColor(R.color.color_333333));
                    ((RadioButton) view).setChecked(false);
                }
            }
        }
    }

    class HotPagerAdapter extends FragmentPagerAdapter {
        public HotPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Converts the position to its string key, so position 2 returns the collected list.
            return fragmentMap.get(position + "");
        }

        @Override
        public int getCount() {
            // Three entries, so three pages.
            return fragmentMap.size();
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Turns the 0-based page into the 1-based tab number.
        moveImageSwitch(position + 1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lyt_publish:
                // When not logged in, a successful login under code 206 opens PublishActivity from
                // onActivityResult.
                if(isLogin(206,null)){
                    jumpToActForResult(PublishActivity.class,null,REQUEST_PUBLISH);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK){
            if(requestCode == 206){
                jumpToAct(PublishActivity.class,null);
            }
        }
    }

    @SuppressLint("UseSparseArrays")
    private void initFragment(){
        // RECOMMEND and COLLECT are the arguments that choose which list SalerStockListAllFragment
        // shows; the orders page uses StockListOrderFragment.
        fragmentMap = new HashMap<String,Fragment>();
        fragmentMap.put(RECOMMENDED, SalerStockListAllFragment.newInstance(RECOMMEND));
        fragmentMap.put(COLLECTED, SalerStockListAllFragment.newInstance(COLLECT));
        fragmentMap.put(ORDERED, new StockListOrderFragment());
    }
}
