/*
 * Shows help content in a web view: the injected presenter is attached to this view, load asks it
 * for the help, and it answers through setHelp with HTML that is rendered into the bound WebView.
 */
package com.brariro.android.ui.activity;

import com.brariro.android.databinding.ActivityHelpBinding;
import com.brariro.android.entity.club.HtmlContentEntity;
import com.brariro.android.liftgym.R;
import com.brariro.android.presenter.HelpPresenter;
import com.brariro.android.ui.activity.base.BaseActivity;
import com.brariro.android.utils.HtmlContentUtils;
import com.brariro.android.view.HelpView;

import javax.inject.Inject;

public class HelpActivity extends BaseActivity<HelpPresenter, ActivityHelpBinding> implements HelpView {

    @Inject
    HelpPresenter helpPresenter;

    @Override
    public void initInjector() {
        activityComponent.inject(this);
        // load() calls loadHelp through this base-class field, so it must be assigned before load
        // runs.
        presenter = helpPresenter;
        helpPresenter.attachView(this);
    }

    @Override
    public void initViews() {
        setTitle(R.string.help_label);
    }

    @Override
    protected void load() {
        super.load();
        presenter.loadHelp();
    }

    @Override
    public void setHelp(HtmlContentEntity html) {
        // Rendering is skipped when no binding is present.
        if (binding != null)
            HtmlContentUtils.setContentToWebView(html, binding.webViewLayout.webView);
    }

    @Override
    protected ActivityHelpBinding getViewBinding() {
        return ActivityHelpBinding.inflate(getLayoutInflater());
    }
}
