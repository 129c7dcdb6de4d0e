/*
 * Static factory for table contexts and table UIs, with no instances. A context is built first
 * from a table identifier, a line accessor and an attribute provider, given either as nodes or as
 * plain values. That context is then passed to buildTableUI with a slider pane, and optionally
 * with a list of editors.
 */
package fr.privenex.impact.table;

import priroVio.gui.slider.CVSliderLayeredPane;
import priroVio.gui.table.CVSliderTable;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.privenex.impact.table.attribut.ICaptureAttributProvider;
import fr.privenex.impact.table.editor.ICaptureTableEditor;

import java.util.List;

public final class CaptureTableBuilder {

    private CaptureTableBuilder() {
    }

    public static ICaptureTableContext buildTableContext(
        String identifiantTable,
        IRONode<ICaptureLineSelectableAccessor> lineAccessorNode,
        IRONode<ICaptureAttributProvider> attributProviderNode) {
        return new CaptureTableContext(identifiantTable, lineAccessorNode, attributProviderNode);
    }

    public static ICaptureTableContext buildTableContext(
        String identifiantTable,
        ICaptureLineSelectableAccessor lineAccessor,
        ICaptureAttributProvider attributProvider) {
        // Plain values are wrapped in new external nodes created here, so the caller keeps no
        // handle on them; use the node overload when the accessor or provider must be swapped
        // later.
        return new CaptureTableContext(identifiantTable, NodeFactory.getInstance().createExternalNode(lineAccessor),
            NodeFactory.getInstance().createExternalNode(attributProvider));
    }

    public static ICaptureTableUI buildTableUI(
        ICaptureTableContext context,
        CVSliderLayeredPane<CVSliderTable> sliderPane) {
        return new CaptureTableUI(context, sliderPane);
    }

    public static ICaptureTableUI buildTableUI(
        ICaptureTableContext context,
        List<ICaptureTableEditor> captureTableEditors,
        CVSliderLayeredPane<CVSliderTable> sliderPane) {
        return new CaptureTableUI(context, captureTableEditors, sliderPane);
    }
}
