/*
 * Shows a two-level category tree in an expandable list and, when the user commits, passes the
 * chosen category on according to the integer type given to newInstance. CategoryPresenter holds
 * the category data. It is built in initData from the JSON argument and feeds groups and children
 * back through setCategory. It then calls back into setCategoryItem, enabledButton and one of the
 * finishTo methods. The type picks the commit label, whether the reset action shows, which
 * presenter jump commit triggers, and which bundle keys and destination finishToSearch uses. A
 * photo popup starts a gallery pick or the camera, and onActivityResult forwards the image URL to
 * the camera search screen.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.stock;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dlit.tool.util.bossonz.sd.PhotoUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Category;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;
import com.dordania.android.meiliao.buyer.ui.presenter.stock.CategoryPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.CameraSearchActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsPublishActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsResultActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.PicActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.stock.CategoryAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.shop.GoodsResultFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.stock.ICategoryView;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.widget.PopPhotoSelect;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 选择分类界面
 */
public class CategoryFragment extends BaseFragment implements ICategoryView {
    /**
     * Argument and result keys. EXTRA_ITEM carries the category JSON for the presenter, EXTRA_PIC
     * is passed through to goods publishing, and EXTRA_OUT holds the JSON handed back to the
     * caller.
     */
    public static final String EXTRA_ITEM = "categoryFragment.item";
    public static final String EXTRA_FROM = "categoryFragment.from";
    public static final String EXTRA_TYPE = "categoryFragment.goods_type";
    public static final String EXTRA_PIC = "categoryFragment.pic";
    public static final String EXTRA_OUT = "categoryFragment.out";
    public static final String EXTRA_SEARCH_TYPE = "categoryFragment.search_type";
    public static final String EXTRA_SHOPID = "categoryFragment.shopId";
    public static final String EXTRA_FROM_MENU = "categoryFragment.from_menu";

    /**
     * Distinct request codes let onActivityResult tell a gallery pick (1) from a camera capture
     * (1001).
     */
    private static final int REQUEST_PIC = 1;
    private static final int REQUEST_CAMERA = 1001;
    @InjectView(id = R.id.lyt_title_2)
    private RelativeLayout title2;
    @InjectView(id = R.id.btn_commit)
    private Button btnCommit;
    @InjectView(id = R.id.lst_category)
    public ExpandableListView lstCategory;
    @InjectView(id = R.id.tv_bar_action)
    TextView tv_bar_action;
    private CategoryAdapter categoryAdapter;
    /**
     * Decides behaviour throughout: 6 publishes goods, 8 returns shop info, and the other values
     * route through finishToSearch. It stays 0 until initView reads the argument.
     */
    private int type = 0;

    /**
     * These are static, so every instance of this fragment shares one view and one isMove flag.
     * Each instance keeps its own presenter.
     */
    public static boolean isMove;
    public CategoryPresenter presenter;
    public static View view;

    /**
     * Becomes true once the user presses reset, and is cleared again by commit. While it is set,
     * the back button reports an empty selection to the caller.
     */
    public ArrayList<View> views = new ArrayList<View>();
    private boolean isReset;//重置
    public CategoryItem categoryItem;//选择的分类

    private PopPhotoSelect photoSelect;//选择相片

    private PhotoUtil photoUtil;

    /**
     * Index of the group most recently tapped, recorded in the group click listener.
     */
    public int catePos;

    // 分组箭头当前是否朝右
    private boolean isRight = true;

