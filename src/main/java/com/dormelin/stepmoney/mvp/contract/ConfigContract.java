package com.dormelin.stepmoney.mvp.contract;

import com.dormelin.stepmoney.bean.response.UserInfo;

/**
 * A view implementing ConfigCallback receives the signed-in user from SessionPresenter.
 */
public interface ConfigContract {

    interface ConfigCallback {
        void queryConfig(UserInfo userInfo);
    }
}
