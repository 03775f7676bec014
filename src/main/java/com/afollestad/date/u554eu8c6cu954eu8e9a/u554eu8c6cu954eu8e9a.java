/*
 * Maps each day constant of the u8ccdu87a0u7a3au62acu90fau8b48u89c1u89bfu869eu8ffbu9e35u6c98 enum
 * to a case number, from 1 for SUNDAY to 7 for SATURDAY, so a switch over that enum can branch on
 * a plain int. The table is filled once, in the static initializer, and is indexed by each
 * constant's ordinal.
 */
package com.afollestad.date.u554eu8c6cu954eu8e9a;

public final class u554eu8c6cu954eu8e9a {
    /**
     * The array is sized to the enum's constant count, and any constant not set below keeps the
     * default 0, which matches no case.
     */
    public static final int[] $SwitchMap$com$afollestad$date$u554eu8c6cu954eu8e9a$u8ccdu87a0u7a3au62acu90fau8b48u89c1u89bfu869eu8ffbu9e35u6c98 = new int[u8ccdu87a0u7a3au62acu90fau8b48u89c1u89bfu869eu8ffbu9e35u6c98.values().length];

    static {
        // Indexing by ordinal() instead of fixed slots keeps the table right if the enum's
        // constants are reordered; for example, MONDAY maps to 2 wherever it sits.
        $SwitchMap$com$afollestad$date$u554eu8c6cu954eu8e9a$u8ccdu87a0u7a3au62acu90fau8b48u89c1u89bfu869eu8ffbu9e35u6c98[u8ccdu87a0u7a3au62acu90fau8b48u89c1u89bfu869eu8ffbu9e35u6c98.SUNDAY.ordinal()] = 1;
        $SwitchMap$com$afollestad$date$u554eu8c6cu954eu8e9a$u8ccdu87a0u7a3au62acu90fau8b48u89c1u89bfu869eu8ffbu9e35u6c98[u8ccdu87a0u7a3au62acu90fau8b48u89c1u89bfu869eu8ffbu9e35u6c98.MONDAY.ordinal()] = 2;
        $SwitchMap$com$afollestad$date$u554eu8c6cu954eu8e9a$u8ccdu87a0u7a3au62acu90fau8b48u89c1u89bfu869eu8ffbu9e35u6c98[u8ccdu87a0u7a3au62acu90fau8b48u89c1u89bfu869eu8ffbu9e35u6c98.TUESDAY.ordinal()] = 3;
        $SwitchMap$com$afollestad$date$u554eu8c6cu954eu8e9a$u8ccdu87a0u7a3au62acu90fau8b48u89c1u89bfu869eu8ffbu9e35u6c98[u8ccdu87a0u7a3au62acu90fau8b48u89c1u89bfu869eu8ffbu9e35u6c98.WEDNESDAY.ordinal()] = 4;
        $SwitchMap$com$afollestad$date$u554eu8c6cu954eu8e9a$u8ccdu87a0u7a3au62acu90fau8b48u89c1u89bfu869eu8ffbu9e35u6c98[u8ccdu87a0u7a3au62acu90fau8b48u89c1u89bfu869eu8ffbu9e35u6c98.THURSDAY.ordinal()] = 5;
        $SwitchMap$com$afollestad$date$u554eu8c6cu954eu8e9a$u8ccdu87a0u7a3au62acu90fau8b48u89c1u89bfu869eu8ffbu9e35u6c98[u8ccdu87a0u7a3au62acu90fau8b48u89c1u89bfu869eu8ffbu9e35u6c98.FRIDAY.ordinal()] = 6;
        $SwitchMap$com$afollestad$date$u554eu8c6cu954eu8e9a$u8ccdu87a0u7a3au62acu90fau8b48u89c1u89bfu869eu8ffbu9e35u6c98[u8ccdu87a0u7a3au62acu90fau8b48u89c1u89bfu869eu8ffbu9e35u6c98.SATURDAY.ordinal()] = 7;
    }
}
