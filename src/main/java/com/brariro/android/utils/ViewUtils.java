package com.brariro.android.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

/**
 * View helpers shared by the screens.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Side of the square QR image: 70 % of the shorter screen side.
     */
    public static int getDimension(WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return Math.min(metrics.widthPixels, metrics.heightPixels) * 7 / 10;
    }

    /**
     * Clears a field's validation error, on the field and on its TextInputLayout, once its text
     * changes.
     */
    public static void initOnChange(Context context, EditText... fields) {
        for (EditText field : fields) {
            field.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    field.setError(null);
                    TextInputLayout layout = (TextInputLayout) getParent(field, TextInputLayout.class);
                    if (layout != null) {
                        layout.setError(null);
                    }
                }
            });
        }
    }

    /**
     * The nearest ancestor of the view that is an instance of the class, or null.
     */
    public static Object getParent(View view, Class<?> type) {
        ViewParent parent = view.getParent();
        while (parent != null && !type.isInstance(parent)) {
            parent = parent.getParent();
        }
        return parent;
    }
}
