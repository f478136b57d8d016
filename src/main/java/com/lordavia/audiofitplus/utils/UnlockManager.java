/*
 * Decides whether a feature of a given lock type is locked and runs the unlock paths for it. Lock
 * state is stored per type and key in a FuncLockDao made on first use, and VIP access and remote
 * pay switches override it in the check methods. The show dialog methods open a VipUnlockDialog:
 * its ad choice goes through showRewardAd and its points choice calls ScoreRuleManager. Both paths
 * end in saveUnlock, which writes a timed unlock and broadcasts the change. The single instance
 * from getInstance shares the DAO, the progress dialog and the cancelled flag across all requests.
 */
package com.lordavia.audiofitplus.utils;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.lordavia.ad.AdManager;
import com.lordavia.ad.AdStrategyFactory;
import com.lordavia.ad.StrategyAd;
import com.lordavia.ad.strategy.AdStrategy;
import com.lordavia.analyze.AnalyzeDispatcher;
import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.acts.IntegralActivity;
import com.lordavia.audiofitplus.db.FuncLockDao;
import com.lordavia.audiofitplus.entiy.FuncLock;
import com.lordavia.audiofitplus.entiy.SampleList;
import com.lordavia.audiofitplus.net.NetManager;
import com.lordavia.audiofitplus.widget.VipUnlockDialog;
import com.lordavia.common.BroadcastHelper;
import com.lordavia.common.Logger;
import com.lordavia.common.MyApp;
import com.lordavia.common.PayHelper;
import com.lordavia.common.widget.AdProgressDialog;
import com.lordavia.commonapi.entiy.ResponseResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import config.RemoteConfig;

/**
 * This type show vip unlock dialog or reward ad unlock dialog when use lock function.
 * Lock types: 1 fx, 2 sample, 3 vj, 4 record, 5 monitor.
 */
public class UnlockManager {

    /**
     * The Sample type.
     */
    public static final int SAMPLE_TYPE = 2;
    /**
     * Length of a single unlock: 86400000 ms is 24 hours.
     */
    private static final long DEFAULT_UNLOCK_MILLIS = 86400000L;
    /**
     * Length used by unlockAll: 172800000 ms, which is two days.
     */
    private static final long BATCH_UNLOCK_MILLIS = 172800000L;
    public static final long DAY_MILLIS = 86400000L;
    /**
     * Fixed keys for the record lock (type 4) and the monitor lock (type 5), which have one entry
     * each rather than one per item.
     */
    private static final String RECORD_FUNC_KEY = "Record";
    private static final String MONITOR_FUNC_KEY = "Monitor";


    private static UnlockManager instance;

    /**
     * Created on first use by getLockDao; every lock read and write goes through that accessor.
     */
    private FuncLockDao lockDao;


    private UnlockManager() {

    }


    /**
     * Returns whether an effect is locked. Flanger, VIP access, and any effect the DAO does not
     * report locked are all free. Past those checks, with the relaxed-lock switch off the effect
     * is locked. With the switch on, enabled payment frees it; otherwise check true re-reads
     * fx.isLock or the DAO, and check false reports locked.
     */
    private boolean checkFxLock(String func, FuncLock fx, boolean check) {
        Logger.error("fxLock ScoreUtils.Fx.Flanger.toString():" + ScoreRuleManager.EffectType.Flanger.toString());
        // Flanger 音效免费使用
        if (ScoreRuleManager.EffectType.Flanger.toString().equals(func)) {
            return false;
        }

        if (NetManager.getAccountManager().hasVipAccess()) return false;

        if (!getLockDao().isFuncLocked(1, func)) return false;
        if (RemoteConfig.getInstance().isLockRelaxed()) {
            if (PayHelper.isPayEnabled(MyApp.getAppContext())) {
                return false;
            }
            if (check) {
                if (fx == null) {
                    return getLockDao().isFuncLocked(1, func);
                } else {
                    return fx.isLock();
                }
            }
        }
        return true;
    }

