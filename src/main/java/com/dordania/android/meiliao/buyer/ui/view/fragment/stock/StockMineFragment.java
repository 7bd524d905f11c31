/*
 * Shows the user's own supply posts on three pager pages, one StockListMineFragment per position,
 * with a radio-button tab bar above them. Tapping a tab moves the pager, and selecting a page
 * recolours and checks its tab and moves the indicator image under it. Every scroll passes the
 * current position to StockListMineFragment.setPos. The publish button requires login first, using
 * request code 206.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.stock;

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

/**
 * 我的供应Fragment
 * 包含已发布，我寻求，未审核
 */
public class StockMineFragment extends BaseFragment implements NoPreloadViewPager.OnPageChangeListener {

    @InjectView(id = R.id.vp_stock)
    private NoPreloadViewPager  vpHot;
    @InjectView(id = R.id.rb_find)
    private RadioButton rbFind;
    @InjectView(id = R.id.rb_found)
    private RadioButton rbFound;
    @InjectView(id = R.id.rb_not)
    private RadioButton rbNot;

    @InjectView(id = R.id.rg_menu)
    private RadioGroup  rgMenu;
    @InjectView(id = R.id.img_switch)
    private ImageView   imgSwitch;
    @InjectView(id = R.id.lyt_publish)
    private RelativeLayout  lytPublish;

    private FragmentManager fm;

    /**
     * One tab's width in pixels, a third of the screen; set in initData and used to place the
     * indicator.
     */
    private int width;

    /**
     * Request code used to open PublishActivity once the user is logged in.
     */
    private static final int REQUEST_PUBLISH = 1;


    @Override
    public int getLayoutResId() {
        return R.layout.stock_mine_layout;
    }

    @Override
    public void initView() {
        rbFound.setText(context.getString(R.string.found));
        rbFind.setText(context.getString(R.string.finding));
        rbNot.setText(context.getString(R.string.not_check));
        lytPublish.setOnClickListener(this);
        // The pager's fragments are held in the activity's fragment manager.
        fm = activity.getSupportFragmentManager();
        vpHot.setAdapter(new HotPagerAdapter(fm));
        vpHot.setCurrentItem(0);
        vpHot.setOnPageChangeListener(this);
    }

    @Override
    public void initData() {
        // With a 1080 px screen, width is 360 and the indicator becomes 120 px wide.
        width = screenWidth / 3;
        int imgWidth = width*1/3;
        ViewGroup.LayoutParams pm = imgSwitch.getLayoutParams();
        pm.width = imgWidth;
        imgSwitch.setLayoutParams(pm);
        // Highlights the first tab to match the pager's starting page 0.
        moveImageSwitch(1);
        rgMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each tab to a page index, the reverse of onPageSelected. The check change
                // this causes does not fire the listener again, because a button that is already
                // checked ignores setChecked(true).
                switch (checkedId) {
                    case R.id.rb_find:
                        vpHot.setCurrentItem(0);
                        break;
                    case R.id.rb_found:
                        vpHot.setCurrentItem(1);
                        break;
                    case R.id.rb_not:
                        vpHot.setCurrentItem(2);
                        break;
                }
            }
        });
    }

    /**
     * move is the 1-based tab number. The animation starts and ends at the same x, so the
     * indicator jumps there and setFillAfter keeps it in place. For example, with width 360, tab 3
     * lands at 720 px plus 40.5 dp converted to pixels. Values outside 1 to 3 skip the recolouring
     * but still move the image.
     */
    private void moveImageSwitch(int move) {
        switch (move) {
            case 1:
                updateButtonColor(R.id.rb_find);
                break;
            case 2:
                updateButtonColor(R.id.rb_found);
                break;
            case 3:
                updateButtonColor(R.id.rb_not);
                break;
        }
        TranslateAnimation animation = new TranslateAnimation(
                (move - 1) * width + DipUtil.dip2px(context, 40.5f),(move - 1) * width + DipUtil.dip2px
                (context, 40.5f),0,0
        );
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(100);
        animation.setFillAfter(true);
        imgSwitch.startAnimation(animation);
    }

    private void updateButtonColor(int resId) {
        // Only RadioButton children are touched; the matching one turns red and is checked, and
        // all the others turn dark grey and are unchecked.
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

    /**
     * FragmentPagerAdapter keeps the fragments it has created in the fragment manager, so getItem
     * is called only when no fragment exists yet for a position.
     */
    class HotPagerAdapter extends FragmentPagerAdapter {
        public HotPagerAdapter(FragmentManager fm) {
            super(fm);
        }

       @Override
        public Fragment getItem(int position) {
            return StockListMineFragment.newInstance(position);
        }

       @Override
        public int getCount() {
            // Three pages, matching the three tabs and the three cases in moveImageSwitch.
            return 3;
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Called on every scroll step with the index of the leftmost visible page, not only when a
        // page settles.
        StockListMineFragment.setPos(position);
    }

    @Override
    public void onPageSelected(int position) {
        // Pager positions are 0-based and moveImageSwitch is 1-based, hence the plus one.
        moveImageSwitch(position + 1);
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lyt_publish:
                // When not logged in, onActivityResult opens PublishActivity after a successful
                // login under code 206.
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
}
