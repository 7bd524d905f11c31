/*
 * Lists image folders under an extra leading row that stands for all images together, so list row
 * n shows folders[n - 1]. The leading row borrows the first folder's cover and shows the sum of
 * every folder's image count. Covers load through the supplied ImageLoader from local paths, and
 * setData replaces the list and refreshes the view.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.stock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.ui.model.stock.Folder;
import com.dordania.android.meiliao.buyer.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册目录列表。第 0 行是"所有图片"（getItem 返回 null），其后每行一个目录：封面、名称、张数。
 */
public class FolderAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ImageLoader loader;
    private List<Folder> folders = new ArrayList<Folder>();

    public FolderAdapter(Context context, ImageLoader loader) {
        this.context = context;
        this.loader = loader;
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(List<Folder> folders) {
        // A null list becomes an empty one, so getCount and getTotalImageSize never see null.
        this.folders = folders != null ? folders : new ArrayList<Folder>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With no folders the leading row is dropped too, which keeps getView from calling
        // folders.get(0) on an empty list. For example, three folders give four rows.
        return folders.isEmpty() ? 0 : folders.size() + 1;
    }

    @Override
    public Folder getItem(int position) {
        if (position == 0) {
            return null;
        }
        // Shifted by one for the all-images row, so position 2 returns folders.get(1).
        return folders.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 所有目录图片总数
     */
    private int getTotalImageSize() {
        // Folders whose images list is null count as zero; with counts 5, 2 and null the total is
        // 7.
        int size = 0;
        for (Folder f : folders) {
            if (f.images != null) {
                size += f.images.size();
            }
        }
        return size;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Hd hd;
        if (convertView == null) {
            hd = new Hd();
            convertView = inflater.inflate(R.layout.item_folder, null);
            hd.imgCover = (ImageView) convertView.findViewById(R.id.img_cover);
            hd.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            hd.tvSize = (TextView) convertView.findViewById(R.id.tv_size);
            convertView.setTag(hd);
        } else {
            hd = (Hd) convertView.getTag();
        }
        Folder folder;
        int size;
        if (position == 0) {
            // "所有图片"用第一个目录的封面
            folder = folders.get(0);
            hd.tvName.setText(context.getString(R.string.all_images));
            size = getTotalImageSize();
        } else {
            folder = getItem(position);
            hd.tvName.setText(folder.name);
            size = folder.images != null ? folder.images.size() : 0;
        }
        // The count goes through a format string resource; in the example above, the all-images
        // row shows 7.
        hd.tvSize.setText(context.getString(R.string.folder_image_count, size));
        if (folder.cover != null) {
            loader.displayImage(context, "file://" + folder.cover.path, hd.imgCover);
        }
        return convertView;
    }

    class Hd {
        ImageView imgCover;
        TextView tvName;
        TextView tvSize;
    }
}
