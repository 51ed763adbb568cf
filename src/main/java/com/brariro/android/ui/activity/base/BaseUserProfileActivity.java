/*
 * Provides the shared user profile form for the registration and profile edit screens. It attaches
 * the form fields from whichever screen binding is in use, fills the phone code and country
 * spinners, and marks required fields. It also hands each field's value to the presenter through
 * getters. Validation runs through a Saripaar Validator built in onCreate, which reads the
 * annotated EditText fields. The presenter's isObligatory flags then decide which failures are
 * kept. Subclasses supply onValidationSucceeded, which also runs when ValidatorHelper.showError
 * returns false for the filtered error list.
 */
package com.brariro.android.ui.activity.base;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.brariro.android.databinding.ActivityMyProfileEditBinding;
import com.brariro.android.databinding.ActivityRegistrationBinding;
import com.brariro.android.databinding.ActivityUserProfileBinding;
import com.brariro.android.liftgym.R;
import com.brariro.android.presenter.base.BaseUserProfilePresenter;
import com.brariro.android.ui.utils.ValidatorHelper;
import com.brariro.android.utils.ViewUtils;
import com.brariro.android.utils.format.DateFormatter;
import com.brariro.android.view.base.BaseUserProfileView;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding.view.RxView;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Pattern;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * T is the presenter that says which fields are obligatory and supplies the spinner data. VB must
 * be an ActivityRegistrationBinding or an ActivityMyProfileEditBinding, because initBinding casts
 * to one of the two.
 */
