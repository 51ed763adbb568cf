/*
 * Shows the club's terms and conditions. load asks the presenter for them, and the presenter hands
 * back HTML content through setTermsAndConditions. That content goes into the web view of the help
 * layout, which this screen reuses.
 */
package com.brariro.android.ui.activity;

import com.brariro.android.databinding.ActivityHelpBinding;
import com.brariro.android.entity.club.HtmlContentEntity;
import com.brariro.android.liftgym.R;
import com.brariro.android.presenter.TermsAndConditionsPresenter;
import com.brariro.android.ui.activity.base.BaseActivity;
import com.brariro.android.utils.HtmlContentUtils;
import com.brariro.android.view.TermsAndConditionsView;

import javax.inject.Inject;

public class TermsAndConditionsActivity extends BaseActivity<TermsAndConditionsPresenter, ActivityHelpBinding> implements TermsAndConditionsView {

    @Inject
    TermsAndConditionsPresenter termsAndConditionsPresenter;

    @Override
    public void initInjector() {
        activityComponent.inject(this);
        presenter = termsAndConditionsPresenter;
        presenter.attachView(this);
    }

    @Override
    public void initViews() {
        setTitle(R.string.terms);
    }

    @Override
    protected void load() {
        super.load();
        // BaseActivity calls load right after initViews, so the title is already set when loading
        // starts.
        presenter.loadTermsAndConditions();
    }

    @Override
    public void setTermsAndConditions(HtmlContentEntity html) {
        // The content goes into the web view nested in the binding's webViewLayout.
        HtmlContentUtils.setContentToWebView(html, binding.webViewLayout.webView);
    }

    @Override
    protected ActivityHelpBinding getViewBinding() {
        return ActivityHelpBinding.inflate(getLayoutInflater());
    }
}
