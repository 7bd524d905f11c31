/*
 * Shows a splash image whose address and tap target come from the "url" SharedPreferences file,
 * fades it in, then moves to the next screen. initView reads four saved ad values into fields,
 * loads the image and wires a tap handler that routes by adType to a shop, goods, stock or web
 * screen. When the alpha animation ends, enterAct picks the guide screen on the first launch and
 * the main screen afterwards, and both paths close this fragment.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.system;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.data.SpUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.ui.view.activity.discovery.ShopListActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopMainActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.stock.StockDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.GuideActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.LunBoWebViewActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.MainActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.shop.GoodsResultFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.StockResultFragment;
import com.dordania.android.meiliao.buyer.util.ImageCacheLoadUtil;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.lidroid.xutils.BitmapUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 欢迎界面
 */
public class WelcomeFragment extends BaseFragment {

	@InjectView(id = R.id.img_welcome)
	private SimpleDraweeView imgWelcome;

	  // 广告类型
    String adType;

    // 广告路径
    String adUrl;

    // 广告标题
    String welcomeImage,
    adTitle;


	@Override
	public int getLayoutResId() {
		return R.layout.sys_welcome;
	}

	@Override
	public void initView() {

        // Mode 0 is Context.MODE_PRIVATE. Each getString default is the key name itself, so a
        // missing key yields a non-null string such as "WelcomeadType" rather than null, and the
        // switch below then falls to default for an unset type.
        SharedPreferences sp = getActivity().getSharedPreferences("url", 0);
        welcomeImage = sp.getString("WelcomeImage", "WelcomeImage");
        adType = sp.getString("WelcomeadType", "WelcomeadType");
        adUrl = sp.getString("WelcomeadUrl", "WelcomeadUrl");
        adTitle = sp.getString("WelcomeadTitle", "WelcomeadTitle");

        if (welcomeImage!=null) {
            // BitmapUtils loads welcomeImage into the view, showing the bundled welcome mipmap
            // while loading and again if loading fails.
            BitmapUtils bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.mipmap.welcome);
            bitmapUtils.configDefaultLoadFailedImage(R.mipmap.welcome);
            bitmapUtils.display(imgWelcome, welcomeImage);
        } else {
            imgWelcome.setImageResource(R.mipmap.welcome);
        }


        // 广播点击事件
        imgWelcome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();

