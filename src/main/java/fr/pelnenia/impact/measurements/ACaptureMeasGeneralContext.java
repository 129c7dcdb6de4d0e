/*
 * Models the measurement editing state shared by a set of per-index measurement contexts, exposed
 * as observable nodes. Plain nodes hold values common to all contexts: application, category,
 * type, the visibility flags and the edition flag. The measure, unit, label, gate and cursor nodes
 * are switched nodes keyed by currentIntegerContextNode, each routing to the matching node of the
 * context at that index. getMeasContext grows the context list on demand through the subclass's
 * buildMeasContext and registers each new context's nodes under its index, so changing the current
 * index redirects all five switched nodes together.
 */
package fr.pelnenia.impact.measurements;

import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.core.node.ASwitchedNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.util.ArrayList;
import java.util.List;

public abstract class ACaptureMeasGeneralContext<C extends ICaptureMeasContext> implements ICaptureMeasGeneralContext<C> {

    private final INode<CaptureMeasType> typeNode;
    private final INode<CaptureMeasApplication> applicationNode;
    private final INode<CaptureMeasCategory> categoryNode;
    private final INode<Boolean> measGateVisibilityNode;
    private final INode<Boolean> measUnitVisibilityNode;
    private final INode<Boolean> measCursorVisibilityNode;
    /**
     * Selects which per-index context the switched nodes point at. It starts at 0, the first
     * context built by getMeasContext.
     */
    private final INode<Integer> currentIntegerContextNode;
    private final INode<Boolean> editionInProgressNode;

    /**
     * Switched nodes are created lazily by their getters and must only be read through them.
     * getMeasContext relies on the getters to create them before adding references.
     */
    private SwitchedNode<Integer, CaptureMeasIdentite> measNode;
    private SwitchedNode<Integer, EnumUnit> measUnitNode;
    private SwitchedNode<Integer, IResourcePropertyKey> measLabelNode;
    private SwitchedNode<Integer, Integer> measGateNode;
    private SwitchedNode<Integer, CaptureMeasCurseur> measCursorNode;
    /**
     * Contexts in index order: the element at position n was built with buildMeasContext(n) and
     * registered under key n in every switched node.
     */
    private final List<C> list = new ArrayList<>();

    public ACaptureMeasGeneralContext() {
        // Initial defaults: no application or category chosen, type Categories, all three
        // visibility flags on, context index 0 and no edition in progress.
        this.applicationNode = NodeFactory.getInstance().createExternalNode(null);
        this.categoryNode = NodeFactory.getInstance().createExternalNode(null);
        this.typeNode = NodeFactory.getInstance().createExternalNode(CaptureMeasType.Categories);
        this.measGateVisibilityNode = NodeFactory.getInstance().createExternalNode(true);
        this.measCursorVisibilityNode = NodeFactory.getInstance().createExternalNode(true);
        this.measUnitVisibilityNode = NodeFactory.getInstance().createExternalNode(true);
        this.currentIntegerContextNode = NodeFactory.getInstance().createExternalNode(0);
        this.editionInProgressNode = NodeFactory.getInstance().createExternalNode(false);
    }

    @Override
    public final INode<CaptureMeasApplication> getApplicationNode() {
        return this.applicationNode;
    }

    @Override
    public final INode<CaptureMeasCategory> getCategoryNode() {
        return this.categoryNode;
    }

    @Override
    public final INode<CaptureMeasIdentite> getMeasureNode() {
        if (this.measNode == null) {
            // The override calls updateRefNode before storing the value on each write. The gate,
            // unit, cursor and label nodes below repeat this pattern, and a new switched node
            // should follow it.
            this.measNode = new SwitchedNode<Integer, CaptureMeasIdentite>(CaptureMeasIdentite.class, this.currentIntegerContextNode) {
                @Override
                public void setValue(CaptureMeasIdentite value) {
                    this.updateRefNode();
                    super.setValue(value);
                }
            };
        }
        return this.measNode;
    }

