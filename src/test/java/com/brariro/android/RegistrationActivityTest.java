/*
 * Tests the registration form against the stub. start() loads settings first, opens
 * RegistrationActivity and waits until the GDPR container holds two rows, so the agreement
 * checkboxes exist before tests touch them. fill() enters a valid set of values and ticks the
 * terms box and the first agreement. Tests then change single fields to reach one error at a time.
 * Results are read from TextInputLayout hints and errors, toasts, started activities, and the
 * member record the stub keeps.
 */
package com.brariro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.brariro.android.interactor.SettingsInteractor;
import com.brariro.android.interactor.UserInteractor;
import com.brariro.android.liftgym.R;
import com.brariro.android.stub.ClubApiStub;
import com.brariro.android.ui.activity.LoginActivity;
import com.brariro.android.ui.activity.RegistrationActivity;
import com.brariro.android.ui.activity.TermsAndConditionsActivity;
import com.brariro.android.utils.ViewUtils;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegistrationActivityTest extends TestSupport {

    /**
     * The e-mail doubles as the login in every test, including the taken-login case.
     */
    private static final String LOGIN = "eva@example.com";

    private static RegistrationActivity start() {
        // Settings are stored before the activity is built, so the form is set up from the club's
        // settings.
        new SettingsInteractor(retrofit()).loadSettings().toBlocking().first();
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        // Counting the rows shows the agreements have been added; without this wait,
        // requiredAgreement() could find no row.
        assertTrue(waitFor(() -> ((ViewGroup) activity.findViewById(R.id.gdpr_layout)).getChildCount() == 2));
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static TextInputLayout layout(Activity activity, int id) {
        // Hints and errors sit on the enclosing TextInputLayout rather than on the EditText, so
        // the helper walks up to it.
        return (TextInputLayout) ViewUtils.getParent(activity.findViewById(id), TextInputLayout.class);
    }

    private static CheckBox requiredAgreement(Activity activity) {
        // The first row is the agreement the tests treat as required; its checkbox is the row's
        // first child.
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.gdpr_layout)).getChildAt(0);
        return (CheckBox) row.getChildAt(0);
    }

    private static void fill(Activity activity) {
        type(activity, R.id.name, "Eva");
        type(activity, R.id.surname, "Svobodova");
        type(activity, R.id.email, LOGIN);
        // The first test later replaces this typed date through the picker.
        type(activity, R.id.date_of_birth, "15.01.1990");
        type(activity, R.id.phone, "777123456");
        type(activity, R.id.registration_new_password, "Secret1");
        // The same password is entered twice, so the confirmation check passes.
        type(activity, R.id.registration_new_password_confirm, "Secret1");
        ((CheckBox) activity.findViewById(R.id.registration_terms_and_conditions_agreement_check_box)).setChecked(true);
        // Without this tick, submit stops with the GDPR toast, as the validation test shows.
        requiredAgreement(activity).setChecked(true);
    }

    private static void submit(Activity activity) {
        activity.findViewById(R.id.registration_submit_registration).performClick();
    }

    @Test
    public void newMemberRegistersAndLogsIn() throws Exception {
        RegistrationActivity activity = start();
        // Tapping the terms text starts TermsAndConditionsActivity, which is then built from that
        // started intent.
        activity.findViewById(R.id.registration_terms_and_conditions_agreement_text_view).performClick();
        WebView terms = Robolectric.buildActivity(TermsAndConditionsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get().findViewById(R.id.web_view);
        assertTrue(waitFor(() -> shadowOf(terms).getLastLoadDataWithBaseURL() != null));
        // The web view must load exactly the stub's terms text.
        assertEquals(ClubApiStub.data().get("termsAndConditions").getAsString(), shadowOf(terms).getLastLoadDataWithBaseURL().data);
        fill(activity);
        ((CompoundButton) activity.findViewById(R.id.woman)).setChecked(true);
        activity.findViewById(R.id.date_of_birth).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 4 is May: the field reads 02.05.1991 and the API
        // gets 1991-05-02T00:00:00.
        picker.updateDate(1991, 4, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> "02.05.1991".equals(((EditText) activity.findViewById(R.id.date_of_birth)).getText().toString())));
        // The login field is never typed into, yet it must hold the e-mail.
        assertEquals(LOGIN, ((EditText) activity.findViewById(R.id.registration_login)).getText().toString());
        activity.findViewById(R.id.choose_profile_photo_button).performClick();
        // The pick result returns gif()'s Uri as if it had been chosen in a gallery.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(gif(activity)));
        assertTrue(waitFor(() -> ((ImageView) activity.findViewById(R.id.profile_image)).getDrawable() instanceof GifDrawable));

        submit(activity);
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        // A successful registration leads to LoginActivity and does not log the member straight
        // in.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        JsonArray members = ClubApiStub.data().getAsJsonArray("members");
        // The new member is the last entry in the stub's members.
        JsonObject member = members.get(members.size() - 1).getAsJsonObject();
        // "+420" is stored as the phone code although only the number was typed.
        assertEquals("+420", member.get("phoneCode").getAsString());
        assertEquals("1991-05-02T00:00:00", member.get("birthDate").getAsString());
        // Only the ticked agreement's id is sent, as a one-element list.
        assertEquals("[\"1\"]", member.get("gdprAgreements").toString());
        assertTrue(member.get("woman").getAsBoolean());
        assertTrue(member.has("photo"));
        // Logging in with the new credentials proves the account works and returns the typed name.
        assertEquals("Eva", new UserInteractor(retrofit()).login(LOGIN, "Secret1").toBlocking().first().name);
    }

    @Test
    public void validationMarksRequiredFieldsPhoneFormatAndRequiredAgreement() {
        RegistrationActivity activity = start();
        // Required fields end their hint with " *" and optional ones do not.
        assertTrue(layout(activity, R.id.name).getHint().toString().endsWith(" *"));
        assertTrue(layout(activity, R.id.date_of_birth).getHint().toString().endsWith(" *"));
        // The registration number field stays hidden under the stub's settings.
        assertEquals(View.GONE, activity.findViewById(R.id.registration_number_layout).getVisibility());
        assertFalse(layout(activity, R.id.street).getHint().toString().endsWith(" *"));

        // Submitting the empty form must flag every required field and no optional one; an empty
        // phone is allowed.
        submit(activity);
        for (int id : new int[]{R.id.name, R.id.surname, R.id.email, R.id.date_of_birth, R.id.registration_new_password}) {
            assertNotNull(layout(activity, id).getError());
        }
        for (int id : new int[]{R.id.street, R.id.no, R.id.city, R.id.zip_code, R.id.phone}) {
            assertNull(layout(activity, id).getError());
        }

        fill(activity);
        type(activity, R.id.phone, "12345");
        submit(activity);
        // "12345" has 5 digits, below the 6-14 range named in the error.
        assertTrue(layout(activity, R.id.phone).getError().toString().contains("6-14"));

        // Clearing the phone removes that error, so only the unticked agreement blocks the submit.
        type(activity, R.id.phone, "");
        requiredAgreement(activity).setChecked(false);
        // Resetting first makes the count cover only this submit: exactly one toast.
        ShadowToast.reset();
        submit(activity);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.gdpr_required), ShadowToast.getTextOfLatestToast());
        // No activity starts while the agreement is missing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void takenLoginShowsApiMessage() {
        // Giving the first stub member the same login makes the API refuse the registration.
        ClubApiStub.data().getAsJsonArray("members").get(0).getAsJsonObject().addProperty("login", LOGIN);
        RegistrationActivity activity = start();
        fill(activity);
        submit(activity);
        // The API's message is shown in a toast exactly as it was sent.
        assertTrue(waitFor(() -> "The login is already taken.".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
