package com.afollestad.date.u554eu8c6cu954eu8e9a;

/**
 * The days of the week, Sunday first.
 */
public enum u8ccdu87a0u7a3au62acu90fau8b48u89c1u89bfu869eu8ffbu9e35u6c98 {
    SUNDAY,
    MONDAY,
    TUESDAY,
    WEDNESDAY,
    THURSDAY,
    FRIDAY,
    SATURDAY
}
