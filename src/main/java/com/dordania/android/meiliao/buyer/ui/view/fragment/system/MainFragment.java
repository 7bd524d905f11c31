package com.dordania.android.meiliao.buyer.ui.view.fragment.system;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.widget.view.DLitRoundButton;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.domain.vo.system.Ad;
import com.dordania.android.meiliao.buyer.ui.presenter.system.WelcomePresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.ConversationListActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLAction;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.discovery.DiscoveryMainFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.StockMainFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.user.UserCenterMainFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.system.WelcomeView;
import com.dordania.android.meiliao.buyer.util.ImageCacheLoadUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 主页
 */
public class MainFragment extends BaseFragment implements WelcomeView{

    /**
     * Static so it outlives one instance; it is the fragment now shown and is compared by identity
     * in changeFragment.
     */
    public static Fragment currFragment;
    private Map<Integer, Fragment> fragmentMap;
    private Fragment fragment;
    private Fragment mTab01, mTab02, mTab03, mTab04, mTab05;
    @InjectView(id = R.id.menu_fabu)
    private ImageView menuFaBu;
    @InjectView(id = R.id.rb_home)
    public static DLitRoundButton rbHome; //首页
    @InjectView(id = R.id.rb_store)
    public static DLitRoundButton rbStore; //鞋库
    @InjectView(id = R.id.rb_stock)
    public static DLitRoundButton rbStock;
    @InjectView(id = R.id.rb_discovery)
    private DLitRoundButton rbDis; //发现
    @InjectView(id = R.id.rb_mine)
    private DLitRoundButton rbMine; //我的
    @InjectView(id = R.id.img_notice)
    private ImageView imgNotice;  //消息红点
    @InjectView(id = R.id.rg_menu)
    public static RadioGroup rgMenu;

    /**欢迎页面图片缓存线程 */
    private Thread newThread;


    private FragmentManager fm;
    private int[] color = new int[2];
    private String SAVED_INDEX = "save_index";
    private int index;
    private String[] TAG_FRAGMENT = {"home", "store", "stock", "discovery", "mine"};

    public static Fragment newInstance(boolean isGoShping) {
        MainFragment mainFragment = new MainFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(HLConstant.GO_SHOPING, isGoShping);
        mainFragment.setArguments(bundle);
        return mainFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.sys_main;
    }

