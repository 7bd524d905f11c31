/*
 * Builds the user feedback form, which holds the message text, a contact number, a problem-type
 * tag and attached images. FeedBackPresenter owns the data: it pushes the category list through
 * FeedBackProblemTag and the image list through FeedBackImagePics, and this fragment turns those
 * into adapters. Image changes take a round trip: a tap on the add tile or an image opens the
 * photo popup, the picker, the camera or the browser. Each of those reports back through
 * onActivityResult, which passes the result to the presenter and refreshes the image adapter. The
 * REMOVE_PIC broadcast deletes an image in the same way.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.user;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dlit.tool.util.bossonz.sd.PhotoUtil;
import com.dlit.tool.util.widget.view.HorizontalListView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Category;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;
import com.dordania.android.meiliao.buyer.ui.presenter.user.FeedBackPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.CamerSearchActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.ImageBrowserActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.PicActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.user.FeedBackImageAdapter;
import com.dordania.android.meiliao.buyer.ui.view.adapter.user.FeedBackTagAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLAction;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.ImageSelectFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.system.ImageBrowserFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.user.IFeedBackView;
import com.dordania.android.meiliao.buyer.widget.PopPhotoSelect;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户意见反馈
 */
public class FeedBackFragment extends BaseFragment implements IFeedBackView {

    @InjectView(id = R.id.edt_content)
    private EditText edtContent;
    @InjectView(id = R.id.edt_contact)
    private EditText edtContact;
    @InjectView(id = R.id.btn_commit)
    private Button btnCommit;

    //问题类型
    @InjectView(id = R.id.tag_problem)
    private TagFlowLayout tagProblem;

    //图片加（空间）
    @InjectView(id = R.id.hlv_pics)
    private HorizontalListView hlvPics;

    //相片选择（相机和相册）
    private PopPhotoSelect popPhotoSelect;
    //父布局（相片选择是从下面出来）
    @InjectView(id = R.id.lyt_root)
    private LinearLayout lytRoot;

    /**
     * Both the picker and the image browser use this code, so one branch in onActivityResult
     * handles both results by reading ImageSelectFragment.OUT_DATA.
     */
    public static final int REQUEST_PIC = 0x01;
    public static final int REQUEST_CAMERA = 1001;// 相机的
    private static final int REQUEST_CATEGORY = 2;

    private FeedBackImageAdapter feedBackImageAdapter;

    private FeedBackPresenter presenter;

    //问题类型:null代表没选择问题类型
    private String selectType="null";
    //属性标签的集合
    private List<Category> categorieList=new ArrayList<>();
    @Override
    public String getTvBarTitle() {
        return context.getString(R.string.feedback);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.user_feed_back;
    }

    private PhotoUtil photoUtil;

