/*
 * Checks that DnUtilities.getValueFromAsynchInstance, given a 50 ms limit, throws TimeoutException
 * when the instance's computation stays blocked on a latch. The instance is created on the Swing
 * thread, while the timed wait runs on the test thread.
 */
package fr.pelnenia.xtools.dn;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.Test;

import fr.pelnenia.xtools.dn.asynchvaluenode.AAsynchValuedInstance;
import fr.pelnenia.xtools.progressstatus.DefaultProgressStatusModel;
import fr.pelnenia.xtools.progressstatus.IProgressStatusModel;

public class DnUtilitiesTest {

    /** A timed wait off the Swing thread that the computation outlasts ends with a timeout. */
    @Test(expected = TimeoutException.class)
    public void timedWaitOutlastedThrowsTimeout() throws Exception {
        final CountDownLatch release = new CountDownLatch(1);
        final AtomicReference<AAsynchValuedInstance<String>> instance = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> instance.set(new AAsynchValuedInstance<String>("slow") {
            @Override
            protected String computeValue(final IProgressStatusModel progressModel) throws InterruptedException {
                // Blocks until the finally below counts down, so the computation outlasts the 50
                // ms wait.
                release.await();
                return "value";
            }
        }));
        try {
            DnUtilities.getValueFromAsynchInstance(instance.get(), new DefaultProgressStatusModel(), 50, TimeUnit.MILLISECONDS);
        } finally {
            // Releases the blocked computation whether or not the wait threw, so computeValue
            // returns instead of staying blocked on the latch.
            release.countDown();
        }
    }
}
