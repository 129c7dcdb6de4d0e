package fr.pelnenia.xtools.dn;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * Help to calculate the Ajusting property of a {@link ValueNode}.
 *
 * @param <V>
 */
public class AjustingHelperValueNode<V> extends ValueNode<V> {
    
    private List<IDataNode> nodeDependencies;
    
    private ADataNodeListener ajustingNodeListener;

    /**
     * Get the list of {@link IDataNode} that affect the ajusting behavior of this {@link ValueNode}.
     */
    private List<IDataNode> getNodeDependencies() {
        if (nodeDependencies == null) {
            nodeDependencies = new ArrayList<>();
        }
        return nodeDependencies;
    }
    
    private ADataNodeListener getAjustingNodeListener() {
        if (ajustingNodeListener == null) {
            ajustingNodeListener = new AjustingNodeListener();
        }
        return ajustingNodeListener;
    }
    
    @Override
    public void setAjusting(boolean ajusting) {
        // Ajusting is derived from the dependencies only. The private update goes through
        // super.setAjusting.
        throw new UnsupportedOperationException("The ajusting property is auto-managed depending on the ajusting value of the dependencies.");
    }
    
    private void updateAjustingProperty() {
        boolean ajusting = false;
        if (! getNodeDependencies().isEmpty()) {
            // If a dependency is in a ajusting state, the current node is ajusting.
            for (IDataNode dataNode : getNodeDependencies()) {
                if (dataNode.isAjusting()) {
                    ajusting = true;
                    break;
                }
            }
        }
        // True when any dependency is ajusting. With no dependencies it is false.
        super.setAjusting(ajusting);
    }
    
    /**
     * Add a dependency for the {@link IDataNode} Ajusting property.
     * 
     * @param dataNode 
     */
    protected void addAjustingDependency(IDataNode dataNode) {
        // Duplicates are skipped using the list's equals-based contains.
        if (! getNodeDependencies().contains(dataNode)) {
            getNodeDependencies().add(dataNode);
            getAjustingNodeListener().listenTo(dataNode);
            updateAjustingProperty();
        }
    }
    
    /**
     * Remove a dependency for the {@link IDataNode} Ajusting property.
     * 
     * @param dataNode 
     */
    protected void removeAjustingDependency(IDataNode dataNode) {
        if (getNodeDependencies().contains(dataNode)) {
            getNodeDependencies().remove(dataNode);
            getAjustingNodeListener().stopListening(dataNode);
            updateAjustingProperty();
        }
    }
    
    /**
     * Listen to changes on {@link IDataNode} Ajusting property that affect the Ajusting property of the current {@link ValueNode}.
     */
    private class AjustingNodeListener extends ADataNodeListener {
        
        @Override
        protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
            String evtProp = evt.getPropertyName();
            // Uses equals instead of reference comparison, so property names that are not interned
            // also match.
            if (evtProp.equals("DataNodeAjusting")) {
                setChanging();
            }
        }
        
        @Override
        protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
            super.postProcessTransaction();
            // Recomputes the state only after all source transactions have closed.
            updateAjustingProperty();
        }
    }
}
