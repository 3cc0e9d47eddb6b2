package com.dormelin.stepmoney.mvp.view.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormelin.stepforward.R;
import com.dormelin.stepforward.prefs.AppPrefs;

/**
 * The new-user reward dialog shown to grade-1 users: a title and a close button. Closing it
 * turns it off (AppPrefs.setNewRewardEnabled(false)).
 */
public class NewRewardFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_new_reward, container, false);
        view.findViewById(R.id.close).setOnClickListener(v -> {
            AppPrefs.setNewRewardEnabled(false);
            dismiss();
        });
        return view;
    }
}