    /**
     * Packs every launch option into the argument bundle. The other methods read that bundle, so
     * the fragment can be rebuilt from these values alone.
     */
    public static CategoryFragment newInstance(String jsonCategory, String jsonPic, int type, int searchType, int shopId, boolean isFromMenu, String isFrom) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_ITEM, jsonCategory);
        args.putString(EXTRA_FROM, isFrom);
        args.putInt(EXTRA_TYPE, type);
        args.putString(EXTRA_PIC, jsonPic);
        args.putInt(EXTRA_SEARCH_TYPE, searchType);
        args.putInt(EXTRA_SHOPID, shopId);
        args.putBoolean(EXTRA_FROM_MENU, isFromMenu);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.stock_category;
    }

    /**
     * Defaults to the filter title. The EXTRA_FROM values "register" and "fromaddgood" switch it
     * to the settings and add-goods titles, and any other or empty value keeps the default.
     */
    @Override
    public String getTvBarTitle() {
        //筛选
        String barTitle = ResUtile.X2RString(R.string.filter);
        if (TextUtils.isNotEmpty(getArguments().getString(EXTRA_FROM))) {
            switch (getArguments().getString(EXTRA_FROM)) {
                case "register":
                    //设置
                    barTitle = ResUtile.X2RString(R.string.setting_main);
                    break;
                case "fromaddgood":
                    //添加商品
                    barTitle = ResUtile.X2RString(R.string.add_goods);
                    break;
                default:
            }
        }
        return barTitle;
    }

    @Override
    public void initView() {
        tv_bar_action.setTextColor(getResources().getColor(R.color.color_666666));
        tv_bar_action.setTextSize(13);
        // Only records that a drag happened. Returning false leaves the touch to the list, so
        // scrolling still works.
        lstCategory.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        isMove = true;
                        break;
                }
                return false;
            }
        });

        // On a group tap, asks the presenter to select the group's id together with its first
        // child (child 0). That child is the one passed as the default.
        lstCategory.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                catePos = groupPosition;
                Category category = (Category) categoryAdapter.getGroup(groupPosition);
                Category category1 = (Category) categoryAdapter.getChild(groupPosition, 0);

                presenter.selectCategory(category.getCategoryId(), category1);

                // A tap ends any drag state that the touch listener recorded.
                isMove = false;

                if (isRight) {
                    Animation animReverse = AnimationUtils.loadAnimation(context, R.anim.right_down_rotate);
                    LinearInterpolator lir = new LinearInterpolator();// 设置动画插入器
                    animReverse.setInterpolator(lir);
                    v.findViewById(R.id.image).startAnimation(animReverse);
                    isRight = false;
                } else {
                    Animation animReverse = AnimationUtils.loadAnimation(context, R.anim.down_right_rotate);
                    LinearInterpolator lir = new LinearInterpolator();// 设置动画插入器
                    animReverse.setInterpolator(lir);
                    v.findViewById(R.id.image).startAnimation(animReverse);
                    enabledButton(false);
                    isRight = true;
                }


                // Returning false lets ExpandableListView carry out its normal expand or collapse.
                return false;
            }
        });


        btnCommit.setOnClickListener(this);
        lytAction.setVisibility(View.GONE);
        // Falls back to 1 if the argument is absent. For example, type 6 shows the next-step label
        // and hides reset, type 7 shows the confirm label without reset, and any other value shows
        // confirm plus a white reset action.
        type = getArguments().getInt(EXTRA_TYPE, 1);
        if (type == 6) {
            btnCommit.setText(ResUtile.X2RString(R.string.next_step_btn));
        } else {
            btnCommit.setText(ResUtile.X2RString(R.string.sure));
            if (type != 7) {
                //重置
                lytAction.setVisibility(View.VISIBLE);
                lytAction.setBackgroundResource(R.color.white);
                tvBarAction.setTextColor(getActivity().getResources().getColor(R.color.text_light));
                tvBarAction.setText(ResUtile.X2RString(R.string.btn_reset));
            }
        }


        // Commit starts disabled and greyed, because nothing is selected until the presenter calls
        // enabledButton(true).
        enabledButton(false);
        btnCommit.setBackgroundColor(getActivity().getResources().getColor(R.color.app_transparent));

        photoUtil = PhotoUtil.getInstance();
        // Both choices start an activity for result with the request codes above. Whatever item is
        // chosen, the popup is then dismissed.
        photoSelect = new PopPhotoSelect(context, new PopPhotoSelect.ItemSelectListener() {
            @Override
            public void onItemClick(PopPhotoSelect.Item item) {
                switch (item) {
                    case GALLERY:
                        Bundle argsG = new Bundle();
                        argsG.putString(ImageSelectFragment.EXTRA_DATA, "");
                        // Limits the picker to one image, since only a single URL is read back in
                        // onActivityResult.
                        argsG.putInt(ImageSelectFragment.EXTRA_COUNT, 1);
                        jumpToActForResult(PicActivity.class, argsG, REQUEST_PIC);
                        break;
                    case CAMERA:
                        // The capture URI is stored before launch so that onActivityResult can
                        // pass the same URI on.
                        tempUri = photoUtil.getTempUri();
                        jumpToActForResult(photoUtil.takePicture(tempUri), REQUEST_CAMERA);
                        break;
                    default:
                }

                if (photoSelect != null && photoSelect.isShowing()) {
                    photoSelect.dismiss();
                }
            }
        });
    }

    @Override
    public void initData() {
        // Takes the type stored by initView. The presenter parses the category JSON and later
        // calls setCategory.
        presenter = new CategoryPresenter(context, this, getArguments().getString(EXTRA_ITEM), type, getArguments().getBoolean(EXTRA_FROM_MENU));
    }

    @Override
    protected void onAction() {
        isReset = true;
        presenter.clearSelect();
    }

    @Override
    protected void onBack() {
        if (photoSelect != null && photoSelect.isShowing()) {
            photoSelect.dismiss();
        } else {
            // After a reset without commit, the caller is sent a CategoryItem with id 0, meaning
            // no category. It is routed through finishToSearch the same way a real selection would
            // be.
            if (isReset) {
                CategoryItem categoryItem = new CategoryItem();
                categoryItem.setCategoryId(0);
                finishToSearch(categoryItem);
            }
            super.onBack();
        }
    }

    @Override
    protected void onKeyBack() {
        if (photoSelect != null && photoSelect.isShowing()) {
            photoSelect.dismiss();
        } else {
            // The hardware back key only closes the popup when it is open. Unlike onBack, it never
            // reports a reset selection.
            super.onKeyBack();
        }
    }

    @Override
    protected void onSearch() {
        presenter.jumpToSearch();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored. Both request codes open camera search under the
        // same URL key: the picker's returned path for the gallery, the stored temp URI for the
        // camera.
        if (resultCode == RESULT_OK) {
            Bundle args = new Bundle();
            switch (requestCode) {
                case REQUEST_PIC:
                    String url = data.getStringExtra(ImageSelectFragment.OUT_DATA);
                    args.putString("cameraSearchFragment.url", url);
                    jumpToAct(CameraSearchActivity.class, args);
                    break;
                case REQUEST_CAMERA:
                    args.putString("cameraSearchFragment.url", tempUri.toString());
                    jumpToAct(CameraSearchActivity.class, args);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyt_image:
                // Shows the photo source popup anchored to the bottom of the root layout.
                photoSelect.showAtLocation(findViewById(R.id.lyt_root), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.btn_commit:
                isReset = false;
                // Commit clears the reset flag, then dispatches by type: 6 publishes goods, 0–5
                // except 4 plus 4 and 7 search, and 8 returns shop info. The fragment then
                // finishes whatever the type, including values that match no branch.
                if (6 == type) {
                    presenter.jumpToGoodsPublish();
                } else if (type == 0
                        || 5 == type
                        || 1 == type
                        || 4 == type
                        || 3 == type
                        || 7 == type
                        || 2 == type
                        ) {
                    presenter.jumpToSearch();
                } else if (8 == type) {
                    presenter.jumpToShopInfo();
                }
                onFinish();
                break;
        }
    }

    @Override
    public void showEmpty(boolean empty) {
        // The reset action is disabled while the category list is empty, since there is nothing to
        // clear.
        if (empty) {
            lytAction.setEnabled(false);
        } else {
            lytAction.setEnabled(true);
        }
    }

    @Override
    public void enabledButton(boolean enabled) {
        btnCommit.setEnabled(enabled);
        // Disabled means a transparent background with light text, and enabled means red with
        // white text, so the look always tracks the enabled state.
        if (!enabled) {
            btnCommit.setBackgroundColor(getActivity().getResources().getColor(R.color.app_transparent));
            btnCommit.setTextColor(getActivity().getResources().getColor(R.color.text_light));
        } else {
            btnCommit.setBackgroundColor(getActivity().getResources().getColor(R.color.red));
            btnCommit.setTextColor(getActivity().getResources().getColor(R.color.white));
        }
        if (getArguments().getBoolean(EXTRA_FROM_MENU, false)) {
            btnCommit.setEnabled(enabled);
        }
    }

    @Override
    public void jumpToGoodsPublish(CategoryItem categoryItem) {
        Bundle args = new Bundle();
        // The selected category goes as JSON, and the picture JSON received at launch is passed
        // through unchanged.
        args.putString("goodsPublishFragment.category", JsonUtil.toJson(categoryItem));
        args.putString("goodsPublishFragment.pic", getArguments().getString(EXTRA_PIC));
        jumpToAct(GoodsPublishActivity.class, args);
    }

    @Override
    public void setCategory(List<Category> listGroup, List<List<Category>> listChil) {
        // listChil is indexed in step with listGroup: entry i holds the children of group i. The
        // adapter also gets the presenter and this fragment so that row taps can reach the
        // selection logic.
        categoryAdapter = new CategoryAdapter(context, listGroup, listChil, presenter, this, getArguments().getBoolean(EXTRA_FROM_MENU));
        lstCategory.setAdapter(categoryAdapter);

    }


    @Override
    public View setCategoryItem(CategoryItem item) {
        // Stores the selection and redraws the rows so they show it. The shared static view is
        // returned to the caller.
        categoryItem = item;
        categoryAdapter.notifyDataSetChanged();
        return view;
    }

    @Override
    public void finishToSearch(CategoryItem categoryItem) {
        Bundle args = new Bundle();
        // Builds the bundle in two passes. First, EXTRA_OUT is added for types 0, 1 and 2. Then
        // result-screen keys are added: goods keys for 1 and 4, with the shop id defaulting to
        // HLConstant._ID; stock keys for 0 and 3, with search type defaulting to 0; EXTRA_OUT for
        // 7; and the camera-search category key for every other type. For example, type 1 carries
        // EXTRA_OUT plus the goods keys, and type 2 carries EXTRA_OUT plus the camera-search key.
        if (type == 1
                || type == 0
                || type == 2) {
            args.putString(EXTRA_OUT, JsonUtil.toJson(categoryItem));
        }

        if (type == 1
                || type == 4) {
            args.putString(GoodsResultFragment.EXTRA_CATEGORY, JsonUtil.toJson(categoryItem));
            args.putInt(GoodsResultFragment.EXTRA_TYPE, type);
            args.putInt(GoodsResultFragment.EXTRA_SHOPID, getArguments().getInt(EXTRA_SHOPID, HLConstant._ID));
        } else if (type == 0
                || type == 3) {
            args.putString(StockResultFragment.EXTRA_CATEGORY, JsonUtil.toJson(categoryItem));
            args.putInt(StockResultFragment.EXTRA_TYPE, type);
            args.putInt(StockResultFragment.EXTRA_SEARCH_TYPE, getArguments().getInt(EXTRA_SEARCH_TYPE, 0));
        } else if (type == 7) {
            args.putString(EXTRA_OUT, JsonUtil.toJson(categoryItem));
        } else {
            args.putString("cameraSearchFragment.category", JsonUtil.toJson(categoryItem));
        }
        // Menu launches always open the goods result screen and stay open. Otherwise, 0, 1, 2, 3,
        // 5 and 7 return the bundle as the result and finish, and 4 opens the goods result screen
        // and finishes. Other types, such as 6 or 8, do nothing with the bundle.
        if (getArguments().getBoolean(EXTRA_FROM_MENU, false)) {
            jumpToAct(GoodsResultActivity.class, args);

        } else if (type == 0
                || type == 1
                || 5 == type
                || 7 == type
                || 2 == type
                ) {
            setResult(RESULT_OK, args);
            onFinish();
        } else if (type == 4) {
            jumpToAct(GoodsResultActivity.class, args);
            onFinish();
        } else if (type == 3) {
            setResult(RESULT_OK, args);
            onFinish();
        }
    }

    @Override
    public void finishToShopInfo(List<CategoryItem> list) {
        Bundle args = new Bundle();
        // The whole selected list goes back as one JSON array under EXTRA_OUT.
        args.putString(EXTRA_OUT, JsonUtil.toJson(list));
        setResult(RESULT_OK, args);
        onFinish();
    }

    @Override
    public void finishToCameraSearch(String url, CategoryItem categoryItem) {
        Bundle args = new Bundle();
        //进行cameraSearch
        if (TextUtils.isNotEmpty(url)) {
            args.putString("cameraSearchFragment.url", url);
            args.putString("cameraSearchFragment.category", categoryItem == null ? "" : JsonUtil.toJson(categoryItem));
            jumpToAct(CameraSearchActivity.class, args);
        } else {
            args.putString(GoodsResultFragment.EXTRA_CATEGORY, categoryItem == null ? "" : JsonUtil.toJson(categoryItem));
            args.putInt(GoodsResultFragment.EXTRA_TYPE, 4);

            jumpToAct(GoodsResultActivity.class, args);
        }
    }

}
