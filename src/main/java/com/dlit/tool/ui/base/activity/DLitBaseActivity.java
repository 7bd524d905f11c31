package com.dlit.tool.ui.base.activity;

import android.app.Application;
import android.os.Bundle;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.dlit.tool.app.DLitApplication;
import com.dlit.tool.ui.base.fragment.DLitBaseFragment;
import com.dordania.android.meiliao.buyer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base activity of the dlit framework: it hosts the single fragment returned by createFragment()
 * in a container view it creates, applies that fragment's theme, and hands the back key to the
 * fragment the user sees.
 */
public abstract class DLitBaseActivity extends FragmentActivity {

    /** Id of the container view the fragment is placed in. */
    public static final int CONTAINER_ID = R.id.dlit_fragment_container;

    /** The DLit fragments attached to this activity, in the order they were attached. */
    private final List<DLitBaseFragment> fragments = new ArrayList<DLitBaseFragment>();

    /** The dialog fragments attached to this activity. */
    private final List<DialogFragment> dialogs = new ArrayList<DialogFragment>();

    private Fragment fragment;

    /** The fragment this screen shows. */
    public abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager has already restored the hosted fragment.
        if (savedInstanceState != null) {
            fragment = getSupportFragmentManager().findFragmentById(CONTAINER_ID);
        }
        // Also false when a saved state holds no fragment in the container; a new one is then
        // created and added.
        boolean restored = fragment != null;
        if (!restored) {
            fragment = createFragment();
        }
        // setTheme has to come before setContentView, or the views already made keep the old
        // theme.
        if (fragment instanceof DLitBaseFragment) {
            int theme = ((DLitBaseFragment) fragment).getCustomerTheme();
            if (theme != 0) {
                setTheme(theme);
            }
        }
        // A restored fragment is put back into the view with CONTAINER_ID, so the container must
        // carry that id.
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        setContentView(container);
        // A restored fragment is already in the manager; adding it a second time would throw.
        if (!restored && fragment != null) {
            getSupportFragmentManager().beginTransaction().add(CONTAINER_ID, fragment).commit();
        }
    }

    /** The fragment hosted by this screen. */
    public Fragment getFragment() {
        return fragment;
    }

    /**
     * Removing first moves a re-attached fragment to the end, so each fragment appears once,
     * newest last.
     */
    public void attachFragment(DLitBaseFragment f) {
        fragments.remove(f);
        fragments.add(f);
    }

    public void detachFragment(DLitBaseFragment f) {
        fragments.remove(f);
    }

    /**
     * The back key goes to the most recently attached DLit fragment that is on screen (a tab
     * shown inside the hosted fragment comes before the host), else to the hosted fragment.
     */
    @Override
    public void onBackPressed() {
        // Walks from the end, so the most recently attached visible fragment gets the key.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            DLitBaseFragment f = fragments.get(i);
            View view = f.getView();
            if (f.isAdded() && !f.isHidden() && view != null && view.isShown()) {
                f.dispatchKeyBack();
                return;
            }
        }
        // When no DLit fragment is visible, the hosted fragment gets the key; otherwise the
        // default back behaviour runs.
        if (fragment instanceof DLitBaseFragment && fragment.isAdded()) {
            ((DLitBaseFragment) fragment).dispatchKeyBack();
            return;
        }
        super.onBackPressed();
    }

    /**
     * support-v4 r7 has no child fragment managers, so fragments shown inside a DialogFragment go to
     * this activity's manager, which looks their container up here: the dialogs' views count too.
     */
    @Override
    public View findViewById(int id) {
        View view = super.findViewById(id);
        // The activity's own views win; after them the most recently attached dialog is searched
        // first.
        for (int i = dialogs.size() - 1; view == null && i >= 0; i--) {
            Dialog dialog = dialogs.get(i).getDialog();
            view = dialog != null ? dialog.findViewById(id) : null;
        }
        return view;
    }

    @Override
    public void onAttachFragment(Fragment f) {
        super.onAttachFragment(f);
        if (f instanceof DialogFragment) {
            // Same ordering as attachFragment: each dialog once, newest last.
            dialogs.remove(f);
            dialogs.add((DialogFragment) f);
        }
    }

    @Override
    protected void onDestroy() {
        // Keeps the application's activity list from holding a destroyed activity.
        Application app = getApplication();
        if (app instanceof DLitApplication) {
            ((DLitApplication) app).removeActivity(this);
        }
        super.onDestroy();
    }
}
