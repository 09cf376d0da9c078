package com.evsazo.lwblibrary.widget.textview.verifyinput;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The SMS code box: reports each change, and the code once all its digits are typed.
 */
public class VerificationCodeInputView extends AppCompatEditText {
    /** Digits of an SMS code. */
    private static final int CODE_LENGTH = 6;
    private OnInputListener listener;

    public VerificationCodeInputView(Context context) {
        this(context, null);
    }

    public VerificationCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener == null) {
                    return;
                }
                if (s.length() == 0) {
                    listener.onInputCleared();
                } else if (s.length() == CODE_LENGTH) {
                    listener.onComplete(s.toString());
                } else {
                    listener.onInput();
                }
            }
        });
    }

    public void setOnInputListener(OnInputListener listener) {
        this.listener = listener;
    }

    public void clearInput() {
        setText("");
    }

    public void showSoftInput() {
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this, 0);
        }
    }

    public interface OnInputListener {
        void onComplete(String code);

        default void onInput() {
        }

        default void onInputCleared() {
        }
    }
}
