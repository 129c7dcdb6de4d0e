/*
 * Color map node that exposes its ramp interval as a range node, built on first request and then
 * reused. That node listens to this one, mirrors the current map's ramp (null when there is none)
 * and sends writes back through setRamp, so the interval lives only in the color map.
 */
package fr.pelnenia.civavisu.core.graph.ctbl;

import fr.pelnenia.civavisu.core.data.curseur.DoubleRangeNode;
import fr.pelnenia.civavisu.core.data.curseur.IDoubleRangeNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.geom.g1d.Interval;

public abstract class ARampColorMapNode
extends ValueNode<IRampColorMap>
implements IRampColorMapNode {

	private IDoubleRangeNode rampNode;

	@Override
	public final IDoubleRangeNode getRampNode() {
		if (rampNode == null) {
			rampNode = new RampNode();
		}
		return rampNode;
	}

	// **************** Inner Class **************** //

	private class RampNode extends DoubleRangeNode {

		public RampNode() {
			listenTo(ARampColorMapNode.this);

			// When no instance is available yet, the range node starts empty until a later
			// transaction fills it.
			try {
				IRampColorMap value = ARampColorMapNode.this.getValue();
				if (value != null) {
					changeCurrentValue(value.getRamp());
				}
			} catch (UnavailableInstanceException e) {
			}
		}

		@Override
		public void setValue(Interval v) {
			ARampColorMapNode.this.setRamp(v);
		}

		@Override
		protected void postProcessTransaction()
		throws UnavailableInstanceException, InterruptedException {
			IRampColorMap value = ARampColorMapNode.this.getValue();
			changeCurrentValue(value != null ? value.getRamp() : null);
		}
	}
}
