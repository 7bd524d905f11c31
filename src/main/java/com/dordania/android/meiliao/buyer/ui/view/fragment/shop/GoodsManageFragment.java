package com.dordania.android.meiliao.buyer.ui.view.fragment.shop;

import android.app.Activity;
import android.app.Dialog;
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
import android.widget.ListView;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dlit.tool.util.bossonz.sd.PhotoUtil;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.dlit.tool.util.widget.view.DLitEditTextView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Goods;
import com.dordania.android.meiliao.buyer.domain.vo.shop.GoodsEditDetail;
import com.dordania.android.meiliao.buyer.domain.vo.shop.GoodsPic;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;
import com.dordania.android.meiliao.buyer.ui.presenter.shop.GoodsManagePresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.CategoryGoodsActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsPublishActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.CamerSearchActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.shop.GoodsManageAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLAction;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.ItemListFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IGoodsManageView;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.widget.CustomDialog;
import com.lidroid.xutils.BitmapUtils;

import in.srain.cube.image.impl.DefaultImageLoadHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>FileName: GoodsManageFragment.java</p>
 * <p>Package: com.dordania.android.meiliao.buyer.ui.view.fragment.shop</p>
 * <p>商品管理界面</p>
 *
 */
public class GoodsManageFragment extends ItemListFragment<Goods> implements IGoodsManageView {

    /**
     * Request codes 2, 1, 1001 and 2002, plus the literal 13 used for the detail screen, must stay
     * distinct, because onActivityResult picks its branch by code alone.
     */
    public static final int REQUEST_CATEGORY=2;
    private static final int REQUEST_PIC=1;
    private static final int REQUEST_CAMERA=1001;
    private static final int REQUEST_KEY_SEARCH=2002;

    @InjectView(id = R.id.btn_search)
    private Button btnSearch;
    @InjectView(id = R.id.btn_filter)
    private Button btnFilter;
    @InjectView(id = R.id.tv_search)
    private DLitEditTextView tvSearch;
    @InjectView(id = R.id.img_camera)
    private ImageView imgCamera;
    @InjectView(id = R.id.lyt_publish)
    private LinearLayout lytPublish;
    @InjectView(id = R.id.include_1)
    private LinearLayout include_1;
    /**
     * tvDell is the clear control; it is visible whenever there is a keyword, a category or an
     * image search to reset.
     */
    @InjectView(id = R.id.tv_del1)
    private ImageView tvDell;
    @InjectView(id = R.id.img_search)
    private ImageView imgSearch;
    /**
     * lytSearch is shown instead of tvSearch while the keyword is an image path, and imgSearch
     * displays that image.
     */
    @InjectView(id = R.id.lyt_search)
    private LinearLayout lytSearch;
    private GoodsManagePresenter presenter;
    private PhotoUtil photoUtil;
    private String keyWord;
    private String categoryName;

    @Override
    public int getLayoutResId() {
        return R.layout.goods_manage;
    }

    @Override
    public String getTvBarTitle() {
        return ResUtile.X2RString(R.string.goods_management);
    }

    @Override
    public PtrFrameLayout getPtrLayout() {
        return (PtrFrameLayout) findViewById(R.id.ptr_frame);
    }

    @Override
    public LoadMoreListViewContainer getLoadMoreContainer() {
        return (LoadMoreListViewContainer) findViewById(R.id.lm_container);
    }

    @Override
    public ListView getListView() {
        return (ListView) findViewById(R.id.lst_goods);
    }

