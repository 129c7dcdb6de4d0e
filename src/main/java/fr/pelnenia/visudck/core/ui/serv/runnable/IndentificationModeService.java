/*
 * Runnable service whose execute method does nothing when run.
 */
package fr.pelnenia.visudck.core.ui.serv.runnable;

public class IndentificationModeService extends ARunnableService {

    @Override
    public void execute() {

    }
}
