/*
 * Holds one static IRequestService. initInstance replaces it, and getInstance returns it or, when
 * none is set, creates and keeps a fallback whose open methods return null, whose
 * isCompletionEnabled returns false and whose other methods do nothing, so RequestEventService
 * opens no requests until a real service is installed.
 */
package fr.pelnenia.impact.swing;

import test.fonctionnel.application.CmdLineContext;

public class RequestServiceProvider {

    private static IRequestService instance;

    /**
     * Passing null makes the next getInstance call install the fallback again.
     */
    public static void initInstance(IRequestService instance) {
        RequestServiceProvider.instance = instance;
    }

    public static IRequestService getInstance() {
        if (instance == null) {
            instance = new IRequestService() {

                public IRequest open(CmdLineContext cmdLineContext) {
                    return null;
                }

                public IRequest open(String name) {
                    return null;
                }

                public void complete() {
                }

                public void complete(String requestName) {
                }

                public void complete(IRequest request) {
                }

                public void abort(IRequest request) {
                }

                public void disableCompletion() {
                }

                public void enableCompletion() {
                }

                public boolean isCompletionEnabled() {
                    return false;
                }

                public void shutdown() {
                }
            };
        }
        return instance;
    }
}