    @Override
    public void initView() {
        super.initView();
        tvSearch.setHint(ResUtile.X2RString(R.string.search_store_goods));
        tvDell.setVisibility(View.GONE);
        include_1.setVisibility(View.VISIBLE);
        lytPublish.setOnClickListener(this);
        lytSearch.setOnClickListener(this);
        tvDell.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnFilter.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        tvDell.setVisibility(View.GONE);
        imgCamera.setOnClickListener(this);
        photoUtil = PhotoUtil.getInstance();
        tvSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                boolean flag=false;
                if(actionId==EditorInfo.IME_ACTION_SEARCH ){
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) tvSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is closed using the window token of whatever view currently has
                    // focus in the activity.
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    String key = tvSearch.getText().toString().trim();
                    if(TextUtils.isNotEmpty(key)){
                        // Text that equals what the box already shows from the current state is
                        // not sent as a new keyword, so the composed display text never becomes a
                        // keyword. Both orders are checked because setKeyWord writes
                        // "category+keyword" while setCategoryName writes "keyword+category".
                        // Example: keyWord "shoe" and categoryName "Men" show "shoe+Men", and
                        // pressing search without edits skips setKeyWord and only reloads.
                        if(!key.equals(keyWord)&&!key.equals(categoryName)
                                &&!key.equals(categoryName+"+"+keyWord)
                                &&!key.equals(keyWord+"+"+categoryName)){
                            presenter.setKeyWord(key);
                        }
                    }else{
                        // An empty box re-applies the stored keyWord rather than clearing it, so
                        // an image or earlier keyword survives an empty search.
                        presenter.setKeyWord(keyWord);
                    }
                    onARefresh();
                    // Returning true consumes the search action; any other IME action returns
                    // false and is left to default handling.
                    flag=true;
                }
                return flag;
            }
        });
        tvSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The clear control tracks the box text as it changes, including when setText
                    // is called programmatically.
                    if (TextUtils.isEmpty(s)) {
                        tvDell.setVisibility(View.GONE);
                    } else
                        tvDell.setVisibility(View.VISIBLE);
                }

                @Override
                public void afterTextChanged(Editable s) {

            }
            }
        );
    }

    @Override
    public void initData() {
        presenter = new GoodsManagePresenter(this);
    }
    @Override
    public void initBroadReceiver() {
        // Publishing or removing goods elsewhere broadcasts these actions, and either one reloads
        // the list.
        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onARefresh();
            }
        }, HLAction.PUBLISH_GOODS_SUCCESS);
        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onARefresh();
            }
        }, HLAction.REMOVE_GOODS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, so a cancelled picker, camera or detail screen
        // leaves the search state untouched.
        if (resultCode == Activity.RESULT_OK) {
            Bundle extras = new Bundle();
            String key, json;
            switch(requestCode){
                case REQUEST_PIC://返回图片地址
                    String pic=data.getStringExtra("ShopListFragment.KEY");
                    presenter.setKeyWord(pic);
                    onARefresh();
                    break;
                case REQUEST_CATEGORY://类别返回
                    json=data.getStringExtra(GoodsResultFragment.EXTRA_CATEGORY);
                    // An image keyword is dropped before the category is applied, so picking a
                    // category replaces a picture search; a text keyword is kept and combined with
                    // the category.
                    if(TextUtils.isNotEmpty(keyWord)&&keyWord.startsWith("file://")){
                        presenter.setKeyWord("");
                    }
                    // The category arrives as the JSON string from the picker and is passed to the
                    // presenter unparsed.
                    presenter.setCategoryItem(json);
                    onARefresh();
                    break;
                case REQUEST_CAMERA:
                    // The camera and keyword-search screens both return their result under the
                    // "ShopListFragment.KEY" extra, which becomes the new keyword.
                    key=data.getStringExtra("ShopListFragment.KEY");
                    presenter.setKeyWord(key);
                    onARefresh();
                    break;
                case REQUEST_KEY_SEARCH:
                    key=data.getStringExtra("ShopListFragment.KEY");
                    presenter.setKeyWord(key);
                    onARefresh();
                    break;
                // 13 is the request code onItemClick uses for the detail screen, so returning from
                // it with RESULT_OK reloads the list.
                case 13:
                    onARefresh();//编辑回来刷新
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
    public BaseArrayAdapter<Goods> createAdapter(List<Goods> items) {
        DefaultImageLoadHandler handle = new DefaultImageLoadHandler(context);
        handle.setImageRounded(true, DipUtil.dip2px(context, 5));
        // Each row's operation is routed by op. EDIT asks the presenter for the goods' edit
        // details, DEL goes through a confirmation dialog first, and TOP asks the presenter to pin
        // the goods at once.
        return new GoodsManageAdapter(context, items, new GoodsManageAdapter.OperationListener() {
            @Override
            public void onClick(GoodsManageAdapter.Op op, Goods g) {
                switch (op) {
                    case EDIT:
                        presenter.getGoodsEditDetail(context, g.getProductId());
                        break;
                    case DEL:
                        deleteStock(g);
                        break;
                    case TOP:
                        presenter.setTop(context, g.getProductId());
                        break;
                }
            }
        });
    }

    /**
     * 点击项目详情
     *
     * @param position 项目下标
     * @param item     项目内容
     */
    @Override
    public void onItemClick(int position, Goods item) {
        Bundle args=new Bundle();
        args.putInt("goodsDetailFragment.id", item.getProductId());
        // The detail screen is started for a result with code 13, which onActivityResult turns
        // into a reload.
        jumpToActForResult(GoodsDetailActivity.class, args,13);
    }
    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        switch(v.getId()){
            case R.id.lyt_publish:
                jumpToAct(GoodsPublishActivity.class, args);
                //发图
            case R.id.btn_search:
                String key = tvSearch.getText().toString().trim();
                InputMethodManager imm = (InputMethodManager)getActivity().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden using the clicked button's window token; the keyword
                // rules below match the IME search action.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                if(TextUtils.isNotEmpty(key)){
                    if(!key.equals(keyWord)&&!key.equals(categoryName)
                            &&!key.equals(categoryName+"+"+keyWord)
                            &&!key.equals(keyWord+"+"+categoryName)){
                        presenter.setKeyWord(key);
                    }
                }else{
                    presenter.setKeyWord(keyWord);
                }
                onARefresh();
                break;
            case R.id.btn_filter:
                //筛选
                args.putString("CategoryGoodsFragment.item", "");
                args.putInt("CategoryGoodsFragment.goods_type", 4);
                jumpToActForResult(CategoryGoodsActivity.class,args,REQUEST_CATEGORY);
                break;
            case R.id.tv_del1:
                //重置关键字为空
                presenter.setKeyWord("");
                //重置类别为空
                presenter.setCategoryItem("");
                //搜索关键字为空
                keyWord="";
                //类别名称为空
                categoryName="";
                //刷新
                onARefresh();
                // Emptying the box also fires onTextChanged, which hides tvDell as well.
                tvSearch.setText("");
                tvSearch.setHint(ResUtile.X2RString(R.string.search_store_goods));
                //隐藏图标
                tvDell.setVisibility(View.GONE);
                // Swaps the image preview back out for the text box, ending image-search mode.
                tvSearch.setVisibility(View.VISIBLE);
                lytSearch.setVisibility(View.GONE);
                break;
            case R.id.img_camera:
                Bundle bundle = new Bundle();
                // The camera screen is told its mode through the "ISALLORHALF" extra, and its
                // keyword comes back under REQUEST_CAMERA.
                bundle.putString("ISALLORHALF", "shopcamera");
                jumpToActForResult(CamerSearchActivity.class, bundle, REQUEST_CAMERA);
                break;
            case R.id.tv_search:
                break;
        }
    }


    @Override
    public String getKey() {
        // Always returns null.
        return null;
    }


    @Override
    public void jumpToEditPic(GoodsEditDetail goods) {

        //商品发布在编辑图片用到的参数
        Logger.d("jumpToEditPic-GoodsEditDetail->", "" + goods.toString());
        Logger.d("jumpToEditPic-CategoryItem->", "" + goods.getCategoryItem().toString());
        // Each product picture URL becomes an ImageMd with a null second argument. With no
        // pictures the list stays empty and is still serialized.
        List<ImageMd> imageMds = new ArrayList<ImageMd>();
        if (goods != null && CollectsUtil.isNotEmpty(goods.getProductPics())) {
            for (GoodsPic p : goods.getProductPics()) {
                ImageMd md = new ImageMd(p.getProductPicUrl(), null);
                imageMds.add(md);
            }
        }
        //商品发布在编辑图片用到的参数
        Bundle args = new Bundle();
        args.putBoolean("goodsPublishFragment.goods_add", true);
        args.putString("goodsPublishFragment.category", JsonUtil.toJson(goods.getCategoryItem()));
        args.putInt("goodsPublishFragment.goods_id", goods.getProductId());
        args.putString("goodsPublishFragment.data", JsonUtil.toJson(goods));
        // The pic argument joins the image list JSON and the full goods JSON with a "|" separator
        // in one string, alongside the separate category, id and data arguments.
        args.putString("goodsPublishFragment.pic", JsonUtil.toJson(imageMds) + "|" + JsonUtil.toJson(goods));
        jumpToAct(GoodsPublishActivity.class, args);
    }

    @Override
    public void onDeleteSuccess() {
        // After a delete only the adapter is redrawn; the list is not reloaded from the presenter.
        notifyDataSetChanged();
    }

    @Override
    public void onSetTopSuccess() {
        // Pinning reloads the list so the row's new position is fetched.
        onARefresh();
    }

    @Override
    public void setKeyWord(String keyWord) {
        // Display depends on the kind of keyword. For an image path, the picture is shown and the
        // text box is hidden. For text, the box shows the keyword, prefixed "category+" when a
        // category is set. For an empty keyword, the box shows the category alone if there is one.
        // Example: categoryName "Men" and keyWord "shoe" give "Men+shoe", while keyWord "" gives
        // "Men". When both are empty, the box text is left as is and only tvDell is hidden.
        this.keyWord=keyWord;
        //如果不是空，以file开头就是图片
        if(TextUtils.isNotEmpty(keyWord)&&keyWord.startsWith("file://")){
            // A new BitmapUtils is made on each call, with the app logo as both the loading and
            // the failure placeholder.
            BitmapUtils bitmapUtils= new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.mipmap. logo_meiliao);
            bitmapUtils.configDefaultLoadFailedImage(R.mipmap.logo_meiliao);
            bitmapUtils.display(imgSearch,keyWord);
            tvSearch.setVisibility(View.GONE);
            lytSearch.setVisibility(View.VISIBLE);
            tvDell.setVisibility(View.VISIBLE);
        }else{
            //文字就根据是否为空和类别给出相应显示
            if(TextUtils.isEmpty(keyWord)){
                if(TextUtils.isNotEmpty(categoryName)){
                    tvSearch.setText(categoryName);
                    tvDell.setVisibility(View.VISIBLE);
                }else{
                    tvDell.setVisibility(View.GONE);
                }
            }else{
                if(TextUtils.isNotEmpty(categoryName)){
                    tvSearch.setText(categoryName+"+"+keyWord);
                }else{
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
        // A category equal to the localized "all" string counts as no category, just like an empty
        // one. Example: keyWord "shoe" with category "Men" shows "shoe+Men", while "all" shows
        // "shoe". With an image keyword and a real category, the box is set to the category name
        // alone.
        this.categoryName=categoryName;
        String value=tvSearch.getText().toString();
        if(TextUtils.isNotEmpty(categoryName)&&!ResUtile.X2RString(R.string.all).equals(categoryName)){
            if(TextUtils.isNotEmpty(keyWord)&&!keyWord.startsWith("file://")){
                tvSearch.setText(keyWord+"+"+categoryName);
            }else{
                tvSearch.setText(categoryName);
            }
            tvDell.setVisibility(View.VISIBLE);
        }else{
            if(TextUtils.isNotEmpty(keyWord)){
                tvSearch.setText(keyWord);
                tvDell.setVisibility(View.VISIBLE);
            }else{
                tvDell.setVisibility(View.GONE);
            }
        }
        // In image mode the clear control stays visible even when the text branches above hid it.
        if(lytSearch.getVisibility()==View.VISIBLE){
            tvDell.setVisibility(View.VISIBLE);
        }
        // The visible widget is chosen by keyword type alone, whatever text was set above.
        if(TextUtils.isNotEmpty(keyWord)&&keyWord.startsWith("file://")){
            tvSearch.setVisibility(View.GONE);
            lytSearch.setVisibility(View.VISIBLE);

        }else{
            tvSearch.setVisibility(View.VISIBLE);
            lytSearch.setVisibility(View.GONE);
        }
    }

    /**
     * Deletion runs only from the dialog's confirm button, which asks the presenter to delete this
     * product id; cancel just dismisses. The parameter is final so the listener can capture it.
     */
    private void deleteStock(final Goods g) {
        new CustomDialog.Builder(context)
                .setTitle(ResUtile.X2RString(R.string.system_prompt))
                .setMsg(ResUtile.X2RString(R.string.sure_delete))
                .setConfirmButton(ResUtile.X2RString(R.string.sure))
                .setCancelButton(ResUtile.X2RString(R.string.cancel))
                .setTipClickListener(new CustomDialog.Builder.TipClickListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSure(Dialog dialog) {
                        presenter.deleteGoods(context, g.getProductId());
                        dialog.dismiss();
                    }
                })
                .create().show();
    }
}
