/*
 * Builds a V3DVolumeDataState from visibility, reference frame, color map and data grid, and
 * derives the iso-surface values from the color map. A Discrete map supplies its own steps as the
 * iso values. A Lineaire map gets evenly spaced values from its minimum to its maximum step, with
 * the count taken from the application properties. Any other map type throws
 * UnsupportedOperationException. A hidden volume still gets a state, but with a null grid.
 */
package fr.pelnenia.impact.v3d.statenodes.data;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.color.V3DColorMap;
import fr.pelnenia.impact.v3d.colornodes.IV3DColorMapNode;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.data.V3DDataGrid;
import fr.pelnenia.impact.v3d.datanodes.IV3DDataGridNode;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.impact.v3d.statenodes.base.AV3DImpactStateNode;
import fr.pelnenia.impact.v3d.states.data.V3DVolumeDataState;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.states.IV3DStateNode;

public class V3DVolumeDataStateNode extends AV3DImpactStateNode<V3DVolumeDataState> {

	private final IRONode<Boolean> visibilityNode;
	private final IV3DReferenceNode referenceNode;
	private final IV3DColorMapNode colorMapNode;
	private final IV3DDataGridNode dataGridNode;

	public V3DVolumeDataStateNode(IActivity activity, IV3DImpactContext context, IRONode<Boolean> visibilityNode,
								  IV3DReferenceNode referenceNode, IV3DColorMapNode colorMapNode,
								  IV3DDataGridNode dataGridNode, Registerer<IV3DStateNode<?>> stateNodeRegisterer) {
		super(activity, context, stateNodeRegisterer);
		this.visibilityNode = visibilityNode;
		this.referenceNode = referenceNode;
		this.colorMapNode = colorMapNode;
		this.dataGridNode = dataGridNode;

		addDependency(referenceNode);
		addDependency(colorMapNode);
		addDependency(dataGridNode);

		addDependency(visibilityNode);
	}

	@Override
	protected V3DVolumeDataState computeState() {
		final boolean visibility = visibilityNode.getValue();
		final Repere3D reference = referenceNode.getValue();
		final V3DDataGrid dataGrid = dataGridNode.getValue();
		final V3DColorMap colorMap = colorMapNode.getValue();
		// Both bounds are read for every map type but are used only by the Lineaire branch.
		final float min = colorMap.getMinStep();
		final float max = colorMap.getMaxStep();
		float[] isoValues;
		switch (colorMap.getColorMapType()) {
			case Discrete:
				isoValues = colorMap.getSteps();
				break;
			case Lineaire:
				// The count is read from the application properties on each recomputation, not
				// fixed at construction.
				int isoSurfaceTolisoValue = GekkoUtil.getApplication().getAppProperties().getCountOfIsoSurface();
				isoValues = new float[isoSurfaceTolisoValue];
				for (final int i : MathUtil.count(isoValues.length)) {
					// alpha runs from 0 at the first index to 1 at the last; with min 0, max 10
					// and a count of 3, the values are 0, 5 and 10.
					float alpha = (float) i / (isoValues.length - 1);
					isoValues[i] = min + alpha * (max - min);
				}
				break;
			default:
				throw new UnsupportedOperationException();
		}
		return new V3DVolumeDataState(reference, visibility ? dataGrid : null, colorMap, isoValues);
	}

}
