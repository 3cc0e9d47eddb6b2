/*
 * Shows a new-version message whose button dismisses the dialog. onDismiss then posts
 * UpdateCompleteEvent, so listeners learn the dialog has closed.
 */
package com.dormelin.stepmoney.update;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormelin.stepmoney.widget.MessageWithButton;

import org.greenrobot.eventbus.EventBus;

/** Tells of a new version; posts UpdateCompleteEvent when it closes. */
public class AppUpdateDialog extends DialogFragment {

    public static AppUpdateDialog newInstance() {
        return new AppUpdateDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return MessageWithButton.inflate(inflater, container, "发现新版本", "知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Posted on every dismissal, including back press or touching outside, not only after the
        // button.
        EventBus.getDefault().post(new UpdateCompleteEvent());
    }
}
