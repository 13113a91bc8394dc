package com.vallator.dvr.gomoto.ui.ijk;

import android.view.View;
import android.widget.MediaController;

/**
 * Contract for a playback control overlay, modelled on MediaController and driven through a
 * MediaPlayerControl.
 */
public interface PlayerControllerView {
    void  setEnabled(boolean enabled);
    /**
     * Set the view that acts as the anchor for the control view.
     *
     * @param view The view to which to anchor the controller.
     */
    void setAnchorView(View view);

    /**
     * Sets the media player to be controlled.
     *
     * @param player The media player to be controlled.
     */
    void setMediaPlayer(MediaController.MediaPlayerControl player);

    /**
     * Show the controller on screen.
     */
    void show();

    /**
     * Show the controller on screen.
     *
     * @param timeout The timeout in milliseconds.
     */
    void show(int timeout);

    /**
     * Remove the controller from the screen.
     */
    void hide();

    /**
     * @return {@code true} if the controller is currently visible, {@code false} otherwise.
     */
    boolean isShowing();

    void attachToView(View view);
}
