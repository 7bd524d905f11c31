/*
 * Base for the buyer app's fragments. On creation it loads preferences, applies the saved language
 * to the shared Resources and restores the camera photo Uri that onSaveInstanceState wrote.
 * initActionBar looks up the optional title-bar views by id and routes their clicks to the
 * overridable hooks onBack, onAction and onSearch. It fills the title, action text and right image
 * from getters that subclasses override. Back presses inside MainActivity read the static
 * MainFragment.currFragment and rgMenu: off the home tab they switch to it, and on the home tab
 * they ask before quitting the app.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.base;

import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlit.tool.ui.base.fragment.DLitBaseFragment;
import com.dlit.tool.ui.base.view.IBaseView;
import com.dlit.tool.util.bossonz.T;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.CamerSearchActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.MainActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.LoginActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.system.HomePageFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.system.MainFragment;
import com.dordania.android.meiliao.buyer.util.NetWorkUtil;
import com.dordania.android.meiliao.buyer.util.PreferenceUtil;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.widget.CustomDialog;

import java.util.Locale;

public abstract class BaseFragment extends DLitBaseFragment implements IBaseView,View.OnClickListener {

	/**
	 * back键
	 */
	public LinearLayout lytBack;

	/**
	 * title
	 */
	public TextView tvBarTitle;

	/**
	 * 右上角的按钮
	 */
	public LinearLayout lytAction;

	/**
	 * 右侧存在图片的时候
	 */
	public ImageView imgBarRight;

	/***
	 * 搜索入口
	 */
	public LinearLayout lytSearch;

	/**
	 * 右侧存在文字的时候
	 */
	public TextView tvBarAction;

	/**
	 * 拍照临时URL: where the camera writes a subclass's photo. It is kept across a recreation of
	 * the screen, so the camera's result still finds it.
	 */
	protected Uri tempUri;

	/**
	 * Preferences are initialised before the language is read. The fallback is "zh", so a first
	 * run uses Simplified Chinese. The Uri is read back under the same key that
	 * onSaveInstanceState writes.
	 */
	@Override public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		// 初始化preference设置
		PreferenceUtil.init( context );
		// 切换语言
		switchLanguage( PreferenceUtil.getString( "language", "zh" ) );
		if ( savedInstanceState != null ) {
			tempUri = savedInstanceState.getParcelable( "baseFragment.temp_uri" );
		}
	}

	@Override public void onSaveInstanceState( Bundle outState ) {
		super.onSaveInstanceState( outState );
		// tempUri is stored even when it is null, so a restore gives null in that case.
		outState.putParcelable( "baseFragment.temp_uri", tempUri );
	}

	/**
	 * 国际化支持
	 * @param language
	 */
	protected void switchLanguage( String language ) {
		// 设置应用语言类型
		Resources resources = context.getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		// Only "default", "en" and "zh" change the locale. Any other value leaves the current
		// locale in place but is still written to preferences below, so onCreate passes it in
		// again next time.
		if ( language.equals( "default" ) ) {
			config.locale = Locale.getDefault();
		} else if ( language.equals( "en" ) ) {
			config.locale = Locale.ENGLISH;
		} else if ( language.equals( "zh" ) ) {
			config.locale = Locale.SIMPLIFIED_CHINESE;
		}
		// Updates the app-wide Resources, so strings loaded after this call, including the bar
		// texts set in initActionBar, use the new locale.
		resources.updateConfiguration( config, dm );
		PreferenceUtil.commitString( "language", language );
	}

	@Override public void initActionBar() {
		// Each bar view is optional: a layout without a given id yields null, and that part of the
		// setup is skipped.
		tvBarTitle = ( TextView ) findViewById( R.id.tv_bar_title );
		lytBack = ( LinearLayout ) findViewById( R.id.lyt_back );
		lytAction = ( LinearLayout ) findViewById( R.id.lyt_action );
		imgBarRight = ( ImageView ) findViewById( R.id.img_bar_right );
		lytSearch = ( LinearLayout ) findViewById( R.id.lyt_search );
		tvBarAction = ( TextView ) findViewById( R.id.tv_bar_action );

		if ( tvBarTitle != null ) {
			tvBarTitle.setText( getTvBarTitle() );
		}
		if ( lytBack != null ) {
			lytBack.setOnClickListener( new View.OnClickListener() {
				@Override public void onClick( View v ) {
					onBack();
				}
			} );
		}
		if ( lytAction != null ) {
			lytAction.setOnClickListener( new View.OnClickListener() {
				@Override public void onClick( View v ) {
					onAction();
				}
			} );
		}
		if ( imgBarRight != null ) {
			imgBarRight.setImageResource( getImgRightResId() );
		}
		if ( tvBarAction != null ) {
			tvBarAction.setText( getTvBarAction() );
		}

		// The search entry goes to onSearch, which does nothing here. The onClick below only sees
		// lyt_search if a subclass registers this fragment as the listener instead.
		if(lytSearch != null){
			lytSearch.setOnClickListener( new View.OnClickListener() {
				@Override public void onClick( View v ) {
					onSearch();
				}
			} );
		}
	}


	/**
	 * 设置一次title
	 * @param title
	 */
	public void setTvBarTitle( String title ) {
		// Does nothing until initActionBar has found the title view. When TextUtils rejects the
		// title as empty, the app name is shown instead of clearing the text.
		if ( tvBarTitle != null ) {
			if ( TextUtils.isNotEmpty( title ) ) {
				tvBarTitle.setText( title );
			} else {
				tvBarTitle.setText( R.string.app_name );
			}
		}
	}

	/**
	 * 设置一次右侧
	 * @param title
	 */
	public void setTvBarAction( String title ) {
		// As with the title, a text rejected as empty shows the app name.
		if ( tvBarAction != null ) {
			if ( TextUtils.isNotEmpty( title ) ) {
				tvBarAction.setText( title );
			} else {
				tvBarAction.setText( R.string.app_name );
			}
		}
	}

	/**
	 * 设置title
	 * @return
	 */
	public String getTvBarTitle() {
		// The default title is the app name. Subclasses override this to supply their own, and
		// initActionBar reads it once.
		return getString( R.string.app_name );
	}

	/**
	 * 提供默认的右侧按钮文字
	 * @return
	 */
	public String getTvBarAction() {
		return getString( R.string.app_name );
	}

	@Override public int getCustomerTheme() {
		return R.style.skinStyle;
	}

	/**
	 * Hardware back: in MainActivity a non-home tab returns to the home tab, and the home tab asks
	 * to exit. On any other activity the screen is finished. This relies on MainFragment's static
	 * currFragment and rgMenu being set whenever MainActivity is shown.
	 */
	@Override protected void onKeyBack() {
		if ( activity.getClass().equals( MainActivity.class ) ) {
			if ( MainFragment.currFragment.getClass().equals( HomePageFragment.class ) ) {
				exitBy2Click();
			} else {
				MainFragment.rgMenu.check( R.id.rb_home );
			}
		} else {
			onFinish();
		}
	}

	/**
	 * Same tab logic for the bar's back button, but outside MainActivity it defers to the parent's
	 * onBack instead of calling onFinish.
	 */
	@Override protected void onBack() {
		if ( activity.getClass().equals( MainActivity.class ) ) {
			if ( MainFragment.currFragment.getClass().equals( HomePageFragment.class ) ) {
				exitBy2Click();
			} else {
				MainFragment.rgMenu.check( R.id.rb_home );
			}
		} else {
			super.onBack();
		}
	}

	protected void onAction(){}

	protected void onSearch(){}

	protected int getImgRightResId(){
		return R.mipmap.ic_logo;
	}

	protected int getImgBackResId(){
		return R.mipmap.ic_back;
	}

	@Override public void showMessage( String msg ) {
		T.showShort( msg );
	}


	@Override public void onClick( View v ) {
		Bundle bundle = new Bundle();
		switch ( v.getId() ) {
			case R.id.lyt_search:
				// Opens the camera search screen with the "ISALLORHALF" extra set to "camera".
				bundle.putString( "ISALLORHALF", "camera" );
				jumpToAct(CamerSearchActivity.class, bundle);
				break;
		}
	}


	/***
	 * 判断登录
	 */
	protected boolean isLogin(int request,Bundle args){
		// When no user is logged in, starts LoginActivity for a result with the given request code
		// and returns false, so callers stop here and continue in the result callback. Otherwise
		// returns true.
		boolean isSuccess = true;
		if( !HLApplication.getInstance().isLogin()){
			jumpToActForResult(LoginActivity.class, args, request);
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * 是否需要退出？
	 */
	private void exitBy2Click() {
		CustomDialog.Builder builder = new CustomDialog.Builder( context );
		builder.setTitle(ResUtile.X2RString(R.string.exit_point_title))
		.setMsg(ResUtile.X2RString(R.string.exit_point_msg)).setConfirmButton( ResUtile.X2RString(R.string.exit_yes_btn) )
		.setCancelButton( ResUtile.X2RString(R.string.exit_no_btn) ).setTipClickListener(
				new CustomDialog.Builder.TipClickListener() {
					@Override public void onCancel( Dialog dialog ) {
						dialog.dismiss();
					}

					// Confirming finishes this screen, exits the app through HLApplication and
					// unregisters the network receiver before closing the dialog. Cancelling only
					// closes it.
					@Override public void onSure( Dialog dialog ) {
						onFinish();
						HLApplication.getInstance().exit();
						NetWorkUtil.getInstance().unregisterNetRecevier( context );
						dialog.dismiss();
					}
				} ).create().show();
	}

}
