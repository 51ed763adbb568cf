/*
 * Home screen with a navigation drawer, a toolbar notification badge, swipeable reservation and
 * news cards, and buttons for QR codes and payments. initInjector points the base class's
 * presenter at the injected HomePresenter and attaches this activity as its HomeView. initBinding
 * caches sub-bindings, initViews wires the widgets, and load asks the presenter for the dashboard
 * and user name. The presenter answers through HomeView methods: setDashBoard fills both pagers,
 * the deposit labels and the badge, while the show* methods forward to the navigator. Presenter
 * feature flags decide which buttons and drawer items appear and whether their clicks are wired,
 * and each resume may start a Play in-app update.
 */
package com.brariro.android.ui.activity;

import android.Manifest;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.brariro.android.databinding.ActivityHomeBinding;
import com.brariro.android.databinding.HomeActionButtonsBodyBinding;
import com.brariro.android.databinding.HomeNewsBodyBinding;
import com.brariro.android.databinding.HomeReservationBodyBinding;
import com.brariro.android.entity.DashBoard;
import com.brariro.android.entity.base.Reservation;
import com.brariro.android.entity.club.NewStoryEntity;
import com.brariro.android.entity.myAccount.DepositEntity;
import com.brariro.android.entity.reservations.MyReservationEntity;
import com.brariro.android.entity.substitute.SubstituteEntity;
import com.brariro.android.liftgym.R;
import com.brariro.android.presenter.HomePresenter;
import com.brariro.android.ui.activity.base.BaseActivity;
import com.brariro.android.ui.adapter.pager.LastNewsPagerAdapter;
import com.brariro.android.ui.adapter.pager.ReservationPagerAdapter;
import com.brariro.android.ui.utils.appreview.AppReviewUtil;
import com.brariro.android.ui.utils.listener.OnSwipeTouchListener;
import com.brariro.android.utils.ButtonUtil;
import com.brariro.android.utils.UserUtil;
import com.brariro.android.utils.VersionsUtil;
import com.brariro.android.utils.format.CurrencyFormatter;
import com.brariro.android.utils.format.DateFormatter;
import com.brariro.android.view.HomeView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.jakewharton.rxbinding.support.design.widget.RxNavigationView;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;

import javax.inject.Inject;

import org.parceler.Parcels;

import timber.log.Timber;

public class HomeActivity extends BaseActivity<HomePresenter, ActivityHomeBinding> implements HomeView {

    /**
     * Request code handed to startUpdateFlowForResult, so the result of the update flow can be
     * told apart from other activity results.
     */
    private static final int UPDATE_POPUP_REQUEST = 111;

    /**
     * Filled by initInjector; after injection it is the same object as the base class's presenter
     * field, which the rest of the class uses.
     */
    @Inject
    HomePresenter homePresenter;
    @Inject
    ReservationPagerAdapter reservationPagerAdapter;
    @Inject
    LastNewsPagerAdapter lastNewsPagerAdapter;

    /**
     * Sub-bindings of the home body, cached by initBinding; every init* method called from
     * initViews reads them, so initBinding has to have run first.
     */
    private HomeActionButtonsBodyBinding buttons;
    private HomeReservationBodyBinding reservations;
    private HomeNewsBodyBinding news;
    protected ActionBarDrawerToggle drawerToggle;

    private AppUpdateManager appUpdateManager;

    /**
     * Custom badge view of the notifications menu item; stays null until onCreateOptionsMenu runs,
     * and initNotifications checks for that.
     */
    private View actionNotificationItemView;
    /**
     * Last unread count from the dashboard, kept so the badge can be drawn once the options menu
     * exists.
     */
    private int unreadPushNotifications;

    @Override
    public void initInjector() {
        // Injection must come first, since homePresenter is null until then and is both assigned
        // and given this view right after.
        activityComponent.inject(this);
        presenter = homePresenter;
        presenter.attachView(this);
    }

