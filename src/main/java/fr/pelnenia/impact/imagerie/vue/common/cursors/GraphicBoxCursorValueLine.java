/*
 * Supplies one cursor box row showing the value of a single numeric node, formatted with the unit
 * held by an IUnitNode. A change to the value clears only the cached label, while a unit change
 * clears label and formatter; getLabel rebuilds whatever is null on its next call. getDependencies
 * exposes the two nodes so the box can repaint when either changes.
 */
package fr.pelnenia.impact.imagerie.vue.common.cursors;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.UnitFormatterBuilder;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IDataNode;
import fr.pelnenia.xtools.dn.IROValueNode;

public class GraphicBoxCursorValueLine implements GraphicBoxDesign.ILine {
    private final String name;

    private final IROValueNode<Double> valueNode;
    private final ANodeListener valueListener = new ANodeListener() {
        @Override
        protected void postProcessTransaction() throws InterruptedException {
            label = null;
        }
    };
    private final IUnitNode unitNode;
    /**
     * Resets the formatter as well as the label, because the formatter is built from the unit
     * value.
     */
    private final ANodeListener unitListener = new ANodeListener() {
        @Override
        protected void postProcessTransaction() throws InterruptedException {
            label = null;
            formatter = null;
        }
    };

    private String label = null;
    private IUnitFormatter formatter = null;
    private IDataNode[] dependencies = null;

    public GraphicBoxCursorValueLine(String name, IROValueNode<Double> valueNode, IUnitNode unitNode) {
        this.name = name;
        this.valueNode = valueNode;
        this.unitNode = unitNode;
        this.valueListener.listenTo(valueNode);
        this.unitListener.listenTo(unitNode);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getLabel() {
        // Built before the label, which is formatted with it.
        if (this.formatter == null) {
            this.formatter = UnitFormatterBuilder.build(this.unitNode.getValue());
        }
        if (this.label == null) {
            final double value = valueNode.getValue();
            // formatWithUnit yields the number together with its unit in one string, unlike the
            // delta row, which appends the suffix itself.
            this.label = this.formatter.formatWithUnit(value);
        }
        return this.label;
    }

    @Override
    public IDataNode[] getDependencies() {
        // Created once on the first call and reused afterwards.
        if (this.dependencies == null) {
            this.dependencies = new IDataNode[]{valueNode, unitNode};
        }
        return this.dependencies;
    }
}
