/*
 * Lists color values as toggle chips and lets the user add custom colors. Selection is kept by
 * list position in selectMap: getView reads it to style each chip, and the click handler flips it
 * and then calls notifyDataSetChanged to redraw. setDatas appends a trailing custom entry to the
 * list, and tapping that last chip opens a dialog. The dialog's confirmed text goes to
 * INormsSetView.addCustomizeColor, and addCustomizeColor here inserts the new value just before
 * the trailing entry. getSelectColor gathers the values whose positions are marked true.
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

public class NormsColorAdapter extends BaseAdapter {
	private Context context;
	private List<Value> colorDatas;
	/**
	 * Maps a list position to its selected state, and a missing key counts as unselected. New
	 * values are inserted before the last entry, so existing positions keep their flags.
	 */
	private HashMap<Integer, Boolean> selectMap;
	/**
	 * Holds whichever row getView bound last; each bind assigns it before reading it.
	 */
	private ViewHolder holder = null;
	private List<Value> colorSelectDatas = new ArrayList<Value>();
	private INormsSetView view;

	/**
	 * The dialog widgets are reassigned by initDialog each time the custom entry is tapped, so the
	 * listeners work on the dialog built most recently.
	 */
	private AlertDialog dialog;
	private EditText alert_content_edtv;
	private TextView alert_title_tv;
	private TextView alert_content_tv;
	private Button alert_cancle_btn;
	private Button alert_quit_btn;

	public NormsColorAdapter(Context context, List<Value> colorDatas,
			INormsSetView view) {
		super();
		this.context = context;
		this.colorDatas = colorDatas;
		this.selectMap = new HashMap<Integer, Boolean>();
		this.view = view;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return colorDatas == null ? 0 : colorDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return colorDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_norme_color, null);
			holder = new ViewHolder();
			initView(convertView, holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Value colorBean = colorDatas.get(position);

		if(position < colorDatas.size()){
			holder.tvColor.setText(colorBean.getKeyName()==null?"":colorBean.getKeyName());
			// containsKey is checked first because get returns null for a missing key, and
			// unboxing null would throw.
			if(selectMap.containsKey(position) && selectMap.get(position)){
				holder.tvColor.setBackgroundResource(R.drawable.shape_norme_tv_select);
				holder.tvColor.setTextColor(context.getResources().getColor(R.color.color_f41212));
			}else{
				holder.tvColor.setBackgroundResource(R.drawable.shape_norme_tv);
				holder.tvColor.setTextColor(context.getResources().getColor(R.color.color_666666));
			}
		}
		// A new listener is attached on every bind so that the captured position matches the row
		// the recycled view now shows.
		holder.tvColor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// the last entry opens the dialog for a custom color
				if (position == colorDatas.size() - 1) {
					colorDialog();	
				} else {
					// Other entries toggle: for example, position 2 that is absent or false
					// becomes true, and position 2 that is true becomes false.
					if (selectMap.containsKey(position) && selectMap.get(position)) {
						selectMap.put(position, false);
					} else {
						selectMap.put(position, true);
					}
				}
				// The redraw runs after both branches so that chip styles follow the new selectMap
				// state.
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	private void initView(View convertView, ViewHolder holder) {
		holder.tvColor = (TextView) convertView.findViewById(R.id.tv_norme);
		convertView.setTag(holder);
	}
	
	public void setEditDatas(){
	}

	/**
	 * Replaces the list and appends the trailing custom entry to that same list object. Then each
	 * preselected Prop's keyId is compared with every value's keyId, and a match marks that
	 * position selected. For example, values with keyIds 5 and 7 and a Prop with keyId 7 mark
	 * position 1.
	 */
	public void setDatas(List<Value> colors,List<Prop> colorPropsList) {
		colorDatas = colors;
		Value colorBean = new Value();
		colorBean.setKeyName("自定义+");
		colorDatas.add(colorBean);
		
		if(colorPropsList !=null){
			for(Prop colorProp:colorPropsList){
				for(int i=0;i<colorDatas.size();i++){
					if(colorProp.getKeyId().intValue() ==colorDatas.get(i).getKeyId()){
						selectMap.put(i, true);
						notifyDataSetChanged();
					}
				}
			}
		}
	}
	
	/**
	 * Walks every position and adds each value marked true in selectMap to colorSelectDatas, then
	 * returns that list.
	 */
	public List<Value> getSelectColor(){
		for(int i=0;i<colorDatas.size();i++){
			if(selectMap.containsKey(i) && selectMap.get(i)){
				colorSelectDatas.add(colorDatas.get(i));
			}
		}
		return colorSelectDatas;
	}



	class ViewHolder {
		public TextView tvColor;
	}
	

	/**
	 * Shows a fresh dialog through initDialog, then sets its texts and listeners. On confirm,
	 * empty trimmed input shows a message and leaves the dialog open; otherwise the name goes to
	 * the view and the dialog closes.
	 */
	private void colorDialog() {

		initDialog();
		alert_content_edtv.setHint("列如：红色");
		alert_title_tv.setText("添加颜色");
		alert_quit_btn.setText("确定");
		alert_quit_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				String keyName = alert_content_edtv.getText().toString().trim() ;
				if(keyName.isEmpty()){
					view.showMessage("输入内容不能为空");
				}else {
					view.addCustomizeColor(keyName);
					dialog.dismiss();
				}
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
	 * show() comes before the lookups, because the dialog's own findViewById finds the content
	 * only once the dialog has been shown.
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
	 * Builds a value from the given id and name. For example, [red, blue, custom] becomes [red,
	 * blue, new, custom], so tapping the last chip still opens the dialog.
	 */
	public void addCustomizeColor(Integer keyId,String keyName){
		Value colorBean = new Value();
		colorBean.setKeyName(keyName);
		colorBean.setKeyId(keyId);
		// insert before the trailing custom entry
		colorDatas.add(colorDatas.size()-1,colorBean);
		notifyDataSetChanged();
	}
}
