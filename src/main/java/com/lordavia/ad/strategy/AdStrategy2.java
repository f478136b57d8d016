package com.lordavia.ad.strategy;

/**
 * 广告单元: an ad unit of one SDK, found by unit name and ad type.
 */
public class AdStrategy2 {
    private String type;
    private String unitName;
    private String unitId;
    private String version;
    /**
     * 列表位置使用原生插槽
     */
    private boolean listNative;

    public AdStrategy2(String type, String unitName, String unitId) {
        this.type = type;
        this.unitName = unitName;
        this.unitId = unitId;
    }

    public String getType() {
        return type;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getVersion() {
        return version;
    }

    public boolean isListNative() {
        return listNative;
    }
}
