/*
 * Checks one runtime permission for an Activity. If it is already granted the callback runs;
 * otherwise the code either shows a dialog whose positive button opens this app's settings page or
 * asks the system to request the permission. The result of a system request arrives in the
 * Activity's onRequestPermissionsResult under requestCode, not through Callback.
 */
package com.vallator.dvr.gomoto.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.vallator.dvr.gomoto.R;

public class PermissionRequester {
    private Activity activity;
    private String permission;
    private int requestCode;

    /**
     * Invoked only on the already-granted path of checkAndRequest.
     */
    public interface Callback {
        void onGranted();
    }

    public PermissionRequester(Activity activity, String permission, int requestCode) {
        this.activity = activity;
        this.permission = permission;
        this.requestCode = requestCode;
    }

    public void checkAndRequest(Callback callback) {
        if (androidx.core.content.ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            // The rationale check is true after the user has denied once without choosing not to
            // be asked again; in that case the user is sent to settings instead of a new system
            // prompt.
            if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(activity)
                        .setMessage("")
                        .setPositiveButton("", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // The package: URI opens the settings page of this particular app.
                                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                                activity.startActivity(intent);
                            }
                        }
                        )
                        .setNegativeButton(activity.getString(R.string.cancel), null)
                        .create();
                dialog.show();
            } else {
                // The result comes back asynchronously to the Activity, so callback is not called
                // here.
                androidx.core.app.ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
            }
        } else {
            // A null callback is allowed and simply skipped.
            if (callback != null) {
                callback.onGranted();
            }

        }
    }
}
