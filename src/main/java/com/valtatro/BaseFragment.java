/*
 * Base class for the app's fragments. The layout and flags are stored by setContentView, usually
 * called from the subclass constructor, and applied later in the lifecycle. onCreate applies the
 * retain and menu flags, onCreateView inflates the stored layout, and onViewCreated runs the
 * hooks. Toolbar color and progress dialog helpers do nothing when the host is not a BaseActivity.
 */
package com.valtatro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valtatro.interfaces.ActImpMethods;

/**
 * Base of every fragment. The layout is named up front with setContentView; once its view is made
 * it calls initVariable, findViews, postInitView, loadData and addAdapter in that order. Toolbar
 * and progress dialog calls go to the hosting BaseActivity.
 */
public abstract class BaseFragment extends Fragment implements ActImpMethods {

    /**
     * Set in onAttach, which comes before every hook, so the hooks can use it.
     */
    protected Context mContext;
    /**
     * Must be set before onCreateView runs; an unset value of 0 is not a valid layout.
     */
    private int layoutID;
    private boolean isRetain;
    private boolean hasMenu;
    private View rootView;

    public void setContentView(@LayoutRes int layoutID) {
        setContentView(layoutID, false, false);
    }

    public void setContentView(@LayoutRes int layoutID, boolean isRetain) {
        setContentView(layoutID, isRetain, false);
    }

    /**
     * @param isRetain keeps the fragment instance across its activity's re-creation
     * @param hasMenu  the fragment adds its own options menu
     */
    public void setContentView(@LayoutRes int layoutID, boolean isRetain, boolean hasMenu) {
        // Only records the values, so it is safe to call from the constructor before the fragment
        // is attached.
        this.layoutID = layoutID;
        this.isRetain = isRetain;
        this.hasMenu = hasMenu;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags are read here, so setContentView calls made after onCreate have no effect on
        // them.
        setRetainInstance(isRetain);
        setHasOptionsMenu(hasMenu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(layoutID, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hooks run after rootView exists, so findViews can use links.
        initVariable();
        findViews();
        postInitView();
        loadData();
        addAdapter();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T links(int viewID) {
        // Usable only after onCreateView has set rootView; before that this throws
        // NullPointerException.
        return (T) rootView.findViewById(viewID);
    }

    public void setToolbarTitle(String title) {
        // getActivity is null while detached, and the title goes to whatever action bar the host
        // shows.
        if (getActivity() != null)
            getActivity().setTitle(title);
    }

    public void setToolbarcolor(int color) {
        if (getActivity() instanceof BaseActivity)
            ((BaseActivity) getActivity()).setToolbarcolor(color);
    }

    public void setToolbarTextColor(int color) {
        if (getActivity() instanceof BaseActivity)
            ((BaseActivity) getActivity()).setToolbarTextColor(color);
    }

    public void startNewActivity(Intent intent) {
        startActivity(intent);
    }

    public void startNewActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void displayCustomProgressDialog(boolean isCancelable) {
        if (getActivity() instanceof BaseActivity)
            ((BaseActivity) getActivity()).displayCustomProgressDialog(isCancelable);
    }

    public void closeCustomProgressDialog() {
        if (getActivity() instanceof BaseActivity)
            ((BaseActivity) getActivity()).closeCustomProgressDialog();
    }
}
