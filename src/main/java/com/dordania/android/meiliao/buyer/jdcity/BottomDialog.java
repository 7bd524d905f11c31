/*
 * Bottom-anchored dialog that walks the user down province, city and county lists read from
 * world_places, reusing one ListView for each level. showLevel queries children by grade (level +
 * 1) and parent id, refills the shared list, and calls updateTabs to show the picked levels, mark
 * the current one and hide deeper ones. onItemClick records a pick, clears deeper picks and
 * descends, and onClick on a tab jumps back up. finish reports the picks when a county is chosen
 * or a level has no children, and the dialog stays open afterwards.
 */
package com.dordania.android.meiliao.buyer.jdcity;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dlit.tool.util.bossonz.data.DataContext;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.system.WorldPlaces;
import com.dordania.android.meiliao.buyer.jdcity.model.City;
import com.dordania.android.meiliao.buyer.jdcity.model.County;
import com.dordania.android.meiliao.buyer.jdcity.model.Province;
import com.dordania.android.meiliao.buyer.jdcity.model.Street;
import com.dordania.android.meiliao.buyer.util.ResUtile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 底部弹出的省/市/区选择框（仿京东）：顶部三个标签显示已选的各级，下方列表列出当前级别，
 * 点一项进入下一级，点标签回到那一级。选到区（或下一级没有数据）时回调
 * OnAddressSelectedListener，街道一级没有数据，回调为 null。
 * 数据来自 WorldPlaces 表（city_db 导入，grade 1/2/3，pid 为上级 id，全国的 pid 为 1）。
 */
public class BottomDialog extends Dialog implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * A String because it is compared with the text pid column.
     */
    private static final String CHINA = "1";
    /**
     * Levels are 0-based indexes into tabs, and the table's grade is level + 1, e.g. LEVEL_CITY
     * queries grade 2.
     */
    private static final int LEVEL_PROVINCE = 0;
    private static final int LEVEL_CITY = 1;
    private static final int LEVEL_COUNTY = 2;

    private final DataContext dataContext = new DataContext();
    private OnAddressSelectedListener listener;

    private TextView[] tabs;
    private ListView lstArea;
    private ArrayAdapter<String> adapter;
    /**
     * The adapter wraps this exact list, so it is cleared and refilled in place. Assigning a new
     * list would leave the adapter showing old rows.
     */
    private final List<String> names = new ArrayList<String>();
    /**
     * Runs parallel to names: row i on screen is places.get(i), which onItemClick relies on.
     */
    private List<WorldPlaces> places = new ArrayList<WorldPlaces>();

    /**
     * Changed only by showLevel after a non-empty query, so it always names the list on screen.
     */
    private int level = LEVEL_PROVINCE;
    /**
     * A shallower pick clears the deeper ones, so a non-null city always belongs to the current
     * province.
     */
    private Province province;
    private City city;
    private County county;

    public BottomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_address_selector);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
        // The order must match the level constants, because updateTabs indexes this array by
        // level.
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_tab_province),
                (TextView) findViewById(R.id.tv_tab_city), (TextView) findViewById(R.id.tv_tab_county)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        findViewById(R.id.tv_close).setOnClickListener(this);
        lstArea = (ListView) findViewById(R.id.lst_area);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names);
        lstArea.setAdapter(adapter);
        lstArea.setOnItemClickListener(this);
        // Needs no earlier pick, since the province level queries by CHINA. It runs last so that
        // tabs and the adapter already exist.
        showLevel(LEVEL_PROVINCE);
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 列出某一级：省按全国，市按已选省，区按已选市
     */
    private void showLevel(int level) {
        String pid;
        // Precondition: LEVEL_CITY needs province set and LEVEL_COUNTY needs city set. onItemClick
        // and onClick only ask for those levels after that.
        switch (level) {
            case LEVEL_CITY:
                pid = String.valueOf(province.id);
                break;
            case LEVEL_COUNTY:
                pid = String.valueOf(city.id);
                break;
            default:
                pid = CHINA;
                break;
        }
        List<WorldPlaces> list = query(level + 1, pid);
        // e.g. a city with no counties reports province and city, with county null. An empty
        // province list simply shows nothing.
        if (list.isEmpty() && level != LEVEL_PROVINCE) {
            // 没有下一级，已选的就是结果
            finish();
            return;
        }
        // Assigned only after the empty check, so a level with no children keeps the previous list
        // and tabs.
        this.level = level;
        places = list;
        names.clear();
        for (WorldPlaces p : places) {
            names.add(p.getName());
        }
        adapter.notifyDataSetChanged();
        lstArea.setSelection(0);
        updateTabs();
    }

    private List<WorldPlaces> query(int grade, String pid) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("grade", String.valueOf(grade));
        params.put("pid", pid);
        List<WorldPlaces> list = dataContext.queryByEq(WorldPlaces.class, params);
        // A null result becomes an empty list, so callers only need isEmpty.
        return list != null ? list : new ArrayList<WorldPlaces>();
    }

    /**
     * 已选级别显示名称，当前级别显示"请选择"，更下级隐藏
     */
    private void updateTabs() {
        String[] selected = {province != null ? province.name : null, city != null ? city.name : null,
                county != null ? county.name : null};
        for (int i = 0; i < tabs.length; i++) {
            // e.g. at level 1: tab 0 shows the province name, tab 1 the prompt, and tab 2 is
            // hidden.
            if (i < level) {
                tabs[i].setVisibility(View.VISIBLE);
                tabs[i].setText(selected[i]);
                tabs[i].setSelected(false);
            } else if (i == level) {
                tabs[i].setVisibility(View.VISIBLE);
                tabs[i].setText(ResUtile.X2RString(R.string.please_select));
                tabs[i].setSelected(true);
            } else {
                tabs[i].setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WorldPlaces place = places.get(position);
        switch (level) {
            case LEVEL_PROVINCE:
                province = new Province();
                province.id = place.getId();
                province.name = place.getName();
                // Clears deeper picks so a city from the old province cannot be reported.
                city = null;
                county = null;
                showLevel(LEVEL_CITY);
                break;
            case LEVEL_CITY:
                city = new City();
                city.id = place.getId();
                city.province_id = province.id;
                city.name = place.getName();
                county = null;
                showLevel(LEVEL_COUNTY);
                break;
            default:
                county = new County();
                county.id = place.getId();
                county.city_id = city.id;
                county.name = place.getName();
                // level stays at county, so picking another county reports again with the new one.
                finish();
                break;
        }
    }

    private void finish() {
        updateTabs();
        if (listener != null) {
            listener.onAddressSelected(province, city, county, (Street) null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_province:
                showLevel(LEVEL_PROVINCE);
                break;
            case R.id.tv_tab_city:
                if (province != null) {
                    showLevel(LEVEL_CITY);
                }
                break;
            case R.id.tv_tab_county:
                if (city != null) {
                    showLevel(LEVEL_COUNTY);
                }
                break;
            case R.id.tv_close:
                // Closes without calling the listener, so no selection is reported.
                dismiss();
                break;
        }
    }
}
