/*
 * The library's dialogs.
 */
package com.lannevel.union.sdk.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.drawvideo.PreloadRequest;

/**
 * Holds only static dialog builders and one callback interface.
 */
public final class UnionSDKDialog {

    /**
     * Receives the choice made in the download dialog: onDownload for the positive button,
     * onCancel for the negative one.
     */
    public interface OnDownloadDialogBtnClickListener {
        void onDownload();

        void onCancel();
    }

    /**
     * Builds, without showing, the dialog that asks to confirm the download of the ad's app, with
     * its name and icon.
     */
    public static Dialog showDownloadSureDialog(Context context, final OnDownloadDialogBtnClickListener listener,
                                                PreloadRequest adInfo) {
        // The builder is filled step by step so that the message and icon can be added only when
        // ad info exists.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.download_sure_title)
                .setPositiveButton(R.string.feed_ad_action_download, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is called without a null check, so a null listener throws
                        // NullPointerException when this button is clicked, not when the dialog is
                        // built.
                        listener.onDownload();
                    }
                })
                .setNegativeButton(R.string.download_sure_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                });
        // With null adInfo the dialog has just the title and the two buttons.
        if (adInfo != null) {
            builder.setMessage(adInfo.appName);
            ImageView icon = new ImageView(context);
            // Glide fills the ImageView once the image arrives, so the icon may appear after the
            // dialog is already visible.
            Glide.with(context).load(adInfo.iconUrl).into(icon);
            builder.setView(icon);
        }
        // Callers must call show() themselves. DrawVideoAdImplTest finds this dialog on screen
        // after a title click.
        return builder.create();
    }
}
