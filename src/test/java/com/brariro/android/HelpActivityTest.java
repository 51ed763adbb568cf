/*
 * Checks that the help screen loads the club's help HTML, as served by ClubApiStub, unchanged into
 * its web view.
 */
package com.brariro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.brariro.android.liftgym.R;
import com.brariro.android.stub.ClubApiStub;
import com.brariro.android.ui.activity.HelpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

public class HelpActivityTest extends TestSupport {

    @Test
    public void showsClubHelpInWebView() {
        login();
        WebView webView = Robolectric.buildActivity(HelpActivity.class).setup().get().findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(webView);
        // The content arrives asynchronously, so the test polls the shadow until some data has
        // been loaded before comparing it.
        assertTrue(waitFor(() -> shadow.getLastLoadDataWithBaseURL() != null));
        // Compares the exact data string with the stub's "help" entry.
        assertEquals(ClubApiStub.data().get("help").getAsString(), shadow.getLastLoadDataWithBaseURL().data);
    }
}
