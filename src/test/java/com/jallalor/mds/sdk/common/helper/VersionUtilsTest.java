package com.jallalor.mds.sdk.common.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionUtilsTest {

    @Test
    public void versionsCompareNumericallyBySegment() {
        assertTrue(VersionUtils.isNewer("V1.9.0.0", "V1.10.0.0"));
        assertFalse(VersionUtils.needsUpdate("V1.10.0.0", "V1.9.0.0"));
        assertTrue(VersionUtils.isAtLeast("V1.3", "V1.3.0.0"));
        assertFalse(VersionUtils.isVersionAtLeast("V1.2.9.9", "V1.3.0.0"));
        assertTrue(VersionUtils.isNewer(null, "V0.0.0.1"));
        assertTrue(VersionUtils.isVersionMatch("v2.0", "V2.0.0"));
    }
}
