/*
 * Settings screen that shows the size of the app's cache folder and the current language. It
 * offers clearing that folder after a confirmation dialog, and opening LanguageActivity. setCache
 * measures the folder at the SD root path plus HLConstant.APP_ABRIDGE, both when the view is built
 * and right after clearing, so the displayed size follows the deletion.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.user;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.sd.SdUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.LanguageActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.util.PreferenceUtil;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.file.FileUtil;
import com.dordania.android.meiliao.buyer.widget.CustomDialog;

import java.io.File;

public class UserSetFragment extends BaseFragment implements View.OnClickListener {

    @InjectView(id = R.id.lyt_clear_cache)
    private LinearLayout lyt_clear_cache;

    @InjectView(id = R.id.lyt_multi_language)
    private LinearLayout lyt_multi_language;

    @InjectView(id = R.id.tv_cache)
    private TextView tvCache;

    @InjectView(id = R.id.tv_language)
    private TextView tvLanguage;

    /**
     * Language code read from preferences in initView. Only "default", "zh" and "en" set a label;
     * an empty or other code leaves tvLanguage as laid out.
     */
    String language;

    @Override
    public String getTvBarTitle() {
        return ResUtile.X2RString(R.string.setting);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.user_set;
    }

    @Override
    public void initView() {
        lyt_clear_cache.setOnClickListener(this);
        lyt_multi_language.setOnClickListener(this);
        tvCache.setOnClickListener(this);
        setCache();
        language = PreferenceUtil.getString("language", "");
        switch (language) {
            case "default":
                tvLanguage.setText(ResUtile.X2RString(R.string.follow_system)); // 跟随系统
                break;
            case "zh":
                tvLanguage.setText(ResUtile.X2RString(R.string.simplified_chinese)); // 简体中文
                break;
            case "en":
                tvLanguage.setText(ResUtile.X2RString(R.string.english)); // 英文
                break;
        }
    }

    @Override
    public void initData() {

    }


    /**
     * Only the cache row and the language row have cases here, so clicks on any other view do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyt_clear_cache:
                clearCache();
                break;
            case R.id.lyt_multi_language:
                startActivity(new Intent(getActivity(), LanguageActivity.class));
                break;
        }
    }

    private void clearCache() {
        new CustomDialog.Builder(context)
                .setTitle(ResUtile.X2RString(R.string.exit_point_title))
                .setMsg(context.getString(R.string.is_clear_cache))
                .setConfirmButton(ResUtile.X2RString(R.string.sure))
                .setCancelButton(ResUtile.X2RString(R.string.cancel))
                .setTipClickListener(new CustomDialog.Builder.TipClickListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSure(Dialog dialog) {
                        // Deletes the same folder that setCache measures, then re-measures it so
                        // the label shows whatever remains.
                        FileUtil.deleteFolderFile(SdUtil.getRootPath() + HLConstant.APP_ABRIDGE);
                        setCache();
                        showMessage(context.getString(R.string.success_clear));
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * 设置缓存提示
     */
    private void setCache() {
        // Sums the folder's size in bytes and formats it for display in tvCache.
        final File imgFile = new File(SdUtil.getRootPath() + HLConstant.APP_ABRIDGE);
        long size = FileUtil.getFolderSize(imgFile);
        tvCache.setText(FileUtil.getFormatSize(size));
    }


}
