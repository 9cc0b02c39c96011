/*
 * An EditText that keeps the caret pinned after the last character, so typing always appends,
 * while range selections are left alone.
 */
package com.dalvetix.lib_widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class LastInputEditText extends AppCompatEditText {

    public LastInputEditText(Context context) {
        super(context);
    }

    public LastInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LastInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // A collapsed selection means a bare caret. For example, with text "abc", a tap between a
        // and b gives (1,1), and the caret is moved to 3. A drag selection such as (0,2) has
        // unequal ends and stays as the user chose.
        if (selStart == selEnd) {
            setSelection(getText().length());
        }
    }
}
