/*
 * Validates form input and returns a CheckModel pairing a pass flag with the message to show. Each
 * check tests for an empty value first, so empty input gets the prompt rather than the format
 * error, and a passing value carries a null message.
 */
package com.dordania.android.meiliao.buyer.ui.presenter;

import com.dlit.tool.ui.base.model.CheckModel;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.validate.Validator;

public class CheckUtil {

    public static CheckModel checkMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return new CheckModel(false, "请输入手机号");
        } else if (!Validator.checkMobile(mobile)) {
            return new CheckModel(false, "手机号不合法");
        }
        return new CheckModel(true, null);
    }

    public static CheckModel checkPwd(String pwd, int min, int max) {
        if (TextUtils.isEmpty(pwd)) {
            return new CheckModel(false, "请输入密码");
        } else if (!Validator.checkLength(pwd, min, max)) {
            return new CheckModel(false, String.format("密码长度有误，请输入%d-%d位密码", min, max));
        }
        return new CheckModel(true, null);
    }

    /**
     * The caller supplies the message shown when check is empty, and no other rule is applied.
     */
    public static CheckModel checkNull(String check, String str) {
        if (TextUtils.isEmpty(check)) {
            return new CheckModel(false, str);
        }
        return new CheckModel(true, null);
    }
}
