/*
 * Hosts the three discovery tabs (new, collect, hot) in a NoPreloadViewPager, driven by a radio
 * group with a sliding indicator image. initView builds the pages and initData sizes the indicator
 * and wires the radio group. Checking a radio button closes any open category popup and moves the
 * pager. A page change calls moveImageSwitch, which checks the matching button and places the
 * indicator. Page index and button order are fixed as new = 0, collect = 1, hot = 2, and
 * moveImageSwitch takes that index plus one.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.discovery;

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

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.widget.NoPreloadViewPager;

public class DiscoveryMainFragment extends BaseFragment implements NoPreloadViewPager.OnPageChangeListener {

    @InjectView(id = R.id.vp_hot)
    private NoPreloadViewPager vpHot;
    @InjectView(id = R.id.rg_menu)
    private RadioGroup rgMenu;
    @InjectView(id = R.id.img_switch)
    private ImageView imgSwitch;
    /**
     * Width of one tab slot, a third of the screen width; moveImageSwitch multiplies it by the tab
     * index to place the indicator.
     */
    private int width;
    private FragmentManager fm;

    @Override
    public int getLayoutResId() {
        return R.layout.discovery_main;
    }

    @Override
    public void initView() {
        fm = activity.getSupportFragmentManager();
        DiscoveryNewFragment newFragment = new DiscoveryNewFragment();
        DiscoveryCollectFragment discoveryCollectFragment = new DiscoveryCollectFragment();
        DiscoveryHotFragment discoveryHotFragment = new DiscoveryHotFragment();

        // Array order fixes the page index: 0 new, 1 collect, 2 hot, matching the radio cases in
        // initData.
        Fragment fragments[] = {newFragment, discoveryCollectFragment, discoveryHotFragment};
        HotPagerAdapter hotPagerAdapter = new HotPagerAdapter(fm, fragments);
        vpHot.setAdapter(hotPagerAdapter);
        vpHot.setCurrentItem(0);
        vpHot.setOnPageChangeListener(this);

    }

    @Override
    public void initData() {

        // Example: with screenWidth 1080, width is 360 and the indicator below is sized to 120.
        width = screenWidth / 3;

        ViewGroup.LayoutParams pm = imgSwitch.getLayoutParams();
        pm.width = width / 3;
        imgSwitch.setLayoutParams(pm);
        // Runs before the radio listener is set, so checking "new" here does not trigger a page
        // change.
        moveImageSwitch(1);
        rgMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The popups are static, so this can close whichever tab's popup is open; at most
                // one is dismissed per check change.
                if (DiscoveryNewFragment.popWundow != null && DiscoveryNewFragment.popWundow.isShowing()) {
                    DiscoveryNewFragment.popWundow.dismiss();
                } else if (DiscoveryCollectFragment.popWundow != null && DiscoveryCollectFragment.popWundow.isShowing()) {
                    DiscoveryCollectFragment.popWundow.dismiss();
                } else if (DiscoveryHotFragment.popWundow != null && DiscoveryHotFragment.popWundow.isShowing()) {
                    DiscoveryHotFragment.popWundow.dismiss();
                }
                switch (checkedId) {
                    case R.id.rb_new:
                        vpHot.setCurrentItem(0);
                        break;
                    case R.id.rb_collect:
                        vpHot.setCurrentItem(1);
                        break;
                    case R.id.rb_hot:
                        vpHot.setCurrentItem(2);
                        break;
                }
            }
        });
    }


    class HotPagerAdapter extends FragmentPagerAdapter {
        private Fragment[] fragments;

        public HotPagerAdapter(FragmentManager fm, Fragment[] fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            // Returns the array length when CollectsUtil.isNotEmpty accepts the array, and 0
            // otherwise.
            return CollectsUtil.isNotEmpty(fragments) ? fragments.length : 0;
        }

    }

    private void moveImageSwitch(int move) {


        // Values other than 1 to 3 change no button, but the indicator is still moved.
        switch (move) {
            case 1:
                updateButtonColor(R.id.rb_new);
                break;
            case 2:
                updateButtonColor(R.id.rb_collect);
                break;
            case 3:
                updateButtonColor(R.id.rb_hot);
                break;
        }


        // From and to are equal, so the indicator jumps rather than slides and fillAfter keeps it
        // there. Example: with width 360, move 2 puts it at 360 px plus 40.5 dp.
        TranslateAnimation animation = new TranslateAnimation((move - 1) * width + DipUtil.dip2px(context, 40.5f), (move - 1) * width + DipUtil.dip2px(context, 40.5f), 0, 0);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(100);
        animation.setFillAfter(true);
        imgSwitch.startAnimation(animation);
    }

    private void updateButtonColor(int resId) {
        // Only RadioButton children are touched. Checking a button here also fires the group's
        // listener, which sets the pager to the page already shown.
        for (int i = 0; i < rgMenu.getChildCount(); i++) {
            View view = rgMenu.getChildAt(i);
            if (view instanceof RadioButton) {
                if (view.getId() == resId) {
                    ((RadioButton) view).setTextColor(getResources().getColor(R.color.red));
                    ((RadioButton) view).setChecked(true);
                } else {
                    ((RadioButton) view).setTextColor(getResources().getColor(R.color.text_normal));
                    ((RadioButton) view).setChecked(false);
                }
            }
        }

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Pager positions start at 0 and moveImageSwitch cases start at 1, so the index is shifted
        // by one.
        moveImageSwitch(position + 1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
