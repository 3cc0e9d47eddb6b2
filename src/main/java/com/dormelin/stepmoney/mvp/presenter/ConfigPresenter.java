/*
 * queryConfig runs the config request on the io scheduler and handles the result on the main
 * thread. Only a code of "200" stores the data and posts ConfigChangedEvent, so listeners are
 * never woken by a failed fetch. getRewardConfig reads whatever ConfigManager currently holds.
 */
package com.dormelin.stepmoney.mvp.presenter;

import android.content.Context;

import com.dormelin.stepforward.api.ConfigManager;
import com.dormelin.stepmoney.base.BasePresenter;
import com.dormelin.stepmoney.bean.event.ConfigChangedEvent;
import com.dormelin.stepmoney.bean.request.QueryConfigRequest;
import com.dormelin.stepmoney.bean.response.ConfigResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * Fetches the server config into ConfigManager and posts ConfigChangedEvent when it arrives.
 */
public class ConfigPresenter extends BasePresenter {

    /**
     * The context is not kept.
     */
    public ConfigPresenter(Context context) {
    }

    public void queryConfig(QueryConfigRequest request) {
        ConfigManager.getInstance().queryConfig(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    // A non-200 code, or an error reaching the empty handler, leaves the stored
                    // config unchanged and posts nothing.
                    if (r.getCode().equals("200")) {
                        ConfigManager.getInstance().setConfig(r.getData());
                        EventBus.getDefault().post(new ConfigChangedEvent());
                    }
                }, e -> { });
    }

    public ConfigResponse.StepRewardCfgBean getRewardConfig() {
        return ConfigManager.getInstance().getStepRewardCfg();
    }
}
