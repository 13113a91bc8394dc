/*
 * Provides the shared base for the app's screens. onCreate hides the support action bar, registers
 * the activity with AppManager, then calls the subclass hooks setupLayout, initView and initData
 * in that order, with the status bar styled between layout and views. Subclasses opt into a custom
 * title bar or a list footer by calling setTitleBarEnabled or setFooterEnabled once their layout
 * is set; the title-bar helpers then act only while titleBarEnabled is true. It also routes
 * permission results for REQUEST_CODE_PERMISSIONS to two overridable callbacks, checks
 * connectivity, and shows a centered message dialog that is dismissed on pause.
 */
package com.vallator.dvr.gomoto;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.vallator.dvr.gomoto.utils.AppManager;
import com.vallator.dvr.gomoto.utils.ToastUtils;

import dvr.vallator.com.ait_wifi_lib.util.Logger;

public abstract class BaseActivity extends AppCompatActivity {
    protected TextView titleView;
    protected TextView leftTextView;
    protected ImageView rightIconView;
    protected ImageView leftIconView;
    protected TextView rightTextView;
    protected FrameLayout rightContainer;
    protected FrameLayout leftContainer;
    protected LinearLayout footerView;
    protected ProgressBar footerProgressBar;
    protected TextView footerTextView;

    AlertDialog messageDialog;

    /**
     * Gate for the title-bar helpers other than setRightBackground; until it is set to true the
     * view fields are null and those helpers do nothing.
     */
    private boolean titleBarEnabled = false;
    private boolean footerEnabled = false;
    private int counter = 0;
    // Set by a subclass before super.onCreate (VideoActivity passes 1).
    private int createMode = 0;

    /**
     * Request code a subclass must use when asking for permissions so that
     * onRequestPermissionsResult forwards the outcome to onPermissionGranted or
     * onPermissionDenied; results for any other code only go to super.
     */
    public static final int REQUEST_CODE_PERMISSIONS = 8;

    protected abstract void setupLayout();

    /**
     * Looks the title-bar views up in the current content view, so it finds nothing if it runs
     * before the layout is set.
     */
    private void initTitleBarViews() {
        if (titleBarEnabled) {
            leftContainer = findViewById(R.id.fr_tv_left);
            rightContainer = findViewById(R.id.fr_tv_right);
            rightIconView = findViewById(R.id.iv_right);
            leftIconView = findViewById(R.id.iv_left);
            leftTextView = findViewById(R.id.tv_left);
            titleView = findViewById(R.id.tv_title);
            rightTextView = findViewById(R.id.tv_right);
        }
    }

    /**
     * Applies ImmersionBar styling, with light status-bar text on the color_1E96D5 background, and
     * hands it the title bar by view id; it relies on the layout being in place, which onCreate
     * ensures by calling setupLayout first.
     */
    private void initImmersionBar(Activity activity) {
        ImmersionBar.with(activity)
                .titleBar(R.id.titileBar)
                .statusBarDarkFont(false)
                .statusBarColor(R.color.color_1E96D5)
                .init();
    }

    /**
     * Inflates a fresh footer with no parent, so it is not placed anywhere here and the subclass
     * must add footerView to its own list or layout; each call with the flag on replaces the
     * previous footer objects.
     */
    private void initFooterViews() {
        if (footerEnabled) {
            footerView = (LinearLayout) View.inflate(BaseActivity.this, R.layout.refresh_footer, null);
            footerView.setGravity(Gravity.CENTER);
            footerTextView = footerView.findViewById(R.id.foot_load_tv);
            footerProgressBar = footerView.findViewById(R.id.foot_load_pro);
        }
    }

    /**
     * When visible, rightText is always applied, so null shows empty text; a background id of 0 or
     * less keeps the current background, and a null listener keeps whatever listener the container
     * already had. Hiding uses INVISIBLE, so the right slot keeps its space.
     */
    protected void setRightButton(int rightBackgroundResId, String rightText, boolean visible, final View.OnClickListener listener) {
        if (titleBarEnabled) {
            if (visible) {
                if (rightBackgroundResId > 0)
                    this.rightTextView.setBackgroundResource(rightBackgroundResId);
                rightTextView.setText(rightText);
                if (listener != null)
                    rightContainer.setOnClickListener(listener);
                rightTextView.setVisibility(View.VISIBLE);
                rightContainer.setVisibility(View.VISIBLE);
            } else {
                rightTextView.setVisibility(View.INVISIBLE);
                rightContainer.setVisibility(View.INVISIBLE);
            }
        }
    }

    protected void setRightText(String rightText) {
        if (titleBarEnabled) {
            rightTextView.setText(rightText);
        }
    }

    /**
     * Goes through setRightTextButton to setRightButton with id 0 and no listener; for false that
     * takes the INVISIBLE branch and leaves the text and listener as they were.
     */
    protected void setRightVisible(boolean visible) {
        setRightTextButton(null, visible, null);
    }

    protected void showLongToast(String text) {
        ToastUtils.showToast(this, text, Toast.LENGTH_LONG);
    }

    protected void showShortToast(String text) {
        ToastUtils.showToast(this, text, Toast.LENGTH_SHORT);
    }

