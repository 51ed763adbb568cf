/*
 * Runs the sign-up screen: it collects login, password, profile fields, the terms checkbox and
 * GDPR agreement checkboxes built at run time, then hands everything to RegistrationPresenter. The
 * fields can be prefilled from a NewUserEntity intent extra, a Google account (One Tap first, the
 * classic sign-in intent as fallback) or Facebook through the presenter. Pressing submit runs the
 * Saripaar validator; on success onValidationSucceeded turns the profile picture into bytes and
 * calls createUser. The presenter then reads the entered values back through the view getters.
 * Camera and gallery launchers are registered in the constructor and the Google launcher in
 * onCreate, and they share currentPhotoPath and profilePhotoWasSet with the submit path.
 */
package com.brariro.android.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.DrawableKt;

import com.bumptech.glide.Glide;
import com.brariro.android.databinding.ActivityRegistrationBinding;
import com.brariro.android.entity.club.GdprAgreementEntity;
import com.brariro.android.entity.club.GdprAgreementsEntity;
import com.brariro.android.entity.users.NewUserEntity;
import com.brariro.android.liftgym.R;
import com.brariro.android.presenter.RegistrationPresenter;
import com.brariro.android.ui.activity.base.BaseActivity;
import com.brariro.android.ui.activity.base.BaseUserProfileActivity;
import com.brariro.android.utils.FileUtils;
import com.brariro.android.utils.ViewUtils;
import com.brariro.android.utils.format.DateFormatter;
import com.brariro.android.view.RegistrationView;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.jakewharton.rxbinding.view.RxView;
import com.mobsandgeeks.saripaar.QuickRule;
import com.mobsandgeeks.saripaar.annotation.Checked;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.parceler.Parcels;

import timber.log.Timber;

