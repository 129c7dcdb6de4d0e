/*
 * Combo box model listing the gates available for one salvo, scan type and model mode, and keeping
 * its selection tied to the gate number node both ways. A multi-invalidation trigger, registered
 * with the activity, rebuilds the item list and then restores the selection whenever the scan
 * type, gate number or salvo node changes. Picking an item writes its gate id back into the gate
 * number node. The constructor runs the trigger once, so the list is filled as soon as the model
 * exists.
 */
package fr.pelnenia.impact.presenter.reglages.layouts;

import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.tools.CVModelUtilities;

import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.model.EnumScanTypeNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;

@SuppressWarnings("serial")
class GateComboBoxModel extends CVCbbListModel<Object> {
    private final RafaleNode rafaleNode;
    private final IntegerPropertyNode numRafaleNode;
    private final IntegerPropertyNode numPorteNode;
    private final EnumScanTypeNode scanTypeNode;
    private final AMultiInvalidationTrigger updateTrigger;

    /**
     * Combo item pairing a gate id with its display name; the id is what gets written to the gate
     * number node.
     */
    private static class GateCellItem extends ACellItem<Integer> {
        private final String name;

        public GateCellItem(int idx, String name) {
            super(idx);
            this.name = name;
        }
        
        @Override
        public String getValue() {
            return name;
        }
        
        /**
         * Two items are equal only if the base check passes and their names also match.
         */
        @Override
        public boolean equals(Object obj) {
            return super.equals(obj) && name.equals(((GateCellItem)obj).name);
        }
    }
    
    public GateComboBoxModel(final IActivity activity,
            final RafaleNode rafaleNode,
            final IntegerPropertyNode numRafaleNode,
            final IntegerPropertyNode numPorteNode,
            final EnumScanTypeNode scanTypeNode) {
        this.rafaleNode = rafaleNode;
        this.numRafaleNode = numRafaleNode;
        this.numPorteNode = numPorteNode;
        this.scanTypeNode = scanTypeNode;
        // The list is rebuilt before the selection is restored, so the selection search runs over
        // the new gate ids.
        this.updateTrigger = new AMultiInvalidationTrigger(activity) {
            @Override
            protected void invalidated() {
                updateModel();
                updateSelection();
            }
        };
        updateTrigger.addDependencies(scanTypeNode);
        updateTrigger.addDependencies(numPorteNode);
        updateTrigger.addDependencies(rafaleNode);
        activity.addActivityUpdate(updateTrigger);
        // Initial fill, so the combo is not empty before the first change.
        updateTrigger.update(activity);
    }
    
    /**
     * With no gate number set, the selection is left alone. Otherwise the item whose id matches is
     * selected; if several match, the last wins. If none matches, the first item is chosen and
     * written back: with gate 3 stored and gates [1, 2] available, the node becomes 1.
     */
    private void updateSelection() {
        Integer numPorte = numPorteNode.getValue();
        if (numPorte == null) {
            return;
        }
        Object elem = null;
        for (final int elementIndex : MathUtil.count(getSize())) {
            GateCellItem item = (GateCellItem) getElementAt(elementIndex);
            if (item.getItem().equals(numPorte)) {
                elem = item;
            }
        }
        if (elem != null) {
            setSelectedItem(elem);
        } else {
            if (getSize() > 0) {
                setSelectedItem(getElementAt(0));
            }
        }
    }
    
    /**
     * With no salvo number set, the current items are kept as they are. Otherwise the list is
     * cleared and refilled in the order given by the available gate ids for the global impact and
     * model mode.
     */
    private void updateModel() {
        final Impact impact = DefaultContext.getGlobalContext().getImpactNode().getValue();
        if (numRafaleNode.getValue() != null) {
            final int numRafale = numRafaleNode.getValue();
            final Rafale rafale = rafaleNode.getValue();
            this.removeAllElements();
            final EnumScanType scanType = scanTypeNode.getValue();
            final ModelMode modelMode = DefaultContext.getGlobalContext().getModelModeNode().getValue();
            for (final int gateId : CVModelUtilities.getGateIdAvailable(impact, numRafale, scanType, modelMode)) {
                addElement(createPorteCellItem(rafale, gateId));
            }
        }
    }
    
    private static GateCellItem createPorteCellItem(Rafale rafale, int gateId) {
        final String name = CVModelUtilities.getGateName(gateId).getValue();
        return new GateCellItem(gateId, name);
    }
    
    /**
     * The argument must be a GateCellItem or null. A null selection clears the combo but leaves
     * the gate number node unchanged.
     */
    @Override
    public void setSelectedItem(Object anObject) {
        final GateCellItem porteCellItem = (GateCellItem) anObject;
        super.setSelectedItem(anObject);
        if (porteCellItem != null) {
            numPorteNode.setValue(porteCellItem.getItem());
        }
    }
}
