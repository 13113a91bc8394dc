// Stand-in for zb_permission's ZbPermission under the name the decompiled caller uses
// (com.unistrong.yang.zb_permission.c_2): a(..) = onRequestPermissionsResult(..). The library
// hands the answer to the activity's methods marked for that request code as success or failure
// handlers; the app marks none, so there is no one to hand it to.
package com.unistrong.yang.zb_permission;

import android.app.Activity;

public final class c_2 {
    private c_2() {
    }

    public static void a(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
