package com.dormelin.stepmoney.update;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dormelin.stepforward.R;

import org.greenrobot.eventbus.EventBus;

/** Tells of a new version; posts UpdateCompleteEvent when it closes. */
public class AppUpdateDialog extends DialogFragment {

    public static AppUpdateDialog newInstance() {
        return new AppUpdateDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.message_with_button, container, false);
        ((TextView) view.findViewById(R.id.message)).setText("发现新版本");
        Button button = view.findViewById(R.id.message_button);
        button.setText("知道了");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        EventBus.getDefault().post(new UpdateCompleteEvent());
    }
}
