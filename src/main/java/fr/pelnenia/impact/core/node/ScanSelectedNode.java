/*
 * Boolean node tied to one salvo id and gate id; it is true when the global current salvo and gate
 * indexes both equal them, whichever view is selected. Writing true sets both indexes and makes
 * this node's view the selected one. Writing false clears both indexes only if this node is
 * currently selected, so deselecting an unselected scan leaves another scan's selection intact.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.imagerie.vue.common.IView;

/**
 * Contrôle la sélection d'un scan radio.
 */
public class ScanSelectedNode extends ANode<Boolean> {
    
    private final INode<Integer> selectedSalvoIdNode;
    private final INode<Integer> selectedGateIdNode;
    private final INode<IView> selectedViewNode;
    private final IView view;
    private final int salvoId;
    private final int gateId;

    public ScanSelectedNode(IView view, int salvoId, int gateId) {
        super(Boolean.class);
        this.selectedSalvoIdNode = DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty();
        this.selectedGateIdNode = DefaultContext.getGlobalContext().getCurrentPorteIndexProperty();
        this.selectedViewNode = DefaultContext.getGlobalContext().getSelectedViewNode();
        this.view = view;
        this.salvoId = salvoId;
        this.gateId = gateId;
        
        // All three global nodes are dependencies, though only the two indexes feed the computed
        // value.
        addDependency(selectedSalvoIdNode);
        addDependency(selectedGateIdNode);
        addDependency(selectedViewNode);
    }

    @Override
    protected IPropertyManager<Boolean> createPropertyManager() {
        return new IPropertyManager<Boolean>() {
            
            @Override
            public Boolean getPropertyValue() {
                Integer selectedSalvoId = selectedSalvoIdNode.getValue();
                Integer selectedGateId = selectedGateIdNode.getValue();
                
                // Null indexes, as left by deselection, make every scan node read false.
                return (selectedSalvoId != null && selectedSalvoId.equals(salvoId)) &&
                       (selectedGateId != null && selectedGateId.equals(gateId));
            }
            
            @Override
            public void setPropertyValue(Boolean selected) {
                if (selected) {
                    selectedSalvoIdNode.setValue(salvoId);
                    selectedGateIdNode.setValue(gateId);
                    selectedViewNode.setValue(view);
                } else if (ScanSelectedNode.this.getValue()) {
                    // The selected view is left unchanged on deselection.
                    selectedSalvoIdNode.setValue(null);
                    selectedGateIdNode.setValue(null);
                }
            }
        };
    }

}
