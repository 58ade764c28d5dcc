/*
 * Attached as a TextWatcher, where only afterTextChanged acts. Deleting from the Editable there
 * runs the watchers again, but that second pass finds the text within maxLength and does nothing.
 */
package com.telrilio.videochat.teacher.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.telrilio.videochat.teacher.R;

/**
 * Keeps an EditText within maxLength characters: the excess is cut off, with a tip when showTip is
 * set.
 */
public class MaxEditviewLength implements TextWatcher {

    private final int maxLength;
    private final EditText editText;
    private final Context context;
    private final boolean showTip;

    public MaxEditviewLength(int maxLength, EditText editText, Context context, boolean showTip) {
        this.maxLength = maxLength;
        this.editText = editText;
        this.context = context;
        this.showTip = showTip;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: maxLength 10 and a paste giving 14 characters deletes 10 to 14, leaving 10.
        if (s.length() > maxLength) {
            s.delete(maxLength, s.length());
            // The cursor is clamped to the new end, since a selection past the text length throws.
            editText.setSelection(Math.min(editText.getSelectionEnd(), maxLength));
            if (showTip) {
                // The tip string is formatted with maxLength, e.g. 10.
                Toast.makeText(context, context.getString(R.string.max_length_tip, maxLength), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
