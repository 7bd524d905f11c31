package com.dlit.tool.ui.base.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.ui.base.activity.DLitBaseActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Base fragment of the dlit framework. It inflates getLayoutResId(), fills every field marked
 * with {@link InjectView}, then calls initActionBar, initView, initData and initBroadReceiver in
 * that order. It also offers screen jumps, results, broadcast receivers that live as long as the
 * view, and the back key / back button hooks.
 */
public abstract class DLitBaseFragment extends Fragment {

    /**
     * Same value as Activity.RESULT_OK, for use with setResult.
     */
    public static final int RESULT_OK = Activity.RESULT_OK;

    /** The hosting activity, also used as the context for dialogs and resources. */
    protected Context context;

    protected FragmentActivity activity;

    protected int screenWidth;

    protected int screenHeight;

    /** The state the fragment was created with; null on a first start. */
    protected Bundle savedInstanceState;

    private View rootView;

    private final List<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();

    /** Layout inflated as the fragment's view. */
    public abstract int getLayoutResId();

    /** Sets up the title bar; runs first, right after the views are injected. */
    public void initActionBar() {
    }

    /** Sets up the views; runs after initActionBar. */
    public void initView() {
    }

    /** Loads the data; runs after initView. */
    public void initData() {
    }

    /** Registers broadcast receivers through putBroadcastReceiver; runs last. */
    public void initBroadReceiver() {
    }

    /** Theme the hosting activity applies before showing this fragment; 0 keeps its own. */
    public int getCustomerTheme() {
        // DLitBaseActivity only calls setTheme for a non-zero value.
        return 0;
    }

    /**
     * support-v4 r7 has no nested fragments: a child fragment is added to the host's manager, in a
     * container inside this fragment's view.
     */
    public FragmentManager getChildFragmentManager() {
        // Child fragments therefore sit in the host's manager and attach to DLitBaseActivity like
        // any other fragment, so they take part in its back-key handling.
        return getFragmentManager();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Support fragments are only attached to a FragmentActivity, so the cast holds.
        this.activity = (FragmentActivity) activity;
        this.context = activity;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Registering lets the activity hand the back key to this fragment.
        if (activity instanceof DLitBaseActivity) {
            ((DLitBaseActivity) activity).attachFragment(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself; the container still supplies the layout params.
        rootView = inflater.inflate(getLayoutResId(), container, false);
        // Fields are filled before onCreateView returns, so they are set in onViewCreated and in
        // every init hook.
        injectViews();
        return rootView;
    }

    /**
     * The init hooks run here, after onCreateView and onViewCreated, so the view is complete and
     * attached to the activity.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each hook can rely on the previous one, e.g. initData may use views set up in initView.
        initActionBar();
        initView();
        initData();
        initBroadReceiver();
    }

    @Override
    public void onDestroyView() {
        // Receivers are registered from initBroadReceiver once per created view, so they go with
        // the view; a recreated view registers them again.
        unregisterReceivers();
        super.onDestroyView();
        // Cleared so findViewById falls back to getView and then gives null.
        rootView = null;
    }

    @Override
    public void onDetach() {
        if (activity instanceof DLitBaseActivity) {
            ((DLitBaseActivity) activity).detachFragment(this);
        }
        super.onDetach();
    }

    /**
     * Fills the @InjectView fields of this class and its superclasses with the views of the
     * inflated layout; a field whose id is not in the layout stays null, and a field that cannot
     * hold a view at all (an adapter given a view's id) is left to the code that sets it.
     */
    private void injectViews() {
        Class<?> cls = getClass();
        // Stops at DLitBaseFragment, so fields declared in this class and above it are never
        // injected.
        while (cls != null && cls != DLitBaseFragment.class) {
            for (Field field : cls.getDeclaredFields()) {
                InjectView inject = field.getAnnotation(InjectView.class);
                // Fields that are not views are skipped without an error.
                if (inject == null || !View.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                View view = rootView.findViewById(inject.id());
                // A view of the wrong type fails here, naming the field and the classes, instead
                // of a ClassCastException later.
                if (view != null && !field.getType().isInstance(view)) {
                    throw new IllegalStateException("@InjectView " + cls.getSimpleName() + "." + field.getName()
                            + " is " + field.getType().getName() + " but the layout has " + view.getClass().getName());
                }
                try {
                    field.setAccessible(true);
                    field.set(this, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("@InjectView cannot set " + field.getName(), e);
                }
            }
            cls = cls.getSuperclass();
        }
    }

    /** Looks a view up in this fragment's layout; null before the view exists. */
    public View findViewById(int id) {
        // rootView is set before getView returns anything, so lookups already work inside
        // onCreateView.
        View view = rootView != null ? rootView : getView();
        return view != null ? view.findViewById(id) : null;
    }

    public void jumpToAct(Class<?> cls, Bundle args) {
        startActivity(buildIntent(cls, args));
    }

    public void jumpToAct(Intent intent) {
        startActivity(intent);
    }

    /** Starts the screen; its result comes back to this fragment's onActivityResult. */
    public void jumpToActForResult(Class<?> cls, Bundle args, int requestCode) {
        startActivityForResult(buildIntent(cls, args), requestCode);
    }

    public void jumpToActForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    private Intent buildIntent(Class<?> cls, Bundle args) {
        Intent intent = new Intent(hostActivity(), cls);
        if (args != null) {
            intent.putExtras(args);
        }
        return intent;
    }

    private Activity hostActivity() {
        return activity != null ? activity : getActivity();
    }

    /** Sets the hosting activity's result; the bundle (if any) becomes the result's extras. */
    public void setResult(int resultCode, Bundle data) {
        Activity host = hostActivity();
        if (host == null) {
            return;
        }
        // The result always carries an Intent, even without data.
        Intent intent = new Intent();
        if (data != null) {
            intent.putExtras(data);
        }
        host.setResult(resultCode, intent);
    }

    /** Closes the hosting activity. */
    public void onFinish() {
        Activity host = hostActivity();
        if (host != null) {
            host.finish();
        }
    }

    /**
     * Registers a receiver for the given actions on the hosting activity; it is unregistered when
     * the fragment's view is destroyed.
     */
    public void putBroadcastReceiver(BroadcastReceiver receiver, String... actions) {
        // Does nothing before the fragment is attached, as context is then still null.
        if (receiver == null || actions == null || context == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            if (action != null) {
                filter.addAction(action);
            }
        }
        context.registerReceiver(receiver, filter);
        // A receiver registered twice is listed twice; its second unregister throws
        // IllegalArgumentException, which unregisterReceivers catches.
        receivers.add(receiver);
    }

    private void unregisterReceivers() {
        for (BroadcastReceiver receiver : receivers) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // already unregistered
            }
        }
        receivers.clear();
    }

    /** The hardware back key; by default closes the screen. */
    protected void onKeyBack() {
        // onKeyBack and onBack are separate; overriding one leaves the other closing the screen.
        onFinish();
    }

    /** The title bar's back button; by default closes the screen. */
    protected void onBack() {
        onFinish();
    }

    /** Called by DLitBaseActivity to hand the back key to this fragment. */
    public final void dispatchKeyBack() {
        onKeyBack();
    }
}
