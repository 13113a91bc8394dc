/*
 * Builds its whole layout in code: a vertical, horizontally centred column holding the title, a
 * ProgressBar and a button labelled with the platform's cancel text. The button and a back-key
 * cancel both lead to the same onClose, while taps outside the dialog are ignored.
 */
package dvr.vallator.com.ait_wifi_lib.View;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shown while the phone joins a dashcam's Wi-Fi: a title, a spinner and a close button. Closing
 * (the button or back) calls Callback.onClose.
 */
public class ConnectingDialog extends Dialog {

    public interface Callback {
        void onClose();
    }

    public ConnectingDialog(Context context, String title, final Callback callback) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Converts 16dp to pixels; at density 2.0 this gives 32 px of padding on each side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        layout.addView(titleView);
        layout.addView(new ProgressBar(context));
        Button close = new Button(context);
        close.setText(android.R.string.cancel);
        // The click only notifies the callback and does not dismiss the dialog, so onClose must
        // call dismiss if the dialog should go away.
        close.setOnClickListener(v -> {
            if (callback != null) {
                callback.onClose();
            }
        });
        layout.addView(close);
        setContentView(layout);
        // Outside taps no longer cancel, but the back key still does, because cancelable stays at
        // its default of true.
        setCanceledOnTouchOutside(false);
        // A null callback is allowed; both close paths check it before calling.
        setOnCancelListener(d -> {
            if (callback != null) {
                callback.onClose();
            }
        });
    }
}
