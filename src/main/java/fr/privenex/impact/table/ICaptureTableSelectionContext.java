/*
 * Owns the selected-line and boxed-line nodes and sets the selection to one line or to a list of
 * lines.
 */
package fr.privenex.impact.table;

import fr.pelnenia.impact.core.node.IRONode;

import java.util.List;

public interface ICaptureTableSelectionContext {
    IRONode<ICaptureLineSelected> getLineSelectedNode();
    IRONode<ICaptureLineSelected> getLineBoxedNode();

    void selectOnlyLine(Object captureLine);
    void selectMultiLines(List<Object> captureLines);

    void notifyBoxedChanged();
}
