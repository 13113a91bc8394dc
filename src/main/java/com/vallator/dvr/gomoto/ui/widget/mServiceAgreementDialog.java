/*
 * Builds a notice from the shared prompt layout: the constructor sets the layout, hides the image,
 * the second text and the no button, shows the title, fills the first text with AgreementDialog's
 * agreement text and makes the remaining button dismiss the dialog.
 */
package com.vallator.dvr.gomoto.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vallator.dvr.gomoto.R;

/**
 * The settings screen's service agreement entry: the user agreement and privacy policy links, as
 * on first start, with a single button that closes the dialog.
 */
public class mServiceAgreementDialog extends Dialog {

    public mServiceAgreementDialog(Activity activity) {
        super(activity, R.style.CustomSelectDialog);
        // setContentView has to come before the findViewById calls below, which would otherwise
        // find no views.
        setContentView(R.layout.dialog_xhf_r1001);
        findViewById(R.id.dialog_xhf_img).setVisibility(View.GONE);
        findViewById(R.id.dialog_xhf_tv2).setVisibility(View.GONE);
        findViewById(R.id.dialog_xhf_no).setVisibility(View.GONE);
        TextView titleText = findViewById(R.id.dialog_xhf_top_title);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(R.string.prompt);
        TextView agreementText = findViewById(R.id.dialog_xhf_tv1);
        agreementText.setText(AgreementDialog.buildAgreementText(activity));
        // The link movement method passes taps on to the click spans in the agreement text;
        // without it the links would not respond.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        Button okButton = findViewById(R.id.dialog_xhf_ok);
        okButton.setText(R.string.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
