/*
 * Working replacement of zhy's com.zhy.view.flowlayout.TagAdapter for this build (the flowlayout
 * library is not served): holds the tag data, makes one view per tag (getView) and tells its
 * TagFlowLayout to rebuild the tags when notifyDataChanged() is called.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Data and views of the tags of a TagFlowLayout.
 */
public abstract class TagAdapter<T> {
    private final List<T> mTagDatas;
    private OnDataChangedListener mOnDataChangedListener;

    interface OnDataChangedListener {
        void onChanged();
    }

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    /** Rebuilds the tag views of the layout this adapter is set on. */
    public void notifyDataChanged() {
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    /** The view of the tag at position; parent is the layout it goes into (not attached yet). */
    public abstract View getView(FlowLayout parent, int position, T t);
}
