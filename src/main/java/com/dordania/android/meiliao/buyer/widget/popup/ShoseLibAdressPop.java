/*
 * Shows a two-pane place picker: provinces on the left and their child places on the right. A
 * header row showing the current choice sits at position 0 of the province list, so each province
 * position p maps to group.get(p - 1). Tapping a province queries DataContext for its grade-2
 * children and fills the right pane. If there is exactly one such child, it queries one level
 * deeper at grade 3. Tapping a city builds a "province-city" label, reports the pair to
 * IShoseLibView.addressFilterRefresh and closes the popup. The first and last provinces skip the
 * city step: they set a fixed label and report straight away.
 */
package com.dordania.android.meiliao.buyer.widget.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dlit.tool.util.bossonz.data.DataContext;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.system.WorldPlaces;
import com.dordania.android.meiliao.buyer.ui.view.view.system.IShoseLibView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择地址
 */

public class ShoseLibAdressPop extends PopupWindow {

    private IShoseLibView libView;
    private List<WorldPlaces> group;
    private List<WorldPlaces> child;
    private ProvicePopAdapter provicePopAdapter;
    private CityPopAdapter cityPopAdapter;
    private DataContext dataContext;
    /**
     * Holds the last tapped city row, or -1 for none. The highlight is restored only when the user
     * reopens the province named in the header.
     */
    private int citySelected = -1;
    private String proviceName;
    private String cityName;
    private String addressName;
    private TextView address;

    /**
     * The adapters are built before init() because init() attaches them to the lists. group must
     * not be empty: group.get(0) seeds proviceName and would throw on an empty list.
     */
    public ShoseLibAdressPop(Context context, List<WorldPlaces> group, List<WorldPlaces> child,IShoseLibView view) {
        libView=view;
        provicePopAdapter = new ProvicePopAdapter(context, group);
        cityPopAdapter = new CityPopAdapter(context, child);
        init(context);
        this.group = group;
        this.child = child;
        dataContext = new DataContext();
        proviceName = group.get(0).getName();
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.shoselib_adress_pop, null);
        // Adding this header shifts every province item down by one position. This is why the
        // click handler skips position 0 and subtracts 1.
        View header=LayoutInflater.from(context).inflate(R.layout.adress_pop_group_layout,null);
        address= (TextView) header.findViewById(R.id.tv_province);
        header.setBackgroundColor(context.getResources().getColor(R.color.white));
        ListView lvProvince = (ListView) view.findViewById(R.id.lv_provice);
        lvProvince.addHeaderView(header);
        ListView lvCity = (ListView) view.findViewById(R.id.lv_city);
        lvProvince.setAdapter(provicePopAdapter);
        lvCity.setAdapter(cityPopAdapter);
        this.setContentView(view);
        this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.translucent_bg));
        // The province pane takes one third of the screen width and the city pane two thirds. Both
        // are 400dp tall, converted to pixels.
        lvProvince.getLayoutParams().width = DipUtil.getWidth(context) / 3;
        lvProvince.getLayoutParams().height = DipUtil.dip2px(context, 400);
        lvCity.getLayoutParams().width = DipUtil.getWidth(context) * 2 / 3;
        lvCity.getLayoutParams().height = DipUtil.dip2px(context, 400);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);

        lvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (position!=0){
                    Map<String, Object> map = new HashMap<>();
                    map.put("grade", 2);
                    map.put("pid", group.get(position - 1).getId());
                    // Loads the places whose pid is the tapped province's id at grade 2. The
                    // result replaces the child field.
                    child = dataContext.queryByEq(WorldPlaces.class, map);
                    // If a province has a single grade-2 child, that child's grade-3 places are
                    // listed instead. The same map is reused, with both keys overwritten.
                    if (child.size()==1){
                        map.put("grade", 3);
                        map.put("pid", child.get(0).getId());
                        child = dataContext.queryByEq(WorldPlaces.class, map);
                    }
                    // The header text is split on "-". If the header reads "A-B" and province A is
                    // tapped again, the earlier city highlight comes back; any other province
                    // clears it.
                    String[] split = address.getText().toString().trim().split("-");
                    if (split[0].equals(group.get(position - 1).getName())) {
                        cityPopAdapter.selectPos(citySelected);
                    } else {
                        cityPopAdapter.selectPos(-1);
                    }
                    proviceName=group.get(position-1).getName();
                    cityPopAdapter.upData(child);
                    provicePopAdapter.setPos(position);
                    provicePopAdapter.notifyDataSetChanged();
                    cityPopAdapter.notifyDataSetChanged();
                }
                // Position 1 is group index 0 and position group.size() is the last group item.
                // Both run after the list update above, then close the popup without a city tap.
                // Position 1 reports two empty strings.
                if (position == 1) {
                    cityName = "\u5168\u56fd";
                    addressName=cityName;
                    address.setText(addressName);
                    libView.addressFilterRefresh("","");
                    dismiss();
                } else if (position == group.size()) {
                    cityName = "\u6d77\u5916";
                    addressName=cityName;
                    address.setText(addressName);
                    libView.addressFilterRefresh("\u6d77\u5916","");
                    dismiss();
                }
            }
        });

        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The city list has no header, so the position indexes the adapter directly.
                citySelected = position;
                cityPopAdapter.selectPos(position);
                cityName = ((WorldPlaces) cityPopAdapter.getItem(position)).getName();
                addressName=proviceName+"-"+cityName;
                address.setText(addressName);
                cityPopAdapter.notifyDataSetChanged();
                // The popup is closed before the filter callback runs. The callback receives the
                // province from the last province tap.
                dismiss();
                libView.addressFilterRefresh(proviceName,cityName);
            }
        });
    }

    /**
     * Starts as the first group name and then follows the last province tapped, even if no city
     * was picked.
     */
    public String getProvice() {
        return proviceName;
    }

    /**
     * Stays null until a city or one of the two special provinces is tapped.
     */
    public String getCity() {
        return cityName;
    }
}
