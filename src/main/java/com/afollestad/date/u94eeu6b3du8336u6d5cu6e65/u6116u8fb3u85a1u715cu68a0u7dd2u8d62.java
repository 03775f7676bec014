/*
 * Maps the CALENDAR, MONTH_LIST and YEAR_LIST constants of the nested enum to case numbers 1, 2
 * and 3, so a switch over that enum can branch on an int. The table is filled once by ordinal in
 * the static initializer.
 */
package com.afollestad.date.u94eeu6b3du8336u6d5cu6e65;

public final class u6116u8fb3u85a1u715cu68a0u7dd2u8d62 {
    /**
     * The length equals the enum's constant count, and unset slots stay 0.
     */
    public static final int[] $SwitchMap$com$afollestad$date$u94eeu6b3du8336u6d5cu6e65$u6341u5a8eu8aa8u85cdu536cu597eu7e9cu647bu6483u7f5cu74bau72fb$u6116u8fb3u85a1u715cu68a0u7dd2u8d62 = new int[u6341u5a8eu8aa8u85cdu536cu597eu7e9cu647bu6483u7f5cu74bau72fb.u6116u8fb3u85a1u715cu68a0u7dd2u8d62.values().length];

    static {
        $SwitchMap$com$afollestad$date$u94eeu6b3du8336u6d5cu6e65$u6341u5a8eu8aa8u85cdu536cu597eu7e9cu647bu6483u7f5cu74bau72fb$u6116u8fb3u85a1u715cu68a0u7dd2u8d62[u6341u5a8eu8aa8u85cdu536cu597eu7e9cu647bu6483u7f5cu74bau72fb.u6116u8fb3u85a1u715cu68a0u7dd2u8d62.CALENDAR.ordinal()] = 1;
        $SwitchMap$com$afollestad$date$u94eeu6b3du8336u6d5cu6e65$u6341u5a8eu8aa8u85cdu536cu597eu7e9cu647bu6483u7f5cu74bau72fb$u6116u8fb3u85a1u715cu68a0u7dd2u8d62[u6341u5a8eu8aa8u85cdu536cu597eu7e9cu647bu6483u7f5cu74bau72fb.u6116u8fb3u85a1u715cu68a0u7dd2u8d62.MONTH_LIST.ordinal()] = 2;
        $SwitchMap$com$afollestad$date$u94eeu6b3du8336u6d5cu6e65$u6341u5a8eu8aa8u85cdu536cu597eu7e9cu647bu6483u7f5cu74bau72fb$u6116u8fb3u85a1u715cu68a0u7dd2u8d62[u6341u5a8eu8aa8u85cdu536cu597eu7e9cu647bu6483u7f5cu74bau72fb.u6116u8fb3u85a1u715cu68a0u7dd2u8d62.YEAR_LIST.ordinal()] = 3;
    }
}
