/*
 * Cancels an ImpactRapportTaskCalling before it runs and checks the order of calls its task
 * records: leave and then an error report, never postProcess.
 */
package fr.pelnenia.impact.presenter.controle.rapport;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A report task cancelled before it runs is not post-processed as a success. */
public class ImpactRapportTaskCallingTest {

    @Test
    public void cancelledTaskIsNotPostProcessed() {
        final StringBuilder calls = new StringBuilder();
        ImpactRapportTaskCalling<Boolean> calling = new ImpactRapportTaskCalling<>(new ImpactRapportTask<Boolean>() {
            public Boolean call() { return true; }
            public void enter() { }
            public void leave() { calls.append("leave "); }
            public void postProcess(Boolean result) { calls.append("postProcess"); }
            public void postError(Throwable excep) { calls.append("postError"); }
        });
        // After cancelling, the recorded text must be exactly leave followed by postError, with
        // nothing else appended.
        calling.cancel(false);
        assertEquals("leave postError", calls.toString());
    }
}
