/*
 * Shows the logged-in customer's QR code and redraws it on a timer, but only after access checks.
 * Depending on those checks, the screen may instead prompt the user to change the main device or
 * to add a profile photo. onResume asks the presenter to show the QR screen, and the showQRScreen
 * callback picks one of three layouts; initViews and the QR layout start the timer, and onStop
 * cancels it so the next start can build a fresh one. A photo from the camera or gallery goes into
 * the profile image and sets profilePhotoWasSet, which keeps onResume from re-checking until the
 * save button sends the drawn bitmap. While the screen is open, the window runs at full brightness
 * and is marked secure; onDestroy restores the saved brightness and lifts the secure flag.
 */
package com.brariro.android.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;

import androidmads.library.qrgenearator.QRGEncoder;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.DrawableKt;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.brariro.android.databinding.ActivityQrBinding;
import com.brariro.android.entity.qraccess.QRAccessResponseEntity;
import com.brariro.android.entity.users.UserEntity;
import com.brariro.android.liftgym.R;
import com.brariro.android.presenter.QRPresenter;
import com.brariro.android.ui.activity.base.BaseActivity;
import com.brariro.android.ui.utils.qr.DataType;
import com.brariro.android.ui.utils.qr.QRUtil;
import com.brariro.android.utils.FileUtils;
import com.brariro.android.utils.ViewUtils;
import com.brariro.android.view.QRView;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * The subscriptions returned by the click and result streams are not kept, which this suppression
 * silences.
 */
@SuppressLint("CheckResult")
public class QrActivity extends BaseActivity<QRPresenter, ActivityQrBinding> implements QRView {

    @Inject
    QRPresenter qrPresenter;

    /**
     * Null whenever no refresh is scheduled; initQRTimer returns early while it is set, so
     * repeated calls never stack timers.
     */
    private Timer timer;
    /**
     * Window brightness saved by setMaxBrightness before forcing full, written back by
     * returnBrightnessLevel in onDestroy.
     */
    private float screenBrightness;

    /**
     * Replaced in initState from the launching intent, where a missing extra also gives true, so
     * the remote profile photo is requested only when the caller passes false.
     */
    public boolean isOffline = true;
    /**
     * True from a camera or gallery pick until the save button is tapped.
     */
    private boolean profilePhotoWasSet = false;
    /**
     * Set by openCamera just before launching, because the camera writes into this file and its
     * result intent is not read for the image.
     */
    private String currentPhotoPath = null;

