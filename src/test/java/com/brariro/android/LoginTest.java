/*
 * Exercises the login screen end to end against the club API stub. start() builds LoginActivity
 * and returns only once a "settings" entry is in Hawk storage. submit() fills both fields and
 * clicks the button, and next() waits for the activity the screen launches and takes it. Tests
 * judge the outcome by Hawk entries ("token", "logged_user", "settings"), toasts and started
 * activities. The error test drives LoginPresenterImpl by hand through an expired token, an HTTP
 * 504, a stopped stub and no active network, in that order, so each step sees the state the
 * earlier ones left.
 */
package com.brariro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.brariro.android.entity.users.UserEntity;
import com.brariro.android.interactor.UserInteractor;
import com.brariro.android.liftgym.R;
import com.brariro.android.presenter.impl.LoginPresenterImpl;
import com.brariro.android.stub.ClubApiStub;
import com.brariro.android.ui.activity.HomeActivity;
import com.brariro.android.ui.activity.LoginActivity;
import com.orhanobut.hawk.Hawk;

import okhttp3.ResponseBody;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import retrofit2.HttpException;
import retrofit2.Response;

public class LoginTest extends TestSupport {

    /**
     * The assertion fails the test if the settings never arrive, so later Hawk checks start from
     * the state the launch produced.
     */
    private LoginActivity start() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(waitFor(() -> Hawk.contains("settings")));
        return activity;
    }

    private static void submit(LoginActivity activity, String login, String password) {
        ((EditText) activity.findViewById(R.id.login)).setText(login);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        // Clicking the button, rather than calling the presenter, makes the test follow the same
        // path as a user's tap.
        activity.findViewById(R.id.submit).performClick();
    }

    private static Intent next(LoginActivity activity) {
        // Peeking leaves the intent queued, so the following get can still take it; tests that
        // expect no launch call getNextStartedActivity directly instead.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertToast(String text) {
        // Passing the text as the assertion message makes a failed wait report which toast was
        // expected.
        assertTrue(text, waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void loginKeepsSessionAndOpensHome() {
        LoginActivity activity = start();
        // As when the API was down while the launcher started: the login loads the settings.
        Hawk.delete("settings");
        submit(activity, "member", "secret");
        Intent home = next(activity);
        // Settings are present again only because the login itself loaded them.
        assertTrue(Hawk.contains("settings"));
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The review flag travels wrapped by Parceler, so it is unwrapped before the comparison; a
        // fresh login expects false.
        assertEquals(false, Parcels.unwrap(home.getParcelableExtra("should_show_app_review")));
        assertTrue(Hawk.contains("token"));
        // The stored user must be the account just logged in, checked by its customer id.
        assertEquals("1001", ((UserEntity) Hawk.get("logged_user")).customerId);
    }

    @Test
    public void wrongPasswordShowsApiMessage() {
        LoginActivity activity = start();
        submit(activity, "member", "wrong");
        // The expected text is a literal rather than a string resource, so the toast must show the
        // API's own message.
        assertToast("Wrong login or password.");
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A failed login must leave no token behind.
        assertFalse(Hawk.contains("token"));
    }

    @Test
    public void keptSessionOpensHomeAtOnce() {
        // With a session already kept by login(), starting the login screen goes to HomeActivity
        // without any submit.
        login();
        assertEquals(HomeActivity.class.getName(), next(start()).getComponent().getClassName());
    }

    @Test
    public void errorsAreShownByKind() {
        LoginActivity activity = start();
        UserInteractor users = new UserInteractor(retrofit());
        // The presenter is built by hand and attached to the live activity so that handleError can
        // be fed chosen errors.
        LoginPresenterImpl presenter = new LoginPresenterImpl(null, users);
        presenter.attachView(activity);

        Hawk.put("token", "expired");
        // The logout with the "expired" token is expected to fail as unauthenticated; handleError
        // must then toast, reopen LoginActivity and drop the token.
        users.logout().subscribe(response -> { }, presenter::handleError);
        assertToast(activity.getString(R.string.all_unauthenticated));
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
        assertFalse(Hawk.contains("token"));

        // A 504 with an empty body must map to the generic API error text.
        presenter.handleError(new HttpException(Response.error(504, ResponseBody.create(null, ""))));
        assertToast(activity.getString(R.string.all_error_api));

        // With the stub stopped, the network still counts as available, so the message is "no API
        // connection" and not "no internet".
        ClubApiStub.stop();
        submit(activity, "member", "secret");
        assertToast(activity.getString(R.string.all_no_api_connection));

        // Clearing the active network info makes the app's connectivity check see no connection at
        // all.
        shadowOf((ConnectivityManager) activity.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        submit(activity, "member", "secret");
        assertToast(activity.getString(R.string.all_no_internet_connection));
        // After this error, the login field can no longer be found in the activity's views.
        assertNull(activity.findViewById(R.id.login));
    }
}
