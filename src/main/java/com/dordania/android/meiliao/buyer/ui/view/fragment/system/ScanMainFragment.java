/*
 * Hosts a two-page pager under a radio-button tab bar: page 0 is a CameraFragment and page 1 is a
 * ScanFragment. Checking a tab moves the pager to the matching page. Selecting a page recolours
 * and checks the matching tab and shifts the tab bar sideways. The factory's "jump.from.where"
 * argument is handed on to the camera page when that page is built.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.system;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dlit.tool.ui.base.InjectView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.widget.NoPreloadViewPager;

public class ScanMainFragment extends BaseFragment implements NoPreloadViewPager.OnPageChangeListener {

    private FragmentManager fm;
    private int width;

    @InjectView(id = R.id.vp_scanmain)
    private NoPreloadViewPager vpScan;

    @InjectView(id = R.id.rg_menu)
    private RadioGroup rgMenu;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_scan;
    }

    /**
     * Both strings go into the fragment arguments; the adapter later reads "jump.from.where" from
     * them.
     */
    public static ScanMainFragment newInstance(String checkBox, String flag) {
        Bundle bundle = new Bundle();
        bundle.putString("ISALLORHALF", checkBox);
        bundle.putString("jump.from.where", flag);
        ScanMainFragment fragment = new ScanMainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        // Pages are managed by the hosting activity's fragment manager.
        fm = activity.getSupportFragmentManager();
        Fragment[] fragments = {};
        vpScan.setAdapter(new ScanPagerAdapter(fm, fragments));
        vpScan.setOffscreenPageLimit(0);
        vpScan.setCurrentItem(0);
        vpScan.setOnPageChangeListener(this);
    }

    @Override
    public void initData() {
        // A tenth of the screen width is the step for moving the tab bar; on a 1080-pixel screen
        // it is 108.
        width = screenWidth / 10;
        //默认选中
        moveImageSwitch(1);
        rgMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_scan:
                        vpScan.setCurrentItem(0);
                        break;
                    case R.id.rb_camera:
                        vpScan.setCurrentItem(1);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Converts the 0-based page position into moveImageSwitch's 1-based tab number.
        moveImageSwitch(position + 1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    class ScanPagerAdapter extends FragmentPagerAdapter {

        private Fragment fragments;

        public ScanPagerAdapter(FragmentManager fm, Fragment[] fragments) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {


            // Position 0 gets a new CameraFragment built with "camera", the caller's flag
            // (defaulting to "NOT.HOME") and the shoe-sole label; position 1 gets a new
            // ScanFragment.
            if (position == 0) {
                fragments = CameraFragment.newInstance("camera", getArguments().getString("jump.from.where", "NOT.HOME"), ResUtile.X2RString(R.string.shoe_sole));
            } else if (position == 1) {
                fragments = new ScanFragment();
            }
            return fragments;
        }

        @Override
        public int getCount() {
            return 2;
        }

    }

    /**
     * 选中按钮的下方移动条
     */
    @SuppressWarnings("deprecation")
    private void moveImageSwitch(int which) {

        TranslateAnimation ta = null;
        AnimationSet set = new AnimationSet(true);
        // offsetLeftAndRight is relative, so shifts add up. With width 108, the default selection
        // moves the bar +216, camera moves it back by 216 to 0, and scan moves it to +216 again.
        switch (which) {
            case 1:// 鞋底定位
                updateButtonColor(R.id.rb_scan);
                // This translation covers zero distance, so any visible move comes from
                // offsetLeftAndRight.
                ta = new TranslateAnimation(0, 0, 0, 0);
                rgMenu.offsetLeftAndRight(width * 2);
                break;
            case 2:// 拍照
                updateButtonColor(R.id.rb_camera);
                ta = new TranslateAnimation(0, 0, 0, 0);
                rgMenu.offsetLeftAndRight(width * -2);
                break;
        }
        ta.setInterpolator(new LinearInterpolator());
        set.addAnimation(ta);
        set.setDuration(100);
        set.setFillAfter(true);// True:停在动画结束位置
        rgMenu.startAnimation(ta);
    }

    /**
     * The button with resId becomes red and checked; every other RadioButton becomes white and
     * unchecked. Other children of the group are skipped.
     */
    private void updateButtonColor(int resId) {
        for (int i = 0; i < rgMenu.getChildCount(); i++) {
            View view = rgMenu.getChildAt(i);
            if (view instanceof RadioButton) {
                if (view.getId() == resId) {
                    ((RadioButton) view).setTextColor(getResources().getColor(R.color.red));
                    ((RadioButton) view).setChecked(true);
                } else {
                    ((RadioButton) view).setTextColor(getResources().getColor(R.color.white));
                    ((RadioButton) view).setChecked(false);
                }
            }
        }
    }
}
