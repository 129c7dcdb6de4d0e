package fr.pelnenia.xtools.dn;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Listen to one or multiple sources.
 */
@Deprecated
public abstract class ADataNodeListener implements PropertyChangeListener {

    /**
     * Package-private flag that records a content change still waiting for post-processing.
     */
    boolean runningChange = false;
    
    private boolean postProcessing = false;
    
    private int transactionCount = 0;

    public final void listenTo(IDataNode node) {
        if (node != null) {
            node.addPropertyChangeListener(this);
        }
    }

    /**
     * Stop listening to the node.
     * @param node  the node removed
     */
    public final void stopListening(IDataNode node) {
        if (node != null) {
            node.removePropertyChangeListener(this);
        }
    }

    /**
     * Called once all transactions are closed after a change.
     */
    protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
        
    }

    /**
     * Mark this listener as changing when a source fires a DataNodeContent event.
     */
    protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
        Object evtsrc = evt.getSource();
        // Matches by reference, relying on interned literal property names.
        if (evtsrc instanceof IDataNode && evt.getPropertyName() == "DataNodeContent") {
            setChanging();
        }
    }

    /**
     * Mark a change and post-process it if no transaction is open.
     */
    protected final void setChanging() {
        runningChange = true;
        // Post-processes at once when no transaction is open. Otherwise the post-processing waits
        // for the closing pop.
        checkPostprocessTransaction();
    }

    protected final boolean isChanging() {
        return runningChange;
    }

    @Override
    public final void propertyChange(PropertyChangeEvent evt) {
        String propnam = evt.getPropertyName();
        if (propnam == "openTransaction") { // For internal use only
            pushTransaction();
        } else if (propnam == "closeTransaction") { // For internal use only
            popTransaction();
        } else {
            handlePropertyChangeEvent(evt);
        }
    }

    private void pushTransaction() {
        assert(transactionCount >= 0);
        transactionCount ++;
    }
    
    /**
     * Pop the transaction and post-process pending changes.
     */
    private void popTransaction() {
        assert(transactionCount > 0);
        transactionCount --;
        checkPostprocessTransaction();
    }

    private void checkPostprocessTransaction() {
        // Loops so that changes made during postProcessTransaction are processed too. The
        // postProcessing flag stops nested runs.
        while (transactionCount == 0 && runningChange && ! postProcessing) {
            runningChange = false;
            postProcessing = true;
            try {
                postProcessTransaction();
            } catch (UnavailableInstanceException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
            } finally {
                postProcessing = false;
            }
        }
    }
}
