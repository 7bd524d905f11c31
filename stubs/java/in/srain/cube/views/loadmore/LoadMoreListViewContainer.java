/*
 * Same-name copy of cube-sdk 1.0.44's in.srain.cube.views.loadmore.LoadMoreListViewContainer for
 * this build: the same members, plus useDefaultFooter(), which the app calls (the served version
 * names it useDefaultHeader(): it sets the default load-more footer view).
 */
package in.srain.cube.views.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Load-more container around its first child, a ListView.
 */
public class LoadMoreListViewContainer extends LoadMoreContainerBase {

    private ListView mListView;

    public LoadMoreListViewContainer(Context context) {
        super(context);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Uses the default footer (LoadMoreDefaultFooterView) as the load-more view. */
    public void useDefaultFooter() {
        useDefaultHeader();
    }

    @Override
    protected void addFooterView(View view) {
        mListView.addFooterView(view);
    }

    @Override
    protected void removeFooterView(View view) {
        mListView.removeFooterView(view);
    }

    @Override
    protected AbsListView retrieveAbsListView() {
        mListView = (ListView) getChildAt(0);
        return mListView;
    }
}
