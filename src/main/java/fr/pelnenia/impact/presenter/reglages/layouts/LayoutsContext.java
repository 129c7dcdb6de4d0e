package fr.pelnenia.impact.presenter.reglages.layouts;

import fr.pelnenia.impact.context.AImpactContext;
import fr.pelnenia.impact.core.ContextCursor;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.LayoutNode;
import fr.pelnenia.impact.core.utils.io.IApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.LayoutAcquisition;
import fr.pelnenia.impact.util.ImpactTools;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

public class LayoutsContext extends AImpactContext<LayoutAcquisition> {

    /**
     * Index du layout courant.
     */
    private ContextCursor currentLayoutIndexNode;

    /**
     * Le node du layout courant, pointant dans la liste des layouts à
     * l'index courant.
     */
    private LayoutNode<? extends Layout> currentLayoutNode;

    /**
     * Constructeur de context.
     *
     * @param layoutAcquisitionNode le node des layouts de l'application
     */
    public LayoutsContext(LayoutAcquisitionNode layoutAcquisitionNode) {
        super(layoutAcquisitionNode, LayoutAcquisition.class);
    }

    /**
     * @return l'index du layout courant.
     */
    public ContextCursor getCurrentLayoutIndexNode() {
        // Created on first use starting at index 0, so the current layout defaults to the first in
        // the list.
        if (currentLayoutIndexNode == null) {
            currentLayoutIndexNode = new ContextCursor(0);
        }
        return currentLayoutIndexNode;
    }

    /**
     * @return le node du modèle des layouts.
     */
    public LayoutAcquisitionNode getLayoutAcquisitionNode() {
        // Presenters edit the clone; the original is only changed by validate().
        return this.getCloneNode();
    }

    /**
     * Retourne le gestionnaire des layouts model. Cette méthode simplifie et
     * raccourcit le code.
     *
     * @return le modele des layouts courant.
     */
    public final ListPropertyNode<Layout> getLayoutsNode() {
        return this.getLayoutAcquisitionNode().getLayoutsNode();
    }
    
    public boolean isFTP() {
        return ImpactTools.isBalayageFTP(getCurrentSalvoNode().getValue());
    }
    
    public boolean isATFM() {
        return ImpactTools.isBalayageATFM(getCurrentSalvoNode().getValue());
    }

    /**
     * Retourne le node du layout courant. <br />
     * @return le node du layout courant.
     */
    public LayoutNode<? extends Layout> getCurrentLayoutNode() {
        if (currentLayoutNode == null) {
            // Created once and bound to the layout list and the cursor, so moving the cursor
            // changes the value it reports.
            currentLayoutNode = (LayoutNode<? extends Layout>) NodeFactory.getInstance().createPropertyNode(
                    getLayoutAcquisitionNode().getLayoutsNode(), getCurrentLayoutIndexNode(), Layout.class);
            currentLayoutNode.addListener(new ChangeListener<Layout>() {
                @Override
                public void changed(ObservableValue<? extends Layout> observable, Layout oldValue, Layout newValue) {
                    // rien
                }
            });
        }

        return currentLayoutNode;
    }

    /**
     * @return le file node de l'application utilisée par l'acquisition
     */
    public INode<IApplicationImpactDataFile> getApplicationImpactDataFileNode() {
        return  DefaultContext.getGlobalContext().getApplicationImpactDataFileNode();
    }
    
    /**
     * @return le file node de l'inspection grup utilisée par l'application de l'acquisition
     */
    public INode<IInspectionImpactDataFile> getInspectionImpactDataFileNode() {
        return  DefaultContext.getGlobalContext().getInspectionImpactDataFileNode();
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public LayoutAcquisitionNode getOriginalNode() {
        return (LayoutAcquisitionNode) super.getOriginalNode();
    }
    
    /**
     * {@inheritDoc }
     */
    @Override
    public LayoutAcquisitionNode getCloneNode() {
        return (LayoutAcquisitionNode) super.getCloneNode();
    }
    
    /**
     * {@inheritDoc }
     */
    @Override
    public void validate() {
        // Clears and refills the original list in place, so listeners on that list object still
        // see the change; the clone's items are added, not copied.
        ObservableListCore<Layout> originalLayouts = getOriginalNode().getLayoutsNode().getValue();
        ObservableListCore<Layout> cloneLayouts = getCloneNode().getLayoutsNode().getValue();
        originalLayouts.clear();
        originalLayouts.addAll(cloneLayouts);
    }
}
