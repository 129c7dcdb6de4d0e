package fr.m2m.capture.modelacqui;

import fr.pelnenia.impact.util.VersionTools;

/**
 * Helpers for acquisitions recorded with Acquire.
 */
public final class AcquireUtil {

    /**
     * Only static helpers; the class is never instantiated.
     */
    private AcquireUtil() {
    }

    /**
     * @return a negative number, zero or a positive number as version1 is older than, the same as
     *         or newer than version2 ("1.2.10" is newer than "1.2.9")
     */
    public static int compareVersions(String version1, String version2) {
        return VersionTools.compare(version1, version2);
    }
}