    /**
     * Registered as a field initializer so it exists before the activity starts, as the Activity
     * Result API requires; cancelled or failed captures leave the screen unchanged.
     */
    private final ActivityResultLauncher<Intent> cameraLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), (result) -> {
                if (result.getResultCode() != RESULT_OK) {
                    return;
                }

                runOnUiThread(() -> {
                    // The view may already be torn down when the result arrives.
                    if (binding == null) {
                        return;
                    }

                    Glide.with(QrActivity.this)
                         .load(currentPhotoPath)
                         .into(binding.profileImage);

                    binding.profileImage.setVisibility(View.VISIBLE);
                    binding.saveProfilePhotoButton.setVisibility(View.VISIBLE);
                    profilePhotoWasSet = true;
                });
            });

    /**
     * The picked image comes back as the Uri in the result intent's data, which may be missing
     * even on RESULT_OK.
     */
    private final ActivityResultLauncher<Intent> galleryLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), (activityResult) -> {
                if (activityResult.getResultCode() != RESULT_OK) {
                    return;
                }

                runOnUiThread(() -> {
                    if (activityResult.getData() == null) {
                        return;
                    }

                    loadImageFromGallery(activityResult.getData()
                                                       .getData());
                });
            });

    @Override
    public void initInjector() {
        // Injection fills qrPresenter first, then the base-class presenter field is pointed at it
        // before the view is attached.
        activityComponent.inject(this);
        presenter = qrPresenter;
        presenter.attachView(this);
    }

    @Override
    public void initViews() {
        // The first code is drawn here, before the access check in onResume has answered.
        initQRTimer();

        if (!isOffline) {
            presenter.loadProfilePhoto();
        }

        presenter.loadCustomerName();
        setTitle(R.string.qr_code_label);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Brightness is saved and forced before anything else.
        setMaxBrightness();
        setScreenshotCapturingEnabled(false);
        initChangeMainDeviceButton();
        initChooseProfilePhotoButton();
        initTakeProfilePhotoButton();
        initSaveProfilePhotoButton();
    }

    /**
     * Allows or blocks screenshots and the app preview in the app switcher.
     *
     * @param enabled whether screen capturing is allowed
     */
    private void setScreenshotCapturingEnabled(boolean enabled) {
        if (enabled) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            // Passing the flag as both value and mask changes only that bit and leaves the other
            // window flags alone.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        returnBrightnessLevel();
        // Without this, the window would keep full brightness and stay blocked from capture.
        setScreenshotCapturingEnabled(true);
    }

    @Override
    protected ActivityQrBinding getViewBinding() {
        return ActivityQrBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only results for request code 235 are handled; the camera opens only if the first
        // permission was granted, so a denial or an empty result array does nothing.
        if (requestCode != 235) {
            return;
        }

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    @Override
    public void setMyProfilePhoto(GlideUrl url) {
        if (binding == null) {
            return;
        }

        // Both placeholder and error use the default profile drawable, so a failed load still
        // shows an image.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.profile_image)
                                                     .error(R.drawable.profile_image);

        Glide.with(this)
             .applyDefaultRequestOptions(options)
             .load(url)
             .signature(new ObjectKey(String.valueOf(System.currentTimeMillis())))
             .into(binding.profileImage);
    }

    /**
     * Displays the QR code and starts a timer that periodically regenerates it.
     */
    private void initQRTimer() {
        // Guard so calls from initViews and showQRAndStartTimer share one timer.
        if (timer != null) {
            return;
        }

        // One side length is captured here and reused for every redraw.
        int squareWidth = ViewUtils.getDimension((WindowManager) getSystemService(Context.WINDOW_SERVICE));
        // The customer id is read once; every refresh encodes this captured value, not a later
        // one.
        final String customerId = ((UserEntity) Hawk.get("logged_user")).customerId;

        // Drawn at once because the timer's first run waits a full period.
        createQR(customerId, squareWidth);

        TimerTask refreshQrTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer's own background thread, which is why createQR posts the
                // bitmap with runOnUiThread.
                createQR(customerId, squareWidth);
            }
        };

        long refreshInMillis = qrPresenter.getQRRefreshTime();
        timer = new Timer("QRTimer");
        // Fixed-delay schedule: with a 30000 ms refresh the code is redrawn at about 30 s, 60 s
        // and so on; a zero or negative period makes Timer throw IllegalArgumentException.
        timer.schedule(refreshQrTask, refreshInMillis, refreshInMillis);
    }

    @Override
    public void onResume() {
        // Skipped while a picked photo is unsaved, so returning from the camera or gallery does not
        // hide the preview.
        if (!profilePhotoWasSet) {
            qrPresenter.showQRScreen();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        // cancel stops future runs, purge drops the cancelled task, and null lets the next
        // initQRTimer call build a new timer.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }

        super.onStop();
    }

    /**
     * Initializes button for changing main device.
     */
    private void initChangeMainDeviceButton() {
        // The presenter decides what a tap does; the activity only forwards it.
        RxView.clicks(binding.changeMainDeviceButton)
              .subscribe((aVoid) -> presenter.handleChangeMainDeviceButton());
    }

    /**
     * Initializes button for choosing profile photo
     */
    private void initChooseProfilePhotoButton() {
        RxView.clicks(binding.chooseProfilePhotoButton)
              .subscribe((aVoid) -> {
                  presenter.handleChooseProfilePhotoButton();
              });
    }

    /**
     * Initializes button for taking profile photo
     */
    private void initTakeProfilePhotoButton() {
        RxView.clicks(binding.takeProfilePhotoButton)
              .subscribe((aVoid) -> {
                  // The activity is passed along, so the presenter can call back into it.
                  presenter.handleTakeProfilePhotoButton(this);
              });
    }

    @Override
    public void openGallery() {
        // Picks from shared external images; the result arrives in galleryLauncher.
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        galleryLauncher.launch(i);
    }

    @Override
    public void openCamera() {
        try {
            Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // With no camera app to handle the intent, it returns silently, before any file is
            // created.
            if (imageCaptureIntent.resolveActivity(getPackageManager()) == null) {
                return;
            }

            // The target file is created before launch so the camera can write the full image into
            // it.
            File photoFile = FileUtils.createImageFileForCamera(QrActivity.this);

            currentPhotoPath = photoFile.getAbsolutePath();

            // A content Uri from FileProvider lets the camera app write into this app's file; the
            // authority must match a provider declared for the app.
            Uri photoUri = FileProvider.getUriForFile(QrActivity.this, "cz.inspire.fileprovider.com.brariro.android.liftgym", photoFile);
            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

            cameraLauncher.launch(imageCaptureIntent);
        } catch (IOException e) {
            // Only file creation throws here; nothing is launched, and currentPhotoPath is left as
            // it was because the assignment is skipped.
            Timber.e(e, "Could not open camera!");
        }
    }

    private void loadImageFromGallery(Uri data) {
        // Callers are already on the UI thread, so this runs straight away.
        runOnUiThread(() -> {
            if (binding == null) {
                return;
            }

            Glide.with(QrActivity.this)
                 .load(data)
                 .into(binding.profileImage);

            binding.profileImage.setVisibility(View.VISIBLE);
            binding.saveProfilePhotoButton.setVisibility(View.VISIBLE);

            profilePhotoWasSet = true;
        });
    }

    /**
     * Save takes whatever is drawn in the profile image, at the drawable's intrinsic size,
     * compresses it to bytes with FileUtils and hands them to the presenter.
     */
    private void initSaveProfilePhotoButton() {
        RxView.clicks(binding.saveProfilePhotoButton)
              .subscribe((aVoid) -> {
                  // Any drawable is drawn into a bitmap, so an animated picture is sent as its shown frame.
                  Drawable photo = binding.profileImage.getDrawable();
                  byte[] img = FileUtils.bitmapToByteArray(DrawableKt.toBitmap(photo, photo.getIntrinsicWidth(), photo.getIntrinsicHeight(), null));
                  // Saved, so returning to the screen checks the access again.
                  profilePhotoWasSet = false;
                  presenter.handleSaveProfilePhotoButton(img);
              });
    }

    /**
     * Checks run in a fixed order: a bad access code wins over the photo rule. For example, a
     * valid code with a required but missing photo shows the photo prompt, and a valid code with a
     * photo present shows the QR.
     */
    @Override
    public void showQRScreen(QRAccessResponseEntity canSeeAndChange, boolean profilePhotoIsRequired) {
        if (!canSeeAndChange.qrAccessCodeIsOk) {
            showChangeTextAndButtonIfCanChange(canSeeAndChange);
            return;
        }

        if (profilePhotoIsRequired && !canSeeAndChange.userHasProfilePhotoSet) {
            showPhotoRequiredComponents();
            return;
        }

        showQRAndStartTimer();
    }

    /**
     * Sets given text to customer name text field.
     *
     * @param customerName Text to set.
     */
    @Override
    public void setCustomerName(String customerName) {
        binding.customerName.setText(customerName);
    }

    /**
     * Show QR
     */
    private void showQRAndStartTimer() {
        if (binding == null) {
            return;
        }

        binding.qrChange.setVisibility(View.GONE);
        binding.chooseProfilePhotoButton.setVisibility(View.GONE);
        binding.saveProfilePhotoButton.setVisibility(View.GONE);
        binding.takeProfilePhotoButton.setVisibility(View.GONE);
        binding.changeMainDeviceButton.setVisibility(View.GONE);
        binding.qrImage.setVisibility(View.VISIBLE);
        binding.customerName.setVisibility(View.VISIBLE);
        binding.profileImage.setVisibility(View.VISIBLE);

        // Starts the refresh only if onStop or nothing before has left it unset; otherwise the
        // running timer continues.
        initQRTimer();
    }

    /**
     * Shows profile photo required components and its texts.
     */
    private void showPhotoRequiredComponents() {
        if (binding == null) {
            return;
        }

        binding.qrImage.setVisibility(View.GONE);
        binding.customerName.setVisibility(View.GONE);
        binding.profileImage.setVisibility(View.GONE);
        binding.changeMainDeviceButton.setVisibility(View.GONE);
        binding.qrChange.setVisibility(View.VISIBLE);
        binding.qrChange.setText(R.string.qr_code_profile_photo_required_label);
        binding.chooseProfilePhotoButton.setVisibility(View.VISIBLE);
        binding.takeProfilePhotoButton.setVisibility(View.VISIBLE);
        // Save stays hidden until a camera or gallery pick reveals it.
        binding.saveProfilePhotoButton.setVisibility(View.GONE);
    }

    /**
     * If user can change their main device, it will change button text and disposes some components.
     *
     * @param canSeeAndChange Entity.
     */
    private void showChangeTextAndButtonIfCanChange(QRAccessResponseEntity canSeeAndChange) {
        if (binding == null) {
            return;
        }

        binding.qrImage.setVisibility(View.GONE);
        binding.customerName.setVisibility(View.GONE);
        binding.profileImage.setVisibility(View.GONE);
        binding.chooseProfilePhotoButton.setVisibility(View.GONE);
        binding.takeProfilePhotoButton.setVisibility(View.GONE);
        binding.saveProfilePhotoButton.setVisibility(View.GONE);
        binding.qrChange.setVisibility(View.VISIBLE);

        // When a change is not allowed now, only the message shows and no button is offered.
        if (!canSeeAndChange.canChangeNow) {
            binding.qrChange.setText(R.string.qr_code_cannot_see_and_change_label);
            binding.changeMainDeviceButton.setVisibility(View.GONE);
            return;
        }

        // An already-set code gets the re-change text; otherwise it gets the first-change text.
        if (canSeeAndChange.qrAccessCodeIsSet) {
            binding.qrChange.setText(R.string.qr_code_rechange_label);
        } else {
            binding.qrChange.setText(R.string.qr_code_change_label);
        }

        binding.changeMainDeviceButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initState(Bundle state) {
        super.initState(state);
        // A missing extra counts as offline.
        isOffline = getIntent().getBooleanExtra("isOffline", true);
    }

    /**
     * Sets the actual brightness level of the screen.
     */
    private void returnBrightnessLevel() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Writes back the value saved before forcing full, which may be the negative
        // system-default value.
        lp.screenBrightness = screenBrightness;
        getWindow().setAttributes(lp);
    }

    /**
     * Sets the maximal level of the screen brightness.
     */
    private void setMaxBrightness() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        screenBrightness = lp.screenBrightness;
        // The saved value may be negative, which means the window follows the system setting.
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        getWindow().setAttributes(lp);
    }

    /**
     * Creates QR code based on user's customer number and placed it into image view.
     *
     * @param customerId customer number
     * @param dimension  size of the image (width and height) where QR code is placed
     */
    private void createQR(String customerId, int dimension) {
        // The payload is the customer id passed through QRUtil.encryptCode, not the raw id.
        String encryptedCustomerNumber = QRUtil.encryptCode(DataType.CUSTOMERID, customerId);

        // The bitmap is built on the calling thread, which is the timer thread for refreshes; only
        // setting it is posted to the UI thread.
        QRGEncoder qrgEncoder = new QRGEncoder(encryptedCustomerNumber, null, "TEXT_TYPE", dimension);
        Bitmap qrcodeImage = qrgEncoder.getBitmap();

        runOnUiThread(() -> {
            // A late timer run after teardown is dropped here.
            if (binding == null) {
                return;
            }
            binding.qrImage.setImageBitmap(qrcodeImage);
        });
    }
}
