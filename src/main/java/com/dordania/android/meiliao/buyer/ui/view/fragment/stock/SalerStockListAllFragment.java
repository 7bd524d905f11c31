package com.dordania.android.meiliao.buyer.ui.view.fragment.stock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dlit.tool.util.bossonz.sd.PhotoUtil;
import com.dlit.tool.util.widget.view.DLitEditTextView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;
import com.dordania.android.meiliao.buyer.domain.vo.stock.StockOrderAll;
import com.dordania.android.meiliao.buyer.ui.presenter.stock.StockOrderAllPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.CategoryGoodsActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.stock.StockDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.CamerSearchActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.PicActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.stock.StockOrderAllAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.ItemGridFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.stock.IStockOrderView;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.widget.PopPhotoSelect;
import com.lidroid.xutils.BitmapUtils;

import in.srain.cube.views.GridViewWithHeaderAndFooter;
import in.srain.cube.views.loadmore.LoadMoreGridViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 供求页面 全部供求 界面
 */
public class SalerStockListAllFragment extends ItemGridFragment<StockOrderAll> implements IStockOrderView {
    /**
     * Argument key under which newInstance stores the list type and from which initData and the
     * presenter constructor read it back.
     */
    public static final String EXTRA_TYPE = "stockListAllFragment.type";
    /**
     * Request codes used to tell apart the results that arrive in onActivityResult.
     */
    private static final int REQUEST_SEARCH = 111;
    private static final int REQUEST_CAMERA = 1001;
    private static final int REQUEST_CATEGORY = 1;
    private static final int REQUEST_PIC = 2;
    /**
     * initData hides include_2 and shows include_1 for every list type, including "recommended".
     */
    @InjectView(id = R.id.include_1)
    private LinearLayout lytIn1;
    @InjectView(id = R.id.include_2)
    private LinearLayout lytIn2;

    public String EXTRA_CATEGORY = "goodsResultFragment.category";

    @InjectView(id = R.id.btn_filter)
    private Button btnFilter;//筛选按钮
    @InjectView(id = R.id.img_search)
    private ImageView imgSearch;//搜索图标容器
    @InjectView(id = R.id.btn_search)
    private Button btnSearch;//搜索按钮
    @InjectView(id = R.id.img_camera)
    private ImageView imgCamera;//搜索图库按钮
    @InjectView(id = R.id.btn_search_1)
    private Button btnSearch1;//点击搜索事件
    @InjectView(id = R.id.tv_search)
    private DLitEditTextView tvSearch;//文字搜索
    @InjectView(id = R.id.tv_del1)
    private ImageView tvDell;//删除按钮
    @InjectView(id = R.id.lyt_search)
    private LinearLayout lytSearch;//图片搜索框 容器

    /**
     * The cached category and keyword are compared with typed text so that submitting the bar's
     * own composed text, such as "Cotton+red", does not become a new keyword.
     */
    private String categoryName;//分类名字
    private String keyWord;//关键字词

    private PhotoUtil photoUtil;//照片工具
    private PopPhotoSelect photoSelect;

    private StockOrderAllPresenter presenter;//业务层

    /**
     * Replaced in initData by the argument value; onClick uses it to choose the category filter
     * parameters.
     */
    private String type = "all";

    /**
     * The type values this class handles are "recommended", "all" and "collect"; initData switches
     * on the value, so it must not be null.
     */
    public static SalerStockListAllFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString(EXTRA_TYPE, type);

