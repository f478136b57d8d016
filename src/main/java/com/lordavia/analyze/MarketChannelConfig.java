/*
 * Works out a distribution channel for the device and remembers it. fetchChannel first looks in
 * the private preferences file under a key ending in slot. Only when nothing is stored there does
 * it call resolveChannel, which combines the build channel with the device model, the brand and
 * the app-market tags from getInstalledMarketApps, and then stores the answer. Each slot therefore
 * resolves once per install, and later changes to the installed markets do not change the stored
 * channel.
 */
package com.lordavia.analyze;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MarketChannelConfig extends BaseChannelConfig {
    private String tag = "ChannelConfig";
    private Context context;
    private final String baseChannel;
    private final int slot;

    public MarketChannelConfig(Context context, String baseChannel, int slot) {
        super(context);
        this.context = context;
        this.baseChannel = baseChannel;
        this.slot = slot;
    }

    @Override
    protected String fetchChannel() {
        SharedPreferences sp = context.getSharedPreferences("lordavia_da_analyzes", Context.MODE_PRIVATE);
        String channel = sp.getString("analyzes_channel" + slot, null);
        // Both a null and an empty stored string count as not yet resolved, so resolution runs
        // again in either case.
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }

        channel = resolveChannel(baseChannel);
        // apply updates memory at once and disk later, so later calls in the same process read
        // back the stored value.
        sp.edit().putString("analyzes_channel" + slot, channel).apply();
        return channel;

    }

    /**
     * 根据设备型号、品牌和已安装的应用市场确定实际渠道
     */
    protected String resolveChannel(String testChannel) {

        // Model and brand are lowercased so the substring checks below match any casing; for
        // example, brand "OPPO" becomes "oppo".
        String model = Build.MODEL.toLowerCase();
        String os = Build.BRAND.toLowerCase();
        List<String> installMarketApps = getInstalledMarketApps();
        Log.i(tag, "AnalyzeService model:" + model + ",brand:" + os);
        Log.i(tag, "AnalyzeService installMarketApps:" + installMarketApps);
        // Play comes before everything else: when the google tag is present, google_free or
        // google_pro is returned before any brand check.
        if (installMarketApps.contains("google")) {
            if (testChannel.equals("google_free")) {
                return "google_free";
            } else if (testChannel.equals("google_pro")) {
                return "google_pro";
            }
        }
        // This branch always returns. An oppo device yields tencent or v_360 only if that market
        // is installed, and oppo_intl if that is the channel asked for. Otherwise it yields oppo,
        // so testChannel "mi" on an oppo phone gives "oppo".
        if (model.contains("oppo") || os.contains("oppo")) {
            if (testChannel.equals("tencent") && installMarketApps.contains("tencent")) {
                return "tencent";
            }
            if (testChannel.equals("v_360") && installMarketApps.contains("v_360")) {
                return "v_360";
            }
            if (testChannel.equals("oppo")) {
                return "oppo";
            }
            if (testChannel.equals("oppo_intl")) {
                return "oppo_intl";
            }
            return "oppo";
        }

        // Unlike the oppo branch, the xiaomi and vivo branches fall through to the later checks
        // when nothing matches.
        if (model.contains("xiaomi") || os.contains("xiaomi")) {
            if (testChannel.equals("tencent") && installMarketApps.contains("tencent")) {
                return "tencent";
            }
            if (testChannel.equals("v_360") && installMarketApps.contains("v_360")) {
                return "v_360";
            }
            if (testChannel.equals("mi")) {
                return "mi";
            }
        }

        if (model.contains("vivo") || os.contains("vivo")) {
            if (testChannel.equals("tencent") && installMarketApps.contains("tencent")) {
                return "tencent";
            }
            if (testChannel.equals("v_360") && installMarketApps.contains("v_360")) {
                return "v_360";
            }
            if (testChannel.equals("vivo")) {
                return "vivo";
            }

        }

        // Only the first matching brand in this else-if chain is tested, so a device whose model
        // and brand name two of these makers is checked against the earlier one only.
        if (model.contains("huawei") || os.contains("huawei")
                || model.contains("honor") || os.contains("honor")) {
            if (testChannel.equals("huawei")) {
                return "huawei";
            }
            if (testChannel.equals("huawei_intl")) {
                return "huawei_intl";
            }
        } else if (model.contains("flyme") || os.contains("flyme")) {
            if (testChannel.equals("flyme")) {
                return "flyme";
            }
        } else if (model.contains("lenovo") || os.contains("lenovo")) {
            if (testChannel.equals("lenovo")) {
                return "lenovo";
            }
        } else if (model.contains("samsung") || os.contains("samsung")) {
            if (testChannel.equals("samsung")) {
                return "samsung";
            }
            if (testChannel.equals("samsung_intl")) {
                return "samsung_intl";
            }
        }

        // Fallback checks for any device that got here. Only tencent, v_360, sogou and ali are
        // confirmed against installed markets, so testChannel "baidu" returns "unknown_baidu" even
        // when the baidu market is installed.
        if (testChannel.equals("tencent") && installMarketApps.contains("tencent")) {
            return "tencent";
        }
        if (testChannel.equals("v_360") && installMarketApps.contains("v_360")) {
            return "v_360";
        }
        if (testChannel.equals("sogou") && installMarketApps.contains("sogou")) {
            return "sogou";
        }
        if (testChannel.equals("ali") && installMarketApps.contains("ali")) {
            return "ali";
        }
        // Any channel left unconfirmed gets this prefix; for example, "huawei" on a samsung phone
        // becomes "unknown_huawei".
        return "unknown_" + testChannel;
    }

    /**
     * Returns sorted market tags for the installed packages. Having both Tencent packages gives
     * "tencent" twice. Returns an empty list if listing the packages throws.
     */
    protected List<String> getInstalledMarketApps() {
        try {
            PackageManager pManager = context.getPackageManager();
            List<PackageInfo> apps = pManager.getInstalledPackages(0);
            List<String> resultList = new ArrayList<>();
            // Each package name is compared with a fixed list of market package names. The names
            // in the list are all different, so one installed package adds at most one tag.
            for (PackageInfo app : apps) {
                String pn = app.packageName;
                // Logs every installed package name at debug level, one line per package.
                Log.d(tag, "AnalyzeService getInstallMarketApp: " + pn);
                if (pn.equals("com.tencent.android.qqdownloader") ||
                        pn.equals("com.tencent.qqappmarket.hd")) {
                    resultList.add("tencent");
                }
                if (pn.equals("com.qihoo.appstore")) {
                    resultList.add("v_360");
                }
                if (pn.equals("com.sogou.androidtool")) {
                    resultList.add("sogou");
                }
                if (pn.equals("com.android.vending")) {
                    resultList.add("google");
                }
                if (pn.equals("com.wandoujia.phoenix2") ||
                        pn.equals("com.pp.assistant") ||
                        pn.equals("cn.ninegame.gamemanager")) {
                    resultList.add("ali");
                }
                if (pn.equals("com.baidu.appsearch")) {
                    resultList.add("baidu");
                }
                if (pn.equals("cn.goapk.market")) {
                    resultList.add("anzhi");
                }
                if (pn.equals("com.coolapk.market")) {
                    resultList.add("coolapk");
                }
                if (pn.equals("com.aspire.mm")) {
                    resultList.add("mm10086");
                }
                if (pn.equals("com.mumayi.market.ui")) {
                    resultList.add("mumayi");
                }

            }
            Collections.sort(resultList);
            return resultList;
        } catch (Exception e) {
            Log.e(tag, "AnalyzeService getInstallMarketApp error.", e);
        }
        return new ArrayList<>();
    }
}
