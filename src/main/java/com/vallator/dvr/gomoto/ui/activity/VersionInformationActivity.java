package com.vallator.dvr.gomoto.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.vallator.dvr.gomoto.BaseActivity;

/**
 * 版本信息
 */
public class VersionInformationActivity extends BaseActivity {

    private TextView versionTextView;

    private TextView versionCodeView;

    private TextView versionNameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setupLayout() {

    }
}
