/*
 * Reads two coordinates from its arguments, centres the Baidu map on them and marks the point
 * through the my-location layer. The map view's resume, pause and destroy are driven from the
 * fragment's own lifecycle.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.system;

import android.os.Bundle;
import android.view.View;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.dlit.tool.ui.base.InjectView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.util.ResUtile;

/**
 * 店铺位置地图（店铺资料页进入）：以店铺坐标为中心、缩放 16 级，并在该点显示定位标记。
 */
public class MapFragment extends BaseFragment {

    public static final String EXTRA_LATITUDE = "mapFragment.latitude";
    public static final String EXTRA_LONGITUDE = "mapFragment.longitude";

    @InjectView(id = R.id.map_view)
    private MapView mapView;

    private BaiduMap baiduMap;

    /**
     * Null coordinates are stored as 0, so a missing location centres the map at latitude 0,
     * longitude 0.
     */
    public static MapFragment newInstance(Double latitude, Double longitude) {
        Bundle args = new Bundle();
        args.putDouble(EXTRA_LATITUDE, latitude == null ? 0 : latitude);
        args.putDouble(EXTRA_LONGITUDE, longitude == null ? 0 : longitude);
        MapFragment fragment = new MapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.sys_map;
    }

    @Override
    public String getTvBarTitle() {
        return ResUtile.X2RString(R.string.shop_location);
    }

    @Override
    public void initView() {
        baiduMap = mapView.getMap();
        // 隐藏缩放控件
        for (int i = 0; i < mapView.getChildCount(); i++) {
            View child = mapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                child.setVisibility(View.GONE);
                break;
            }
        }
        // The location layer must be on for the data set in initData to be drawn.
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setMapType(1);
    }

    @Override
    public void initData() {
        // getArguments() is used without a null check, so the fragment must be created through
        // newInstance or be given the same two keys.
        LatLng latLng = new LatLng(getArguments().getDouble(EXTRA_LATITUDE, 0),
                getArguments().getDouble(EXTRA_LONGITUDE, 0));
        // 店铺位置用定位图层标出
        MyLocationData locData = new MyLocationData.Builder()
                .direction(100)
                .latitude(latLng.latitude)
                .longitude(latLng.longitude)
                .build();
        baiduMap.setMyLocationData(locData);
        // Moves the centre and the zoom level in a single update.
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(latLng, 16);
        baiduMap.setMapStatus(msu);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        // Here the map view goes first and super after it, the reverse of onResume and onPause.
        mapView.onDestroy();
        super.onDestroy();
    }
}
