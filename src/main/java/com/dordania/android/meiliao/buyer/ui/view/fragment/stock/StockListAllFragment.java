/*
 * Shows a pull-to-refresh, load-more grid of all stock listings under a search bar that combines a
 * text keyword, an image path and a category. Every change to the query goes to a
 * StockResultPresenter and is followed by onARefresh. Typed text, the search button, EventBus
 * events and the category picker result are the four sources of query changes. The fragment keeps
 * its own keyWord and categoryName only to draw the search box, while the presenter holds the
 * query actually used. Through IStockResultView the presenter calls setKeyWord and setCategoryName
 * to redraw that box, and broadcasts for removed or newly published stock keep the grid current.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.stock;

import android.app.Activity;
import android.content.BroadcastReceiver;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dlit.tool.util.bossonz.sd.PhotoUtil;
import com.dlit.tool.util.widget.view.DLitEditTextView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;
import com.dordania.android.meiliao.buyer.domain.vo.stock.StockAll;
import com.dordania.android.meiliao.buyer.ui.model.stock.StockResultEventBus;
import com.dordania.android.meiliao.buyer.ui.model.stock.StockResultMd;
import com.dordania.android.meiliao.buyer.ui.presenter.stock.StockResultPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.CategoryGoodsActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.stock.PublishActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.stock.StockCameraSearchActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.stock.StockDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.CamerSearchActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.stock.StockAllAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLAction;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.ItemGridFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.stock.IStockResultView;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.lidroid.xutils.BitmapUtils;

import in.srain.cube.views.GridViewWithHeaderAndFooter;
import in.srain.cube.views.loadmore.LoadMoreGridViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StockListAllFragment extends ItemGridFragment<StockAll> implements IStockResultView {
    private static final int REQUEST_PUBLISH = 1;
    private static final int REQUEST_PIC = 2;
    /**
     * Request codes matched in onActivityResult; the code 206 handled there is the one passed to
     * isLogin from the publish click.
     */
    private static final int REQUEST_CAMERA = 1001;
    private static final int REQUEST_CATEGORY = 1011;
    private PhotoUtil photoUtil;

    @InjectView(id = R.id.tv_search)
    private DLitEditTextView tvSearch;
    @InjectView(id = R.id.tv_del1)
    private ImageView tvDell;

    @InjectView(id = R.id.lyt_search)
    private LinearLayout lytSearch;
    @InjectView(id = R.id.img_search)
    private ImageView imgSearch;

    @InjectView(id = R.id.btn_search)
    private Button btnSearch;
    @InjectView(id = R.id.btn_filter)
    private Button btnFilter;
    @InjectView(id = R.id.img_camera)
    private ImageView imgCamera;
    @InjectView(id = R.id.lyt_publish)
    private RelativeLayout lytPublish;
    private StockResultPresenter presenter;
    private StockResultMd md;
    private String keyWord, categoryName;

    @Override
    public int getLayoutResId() {
        return R.layout.stock_list_all;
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
    public void initView() {
        super.initView();
        tvDell.setVisibility(View.GONE);
        // Registered here and unregistered in onDestroy, so onEvent receives StockResultEventBus
        // posts only while the fragment is alive.
        EventBus.getDefault().register(this);
        tvSearch.setHint(ResUtile.X2RString(R.string.search_stock));
        btnSearch.setOnClickListener(this);
        btnFilter.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        tvDell.setOnClickListener(this);
        lytSearch.setOnClickListener(this);
        lytPublish.setOnClickListener(this);
        imgCamera.setOnClickListener(this);
        photoUtil = PhotoUtil.getInstance();
        tvSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only for the IME search action, so other editor actions keep their
                // default handling.
                boolean dealed = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) tvSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    String key = tvSearch.getText().toString().trim();
                    // Empty text keeps the stored keyWord, which may be an image path hidden
                    // behind the image layout. Non-empty text becomes the new keyword only if it
                    // differs from every string this fragment itself writes into the box. For
                    // example, with keyWord "steel" and categoryName "Pipes", the text
                    // "Pipes+steel" or "steel+Pipes" leaves the presenter's keyword as it is,
                    // while "copper" replaces it. The fragment's keyWord field is not updated
                    // here.
                    if (!TextUtils.isNotEmpty(key)) {
                        presenter.setKeyWord(keyWord);
                    } else {
                        if (!key.equals(keyWord)
                                && !key.equals(categoryName)
                                && !key.equals(categoryName + "+" + keyWord)
                                && !key.equals(keyWord + "+" + categoryName)) {
                            presenter.setKeyWord(key);
                        }
                    }
                    onARefresh();
                    dealed = true;
                }
                return dealed;
            }
        });
        tvSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon follows the text: it is visible whenever the box holds anything.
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
        md = new StockResultMd();
        // isFirst marks a pending query stored in HLApplication. It is copied into the model once
        // and then cleared, so later instances start from a fresh StockResultMd.
        if (HLApplication.getInstance().isFirst) {
            StockResultEventBus event = HLApplication.getStockEventBus();
            md.setJsonCategory(event.getJsonCategory());
            md.setKeyWord(event.getKeyWord());
            md.setCondition(event.getCondition());
            HLApplication.getInstance().isFirst = false;
            // This call only touches the search box views, so it can run before the presenter
            // exists.
            setKeyWord(md.getKeyWord());
        }
        // The keyword and condition are passed separately, alongside the whole model, which
        // carries the category JSON when one was stored.
        presenter = new StockResultPresenter(this, md.getKeyWord(), md.getCondition(), md);
    }

    @Override
    public void initBroadReceiver() {
        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int stockId = intent.getIntExtra(HLAction.REMOVE_STOCK, HLConstant._ID);
                // Only a positive id removes a row; the item is dropped through the presenter and
                // the adapter is redrawn without a reload.
                if (stockId > 0) {
                    presenter.remove(stockId);
                    notifyDataSetChanged();
                }
            }
        }, HLAction.REMOVE_STOCK);

        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any successful publish reloads the grid.
                onARefresh();
            }
        }, HLAction.PUBLISH_SUCCESS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored. Picture and camera results both open
        // StockCameraSearchActivity with an image location and an empty category; they differ only
        // in where the location comes from.
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = new Bundle();
            switch (requestCode) {
                case REQUEST_PIC:
                    bundle.putString("stockCameraSearchFragment.url", data.getStringExtra(ImageSelectFragment.OUT_DATA));
                    bundle.putString("stockCameraSearchFragment.category", "");
                    jumpToAct(StockCameraSearchActivity.class, bundle);
                    break;
                case REQUEST_CAMERA:
                    bundle.putString("stockCameraSearchFragment.url", tempUri.toString());
                    bundle.putString("stockCameraSearchFragment.category", "");
                    jumpToAct(StockCameraSearchActivity.class, bundle);
                    break;
                case 206://login finished before publishing
                    jumpToAct(PublishActivity.class, null);
                    break;
                case REQUEST_CATEGORY:
                    String jsonCategory = data.getStringExtra(StockResultFragment.EXTRA_CATEGORY);
                    if (TextUtils.isNotEmpty(keyWord) && keyWord.startsWith("file://")) {
                        presenter.setKeyWord("");
                    }
                    presenter.setCategoryItem(jsonCategory);
                    onARefresh();
                    break;
            }
        }
    }

    @Override
    protected void onKeyBack() {

        super.onKeyBack();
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
    public BaseArrayAdapter<StockAll> createAdapter(List<StockAll> items) {
        return new StockAllAdapter(context, items);
    }

    @Override
    public void onItemClick(StockAll item) {
        Bundle bundle = new Bundle();
        // Opens the detail page using the listing's requirement id.
        bundle.putInt("stockDetailFragment.id", item.getRequireId());
        jumpToAct(StockDetailActivity.class, bundle);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_del1://删除关键词(文字与图片)
                // The presenter query and both display fields are cleared, then the box is reset
                // to its hint with the clear icon hidden.
                presenter.setKeyWord("");
                presenter.setCategoryItem("");
                keyWord = "";
                categoryName = "";
                onARefresh();
                tvSearch.setText("");
                tvSearch.setHint(ResUtile.X2RString(R.string.search_stock));
                tvDell.setVisibility(View.GONE);
                break;
            case R.id.img_camera:
                Bundle bundle1 = new Bundle();
                // Camera search opens CamerSearchActivity with the stockcamera mode flag; no
                // result is awaited here.
                bundle1.putString("ISALLORHALF", "stockcamera");
                jumpToAct(CamerSearchActivity.class,bundle1);

                break;
            case R.id.lyt_publish:
                // When isLogin returns false the click stops here; request code 206 is the one
                // onActivityResult uses to open PublishActivity after login.
                if (!isLogin(206, null)) {
                    return;
                }
                jumpToActForResult(PublishActivity.class, null, REQUEST_PUBLISH);

                break;
            case R.id.btn_search:
                // Same keyword rules as the keyboard search action, except that the keyboard is
                // hidden using the button's window token.
                String key = tvSearch.getText().toString().trim();
                if (!TextUtils.isNotEmpty(key)) {
                    presenter.setKeyWord(keyWord);
                } else {
                    if (!key.equals(keyWord)
                            && !key.equals(categoryName)
                            && !key.equals(categoryName + "+" + keyWord)
                            && !key.equals(keyWord + "+" + categoryName)) {
                        presenter.setKeyWord(key);
                    }
                }
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                onARefresh();
                break;
            case R.id.btn_filter:
                presenter.jumpToCategory();
                break;
        }
    }

    @Subscribe
    public void onEvent(StockResultEventBus event) {
        // An outside query replaces the keyword, category JSON and condition together, then the
        // grid reloads.
        presenter.setKeyWord(event.getKeyWord());
        presenter.onRefresh(event.getKeyWord(), event.getJsonCategory(), event.getCondition());
        onARefresh();
    }

    @Override
    public void showEmpty(boolean empty) {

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
        // A null, empty or "all" category counts as none: the box then shows the keyword alone,
        // also used as the hint, or is cleared. Otherwise a text keyword and category join as
        // "steel+Pipes", while an image keyword shows only the category text, which stays hidden
        // while the image layout is shown.
        if (!TextUtils.isNotEmpty(categoryName) || ResUtile.X2RString(R.string.all).equals(categoryName)) {
            if (TextUtils.isNotEmpty(keyWord)) {
                tvSearch.setText(keyWord);
                tvSearch.setHint(keyWord);
            } else {
                tvSearch.setText("");
                tvDell.setVisibility(View.GONE);
            }
        } else {
            if (TextUtils.isNotEmpty(keyWord) && !keyWord.startsWith("file://")) {
                tvSearch.setText(keyWord + "+" + categoryName);
            } else {
                tvSearch.setText(categoryName);
            }
            tvDell.setVisibility(View.VISIBLE);
        }
        // Keeps the clear icon visible while an image is displayed, even when the category branch
        // above hid it.
        if (imgSearch.getVisibility() == View.VISIBLE) {
            tvDell.setVisibility(View.VISIBLE);
        }
        // Repeats setKeyWord's layout rule, so the two calls give the same layout whichever order
        // they arrive in.
        if (TextUtils.isNotEmpty(keyWord) && keyWord.startsWith("file://")) {
            tvSearch.setVisibility(View.GONE);
            lytSearch.setVisibility(View.VISIBLE);
        } else {
            tvSearch.setVisibility(View.VISIBLE);
            lytSearch.setVisibility(View.GONE);
        }
    }

    @Override
    public void jumpToCategory(CategoryItem item) {
        Bundle bundle = new Bundle();
        // A null item is sent as an empty string instead of JSON; the picked category comes back
        // as EXTRA_CATEGORY under REQUEST_CATEGORY.
        bundle.putString("CategoryGoodsFragment.item", item == null ? "" : JsonUtil.toJson(item));
        bundle.putInt("CategoryGoodsFragment.goods_type", 0);
        bundle.putInt("CategoryGoodsFragment.search_type", 0);
        jumpToActForResult(CategoryGoodsActivity.class, bundle, REQUEST_CATEGORY);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
