/*
 * Shows an alert dialog with one single-line text field and, on OK, passes the trimmed text to the
 * listener given to show().
 */
package com.valdeza.counselor.ui.widget.chat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * Asks for the serial number of the video device to call and hands it to the listener.
 */
public class VideoCallDialog extends DialogFragment {

    /**
     * Set only by the static show(); when it is null, OK just closes the dialog.
     */
    private VideoCallListener listener;

    public static void show(FragmentManager manager, VideoCallListener listener) {
        VideoCallDialog dialog = new VideoCallDialog();
        dialog.listener = listener;
        // The tag lets the fragment be found in the manager afterwards.
        dialog.show(manager, "video_call");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Final so the OK click listener below can read it.
        final EditText snInput = new EditText(getActivity());
        snInput.setHint("设备序列号");
        snInput.setSingleLine();
        return new AlertDialog.Builder(getActivity())
                .setTitle("视频通话")
                .setView(snInput)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed, so input of only spaces counts as empty and nothing is sent;
                        // Cancel never calls the listener.
                        String deviceSn = snInput.getText().toString().trim();
                        if (listener != null && !TextUtils.isEmpty(deviceSn)) {
                            listener.sendVideo(deviceSn);
                        }
                    }
                })
                .create();
    }

    public interface VideoCallListener {
        void sendVideo(String deviceSn);
    }
}