    /**
     * Runs on every onResume, so the update prompt can reappear each time the screen returns to
     * the foreground while an update is still pending.
     */
    private void checkForAppUpdate() {
        // Skip the in-app update check for app versions older than 2.4.3
        try {
            if (VersionsUtil.isFirstGreaterThanSecond("2.4.3", getPackageManager().getPackageInfo(getPackageName(), 0).versionName)) {
                return;
            }
        } catch (Exception e) {
            // If the installed version name cannot be read, the update check is skipped instead of
            // failing the resume.
            return;
        }

        // The Play query is asynchronous; the decision is made in the success listener, and only a
        // successful result can start a flow.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener((AppUpdateInfo appUpdateInfo) -> {
            boolean isUpdateAvailable = appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE;
            boolean isUpdateAllowed = appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) || appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE);

            // An update is requested only when one is available and at least one update type is
            // allowed. The request uses the IMMEDIATE type where allowed, else FLEXIBLE, with
            // UPDATE_POPUP_REQUEST as the request code.
            if (isUpdateAvailable && isUpdateAllowed) {
                try {
                    appUpdateManager
                            .startUpdateFlowForResult(appUpdateInfo, this, AppUpdateOptions.defaultOptions(appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE) ? AppUpdateType.IMMEDIATE : AppUpdateType.FLEXIBLE), UPDATE_POPUP_REQUEST);

                } catch (IntentSender.SendIntentException e) {
                    // A failed launch is only logged; the next onResume repeats the whole check.
                    Timber.e("Error while trying to update");
                }
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();

        // The home layout has its own toolbar, which replaces whatever the base class set up
        // before it becomes the support action bar.
        toolbar = findViewById(R.id.toolbar_home);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            actionBar = getSupportActionBar();
            if (actionBar != null) {
                // Buttons are set up only when both the toolbar and the resulting action bar
                // exist.
                initActionBarButtons();
            }
        }
    }

    @Override
    protected void initBinding() {
        super.initBinding();
        // All three come from the included home body layout, which holds the buttons, the
        // reservations card and the news card.
        buttons = binding.homeBody.homeLayoutButtons;
        reservations = binding.homeBody.homeCardReservations;
        news = binding.homeBody.homeCardNews;
    }

    @Override
    public void initViews() {
        // Order matters here: the drawer, the cards and the buttons all need the bindings from
        // initBinding, and the app review prompt is shown last.
        initNavigationDrawer();
        initReservations();
        initNewReservationComponents();
        initLastNews();
        initActionButtons();
        initDepositButton();
        initQRAnimation();

        // The intent extra is a Parcels-wrapped Boolean; when it unwraps to true the feedback
        // dialog opens on top of the home screen.
        if ((Boolean) Parcels.unwrap(getIntent().getParcelableExtra("should_show_app_review"))) {
            AppReviewUtil.showFeedbackDialog(this);
        }
    }

    @Override
    protected void load() {
        super.load();
        // Both requests reply asynchronously through setDashBoard and setUserName.
        presenter.loadDashBoard();
        presenter.loadUserNameAndSurname();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (drawerToggle != null) {
            // Called after the activity's state is restored, so the hamburger indicator matches
            // whether the drawer is open.
            drawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (drawerToggle != null) {
            // Lets the drawer toggle refresh its indicator after a configuration change such as
            // rotation.
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar color is set right after super.onCreate, so the home screen uses its own
        // color rather than the default one.
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorHomeStatusBar));

        // Created here so it exists before the first onResume calls checkForAppUpdate.
        appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());

        // Relies on presenter having been set by initInjector during the base class's creation.
        presenter.loadPushKey();
        navigator.bindCustomTabs();

        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU); earlier
        // versions skip the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS}, 101);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        MenuItem item = menu.findItem(R.id.action_notifications_info);
        // The menu item uses a custom action view holding the badge; such a view takes the item's
        // clicks, so the listener below sends them to onOptionsItemSelected by hand.
        actionNotificationItemView = getLayoutInflater().inflate(R.layout.menu_item_home_push_badge, null);
        item.setActionView(actionNotificationItemView);
        actionNotificationItemView.setOnClickListener(view -> onOptionsItemSelected(item));
        // The notifications icon is visible only when push notifications are enabled, matching the
        // drawer item.
        item.setVisible(presenter.arePushNotificationsEnabled());
        initNotifications(unreadPushNotifications);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // android.R.id.home is the hamburger button; the drawer toggle opens or closes the
            // drawer and reports whether it consumed the click.
            return drawerToggle.onOptionsItemSelected(item);
        } else if (id == R.id.action_notifications_info) {
            navigator.navigateToNotifications();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer closed does it leave the
        // activity.
        if (binding != null && binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkForAppUpdate();
    }

    @Override
    protected void onDestroy() {
        // Custom tabs are unbound before super.onDestroy, undoing the bind in onCreate.
        navigator.unbindCustomTabs();
        super.onDestroy();
    }

    /**
     * The touch listener sits on the pager's parent, so a swipe anywhere on the card moves one
     * page; for example, from page 2 a left swipe asks for page 3 and a right swipe for page 1.
     */
    private void initReservations() {
        ((View) reservations.homeMyReservationsViewPager.getParent()).setOnTouchListener(new OnSwipeTouchListener(this) {
            @Override
            public void onSwipeLeft() {
                reservations.homeMyReservationsViewPager.getViewPager().setCurrentItem(reservations.homeMyReservationsViewPager.getViewPager().getCurrentItem() + 1);
            }

            @Override
            public void onSwipeRight() {
                reservations.homeMyReservationsViewPager.getViewPager().setCurrentItem(reservations.homeMyReservationsViewPager.getViewPager().getCurrentItem() - 1);
            }
        });
        // This title is the text the pager shows while it has no reservations.
        reservations.homeMyReservationsViewPager.setTitle(getString(R.string.dash_board_no_reservations));
        reservations.homeMyReservationsViewPager.setAdapter(reservationPagerAdapter);
        reservations.homeMyReservationsViewPager.setColorToEmptyTitleAndSubtitle(ContextCompat.getColor(news.homeLastNewsViewPager.getContext(), R.color.colorTextHomeItems));

        // Taps on a reservation page reach the presenter, which decides which detail screen to
        // open.
        reservationPagerAdapter.getClickObservable().subscribe((Reservation reservation) -> presenter.handleReservationClick(reservation));
    }

    private void initNewReservationComponents() {
        // When reservations are turned off, the create button and every part of the reservations
        // card are hidden; otherwise their visibility comes from the layout.
        if (homePresenter.isReservationButtonHidden()) {
            buttons.homeCreateReservationButton.setVisibility(View.GONE);

            reservations.homeMyReservations.setVisibility(View.GONE);
            reservations.calendarIcon.setVisibility(View.GONE);
            reservations.homeMyReservationsViewPager.setVisibility(View.GONE);
        }
    }

    /**
     * Same swipe handling as the reservations card, plus a tap on the card opening the news story
     * on the current page.
     */
    private void initLastNews() {
        ((View) news.homeLastNewsViewPager.getParent()).setOnTouchListener(new OnSwipeTouchListener(this) {
            @Override
            public void onClick() {
                // With no news items, a tap on the empty card does nothing instead of indexing an
                // empty list.
                if (!lastNewsPagerAdapter.getItems().isEmpty()) {
                    presenter.handleNewsStoryClick(lastNewsPagerAdapter.getItems().get(news.homeLastNewsViewPager.getViewPager().getCurrentItem()));
                }
            }

            @Override
            public void onSwipeLeft() {
                news.homeLastNewsViewPager.getViewPager().setCurrentItem(news.homeLastNewsViewPager.getViewPager().getCurrentItem() + 1);
            }

            @Override
            public void onSwipeRight() {
                news.homeLastNewsViewPager.getViewPager().setCurrentItem(news.homeLastNewsViewPager.getViewPager().getCurrentItem() - 1);
            }
        });
        news.homeLastNewsViewPager.setTitle(getString(R.string.dash_board_no_news));
        news.homeLastNewsViewPager.setAdapter(lastNewsPagerAdapter);
        news.homeLastNewsViewPager.setColorToEmptyTitleAndSubtitle(ContextCompat.getColor(news.homeLastNewsViewPager.getContext(), R.color.colorTextHomeItems));

        // Clicks reported by the adapter itself go to the same presenter handler as card taps.
        lastNewsPagerAdapter.getClickObservable().subscribe(entity -> presenter.handleNewsStoryClick(entity));
    }

    private void initActionButtons() {
        // The create reservation button is always wired; initNewReservationComponents may have
        // hidden it.
        RxView.clicks(buttons.homeCreateReservationButton).subscribe(aVoid -> presenter.handleCreateReservationButtonClick());

        boolean areQrEnabled = presenter.isQRCodesEnabled();
        // The QR, voucher and deposit buttons follow one pattern: clicks are subscribed only when
        // the feature is on, and visibility is set from the same flag either way.
        if (areQrEnabled) {
            RxView.clicks(binding.homeBody.homeQrButton).subscribe(aVoid -> presenter.handleMyQRClick());
        }
        ButtonUtil.setButtonVisible(binding.homeBody.homeQrButton, areQrEnabled);

        // These two calls leave the season ticket and membership buttons to the presenter;
        // showAddSeasonTicketButton and showAddMembershipButton below set them when called.
        presenter.initSeasonTicketPaymentButton();
        presenter.initMembershipPaymentButton();

        boolean isVoucherPaymentEnabled = presenter.isVoucherPaymentEnabled();
        if (isVoucherPaymentEnabled) {
            RxView.clicks(buttons.homeBuyVoucher).subscribe(aVoid -> presenter.handleBuyVoucherClick());
        }
        ButtonUtil.setButtonVisible(buttons.homeBuyVoucher, isVoucherPaymentEnabled);
    }

    private void initDepositButton() {
        // All three must hold: a logged user with promo credit never sees the deposit button, even
        // with e-payments and deposit payment enabled.
        boolean isDepositPaymentEnabled =
                !UserUtil.loggedHasPromoCredit()
                        && presenter.areEpaymentsEnabled()
                        && presenter.isDepositPayableByEpaymentEnabled();

        if (isDepositPaymentEnabled) {
            RxView.clicks(buttons.homeBuyDeposit).subscribe(aVoid -> presenter.handleBuyDepositClick());
        }
        ButtonUtil.setButtonVisible(buttons.homeBuyDeposit, isDepositPaymentEnabled);
    }

    /**
     * The QR button text doubles as its state: non-empty means expanded, empty means collapsed, so
     * each scroll event starts an animation only when the state must change.
     */
    private void initQRAnimation() {
        binding.homeBody.homeScrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            // Within 30 of the top, a collapsed button widens and its label is set by the callback
            // when the animation ends.
            if (binding.homeBody.homeScrollView.getScrollY() < 30) {
                if (binding.homeBody.homeQrButton.getText() == null || binding.homeBody.homeQrButton.getText().toString().isEmpty()) {
                    ButtonUtil.animateButtonWidth(binding.homeBody.homeQrButton, 62, 135, 400, getResources(), () -> binding.homeBody.homeQrButton.setText(getString(R.string.qr_code_label)));
                }
            } else {
                // Further down, the label is cleared first and then the button narrows; later
                // scroll events see empty text and do nothing until the view is back near the top.
                if (binding.homeBody.homeQrButton.getText() != null && !binding.homeBody.homeQrButton.getText().toString().isEmpty()) {
                    binding.homeBody.homeQrButton.setText(null);
                    ButtonUtil.animateButtonWidth(binding.homeBody.homeQrButton, 135, 62, 400, getResources(), null);
                }
            }
        });
    }

    /**
     * Only the first deposit in the list is shown; a null or empty list hides both labels and
     * clears the amount.
     */
    private void initDepositFields(DashBoard dashBoard) {
        List<DepositEntity> deposits = dashBoard.deposit;
        if (deposits != null && !deposits.isEmpty()) {
            buttons.homeDepositLabel.setVisibility(View.VISIBLE);
            buttons.homeDepositValidityLabel.setVisibility(View.VISIBLE);
            DepositEntity deposit = deposits.get(0);
            buttons.homeDepositLabel.setText(CurrencyFormatter.format(deposit.amount, deposit.currencyCode));

            // A deposit with no end date shows the unlimited label instead of a formatted date.
            if (deposit.validTo != null) {
                buttons.homeDepositValidityLabel.setText(String.format("%s %s", getString(R.string.deposit_valid_to_home_label), DateFormatter.format(deposit.validTo)));
            } else {
                buttons.homeDepositValidityLabel.setText(getString(R.string.deposit_valid_unlimited_home_label));
            }
        } else {
            buttons.homeDepositLabel.setText(null);
            buttons.homeDepositLabel.setVisibility(View.GONE);
            buttons.homeDepositValidityLabel.setVisibility(View.GONE);
        }
    }

    protected void initNavigationDrawer() {
        // The toggle is kept in a field because onPostCreate, onConfigurationChanged and
        // onOptionsItemSelected all forward to it.
        drawerToggle = new ActionBarDrawerToggle(this,
                binding.drawerLayout,
                R.string.menu_open,
                R.string.menu_close);
        binding.drawerLayout.addDrawerListener(drawerToggle);

        initVisibilityOfItems();

        // Each drawer item maps to one presenter handler; ids with no branch only close the
        // drawer.
        RxNavigationView.itemSelections(binding.navigationView.navigationView).subscribe(menuItem -> {
            int id = menuItem.getItemId();

            if (id == R.id.action_show_my_profile) {
                presenter.handleMyProfileClick();
            } else if (id == R.id.action_show_my_account) {
                presenter.handleMyAccountClick();
            } else if (id == R.id.action_show_my_qr) {
                presenter.handleMyQRClick();
            } else if (id == R.id.action_show_reservations) {
                presenter.handleMyReservationsClick();
            } else if (id == R.id.action_show_notifications) {
                presenter.handleNotificationsClick();
            } else if (id == R.id.action_show_contact) {
                presenter.handleContactClick();
            } else if (id == R.id.action_logout) {
                presenter.handleLogoutClick();
            } else if (id == R.id.action_show_help) {
                presenter.handleHelpClick();
            } else if (id == R.id.action_show_members_section) {
                presenter.handleMembersSectionClick();
            } else if (id == R.id.action_show_price_list) {
                presenter.handlePriceListClick();
            } else if (id == R.id.action_show_faq) {
                presenter.handleFAQClick();
            } else if (id == R.id.action_show_gdpr) {
                presenter.handleGDPRClick();
            } else if (id == R.id.action_show_terms) {
                presenter.handleTermsClick();
            }

            // The drawer closes after any selection, so coming back from the next screen shows the
            // home content.
            if (binding != null && binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                binding.drawerLayout.closeDrawer(GravityCompat.START);
            }
        });

        // While the base class reports a state other than IDLE, the drawer is locked closed so it
        // cannot be opened during progress.
        onProgressStateChanged().subscribe(state -> {
            if (binding != null) {
                boolean idle = state.equals(States.IDLE);
                binding.drawerLayout.setDrawerLockMode(
                        idle ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        });
    }

    private void initVisibilityOfItems() {
        Menu menu = binding.navigationView.navigationView.getMenu();
        // Drawer items follow the same presenter flags as the matching home buttons and toolbar
        // icon.
        menu.findItem(R.id.action_show_notifications).setVisible(presenter.arePushNotificationsEnabled());
        menu.findItem(R.id.action_show_my_qr).setVisible(presenter.isQRCodesEnabled());
        menu.findItem(R.id.action_show_help).setVisible(presenter.isHelpEnabled());
        menu.findItem(R.id.action_show_price_list).setVisible(presenter.isPriceListEnabled());
        menu.findItem(R.id.action_show_faq).setVisible(presenter.isFAQEnabled());
        menu.findItem(R.id.action_show_gdpr).setVisible(presenter.isGDPREnabled());
        MenuItem membersSectionItem = menu.findItem(R.id.action_show_members_section);
        // The members section starts hidden and is shown only when enabled; a non-empty title from
        // the presenter replaces the menu's own title.
        membersSectionItem.setVisible(false);
        if (presenter.isMembersSectionEnabled()) {
            membersSectionItem.setVisible(true);
            String membersSectionTitle = presenter.getMembersSectionTitle();
            if (membersSectionTitle != null && !membersSectionTitle.isEmpty()) {
                membersSectionItem.setTitle(membersSectionTitle);
            }
        }
    }

    /**
     * The count is kept, so a dashboard that arrives before the options menu is created still
     * reaches the badge from onCreateOptionsMenu.
     */
    private void initNotifications(int unreadPushNotificationsCount) {
        unreadPushNotifications = unreadPushNotificationsCount;
        if (actionNotificationItemView == null) {
            return;
        }

        TextView badgeTv = actionNotificationItemView.findViewById(R.id.badge_text_view);
        // Badge rule: 0 hides it, 1 to 4 show the number, and anything higher shows a capped
        // label, so a count of 3 shows "3" and 7 shows "5+".
        if (unreadPushNotificationsCount == 0) {
            badgeTv.setVisibility(View.GONE);
        } else if (unreadPushNotificationsCount <= 4) {
            badgeTv.setVisibility(View.VISIBLE);
            badgeTv.setText(String.valueOf(unreadPushNotificationsCount));
        } else {
            badgeTv.setVisibility(View.VISIBLE);
            badgeTv.setText("5+");
        }
    }

    @Override
    public void setDashBoard(DashBoard dashBoard) {
        // Both adapters are refilled from the same dashboard, and the deposit labels and badge are
        // redrawn, so one response updates the whole screen.
        reservationPagerAdapter.setItems(dashBoard.reservationList);
        lastNewsPagerAdapter.setItems(dashBoard.newsStoryList);
        initDepositFields(dashBoard);
        initNotifications(dashBoard.unreadPushNotifications);
    }

    @Override
    public String getCanceledReservationError() {
        return getString(R.string.reservation_was_canceled);
    }

    @Override
    public void setUserName(String userNameAndSurname) {
        // The user name lives in the first header view of the navigation drawer.
        TextView userNameTextView = binding.navigationView.navigationView.getHeaderView(0).findViewById(R.id.user_name_surname);
        userNameTextView.setText(userNameAndSurname);
    }

    @Override
    protected ActivityHomeBinding getViewBinding() {
        // Inflated without a parent; the base class presumably sets it as the content view.
        return ActivityHomeBinding.inflate(getLayoutInflater());
    }

    /**
     * The show* methods are the presenter's callbacks and only forward to the navigator; none of
     * them changes this screen's state.
     */
    @Override
    public void showReservationDetail(MyReservationEntity reservation) {
        navigator.navigateToReservationDetail(reservation);
    }

    @Override
    public void showNewsStory(NewStoryEntity newsStoryEntity) {
        navigator.navigateToNewsStoryDetail(newsStoryEntity);
    }

    @Override
    public void showMyReservations() {
        navigator.navigateToMyReservations();
    }

    @Override
    public void showMyQR() {
        navigator.navigateToQrActivity(false);
    }

    @Override
    public void showNotifications() {
        navigator.navigateToNotifications();
    }

    @Override
    public void showMyAccount() {
        navigator.navigateToMyAccount();
    }

    @Override
    public void showContactInformation() {
        navigator.navigateToContact();
    }

    @Override
    public void showHelp() {
        navigator.navigateToHelp();
    }

    @Override
    public void showMembersSection() {
        navigator.navigateToMembersSection();
    }

    @Override
    public void showBuySeasonTicket() {
        navigator.navigateToSeasonTicketForm();
    }

    @Override
    public void showBuyMembership() {
        navigator.navigateToMembershipForm();
    }

    @Override
    public void showBuyVoucher() {
        navigator.navigateToVoucherForm();
    }

    @Override
    public void showBuyDeposit() {
        // A null argument starts the payment screen with nothing preselected, which this screen
        // uses for buying a deposit.
        navigator.navigateToPaymentActivity(null);
    }

    @Override
    public void showPriceList() {
        navigator.navigateToPriceList();
    }

    @Override
    public void showSubstituteDetail(SubstituteEntity substitute) {
        navigator.navigateToSubstituteDetail(substitute);
    }

    @Override
    public void showActivities() {
        navigator.navigateToActivitiesList();
    }

    @Override
    public void showFAQ() {
        navigator.navigateToFAQ();
    }

    @Override
    public void showGDPR() {
        navigator.navigateToGDPR(null, 2);
    }

    @Override
    public void showTermsAndConditions() {
        navigator.navigateToTermsAndConditions(null, null, null, 4);
    }

    @Override
    public void showMyProfile() {
        navigator.navigateToMyProfile();
    }

    @Override
    public void showAddMembershipButton(boolean areMembershipPayable) {
        // Visibility is set first; clicks are wired only when membership is payable, so a hidden
        // button gets no handler.
        ButtonUtil.setButtonVisible(buttons.homeBuyMembership, areMembershipPayable);
        if (areMembershipPayable) {
            RxView.clicks(buttons.homeBuyMembership).subscribe(aVoid -> presenter.handleBuyMembershipClick());
        }
    }

    @Override
    public void showAddSeasonTicketButton(boolean isSeasonTicketPayable) {
        // Same pattern for season tickets: hidden with no click handler when not payable, wired to
        // the presenter when payable.
        ButtonUtil.setButtonVisible(buttons.homeBuySeasonTicket, isSeasonTicketPayable);
        if (isSeasonTicketPayable) {
            RxView.clicks(buttons.homeBuySeasonTicket).subscribe(aVoid -> presenter.handleBuySeasonTicketClick());
        }
    }
}
