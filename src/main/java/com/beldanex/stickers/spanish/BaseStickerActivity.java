package com.beldanex.stickers.spanish;

import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

/** The base of the app's screens: an AppCompat activity whose Up button goes back. */
public abstract class BaseStickerActivity extends AppCompatActivity {
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