        SalerStockListAllFragment fragment = new SalerStockListAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.saler_stock_list_all;
    }

    @Override
    public PtrFrameLayout getPtrLayout() {
        return (PtrFrameLayout) findViewById(R.id.ptr_frame);
    }

    @Override
    public LoadMoreGridViewContainer getLoadMoreContainer() {
        return (LoadMoreGridViewContainer) findViewById(R.id.lm_container);
    }

    @Override
    public GridViewWithHeaderAndFooter getGridView() {
        return (GridViewWithHeaderAndFooter) findViewById(R.id.gv_stock);
    }

    @Override
    protected void onKeyBack() {
        // 如果PopPhotoSelect是显示状态
        if (photoSelect != null && photoSelect.isShowing()) {
            // 关闭
            photoSelect.dismiss();
        } else {
            // 否则，直接退出
            super.onKeyBack();
        }
    }

    @Override
    public void initView() {
        super.initView();
        // The camera icon starts hidden, although its click listener is still registered below.
        imgCamera.setVisibility(View.GONE);
        tvDell.setVisibility(View.GONE);
        tvSearch.setHint(ResUtile.X2RString(R.string.search_stock));//友好提示
        //设置监听
        btnSearch1.setOnClickListener(this);
        tvDell.setOnClickListener(this);
        btnSearch.setOnClickListener(this);//搜索 按钮
        btnFilter.setOnClickListener(this);//筛选按钮
        tvSearch.setOnClickListener(this);//文字搜索输入框
        imgCamera.setOnClickListener(this);//拍摄搜索按钮
        // 获取照图工具
        photoUtil = PhotoUtil.getInstance();

        // Both fields start empty rather than null, so the composed forms the handlers compare
        // against come out as "+" instead of containing "null".
        keyWord = "";
        categoryName = "";

        // 初始化选择弹出框
        photoSelect = new PopPhotoSelect(context, new PopPhotoSelect.ItemSelectListener() {
            @Override
            public void onItemClick(PopPhotoSelect.Item item) {
                switch (item) {
                    // 相册
                    case GALLERY:
                        //启动图片选择activity
                        Bundle data = new Bundle();
                        data.putString(ImageSelectFragment.EXTRA_DATA, "");
                        data.putInt(ImageSelectFragment.EXTRA_COUNT, 1);
                        jumpToActForResult(PicActivity.class, data, REQUEST_PIC);
                        break;
                    // 相机
                    case CAMERA:
                        tempUri = photoUtil.getTempUri();
                        jumpToActForResult(photoUtil.takePicture(tempUri), REQUEST_CAMERA);
                        break;
                }
                if (photoSelect != null && photoSelect.isShowing()) {
                    photoSelect.dismiss();
                }
            }
        });
        //tv 对应的回车方法
        tvSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME search key runs the same keyword logic as btn_search, and returns true
                // so the editor does not also handle the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) tvSearch.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    String key = tvSearch.getText().toString().trim();
                    //隐藏软键盘
                    InputMethodManager imm1 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm1.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    //搜索内容不为空
                    if (TextUtils.isNotEmpty(key)) {
                        //取得缓存的搜索词 进行比较
                        String s = keyWord;//搜索词
                        String s1 = categoryName;//分类
                        //如果输入的文字不同于刷选条件中的 即可进行搜索
                        if (!key.equals(s) && !key.equals(s1) && !key.equals(s1 + "+" + s) && !key.equals(s + "+" + s1)) {
                            presenter.setKeyWord(key);//设置内容
                        }
                    } else {
                        // An empty box restores the cached keyword instead of clearing it; only
                        // the tv_del1 button clears the search.
                        presenter.setKeyWord(keyWord);//恢复文字搜索内容
                    }
                    onARefresh();
                    return true;
                }
                return false;
            }
        });
        //文字搜索框事件
        tvSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //判断是否有字
                if (TextUtils.isEmpty(s)) {
                    tvDell.setVisibility(View.GONE);
                } else {
                    tvDell.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initData() {
        //判断列表类型
        type = getArguments().getString(EXTRA_TYPE);

        // Both branches currently give the same layout.
        switch (type) {
            case "recommended":
                lytIn2.setVisibility(View.GONE);
                lytIn1.setVisibility(View.VISIBLE);
                break;
            default:
                lytIn2.setVisibility(View.GONE);
                lytIn1.setVisibility(View.VISIBLE);
                break;
        }
        //创建业务
        presenter = new StockOrderAllPresenter(this, getArguments().getString(EXTRA_TYPE));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so the current filters stay as they were.
        if (resultCode == Activity.RESULT_OK) {
            Bundle b = new Bundle();
            String keyword;
            String result;
            switch (requestCode) {
                /**搜索*/
                case REQUEST_SEARCH:
                    /**搜索 高级获取参数*/
                    keyword = data.getStringExtra("ShopListFragment.KEY");
                    presenter.setKeyWord(keyword);
                    onARefresh();
                    break;
                //分类筛选----不显示搜索内容 结果列表
                case REQUEST_CATEGORY:
                    // 筛选列表回传后的数据
                    result = data.getStringExtra("CategoryGoodsFragment.out");
                    // Choosing a category while a picture search is cached clears that picture
                    // keyword in the presenter, so the category replaces the image; a text keyword
                    // is kept and combined with the category.
                    if (TextUtils.isNotEmpty(keyWord) && keyWord.startsWith("file://")) {
                        presenter.setKeyWord("");
                    }

                    presenter.setCategoryItem(result);
                    // 缓存
                    HLApplication.getInstance().setCategoryItems(JsonUtil.fromJsonList(result, CategoryItem.class));
                    onARefresh();
                    break;
                //图库
                case REQUEST_PIC:
                    keyword = data.getStringExtra("ShopListFragment.KEY");
                    presenter.setKeyWord(keyword);
                    onARefresh();
                    break;
                //拍照
                case REQUEST_CAMERA:
                    keyword = data.getStringExtra("ShopListFragment.KEY");
                    presenter.setKeyWord(keyword);
                    onARefresh();
                    break;
            }
        }
    }

    @Override
    public void refresh() {
        presenter.refresh();
    }

    @Override
    public void loadMore() {
        presenter.loadMore();
    }

    @Override
    public BaseArrayAdapter<StockOrderAll> createAdapter(List<StockOrderAll> items) {
        return new StockOrderAllAdapter(context, items);
    }

    @Override
    public void onItemClick(StockOrderAll item) {
        Bundle data = new Bundle();

        data.putInt("stockDetailFragment.id", item.getRequireId());

        jumpToAct(StockDetailActivity.class, data);
    }

    @Override
    public void onClick(View v) {
        Bundle b = new Bundle();
        switch (v.getId()) {
            //删除 搜索 搜索栏为文字 搜索框中内容
            case R.id.tv_del1:
                presenter.setCategoryItem("");//分类
                presenter.setKeyWord("");//搜索值
                keyWord = "";
                categoryName = "";
                tvSearch.setText("");
                tvSearch.setHint(ResUtile.X2RString(R.string.search_stock));
                tvDell.setVisibility(View.GONE);
                onARefresh();
                break;
            // 拍照搜索
            case R.id.img_camera:
                Bundle bundle = new Bundle();
                bundle.putString("ISALLORHALF", "camera");
                jumpToActForResult(CamerSearchActivity.class, bundle, REQUEST_SEARCH);
                break;
            //搜索按钮 绑定搜索事件
            case R.id.btn_search:
                //直接搜索 即可
                String key = tvSearch.getText().toString().trim();
                //隐藏软键盘
                InputMethodManager imm1 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Same matching rule as the IME search action in initView: the keyword changes
                // only when the text differs from every composed form of the cached filters.
                imm1.hideSoftInputFromWindow(v.getWindowToken(), 0);
                //搜索内容不为空
                if (TextUtils.isNotEmpty(key)) {
                    //取得缓存的搜索词 进行比较
                    String s = keyWord;//搜索词
                    String s1 = categoryName;//分类
                    //如果输入的文字不同于刷选条件中的 即可进行搜索
                    if (!key.equals(s) && !key.equals(s1) && !key.equals(s1 + "+" + s) && !key.equals(s + "+" + s1)) {
                        presenter.setKeyWord(key);//设置内容
                    }
                } else {
                    presenter.setKeyWord(keyWord);//恢复文字搜索内容
                }
                onARefresh();
                break;
            //分类筛选
            case R.id.btn_filter:
                //启动分类展示activity
                switch (type) {
                    case "recommended":
                        b.putString("CategoryGoodsFragment.item", "");
                        b.putInt("CategoryGoodsFragment.goods_type", 9);
                        jumpToActForResult(CategoryGoodsActivity.class, b, REQUEST_CATEGORY);
                        break;
                    case "all":
                        b.putString("CategoryGoodsFragment.item", "");
                        b.putInt("CategoryGoodsFragment.goods_type", 3);
                        b.putInt("CategoryGoodsFragment.search_type", 0);
                        jumpToActForResult(CategoryGoodsActivity.class, b, REQUEST_CATEGORY);
                        break;
                    case "collect":
                        b.putString("CategoryGoodsFragment.item", "");
                        b.putInt("CategoryGoodsFragment.goods_type", 9);
                        b.putInt("CategoryGoodsFragment.search_type", 1);
                        jumpToActForResult(CategoryGoodsActivity.class, b, REQUEST_CATEGORY);
                        break;
                }
                break;
        }
    }

    /**
     * Intentionally left empty; the empty state is not shown by this fragment.
     */
    @Override
    public void showEmpty(boolean show) {

    }

    @Override
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
        if (TextUtils.isNotEmpty(keyWord) && keyWord.startsWith("file://")) {
            BitmapUtils bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.mipmap.logo_meiliao);
            bitmapUtils.configDefaultLoadFailedImage(R.mipmap.logo_meiliao);
            bitmapUtils.display(imgSearch, keyWord);

            tvSearch.setVisibility(View.GONE);
            lytSearch.setVisibility(View.VISIBLE);
            tvDell.setVisibility(View.VISIBLE);
        } else {
            if (TextUtils.isEmpty(keyWord)) {
                if (TextUtils.isNotEmpty(categoryName)) {
                    tvSearch.setText(categoryName);
                    tvDell.setVisibility(View.VISIBLE);
                } else {
                    tvSearch.setText("");
                    tvDell.setVisibility(View.GONE);
                }
            } else {
                if (TextUtils.isNotEmpty(categoryName)) {
                    tvSearch.setText(categoryName + "+" + keyWord);
                } else {
                    tvSearch.setText(keyWord);
                }
                tvDell.setVisibility(View.VISIBLE);
            }
            tvSearch.setVisibility(View.VISIBLE);
            lytSearch.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
        String key = tvSearch.getText().toString();
        //如果 分类不为空 且不为 全部
        if (TextUtils.isNotEmpty(categoryName) && !(ResUtile.X2RString(R.string.all)).equals(categoryName)) {
            //当前搜索词不为空 且 不是图片 则搜索内容 + 分类
            if (TextUtils.isNotEmpty(keyWord) && !keyWord.startsWith("file://")) {
                this.tvSearch.setText(keyWord + "+" + categoryName);
            } else {
                this.tvSearch.setText(categoryName);
            }
            tvDell.setVisibility(View.VISIBLE);
            //分类为全部
        } else if (TextUtils.isNotEmpty(keyWord)) {
            this.tvSearch.setText(keyWord);
        } else {
            this.tvSearch.setHint(ResUtile.X2RString(R.string.search_stock));
            tvDell.setVisibility(View.GONE);
        }
        // While the picture thumbnail is visible, the delete button stays shown even if the
        // branches above hid it.
        if (imgSearch.getVisibility() == View.VISIBLE) {//如果是图片 则删除按钮一直出现
            tvDell.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isNotEmpty(keyWord) && keyWord.startsWith("file://")) {
            tvSearch.setVisibility(View.GONE);
            lytSearch.setVisibility(View.VISIBLE);
        } else {
            tvSearch.setVisibility(View.VISIBLE);
            lytSearch.setVisibility(View.GONE);
        }
    }
}
