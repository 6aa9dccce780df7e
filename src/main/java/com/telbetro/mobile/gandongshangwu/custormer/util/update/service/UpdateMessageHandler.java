/*
 * Turns message codes from DownloadIntentService into system-level alert dialogs on the thread of
 * this handler's Looper. Code 1 offers to install, with OK installing and Cancel only closing.
 * Code 2 first clears the download notification and resets the UpdateManager, then reports the
 * failure with a single OK button. Any other code is ignored.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.update.service;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.util.update.DownloadNotifier;
import com.telbetro.mobile.gandongshangwu.custormer.util.update.UpdateManager;

final class UpdateMessageHandler extends Handler {

    UpdateMessageHandler(DownloadIntentService service) {
        this.service = service;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                AlertDialog.Builder builder = new AlertDialog.Builder(service);
                builder.setMessage(R.string.alert_local_install_latest_version);
                builder.setTitle(R.string.prompt_title);
                builder.setPositiveButton(android.R.string.ok,
                        new InstallLatestListener(this));
                builder.setNeutralButton(android.R.string.cancel,
                        new DismissLatestListener(this));
                AlertDialog alert = builder.create();
                // Needed because the builder's context is a Service, which has no window token of
                // its own.
                alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                alert.show();
                break;

            case 2:
                // Cleanup runs before the dialog appears, so the failure state is already reset
                // whatever the user clicks.
                DownloadNotifier.getInstance(service).cancel();
                UpdateManager.getInstance(service).reset();

                AlertDialog.Builder builder2 = new AlertDialog.Builder(service);
                builder2.setMessage(R.string.alert_download_fail_waitfor_retry);
                builder2.setTitle(R.string.prompt_title);
                builder2.setPositiveButton(android.R.string.ok,
                        new DismissFailListener(this));

                AlertDialog alert2 = builder2.create();
                alert2.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                alert2.show();
                break;
        }
    }

    /**
     * Context for the builders, the singleton lookups and the listeners this handler creates.
     */
    final DownloadIntentService service;
}
