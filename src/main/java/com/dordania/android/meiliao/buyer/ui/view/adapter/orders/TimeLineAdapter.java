/*
 * Draws delivery tracking entries as a vertical timeline, one row per DeliverDataItem with its
 * time and text. Row 0 is drawn as the head: its connecting line is hidden and its node uses the
 * red image. Every later row shows the line and the grey node. The adapter holds the list it was
 * given, so getCount and getView read whatever that list contains at bind time.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.orders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.orders.DeliverDataItem;

import java.util.List;

public class TimeLineAdapter extends BaseAdapter {
    private Context context;
    List<DeliverDataItem> mDeliverDataItems;

    public TimeLineAdapter(Context appContext,List<DeliverDataItem> DeliverDataItems) {
        this.context = appContext;
        this.mDeliverDataItems=DeliverDataItems;
    }


    @Override
    public int getCount() {
        // There is no null check here, so the list has to be non-null before the adapter is
        // attached to a view.
        return    mDeliverDataItems.size();
    }

    @Override
    public Object getItem(int position) {
        return     mDeliverDataItems.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position , View convertView , ViewGroup root) {

        ViewHolder holder;
        if( convertView == null ) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from( context ).inflate( R.layout.time_line_item , null );
            holder.line = ( ImageView ) convertView.findViewById( R.id.line );
            holder.node = ( ImageView ) convertView.findViewById( R.id.node );
            holder.tvTime = ( TextView ) convertView.findViewById( R.id.tv_time );
            holder.tvContent = ( TextView ) convertView.findViewById( R.id.tv_content );
            convertView.setTag( holder );
        } else {
            holder = ( ViewHolder ) convertView.getTag();
        }
        // INVISIBLE hides the line above the first node but keeps its space in the layout, which
        // GONE would not do. The else branch restores the line on recycled rows.
        if( position == 0 ) {
            holder.line.setVisibility( View.INVISIBLE );
        } else {
            holder.line.setVisibility( View.VISIBLE );
        }
        // Only the first row (the current entry) gets the red node; every other row gets
        // the grey one.
        if( position != 0 ) {
            holder.node.setBackgroundResource( R.mipmap. logistics_node_hui);
        } else {
            holder.node.setBackgroundResource( R.mipmap.logistics_node_red);
        }
        holder.tvContent.setText( mDeliverDataItems.get(position).getContext() );
        holder.tvTime.setText( mDeliverDataItems.get(position).getTime() );
        return convertView;
    }
    class ViewHolder {
        ImageView line;
        ImageView node;
        TextView  tvTime;
        TextView  tvContent;
    }
}
