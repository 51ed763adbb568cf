package com.brariro.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import androidx.browser.customtabs.CustomTabsService;

import com.brariro.android.di.AppModule;
import com.brariro.android.interactor.SettingsInteractor;
import com.brariro.android.interactor.UserInteractor;
import com.brariro.android.liftgym.R;
import com.brariro.android.stub.ClubApiStub;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;

/**
 * Base of the app's tests: the stand-in API runs on api_url's port with fresh data for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {

    @Before
    public void resetStub() {
        resetData();
        // No Custom Tabs browser here: Robolectric would otherwise connect it with a null binder.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
    }

    public static void resetData() {
        ClubApiStub.start(URI.create(RuntimeEnvironment.getApplication().getString(R.string.api_url)).getPort());
        ClubApiStub.reset();
    }

    public static Retrofit retrofit() {
        return AppModule.retrofit(RuntimeEnvironment.getApplication());
    }

    /** Loads the club settings and logs the seeded member in, as the login screen does. */
    public static void login() {
        new SettingsInteractor(retrofit()).loadSettings().toBlocking().first();
        new UserInteractor(retrofit()).login("member", "secret").toBlocking().first();
    }

    /** A picked GIF: Glide shows it as an animated drawable, not a bitmap. */
    public static Uri gif(Context context) throws IOException {
        File file = new File(context.getCacheDir(), "picked.gif");
        Files.write(file.toPath(), Base64.getDecoder().decode("R0lGODlhAQABAIAAAP///wAAACwAAAAAAQABAAACAkQBADs="));
        return Uri.fromFile(file);
    }

    /** Runs the main looper, its clock moving on, until the condition holds, for at most about 5 s. */
    public static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return true;
            LockSupport.parkNanos(20_000_000);
        }
        return false;
    }
}
