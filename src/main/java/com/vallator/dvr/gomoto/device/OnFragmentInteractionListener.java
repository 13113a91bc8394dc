/*
 * Callback the host activity of both media list fragments must implement.
 */
package com.vallator.dvr.gomoto.device;

import android.net.Uri;

public interface OnFragmentInteractionListener {
    void onFragmentInteraction(Uri uri);
}
