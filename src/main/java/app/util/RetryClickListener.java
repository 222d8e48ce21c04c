/*
 * Retry button of the permission explanation dialog: it repeats the permission request and dial
 * for the number held by the DialPermissionListener, then closes the dialog.
 */
package app.util;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final DialPermissionListener outer;

    RetryClickListener(DialPermissionListener p) {
        this.outer = p;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PhoneCallUtils.requestPermissionThenDial(outer.context, outer.phone);
        dialog.dismiss();
    }
}
