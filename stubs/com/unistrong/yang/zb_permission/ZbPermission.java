// Stand-in for zb_permission's ZbPermission (com.unistrong.yang.zb_permission). The library
// hands the answer to the activity's methods marked for that request code as success or failure
// handlers; the app marks none, so there is no one to hand it to.
package com.unistrong.yang.zb_permission;

import android.app.Activity;

public final class ZbPermission {
    private ZbPermission() {
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
