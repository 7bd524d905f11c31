/*
 * Full-screen transparent popup showing a grid of Category items through DisCateGridAdapter. A tap
 * reports the position to ItemSelectListener, then marks it as selected in the adapter and
 * refreshes the grid. The popup does not dismiss itself.
 */
package com.dordania.android.meiliao.buyer.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Category;
import com.dordania.android.meiliao.buyer.ui.view.adapter.discovery.DisCateGridAdapter;

import java.util.List;

public class PopDiscate extends PopupWindow {

    private Context context;
    private View view;
    private List<Category> list;

    /**
     * The listener is called without a null check, so it must be non-null; the list is handed to
     * the adapter as given.
     */
    public PopDiscate(Context context, List<Category> list, ItemSelectListener itemSelectListener){
        super(context);
        this.list = list;
        this.context = context;
        this.itemSelectListener = itemSelectListener;
        initView();
    }

    private void initView(){
        view           = LayoutInflater.from(context).inflate(R.layout.dis_pop_layout, null, false);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // ColorDrawable gets the resolved color, not the resource id.
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.app_transparent)));
        GridView grid = (GridView) view.findViewById(R.id.grid);
        final DisCateGridAdapter adapter = new DisCateGridAdapter(context, list);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is an index into the list given to the constructor; the listener runs
                // before the selection highlight is redrawn.
                itemSelectListener.onItemClick(position);
                adapter.setPos(position);
                // notifyDataSetChanged makes the grid rebind its cells so the newly set position
                // is shown as selected.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private ItemSelectListener itemSelectListener;

    public interface ItemSelectListener {
        void onItemClick(int position);
    }

}
