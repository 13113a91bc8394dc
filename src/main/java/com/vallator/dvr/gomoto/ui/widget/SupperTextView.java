package com.vallator.dvr.gomoto.ui.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.vallator.dvr.gomoto.R;

/**
 * TextView for the agreement footer that colours the link texts blue.
 */
public class SupperTextView extends TextView {

    public SupperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Colours the first occurrence of each text blue. The spans already on the text, such as the
     * click spans, are kept.
     */
    public void setBuleColorFont(String first, String second) {
        SpannableString text = new SpannableString(getText());
        int color = getResources().getColor(R.color.blue);
        for (String part : new String[]{first, second}) {
            int start = text.toString().indexOf(part);
            if (start >= 0) {
                text.setSpan(new ForegroundColorSpan(color), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(text);
    }
}
