package com.dordania.android.meiliao.buyer.ui.view.view.system;

import com.dlit.tool.ui.base.view.IBaseView;
import com.dordania.android.meiliao.buyer.domain.vo.system.Ad;

/**
 * 主页面框架与欢迎图
 */
public interface WelcomeView extends IBaseView {

    /** 欢迎图，null 时不显示 */
    void setWelcomeImage(Ad ad);

    /** 欢迎图点击跳转 */
    void clickJump();

    /** 底部菜单文字颜色 */
    void setMenuColor(int color1, int color2, int color3, int color4, int color5);
}
