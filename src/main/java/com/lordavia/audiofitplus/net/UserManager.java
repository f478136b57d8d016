package com.lordavia.audiofitplus.net;

import android.app.Activity;
import android.content.Context;

import com.lordavia.audiofitplus.utils.ScoreRuleManager;
import com.lordavia.commonapi.CommonApi;
import com.lordavia.commonapi.ApiClient2;
import com.lordavia.commonapi.entiy.ResponseResult;
import com.lordavia.commonapi.entiy.User2;
import com.lordavia.core.AdBaseApplication;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 账号管理: the library's UserManager with the app's questions about the signed-in account (VIP
 * rights, ads, points). The one instance is made by NetManager and is also CommonApi's token
 * provider.
 */
public class UserManager extends com.lordavia.commonapi.UserManager {

    UserManager(ApiClient2 apiService) {
        super(apiService);
    }

    public static UserManager getInstance() {
        return NetManager.getAccountManager();
    }

    /**
     * A signed-in account's points record and the points rules are loaded with it, for the points
     * screen and the unlock dialogs.
     */
    @Override
    protected void onLoginResult(User2 user) {
        super.onLoginResult(user);
        ScoreRuleManager.getInstance().loadScoreAll();
    }

    /**
     * Once a new account is logged in (the server's first login of it, as after registering), the
     * register rule's points are claimed; the login screen finishes at once, so the reward's dialog
     * shows on the screen the user lands on.
     */
    @Override
    protected void onLoginSuccess(Activity activity, User2 user, int loginType) {
        super.onLoginSuccess(activity, user, loginType);
        ScoreRuleManager.getInstance().claimRegisterReward(((AdBaseApplication) activity.getApplication()).getActivityBelow(activity));
    }

    /**
     * 执行积分规则: earns or spends points by rule id (update_score). Code 0 is done, 1201 means
     * too few points.
     */
    public Observable<ResponseResult<String>> applyScoreRule(String ruleId) {
        return updateScore(ruleId);
    }

    /**
     * A VIP account opens every locked function.
     */
    public boolean hasVipAccess() {
        return isVipUser();
    }

    /**
     * A VIP account sees no ads.
     */
    public boolean isAdFree() {
        return isVipUser();
    }

    public boolean isAdDisabled() {
        return isAdFree();
    }

    /**
     * True when signed in. Signed out, the login screen opens and the caller stops here.
     */
    public boolean checkLogin(Context context) {
        if (!isLoggedIn()) {
            CommonApi.getInstance().login(context);
        }
        return isLoggedIn();
    }

    /**
     * 已拥有全部效果器: VIP, or every effect in the account's points record (other_data "effect",
     * rule id to bought) has been bought.
     */
    public boolean hasAllEffects() {
        if (isVipUser()) {
            return true;
        }
        User2 user = getCurrentUser();
        if (user == null || user.getOther_data() == null) {
            return false;
        }
        Object effects = user.getOther_data().get("effect");
        if (!(effects instanceof Map) || ((Map<?, ?>) effects).isEmpty()) {
            return false;
        }
        for (Object bought : ((Map<?, ?>) effects).values()) {
            if (!Boolean.TRUE.equals(bought)) {
                return false;
            }
        }
        return true;
    }
}
