/*
 * Callback receiving a Bundle when a dialog's positive button is pressed.
 */
package com.bravorix.interfaces;

import android.os.Bundle;

/**
 * ButtonListener clicks
 */
public interface DialogButtonListener {

    void onPositiveClick(Bundle bundle);

}