                // A tap is acted on only when ImageCacheLoadUtil.isCacheImage reports welcomeImage
                // as cached; otherwise the click does nothing.
                if (ImageCacheLoadUtil.isCacheImage(welcomeImage)) {

                    switch (adType) {
                        case "shopList":
                            bundle.putString("ShopListFragment.CONDITION", adUrl);
                            jumpToAct(ShopListActivity.class, bundle);
                            break;
                        case "shopView":
                            // adUrl must hold a decimal integer shop id here; Integer.valueOf
                            // throws NumberFormatException otherwise, and nothing in this handler
                            // catches it.
                            bundle.putInt("shopMainFragment.id", Integer.valueOf(adUrl));
                            jumpToAct(ShopMainActivity.class, bundle);
                            break;
                        // "productList" jumps to MainActivity with the condition, type 4, the
                        // current shop id and adTitle as category; before the jump, the same
                        // condition and title are written into the application's goods event
                        // holder, an event is posted on the default EventBus, and
                        // HLConstant.isShoseLib is set to true.
                        case "productList":
                            bundle.putString(GoodsResultFragment.EXTRA_CONDITION, adUrl);
                            bundle.putInt(GoodsResultFragment.EXTRA_TYPE, 4);
                            bundle.putInt(GoodsResultFragment.EXTRA_SHOPID, HLConstant._ID);
                            bundle.putString(GoodsResultFragment.EXTRA_CATEGORY, adTitle);
                            bundle.putString(GoodsResultFragment.EXTRA_KEY, "");

                            HLApplication.getInstance().isFirst = true;
                            HLApplication.getGoodsEventBus().setJsonCategory(adTitle);
                            HLApplication.getGoodsEventBus().setCondition(adUrl);
                            HLApplication.getGoodsEventBus().setKeyWord(adTitle);
                            EventBus.getDefault().post(HLApplication.getInstance().event);

                            HLConstant.isShoseLib = true;
                            jumpToAct(MainActivity.class, bundle);

                            break;
                        case "productView":
                            // As with shopView, adUrl must parse as an integer goods id or
                            // Integer.valueOf throws.
                            bundle.putInt("goodsDetailFragment.id", Integer.valueOf(adUrl));
                            jumpToAct(GoodsDetailActivity.class, bundle);
                            break;
                        // "requireList" mirrors productList for stock: type 3, no shop id, the
                        // stock event holder itself is posted, and HLConstant.isStartStock is set
                        // before jumping to MainActivity.
                        case "requireList":
                            bundle.putString(StockResultFragment.EXTRA_CONDITION, adUrl);
                            bundle.putInt(StockResultFragment.EXTRA_TYPE, 3);
                            bundle.putString(StockResultFragment.EXTRA_CATEGORY, adTitle);
                            bundle.putString(StockResultFragment.EXTRA_KEY, "");

                            HLApplication.getInstance().isFirst = true;
                            HLApplication.getStockEventBus().setJsonCategory(adTitle);
                            HLApplication.getStockEventBus().setCondition(adUrl);
                            HLApplication.getStockEventBus().setKeyWord(adTitle);
                            EventBus.getDefault().post(HLApplication.getStockEventBus());

                            HLConstant.isStartStock = true;
                            jumpToAct(MainActivity.class, bundle);
                            break;

                        case "requireView":
                            // adUrl must parse as an integer stock id here as well.
                            bundle.putInt("stockDetailFragment.id", Integer.valueOf(adUrl));
                            jumpToAct(StockDetailActivity.class, bundle);
                            break;
                        case "webUrl":
                            // An empty adUrl makes this case do nothing; otherwise the address
                            // goes to LunBoWebViewActivity under "lunbo.web.url", and any
                            // exception while logging or jumping is printed and swallowed.
                            if (TextUtils.isNotEmpty(adUrl)) {
                                try {
                                    Logger.d("ad.getAdUrl()--->", "" + adUrl);
                                    bundle.putString("lunbo.web.url", adUrl);
                                    jumpToAct(LunBoWebViewActivity.class, bundle);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        default:
                            break;
                    }

                }
            }
        });


		// Fill-after keeps the view at the animation's final alpha once it ends, so the image does
		// not snap back before the screen changes.
		Animation alphaAnimation = AnimationUtils.loadAnimation(context, R.anim.welcome_alpha);
		alphaAnimation.setFillEnabled(true);
		alphaAnimation.setFillAfter(true);
		imgWelcome.setAnimation(alphaAnimation);

		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			// Leaving only from onAnimationEnd ties the time on this screen to the length of
			// R.anim.welcome_alpha.
			@Override
			public void onAnimationEnd(Animation animation) {
				enterAct();
			}
		});
	}

	/**
	 * "is_first" reads false when absent, so false means no earlier launch. It is saved as true
	 * before jumping to GuideActivity, so every later launch goes straight to MainActivity; both
	 * branches call onFinish after the jump.
	 */
	private void enterAct() {
		SpUtil sp = new SpUtil(context);
		boolean isFirst = sp.getBoolean("is_first", false);

		if (isFirst == false) {
			sp.save("is_first", true);
			jumpToAct(GuideActivity.class, null);
			onFinish();
		} else {
			jumpToAct(MainActivity.class, null);
			onFinish();
		}
	}

	/**
	 * Nothing is loaded here; all work happens in initView.
	 */
	@Override
	public void initData() {

	}
}
