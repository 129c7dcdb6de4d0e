/*
 * Boolean node that is true while the global selected-view node holds this exact view instance.
 * Writing true selects the view; writing false does nothing, so this view is deselected only when
 * another view is selected.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.imagerie.vue.common.IView;

/**
 * Contrôle la sélection d'une des vues des ScanRadio dans l'assitant de scan.
 */
public class ScanAssistantSelectedNode extends ANode<Boolean> {
    
    private final INode<IView> selectedViewNode;
    private final IView view;
    
    public ScanAssistantSelectedNode(IView view) {
        super(Boolean.class);
        this.selectedViewNode = DefaultContext.getGlobalContext().getSelectedViewNode();
        this.view = view;
        addDependency(selectedViewNode);
    }

    public INode<IView> getSelectedViewNode() {
        return selectedViewNode;
    }

    @Override
    protected IPropertyManager<Boolean> createPropertyManager() {
        return new IPropertyManager<Boolean>() {
            
            @Override
            public Boolean getPropertyValue() {
                // Comparison is by reference: an equal but distinct view instance does not count
                // as selected.
                return selectedViewNode.getValue() == view;
            }
            
            @Override
            public void setPropertyValue(Boolean selected) {
                if (selected) {
                    selectedViewNode.setValue(view);
                }
            }
        };
    }

}
