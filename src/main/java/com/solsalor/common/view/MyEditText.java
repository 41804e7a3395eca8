/*
 * An edit text that refuses any inserted chunk containing characters from certain emoji and symbol
 * code ranges, and removes spaces and newlines from its content after every change. The filter
 * array is appended to the filters the superclass constructor already installed. onTextChanged
 * rewrites the text whenever a space or newline appears.
 */
package com.solsalor.common.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import com.solsalor.common.utils.CommonUtils;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyEditText extends AppCompatEditText {

    private Context context;

    /**
     * The pattern matches surrogate pairs whose high half is D83C or D83D, plus U+2600–U+27FF. It
     * is run on the whole source, so returning "" drops the entire insertion (pasting "ab"
     * followed by an emoji inserts nothing, not "ab") and shows a toast; returning null accepts
     * the input unchanged.
     */
    private InputFilter emojiFilter = new InputFilter() {
        Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                CommonUtils.showToast("不支持表情符号");
                return "";
            }
            return null;
        }
    };

    private InputFilter symbolFilter = new InputFilter() {
        Pattern symbol = Pattern.compile("/[\u1F60-\u1F64]|[\u2702-\u27B0]|[\u1F68-\u1F6C]|[\u1F30-\u1F70]|[\u2600-\u26FF]/g");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher symbolMatcher = symbol.matcher(source);
            if (symbolMatcher.find()) {
                CommonUtils.showToast("不支持表情符号");
                return "";
            }
            return null;
        }
    };

    /**
     * This must be declared after emojiFilter, because field initializers run in order and an
     * earlier declaration would put null into the array. It is copied into the view's filters
     * during construction, so changing it later has no effect.
     */
    public InputFilter[] filters = {emojiFilter};

    public MyEditText(Context context) {
        super(context);
        this.context = context;
        applyFilters();
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        applyFilters();
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        applyFilters();
    }

    private void applyFilters() {
        // Added to the filters set earlier, such as the one from android:maxLength.
        InputFilter[] earlier = getFilters();
        InputFilter[] all = Arrays.copyOf(earlier, earlier.length + filters.length);
        System.arraycopy(filters, 0, all, earlier.length, filters.length);
        setFilters(all);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The setText call re-enters this method, and the recursion stops because the new text has
        // no space or newline. The cursor stays after the typed text, less what was stripped.
        if (text.toString().contains(" ") || text.toString().contains("\n")) {
            // Counts the typed prefix without spaces or newlines. Example: the text becomes "ab
            // cd" after a space is typed at start=2 with lengthAfter=1; the prefix "ab " shrinks
            // to "ab", so the cursor is set to 2 in "abcd".
            int cursor = text.toString().substring(0, start + lengthAfter).replace(" ", "").replace("\n", "").length();
            setText(text.toString().replace(" ", "").replace("\n", ""));
            setSelection(cursor);
        }
    }
}
