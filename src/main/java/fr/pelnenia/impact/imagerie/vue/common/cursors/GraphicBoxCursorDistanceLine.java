/*
 * Supplies one row of the cursor box showing the straight-line distance between two points given
 * by four coordinate nodes, formatted with the unit held by a fifth node. A single listener
 * watches all five nodes and clears both cached label and formatter, so moving a coordinate also
 * rebuilds the formatter. getLabel rebuilds whatever is null, and getDependencies returns the five
 * nodes that the box watches to repaint.
 */
package fr.pelnenia.impact.imagerie.vue.common.cursors;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.UnitFormatterBuilder;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IDataNode;
import fr.pelnenia.xtools.dn.IROValueNode;

public class GraphicBoxCursorDistanceLine implements GraphicBoxDesign.ILine {
    private final String name;

    private final IROValueNode<Double> xMinNode;
    private final IROValueNode<Double> xMaxNode;
    private final IROValueNode<Double> yMinNode;
    private final IROValueNode<Double> yMaxNode;
    /**
     * The four coordinates and the unit are listened to here; any change resets the cached label
     * and formatter.
     */
    private final ANodeListener distanceListener = new ANodeListener() {
        @Override
        protected void postProcessTransaction() throws InterruptedException {
            label = null;
            formatter = null;
        }
    };
    /**
     * Listened to by distanceListener with a plain listener in every case; this row has no
     * IImpactUnitNode branch.
     */
    private final IROValueNode<IUnit> unitNode;

    private String label = null;
    private IDataNode[] dependencies = null;
    private IUnitFormatter formatter = null;

    /**
     * The name is a plain String fixed at construction, returned unchanged by getName.
     */
    public GraphicBoxCursorDistanceLine(String name, IROValueNode<Double> xMinNode, IROValueNode<Double> xMaxNode, IROValueNode<Double> yMinNode, IROValueNode<Double> yMaxNode, IROValueNode<IUnit> unitNode) {
        this.name = name;
        this.xMinNode = xMinNode;
        this.xMaxNode = xMaxNode;
        this.yMinNode = yMinNode;
        this.yMaxNode = yMaxNode;
        this.unitNode = unitNode;
        this.distanceListener.listenTo(xMinNode);
        this.distanceListener.listenTo(xMaxNode);
        this.distanceListener.listenTo(yMinNode);
        this.distanceListener.listenTo(yMaxNode);
        this.distanceListener.listenTo(unitNode);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getLabel() {
        // Rebuilt first because the label below is formatted with it.
        if (this.formatter == null) {
            this.formatter = UnitFormatterBuilder.build(unitNode.getValue());
        }
        if (this.label == null) {
            // All four nodes must hold non-null values, since unboxing a null Double throws
            // NullPointerException.
            final double xMin = this.xMinNode.getValue();
            final double xMax = this.xMaxNode.getValue();
            final double yMin = this.yMinNode.getValue();
            final double yMax = this.yMaxNode.getValue();
            // Example: points (1, 2) and (4, 6) give hypot(3, 4) = 5; swapping a min and max gives
            // the same distance because each difference is squared.
            this.label = this.formatter.formatWithUnit(Math.hypot(xMax - xMin, yMax - yMin));
        }
        return this.label;
    }

    @Override
    public IDataNode[] getDependencies() {
        if (this.dependencies == null) {
            // The unit node is listed, so a box built from this row repaints on unit changes.
            this.dependencies = new IDataNode[]{this.xMinNode, this.xMaxNode, this.yMinNode, this.yMaxNode, this.unitNode};
        }
        return this.dependencies;
    }
}
