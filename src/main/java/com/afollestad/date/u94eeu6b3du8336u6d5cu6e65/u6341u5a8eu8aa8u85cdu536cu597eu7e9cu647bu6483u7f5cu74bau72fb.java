package com.afollestad.date.u94eeu6b3du8336u6d5cu6e65;

/**
 * Lays out the date picker; it shows one of its modes at a time.
 */
public final class u6341u5a8eu8aa8u85cdu536cu597eu7e9cu647bu6483u7f5cu74bau72fb {
    private u6341u5a8eu8aa8u85cdu536cu597eu7e9cu647bu6483u7f5cu74bau72fb() {
    }

    /**
     * What the picker shows: the month calendar, the list of months or the list of years.
     */
    public enum u6116u8fb3u85a1u715cu68a0u7dd2u8d62 {
        CALENDAR,
        MONTH_LIST,
        YEAR_LIST
    }
}
