/*
 * Asks an asynchronous instance for its value while the computation waits on a latch, and expects
 * a 50 ms timed get on the returned future to throw TimeoutException.
 */
package fr.pelnenia.xtools.dn.asynchvaluenode;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.Test;

import fr.pelnenia.xtools.progressstatus.DefaultProgressStatusModel;
import fr.pelnenia.xtools.progressstatus.IProgressStatusModel;

public class AsynchValuedInstanceSessionTest {

    /** A timed get that ends before the computation reports the timeout. */
    @Test(expected = TimeoutException.class)
    public void timedGetThrowsTimeoutWhileComputing() throws Exception {
        final CountDownLatch release = new CountDownLatch(1);
        final AtomicReference<Future<String>> future = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            final AAsynchValuedInstance<String> instance = new AAsynchValuedInstance<String>("slow") {
                @Override
                protected String computeValue(final IProgressStatusModel progressModel) throws InterruptedException {
                    // Waits for the finally block below, so no value exists during the timed get.
                    release.await();
                    return "value";
                }
            };
            // The callback ignores every notification; only the returned future is used.
            future.set(instance.getAsynchValue(new DefaultProgressStatusModel(), (value, status, source) -> { }));
        });
        try {
            future.get().get(50, TimeUnit.MILLISECONDS);
        } finally {
            // Released even when get throws, so the computation does not stay blocked after the
            // test.
            release.countDown();
        }
    }
}