    @Override
    public final INode<Boolean> getCursorVisibilityNode() {
        return this.measCursorVisibilityNode;
    }

    @Override
    public final INode<Boolean> getGateVisibilityNode() {
        return measGateVisibilityNode;
    }

    @Override
    public final INode<Boolean> getUnitVisibilityNode() {
        return measUnitVisibilityNode;
    }

    @Override
    public final INode<Integer> getGateNode() {
        if (this.measGateNode == null) {
            this.measGateNode = new SwitchedNode<Integer, Integer>(Integer.class, this.currentIntegerContextNode) {
                @Override
                public void setValue(final Integer value) {
                    this.updateRefNode();
                    super.setValue(value);
                }
            };
        }
        return this.measGateNode;
    }

    @Override
    public final INode<EnumUnit> getUnitNode() {
        if (this.measUnitNode == null) {
            this.measUnitNode = new SwitchedNode<Integer, EnumUnit>(EnumUnit.class, this.currentIntegerContextNode) {
                @Override
                public void setValue(final EnumUnit value) {
                    this.updateRefNode();
                    super.setValue(value);
                }
            };
        }
        return this.measUnitNode;
    }

    @Override
    public final INode<CaptureMeasCurseur> getCursorNode() {
        if (this.measCursorNode == null) {
            this.measCursorNode = new SwitchedNode<Integer, CaptureMeasCurseur>(CaptureMeasCurseur.class, this.currentIntegerContextNode) {
                @Override
                public void setValue(final CaptureMeasCurseur value) {
                    this.updateRefNode();
                    super.setValue(value);
                }
            };
        }
        return this.measCursorNode;
    }

    @Override
    public final INode<IResourcePropertyKey> getLabelNode() {
        if (this.measLabelNode == null) {
            this.measLabelNode = new SwitchedNode<Integer, IResourcePropertyKey>(IResourcePropertyKey.class, this.currentIntegerContextNode) {
                @Override
                public void setValue(final IResourcePropertyKey value) {
                    this.updateRefNode();
                    super.setValue(value);
                }
            };
        }
        return this.measLabelNode;
    }

    @Override
    public final int getCountMeasContext() {
        return this.list.size();
    }

    @Override
    public final C getMeasContext(int i) {

        // Builds every missing context up to and including index i. For example, with two contexts
        // and i = 4, contexts 2, 3 and 4 are built and registered under keys 2, 3 and 4. A
        // negative i builds nothing, and list.get then throws IndexOutOfBoundsException.
        if (this.list.isEmpty() || this.list.size() <= i) {
            while (this.list.size() <= i) {
                final int start = this.list.size();
                final C ctx = this.buildMeasContext(start);

                ((SwitchedNode<Integer, CaptureMeasIdentite>) this.getMeasureNode()).addRefNode(start, ctx.getMeasureNode());
                ((SwitchedNode<Integer, IResourcePropertyKey>) this.getLabelNode()).addRefNode(start, ctx.getLabelNode());
                ((SwitchedNode<Integer, CaptureMeasCurseur>) this.getCursorNode()).addRefNode(start, ctx.getCursorNode());
                ((SwitchedNode<Integer, EnumUnit>) this.getUnitNode()).addRefNode(start, ctx.getUnitNode());
                ((SwitchedNode<Integer, Integer>) this.getGateNode()).addRefNode(start, ctx.getGateNode());

                this.list.add(ctx);

            }

        }

        return this.list.get(i);
    }

    /**
     * Called only from getMeasContext, with consecutive indexes starting at 0. The returned
     * context must supply the five nodes registered there.
     */
    protected abstract C buildMeasContext(final int index);

    @Override
    public final INode<CaptureMeasType> getMeasureTypeNode() {
        return this.typeNode;
    }

    @Override
    public final INode<Integer> getCurrentMeasIntegerContextNode() {
        return this.currentIntegerContextNode;
    }

    @Override
    public final INode<Boolean> getEditionInProgressNode() {
        return this.editionInProgressNode;
    }

}
