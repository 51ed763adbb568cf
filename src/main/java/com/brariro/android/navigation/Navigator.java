/*
 * Starts the app's screens from one activity and passes arguments as intent extras, some wrapped
 * with Parceler. Login and home clear the task, so back leaves the app; the other screens stack on
 * top. It also owns a custom tabs connection: bindCustomTabs opens it, unbindCustomTabs releases
 * it, and navigateToMembersSection builds its tab on that connection's session.
 */
package com.brariro.android.navigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import com.brariro.android.entity.base.Reservable;
import com.brariro.android.entity.club.NewStoryEntity;
import com.brariro.android.entity.club.SettingsEntity;
import com.brariro.android.entity.reservations.MyReservationEntity;
import com.brariro.android.entity.substitute.SubstituteEntity;
import com.brariro.android.entity.users.NewUserEntity;
import com.brariro.android.repository.customTabs.impl.ServiceConnectionCallbackImpl;
import com.brariro.android.ui.activity.DayScheduleActivity;
import com.brariro.android.ui.activity.HelpActivity;
import com.brariro.android.ui.activity.HomeActivity;
import com.brariro.android.ui.activity.LoginActivity;
import com.brariro.android.ui.activity.NewsStoryDetailActivity;
import com.brariro.android.ui.activity.QrActivity;
import com.brariro.android.ui.activity.RegistrationActivity;
import com.brariro.android.ui.activity.ReservablesActivity;
import com.brariro.android.ui.activity.TermsAndConditionsActivity;
import com.brariro.android.ui.activity.WeekScheduleActivity;
import com.brariro.android.ui.utils.DatePicker;
import com.orhanobut.hawk.Hawk;

import org.parceler.Parcels;

import java.util.Date;

/**
 * Starts the screens of the app. Screens the app does not hold yet have empty methods.
 */
public class Navigator {

    /**
     * The caller's activity; every intent is created from it and started on it.
     */
    private final Activity activity;
    /**
     * One custom tabs connection per Navigator, shared by bind, unbind and the members section
     * tab.
     */
    private final ServiceConnectionCallbackImpl customTabs = new ServiceConnectionCallbackImpl();

    public Navigator(Activity activity) {
        this.activity = activity;
    }

    /**
     * For screens that take no extras; the new screen stacks on the current task.
     */
    private void start(Class<?> screen) {
        activity.startActivity(new Intent(activity, screen));
    }

    /**
     * The new screen replaces the whole task, so back does not return to the old one.
     */
    private void startAsTask(Intent intent) {
        // CLEAR_TASK works only together with NEW_TASK, and the pair is needed to finish every
        // activity already in the task.
        activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    public void navigateToLogin() {
        startAsTask(new Intent(activity, LoginActivity.class));
    }

    /**
     * The flag is wrapped by Parceler, so the home screen must read it with Parcels.unwrap and not
     * as a plain boolean extra.
     */
    public void navigateToHome(boolean showAppReview) {
        startAsTask(new Intent(activity, HomeActivity.class).putExtra("should_show_app_review", Parcels.wrap(showAppReview)));
    }

    public void navigateToRegistration() {
        start(RegistrationActivity.class);
    }

    public void navigateToQrActivity(boolean isOffline) {
        // Unlike home, the offline flag goes in as a plain boolean extra, not wrapped.
        activity.startActivity(new Intent(activity, QrActivity.class).putExtra("isOffline", isOffline));
    }

    public void navigateToHelp() {
        start(HelpActivity.class);
    }

    public void navigateToActivitiesList() {
        start(ReservablesActivity.class);
    }

    /**
     * Opens the connection that the members section tab uses; pair each call with
     * unbindCustomTabs.
     */
    public void bindCustomTabs() {
        customTabs.bindCustomTabsService(activity);
    }

    public void unbindCustomTabs() {
        customTabs.unbindCustomTabsService(activity);
    }

    public void navigateToMembersSection() {
        // Requires the settings to be loaded into Hawk already; the URL comes from
        // membersSectionUrl.
        SettingsEntity settings = Hawk.get("settings");
        // Builds the tab on the session of the connection that bindCustomTabs opened.
        ServiceConnectionCallbackImpl.openCustomTab(activity,
                new CustomTabsIntent.Builder(customTabs.getSession()).build(), Uri.parse(settings.membersSectionUrl));
    }

    public DatePicker showDatePickerDialog(Date date) {
        return new DatePicker(activity, date);
    }

    public void navigateToDaySchedule(Reservable reservable, boolean preventFilter) {
        startSchedule(DayScheduleActivity.class, reservable, preventFilter);
    }

    public void navigateToWeekSchedule(Reservable reservable, boolean preventFilter) {
        startSchedule(WeekScheduleActivity.class, reservable, preventFilter);
    }

    /**
     * Both schedule screens get the same extras, the Parceler-wrapped reservable and the
     * preventFilter flag, so these keys must match what both activities read.
     */
    private void startSchedule(Class<?> screen, Reservable reservable, boolean preventFilter) {
        activity.startActivity(new Intent(activity, screen).putExtra("reservable", Parcels.wrap(reservable))
                .putExtra("preventFilter", preventFilter));
    }

    public void navigateToNotifications() {
    }

    public void navigateToReservationDetail(MyReservationEntity reservation) {
    }

    /**
     * The story is wrapped with Parceler under newsStory for the detail screen.
     */
    public void navigateToNewsStoryDetail(NewStoryEntity newsStory) {
        activity.startActivity(new Intent(activity, NewsStoryDetailActivity.class).putExtra("newsStory", Parcels.wrap(newsStory)));
    }

    public void navigateToMyReservations() {
    }

    public void navigateToMyAccount() {
    }

    public void navigateToContact() {
    }

    public void navigateToSeasonTicketForm() {
    }

    public void navigateToMembershipForm() {
    }

    public void navigateToVoucherForm() {
    }

    public void navigateToPaymentActivity(String paymentUrl) {
    }

    public void navigateToPriceList() {
    }

    public void navigateToSubstituteDetail(SubstituteEntity substitute) {
    }

    public void navigateToFAQ() {
    }

    public void navigateToGDPR(NewUserEntity newUserEntity, int origin) {
    }

    public void navigateToTermsAndConditions(NewUserEntity newUserEntity, String title, String url, int origin) {
        start(TermsAndConditionsActivity.class);
    }

    public void navigateToMyProfile() {
    }
}
