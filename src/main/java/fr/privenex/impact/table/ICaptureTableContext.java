/*
 * Gives a capture table what it works against: the identity that tags its event-bus payloads, the
 * selection context, line accessor and display model, plus observable nodes for mode and
 * providers.
 */
package fr.privenex.impact.table;

import fr.pelnenia.impact.core.node.IRONode;
import fr.privenex.impact.table.attribut.ICaptureAttributProvider;

public interface ICaptureTableContext {
    String getTableIdentity();


    IRONode<Boolean> getModePCNode();
    void switchModePcNode(boolean newValue);

    ICaptureTableSelectionContext getTableSelectionContext();

    IRONode<ICaptureLineSelectableAccessor> getLineAccessorNode();
    IRONode<ICaptureAttributProvider> getAttributProviderNode();

    ICaptureLineSelectableAccessor getLineAccessor();

    ICaptureTableModel getTableModelToDisplay();
}
