/*
 * Declares the view contract for publishing a requirement. The screen both receives values through
 * setters and hands current input back through getters: name, unit, note, quantity, picture and
 * voice URLs, and phone. Navigation covers the camera, category choice, image selection and
 * browsing. Results arrive as onSuccess or onDeleteSuccess with an id.
 */
package com.dordania.android.meiliao.buyer.ui.view.view.stock;

import android.os.Bundle;

import com.dlit.tool.ui.base.view.IBaseView;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Unit;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;

import java.util.List;

public interface IPublishView extends IBaseView {

    /**
     * Passes extras as a Bundle together with an int type, which the implementation uses to pick
     * the camera mode.
     */
    void jumptoCameraAct(Bundle bundle, int type);

    void jumpToCategory(CategoryItem categoryItem);

    void jumpToImageBrowser(List<ImageMd> imgs, int currentItem);

    /**
     * This overload has no image list, so it must browse images the implementation already holds.
     */
    void jumpToImageBrowser(int currentItem);

    void setPicUrl(List<ImageMd> images);

    void setCategory(String category);

    String getPhone();

    String getRequireName();

    String getUnit();

    String getNote();

    int getRequireNum();

    String getPicUrl();

    String getVoiceUrl();

    void setRequireName(String name);

    void setUnit(String unit);

    void setNote(String note);

    void setRequireNum(int num);

    void setContact(String phone);

    void ShowPop();

    void jumpToSelectImage(List<ImageMd> requireImgUrl);

    //语音播放
    void play(String path);

    /**
     * Takes the voice clip URL and its length together.
     */
    void setVoiceUrl(String url,int length);

    void showEmpty(boolean isShow);

    void setUnits(String unit, List<Unit> units);

    void onSuccess(Integer id);

    void onDeleteSuccess(Integer id);


}
