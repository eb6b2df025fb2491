/*
 * Stand-in for the PinView library view (com.dpizarro.pinview), which no registry serves: only the
 * members that the app calls. A 4-digit input that tells its listener once all digits are in.
 */
package com.dpizarro.pinview.library;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A numeric password-style text field capped at four characters, which reports the text with
 * completed always true each time an edit leaves exactly four characters.
 */
public class PinView extends EditText {

    private static final int DIGITS = 4;

    public interface OnCompleteListener {
        void onComplete(boolean completed, String pinResults);
    }

    private OnCompleteListener onCompleteListener;

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(DIGITS)});
        setHint("- - - -");
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == DIGITS && onCompleteListener != null) {
                    onCompleteListener.onComplete(true, s.toString());
                }
            }
        });
    }

    public String getPinResults() {
        return getText().toString();
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }
}