    private FuncLockDao getLockDao() {
        if (lockDao == null) {
            lockDao = new FuncLockDao();
        }
        return lockDao;
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static synchronized UnlockManager getInstance() {
        if (instance == null) {
            instance = new UnlockManager();
        }
        return instance;
    }

    /**
     * Only types 1 to 3 broadcast a change; record and monitor unlocks (types 4 and 5) send
     * nothing here.
     */
    private void notifyUnlockChanged(int funcType) {
        if (funcType == 1) {
            BroadcastHelper.sendActionBroadcast(BroadcastHelper.ACTION_LOCK_STATUS_FX);
        } else if (funcType == 2) {
            BroadcastHelper.sendActionBroadcast(BroadcastHelper.ACTION_LOCK_STATUS_SAMPLE);
        } else if (funcType == 3) {
            BroadcastHelper.sendActionBroadcast(BroadcastHelper.ACTION_LOCK_STATUS_VJ);
        }
    }


    /**
     * Returns whether a sample is locked; func must be a decimal integer, or Integer.parseInt
     * throws NumberFormatException. VIP access, or the pay-unlock switch together with enabled
     * payment, frees the sample. With check false any other sample counts as locked; with check
     * true the stored entry or a DAO lookup decides.
     */
    private boolean checkSampleLock(String func, FuncLock sample, boolean check) {
        // sample id 0 and 1 are never locked
        if (Integer.parseInt(func) == 0
                || Integer.parseInt(func) == 1) {
            return false;
        }

        if (NetManager.getAccountManager().hasVipAccess()) return false;
        if (RemoteConfig.getInstance().isPayUnlockEnabled() && PayHelper.isPayEnabled(MyApp.getAppContext())) {
            return false;
        }
        if (!check) {
            return true;
        }
        if (sample == null) {
            return getLockDao().isFuncLocked(2, func);
        } else {
            return sample.isLock();
        }
    }

    /**
     * Shared by every showRewardAd call and read by RewardAdListener and RewardAdCallback. It is
     * built once with the first activity passed and reused for later requests.
     */
    AdProgressDialog progressDialog;
    /**
     * Set to true when the user cancels the progress dialog and reset by each request, so
     * onAdLoaded can drop an ad that arrives after a cancel.
     */
    boolean cancelled;

    /**
     * show unlock ad dialog
     *
     * @param activity  the activity
     * @param funcType  the lock type
     * @param funcValue fx name, sample id or other func key
     */
    final void showRewardAd(final androidx.fragment.app.FragmentActivity activity, final int funcType, final String funcValue) {
        // Shows the progress dialog, fetches the reward strategy, then builds a StrategyAd whose
        // RewardAdListener reports back. Whichever callback ends the request dismisses the dialog.
        if (progressDialog == null) {
            progressDialog = new AdProgressDialog(activity);
            progressDialog.setHideLineOnShow(false);
            progressDialog.setMessage(R.string.ad_loadding);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancelled = true;
                }
            });
        }
        progressDialog.show();
        cancelled = false;

        AdStrategy strategy = AdManager.getInstance().getStrategy("reward");
        // A missing reward strategy, or one that is switched off, ends the request with only the
        // dialog closed and no toast.
        if (strategy == null || !strategy.isShow()) {
            progressDialog.dismiss();
            return;
        }
        StrategyAd strategyAd = AdStrategyFactory.create(strategy);
        AnalyzeDispatcher.getInstance().trackStringEvent("hot_audio", "ha_state", "request_ad");
        // The listener carries funcType and funcValue so the later RewardAdCallback can call
        // saveUnlock with the same type and key.
        strategyAd.setCallback(new RewardAdListener(this, activity, funcType, funcValue));
        strategyAd.attachContainer((ViewGroup) activity.getWindow().getDecorView().getRootView());
    }

    public void saveUnlock(int type, String key) {
        // Example: type 1 passes 86400000 to the DAO, while type 4 passes 2. The broadcast step
        // then sends nothing for types 4 and 5.
        long duration = DEFAULT_UNLOCK_MILLIS;
        if (type == 4) {
            duration = 2;
        }
        getLockDao().unlockFunc(type, key, duration);
        notifyUnlockChanged(type);
    }

    public void unlockAll(List<String> fxs) {
        // An empty list returns before any write and sends no broadcast. Otherwise each effect is
        // unlocked for two days and one fx broadcast follows the loop.
        if (fxs.size() == 0) return;
        for (int i = 0; i < fxs.size(); i++) {
            getLockDao().unlockFunc(1, fxs.get(i), BATCH_UNLOCK_MILLIS);
        }
        notifyUnlockChanged(1);
    }

    /**
     * is lock
     *
     * @param locks      the allLocks
     * @param funcType   the func type
     * @param funcString the func string
     * @return the boolean
     */
    public boolean isLocked(List<FuncLock> locks, int funcType, String funcString) {
        // Looks up funcString in locks, and the first matching entry is checked with check true so
        // its own lock state counts. With no match, an effect still consults the DAO, while
        // samples and vj report locked unless VIP or payment frees them. Record and monitor ignore
        // the list, and a funcType outside 1 to 5 always yields true.
        boolean hasConfigLock = false;
        for (FuncLock fxLock : locks) {
            if (fxLock.getFunc().equals(funcString)) {
                hasConfigLock = true;
                if (funcType == 1) {
                    return checkFxLock(funcString, fxLock, true);
                } else if (funcType == 2) {
                    return checkSampleLock(funcString, fxLock, true);
                } else if (funcType == 3) {
                    return checkVjLock(funcString, fxLock, true);
                }else if (funcType == 4) {
                    return isRecordLocked();
                }else if (funcType == 5) {
                    return isMonitorLocked();
                }
            }
        }
        if (!hasConfigLock) {
            if (funcType == 1) {
                return checkFxLock(funcString, null, false);
            } else if (funcType == 2) {
                return checkSampleLock(funcString, null, false);
            } else if (funcType == 3) {
                return checkVjLock(funcString, null, false);
            }else if (funcType == 4) {
                return isRecordLocked();
            }else if (funcType == 5) {
                return isMonitorLocked();
            }
        }
        return true;
    }

    public boolean showMonitorUnlockDialog(final FragmentActivity activity) {
        // Returns false without a dialog when monitor is not locked, so the caller can go ahead;
        // true means the unlock dialog is now showing.
        if (!isMonitorLocked()) {
            return false;
        }
        VipUnlockDialog dialog = new VipUnlockDialog(activity, "RULE_UNLOCK_MONITOR", new VipUnlockDialog.VipUnlockListener() {
            @Override
            public void onBecomeVip() {

            }

            @Override
            public void onWatchAds() {
                showRewardAd(activity, 5, MONITOR_FUNC_KEY);
            }

            @Override
            public void onExchangeScore() {
                ScoreRuleManager.getInstance().exchangeMonitor().subscribe(new Observer<ResponseResult<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseResult<String> result) {
                        if (result.getCode() == 0) {
                            // A successful exchange unlocks monitor for one day; type 5 sends no
                            // lock broadcast.
                            saveUnlock(5, MONITOR_FUNC_KEY);
                        } else if (result.getCode() == 1201) {
                            // not enough points
                            activity.startActivity(new Intent(activity, IntegralActivity.class));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(activity, activity.getString(R.string.score_unlock_fail), Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        });
        dialog.show();
        return true;
    }

    public boolean showRecordUnlockDialog(final FragmentActivity activity) {
        // Same flow as the monitor dialog, using lock type 4 and the Record key.
        if (!isRecordLocked()) {
            return false;
        }
        VipUnlockDialog dialog = new VipUnlockDialog(activity, "RULE_UNLOCK_RECORD", new VipUnlockDialog.VipUnlockListener() {
            @Override
            public void onBecomeVip() {

            }

            @Override
            public void onWatchAds() {
                showRewardAd(activity, 4, RECORD_FUNC_KEY);
            }

            @Override
            public void onExchangeScore() {
                ScoreRuleManager.getInstance().exchangeRecord().subscribe(new Observer<ResponseResult<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseResult<String> result) {
                        if (result.getCode() == 0) {
                            // For type 4, saveUnlock passes a duration of 2 rather than a day.
                            saveUnlock(4, RECORD_FUNC_KEY);
                        } else if (result.getCode() == 1201) {
                            // not enough points
                            activity.startActivity(new Intent(activity, IntegralActivity.class));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(activity, activity.getString(R.string.score_unlock_fail), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        });
        dialog.show();
        return true;
    }

    /**
     * is fx lock
     *
     * @param effectType the effectType
     * @return the boolean
     */
    public boolean isFxLocked(ScoreRuleManager.EffectType effectType) {
        // Keys the check by the enum constant's name() and uses check true.
        return  checkFxLock(effectType.name(), null, true);

    }

    /**
     * unlock Info
     *
     * @param type the lock type
     * @return the FuncLocks
     */
    public List<FuncLock> getLocks(int type) {
        return getLockDao().queryByType(type);
    }



    /**
     * determine whether monitor is locked.
     *
     * @return the boolean
     */
    public boolean isMonitorLocked() {
        // Record and monitor share this rule: VIP access, or the pay-unlock switch with enabled
        // payment, frees them; otherwise the single DAO entry for the fixed key decides.
        if (NetManager.getAccountManager().hasVipAccess()) return false;

        if (RemoteConfig.getInstance().isPayUnlockEnabled() && PayHelper.isPayEnabled(MyApp.getAppContext())) {
            return false;
        }


        return getLockDao().isFuncLocked(5, MONITOR_FUNC_KEY);

    }

    /**
     * determine whether record is locked.
     *
     * @return the boolean
     */
    public boolean isRecordLocked() {
        if (NetManager.getAccountManager().hasVipAccess()) return false;
        if (RemoteConfig.getInstance().isPayUnlockEnabled() && PayHelper.isPayEnabled(MyApp.getAppContext())) {
            return false;
        }


        return getLockDao().isFuncLocked(4, RECORD_FUNC_KEY);

    }

    /**
     * determine whether sample is locked.
     *
     * @param sample the sample
     * @return the boolean
     */
    public boolean isSampleLocked(SampleList sample) {
        // Unlike checkSampleLock, this uses the relaxed-lock switch and a logged-in VIP user
        // instead of hasVipAccess and the payment switches. It also reads the lock flag carried by
        // the SampleList itself rather than the DAO.
        if(sample.getId() == 0 || sample.getId() == 1)return false ;
        //远程开关
        if (RemoteConfig.getInstance().isLockRelaxed()) {
            return false;
        }
        //判断当前会员状态为VIP用户
        if (NetManager.getAccountManager().isLoggedIn() && NetManager.getAccountManager().getUser().isVip()) {
            return false;
        }
        return sample.isLock();
    }


    /**
     * show fx unlock dialog.
     *
     * @param activity the activity
     * @param fxName   the fx name
     */
    public void showFxUnlockDialog(final FragmentActivity activity, final String fxName) {
        // A null activity returns without showing anything.
        if(activity == null)return ;
        // FxUnlockCallback carries this manager, the effect name and the activity into the ad and
        // points routes.
        VipUnlockDialog dialog = new VipUnlockDialog(activity, "FX", new FxUnlockCallback(this,fxName,activity));
        dialog.setEffectName(fxName);
        dialog.setEffectName(fxName.toString());
        dialog.show();
    }

    /**
     * show sample unlock dialog.
     *
     * @param activity   the activity
     * @param sampleList the sample list
     */
    public void showSampleUnlockDialog(final FragmentActivity activity, final SampleList sampleList) {
        // sampleList must not be null: its name labels the dialog and its id becomes the unlock
        // key.
        VipUnlockDialog dialog = new VipUnlockDialog(activity, "RULE_UNLOCK_SAMPLE", new SampleUnlockCallback(this,sampleList,activity));
        dialog.setEffectName(sampleList.getListName());
        dialog.show();
    }

    /**
     * show vj unlock dialog.
     *
     * @param activity      the activity
     * @param vjName        the vjName
     * @param vjDescription the name shown in the dialog
     */
    public void showVjUnlockDialog(final FragmentActivity activity, final String vjName, final String vjDescription) {
        // For users with VIP access the method returns at once without showing a dialog.
        if (NetManager.getAccountManager().hasVipAccess()) return;

        VipUnlockDialog dialog = new VipUnlockDialog(activity, "RULE_UNLOCK_VJ", new VjUnlockCallback(this,vjName,activity));
        dialog.setEffectName(vjDescription);
        dialog.show();
    }

    /**
     * reset recorder count
     */
    public void resetRecordUnlock() {

        // Writes a use count of 1 to the type-4 Record entry; no lock broadcast is sent.
        getLockDao().updateUseCount(4, RECORD_FUNC_KEY, 1);
    }

    /**
     * determine whether vj is locked.
     *
     * @param vj the vj
     * @return the boolean
     */
    public boolean isVjLocked(String vj) {
        // With check true and no entry, the DAO's stored state decides once the VIP and payment
        // checks pass.
        return  checkVjLock(vj, null, true);
    }

    /**
     * determine whether vj is locked.
     *
     * @param vj     the vj
     * @param vjLock the stored lock, may be null
     * @param check  whether to check the stored lock state
     * @return the boolean
     */
    public boolean checkVjLock(String vj, FuncLock vjLock, boolean check) {
        // Same order as checkSampleLock without the free ids: VIP access, then the pay-unlock
        // switch with enabled payment, frees the vj. Check false reports locked; check true uses
        // vjLock or the DAO entry for type 3.
        if (NetManager.getAccountManager().hasVipAccess()) return false;

        if (RemoteConfig.getInstance().isPayUnlockEnabled() && PayHelper.isPayEnabled(MyApp.getAppContext())) {
            return false;
        }
        if (!check) {
            return true;
        }
        if (vjLock == null) {
            return getLockDao().isFuncLocked(3, vj);
        } else {
            return vjLock.isLock();
        }
    }

}