public class RegistrationActivity extends BaseUserProfileActivity<RegistrationPresenter, ActivityRegistrationBinding>
        implements RegistrationView {

    /**
     * Injected in initInjector and also stored in the base presenter field, so
     * registrationPresenter and presenter refer to the same object.
     */
    @Inject
    RegistrationPresenter registrationPresenter;

    /**
     * Unwrapped from the intent in initState only while still null, then copied into the form by
     * load through setNewUserEntity.
     */
    NewUserEntity newUserEntity;

    @Checked(messageResId = R.string.registration_terms_and_conditions_error)
    CheckBox termAndConditionsAgreement;

    /**
     * Maps each GDPR agreement id to its checkbox; filled by createAgreementCheckBox and read by
     * getGdprAgreementsAccepted. A repeated id replaces the earlier map entry, but both checkboxes
     * stay on screen.
     */
    Map<String, CheckBox> checkboxValues = new HashMap<>();

    /**
     * The annotated fields below are only bound in initBinding, so validation reads nothing useful
     * before that runs.
     */
    @NotEmpty(messageResId = R.string.all_required_field)
    EditText login;

    @NotEmpty(messageResId = R.string.all_required_field)
    @Password(messageResId = R.string.all_invalid_password)
    EditText password;

    @ConfirmPassword(messageResId = R.string.all_invalid_password_check)
    @NotEmpty(messageResId = R.string.all_required_field)
    EditText confirmPassword;

    /**
     * These Google objects are built in onCreate and used by the click handler in
     * initGoogleButton.
     */
    private GoogleSignInOptions mGSO;
    private GoogleSignInClient googleClient;
    private SignInClient oneTapClient;
    private BeginSignInRequest signInRequest;

    /**
     * Receives the One Tap result; registered in onCreate.
     */
    private ActivityResultLauncher<IntentSenderRequest> googleIntentSender;

    /**
     * Created in initFbButton. onActivityResult passes every result to it, so it must exist before
     * any result arrives.
     */
    private CallbackManager callbackManager;
    /**
     * Both launchers are final and registered in the constructor because the Activity Result API
     * only accepts registration before the activity is started.
     */
    private final ActivityResultLauncher<Intent> cameraLauncher;
    private final ActivityResultLauncher<Intent> galleryLauncher;

    /**
     * Set by openCamera before launching the camera and read back when the camera result arrives.
     */
    private String currentPhotoPath;
    /**
     * Reset on every submit and set by the first required-agreement rule that fails, so one pass
     * reports at most one missing agreement.
     */
    private boolean requiredAgreementErrorToastShown = false;
    /**
     * Set only when a camera or gallery result has been loaded into the image view;
     * onValidationSucceeded uses it to decide whether a photo is sent.
     */
    private boolean profilePhotoWasSet = false;

    public RegistrationActivity() {
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // The camera writes to the file given as EXTRA_OUTPUT, so the image is loaded
                    // from currentPhotoPath and not from the result intent.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        runOnUiThread(() -> {
                            // The views may already be gone when the result is delivered.
                            if (binding == null) return;
                            Glide.with(this).load(currentPhotoPath).into(binding.profileImage);
                            profilePhotoWasSet = true;
                        });
                    }
                });
        galleryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        runOnUiThread(() -> {
                            // A successful result with no data intent loads nothing and leaves
                            // profilePhotoWasSet unchanged.
                            if (result.getData() == null) return;
                            Uri selectedImage = result.getData().getData();
                            if (binding == null) return;
                            Glide.with(this).load(selectedImage).into(binding.profileImage);
                            profilePhotoWasSet = true;
                        });
                    }
                });
    }

    @Override
    protected void initBinding() {
        // The base call runs first so binding exists before the fields below are taken from it.
        super.initBinding();
        // The validator checks these fields, so they must point at the layout widgets before
        // validate() is called.
        this.login = binding.registrationLogin;
        this.password = binding.registrationNewPassword;
        this.confirmPassword = binding.registrationNewPasswordConfirm;
        this.termAndConditionsAgreement = binding.registrationTermsAndConditionsAgreementCheckBox;
    }

    @Override
    protected ActivityRegistrationBinding getViewBinding() {
        return ActivityRegistrationBinding.inflate(getLayoutInflater());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_registration;
    }

    @Override
    protected void initState(@Nullable Bundle state) {
        super.initState(state);
        // Reads a Parceler-wrapped entity from the "newUserEntity" extra; an entity already
        // present is kept.
        if (newUserEntity == null) newUserEntity = Parcels.unwrap(getIntent().getParcelableExtra("newUserEntity"));
    }

    @Override
    public void initInjector() {
        activityComponent.inject(this);
        // Sharing the injected instance with the base class lets the base code and this class talk
        // to the same presenter.
        this.presenter = registrationPresenter;
        registrationPresenter.attachView(RegistrationActivity.this);
    }

    @Override
    public void initViews() {
        super.initViews();
        initOnChange();
        initVisibleFields();
        initActions();
        setTitle(R.string.registration_title);
        // The GDPR heading stays hidden until initGdprAgreements gets a non-empty list.
        binding.gdprMainLabel.setVisibility(View.GONE);

        // The agreements are requested here; initGdprAgreements is the view callback that builds
        // their rows.
        registrationPresenter.getGdprAgreements();
    }

    private void initTermsAndConditions() {
        RxView.clicks(binding.registrationTermsAndConditionsAgreementTextView).subscribe(aVoid -> {
            // Uses the presenter's entity, not the field; when it is null the tap does nothing.
            NewUserEntity newUserEntity = registrationPresenter.getNewUserEntity();
            if (newUserEntity == null) return;
            navigator.navigateToTermsAndConditions(newUserEntity, null, null, 1);
        });
    }

    @Override
    public void initGdprAgreements(GdprAgreementsEntity gdprAgreements) {
        // A null or empty list returns early, so no rows are added and the heading stays hidden.
        if (gdprAgreements == null || gdprAgreements.agreements == null || gdprAgreements.agreements.isEmpty())
            return;
        binding.gdprMainLabel.setVisibility(View.VISIBLE);

        // Each agreement becomes one horizontal row holding a checkbox and an underlined label.
        // Rows are appended, so a second call adds a second set.
        for (GdprAgreementEntity agreement : gdprAgreements.agreements) {
            CheckBox checkBox = createAgreementCheckBox(agreement);
            TextView textView = createAgreementTextViewForCheckBox(agreement);
            LinearLayout layout = createLayoutForAgreement(checkBox, textView);
            binding.gdprLayout.addView(layout);
        }
    }

    private CheckBox createAgreementCheckBox(GdprAgreementEntity agreement) {
        CheckBox checkBox = new CheckBox(this);
        checkBox.setTextColor(ContextCompat.getColor(this, R.color.colorText));
        checkBox.setChecked(false);
        checkBox.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorRegistrationText)));

        // Registered before the optional check, so optional agreements are also reported when
        // ticked.
        checkboxValues.put(agreement.id, checkBox);
        // Only agreements with optional false get a validation rule.
        if (!agreement.optional) {
            validator.put(checkBox, new QuickRule<CheckBox>() {
                @Override
                public String getMessage(Context context) {
                    return getString(R.string.gdpr_required);
                }

                @Override
                public boolean isValid(CheckBox checkBox) {
                    // Only the first unchecked required agreement fails, so a single error is shown
                    if (!requiredAgreementErrorToastShown && !checkBox.isChecked()) {
                        // Example: required agreements A and B are both unchecked. Whichever rule
                        // the validator runs first sets the flag and fails, and the other then
                        // passes, so only one GDPR error is shown. The flag is cleared again only
                        // by the submit handler.
                        requiredAgreementErrorToastShown = true;
                        return false;
                    }
                    return true;
                }
            });
        }

        // Converts dp to pixels for the device density; for example 8dp at density 2.0 is 16px,
        // and the int cast drops any fraction.
        int topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        int bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.setMargins(0, topMargin, 0, bottomMargin);
        checkBox.setLayoutParams(layoutParams);
        return checkBox;
    }

    private TextView createAgreementTextViewForCheckBox(GdprAgreementEntity agreement) {
        TextView textView = new TextView(this);

        // Required agreements get a "* " prefix, and the whole label including the prefix is
        // underlined.
        SpannableString agreementSpannedString = new SpannableString((agreement.optional ? "" : "* ") + agreement.name);
        agreementSpannedString.setSpan(new UnderlineSpan(), 0, agreementSpannedString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(agreementSpannedString);

        int sideMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        int topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        int bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.setMargins(sideMargin, topMargin, sideMargin, bottomMargin);
        textView.setLayoutParams(layoutParams);

        // Every agreement label opens the same GDPR screen with the presenter's entity; the tapped
        // agreement itself is not passed.
        RxView.clicks(textView).subscribe(aVoid -> {
            NewUserEntity newUserEntity = registrationPresenter.getNewUserEntity();
            if (newUserEntity == null) return;
            navigator.navigateToGDPR(newUserEntity, 1);
        });

        return textView;
    }

    private LinearLayout createLayoutForAgreement(CheckBox checkBox, TextView textView) {
        LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        layout.setLayoutParams(params);
        // Horizontal, so each checkbox sits to the left of its label.
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(checkBox);
        layout.addView(textView);

        return layout;
    }

    private void initRegistrationButton() {
        RxView.clicks(binding.registrationSubmitRegistration).subscribe(aVoid -> {
            // Clearing the flag first lets each submit report a missing required agreement again.
            requiredAgreementErrorToastShown = false;
            // When every rule passes, Saripaar calls onValidationSucceeded, which creates the
            // user.
            validator.validate();
        });
    }

    private void initFbButton() {
        // Logging out first means the Facebook button starts from no active session.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().logOut();

        RxView.clicks(binding.fbButton).subscribe(aVoid -> registrationPresenter.loadDataFromFacebook());
    }

    @SuppressLint("RxSubscribe")
    private void initGoogleButton() {
        // The Google button shows only its icon.
        binding.googleButton.setSize(SignInButton.SIZE_ICON_ONLY);

        RxView.clicks(binding.googleButton).subscribe(aVoid -> {
            // One Tap sign-in first, the classic Google sign-in intent as fallback
            oneTapClient.beginSignIn(signInRequest)
                    .addOnSuccessListener(this, beginSignInResult -> {
                        // Wraps the One Tap pending intent so googleIntentSender can launch it;
                        // its result is handled in onCreate's callback.
                        IntentSenderRequest intentSenderRequest = new IntentSenderRequest.Builder(beginSignInResult.getPendingIntent().getIntentSender()).build();
                        googleIntentSender.launch(intentSenderRequest);
                    })
                    .addOnFailureListener(this, e -> {
                        Timber.e(e, "Google sign in failed!");
                        // The classic sign-in intent goes through startActivityForResult, and
                        // onActivityResult matches the same request code.
                        Intent signInIntent = googleClient.getSignInIntent();
                        startActivityForResult(signInIntent, 15346578);
                    });
        });
    }

    private void initOnChange() {
        // The three credential fields are handed to the shared ViewUtils change handling.
        ViewUtils.initOnChange(this, binding.registrationLogin, binding.registrationNewPassword, binding.registrationNewPasswordConfirm);
    }

    private void initChooseProfilePhotoButton() {
        RxView.clicks(binding.chooseProfilePhotoButton).subscribe(aVoid -> presenter.handleChooseProfilePhotoButton());
    }

    private void initTakeProfilePhotoButton() {
        RxView.clicks(binding.takeProfilePhotoButton).subscribe(aVoid -> presenter.handleTakeProfilePhotoButton(this));
    }

    private void initCopyEmailToLoginListener() {
        // Login cannot be typed in; it mirrors the email field through the watcher below.
        binding.registrationLogin.setEnabled(false);
        binding.userProfileLayout.email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (binding == null) return;
                // Every change to the email, whether typed or filled by Google or Facebook data,
                // overwrites the login text.
                binding.registrationLogin.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void load() {
        super.load();
        // Prefill happens after the base load and reuses the entity read in initState.
        setNewUserEntity(newUserEntity);
    }

    private void setNewUserEntity(NewUserEntity newUserEntity) {
        // Without an entity the form keeps its current contents.
        if (newUserEntity == null) return;
        binding.userProfileLayout.name.setText(newUserEntity.name);
        binding.userProfileLayout.surname.setText(newUserEntity.surname);
        // The birth date is formatted only when present; otherwise the field keeps its current
        // text.
        if (newUserEntity.birthDate != null)
            binding.userProfileLayout.dateOfBirth.setText(DateFormatter.format(newUserEntity.birthDate));
        binding.userProfileLayout.email.setText(newUserEntity.email);
        binding.userProfileLayout.street.setText(newUserEntity.streetName);
        binding.userProfileLayout.no.setText(newUserEntity.houseNumber);
        binding.userProfileLayout.city.setText(newUserEntity.city);
        binding.userProfileLayout.zipCode.setText(newUserEntity.zipCode);
        binding.userProfileLayout.phone.setText(newUserEntity.phone);

        // Assumes the spinner adapter is an ArrayAdapter. getPosition returns -1 for a missing
        // code, and the first entry is selected instead, e.g. an unknown code selects position 0.
        ArrayAdapter phoneCodeAdapter = (ArrayAdapter) binding.userProfileLayout.phoneCode.getAdapter();
        int phoneCodePosition = phoneCodeAdapter.getPosition(newUserEntity.phoneCode);
        binding.userProfileLayout.phoneCode.setSelection(phoneCodePosition == -1 ? 0 : phoneCodePosition);

        ArrayAdapter countryAdapter = (ArrayAdapter) binding.userProfileLayout.country.getAdapter();
        int countryPosition = countryAdapter.getPosition(newUserEntity.country);
        binding.userProfileLayout.country.setSelection(countryPosition != -1 ? countryPosition : 0);

        // A null value leaves both gender buttons as they are; otherwise exactly one is checked.
        if (newUserEntity.woman != null) {
            binding.userProfileLayout.woman.setChecked(newUserEntity.woman);
            binding.userProfileLayout.man.setChecked(!newUserEntity.woman);
        }
        binding.registrationTermsAndConditionsAgreementCheckBox.setChecked(newUserEntity.termsAccepted);
        // If the email watcher is already attached, setting the email above copied it into login;
        // this line then replaces that with the stored login.
        binding.registrationLogin.setText(newUserEntity.login);
        binding.registrationNewPassword.setText(newUserEntity.password);
        binding.registrationNewPasswordConfirm.setText(newUserEntity.passwordAgain);
        binding.userProfileLayout.registrationNumber.setText(newUserEntity.registrationNumber);
    }

    @Override
    public void highlightObligatoryElements() {
        super.highlightObligatoryElements();
        // The registration number comes from the base class and is only marked when the presenter
        // reports it as obligatory.
        if (presenter.isObligatoryRegistrationNumberEnabled())
            highlightObligatoryEditTextElement(registrationNumber);

        highlightObligatoryEditTextElement(binding.registrationNewPassword);
        highlightObligatoryEditTextElement(binding.registrationNewPasswordConfirm);

        // An obligatory photo is shown by appending " *" to its label.
        if (presenter.isObligatoryProfilePhotoEnabled())
            binding.profileImageLabel.setText(getString(R.string.registration_profile_photo_label) + " *");
    }

    @Override
    public void initActions() {
        super.initActions();
        initTermsAndConditions();
        initRegistrationButton();
        initFbButton();
        initGoogleButton();
        initChooseProfilePhotoButton();
        initTakeProfilePhotoButton();
        initCopyEmailToLoginListener();

        // Submit and the terms link are enabled only while the progress state is IDLE, which
        // blocks repeated submits during a request.
        onProgressStateChanged().subscribe(state -> {
            boolean enabled = state.equals(BaseActivity.States.IDLE);
            if (binding != null) {
                binding.registrationTermsAndConditionsAgreementTextView.setEnabled(enabled);
                binding.registrationSubmitRegistration.setEnabled(enabled);
            }
        });
    }

    @SuppressLint("RxLeakedSubscription")
    private void initVisibleFields() {
        // Each profile field group is shown or hidden by its own presenter flag; country and phone
        // also hide their labels and the phone code spinner.
        binding.userProfileLayout.registrationNumberLayout.setVisibility(registrationPresenter.isRegistrationNumberVisible() ? View.VISIBLE : View.GONE);
        binding.userProfileLayout.nameLayout.setVisibility(registrationPresenter.isNameVisible() ? View.VISIBLE : View.GONE);
        binding.userProfileLayout.streetLayout.setVisibility(registrationPresenter.isStreetVisible() ? View.VISIBLE : View.GONE);
        binding.userProfileLayout.noLayout.setVisibility(registrationPresenter.isNoVisible() ? View.VISIBLE : View.GONE);
        binding.userProfileLayout.cityLayout.setVisibility(registrationPresenter.isCityVisible() ? View.VISIBLE : View.GONE);
        binding.userProfileLayout.zipLayout.setVisibility(registrationPresenter.isZipVisible() ? View.VISIBLE : View.GONE);
        binding.userProfileLayout.country.setVisibility(registrationPresenter.isCountryVisible() ? View.VISIBLE : View.GONE);
        binding.userProfileLayout.countryLabel.setVisibility(registrationPresenter.isCountryVisible() ? View.VISIBLE : View.GONE);
        binding.userProfileLayout.phoneLayout.setVisibility(registrationPresenter.isPhoneVisible() ? View.VISIBLE : View.GONE);
        binding.userProfileLayout.phoneCode.setVisibility(registrationPresenter.isPhoneVisible() ? View.VISIBLE : View.GONE);
        binding.userProfileLayout.phoneCodeLabel.setVisibility(registrationPresenter.isPhoneVisible() ? View.VISIBLE : View.GONE);
        binding.userProfileLayout.birthDayLayout.setVisibility(registrationPresenter.isBirthDayVisible() ? View.VISIBLE : View.GONE);

        // All photo widgets share one visibility so they are never partly shown.
        int profilePhotoVisibility = registrationPresenter.isProfilePhotoVisible() ? View.VISIBLE : View.GONE;
        binding.profileImage.setVisibility(profilePhotoVisibility);
        binding.profileImageLabel.setVisibility(profilePhotoVisibility);
        binding.chooseProfilePhotoButton.setVisibility(profilePhotoVisibility);
        binding.takeProfilePhotoButton.setVisibility(profilePhotoVisibility);
        binding.profileImageDivider.setVisibility(profilePhotoVisibility);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // For request code 236 the camera opens only when the first permission was granted; a
        // denial does nothing here.
        if (requestCode == 236) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            }
        }
    }

    @Override
    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    @Override
    public LoginButton getFbLoginButton() {
        // Returns null once the views are gone.
        return binding != null ? binding.fbButton : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The classic client asks for the email and serves as the fallback when One Tap fails.
        mGSO = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        googleClient = GoogleSignIn.getClient(this, mGSO);
        oneTapClient = Identity.getSignInClient(this);
        // The One Tap request asks for a Google ID token for the server client id, offering all
        // accounts on the device, not only ones already used with this app.
        signInRequest = BeginSignInRequest.builder()
                .setGoogleIdTokenRequestOptions(BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                        .setSupported(true)
                        .setServerClientId(getString(R.string.google_web_client_id))
                        .setFilterByAuthorizedAccounts(false)
                        .build())
                .build();

        // Registered in onCreate, which is still before the activity starts, so registration is
        // allowed.
        googleIntentSender = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        try {
                            SignInCredential credential = oneTapClient.getSignInCredentialFromIntent(result.getData());
                            // Without an ID token the result is ignored. With one, name goes
                            // through setName, so a hidden name field stays empty; surname and
                            // email are filled, and the email also becomes the login.
                            if (credential.getGoogleIdToken() != null) {
                                setName(credential.getGivenName());
                                if (binding != null) {
                                    binding.userProfileLayout.surname.setText(credential.getFamilyName());
                                    binding.userProfileLayout.email.setText(credential.getId());
                                }
                                // Hides the load-data buttons once account data has been applied.
                                setLoadDataVisibility(false);
                            }

                        } catch (ApiException e) {
                            // A credential that cannot be read shows a long message and changes no
                            // fields.
                            showLongMessage("Nepodařilo se získat údaje z Google účtu!");
                        }
                    }
                });
    }

    @Override
    public void openCamera() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // When no app can handle image capture, nothing happens and currentPhotoPath keeps its
            // old value.
            if (intent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = FileUtils.createImageFileForCamera(this);
                // Continue only if the File was successfully created
                currentPhotoPath = photoFile.getAbsolutePath();
                // A FileProvider content URI lets the camera app write into this app's file.
                Uri photoUri = FileProvider.getUriForFile(this,
                        "cz.inspire.fileprovider.com.brariro.android.liftgym", photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                cameraLauncher.launch(intent);
            }
        } catch (IOException ex) {
            // Error occurred while creating the File
            Timber.e(ex, "Could not open camera!");
        }
    }

    @Override
    public void openGallery() {
        // Picks from external images; the gallery callback loads the returned URI.
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryLauncher.launch(pickPhoto);
    }

    @SuppressLint("RxSubscribe")
    @Override
    public void showDatePicker() {
        // The picker starts at today's date and passes the chosen date to the presenter.
        navigator.showDatePickerDialog(new Date())
                .getDate().subscribe(cal -> presenter.handleBirthDateUpdate(cal));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Facebook callback manager first, whatever its request code.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        // Only the classic Google sign-in started by initGoogleButton's fallback uses this request
        // code.
        if (requestCode == 15346578) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws on a failed sign-in; its returned account is not used, and the
                // data is read again through getLastSignedInAccount.
                task.getResult(ApiException.class);
            } catch (ApiException e) {
                showLongMessage("Nepodařilo se získat údaje z Google účtu!");
                return;
            }

            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
            if (account != null) {
                setName(account.getGivenName());
                if (binding != null) {
                    binding.userProfileLayout.surname.setText(account.getFamilyName());
                    binding.userProfileLayout.email.setText(account.getEmail());
                }
                setLoadDataVisibility(false);
            }
        }
    }

    @Override
    public void onValidationSucceeded() {
        // Any drawable is drawn into a bitmap, so an animated picture is sent as its shown frame.
        Drawable drawable = binding.profileImage.getDrawable();
        byte[] photo = null;
        // The picture is drawn at its intrinsic size into a bitmap, then turned into bytes.
        if (profilePhotoWasSet)
            photo = FileUtils.bitmapToByteArray(DrawableKt.toBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), null));
        else if (presenter.isObligatoryProfilePhotoEnabled()) {
            showLongMessage(R.string.registration_profile_photo_required_label);
            return;
        }
        // photo stays null when no picture was chosen and none is required.
        registrationPresenter.createUser(photo);
    }

    @Override
    public String getLogin() {
        // These getters return the current widget text each time; nothing is cached.
        return login.getText().toString();
    }

    @Override
    public String getPassword() {
        return this.password.getText().toString();
    }

    @Override
    public String getConfirmPassword() {
        return confirmPassword.getText().toString();
    }

    @Override
    public Boolean getTermsAccepted() {
        // Reflects the checkbox, including a value prefilled from the entity.
        return termAndConditionsAgreement.isChecked();
    }

    @Override
    public List<String> getGdprAgreementsAccepted() {
        // Ids come out in HashMap order, not the order shown on screen; an empty list means
        // nothing was ticked.
        List<String> agreements = new ArrayList<>();
        for (Map.Entry<String, CheckBox> entry : checkboxValues.entrySet()) {
            if (entry.getValue().isChecked())
                agreements.add(entry.getKey());
        }
        return agreements;
    }

    @Override
    public void setLoadDataVisibility(boolean isVisible) {
        if (binding == null) return;
        // GONE, not INVISIBLE, so the hidden layout takes no space.
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        binding.loadDataLayout.setVisibility(visibility);
    }

    @Override
    public void setName(String name) {
        // The name is only filled when the presenter shows the name field.
        if (binding == null || !registrationPresenter.isNameVisible()) return;
        binding.userProfileLayout.name.setText(name);
    }

    @Override
    public void setSurname(String surname) {
        if (binding == null) return;
        binding.userProfileLayout.surname.setText(surname);
    }

    @Override
    public void setEmail(String email) {
        if (binding == null) return;
        binding.userProfileLayout.email.setText(email);
    }

    @Override
    public void navigateToLoginActivity() {
        // Called by the presenter side to move to the login screen.
        navigator.navigateToLogin();
    }
}