    @Override
    public void initView() {
        // This handler and the popup handler call presenter and popPhotoSelect, which initData
        // creates, so both must exist before the user can tap.
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The content is trimmed before the check, so whitespace alone counts as empty and
                // blocks submission. The contact field is not checked here.
                if (com.dlit.tool.util.bossonz.TextUtils.isNotEmpty(getContent())) {
                    presenter.submit();
                } else {
                    showMessage(getString(R.string.feed_back_content));
                }

            }
        });
        // Pre-fills the contact field with the logged-in user's mobile number, and the user can
        // still edit it.
        edtContact.setText(HLApplication.getInstance().userMobile());
        hlvPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageMd img = (ImageMd) feedBackImageAdapter.getItem(position);
                // The adapter item whose path equals ImageMd.ADD opens the camera/gallery popup
                // from the bottom of the root layout. Any other item opens the browser.
                if (ImageMd.ADD.equals(img.getSdkPath())) {
                    popPhotoSelect.showAtLocation(lytRoot, Gravity.BOTTOM, 0, 0);
                } else {
                    jumpToImageBrowser(position);
                }
            }
        });

    }

    @Override
    public void initData() {
        photoUtil = PhotoUtil.getInstance();

        // Kept as the fallback location for a camera result that carries no URL extra.
        tempUri = photoUtil.getTempUri();


        presenter = new FeedBackPresenter(this, context);

        popPhotoSelect = new PopPhotoSelect(context, new PopPhotoSelect.ItemSelectListener() {
            @Override
            public void onItemClick(PopPhotoSelect.Item item) {
                switch (item) {
                    case GALLERY:
                        popPhotoSelect.dismiss();
                        presenter.jumpToSelectImage();
                        break;
                    case CAMERA:
                        popPhotoSelect.dismiss();
                        Bundle data = new Bundle();
                        // CamerSearchActivity reads these extras, and the type sent is whatever
                        // selectType holds when the camera option is chosen.
                        data.putString("ISALLORHALF", "is.not.xiedi.type");
                        data.putString("category.type",selectType);
                        jumpToActForResult(CamerSearchActivity.class, data, REQUEST_CAMERA);
                        break;
                    case CANCEL:
                        popPhotoSelect.dismiss();
                        break;

                }
            }
        });


    }


    @Override
    public String getContent() {
        return edtContent.getText().toString().trim();
    }

    @Override
    public String getContact() {
        return edtContact.getText().toString().trim();
    }

    @Override
    public void onSuccess() {
        showMessage(context.getString(R.string.thanks_feedback));
        onFinish();
    }

    @Override
    public void FeedBackProblemTag(List<Category> categories) {
        // Each category list pushed by the presenter gets an extra trailing "其他" (other) entry,
        // with only its name set.
        Category category1=new Category();
        category1.setCategoryName("其他");
        // Clearing first keeps repeated calls from piling up duplicate categories.
        categorieList.clear();
        categorieList.addAll(categories);
        categorieList.add(category1);
        // A fresh adapter is made on every call, and the click listener captures this exact
        // instance, so selection state starts over after each reload.
        final FeedBackTagAdapter feedBackTagAdapter = new FeedBackTagAdapter(categorieList,context);
        tagProblem.setAdapter(feedBackTagAdapter);
        tagProblem.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Category category = (Category) feedBackTagAdapter.getItem(position);
                // Marks the tapped tag as selected and reports its name to the presenter, then
                // redraws the layout so the highlight shows.
                feedBackTagAdapter.selectPos(position);
                feedbackType(category.getCategoryName());
                feedBackTagAdapter.notifyDataChanged();
                return false;
            }
        });
    }

    @Override
    public void FeedBackImagePics(List<ImageMd> imageMds) {
        // Each call replaces the adapter, and onActivityResult refreshes whichever adapter was set
        // last.
        feedBackImageAdapter = new FeedBackImageAdapter(context, imageMds);
        hlvPics.setAdapter(feedBackImageAdapter);
    }

    @Override
    public void jumpToImageBrowser(int pos) {
        presenter.jumpToImageBrowser(pos);
    }

    @Override
    public void initBroadReceiver() {
        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast carries the URL of the image to drop, and a null or empty URL is
                // ignored.
                final String url = intent.getStringExtra(HLAction.REMOVE_PIC);
                if (com.dlit.tool.util.bossonz.TextUtils.isNotEmpty(url)) {
                    presenter.removeImg(url);
                }
            }
        }, HLAction.REMOVE_PIC);
    }

    @Override
    public void jumpToImageBrowser(List<ImageMd> mds, int position) {
        Bundle args = new Bundle();
        List<ImageMd> imageMds = new ArrayList<>();
        // Drops only the ADD placeholder and keeps entries with an empty path. For example, paths
        // [ADD, a.jpg, ""] become [a.jpg, ""], and a null or empty input gives an empty list.
        if (CollectsUtil.isNotEmpty(mds)) {
            for (int i = 0; i < mds.size(); i++) {
                ImageMd md = mds.get(i);
                if (!com.dlit.tool.util.bossonz.TextUtils
                        .isNotEmpty(md.getSdkPath())) {
                    imageMds.add(md);
                } else if (!md.getSdkPath().equals(ImageMd.ADD)) {
                    imageMds.add(md);
                }
            }
        }
        args.putString(ImageBrowserFragment.EXTRA_DATA, JsonUtil.toJson(imageMds));
        // The clicked adapter position is shifted down by one and clamped at zero. Position 3
        // opens the browser at 2, and positions 0 and 1 both open at 0.
        position = position - 1;
        if (position < 0) {
            position = 0;
        }
        args.putInt(ImageBrowserFragment.EXTRA_POSITION, position);
        jumpToActForResult(ImageBrowserActivity.class, args, REQUEST_PIC);
    }

    @Override
    public void jumpToSelectImage(List<ImageMd> mds) {
        Bundle args = new Bundle();

        // Uses the same placeholder filter as jumpToImageBrowser, so the picker receives the
        // current images without the add tile.
        List<ImageMd> imageMds = new ArrayList<>();
        if (CollectsUtil.isNotEmpty(mds)) {
            for (int i = 0; i < mds.size(); i++) {
                ImageMd md = mds.get(i);
                if (!com.dlit.tool.util.bossonz.TextUtils
                        .isNotEmpty(md.getSdkPath())) {
                    imageMds.add(md);
                } else if (!md.getSdkPath().equals(ImageMd.ADD)) {
                    imageMds.add(md);
                }
            }
        }

        args.putString(ImageSelectFragment.EXTRA_DATA, JsonUtil.toJson(imageMds));
        // Passes HLConstant.numGoodsPic as the count limit for the picker.
        args.putInt(ImageSelectFragment.EXTRA_COUNT, HLConstant.numGoodsPic);
        jumpToActForResult(PicActivity.class, args, REQUEST_PIC);
    }

    @Override
    public void feedbackType(String typeName) {
        presenter.settypeName(typeName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results change nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PIC:
                    String json = data.getStringExtra(ImageSelectFragment.OUT_DATA);
                    presenter.setJsonImage(json);
                    feedBackImageAdapter.notifyDataSetChanged();
                    break;
                case REQUEST_CAMERA:
                    // Uses the URL returned by the camera screen when there is one. With no intent
                    // or an empty URL, it falls back to the temp URI taken in initData.
                    if (data != null) {
                        String url = data.getStringExtra("camerafragment.url");
                        if (TextUtils.isNotEmpty(url)) {
                            presenter.addImage(url);
                        } else {
                            presenter.addImage(tempUri.toString());
                        }
                    } else {
                        presenter.addImage(tempUri.toString());
                    }
                    // Refreshes the list after the presenter has added the image.
                    feedBackImageAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
