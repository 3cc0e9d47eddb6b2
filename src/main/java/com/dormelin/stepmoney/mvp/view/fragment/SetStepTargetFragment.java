/*
 * Builds a dialog listing the configured target step counts as centered rows, highlighting the one
 * passed in as the current target. Tapping a row sends an UpdateRequest with that step for the
 * current user. On code "200" the returned user replaces the stored one, an EventChangeStepTarget
 * with the step is posted, and the dialog closes. Other codes and errors leave it open, so another
 * row can be tried.
 */
package com.dormelin.stepmoney.mvp.view.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormelin.stepforward.display.DensityUtils;
import com.dormelin.stepforward.R;
import com.dormelin.stepforward.api.ConfigManager;
import com.dormelin.stepforward.api.UserManager;
import com.dormelin.stepmoney.bean.event.EventChangeStepTarget;
import com.dormelin.stepmoney.bean.request.UpdateRequest;
import com.dormelin.stepmoney.bean.response.ConfigResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists the configured target steps; choosing one saves it as the user's target.
 */
public class SetStepTargetFragment extends DialogFragment {

    /**
     * The current target travels in the arguments bundle, so it is still there when the fragment
     * is recreated.
     */
    static SetStepTargetFragment newInstance(int target) {
        Bundle args = new Bundle();
        args.putInt("target", target);
        SetStepTargetFragment fragment = new SetStepTargetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_step_target, container, false);
        LinearLayout list = view.findViewById(R.id.target_list);
        int current = getArguments().getInt("target");
        // 12 dp of vertical padding per row, converted to pixels once for the whole loop.
        int pad = DensityUtils.dp2px(12f);
        for (ConfigResponse.TargetStepCfgBean.CfgListBeanX c : ConfigManager.getInstance().getTargetStepCfg().getCfgList()) {
            // Each row's listener captures its own final step, so tapping the row showing 5000
            // chooses 5000.
            final int step = c.getStepNum();
            TextView row = new TextView(getContext());
            row.setText(String.valueOf(step));
            row.setGravity(Gravity.CENTER);
            row.setPadding(0, pad, 0, pad);
            // Only the row equal to the current target gets the highlight colour; if none matches,
            // no row is marked.
            if (step == current) {
                row.setTextColor(0xFFFF8F00);
            }
            row.setOnClickListener(v -> choose(step));
            list.addView(row);
        }
        return view;
    }

    private void choose(final int step) {
        UpdateRequest request = new UpdateRequest();
        request.setUserUuid(UserManager.getInstance().getUserInfo().getUserUuid());
        request.setTargetStepNumber(step);
        UserManager.getInstance().updateUser(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    if (r.getCode().equals("200")) {
                        // The stored user is replaced before the event is posted, so listeners
                        // read the new target.
                        UserManager.getInstance().setUserInfo(r.getData());
                        EventBus.getDefault().post(new EventChangeStepTarget(step));
                        dismissAllowingStateLoss();
                    }
                }, e -> { });
    }
}
