package com.lordavia.commonui;

/**
 * 界面配置 of the common screens. Only the VIP price list's style is configurable; this app uses
 * the default one (one row of plain price cards).
 */
public class CommonUiConfig {

    public enum VipStyle {
        STYLE_DEFAULT,
        /**
         * Wide cards in two rows.
         */
        STYLE_COMPARISON_TWO_ROW,
        /**
         * Narrow two-row cards side by side.
         */
        STYLE_COMPARISON_ONE_ROW
    }

    private static CommonUiConfig instance;
    private final VipStyle vipStyle = VipStyle.STYLE_DEFAULT;

    private CommonUiConfig() {
    }

    public static synchronized CommonUiConfig getInstance() {
        if (instance == null) {
            instance = new CommonUiConfig();
        }
        return instance;
    }

    public VipStyle getVipStyle() {
        return vipStyle;
    }
}
