/*
 * Shows a one-button dialog whose button requests the new-user reward for the current user's uuid
 * under the appname. On code "200" the new total goes to the target fragment if it implements
 * BubbleContract.Callback. Whatever the reply code, the reward dialog is then switched off in
 * AppPrefs and closed. A network error changes nothing, so the dialog stays open for another try.
 */
package com.dormelin.stepmoney.mvp.view.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormelin.stepforward.api.NewUserRewardApi;
import com.dormelin.stepforward.api.UserManager;
import com.dormelin.stepforward.prefs.AppPrefs;
import com.dormelin.stepmoney.bean.request.GetNewRewardRequest;
import com.dormelin.stepmoney.mvp.contract.BubbleContract;
import com.dormelin.stepmoney.widget.MessageWithButton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The new-user reward dialog shown to grade-1 users. Its button takes the reward for the signed-in
 * user, shows the new coin total on the target fragment (the walk tab), and closes; a taken or
 * refused reward turns the dialog off (AppPrefs.setNewRewardEnabled(false)).
 */
public class NewRewardFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return MessageWithButton.inflate(inflater, container, "新人奖励", "领取", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeReward();
            }
        });
    }

    private void takeReward() {
        GetNewRewardRequest request = new GetNewRewardRequest();
        request.setAppname("bubuxq");
        request.setUserUuid(UserManager.getInstance().getUserInfo().getUserUuid());
        new NewUserRewardApi().getNewUserReward(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The target fragment comes from the caller's setTargetFragment; if it is
                    // absent or of another type, the total is simply not shown.
                    if (response.getCode().equals("200") && getTargetFragment() instanceof BubbleContract.Callback) {
                        ((BubbleContract.Callback) getTargetFragment()).onCoinChanged(response.getData().getTotalCoin());
                    }
                    // Runs for failure codes too, so a refused claim also ends the offer.
                    AppPrefs.setNewRewardEnabled(false);
                    // Allowing state loss lets the dialog close even when the reply arrives after
                    // the state was saved.
                    dismissAllowingStateLoss();
                }, error -> { });
    }
}