    /**
     * Sets the drawable directly, without the titleBarEnabled check the other helpers use, so the
     * title-bar views must already have been looked up.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void setRightBackground(int rightBackgroundResId) {
        rightTextView.setBackground(getResources().getDrawable(rightBackgroundResId));
    }


    protected void setRightTextColor(int color) {
        if (titleBarEnabled) {
            rightTextView.setTextColor(color);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so AppManager holds the activity for its whole
        // life.
        AppManager.getInstance().addActivity(this);
        // The title bar comes from each layout, so any action bar supplied by the theme is hidden.
        ActionBar bar = this.getSupportActionBar();
        if (bar != null)
            bar.hide();
        // Order matters: setupLayout sets the content view that initImmersionBar and initView look
        // into, and initData runs only once the views exist.
        setupLayout();
        initImmersionBar(this);
        initView();
        initData();

        Log.e("activityInfo",getClass().getSimpleName());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);
    }

    protected void setCreateMode(int mode) {
        createMode = mode;
    }

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissed on every pause so the dialog does not stay attached to a screen the user has
        // left; it is not shown again on resume.
        if (messageDialog != null && messageDialog.isShowing())
            messageDialog.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry of grantResults decides the outcome: for [GRANTED, DENIED]
        // onPermissionGranted runs, while an empty array, as when the request is interrupted,
        // counts as denied.
        switch (requestCode) {
            case REQUEST_CODE_PERMISSIONS:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted();
                } else {
                    onPermissionDenied();
                }
                break;
        }
    }

    /**
     * onPermissionGranted
     * 用户已经同意该权限
     */
    public void onPermissionGranted() {
    }

    /**
     * onPermissionDenied
     * 用户拒绝了该权限
     */
    public void onPermissionDenied() {
    }


    /**
     * Asks ConnectivityManager for every network, logs the state and type name of each one it
     * checks, and returns true at the first CONNECTED entry. A missing manager, a null or empty
     * array, or no connected entry gives false.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager mgr = (ConnectivityManager) this.getSystemService
                (CONNECTIVITY_SERVICE);
        if (mgr == null) {
            return false;
        }
        NetworkInfo[] info = mgr.getAllNetworkInfo();
        if (info != null && (info.length > 0)) {
            for (int i = 0; i < info.length; i++) {
                Logger.d(i + "===状态===" + info[i].getState());
                Logger.d(i + "===类型===" + info[i].getTypeName());

                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null listener makes setLeftButton install a click handler that finishes the activity,
     * which gives the usual back behaviour.
     */
    protected void initLeftButton() {
        setLeftButton(0, null, true, null);
    }

    protected void setTitleText(String title) {
        showTitle(title, true);
    }

    /**
     * The footer is built at once when enabled; turning it off keeps any footer already built.
     */
    protected void setFooterEnabled(boolean enabled) {
        footerEnabled = enabled;
        initFooterViews();
    }

    /**
     * 設置TitileBar是否使用
     *
     * @param enabled
     */
    protected void setTitleBarEnabled(boolean enabled) {
        // Call after the layout is set, because enabling looks up the title-bar views right away;
        // turning it off leaves the found views in place but makes the gated helpers do nothing.
        titleBarEnabled = enabled;
        initTitleBarViews();
    }

    protected void setLeftTextColor(int color) {
        if (titleBarEnabled) {
            leftTextView.setTextColor(color);
        }
    }

    /**
     * Enables first so the views exist, then wires the default back action on the left, sets the
     * title and hides the right slot. For example, setupTitleBar(true, "Files") gives a back
     * button, the title Files and an invisible right slot. With false, every later step is a
     * no-op.
     */
    protected void setupTitleBar(boolean enabled, String title) {
        setTitleBarEnabled(enabled);
        initLeftButton();
        setTitleText(title);
        setRightVisible(false);
    }

    protected void setRightTextButton(String rightButtonText, boolean visible, View.OnClickListener listener) {
        setRightButton(0, rightButtonText, visible, listener);
    }

    /**
     * Maps both null and the empty string to "", so callers can set text without a null check.
     */
    protected String orEmpty(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * Swaps the right text for an icon: the text goes GONE, and the icon and container are shown.
     * An id of 0 keeps the current image, and a null listener keeps the current one. Passing
     * visible as false changes nothing.
     */
    protected void showRightIcon(int rightIconResId, boolean visible, View.OnClickListener listener) {
        if (titleBarEnabled && visible) {
            rightTextView.setVisibility(View.GONE);
            rightIconView.setVisibility(View.VISIBLE);
            if (rightIconResId > 0) {
                rightIconView.setImageResource(rightIconResId);
            }
            if (listener != null) {
                rightContainer.setOnClickListener(listener);
            }
            rightContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When visible, sets the background only for a positive id and the text only when non-empty,
     * and uses finish() as the click action when listener is null. The hidden branch changes only
     * the left icon, leaving text, container and listener as they are.
     */
    protected void setLeftButton(int leftBackgroundResId, String leftText, boolean visible, View.OnClickListener listener) {
        if (titleBarEnabled) {
            if (visible) {
                if (leftBackgroundResId > 0)
                    leftTextView.setBackgroundResource(leftBackgroundResId);
                if (!TextUtils.isEmpty(leftText))
                    leftTextView.setText(leftText);
                if (listener != null) {
                    leftContainer.setOnClickListener(listener);
                } else {
                    leftContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
            } else {
                leftIconView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * A null title keeps the current text while still making the view visible.
     */
    protected void showTitle(String title, boolean show) {
        if (titleBarEnabled) {
            if (show) {
                if (title != null)
                    titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * Shows a message-only dialog with an OK button and stores it in messageDialog so onPause can
     * dismiss it. A null title becomes an empty message, and a null listener becomes a no-op, so
     * OK simply closes the dialog.
     */
    public void showMessageDialog(String title, DialogInterface.OnClickListener okListener) {
        title = (title != null) ? title : "";
        okListener = (okListener != null) ? okListener : new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(title);
        builder.setPositiveButton("OK", okListener);
        messageDialog = builder.show();
        // The message view is looked up only after show(), since an AlertDialog creates its
        // content views when first shown; before that the lookup would return null.
        TextView msgTxt = messageDialog.findViewById(android.R.id.message);
        msgTxt.setGravity(Gravity.CENTER);
    }

}
