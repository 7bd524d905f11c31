/*
 * Hosts a grid where the user picks images and hands the choice back to the caller as an activity
 * result. newInstance packs three arguments: the preselected images as JSON, the full image list
 * as JSON and a maximum count. initData unpacks them and passes them to ImageSelectPresenter,
 * which drives the view back through setList, setImageCount and one of the two finishing
 * callbacks. Grid taps go to the presenter and redraw the adapter, and the bar action asks the
 * presenter to finish.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.stock;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;
import com.dordania.android.meiliao.buyer.ui.presenter.stock.ImageSelectPresenter;
import com.dordania.android.meiliao.buyer.ui.view.adapter.stock.ImageSelectAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.stock.IImageSelectView;
import com.dordania.android.meiliao.buyer.util.ResUtile;

import java.util.List;

public class ImageSelectFragment extends BaseFragment implements IImageSelectView{

    public static String EXTRA_DATA = "imageSelectFragment.data";
    public static String EXTRA_ALL_DATA = "imageSelectFragment.alldata";
    public static String EXTRA_COUNT = "imageSelectFragment.count";
    /**
     * Result key shared by both finishing paths: onSelectFinish puts a JSON list under it and
     * onSelectOne puts a single path, so a reader has to know which form to expect.
     */
    public static String OUT_DATA = "imageSelectFragment.out";

    public static ImageSelectFragment newInstance(String jsonData, int count,String jsonAllData) {
        Bundle args = new Bundle();
        args.putString(EXTRA_DATA, jsonData);
        args.putString(EXTRA_ALL_DATA,jsonAllData);
        args.putInt(EXTRA_COUNT, count);
        ImageSelectFragment fragment = new ImageSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private ImageSelectPresenter presenter;
    @InjectView(id = R.id.gv_images)
    private GridView gvImage;
    private ImageSelectAdapter adapter;
    /**
     * Upper limit on picks; initData replaces this default with the count argument, which falls
     * back to the same constant when the argument is absent.
     */
    private int requireCount =  HLConstant.numGoodsPic;

    @Override
    public int getLayoutResId() {
        return R.layout.stock_image_select;
    }

    @Override
    public String getTvBarAction() {
        return ResUtile.X2RString(R.string.complete);
    }

    @Override
    public String getTvBarTitle() {
        return ResUtile.X2RString(R.string.select_image);
    }

    @Override
    protected void onAction() {
        presenter.onFinishSelect();
    }

    @Override
    public void initView() {
        gvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is assigned later in setList and read here at tap time; the redraw
                // after setSelect makes the selection marks match the presenter's state.
                ImageMd md = (ImageMd)adapter.getItem(position);
                    presenter.setSelect(md);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initData() {
        requireCount = getArguments().getInt(EXTRA_COUNT,HLConstant.numGoodsPic);
        String alljson = getArguments().getString(EXTRA_ALL_DATA);
        List<ImageMd> imageMds = JsonUtil.fromJsonList(alljson, ImageMd.class);
        // The presenter receives the raw preselected JSON string, while the full list is parsed
        // here into ImageMd objects first.
        presenter = new ImageSelectPresenter(context, this, getArguments().getString(EXTRA_DATA),requireCount,imageMds);
    }

    @Override
    public void setImageCount(int count) {
        // The counter shows only when something is picked and more than one image is allowed;
        // count 2 with requireCount 9 gives the complete label plus "(2/9)", while count 0 or
        // requireCount 1 gives the plain label.
        if(count>0 && requireCount>1){
            setTvBarAction(ResUtile.X2RString(R.string.complete) + "("+count+"/"+requireCount+")");
        }else{
            setTvBarAction(ResUtile.X2RString(R.string.complete));
        }
    }

    @Override
    public void setList(List<ImageMd> items) {
        // Each call builds a new adapter, so the click listener from initView always reads the
        // latest one.
        adapter = new ImageSelectAdapter(context,items);
        gvImage.setAdapter(adapter);
    }

    @Override
    public void onSelectFinish(List<ImageMd> mds) {
        Bundle bundle = new Bundle();
        String json = JsonUtil.toJson(mds);
        bundle.putString(OUT_DATA, json);
        setResult(RESULT_OK, bundle);
        onFinish();
    }

    @Override
    public void onSelectOne(ImageMd md) {
        Bundle bundle = new Bundle();
        // Unlike onSelectFinish, this returns a bare path string rather than a JSON list.
        bundle.putString(OUT_DATA, md.getSdkPath());
        setResult(RESULT_OK, bundle);
        onFinish();
    }

}