    @Override
    public void initView() {
        fm = activity.getSupportFragmentManager();
        // After recreation the tabs already added to the fragment manager are found by tag, so
        // they are reused instead of added twice.
        if (savedInstanceState != null) {
            index = savedInstanceState.getInt(SAVED_INDEX, index);
            mTab01 = fm.findFragmentByTag(TAG_FRAGMENT[0]);
            mTab02 = fm.findFragmentByTag(TAG_FRAGMENT[1]);
            mTab03 = fm.findFragmentByTag(TAG_FRAGMENT[2]);
            mTab04 = fm.findFragmentByTag(TAG_FRAGMENT[3]);
            mTab05 = fm.findFragmentByTag(TAG_FRAGMENT[4]);
        }
        // Must run before any changeFragment call, which reads fragmentMap when a tab is still
        // null.
        initFragment();
        // The one-shot flags are checked in order; each is cleared after use so the tab is only
        // forced once.
        if (HLConstant.isPaySuccess) {
            changeFragment(R.id.rb_mine,mTab05, 4);
            rbMine.performClick();
            rbHome.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
            rbStore.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
            rbStock.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
            rbDis.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
            rbMine.setTextColor(getActivity().getResources().getColor(R.color.red));
            HLConstant.isPaySuccess = false;
        } else if(HLConstant.isShoseLib){
            //鞋库
            changeFragment(R.id.rb_store,mTab03, 2);
            rbStore.performClick();
            rbHome.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
            rbStore.setTextColor(getActivity().getResources().getColor(R.color.red));
            rbStock.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
            rbDis.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
            rbMine.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
            HLConstant.isShoseLib = false;
        } else if(HLConstant.isStartStock){
            changeFragment(R.id.rb_stock, mTab02, 1);
            rbStock.performClick();
            rbHome.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
            rbStore.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
            rbStock.setTextColor(getActivity().getResources().getColor(R.color.red));
            rbDis.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
            rbMine.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
            HLConstant.isStartStock = false;
        } else {
            changeFragment(R.id.rb_home, mTab01, 0);
        }

        // The red dot reflects unread count kept on the application object across recreation.
        if (HLApplication.getInstance().NOTICE > 0) {
            imgNotice.setVisibility(View.VISIBLE);
        } else {
            imgNotice.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        color[0] = this.getActivity().getResources().getColor(R.color.red);
        color[1] = this.getActivity().getResources().getColor(R.color.color_333333);

        // Each tab sets the five label colours in the order home, store, stock, discovery, mine.
        rgMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_home:
                        menuFaBu.setImageResource(R.mipmap.ic_fabu_nomal);
                        changeFragment(checkedId, mTab01, 0);
                        setMenuColor(color[0], color[1], color[1], color[1], color[1]);
                        break;

                    case R.id.rb_store:
                        menuFaBu.setImageResource(R.mipmap.ic_fabu_nomal);
                        changeFragment(checkedId, mTab03, 2);
                        setMenuColor(color[1], color[0], color[1], color[1], color[1]);
                        break;

                    case R.id.rb_stock:
                        changeFragment(checkedId, mTab02, 1);
                        menuFaBu.setImageResource(R.mipmap.ic_fabu);
                        setMenuColor(color[1], color[1], color[0], color[1], color[1]);
                        break;

                    case R.id.rb_discovery:
                        menuFaBu.setImageResource(R.mipmap.ic_fabu_nomal);
                        changeFragment(checkedId, mTab04, 3);
                        setMenuColor(color[1], color[1], color[1], color[0], color[1]);
                        break;

                    case R.id.rb_mine:
                        changeFragment(checkedId, mTab05, 4);
                        imgNotice.setVisibility(View.GONE);
                        menuFaBu.setImageResource(R.mipmap.ic_fabu_nomal);
                        setMenuColor(color[1], color[1], color[1], color[1], color[0]);
                        break;

                    default:break;
                }
            }
        });

        //是否跳转到鞋库
        boolean isGo = getArguments().getBoolean(HLConstant.GO_SHOPING, false);
        // Opening with the shopping flag jumps to the store tab after the listener is set, so the
        // click reaches it.
        if (isGo) {
            rbStore.performClick();
        }
        new WelcomePresenter(MainFragment.this);
        //欢迎页面图片缓存线程
        newThread = new Thread(new Runnable() {
            @Override
            public void run() {
                //缓存图片
                ImageCacheLoadUtil.CacheImage(HLApplication.getInstance().imgWelcomeUrl);
            }
        });
    }

    @Override
    public void clickJump() {

    }

    @Override
    public void initBroadReceiver() {
        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //接到推送更改消息红点
                if (!HLApplication.getInstance().existsActivity(ConversationListActivity.class)) {
                    // currFragment must be set before any message arrives, or this line throws.
                    if (!currFragment.getClass().equals(UserCenterMainFragment.class)) {
                        imgNotice.setVisibility(View.VISIBLE);
                    }
                    HLApplication.getInstance().NOTICE++;
                }
            }
        }, HLAction.RECEIVER_IM);
    }

    /**
     * fragmentMap is used only when mTab is null; a restored tab takes priority. index picks the
     * tag the fragment is added under.
     */
    public void changeFragment(int resId, Fragment mTab, int index) {
        if (mTab == null) {
            fragment = fragmentMap.get(resId);
        } else {
            fragment = mTab;
        }
        // Reselecting the current fragment does nothing, so no empty transaction is committed.
        if (fragment != currFragment && fragment != null) {
            FragmentTransaction ts = fm.beginTransaction();
            if (currFragment != null) {
                ts.hide(currFragment);
            }
            // The first show adds the fragment with its tag, later ones only show it, so each tab
            // keeps its state while hidden.
            if (!fragment.isAdded()) {
                ts.add(R.id.fyt_main, fragment, TAG_FRAGMENT[index]);
            } else {
                ts.show(fragment);
            }
            // Allows state loss because tabs can switch from initView after restoration; a lost
            // switch only changes which tab shows.
            ts.commitAllowingStateLoss();
            currFragment = fragment;
        }
    }

    @SuppressLint("UseSparseArrays")
    private void initFragment() {
        fragmentMap = new HashMap<Integer, Fragment>();
        fragmentMap.put(R.id.rb_home, new HomePageFragment());
        fragmentMap.put(R.id.rb_store, new ShoseLibFragment());
        fragmentMap.put(R.id.rb_stock, new StockMainFragment());
        fragmentMap.put(R.id.rb_discovery, new DiscoveryMainFragment());
        fragmentMap.put(R.id.rb_mine, new UserCenterMainFragment());

    }

    /**
     * 设置启动欢迎页面图片连接地址
     * @param ad ad
     */
    @Override
    public void setWelcomeImage(Ad ad) {

        // Ads without an image are ignored so the saved welcome values stay as they were.
        if (ad!=null&&TextUtils.isNotEmpty(ad.getImgUrl())) {
            //系统对象
            HLApplication.getInstance().imgWelcomeUrl=ad.getImgUrl();
            newThread.start();
            SharedPreferences sp=getActivity().getSharedPreferences("url",0);
            // Each value is written with its own commit, so a failure can leave the stored fields
            // mixed.
            sp.edit().putString("WelcomeImage",ad.getImgUrl()).commit();
            sp.edit().putString("WelcomeadType",ad.getAdType()).commit();
            sp.edit().putString("WelcomeadUrl",ad.getAdUrl()).commit();
            sp.edit().putString("WelcomeadTitle",ad.getAdTitle()).commit();
        }
    }

    @Override
    public void setMenuColor(int color1, int color2, int color3, int color4, int color5) {
        rbHome.setTextColor(color1);
        rbStore.setTextColor(color2);
        rbStock.setTextColor(color3);
        rbDis.setTextColor(color4);
        rbMine.setTextColor(color5);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves index, which initView reads back on recreation.
        outState.putInt(SAVED_INDEX, index);
        super.onSaveInstanceState(outState);
    }
}
