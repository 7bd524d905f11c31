/*
 * Same-name copy of cube-sdk 1.0.44's in.srain.cube.views.loadmore.LoadMoreGridViewContainer for
 * this build: the same members, plus useDefaultFooter(), which the app calls (the served version
 * names it useDefaultHeader(): it sets the default load-more footer view).
 */
package in.srain.cube.views.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

/**
 * Load-more container around its first child, a GridViewWithHeaderAndFooter.
 */
public class LoadMoreGridViewContainer extends LoadMoreContainerBase {

    private GridViewWithHeaderAndFooter mGridView;

    public LoadMoreGridViewContainer(Context context) {
        super(context);
    }

    public LoadMoreGridViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Uses the default footer (LoadMoreDefaultFooterView) as the load-more view. */
    public void useDefaultFooter() {
        useDefaultHeader();
    }

    @Override
    protected void addFooterView(View view) {
        mGridView.addFooterView(view);
    }

    @Override
    protected void removeFooterView(View view) {
        mGridView.removeFooterView(view);
    }

    @Override
    protected AbsListView retrieveAbsListView() {
        mGridView = (GridViewWithHeaderAndFooter) getChildAt(0);
        return mGridView;
    }
}