public abstract class BaseUserProfileActivity<T extends BaseUserProfilePresenter, VB extends ViewBinding>
        extends BaseActivity<T, VB> implements BaseUserProfileView, Validator.ValidationListener {

    /**
     * Nested profile layout taken from the screen binding. It stays null until initBinding runs,
     * which is why the spinner and checkbox getters check it first.
     */
    protected ActivityUserProfileBinding userProfileBinding;

    @NotEmpty(messageResId = R.string.all_required_field)
    protected EditText registrationNumber;

    /**
     * The pattern needs a non-whitespace first and last character, so "Ann" passes while " Ann"
     * and "Ann " fail. A single space fails at once on the leading lookahead.
     */
    @NotEmpty(messageResId = R.string.all_required_field)
    @Pattern(regex = "^(?!\\s).*\\S$(?<!\\s)", messageResId = R.string.cannot_start_end_with_whitespace)
    protected EditText name;

    @NotEmpty(messageResId = R.string.all_required_field)
    @Pattern(regex = "^(?!\\s).*\\S$(?<!\\s)", messageResId = R.string.cannot_start_end_with_whitespace)
    protected EditText surname;

    @NotEmpty(messageResId = R.string.all_required_field)
    protected EditText street;

    @NotEmpty(messageResId = R.string.all_required_field)
    protected EditText no;

    @NotEmpty(messageResId = R.string.all_required_field)
    protected EditText city;

    @NotEmpty(messageResId = R.string.all_required_field)
    protected EditText zipCode;

    /**
     * Accepts an empty value or 6 to 14 digits only. For example, "12345" fails, "123456" passes,
     * and "+4912345" fails on the plus sign.
     */
    @NotEmpty(messageResId = R.string.all_required_field)
    @Pattern(regex = "^$|^\\d{6,14}$", messageResId = R.string.incorrect_phone_number)
    protected EditText phone;

    /**
     * All three rules apply together. The whitespace pattern still rejects a trailing space,
     * because the lower-casing filter in initActions changes only letter case.
     */
    @Email(messageResId = R.string.all_invalid_email)
    @Pattern(regex = "^(?!\\s).*\\S$(?<!\\s)", messageResId = R.string.cannot_start_end_with_whitespace)
    @NotEmpty(messageResId = R.string.all_required_field)
    protected EditText email;

    @NotEmpty(messageResId = R.string.all_required_field)
    protected EditText dateOfBirth;

    /**
     * Reads its rules from the annotated fields above, so those fields must be assigned by
     * initBinding before any validation runs.
     */
    protected Validator validator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is both the object whose fields are scanned and the listener, so results
        // come back to onValidationSucceeded or onValidationFailed in this class.
        this.validator = new Validator(this);
        validator.setValidationListener(this);
    }

    @Override
    protected void initBinding() {
        super.initBinding();

        // Any binding other than the registration one is cast to the edit binding, so a third
        // layout type would throw ClassCastException here.
        if (binding instanceof ActivityRegistrationBinding) {
            userProfileBinding = ((ActivityRegistrationBinding) binding).userProfileLayout;
        } else {
            userProfileBinding = ((ActivityMyProfileEditBinding) binding).userProfile;
        }

        // These assignments give the annotated fields their views; until then validation and the
        // text getters have nothing to read.
        registrationNumber = userProfileBinding.registrationNumber;
        name = userProfileBinding.name;
        surname = userProfileBinding.surname;
        street = userProfileBinding.street;
        no = userProfileBinding.no;
        city = userProfileBinding.city;
        zipCode = userProfileBinding.zipCode;
        phone = userProfileBinding.phone;
        email = userProfileBinding.email;
        dateOfBirth = userProfileBinding.dateOfBirth;
    }

    @Override
    public boolean checkBinding() {
        return binding != null && userProfileBinding != null;
    }

    @Override
    public void initViews() {
        initRegistrationNumberField();
        initPhoneCodes();
        initCountryNames();
        initOnChange();
        highlightObligatoryElements();
    }

    private void initRegistrationNumberField() {
        // The field is hidden, not removed, when the presenter does not require it, and
        // onValidationFailed then drops its errors.
        if (!presenter.isObligatoryRegistrationNumberEnabled()) {
            userProfileBinding.registrationNumberLayout.setVisibility(View.GONE);
        }

        // On the profile edit screen the number stays visible but cannot be changed.
        if (getLayoutId() == R.layout.activity_my_profile_edit) {
            registrationNumber.setEnabled(false);
        }
    }

    private void initPhoneCodes() {
        List<String> phoneCodes = getPhoneCodes();
        ArrayAdapter<String> phoneCodesAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, phoneCodes);
        phoneCodesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        userProfileBinding.phoneCode.setAdapter(phoneCodesAdapter);
    }

    protected List<String> getPhoneCodes() {
        List<String> serverPhoneCodes = presenter.getPhoneCodes();
        // Only null falls back to the bundled resource array; an empty list from the presenter is
        // kept and leaves the spinner empty.
        if (serverPhoneCodes == null) {
            return Arrays.asList(getResources().getStringArray(R.array.all_phone_codes));
        }
        return serverPhoneCodes;
    }

    private void initCountryNames() {
        List<String> stateNames = getCountryNames();
        ArrayAdapter<String> stateNamesAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, stateNames);
        stateNamesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        userProfileBinding.country.setAdapter(stateNamesAdapter);
    }

    protected List<String> getCountryNames() {
        List<String> serverStateNames = presenter.getCountryNames();
        // Same fallback rule as getPhoneCodes: an empty list is used as it is, and only null
        // switches to the resource array.
        if (serverStateNames == null) {
            return Arrays.asList(getResources().getStringArray(R.array.all_state_names));
        }
        return serverStateNames;
    }

    private void initOnChange() {
        ViewUtils.initOnChange(this, registrationNumber, name, surname, street, no, city, zipCode, phone, email, dateOfBirth);
    }

    /**
     * Surname and email are marked in every case, which matches onValidationFailed having no
     * branch that drops their errors. Every other field is marked only when its presenter flag is
     * on.
     */
    public void highlightObligatoryElements() {
        highlightObligatoryEditTextElement(surname);
        highlightObligatoryEditTextElement(email);

        if (presenter.isObligatoryNameEnabled()) {
            highlightObligatoryEditTextElement(name);
        }
        if (presenter.isObligatoryStreetEnabled()) {
            highlightObligatoryEditTextElement(street);
        }
        if (presenter.isObligatoryNoEnabled()) {
            highlightObligatoryEditTextElement(no);
        }
        if (presenter.isObligatoryCityEnabled()) {
            highlightObligatoryEditTextElement(city);
        }
        if (presenter.isObligatoryZipEnabled()) {
            highlightObligatoryEditTextElement(zipCode);
        }
        if (presenter.isObligatoryPhoneEnabled()) {
            highlightObligatoryEditTextElement(phone);
        }
        if (presenter.isObligatoryBirthDayEnabled()) {
            highlightObligatoryEditTextElement(dateOfBirth);
        }
    }

    protected void highlightObligatoryEditTextElement(EditText element) {
        TextInputLayout textInputLayout = (TextInputLayout) ViewUtils.getParent(element, TextInputLayout.class);
        // Appends to the current hint, so a hint of "Email" becomes "Email *"; calling this twice
        // on one field would add a second star. The cast assumes ViewUtils.getParent finds a
        // TextInputLayout ancestor.
        textInputLayout.setHint(textInputLayout.getHint() + " *");
        textInputLayout.setDefaultHintTextColor(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorRequiredItemForm)));
        textInputLayout.setBoxStrokeColor(ContextCompat.getColor(this, R.color.colorRequiredItemForm));
    }

    protected void initActions() {
        // Forces e-mail input to lower case
        email.setFilters(new InputFilter[] {
                new InputFilter.AllCaps() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        return String.valueOf(source).toLowerCase();
                    }
                }
        });
        // Taps on the birth date field go to the presenter, and setDateOfBirth writes its result
        // back as formatted text.
        RxView.clicks(dateOfBirth).subscribe(aVoid -> presenter.handleBirthdayDayClick());
        // The date field accepts taps only while the progress state is IDLE; in any other state it
        // is disabled.
        onProgressStateChanged().subscribe(states -> dateOfBirth.setEnabled(states.equals(States.IDLE)));
    }

    @Override
    public String getRegistrationNumber() {
        return registrationNumber.getText().toString();
    }

    @Override
    public String getName() {
        return name.getText().toString();
    }

    @Override
    public String getSurname() {
        return surname.getText().toString();
    }

    @Override
    public String getStreet() {
        return street.getText().toString();
    }

    @Override
    public String getNo() {
        return no.getText().toString();
    }

    @Override
    public String getCity() {
        return city.getText().toString();
    }

    @Override
    public String getZipCode() {
        return zipCode.getText().toString();
    }

    @Override
    public String getPhoneCode() {
        // Returns null before the binding exists. After that, the cast relies on initPhoneCodes
        // having filled the spinner with a String adapter.
        if (userProfileBinding != null) {
            return (String) userProfileBinding.phoneCode.getSelectedItem();
        }
        return null;
    }

    @Override
    public String getPhone() {
        return phone.getText().toString();
    }

    @Override
    public String getCountry() {
        if (userProfileBinding != null) {
            return (String) userProfileBinding.country.getSelectedItem();
        }
        return null;
    }

    @Override
    public String getEmail() {
        return email.getText().toString();
    }

    @Override
    public void setDateOfBirth(Date dateOfBirth) {
        this.dateOfBirth.setText(DateFormatter.format(dateOfBirth));
    }

    @Override
    public Date getDateOfBirth() throws ParseException {
        // An empty field yields null rather than a parse error. Any non-empty text must match
        // DateFormatter's format, or a ParseException reaches the caller.
        if (dateOfBirth != null && dateOfBirth.length() > 0) {
            return DateFormatter.parse(dateOfBirth.getText().toString());
        } else {
            return null;
        }
    }

    @Override
    public Boolean getManCheck() {
        // Without a binding, neither gender box counts as checked.
        if (userProfileBinding != null) {
            return userProfileBinding.man.isChecked();
        }
        return false;
    }

    @Override
    public Boolean getWomanCheck() {
        if (userProfileBinding != null) {
            return userProfileBinding.woman.isChecked();
        }
        return false;
    }

    @Override
    public abstract void onValidationSucceeded();

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // An explicit Iterator lets errors be removed while walking the list. The same list, now
        // filtered, is then passed to ValidatorHelper below.
        Iterator<ValidationError> errorIterator = errors.iterator();

        while (errorIterator.hasNext()) {
            ValidationError error = errorIterator.next();
            // Errors are matched by view id, so each branch must use the same id as the layout
            // field it guards.
            int id = error.getView().getId();

            if (id == R.id.registration_number) {
                // When the field is optional, its error is dropped whatever rule failed, even for
                // text that was filled in.
                if (!presenter.isObligatoryRegistrationNumberEnabled()) {
                    errorIterator.remove();
                }
            } else if (id == R.id.name) {
                if (!presenter.isObligatoryNameEnabled()) {
                    errorIterator.remove();
                }
            } else if (id == R.id.street) {
                if (!presenter.isObligatoryStreetEnabled()) {
                    errorIterator.remove();
                }
            } else if (id == R.id.no) {
                if (!presenter.isObligatoryNoEnabled()) {
                    errorIterator.remove();
                }
            } else if (id == R.id.city) {
                if (!presenter.isObligatoryCityEnabled()) {
                    errorIterator.remove();
                }
            } else if (id == R.id.zip_code) {
                if (!presenter.isObligatoryZipEnabled()) {
                    errorIterator.remove();
                }
            } else if (id == R.id.phone) {
                // Optional phone: drop every failure except the 6-14 digit format error
                if (!presenter.isObligatoryPhoneEnabled()) {
                    for (Rule failedRule : error.getFailedRules()) {
                        // This relies on the resolved message text. A rule whose message contains
                        // "6-14" keeps the error, so rewording that string resource changes which
                        // phone errors survive.
                        if (failedRule.getMessage(this) != null && !failedRule.getMessage(this).contains("6-14")) {
                            errorIterator.remove();
                            break;
                        }
                    }
                }
            } else if (id == R.id.date_of_birth) {
                if (!presenter.isObligatoryBirthDayEnabled()) {
                    errorIterator.remove();
                }
            }
        }

        // If showError returns false for the filtered list, the form counts as valid and the
        // subclass's success handler runs. For example, this happens when an empty optional street
        // was the only failure and its error was removed above.
        if (!ValidatorHelper.showError(this, errors)) {
            onValidationSucceeded();
        }
    }
}
