/*
 * Shows the authentication screen layout; setupLayout supplies the content view, and the initView
 * and initData hooks do nothing.
 */
package com.vallator.dvr.gomoto.ui.activity;

import android.os.Bundle;

import com.vallator.dvr.gomoto.BaseActivity;
import com.vallator.dvr.gomoto.R;

public class AuthenticationActivity extends BaseActivity{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_authentication);
    }


    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
