/*
 * Stand-in for Material Components' com.google.android.material.textfield.TextInputLayout: a
 * vertical LinearLayout holding its input, with an error line it adds below the input when errors
 * are enabled.
 */
package com.google.android.material.textfield;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextInputLayout extends LinearLayout {
    private TextView errorView;

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setErrorEnabled(boolean enabled) {
        if (enabled && errorView == null) {
            errorView = new TextView(getContext());
            errorView.setTextColor(0xFFB00020);
            errorView.setTextSize(12);
            addView(errorView);
        }
        if (errorView != null) {
            if (!enabled) {
                errorView.setText(null);
            }
            errorView.setVisibility(enabled ? VISIBLE : GONE);
        }
    }

    /** A non-null error turns errors on; null clears the text. */
    public void setError(CharSequence error) {
        if (error != null) {
            setErrorEnabled(true);
        }
        if (errorView != null) {
            errorView.setText(error);
        }
    }
}
