/*
 * Click listener that opens a chooser for sharing plain text, with the app name as subject and a
 * store link as body.
 */
package com.velrivel.piratesship_flag_free;

import android.content.Intent;
import android.view.View;

final class ShareListener implements View.OnClickListener {

    private Settings settings;

    ShareListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View view) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, settings.getText(R.string.app_name));
        // The body is the sharetext string, a colon and a store details link built from this app's
        // package name.
        shareIntent.putExtra(Intent.EXTRA_TEXT, settings.getText(R.string.sharetext) + ": https://market.android.com/details?id=" + settings.getPackageName());
        settings.startActivity(Intent.createChooser(shareIntent, settings.getText(R.string.sharetitle)));
    }
}
