/*
 * Checks that invalidate consults vetoOnInvalidation and calls invalidated only when there is no
 * veto. The shared AtomicBoolean is flipped between the two invalidate calls, so the callback
 * count goes from 0 to 1.
 */
package fr.pelnenia.impact.core;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class AMultiInvalidationTriggerTest {

    @Test
    public void aVetoSkipsTheCallback() {
        final AtomicBoolean veto = new AtomicBoolean(true);
        final AtomicInteger calls = new AtomicInteger();
        final AMultiInvalidationTrigger trigger = new AMultiInvalidationTrigger() {
            @Override
            public boolean vetoOnInvalidation() {
                return veto.get();
            }

            @Override
            protected void invalidated() {
                calls.incrementAndGet();
            }
        };
        trigger.invalidate();
        assertEquals(0, calls.get());
        veto.set(false);
        trigger.invalidate();
        assertEquals(1, calls.get());
    }
}
