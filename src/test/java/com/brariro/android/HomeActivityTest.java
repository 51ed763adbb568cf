/*
 * Drives HomeActivity against ClubApiStub data. Each test may first edit the stub's JSON in place;
 * start() then logs in, builds a fresh activity and waits for the dashboard to fill. Assertions
 * read pager counts, label texts, drawer item visibility and the intents the activity starts.
 * next() takes those intents off the shadow's record one at a time, so each check must follow its
 * own action.
 */
package com.brariro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.brariro.android.api.exception.UnauthenticatedException;
import com.brariro.android.interactor.UserInteractor;
import com.brariro.android.liftgym.R;
import com.brariro.android.stub.ClubApiStub;
import com.brariro.android.ui.activity.HelpActivity;
import com.brariro.android.ui.activity.HomeActivity;
import com.brariro.android.ui.activity.LoginActivity;
import com.brariro.android.ui.activity.NewsStoryDetailActivity;
import com.brariro.android.ui.activity.QrActivity;
import com.brariro.android.ui.activity.ReservablesActivity;
import com.brariro.android.ui.activity.TermsAndConditionsActivity;
import com.brariro.android.ui.views.EmptyViewPager;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HomeActivityTest extends TestSupport {

    /**
     * Edits to the returned object show up in what the next start() loads, which the badge and
     * deposit tests rely on.
     */
    private static JsonObject member() {
        return ClubApiStub.data().getAsJsonArray("members").get(0).getAsJsonObject();
    }

    private static HomeActivity start() {
        login();
        // Grants the notification permission up front so the activity starts without asking for
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Passes a Parcels-wrapped false as should_show_app_review.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("should_show_app_review", Parcels.wrap(false));
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // A non-empty reservations pager is taken as the sign that the dashboard has loaded;
        // assertTrue fails if that never happens.
        assertTrue(waitFor(() -> count(activity, R.id.home_my_reservations_view_pager) > 0));
        return activity;
    }

    private static int count(HomeActivity activity, int pagerId) {
        // Counts through the adapter of the pager inside EmptyViewPager.
        return ((EmptyViewPager) activity.findViewById(pagerId)).getViewPager().getAdapter().getCount();
    }

    private static TextView text(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void dashboardShowsReservationsNewsDepositAndBadge() {
        HomeActivity activity = start();
        // For this member, the stub holds three reservations and two news stories.
        assertEquals(3, count(activity, R.id.home_my_reservations_view_pager));
        assertEquals(2, count(activity, R.id.home_last_news_view_pager));
        String deposit = text(activity, R.id.home_deposit_label).getText().toString();
        // Checks only that the amount and currency code appear, since the currency layout depends
        // on the default locale.
        assertTrue(deposit, deposit.contains("500") && deposit.contains("CZK"));
        // The validity date follows the label text in dd.MM.yyyy form.
        assertEquals(activity.getString(R.string.deposit_valid_to_home_label) + " 31.12.2030",
                text(activity, R.id.home_deposit_validity_label).getText().toString());
        // Three unread notifications show as the plain number.
        assertEquals("3", text(activity, R.id.badge_text_view).getText().toString());
        assertEquals("Jan Novak", text(activity, R.id.user_name_surname).getText().toString());
    }

    @Test
    public void badgeHidesZeroAndCapsAtFivePlus() {
        // Zero unread hides the badge and seven shows as "5+"; each start() builds a new activity
        // from the edited data.
        member().addProperty("unreadPushNotifications", 0);
        assertEquals(View.GONE, text(start(), R.id.badge_text_view).getVisibility());
        member().addProperty("unreadPushNotifications", 7);
        assertEquals("5+", text(start(), R.id.badge_text_view).getText().toString());
    }

    @Test
    public void depositWithoutValidityIsUnlimitedAndNoDepositHidesLabels() {
        // A deposit without validTo shows the unlimited label; with no deposit at all, both labels
        // are hidden.
        member().getAsJsonArray("deposit").get(0).getAsJsonObject().remove("validTo");
        HomeActivity activity = start();
        assertEquals(activity.getString(R.string.deposit_valid_unlimited_home_label),
                text(activity, R.id.home_deposit_validity_label).getText().toString());

        member().remove("deposit");
        activity = start();
        assertEquals(View.GONE, text(activity, R.id.home_deposit_label).getVisibility());
        assertEquals(View.GONE, text(activity, R.id.home_deposit_validity_label).getVisibility());
    }

    @Test
    public void settingsHideQrAndHelp() {
        JsonObject settings = ClubApiStub.data().getAsJsonObject("settings");
        // With QR codes and help switched off, the QR button and both drawer items hide, while the
        // members section stays with the title "Members".
        settings.addProperty("qrCodesEnabled", false);
        settings.addProperty("helpEnabled", false);
        HomeActivity activity = start();
        assertEquals(View.GONE, activity.findViewById(R.id.home_qr_button).getVisibility());
        Menu menu = drawer(activity);
        assertFalse(menu.findItem(R.id.action_show_my_qr).isVisible());
        assertFalse(menu.findItem(R.id.action_show_help).isVisible());
        assertTrue(menu.findItem(R.id.action_show_members_section).isVisible());
        assertEquals("Members", menu.findItem(R.id.action_show_members_section).getTitle().toString());
    }

    @Test
    public void buttonsAndDrawerItemsOpenTheirScreens() {
        HomeActivity activity = start();
        // Each action starts an intent that next() removes from the shadow, so every assertion
        // comes right after the action it checks.
        activity.findViewById(R.id.home_qr_button).performClick();
        assertEquals(QrActivity.class.getName(), next(activity).getComponent().getClassName());
        activity.findViewById(R.id.home_create_reservation_button).performClick();
        assertEquals(ReservablesActivity.class.getName(), next(activity).getComponent().getClassName());
        drawer(activity).performIdentifierAction(R.id.action_show_help, 0);
        assertEquals(HelpActivity.class.getName(), next(activity).getComponent().getClassName());
        drawer(activity).performIdentifierAction(R.id.action_show_members_section, 0);
        Intent members = next(activity);
        // The members section opens as a VIEW intent on a web URL rather than as an app screen.
        assertEquals(Intent.ACTION_VIEW, members.getAction());
        assertEquals("http://localhost:8089/members", members.getDataString());

        // Keeps the token so it can be put back after logout deletes it locally.
        String token = Hawk.get("token");
        drawer(activity).performIdentifierAction(R.id.action_logout, 0);
        // Logout finishes asynchronously; the login screen starting marks its end.
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertFalse(Hawk.contains("token"));
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
        // Restores the old token and calls logout again through the API. An
        // UnauthenticatedException shows the server no longer accepts the token. materialize turns
        // the error into a notification, so getThrowable can inspect it instead of the blocking
        // call throwing.
        Hawk.put("token", token);
        assertTrue(new UserInteractor(retrofit()).logout().materialize().toBlocking().first().getThrowable() instanceof UnauthenticatedException);
    }

    @Test
    public void termsAndATappedNewsStoryOpenTheirScreens() {
        HomeActivity activity = start();
        drawer(activity).performIdentifierAction(R.id.action_show_terms, 0);
        // Builds the terms screen from the intent the drawer item started and waits for its web
        // view to receive the terms HTML.
        WebView terms = Robolectric.buildActivity(TermsAndConditionsActivity.class, next(activity)).setup().get().findViewById(R.id.web_view);
        assertTrue(waitFor(() -> shadowOf(terms).getLastLoadDataWithBaseURL() != null));
        assertEquals(ClubApiStub.data().get("termsAndConditions").getAsString(), shadowOf(terms).getLastLoadDataWithBaseURL().data);

        ((EmptyViewPager) activity.findViewById(R.id.home_last_news_view_pager)).getViewPager().getChildAt(0).performClick();
        // Clicking the first news page started the detail intent. The detail screen is built from
        // it, and its title, its dd.MM.yyyy date and its text are compared with the stub story.
        NewsStoryDetailActivity story = Robolectric.buildActivity(NewsStoryDetailActivity.class, next(activity)).setup().get();
        assertEquals("New spinning bikes", text(story, R.id.news_story_title).getText().toString());
        assertEquals("02.05.2024", text(story, R.id.news_story_date).getText().toString());
        assertEquals("The spinning room has twenty new bikes.", text(story, R.id.news_story_text).getText().toString());
    }

    private static Menu drawer(HomeActivity activity) {
        // The navigation drawer's menu; performIdentifierAction on it acts like tapping an item.
        return ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
    }

    private static Intent next(HomeActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
