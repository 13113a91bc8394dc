// Stand-in for Material's Snackbar (com.google.android.material.snackbar): Debian's aapt (v1) cannot
// compile material's resources (aapt2-only <macro> tags, and constraintlayout attrs it rejects as
// defined twice). Shows the message in a bar at the bottom of the screen's content, then removes it.
package com.google.android.material.snackbar;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class Snackbar {
    public static final int LENGTH_LONG = 0;
    private static final int LONG_DURATION_MS = 2750;
    private final FrameLayout parent;
    private final TextView bar;

    private Snackbar(FrameLayout parent, CharSequence text) {
        this.parent = parent;
        bar = new TextView(parent.getContext());
        bar.setText(text);
        bar.setTextColor(Color.WHITE);
        bar.setBackgroundColor(0xFF323232);
        int padding = Math.round(14 * parent.getResources().getDisplayMetrics().density);
        bar.setPadding(padding, padding, padding, padding);
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        FrameLayout parent = null;
        for (View v = view; v != null; ) {
            if (v instanceof FrameLayout) {
                parent = (FrameLayout) v;
                if (v.getId() == android.R.id.content) break;
            }
            ViewParent next = v.getParent();
            v = next instanceof View ? (View) next : null;
        }
        if (parent == null) throw new IllegalArgumentException("No suitable parent found from the given view.");
        return new Snackbar(parent, text);
    }

    public void show() {
        parent.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        bar.postDelayed(() -> parent.removeView(bar), LONG_DURATION_MS);
    }
}
