/*
 * Supplies one row of a cursor information box whose text is the difference between two numeric
 * nodes, formatted with the unit held by a third node. The label and the unit formatter are cached
 * fields built lazily in getLabel, and listeners or an invalidation trigger reset them to null so
 * the next call rebuilds them. A change to min or max clears only the label, while a unit change
 * clears both. getDependencies hands the same three nodes to GraphicBoxDesign, which watches them
 * to repaint.
 */
package fr.pelnenia.impact.imagerie.vue.common.cursors;

import priroVio.gui.lang.localized.ILocalizedString;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.imagerie.ibst.unit.node.IImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.UnitFormatterBuilder;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IDataNode;
import fr.pelnenia.xtools.dn.IROValueNode;

public class GraphicBoxCursorDeltaLine implements GraphicBoxDesign.ILine {
    private final ILocalizedString name;

    private final IROValueNode<Double> minNode;
    private final IROValueNode<Double> maxNode;
    /**
     * Clears only the cached label, because the formatter depends on the unit alone; the next
     * getLabel recomputes the difference with the existing formatter.
     */
    private final ANodeListener deltaListener = new ANodeListener() {
        @Override
        protected void postProcessTransaction() throws InterruptedException {
            label = null;
        }
    };

    private final IROValueNode<IUnit> unitNode;
    private final ANodeListener unitListener = new ANodeListener() {
        @Override
        protected void postProcessTransaction() throws InterruptedException {
            label = null;
            formatter = null;
        }
    };
    /**
     * Takes the place of unitListener when the unit node is an IImpactUnitNode, as chosen in the
     * constructor; both reset label and formatter.
     */
    private final AMultiInvalidationTrigger unitTrigger = new AMultiInvalidationTrigger() {
        @Override
        protected void invalidated() {
            label = null;
            formatter = null;
        }
    };

    private String label = null;
    private IUnitFormatter formatter = null;
    private IDataNode[] dependencies = null;

    public GraphicBoxCursorDeltaLine(ILocalizedString name, IROValueNode<Double> minNode, IROValueNode<Double> maxNode, IROValueNode<IUnit> unitNode) {
        this.name = name;
        this.minNode = minNode;
        this.maxNode = maxNode;
        this.unitNode = unitNode;
        this.deltaListener.listenTo(minNode);
        this.deltaListener.listenTo(maxNode);
        // IImpactUnitNode units are registered with the trigger and other unit nodes with the
        // plain listener, the same split GraphicBoxDesign applies to dependencies.
        if (unitNode instanceof IImpactUnitNode) {
            this.unitTrigger.addDependency((IImpactUnitNode) unitNode);
        } else {
            this.unitListener.listenTo(unitNode);
        }
    }

    @Override
    public String getName() {
        return this.name.getValue();
    }

    @Override
    public String getLabel() {
        // The formatter is rebuilt before the label because building the label needs it; after a
        // unit change both are null and are rebuilt in this order.
        if (this.formatter == null) {
            this.formatter = UnitFormatterBuilder.build(this.unitNode.getValue());
        }
        if (this.label == null) {
            // Both nodes must hold non-null values, since unboxing a null Double throws
            // NullPointerException.
            final double min = minNode.getValue();
            final double max = maxNode.getValue();
            // formatDiff decides how min and max are combined; the unit suffix is appended after a
            // single space.
            this.label = this.formatter.formatDiff(min, max) + " " + this.formatter.getSuffix();
        }
        return this.label;
    }

    @Override
    public IDataNode[] getDependencies() {
        // Built on the first call and then returned as the same array on every later call.
        if (this.dependencies == null) {
            this.dependencies = new IDataNode[]{minNode, maxNode, unitNode};
        }
        return this.dependencies;
    }

}
