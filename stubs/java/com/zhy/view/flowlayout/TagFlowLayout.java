/*
 * Working replacement of zhy's com.zhy.view.flowlayout.TagFlowLayout for this build (the
 * flowlayout library is not served): a FlowLayout whose tags come from a TagAdapter. A click on a
 * tag toggles its selection (shown as the view's selected state) and then goes to the
 * OnTagClickListener; a tag view with its own click listener handles its clicks itself.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * Flow layout of the tags of a TagAdapter, with clicks and selection.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {
    private TagAdapter mTagAdapter;
    private OnTagClickListener mOnTagClickListener;
    private final Set<Integer> mSelected = new HashSet<Integer>();

    /** Told when a tag is clicked. */
    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setAdapter(TagAdapter adapter) {
        if (mTagAdapter != null) {
            mTagAdapter.setOnDataChangedListener(null);
        }
        mTagAdapter = adapter;
        if (adapter != null) {
            adapter.setOnDataChangedListener(this);
        }
        mSelected.clear();
        changeAdapter();
    }

    @Override
    public void onChanged() {
        mSelected.clear();
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        if (mTagAdapter == null) {
            return;
        }
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            View tagView = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            // The tag view is added as it is, so onTagClick gets the tag view itself; zhy's
            // TagFlowLayout wraps each tag in a TagView and passes that wrapper.
            addView(tagView);
            if (!tagView.hasOnClickListeners()) {
                final int position = i;
                tagView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        performTagClick(v, position);
                    }
                });
            }
        }
    }

    private void performTagClick(View tagView, int position) {
        if (!mSelected.remove(position)) {
            mSelected.add(position);
        }
        tagView.setSelected(mSelected.contains(position));
        if (mOnTagClickListener != null) {
            mOnTagClickListener.onTagClick(tagView, position, this);
        }
    }
}
