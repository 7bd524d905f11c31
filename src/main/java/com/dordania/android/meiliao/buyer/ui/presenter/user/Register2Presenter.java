/*
 * Completes registration: checks the password and its confirmation, gathers the device model and
 * the last known location, and sends them with the IMEI, user name and password to the account
 * service. On a returned user it tells the view, records the user id, mobile, name and shop flag
 * in the application singleton, and sets the message-count key. It then connects the user to the
 * IM service and only logs that connection's result. A null user or a request failure shows a
 * message instead.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.user;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.dlit.tool.ui.base.model.CheckModel;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.user.AccountService;
import com.dordania.android.meiliao.buyer.domain.service.user.IAccountService;
import com.dordania.android.meiliao.buyer.domain.vo.user.User;
import com.dordania.android.meiliao.buyer.ui.presenter.CheckUtil;
import com.dordania.android.meiliao.buyer.ui.view.view.user.IRegister2View;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.util.lbs.LBS;
import com.dordania.android.meiliao.buyer.util.rong.IM;

import in.srain.cube.request.JsonData;

/**  
 * @Description: 注册-控制器
 */
public class Register2Presenter
{
	private IRegister2View view;

	private IAccountService accountService;

	public Register2Presenter(IRegister2View view)
	{
		this.view = view;
		accountService = new AccountService();
	}

	public void onRegister(final Context context)
	{
		CheckModel cm = check();
		if (cm.isCheck())
		{
			String model = Build.MODEL;
			LBS lbs = LBS.onGet(context);
			// Province, city and county stay empty strings when LBS.onGet returns null, so
			// registration still proceeds without a location.
			String province = "";
			String city = "";
			String county = "";
			if (lbs != null)
			{
				province = lbs.getProvince();
				city = lbs.getCity();
				county = lbs.getDistrict();
			}
			accountService.register(context, province, city, county, view.getIMEI(), model, view.getUserName(),
					view.getPwd(), new HLRsp<User>()
					{
						@Override
						public void onSuccess(JsonData data, User user)
						{
							if (user != null)
							{
								// 更改状态
								view.onRegisterSuccess();
								HLConstant.SAVE_MESSAGECOUNT_KEY = "" + user.getUserId(); //设置保存消息数的key
								HLApplication.getInstance().setUserId(user.getUserId());
								HLApplication.getInstance().setUserMobile(user.getUserMobile());
								HLApplication.getInstance().setNickName(user.getUserName());
								HLApplication.getInstance().getUser_2().setHasShop(user.getHasShop());
								//融云登录
								IM.getInstance().connect(user.getUserId(), new HLRsp<Boolean>() {
									@Override
									public void onSuccess(JsonData data, Boolean aBoolean) {
										// The IM result is only logged; the view has already been
										// told of success before the connection starts.
										Log.d("register", "融云登陆成功");
									}

									@Override
									public void onFailure(HttpError error) {
										Log.d("register", "融云登陆失败");
									}
								});
							} else
							{
								view.showMessage("注册失败");
							}
						}

						@Override
						public void onFailure(HttpError error)
						{
							view.showMessage(error.getMsg());
						}
					});
		} else
		{
			view.showMessage(cm.getMsg());
		}
	}

	/**
	 * The password rules are checked first with the same bounds as login, 6 and 20. Only a
	 * password that passes is compared with the confirmation, so a rule message is never replaced
	 * by the mismatch message.
	 */
	public CheckModel check()
	{
		CheckModel cm = CheckUtil.checkPwd(view.getPwd(), 6, 20);
		if (cm.isCheck())
		{
			if (!TextUtils.isEqual(view.getPwd(), view.getPwdAffirm()))
			{
				cm = new CheckModel(false, "密码不一致");
			}
		}
		return cm;
	}
}
