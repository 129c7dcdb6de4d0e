/*
 * Contract for a service that opens named requests, completes or aborts them, can switch
 * completion off and on, and is shut down at the end.
 */
package fr.pelnenia.impact.swing;

import test.fonctionnel.application.CmdLineContext;

public interface IRequestService {

    boolean DEBUG_REQUEST_SERVICE = false;

    IRequest open(CmdLineContext cmdLineContext);

    IRequest open(String name);

    void complete();

    void complete(String requestName);

    void complete(IRequest request);

    void abort(IRequest request);

    void disableCompletion();

    void enableCompletion();

    boolean isCompletionEnabled();

    void shutdown();
}
