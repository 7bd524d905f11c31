/*
 * Lets the user pick a province, then a city, then a region from a local place table, each through
 * a list dialog. Every dialog queries WorldPlaces rows by grade and parent id: grade 1 under
 * CHINA, grade 2 under provId, grade 3 under cityId. So the city dialog relies on provId having
 * been set first, by the province dialog, a setter or getPid, and the region dialog relies on
 * cityId in the same way. Picking a new province clears city and region to 0, and picking a new
 * city clears region. init seeds the table once from an asset before any query is useful.
 */
package com.dordania.android.meiliao.buyer.util.data;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.data.DataContext;
import com.dlit.tool.util.bossonz.sd.FileUtil;
import com.dordania.android.meiliao.buyer.domain.vo.system.WorldPlaces;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityUtil {
	/**
	 * Parent id of the grade 1 rows that showProvinceDg lists.
	 */
	private static Integer CHINA = 1;
	
	private final Context context;
	private final DataContext dataContext;
	
	/**
	 * Selections shared by the three dialogs, each holding the parent id for the next grade down;
	 * they are null until set, and 0 after a parent changes.
	 */
	private Integer provId;
	private Integer cityId;
	private Integer regId;
	
	public CityUtil(Context context){
		this.context = context;
		this.dataContext = new DataContext();
	}
	
	/**
	 * When the query returns no rows, no dialog appears and the callback is never called.
	 */
	public void showProvinceDg(final OnItemSelect onItemSelect){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("grade", 1);
		params.put("pid", CHINA);
		
		final List<WorldPlaces> list = this.dataContext.queryByEq(WorldPlaces.class, params);
		if(!CollectsUtil.isEmpty(list)){
			final String[] names = new String[list.size()];
			for(int i = 0; i < list.size(); i++){
				names[i] = list.get(i).getName();
			}
			
			AlertDialog.Builder bd = new AlertDialog.Builder(context);
			bd.setItems(names, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Integer id = list.get(which).getId();
					// provId starts null and id.equals(null) is false, so the first pick always
					// fires; picking the same province again changes nothing and keeps city and
					// region.
					if(!id.equals(provId)){
						provId = id;
						cityId = 0;
						regId = 0;
						onItemSelect.onSelect(id, names[which]);
					}
				}
			});
			bd.show();
		}
	}
	
	/**
	 * Lists grade 2 rows whose pid is the current provId.
	 */
	public void showCityDg(final OnItemSelect onItemSelect){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("grade", 2);
		params.put("pid", provId);
		
		final List<WorldPlaces> list = dataContext.queryByEq(WorldPlaces.class, params);
		if(!CollectsUtil.isEmpty(list)){
			final String[] names = new String[list.size()];
			for(int i = 0; i < list.size(); i++){
				names[i] = list.get(i).getName();
			}
			
			AlertDialog.Builder bd = new AlertDialog.Builder(context);
			bd.setItems(names, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Integer id = list.get(which).getId();
					// A different city clears regId to 0; picking the same city again skips the
					// callback.
					if(!id.equals(cityId)){
						cityId = id;
						regId = 0;
						onItemSelect.onSelect(id, names[which]);
					}
				}
			});
			bd.show();
		}
	}
	
	/**
	 * Lists grade 3 rows whose pid is the current cityId.
	 */
	public void showRegionDg(final OnItemSelect onItemSelect){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("grade", 3);
		params.put("pid", cityId);
		
		final List<WorldPlaces> list = dataContext.queryByEq(WorldPlaces.class, params);
		if(!CollectsUtil.isEmpty(list)){
			final String[] names = new String[list.size()];
			for(int i = 0; i < list.size(); i++){
				names[i] = list.get(i).getName();
			}
			
			AlertDialog.Builder bd = new AlertDialog.Builder(context);
			bd.setItems(names, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Integer id = list.get(which).getId();
					if(!id.equals(regId)){
						regId = id;
						onItemSelect.onSelect(id, names[which]);
					}
				}
			});
			bd.show();
		}
	}
	
	/**
	 * Static, so it opens its own DataContext; it returns an empty string instead of null when no
	 * row has this id.
	 */
	public static String getNameById(Integer id){
		DataContext dc = new DataContext();
		WorldPlaces t = dc.queryById(WorldPlaces.class, id);
		
		if(t != null)
			return t.getName();
		else
			return "";
	}
	
	/**
	 * Called with the chosen row's id and display name, but only when the choice differs from the
	 * stored one.
	 */
	public static interface OnItemSelect {
		void onSelect(Integer id, String value);
	}

	public Integer getProvId() {
		return provId;
	}

	public void setProvId(Integer provId) {
		this.provId = provId;
	}

	public Integer getCityId() {
		return cityId;
	}

	public void setCityId(Integer cityId) {
		this.cityId = cityId;
	}

	public Integer getRegId() {
		return regId;
	}

	public void setRegId(Integer regId) {
		this.regId = regId;
	}

	public Context getContext() {
		return context;
	}
	
	/**
	 * Runs only while the table has zero rows, so calls after the first seed do nothing. Asset
	 * records are split on '#' and fields on ','. Only records with exactly six fields are kept,
	 * read as id, pid, name, pinyin, grade and status; a non-numeric id or status throws before
	 * anything is added.
	 */
	public static void init(Context context){
		DataContext dc = new DataContext();
		if(dc.countof(WorldPlaces.class) == 0){  
			String world = FileUtil.getStringFromAssets(context, "city_db");  
			String worlds[] = world.split("#");
			List<WorldPlaces> places = new ArrayList<WorldPlaces>();
			for(int i = 0; i <  worlds.length; i++){
				// Quotes are stripped before splitting so stored values carry none.
				worlds[i] = worlds[i].replace("'", "");
				String str[] = worlds[i].split(",");
				if(CollectsUtil.isNotEmpty(str) && str.length == 6){
					WorldPlaces place = new WorldPlaces();
					place.setId(Integer.valueOf(str[0]));
					place.setPid(str[1]);
					place.setName(str[2]);
					place.setPinYin(str[3]);
					place.setGrade(str[4]);
					place.setStatus(Integer.valueOf(str[5]));
					places.add(place);
				}
			}
			dc.add(places, WorldPlaces.class);
		}
	}

	/**
	 * Matches each name exactly and takes the first row returned; a name with no match leaves that
	 * stored id unchanged.
	 */
	public void getPid(String prove, String city, String reg) {
		List<WorldPlaces> provName = dataContext.queryByEq(WorldPlaces.class, "name", prove);
		if(CollectsUtil.isNotEmpty(provName)){
			provId = provName.get(0).getId();
		}
		
		List<WorldPlaces> cityName = dataContext.queryByEq(WorldPlaces.class, "name", city);
		if(CollectsUtil.isNotEmpty(cityName)){
			cityId = cityName.get(0).getId();
		}
		
		List<WorldPlaces> regName = dataContext.queryByEq(WorldPlaces.class, "name", reg);
		if(CollectsUtil.isNotEmpty(regName)){
			regId = regName.get(0).getId();
		}
	}
}
