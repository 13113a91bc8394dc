/*
 * Gives fragments the same title-bar helpers as the activity base, but against views found under
 * the fragment's own root. A subclass calls bindViews with its inflated view first; the helpers
 * then use the stored fields with no enabled flag or null check, so calling them earlier throws.
 * Right-button helpers come in two forms that differ only in how they hide: GONE, which frees the
 * space, or INVISIBLE, which keeps it. It also offers a toast that is skipped when detached and a
 * connectivity check.
 */
package com.vallator.dvr.gomoto;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.vallator.dvr.gomoto.utils.ToastUtils;

import dvr.vallator.com.ait_wifi_lib.util.Logger;

public class BaseFragment extends Fragment {
    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";
    protected TextView titleView;
    protected TextView leftTextView;
    private ImageView rightIconView;
    private ImageView leftIconView;
    protected FrameLayout leftContainer;
    private FrameLayout rightContainer;
    protected TextView rightTextView;

    /**
     * Looks every title-bar view up under root, so root must contain the title-bar ids; any id it
     * lacks leaves that field null.
     */
    protected void bindViews(final View root) {
        leftContainer = root.findViewById(R.id.fr_tv_left);
        leftTextView = root.findViewById(R.id.tv_left);
        leftIconView = root.findViewById(R.id.iv_left);
        titleView = root.findViewById(R.id.tv_title);
        rightContainer = root.findViewById(R.id.fr_tv_right);
        rightTextView = root.findViewById(R.id.tv_right);
        rightIconView = root.findViewById(R.id.iv_right);
    }

    /**
     * Goes through setRightText, so hiding uses INVISIBLE and the right slot keeps its width.
     */
    protected void setRightVisible(boolean visible) {
        setRightText(null, visible, null);
    }

    /**
     * Unlike the activity version, the listener goes on the text view rather than its container,
     * empty text keeps the current text, and hiding uses GONE.
     */
    protected void setRightButton(int rightBackgroundResId, String rightText, boolean visible,
                                  View.OnClickListener listener) {
        if (visible) {
            if (rightBackgroundResId > 0)
                this.rightTextView.setBackgroundResource(rightBackgroundResId);
            if (!TextUtils.isEmpty(rightText))
                rightTextView.setText(rightText);
            if (listener != null)
                rightTextView.setOnClickListener(listener);
            rightTextView.setVisibility(View.VISIBLE);
        } else {
            rightTextView.setVisibility(View.GONE);
        }
    }

    protected void showDefaultLeft() {
        setLeftButton(0, null, true, null);
    }

    /**
     * Same steps as setRightButton except that hiding uses INVISIBLE, so the hidden text still
     * takes its space in the layout.
     */
    protected void setRightButtonInvisible(int rightBackgroundResId, String rightText
            , boolean visible, View.OnClickListener listener) {
        if (visible) {
            if (rightBackgroundResId > 0)
                this.rightTextView.setBackgroundResource(rightBackgroundResId);
            if (!TextUtils.isEmpty(rightText))
                rightTextView.setText(rightText);
            if (listener != null)
                rightTextView.setOnClickListener(listener);
            rightTextView.setVisibility(View.VISIBLE);
        } else {
            rightTextView.setVisibility(View.INVISIBLE);

        }
    }


    protected void setRightText(String rightText, boolean visible, View.OnClickListener listener) {
        setRightButtonInvisible(0, rightText, visible, listener);
    }

    protected void setRightTextGone(String rightText, boolean visible, View.OnClickListener listener) {
        setRightButton(0, rightText, visible, listener);
    }

    protected void setLeftVisible(boolean visible) {
        setLeftButton(0, null, visible, null);
    }

    protected void showToast(String text) {
        // getActivity() is null once the fragment is detached, and the toast is then dropped
        // instead of failing.
        if (getActivity() != null) {
            ToastUtils.showToast(getActivity(), text, Toast.LENGTH_SHORT);
        }
    }

    /**
     * An id of 0 clears the text's background, a positive id sets it, and a negative id leaves it.
     * A null listener keeps the container's current listener, with no finish() fallback here.
     * Hiding makes both text and icon INVISIBLE.
     */
    protected void setLeftButton(int leftBackgroundResId, String leftText, boolean visible, View.OnClickListener listener) {
        if (visible) {
            if (leftBackgroundResId == 0) {
                leftTextView.setBackgroundResource(0);
            } else if (leftBackgroundResId > 0) {
                leftTextView.setBackgroundResource(leftBackgroundResId);
            }

            if (!TextUtils.isEmpty(leftText))
                leftTextView.setText(leftText);
            if (listener != null)
                leftContainer.setOnClickListener(listener);
            leftTextView.setVisibility(View.VISIBLE);
        } else {
            leftTextView.setVisibility(View.INVISIBLE);
            leftIconView.setVisibility(View.INVISIBLE);
        }
    }

    protected void setTitleText(String str) {
        showTitle(str, true);
    }

    protected void showTitle(String title, boolean show) {
        if (show) {
            if (title != null)
                titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * The compound drawables are applied whether or not the title is shown, with 0 meaning no
     * drawable on that side. For example, (title, 0, 0, arrowId, 0, ...) puts one drawable to the
     * right of the text. A null listener leaves any earlier click listener in place.
     */
    protected void setTitleWithDrawables(String title, int left, int top, int right,
                                         int bottom, boolean show, View.OnClickListener listener) {
        if (show) {
            if (title != null)
                titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.INVISIBLE);
        }
        titleView.setCompoundDrawablesWithIntrinsicBounds(left, top
                , right, bottom);


        if (listener != null)
            titleView.setOnClickListener(listener);
    }


    /**
     * Sets the icon as the image view's background rather than its image. Passing visible as false
     * does nothing, so a shown icon stays until the caller changes it.
     */
    protected void showRightIcon(int rightIconResId, boolean visible, View.OnClickListener listener) {
        if (visible) {
            rightTextView.setVisibility(View.GONE);
            rightIconView.setVisibility(View.VISIBLE);
            if (rightIconResId > 0) {
                rightIconView.setBackgroundResource(rightIconResId);
            }
            if (listener != null) {
                rightContainer.setOnClickListener(listener);
            }
            rightContainer.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Same check as in BaseActivity but with a caller-supplied context, since a fragment is not
     * itself a Context; the first CONNECTED network gives true.
     */
    public boolean isNetworkConnected(Context context) {
        ConnectivityManager mgr = (ConnectivityManager) context.getSystemService
                (Context.CONNECTIVITY_SERVICE);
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
}
