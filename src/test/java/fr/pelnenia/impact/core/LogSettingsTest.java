package fr.pelnenia.impact.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.OffsetDateTime;

import org.junit.Test;

public class LogSettingsTest {

    @Test
    public void iso8601TimeReadsBackAsTheSameInstant() {
        final long ms = 1_700_000_000_123L;
        final String iso = LogSettings.convertToIso8601(ms);
        assertEquals(ms, OffsetDateTime.parse(iso).toInstant().toEpochMilli());
    }

    @Test
    public void theJavaStartUpPrecedesNow() {
        final long start = LogSettings.getJavaStartUpTimestamp();
        assertTrue(start > 0 && start <= System.currentTimeMillis());
    }
}
