/*
 * Lists size values as toggle chips and lets the user add custom sizes, in the same way as the
 * color adapter. Each chip's selected state is kept by position in selectMap: getView styles from
 * it, and a tap flips it and redraws. setDatas appends a trailing custom entry, and tapping that
 * last chip opens a dialog whose confirmed text goes to INormsSetView.addCustomizeSize.
 * addCustomizeSize here inserts the new value before the trailing entry, and getSelectSize returns
 * the values marked true.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.shop;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.orders.Prop;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Value;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.INormsSetView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NormsSizeAdapter extends BaseAdapter {
	private Context context;
	private List<Value> sizeDatas;
	/**
	 * Position-to-selected map; a missing key means unselected. Inserts go before the last entry,
	 * so existing positions keep their flags.
	 */
	private HashMap<Integer, Boolean> selectMap;
	private ViewHolder holder = null;
	private List<Value> sizeSelectDatas = new ArrayList<Value>();
	private INormsSetView view;

	/**
	 * Rebuilt by initDialog each time the trailing entry is tapped, so the listeners refer to the
	 * newest dialog.
	 */
	private AlertDialog dialog;
	private EditText alert_content_edtv;
	private TextView alert_title_tv;
	private TextView alert_content_tv;
	private Button alert_cancle_btn;
	private Button alert_quit_btn;

	public NormsSizeAdapter(Context context, List<Value> sizeDatas,
			INormsSetView view) {
		super();
		this.context = context;
		this.sizeDatas = sizeDatas;
		this.selectMap = new HashMap<Integer, Boolean>();
		this.view = view;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return sizeDatas == null ? 0 : sizeDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return sizeDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// Reuses the color chip layout; the text view is found by the same id.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_norme_color, null);
			holder = new ViewHolder();
			initView(convertView, holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Value colorBean = sizeDatas.get(position);

		if(position < sizeDatas.size() ){
			holder.tvSize.setText(colorBean.getKeyName()==null?"":colorBean.getKeyName());
			// containsKey guards the unboxing of a missing key, which would be null.
			if(selectMap.containsKey(position) && selectMap.get(position)){
				holder.tvSize.setBackgroundResource(R.drawable.shape_norme_tv_select);
				holder.tvSize.setTextColor(context.getResources().getColor(R.color.color_f41212));
			}else{
				holder.tvSize.setBackgroundResource(R.drawable.shape_norme_tv);
				holder.tvSize.setTextColor(context.getResources().getColor(R.color.color_666666));
			}
		}
		// A new listener on every bind keeps the captured position in step with the row the
		// recycled view currently shows.
		holder.tvSize.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// the last entry opens the dialog for a custom size
				if (position == sizeDatas.size() - 1) {
					sizeDialog();	
				} else {
					// For example, position 0 selected becomes unselected, and position 0
					// unselected or absent becomes selected.
					if (selectMap.containsKey(position) && selectMap.get(position)) {
						selectMap.put(position, false);
					} else {
						selectMap.put(position, true);
					}
				}
				// Redraws after both branches so that chip backgrounds and text colors follow
				// selectMap.
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	private void initView(View convertView, ViewHolder holder) {
		holder.tvSize = (TextView) convertView.findViewById(R.id.tv_norme);
		convertView.setTag(holder);
	}
	

	/**
	 * Replaces the list and appends the trailing custom entry to that same list object. Then each
	 * preselected Prop is matched by keyId against every value; for example, sizes with keyIds 3
	 * and 4 and a Prop with keyId 3 mark position 0 selected.
	 */
	public void setDatas(List<Value> sizes,List<Prop> sizePropsList) {
		this.sizeDatas = sizes;
		Value colorBean = new Value();
		colorBean.setKeyName("自定义+");
		sizeDatas.add(colorBean);
		if(sizePropsList !=null){
			for(Prop sizeProp:sizePropsList){
				
				for(int i=0;i<sizeDatas.size();i++){
					if(sizeProp.getKeyId().intValue() ==sizeDatas.get(i).getKeyId()){
						selectMap.put(i, true);
						notifyDataSetChanged();
					}
				}
			}
		}
	}
	
	/**
	 * Adds each value whose position is marked true to sizeSelectDatas and returns that list.
	 */
	public List<Value> getSelectSize(){
		for(int i=0;i<sizeDatas.size();i++){
			if(selectMap.containsKey(i) && selectMap.get(i)){
				sizeSelectDatas.add(sizeDatas.get(i));
			}
		}
		return sizeSelectDatas;
	}

	class ViewHolder {
		public TextView tvSize;
	}
	

	/**
	 * Opens a freshly built dialog and sets its hint, title and button text. On confirm, a
	 * non-empty trimmed name is passed to the view, and the dialog is dismissed whether or not the
	 * input was empty.
	 */
	private void sizeDialog() {
		initDialog();
		alert_content_edtv.setHint("列如：L");
		alert_title_tv.setText("添加尺寸");
		alert_quit_btn.setText("确定");
		alert_quit_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String keyName = alert_content_edtv.getText().toString().trim() ;
				if(keyName.isEmpty()){
					view.showMessage("输入内如不能为空");
				}else {
					view.addCustomizeSize(keyName);
				}
				dialog.dismiss();
			}
		});
		alert_cancle_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}
	/**
	 * show() runs before the lookups, because the dialog's own findViewById finds its content only
	 * after it has been shown.
	 */
	private void initDialog() {
		dialog = new AlertDialog.Builder(context).create();
		
		LayoutInflater inf = LayoutInflater.from(context);		
		
		View view=inf.inflate(R.layout.will_shrew_category_dialog, null);		
		
		dialog.setView(view);
		dialog.show();		
		
		alert_content_edtv=(EditText) dialog.findViewById(R.id.alert_content_edtv);
		alert_title_tv=(TextView) dialog.findViewById(R.id.alert_title_tv);
		alert_content_tv=(TextView) dialog.findViewById(R.id.alert_content_tv);
		alert_cancle_btn=(Button) dialog.findViewById(R.id.alert_cancle_btn);
		alert_quit_btn=(Button) dialog.findViewById(R.id.alert_quit_btn);	
		
	}
	/**
	 * Builds a value from the given id and name. For example, [S, M, custom] becomes [S, M, new,
	 * custom], so the last chip still opens the dialog.
	 */
	public void addCustomizeSize(Integer keyId,String keyName){
		Value colorBean = new Value();
		colorBean.setKeyName(keyName);
		colorBean.setKeyId(keyId);
		// insert before the trailing custom entry
		sizeDatas.add(sizeDatas.size()-1,colorBean);
		notifyDataSetChanged();
	}
}
