/*
 * Follows any number of source nodes and runs postProcessTransaction once per burst of content
 * changes. It runs only after every transaction opened by the sources has been closed. Sources
 * send openTransaction and closeTransaction events, which move transactionCount up and down.
 * DataNodeContent sets runningChange, and checkPostprocessTransaction runs the hook once the count
 * is back to zero. A DataNodeClosed event from any source makes the listener drop all its sources.
 * listenTo requires the event dispatch thread.
 */
package fr.pelnenia.xtools.dn;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

/**
 * Listen to one or multiple sources.
 */
public abstract class ANodeListener implements PropertyChangeListener {

    /**
     * Set by any content change not yet post-processed. It is cleared just before the hook runs,
     * so a change made during the hook is not lost.
     */
    boolean runningChange = false;
    
    /**
     * Stops a change fired from inside postProcessTransaction from starting a nested run; the
     * running loop picks it up instead.
     */
    private boolean postProcessing = false;
    
    /**
     * Holds the nodes listened to. Removed nodes leave null slots that later calls reuse, and the
     * array is null when nothing is followed.
     */
    private IDataNode[] sources = null;
    
    private int transactionCount = 0;

    public final void listenTo(IDataNode node) {
        assert(SwingUtilities.isEventDispatchThread());
        if (node != null) {
            if (sources == null) {
                    sources = new IDataNode[] {node};
            } else {
                int l = sources.length;
                // Reuses the last free slot seen. With [a, null, c, null], adding d fills index 3;
                // with no free slot the array grows by one and d goes at the end.
                int ifree = - 1;
                for (int i = 0; i < l; i++) {
                    // A node already present is not registered twice, so it never delivers
                    // duplicate events.
                    if (sources[i] == node)
                        return;
                    if (sources[i] == null) {
                        ifree = i;
                    }
                }
                if (ifree == - 1) {
                    IDataNode[] newsrcs = new IDataNode[l + 1];
                    System.arraycopy(sources, 0, newsrcs, 0, l);
                    sources = newsrcs;
                    ifree = l;
                }
                sources[ifree] = node;
            }
            node.addPropertyChangeListener(this);
        }
    }

    /**
     * Remove the node from the list.
     * @param node  the node removed
     */
    public final void stopListening(IDataNode node) {
        if (sources != null && node != null) {
            int l = sources.length;
            for (int i = 0; i < l; i++) {
                if (sources[i] == node) {
                    // The slot is set to null rather than compacted, which keeps the other indexes
                    // stable.
                    sources[i] = null;
                    node.removePropertyChangeListener(this);
                    return;
                }
            }
        }
    }

    /**
     * Stop listening to all sources.
     */
    public final void stopAllListening() {
        if (sources != null) {
            int l = sources.length;
            for (int i = 0; i < l; i++) {
                if (sources[i] != null) {
                    sources[i].removePropertyChangeListener(this);
                    sources[i] = null;
                }
            }
            sources = null;
        }
    }

    /**
     * Called once all transactions are closed after a change.
     */
    protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
        
    }

    /**
     * Mark a change on DataNodeContent events and stop listening on DataNodeClosed events.
     */
    protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
        Object evtsrc = evt.getSource();
        String prop = evt.getPropertyName();
        if (evtsrc instanceof IDataNode) {
            if (prop == "DataNodeContent") {
                setChanging();
            } else if (prop == "DataNodeClosed") {
                // One closed source releases every source, not only the one that closed.
                stopAllListening();
            }
        }
    }

    /**
     * Mark a change and post-process it if no transaction is open.
     */
    protected final void setChanging() {
        runningChange = true;
        checkPostprocessTransaction();
    }

    protected final boolean isChanging() {
        return runningChange;
    }

    @Override
    public final void propertyChange(PropertyChangeEvent evt) {
        String propnam = evt.getPropertyName();
        // Compared by identity, so the property name must be the same String instance the sender
        // fires, such as a literal.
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
        // Closing the outermost transaction lets any change deferred during it be post-processed
        // now.
        checkPostprocessTransaction();
    }

    private void checkPostprocessTransaction() {
        // Loops while changes keep arriving during the hook, and stops when a pass ends with no
        // new change or while a transaction is still open.
        while (transactionCount == 0 && runningChange && ! postProcessing) {
            runningChange = false;
            postProcessing = true;
            try {
                postProcessTransaction();
            } catch (UnavailableInstanceException e) {
                // A failed post-process is only printed, and the listener stays ready for the next
                // change.
                e.printStackTrace();
            } catch (InterruptedException e) {
            } finally {
                postProcessing = false;
            }
        }
    }
}
