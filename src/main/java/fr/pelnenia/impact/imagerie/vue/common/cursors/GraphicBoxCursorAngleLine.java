/*
 * Supplies the angle row of the cursor box: the angle in degrees of the segment from (xMin, yMin)
 * to (xMax, yMax), taken from four cursor nodes. The formatted text is cached, and a listener on
 * all four nodes clears the cache, so the angle is recomputed only on the first getLabel after a
 * change.
 */
package fr.pelnenia.impact.imagerie.vue.common.cursors;

import fr.pelnenia.impact.imagerie.ibst.unit.DegreeUnit;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.UnitFormatterBuilder;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IDataNode;
import fr.pelnenia.xtools.dn.IROValueNode;

public class GraphicBoxCursorAngleLine implements GraphicBoxDesign.ILine {
	
	private static final IUnitFormatter FORMATTER = UnitFormatterBuilder.build(DegreeUnit.get());
	
	private final String name;
	private final IROValueNode<Double> xMinNode;
	private final IROValueNode<Double> xMaxNode;
	private final IROValueNode<Double> yMinNode;
	private final IROValueNode<Double> yMaxNode;
	/**
	 * Clearing label on any node transaction forces the next getLabel call to recompute it.
	 */
	private final ANodeListener distanceListener = new ANodeListener() {
		
		@Override
		protected void postProcessTransaction() throws InterruptedException {
			label = null;
		}
	};
	
	private String label;
	
	private IDataNode[] dependencies;

	public GraphicBoxCursorAngleLine(final String name, final IROValueNode<Double> xMinNode, final IROValueNode<Double> xMaxNode,
			final IROValueNode<Double> yMinNode, final IROValueNode<Double> yMaxNode) {
		label = null;
		dependencies = null;
		this.name = name;
		this.xMinNode = xMinNode;
		this.xMaxNode = xMaxNode;
		this.yMinNode = yMinNode;
		this.yMaxNode = yMaxNode;
		distanceListener.listenTo(xMinNode);
		distanceListener.listenTo(xMaxNode);
		distanceListener.listenTo(yMinNode);
		distanceListener.listenTo(yMaxNode);
	}
	

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getLabel() {
		if (label == null) {
			final double xMin = xMinNode.getValue();
			final double xMax = xMaxNode.getValue();
			final double yMin = yMinNode.getValue();
			final double yMax = yMaxNode.getValue();
			// atan2 uses the signs of both differences, giving results from -180 to 180 degrees.
			// For example, (0,0) to (10,10) gives 45, (0,0) to (-10,0) gives 180, and two
			// coinciding points give 0.
			label = FORMATTER.formatWithUnit(Math.toDegrees(Math.atan2(yMax - yMin, xMax - xMin)));
		}
		return label;
	}

	@Override
	public IDataNode[] getDependencies() {
		// Built on the first call, and the same array is returned afterwards.
		if (dependencies == null) {
			dependencies = new IDataNode[] { xMinNode, xMaxNode, yMinNode, yMaxNode };
		}
		return dependencies;
	}
}
