package com.bravorix.activities;

import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the screens whose toolbar (set with setSupportActionBar) may carry menu items: each
 * item tapped is handed to the screen's callMenuItem.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every tapped item reaches callMenuItem first; its own handling is ignored and the
        // superclass still decides the returned value.
        callMenuItem(item);
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called for every toolbar menu item the user taps.
     *
     * @param item : the tapped item
     */
    protected abstract void callMenuItem(MenuItem item);
}
