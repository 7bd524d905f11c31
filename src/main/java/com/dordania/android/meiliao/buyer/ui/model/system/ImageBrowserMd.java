/*
 * Keeps the PhotoView pages of an image browser paired index for index with their CircleImageView
 * indicator dots, and removes a page and its dot together, returning the position to show next.
 */
package com.dordania.android.meiliao.buyer.ui.model.system;

import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.widget.view.CircleImageView;
import com.dordania.android.meiliao.buyer.widget.photoview.PhotoView;

import java.util.List;

/**
 * 图片浏览model
 */

public class ImageBrowserMd {
    /**
     * adapter数据源
     */
    private List<PhotoView> views;
    /**
     * 指示点集合
     */
    private List<CircleImageView> points;

    /**
     * Returns pos unchanged when views is empty or pos is past the end; otherwise keeps pos if it
     * still indexes a page, else steps back to the new last page: with 3 pages, removing pos 2
     * returns 1, and removing the only page returns 0.
     */
    public int removeView(int pos) {
        if (CollectsUtil.isNotEmpty(views) && views.size() > pos) {
            views.remove(pos);
            points.remove(pos);
            while (true) {
                if (pos < views.size()) {
                    break;
                }
                while (pos > views.size()) {
                    pos--;
                }
                pos = pos < 1 ? pos : pos - 1;
                break;
            }
        }
        return pos;
    }

    public List<PhotoView> getViews() {
        return views;
    }

    public void setViews(List<PhotoView> views) {
        this.views = views;
    }

    public List<CircleImageView> getPoints() {
        return points;
    }

    public void setPoints(List<CircleImageView> points) {
        this.points = points;
    }

}
