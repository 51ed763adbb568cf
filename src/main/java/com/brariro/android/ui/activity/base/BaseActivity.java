/*
 * Common base for the screens. It builds the binding, sets up the action bar, and lets the
 * subclass inject and attach its presenter. It then forwards the create, resume and destroy steps
 * to that presenter. Progress is shown as a spinner laid over the content and is also published as
 * a stream of States. The BaseView callbacks for messages, a lost connection and a return to login
 * are handled here.
 */
package com.brariro.android.ui.activity.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.brariro.android.App;
import com.brariro.android.di.ActivityComponent;
import com.brariro.android.liftgym.R;
import com.brariro.android.navigation.Navigator;
import com.brariro.android.presenter.base.BasePresenter;
import com.brariro.android.view.base.BaseView;
import com.orhanobut.hawk.Hawk;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Base of every screen. onCreate runs initState, the binding, the content view, the action bar,
 * injection, initViews and load in that order; progress is published as a state stream.
 */
public abstract class BaseActivity<P extends BasePresenter, VB extends ViewBinding> extends AppCompatActivity implements BaseView {

    public enum States { IDLE, LOADING }

    protected P presenter;
    protected VB binding;
    protected Navigator navigator;
    protected ActivityComponent activityComponent;
    protected Toolbar toolbar;
    protected ActionBar actionBar;

    /**
     * Starts as IDLE. A BehaviorSubject replays its latest state to each new subscriber, so a late
     * listener still learns whether loading is in progress.
     */
    private final BehaviorSubject<States> progressState = BehaviorSubject.create(States.IDLE);
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initInjector, whose overrides call activityComponent.inject.
        activityComponent = ((App) getApplication()).getComponent();
        navigator = new Navigator(this);
        // Runs before the binding and the views, so subclasses can read intent extras that
        // initViews then uses.
        initState(savedInstanceState);
        initBinding();
        setContentView(binding.getRoot());
        initActionBar();
        // initInjector must assign presenter, or the next line throws a NullPointerException.
        initInjector();
        presenter.onCreate();
        // Subclasses can override checkBinding to skip initViews and load.
        if (checkBinding()) {
            initViews();
            load();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onDestroy() {
        // The presenter is told before the activity's own teardown.
        presenter.onDestroy();
        super.onDestroy();
    }

    public abstract void initInjector();

    protected abstract VB getViewBinding();

    protected void initState(@Nullable Bundle state) {
    }

    protected void initBinding() {
        binding = getViewBinding();
    }

    protected boolean checkBinding() {
        return binding != null;
    }

    public int getLayoutId() {
        return 0;
    }

    protected void initActionBar() {
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            initActionBarButtons();
        }
    }

    protected void initActionBarButtons() {
        // Shows the up arrow; onOptionsItemSelected turns its android.R.id.home click into a back
        // press.
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public void initViews() {
    }

    protected void load() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public Observable<States> onProgressStateChanged() {
        return progressState;
    }

    @Override
    public void showShortMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showShortMessage(@StringRes int message) {
        showShortMessage(getString(message));
    }

    public void showLongMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void showLongMessage(@StringRes int message) {
        showLongMessage(getString(message));
    }

    @Override
    public void showProgress() {
        // The spinner is created on the first call and laid centered over the content through
        // addContentView. Later calls only make it visible again.
        if (progressBar == null) {
            progressBar = new ProgressBar(this);
            addContentView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        progressBar.setVisibility(View.VISIBLE);
        progressState.onNext(States.LOADING);
    }

    @Override
    public void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        progressState.onNext(States.IDLE);
    }

    /**
     * The screen's content is replaced by the no-internet text.
     */
    @Override
    public void showNoInternetConnectionFragment() {
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.all_no_internet_connection);
        setContentView(text);
        // setContentView discards the old views, the spinner included. Clearing the field makes
        // the next showProgress add a new spinner instead of showing a detached one.
        progressBar = null;
    }

    @Override
    public void showLogin() {
        // The stored token and user are deleted from Hawk before navigating, so no session is left
        // stored when the login screen opens.
        Hawk.delete("token");
        Hawk.delete("logged_user");
        navigator.navigateToLogin();
    }
}
