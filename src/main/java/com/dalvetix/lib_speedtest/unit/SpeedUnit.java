/*
 * Lists the speed units a result can be shown in, each paired with its display label. fromName
 * maps a label back to its constant. formatTotalValue and formatValue turn a number into text for
 * the unit they are called on.
 */
package com.dalvetix.lib_speedtest.unit;

import java.text.DecimalFormat;

import common.StringFormatter;

/**
 * 网速单位
 */
public enum SpeedUnit {

    Mbitps("Mbps"),
    MBps("MB/s"),
    KBps("kB/s");

    private String value;

    SpeedUnit(String value) {
        this.value = value;
    }

    /**
     * The lookup matches the display label, not the constant name, and the match is exact and
     * case-sensitive. For example, fromName("MB/s") gives MBps, while fromName("MBps") or a null
     * argument throws.
     */
    public static SpeedUnit fromName(String value) {
        for (SpeedUnit unit : SpeedUnit.values()) {
            if (unit.value.equals(value))
                return unit;
        }
        throw new IllegalArgumentException("unit name is illegal");
    }

    public String formatTotalValue(double t) {
        // An exact zero returns the literal "0.00" without going through StringFormatter.
        if(t == 0){
            return "0.00";
        }
        if (this == Mbitps) {
            return StringFormatter.format("%.2f", t);
        } else if (this == MBps) {
            return StringFormatter.format("%.2f", t);
        } else if (this == KBps) {
            return StringFormatter.format("%.2f", t);
        } else {
            return null;
        }
    }

    public String formatValue(double t) {
        if (this == Mbitps) {
            return StringFormatter.format("%.2f", t);
        } else if (this == MBps) {
            return StringFormatter.format("%.2f", t);
        } else if (this == KBps) {
            // kB/s drops the decimals and groups thousands. For example, 1234567.8 becomes
            // 1,234,568 in a locale that writes commas, where the other units keep two decimals.
            return new DecimalFormat(",###,###").format(t);
        } else {
            return null;
        }
    }

    public String getValue() {
        return value;
    }
}
