/*
 * Builds the agreement dialog in its constructor: it reuses a generic two-button layout, hides the
 * parts it does not need, and fills the text with two tappable links. The OK handler stores the
 * acceptance flag, then opens DeviceActivity and finishes the hosting activity. Cancel only
 * dismisses and finishes. buildAgreementText and agreementLink are static, so the same linked text
 * can be built without a dialog.
 */
package com.vallator.dvr.gomoto.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.ui.activity.LocalDateWebViewActivity;
import com.vallator.dvr.gomoto.ui.device.DeviceActivity;
import com.vallator.dvr.gomoto.utils.SpUtils;

/**
 * First-start agreement gate shown by SplashActivity. Accepting stores "show_agreement_key" as 1,
 * so later starts skip the dialog, and opens DeviceActivity; declining closes the app. It cannot be
 * cancelled with back.
 */
public class AgreementDialog extends Dialog {

    /**
     * Kept so the button handlers can store the flag, start the next screen and finish this
     * activity.
     */
    private final Activity activity;

    public AgreementDialog(Activity activity) {
        super(activity, R.style.CustomSelectDialog);
        this.activity = activity;
        // The shared layout carries an image, two texts, a title and two buttons. The lines below
        // switch them on or off for this use.
        setContentView(R.layout.dialog_xhf_r1001);
        setCancelable(false);
        // Hides the image and the second text, leaving the title and one message line.
        findViewById(R.id.dialog_xhf_img).setVisibility(View.GONE);
        findViewById(R.id.dialog_xhf_tv2).setVisibility(View.GONE);
        TextView titleText = findViewById(R.id.dialog_xhf_top_title);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(R.string.prompt);
        TextView agreementText = findViewById(R.id.dialog_xhf_tv1);
        agreementText.setText(buildAgreementText(activity));
        // Without a link movement method the ClickableSpans in the text would not receive taps.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());

        Button okButton = findViewById(R.id.dialog_xhf_ok);
        okButton.setText(R.string.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SplashActivity reads the key back with an Integer default of 0.
                SpUtils.put(AgreementDialog.this.activity, "show_agreement_key", 1);
                // Dismisses before starting the next screen and finishing, so the dialog's window
                // is gone before its activity ends.
                dismiss();
                Intent intent = new Intent(AgreementDialog.this.activity, DeviceActivity.class);
                intent.putExtra("titleBarFlag", 2);
                AgreementDialog.this.activity.startActivity(intent);
                // Finishing removes the hosting activity from the back stack, so back from
                // DeviceActivity does not return to it.
                AgreementDialog.this.activity.finish();
            }
        });
        Button cancelButton = findViewById(R.id.dialog_xhf_no);
        cancelButton.setText(R.string.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Decline stores nothing, so the next start shows the dialog again.
                AgreementDialog.this.activity.finish();
            }
        });
    }

    /**
     * The two agreement names as links, joined as in DeviceActivity's footer. Type 0 opens the
     * user agreement and type 1 the privacy policy in LocalDateWebViewActivity.
     */
    static CharSequence buildAgreementText(Context context) {
        // Builds the text in order: link type 0, then the joining text, then link type 1.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(agreementLink(context, context.getString(R.string.dvr_agreement_detail2), 0));
        builder.append(context.getString(R.string.dvr_agreement_detail3));
        builder.append(agreementLink(context, context.getString(R.string.dvr_agreement_detail4), 1));
        return builder;
    }

    private static SpannableString agreementLink(final Context context, final String text, final int type) {
        SpannableString link = new SpannableString(text);
        // The span covers the whole link text, from 0 to its length, so any tap on the name opens
        // the page.
        link.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, LocalDateWebViewActivity.class);
                // The page title drops the corner brackets: "《X》" becomes "X".
                intent.putExtra("title", text.replace("《", "").replace("》", ""));
                // The receiving screen picks the document by this number: 0 for the user
                // agreement, 1 for the privacy policy.
                intent.putExtra("type", type);
                context.startActivity(intent);
            }
        }, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return link;
    }
}
