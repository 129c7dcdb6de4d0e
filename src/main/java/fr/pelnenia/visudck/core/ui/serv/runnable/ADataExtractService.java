/*
 * Base runnable service whose final execute only delegates to the subclass's extract.
 */
package fr.pelnenia.visudck.core.ui.serv.runnable;

public abstract class ADataExtractService extends ARunnableService {

    protected abstract void extract();

    /**
     * {@inheritDoc}
     */
    @Override
    public final void execute() {
        this.extract();
    }
}
