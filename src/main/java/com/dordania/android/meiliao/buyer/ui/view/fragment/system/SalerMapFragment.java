/*
 * Shows the shop's stored position on a Baidu map and lets the seller search a keyword in the
 * current city, drawing matching POIs as markers. Tapping a marker starts a detail lookup and
 * opens a button bubble. Tapping the bubble opens a yes/no dialog. On yes, the POI's coordinates
 * are sent to the server, and on success they are copied into the application-wide shop location.
 * The single PoiSearch instance serves both the city search and the detail lookup, and its one
 * result listener handles both. Map lifecycle calls are forwarded to the MapView, and the search
 * instance is destroyed with the fragment.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.system;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.shop.IShopService;
import com.dordania.android.meiliao.buyer.domain.service.shop.ShopService;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.util.lbs.LBS;
import com.dordania.android.meiliao.buyer.util.lbs.PoiOverlay;
import com.dordania.android.meiliao.buyer.widget.CustomDialog;

import in.srain.cube.request.JsonData;

public class SalerMapFragment extends BaseFragment {

    private IShopService shopService;
    private BaiduMap baiduMap;
    /**
     * Supplies the city name for keyword searches; when it is null the search is sent with an
     * empty city string.
     */
    private LBS lbs;
    /**
     * Created in initView and shared by onSearch and MyPoiOverlay.onPoiClick, so it must exist
     * before either runs; destroyed in onDestroy.
     */
    private PoiSearch poiSearch;

    @InjectView(id = R.id.map_view)
    private MapView mapView;

    @InjectView(id = R.id.edt_search)
    private EditText edtSearch;//输入

    @InjectView(id = R.id.img_search)
    private ImageView imgSearch;//搜索

    @Override
    public int getLayoutResId() {
        return R.layout.saler_sys_map;
    }

    @Override
    public String getTvBarTitle() {
        return ResUtile.X2RString(R.string.map_management);
    }

    @Override
    public void initView() {
        shopService = new ShopService();
        //获取地图控制器
        baiduMap = mapView.getMap();
        //隐藏缩放控件
        for (int i = 0; i < mapView.getChildCount(); i++) {
            View child = mapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                child.setVisibility(View.GONE);
                break;
            }
        }
        baiduMap.setTrafficEnabled(true);//开启交通图
        baiduMap.setMyLocationEnabled(true);//开启定位图层
        baiduMap.setMapType(1);//设置地图类型
        baiduMap.setBuildingsEnabled(true);//建筑物的3D效果

        // The stored shop position drives both the location dot and the initial camera centre, so
        // the map opens on the shop rather than on the device's GPS fix.
        LatLng latLng = HLApplication.getInstance().shopLatLng();

        lbs = LBS.onGet(context);

        //创建POI检索实例
        poiSearch = PoiSearch.newInstance();

        // 构造定位数据
        MyLocationData locData = new MyLocationData.Builder()
                .direction(100)
                .latitude(latLng.latitude)
                .longitude(latLng.longitude)
                .build();
        // 设置定位数据
        baiduMap.setMyLocationData(locData);

        // 设置地图中心点以及缩放级别
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(latLng, 16);
        baiduMap.animateMapStatus(msu);
        // 设置地图View显示的状态
        baiduMap.setMapStatus(msu);
    }

    @Override
    public void initData() {
        // An empty or whitespace-only keyword only shows a prompt; onSearch is never called with
        // blank text from here.
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = edtSearch.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showMessage(ResUtile.X2RString(R.string.please_input_search_content));
                } else {
                    onSearch();
                }
            }
        });
    }

    @Override
    public void onSearch() {
        //搜索当前城市中的关键字
        poiSearch.searchInCity(new PoiCitySearchOption()
                .city(lbs == null ? "" : lbs.getCity())
                .keyword(edtSearch.getText().toString().trim())
                .pageNum(0));
        // The listener is replaced on each search and also receives the detail results requested
        // from onPoiClick.
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // A null result and a not-found result both end in the same message and leave the
                // existing markers in place.
                if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    showMessage(ResUtile.X2RString(R.string.not_found_results));
                    return;
                }
                // clear() removes earlier markers and info windows before the new overlay draws.
                // The overlay is registered as the marker listener so that taps reach onPoiClick,
                // and zoomToSpan fits the camera to all drawn POIs.
                if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    baiduMap.clear();
                    PoiOverlay overlay = new MyPoiOverlay(baiduMap);
                    //设置Marker覆盖点击回调处理
                    baiduMap.setOnMarkerClickListener(overlay);
                    overlay.setData(poiResult);//设置POI数据
                    overlay.addToMap();//将所有的overlay添加到地图上
                    overlay.zoomToSpan();
                    return;
                }
                // For suggested cities A and B, the message is the "at" string, then "A,B,", then
                // the "find results" string; each city keeps its trailing comma.
                if (poiResult.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
                    // 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
                    String strInfo = ResUtile.X2RString(R.string.at);
                    for (CityInfo cityInfo : poiResult.getSuggestCityList()) {
                        strInfo += cityInfo.city;
                        strInfo += ",";
                    }
                    strInfo += ResUtile.X2RString(R.string.find_results);
                    showMessage(strInfo);
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
                // A detail result is used only to report failure; a successful lookup changes
                // nothing on screen.
                if (poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    showMessage(ResUtile.X2RString(R.string.not_found_results));
                }
            }
        });

    }

    public class MyPoiOverlay extends PoiOverlay {

        public MyPoiOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public boolean onPoiClick(int i) {
            super.onPoiClick(i);
            final PoiInfo poi = getPoiResult().getAllPoi().get(i);
            poiSearch.searchPoiDetail(new PoiDetailSearchOption().poiUid(poi.uid));
            // 创建InfoWindow展示的view
            Button button = new Button(context);
            button.setText(poi.name);
            button.setBackgroundResource(R.mipmap.popup);
            // 创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
            InfoWindow mInfoWindow = new InfoWindow(button, poi.location, -47);
            // 显示InfoWindow
            baiduMap.showInfoWindow(mInfoWindow);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog works on the POI captured from the marker tap, so the coordinates
                    // saved are those of the marker last tapped.
                    new CustomDialog.Builder(context)
                            .setTitle(ResUtile.X2RString(R.string.system_prompt))
                            .setMsg(ResUtile.X2RString(R.string.if_set_to_store_coordinates))
                            .setConfirmButton(ResUtile.X2RString(R.string.yes))
                            .setCancelButton(ResUtile.X2RString(R.string.no))
                            .setTipClickListener(new CustomDialog.Builder.TipClickListener() {
                                @Override
                                public void onCancel(Dialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onSure(final Dialog dialog) {
                                    // Sends user id, shop id and the POI's latitude and longitude.
                                    // Only a true result updates the application's stored LatLng,
                                    // which initView reads the next time the map opens.
                                    shopService.updateLocation(context, HLApplication.getInstance().userId(), HLApplication.getInstance().shopId(), poi.location.latitude, poi.location.longitude, new HLRsp<Boolean>() {
                                        @Override
                                        public void onSuccess(JsonData resp, Boolean result) {
                                            if (result) {
                                                showMessage(ResUtile.X2RString(R.string.set_up_success));
                                                HLApplication.getInstance().setLatLng(poi.location.latitude, poi.location.longitude);
                                            } else {
                                                showMessage(ResUtile.X2RString(R.string.set_up_failure));
                                            }
                                        }

                                        @Override
                                        public void onFailure(HttpError error) {
                                            showMessage(error.getMsg());
                                        }
                                    });
                                    // The dialog closes right after the request is sent, without
                                    // waiting for its response.
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                }
            });
            // Returning true marks the marker tap as handled.
            return true;
        }
    }

    @Override
    public void onDestroy() {
        // The map and the search instance are released before the base class finishes destruction.
        mapView.onDestroy();
        poiSearch.destroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView has no lifecycle of its own, so resume and pause are passed on to it here.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }
}
