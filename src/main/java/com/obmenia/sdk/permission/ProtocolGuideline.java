/*
 * Shows the shared protocol dialog with the bundled guideline page; its right button dismisses the
 * dialog and then runs onAgree.
 */
package com.obmenia.sdk.permission;

import android.app.Activity;
import android.view.View;

public class ProtocolGuideline {

    public static void show(Activity activity, final Runnable onAgree) {
        final ProtocolDialog dialog = ProtocolDialog.getInstance();
        dialog.setGuideline("file:///android_asset/buer_guideline.html").setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onAgree.run();
            }
        }).show(activity.getFragmentManager(), "ProtocolDialog");
    }
}
