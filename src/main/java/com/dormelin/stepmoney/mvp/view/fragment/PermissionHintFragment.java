package com.dormelin.stepmoney.mvp.view.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dormelin.stepforward.R;

/** Says the permissions are needed; its "重试" button calls the retry listener. */
public class PermissionHintFragment extends DialogFragment {

    private View.OnClickListener mRetryListener;

    public static PermissionHintFragment newInstance() {
        return new PermissionHintFragment();
    }

    public void setOnRetryListener(View.OnClickListener listener) {
        mRetryListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.message_with_button, container, false);
        ((TextView) view.findViewById(R.id.message)).setText("需要电话、存储和位置权限才能计步和领取金币，请允许");
        Button retry = view.findViewById(R.id.message_button);
        retry.setText("重试");
        retry.setOnClickListener(mRetryListener);
        return view;
    }
}
