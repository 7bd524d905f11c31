/*
 * Lists three language choices (follow system, simplified Chinese, English) and marks the stored
 * choice. A tap records the new choice, finishes the host activity and starts MainActivity afresh.
 * The stored choice is read from the preference key "language", with "default" when nothing was
 * saved, and is handed to LanguageAdapter along with the labels.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dlit.tool.ui.base.InjectView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.MainActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.user.LanguageAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.util.PreferenceUtil;
import com.dordania.android.meiliao.buyer.util.ResUtile;

import java.util.ArrayList;

/**
 * 选择语言
 */
public class LanguageFragment extends BaseFragment {
    @InjectView(id = R.id.list_language)
    ListView listLanguage;
    LanguageAdapter mAdapter;
    /**
     * Labels are resolved when the fragment object is built. Their order fixes the list positions
     * that the click handler maps to language codes.
     */
    String[] language = { ResUtile.X2RString(R.string.follow_system),
            ResUtile.X2RString(R.string.simplified_chinese),
            ResUtile.X2RString(R.string.english) };
    ArrayList<String> list = null;
    int i = 0;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_language;
    }

    @Override
    public String getTvBarTitle() {
        return ResUtile.X2RString(R.string.multi_language);
    }

    @Override
    public void initView() {
        // Read once in initView. "default" is returned when the key is unset, the same string that
        // position 0 passes to switchLanguage.
        final String languageStr = PreferenceUtil
                .getString("language", "default");
        list = new ArrayList<String>();
        for (int i = 0; i < language.length; i++) {
            list.add(language[i]);
        }
        mAdapter = new LanguageAdapter(context, language, languageStr);
        listLanguage.setAdapter(mAdapter);
        listLanguage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                                    int position, long flag) {
                // 更新缓存
                switch (position) {
                    case 0:
                        mAdapter.setSelectedPosition(0);
                        mAdapter.notifyDataSetInvalidated();
                        switchLanguage("default");
                        PreferenceUtil.commitBoolean("yes", true);
                        break;
                    case 1:
                        mAdapter.setSelectedPosition(1);
                        mAdapter.notifyDataSetInvalidated();
                        switchLanguage("zh");
                        PreferenceUtil.commitBoolean("yes", true);
                        break;
                    case 2:
                        mAdapter.setSelectedPosition(2);
                        mAdapter.notifyDataSetInvalidated();
                        switchLanguage("en");
                        PreferenceUtil.commitBoolean("yes", true);
                        break;
                    default:
                        break;
                }
                // Runs after the switch for every position, even one the switch ignores, so any
                // tap ends this screen and starts MainActivity.
                getActivity().finish();
                Intent it = new Intent(context, MainActivity.class);
                startActivity(it);
            }
        });
    }
    @Override
    public void initData() {
    }
}
