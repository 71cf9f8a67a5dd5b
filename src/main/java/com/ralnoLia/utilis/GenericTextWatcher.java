package com.ralnoLia.utilis;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * For a row of one-digit boxes: a digit moves the focus to the next box, a delete to the one before.
 */
public class GenericTextWatcher implements TextWatcher {

    private final EditText current;
    private final EditText[] all;

    public GenericTextWatcher(EditText current, EditText[] all) {
        this.current = current;
        this.all = all;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int index = java.util.Arrays.asList(all).indexOf(current);
        if (s.length() == 1 && index < all.length - 1) {
            all[index + 1].requestFocus();
        } else if (s.length() == 0 && index > 0) {
            all[index - 1].requestFocus();
        }
    }
}
