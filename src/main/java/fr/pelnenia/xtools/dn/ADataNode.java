package fr.pelnenia.xtools.dn;

import fr.pelnenia.xtools.util.WeakPropertyChangeSupport;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Base implementation of {@link IDataNode}. It manages transactions and the listening of source nodes.
 * <p>
 * All operations must be done in the event dispatch thread (see {@link #ensureValidThread}).
 */
public abstract class ADataNode implements IDataNodeExt {

    @Deprecated
    public static final String namePropertyChange = "DataNodeName";

    /**
     * Created lazily on the first listener registration or the first transaction, so a node nobody
     * listens to allocates no support object and fires nothing.
     */
    private WeakPropertyChangeSupport chg = null;
    /**
     * Nesting depth of open transactions. Only the 0 to 1 step opens the support transaction and
     * only the 1 to 0 step closes it.
     */
    private int transactionCount = 0;
    private boolean ajusting = false;
    private String name;
    /**
     * Set when a source content change invalidates this node, and cleared just before
     * post-processing runs.
     */
    private boolean changing = false;
    private boolean closed = false;
    /**
     * Guards against re-entering post-processing while postProcessTransaction is already running,
     * for example when it fires an event that comes back to this node.
     */
    private boolean postProcessing = false;

    /**
     * Slots may be null after stopListening. listenTo reuses a null slot before it grows the
     * array.
     */
    private IDataNode[] sources = null;
    private NodeListener lst;

    /**
     * A PropertyChange is thrown by this node with one of these property names :
     * <ul>
     * <li>DataNodeName
     * <li>DataNodeAjusting
     * <li>DataNodeClosed
     * <li>DataNodeContent
     * </ul>
     */
    @Override
    public final void addPropertyChangeListener(PropertyChangeListener listener) {
        // Listeners are kept by a WeakPropertyChangeSupport, so callers must hold their own
        // reference for as long as they want events.
        assert(ensureValidThread());
        if (chg == null)
            chg = new WeakPropertyChangeSupport(this);
        chg.addPropertyChangeListener(listener);
    }

    @Override
    public final void removePropertyChangeListener(PropertyChangeListener listener) {
        assert(ensureValidThread());
        if (chg != null) {
            chg.removePropertyChangeListener(listener);
        }
    }

    @Override
    public final void addPropertyChangeListener(String property, PropertyChangeListener listener) {
        assert(ensureValidThread());
        if (chg == null)
            chg = new WeakPropertyChangeSupport(this);
        chg.addPropertyChangeListener(property, listener);
    }

    @Override
    public final void removePropertyChangeListener(String property, PropertyChangeListener listener) {
        assert(ensureValidThread());
        if (chg != null) {
            chg.removePropertyChangeListener(property, listener);
        }
    }

    @Override
    public final boolean isAjusting() {
        return ajusting;
    }

    @Override
    public void close() {
        assert(ensureValidThread());
        changeClosed();
    }

    @Override
    public final boolean isClosed() {
        return closed;
    }

    protected final boolean isChanging() {
        return changing;
    }

    /**
     * A PropertyChange event is thrown by this node each time the name is changed
     * with the DataNodeName property.
     */
    public String getName() {
        return name;
    }

    /**
     * A PropertyChange event is thrown by this node each time the name is changed
     * with the DataNodeName property.
     */
    public void setName(String name) {
        assert(ensureValidThread());
        changeName(name);
    }

    /**
     * Valid signifie que le IDataNode n'est ni changing ni closed.
     */
    @Override
    public final boolean isValid() {
        assert(ensureValidThread());
        return ! changing && ! closed;
    }

    /**
     * Listening to a node that is already closed closes this node at once instead of registering,
     * because it could never get valid content from that source.
     */
    protected final void listenTo(IDataNode node) {
        assert(ensureValidThread());
        if (node != null) {
            if (node.isClosed()) {
                changeClosed();
                return;
            }
            if (sources == null) {
                    sources = new IDataNode[] {node};
            } else {
                int l = sources.length;
                int ifree = - 1;
                for (int i = 0; i < l; i++) {
                    // Registering the same node twice is ignored by identity, so the shared
                    // listener is never attached twice.
                    if (sources[i] == node)
                        return;
                    if (sources[i] == null) {
                        ifree = i;
                    }
                }
                // No free slot was found, so the array grows by exactly one. For example, length 2
                // becomes 3 and the new node goes at index 2.
                if (ifree == - 1) {
                    IDataNode[] newsrcs = new IDataNode[l + 1];
                    System.arraycopy(sources, 0, newsrcs, 0, l);
                    sources = newsrcs;
                    ifree = l;
                }
                sources[ifree] = node;
            }
            if (lst == null)
                lst = new NodeListener();
            node.addPropertyChangeListener(lst);
        }
    }

    /**
     * Only the first identical slot is cleared. Nothing happens if the node was never listened to.
     */
    protected final void stopListening(IDataNode node) {
        assert(ensureValidThread());
        if (sources != null && node != null) {
            int l = sources.length;
            for (int i = 0; i < l; i++) {
                if (sources[i] == node) {
                    sources[i] = null;
                    node.removePropertyChangeListener(lst);
                    return;
                }
            }
        }
    }

    /**
     * Fire a node content change with the DataNodeContent property.
     */
    protected final void notifyDataNodeChange() {
        assert(ensureValidThread());
        notifyDataNodeChange(new PropertyChangeEvent(this, "DataNodeContent", null, null));
    }

    /**
     * Fire a node content change with the evtprop property.
     */
    protected final void notifyDataNodeChange(String evtprop) {
        assert(ensureValidThread());
        notifyDataNodeChange(new PropertyChangeEvent(this, evtprop, null, null));
    }

    /**
     * Fire the given event inside a transaction.
     */
    protected final void notifyDataNodeChange(PropertyChangeEvent evt) {
        assert(ensureValidThread());
        // With no support object there are no listeners, so no transaction is opened and no
        // post-processing is triggered from here.
        if (chg != null) {
            pushTransaction();
            try {
                chg.firePropertyChange(evt);
            } finally {
                // Popping in finally keeps transactionCount balanced even if a listener throws.
                // Pending post-processing may run inside this pop.
                popTransaction();
            }
        }
    }

    /**
     * Stop all listening and release the internal listener.
     */
    protected void releaseRessources() {
        assert ensureValidThread();
        stopAllListening();
        lst = null;
    }

    public final void stopAllListening() {
        if (sources != null) {
            int l = sources.length;
            for (int i = 0; i < l; i++) {
                if (sources[i] != null) {
                    sources[i].removePropertyChangeListener(lst);
                    sources[i] = null;
                }
            }
            // The array is dropped as well, so a later listenTo starts again with a one-element
            // array.
            sources = null;
        }
    }

    /**
     * Clones this node; the clone gets its own listener on the same sources.
     * Fails if this node is closed or inside a transaction.
     */
    @Override
    protected ADataNode clone() throws CloneNotSupportedException {
        assert(ensureValidThread());
        // A clone made in the middle of a transaction would copy a nonzero transactionCount that
        // no pop would ever bring back to zero.
        if (isClosed() || transactionCount != 0)
            throw new IllegalStateException();
        ADataNode cl = (ADataNode) super.clone();
        // The clone must not share listeners or the inner listener with the original. The inner
        // NodeListener is bound to its enclosing instance, so the clone needs its own.
        cl.chg = null;
        cl.lst = null;
        if (sources != null) {
            cl.sources = sources.clone();
            cl.lst = cl.new NodeListener();
            for (int i = 0; i < sources.length; i++) {
                if (sources[i] != null) {
                    sources[i].addPropertyChangeListener(cl.lst);
                }
            }
        }
        return cl;
    }

    /**
     * Change the ajusting state and send a PropertyChange with the DataNodeAjusting property.
     */
    protected final void changeAjusting(boolean ajusting) {
        assert(ensureValidThread());
        if (this.ajusting != ajusting) {
            this.ajusting = ajusting;
            notifyDataNodeChange(new PropertyChangeEvent(this, "DataNodeAjusting", null, null));
        }
    }

    /**
     * Send a PropertyChange with the DataNodeClosed property to declare 
     * that this IDataNode is closed (see {@link #close()}).
     */
    protected final void changeClosed() {
        assert(ensureValidThread());
        if (! closed) {
            // Set before releasing and firing, so a closed event that comes back through a source
            // does not close the node twice.
            closed = true;
            // Releases sources before the DataNodeClosed event is fired, so this node no longer
            // reacts to sources after it is closed.
            releaseRessources();
            notifyDataNodeChange(new PropertyChangeEvent(this, "DataNodeClosed", null, null));
        }
    }

    /**
     * Change the name and send a PropertyChange with the DataNodeName property.
     */
    protected final void changeName(String name) {
        assert(ensureValidThread());
        // Comparison by reference first, then equals. A change from non-null to null still fires,
        // and a change from null to null does not.
        if (this.name != name && (this.name == null || ! this.name.equals(name))) {
            String name_old = this.name;
            this.name = name;
            notifyDataNodeChange(new PropertyChangeEvent(this, namePropertyChange, name_old, name));
        }
    }

    /**
     * Test the property of each event coming from a source {@link IDataNode} and call the corresponding method.
     * <p>
     * This method is called from the listener registered on all sources.
     */
    protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
        assert(ensureValidThread());
        Object evtsrc = evt.getSource();
        String prop = evt.getPropertyName();
        if (evtsrc instanceof IDataNode) {
            // Property names are compared by reference. This only matches because the names are
            // string literals, which the JVM interns.
            if (prop == "DataNodeContent") {
                cancelInstance();
            } else if (prop == "DataNodeAjusting") {
                changeAjusting(((IDataNode) evtsrc).isAjusting());
            } else if (prop == "DataNodeClosed") {
                changeClosed();
            }
        }
    }

    protected final void cancelInstance() {
        assert(ensureValidThread());
        changing = true;
        canceledValueHook();
        // Post-processes at once only when no transaction is open. Otherwise the last
        // popTransaction does it. The loop repeats if post-processing marks the node as changing
        // again.
        while (transactionCount == 0 && changing && ! postProcessing && ! closed) {
            checkPostprocessTransaction();
        }
    }

    protected void canceledValueHook() {
    }

    protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
        assert(ensureValidThread());
        notifyDataNodeChange();
    }

    private void checkPostprocessTransaction() {
        assert(ensureValidThread());
        // Cleared before the hook runs, so a change that happens during postProcessTransaction
        // sets changing again and makes the calling loop run once more.
        changing = false;
        postProcessing = true;
        try {
            postProcessTransaction();
        } catch (InterruptedException e) {
        } catch (Exception e) {
        } finally {
            postProcessing = false;
        }
    }

    protected final void pushTransaction() {
        assert(ensureValidThread());
        assert(transactionCount >= 0);
        if (transactionCount ++ == 0) {
            if (chg == null)
                chg = new WeakPropertyChangeSupport(this);
            chg.openTransaction();
        }
    }

    protected final void popTransaction() {
        assert(ensureValidThread());
        assert(transactionCount > 0);
        try {
            // Runs at depth 1, before the decrement, so the events fired by post-processing are
            // still delivered inside the outer support transaction.
            while (transactionCount == 1 && changing && ! postProcessing && ! closed) {
                checkPostprocessTransaction();
            }
        } finally {
            if (-- transactionCount == 0) {
                // The support object is non-null here because pushTransaction created it at depth
                // 0.
                chg.closeTransaction();
            }
        }
    }

    @Override
    public final boolean hasListeners() {
        assert(ensureValidThread());
        if (chg != null) {
            return chg.hasListeners();
        } else
            return false;
    }

    @Override
    public final boolean hasListeners(String property) {
        assert(ensureValidThread());
        if (chg != null) {
            return chg.hasListeners(property);
        } else
            return false;
    }

    /**
     * Check that the current thread is the event dispatch thread.
     * 
     * @exception UnsupportedOperationException if it is not
     */
    protected final boolean ensureValidThread() {
        if (! SwingUtilities.isEventDispatchThread())
            throw new UnsupportedOperationException("You must use the node in the Event dispatch thread.");
        return true;
    }

    protected final List<PropertyChangeListener> getListeners() {
        List<PropertyChangeListener> res = null;
        if (chg != null) {
            PropertyChangeListener[] listeners = chg.getListenerList();
            if (listeners != null) {
                // Arrays.asList gives a fixed-size view, so callers cannot add to or remove from
                // the result.
                res = Arrays.asList(chg.getListenerList());
            }
        }
        if (res == null) {
            res = Collections.emptyList();
        }
        return res;
    }

    private boolean ensureNodeStability(IDataNode node) {
        if (node instanceof ADataNode && ((ADataNode) node).transactionCount != 0) {
             Collections.emptySet();
        }
        return true;
    }

    /**
     * Listener registered on the source nodes.
     */
    private class NodeListener implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            assert(ensureValidThread());
            String propnam = evt.getPropertyName();
            // Transaction markers are forwarded from sources even when this node is closed, which
            // keeps push and pop counts paired.
            if (propnam == "openTransaction") { // For internal use only
                pushTransaction();
            } else if (propnam == "closeTransaction") { // For internal use only
                popTransaction();
            } else if (! isClosed()) {
                handlePropertyChangeEvent(evt);
            }
        }
    }

}
