/*
 * Callback with no arguments, run when a button is tapped.
 */
package com.caldatia.funny.caldatia.widget.camera_view.listener;

/**
 * Told of a tap on one of JCameraView's buttons.
 */
public interface ButtonClickListener {
    void onClick();
}
