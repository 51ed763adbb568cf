/*
 * Drives QrActivity, the screen that shows a member's QR code, against the stub, with native
 * graphics so the drawn code can be decoded. open() closes any earlier controller before starting
 * a new screen. close() also runs after each test, so the window settings are released. answered()
 * waits until the screen's progress state is IDLE, and assertState() checks the text shown in
 * place of the code. code() reads the bitmap back, decodes it with ZXing and decrypts it with
 * AES-GCM under the app key, giving type, customer id and time. Tests edit the stub's first member
 * (mainDevice, photo) to move between states.
 */
package com.brariro.android;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brariro.android.entity.club.SettingsEntity;
import com.brariro.android.interactor.UserInteractor;
import com.brariro.android.liftgym.R;
import com.brariro.android.stub.ClubApiStub;
import com.brariro.android.ui.activity.QrActivity;
import com.brariro.android.ui.activity.base.BaseActivity;
import com.brariro.android.ui.utils.qr.QRUtil;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.orhanobut.hawk.Hawk;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrActivityTest extends TestSupport {

    /**
     * Holds the open screen so close() can step it down; null means nothing is open.
     */
    private ActivityController<QrActivity> controller;

    @After
    public void close() {
        // Pausing, stopping and destroying in order lets the screen undo its window settings,
        // which the first test checks after closing.
        if (controller != null) controller.pause().stop().destroy();
        controller = null;
    }

    private QrActivity open() {
        // Closing first keeps at most one QrActivity alive when a test opens the screen twice.
        close();
        controller = Robolectric.buildActivity(QrActivity.class, new Intent().putExtra("isOffline", false)).setup();
        return controller.get();
    }

    private static boolean shown(Activity a, int id) {
        // Only VISIBLE counts, so INVISIBLE and GONE both read as hidden.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void assertState(QrActivity a, int text, boolean changeButton) {
        assertTrue(answered(a));
        assertEquals(a.getString(text), ((TextView) a.findViewById(R.id.qr_change)).getText().toString());
        assertEquals(changeButton, shown(a, R.id.change_main_device_button));
        // In every one of these states, the code image itself stays hidden.
        assertEquals(false, shown(a, R.id.qr_image));
    }

    private static JsonObject member() {
        // Tests add properties to this object to change the member that the stub serves.
        return ClubApiStub.data().getAsJsonArray("members").get(0).getAsJsonObject();
    }

    /** Waits for the API's answer. */
    private static boolean answered(QrActivity a) {
        // Takes the first emitted progress state synchronously and compares it with IDLE.
        return waitFor(() -> a.onProgressStateChanged().toBlocking().first() == BaseActivity.States.IDLE);
    }

    /** The QR text decrypted with the app's key: type, customer id, time. */
    private static String[] code(Activity a) {
        // The image must be a BitmapDrawable; any other drawable fails here with a cast error.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.qr_image)).getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            // ZXing turns the ARGB pixels into luminance and binarizes them before reading the
            // code.
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
            // The decoded bytes are a 12-byte nonce followed by the ciphertext and a 16-byte tag;
            // a 40-byte payload gives 28 bytes to doFinal.
            byte[] code = Base64.getDecoder().decode(text);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // GCM checks the tag, so a wrong key or an altered code throws instead of returning
            // garbage.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(QRUtil.KEY.getBytes(UTF_8), "AES"), new GCMParameterSpec(128, code, 0, 12));
            // The plain text is split on semicolons into its parts.
            return new String(cipher.doFinal(code, 12, code.length - 12), UTF_8).split(";");
        } catch (Exception e) {
            // Any decode or decrypt failure fails the test with its cause attached.
            throw new AssertionError(e);
        }
    }

    @Test
    public void memberMovesCodeHereAddsPhotoAndSeesCode() throws Exception {
        login();
        QrActivity a = open();
        WindowManager.LayoutParams window = a.getWindow().getAttributes();
        // FLAG_SECURE and full brightness are set while the screen is open; the end of the test
        // checks that both are reset.
        assertTrue((window.flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertEquals(1f, window.screenBrightness, 0f);
        assertEquals("Jan Novak", ((TextView) a.findViewById(R.id.customer_name)).getText().toString());
        // The starting state offers to move the code here, with the change button visible.
        assertState(a, R.string.qr_code_change_label, true);

        // The click asks the API to make this the main device; assertState waits for the answer.
        a.findViewById(R.id.change_main_device_button).performClick();
        // The seeded club requires a profile photo for the QR code, and the member has none.
        assertState(a, R.string.qr_code_profile_photo_required_label, false);
        a.findViewById(R.id.take_profile_photo_button).performClick();
        // The screen requests the camera permission with request code 235 and the test checks that
        // value as it is.
        assertEquals(235, shadowOf(a).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.CAMERA, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);

        a.findViewById(R.id.choose_profile_photo_button).performClick();
        // Choosing a photo starts ACTION_PICK for a result, which the test feeds back by hand.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        ImageView photo = a.findViewById(R.id.profile_image);
        // gif(a) supplies the Uri of the picked image, and loading it yields a GifDrawable.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(gif(a)));
        assertTrue(waitFor(() -> photo.getDrawable() instanceof GifDrawable));
        assertTrue(shown(a, R.id.save_profile_photo_button));

        a.findViewById(R.id.save_profile_photo_button).performClick();
        // After the save is answered, the code image replaces the change text.
        assertTrue(answered(a) && shown(a, R.id.qr_image) && !shown(a, R.id.qr_change));
        assertTrue(member().has("photo"));
        String[] code = code(a);
        // Only the type and the id are compared, because the third part is a time.
        assertEquals("CUSTOMERID;1001", code[0] + ";" + code[1]);
        // Leaving and coming back checks the access again.
        member().addProperty("mainDevice", "another-device");
        // Cycling through pause, stop, start and resume makes the screen check again and find the
        // other device.
        controller.pause().stop().start().resume();
        assertState(a, R.string.qr_code_rechange_label, true);

        close();
        window = a.getWindow().getAttributes();
        // After destroy, FLAG_SECURE is cleared and brightness is back to no override.
        assertEquals(0, window.flags & WindowManager.LayoutParams.FLAG_SECURE);
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, window.screenBrightness, 0f);
    }

    @Test
    public void otherDeviceStates() {
        login();
        // A second login, as another account, comes before opening; the screen then offers neither
        // the code nor the change button.
        new UserInteractor(retrofit()).login("other", "secret2").toBlocking().first();
        assertState(open(), R.string.qr_code_cannot_see_and_change_label, false);

        // login() returns to the default member's session for the next state.
        login();
        member().addProperty("mainDevice", "another-device");
        assertState(open(), R.string.qr_code_rechange_label, true);
    }

    @Test
    public void codeIsRedrawnWithALaterTime() {
        login();
        // The stored device id matches mainDevice and a photo is present, so the code shows at
        // once.
        Hawk.put("device_id", "this-device");
        member().addProperty("mainDevice", "this-device");
        member().addProperty("photo", "AAAA");
        SettingsEntity settings = Hawk.get("settings");
        // A short refresh interval makes the redraw happen within the wait.
        settings.qrRefreshTime = 200;
        Hawk.put("settings", settings);
        QrActivity a = open();
        assertTrue(answered(a) && shown(a, R.id.qr_image) && !shown(a, R.id.qr_change));
        String[] first = code(a);
        // code(a) is decoded anew on each check, until the time part exceeds the first reading.
        assertTrue(waitFor(() -> Long.parseLong(code(a)[2]) > Long.parseLong(first[2])));
        // The redrawn code still carries the same customer id.
        assertEquals("1001", code(a)[1]);
    }
}
