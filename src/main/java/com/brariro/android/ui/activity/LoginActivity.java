/*
 * Login screen. The submit button hands the typed login and password to the presenter, and the
 * register button opens registration. load asks the presenter for stored settings, and the
 * presenter calls showHome to open the home screen.
 */
package com.brariro.android.ui.activity;

import com.brariro.android.databinding.ActivityLoginBinding;
import com.brariro.android.presenter.LoginPresenter;
import com.brariro.android.ui.activity.base.BaseActivity;
import com.brariro.android.view.LoginView;

import javax.inject.Inject;

/**
 * Launcher: login and password, a link to registration; a kept session goes straight home.
 */
public class LoginActivity extends BaseActivity<LoginPresenter, ActivityLoginBinding> implements LoginView {

    @Inject
    LoginPresenter loginPresenter;

    @Override
    public void initInjector() {
        activityComponent.inject(this);
        presenter = loginPresenter;
        presenter.attachView(this);
    }

    /**
     * Left empty so this screen gets no up button, unlike the BaseActivity default that enables
     * it.
     */
    @Override
    protected void initActionBarButtons() {
    }

    @Override
    public void initViews() {
        binding.submit.setOnClickListener(view -> presenter.login(
                binding.login.getText().toString(), binding.password.getText().toString()));
        binding.register.setOnClickListener(view -> navigator.navigateToRegistration());
    }

    @Override
    protected void load() {
        super.load();
        presenter.loadSettings();
    }

    @Override
    public void showHome() {
        navigator.navigateToHome(false);
    }

    @Override
    protected ActivityLoginBinding getViewBinding() {
        return ActivityLoginBinding.inflate(getLayoutInflater());
    }
}
