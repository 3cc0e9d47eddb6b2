/*
 * Plays a rewarded video through AdSdk and, in the runnable handed to it, asks the server to
 * double the given gold for the given reason. A success reply (code "200") posts a StepValueEvent
 * carrying the new coin total on the default EventBus. Any other reply, or an error, is dropped.
 */
package com.dormelin.stepmoney.mvp.presenter;

import android.content.Context;

import com.dormelin.stepforward.api.DoubleCoinApi;
import com.dormelin.stepforward.api.UserManager;
import com.dormelin.stepmoney.base.BasePresenter;
import com.dormelin.stepmoney.bean.event.StepValueEvent;
import com.dormelin.stepmoney.bean.request.DoubleCoinRequest;
import com.money.ad.AdSdk;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Doubles a reward after a rewarded video, and posts the new coin total. */
public class VideoPresenter extends BasePresenter {

    public VideoPresenter(Context context) {
    }

    public void doubleReward(final int gold, final String reason) {
        AdSdk.playVideo(new Runnable() {
            @Override
            public void run() {
                // The request is built inside the runnable, so the user uuid is read when the
                // runnable runs, not when doubleReward is called.
                DoubleCoinRequest request = new DoubleCoinRequest();
                request.setAppname("bubuxq");
                request.setUserUuid(UserManager.getInstance().getUserInfo().getUserUuid());
                request.setCoin(gold);
                request.setReason(reason);
                new DoubleCoinApi().fetchDoubleCoin(request)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            if (response.getCode().equals("200")) {
                                EventBus.getDefault().post(new StepValueEvent(response.getData().getCoin()));
                            }
                        }, throwable -> {
                        });
            }
        });
    }
}
