package com.brariro.android.ui.utils;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brariro.android.utils.ViewUtils;
import com.google.android.material.textfield.TextInputLayout;
import com.mobsandgeeks.saripaar.ValidationError;

import java.util.List;

/**
 * Shows Saripaar's validation errors to the user.
 */
public class ValidatorHelper {

    /**
     * Puts each error on its field, on the field's TextInputLayout where it has one, or in a toast
     * for a view that is not an EditText; returns whether any error was shown.
     */
    public static boolean showError(Context context, List<ValidationError> errors) {
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(context);
            if (!(view instanceof EditText)) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                continue;
            }
            TextInputLayout layout = (TextInputLayout) ViewUtils.getParent(view, TextInputLayout.class);
            if (layout != null) layout.setError(message);
            else ((EditText) view).setError(message);
        }
        return !errors.isEmpty();
    }
}
