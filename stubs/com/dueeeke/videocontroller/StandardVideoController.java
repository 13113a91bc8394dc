// Stand-in for the old DKPlayer StandardVideoController (com.dueeeke.videocontroller), which is not
// served: its served successor under its new package name, xyz.doikki.videocontroller.
package com.dueeeke.videocontroller;

import android.content.Context;

public class StandardVideoController extends xyz.doikki.videocontroller.StandardVideoController {
    public StandardVideoController(Context context) {
        super(context);
    }
}
