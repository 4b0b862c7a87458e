/*
 * Base class for the app's screens. A subclass calls setContentView from onCreate, and the
 * ActImpMethods hooks then run against the inflated layout. The toolbar field is filled by
 * setToolbar and read by the color setters and getToolBarTitle. The progress dialog is built on
 * first use, reused after that, and dismissed in onDestroy.
 */
package com.valtatro;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.valtatro.interfaces.ActImpMethods;
import com.valtatro.utils.Util;

/**
 * Base of every screen. Once the content view is set it calls initVariable, findViews,
 * postInitView, loadData and addAdapter in that order, and it offers the toolbar, fragment and
 * progress dialog helpers that the screens share.
 */
public abstract class BaseActivity extends AppCompatActivity implements ActImpMethods {

    /**
     * Stays null until setToolbar runs. Before then the color setters do nothing and
     * getToolBarTitle falls back to the activity title.
     */
    protected Toolbar toolbar;
    /**
     * Created lazily on the first display and kept, so repeated calls reuse one dialog instead of
     * stacking new ones.
     */
    private ProgressDialog progressDialog;

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The layout must be inflated first so that findViews and the later hooks can look up its
        // views.
        super.setContentView(layoutResID);
        initVariable();
        findViews();
        postInitView();
        loadData();
        addAdapter();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T links(int viewID) {
        // The cast is unchecked: a wrong target type fails with ClassCastException at the caller's
        // assignment, and an id missing from the layout gives null.
        return (T) findViewById(viewID);
    }

    public void setToolbar(int toolbarID) {
        setToolbar(toolbarID, false);
    }

    /**
     * Makes the toolbar the action bar; with showBack the home arrow goes back.
     */
    public void setToolbar(int toolbarID, boolean showBack) {
        toolbar = links(toolbarID);
        setSupportActionBar(toolbar);
        // The action bar may be absent, for example when the toolbar id is not in the layout and
        // null was passed on.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(showBack);
        }
    }

    public void setToolbarcolor(int color) {
        if (toolbar != null)
            toolbar.setBackgroundColor(color);
    }

    public void setToolbarTextColor(int color) {
        if (toolbar != null)
            toolbar.setTitleTextColor(color);
    }

    public String getToolBarTitle() {
        // A toolbar whose title was never set yields "" rather than null.
        CharSequence title = toolbar != null ? toolbar.getTitle() : getTitle();
        return title == null ? "" : title.toString();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow turned on by setToolbar(id, true) reports this id.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void changeFragment(int containerID, Fragment fragment, boolean isAddToBackStack,
                               boolean isAnimation, String tag) {
        Util.changeFragment(this, containerID, fragment, isAddToBackStack, isAnimation, tag);
    }

    public void changeFragmentMap(int containerID, Fragment fragment, boolean isReverse, String tag) {
        Util.changeFragmentForMap(this, containerID, fragment, isReverse, tag);
    }

    public Fragment findFragmentByID(int containerID) {
        return getSupportFragmentManager().findFragmentById(containerID);
    }

    public Fragment findFragmentByTag(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    public void startNewActivity(Intent intent) {
        startActivity(intent);
    }

    public void startNewActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void displayCustomProgressDialog(boolean isCancelable) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.please_wait));
        }
        // This is applied on every call, so the latest caller decides cancelability even when the
        // dialog is reused.
        progressDialog.setCancelable(isCancelable);
        // A finishing activity is skipped because showing a window on it can fail.
        if (!isFinishing() && !progressDialog.isShowing())
            progressDialog.show();
    }

    public void closeCustomProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before destruction keeps the dialog window from outliving its activity.
        closeCustomProgressDialog();
        super.onDestroy();
    }
}
