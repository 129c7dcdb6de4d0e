/*
 * Builds a RampColorMapImpact on demand from a color-map node, a ramp-shape node, a domain node
 * and a RampImpactNode laid over the color map's own min and max nodes. The node listens to the
 * ramp, shape and domain nodes, and a separate invalidation trigger watches the color-map node. A
 * change in any of them cancels the current instance, so the next getValue rebuilds it through
 * newInstance. Shape and bound setters write through to the underlying nodes, while setting the
 * whole value or a color-set key throws. releaseRessources detaches the trigger and closes the
 * ramp node.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.core.data.curseur.IDoubleRangeNode;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMap;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMapNode;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMap.RampShape;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.xtools.dn.AInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.geom.g1d.Interval;

/**
 * Ce noeud collecte plusieurs informations afin de construire la rampe colorée
 * au format attendu par la librairie graphique.
 */
public class RampColorMapImpactNode extends AInstanceNode<IRampColorMap> implements IRampColorMapNode {

	// PROPRIETES

	private final ColorMapNode colorMapNode;

	private final IValueNode<RampShape> rampShapeNode;

	private final IDoubleRangeNode rampNode;

	private final IROValueNode<Interval> domainNode;

	private final AMultiInvalidationTrigger invalidationTrigger;

	// CONSTRUCTEURS

	/**
	 * Constructeur.
	 * 
	 * @param colorMapNode
	 *            noeud model palette.
	 * @param rampShapeNode
	 *            noeud forme de la palette.
	 * @param domainNode
	 *            domaine.
	 */
	public RampColorMapImpactNode(final ColorMapNode colorMapNode, final IValueNode<RampShape> rampShapeNode,
			final IROValueNode<Interval> domainNode) {
		// Both locks are constant false nodes, so min and max stay editable.
		this(colorMapNode, rampShapeNode, domainNode, NodeFactory.getInstance().getFalseConstNode(), NodeFactory
				.getInstance().getFalseConstNode());

	}

	/**
	 * Constructeur.
	 * 
	 * @param colorMapNode
	 *            noeud model palette.
	 * @param rampShapeNode
	 *            noeud forme de la palette.
	 * @param domainNode
	 *            domaine.
	 * @param lockedMinNode
	 *            vérouillage de bornage du minimum.
	 * @param lockedMaxNode
	 *            vérouillage de bornage du maximum.
	 */
	public RampColorMapImpactNode(final ColorMapNode colorMapNode, final IValueNode<RampShape> rampShapeNode,
			final IROValueNode<Interval> domainNode, final IRONode<Boolean> lockedMinNode,
			final IRONode<Boolean> lockedMaxNode) {

		this.colorMapNode = colorMapNode;
		this.rampShapeNode = rampShapeNode;

		this.invalidationTrigger = new AMultiInvalidationTrigger() {
			{
				// The color-map node is the trigger's only dependency, and it is not passed to
				// listenTo below.
				this.addDependencies(new INodeBinding[] { colorMapNode });
			}

			@Override
			protected void invalidated() {
				// When the color map has become null, no cancellation happens.
				if (colorMapNode.getValue() != null) {
					RampColorMapImpactNode.this.cancelInstance();
				}
			}
		};

		// Ramp edits are stored in the color map's min and max nodes as positions relative to the
		// domain. For example, with domain [0,100], setMin(25) stores 0.25, clamped to [0,1], and
		// a locked bound ignores the edit.
		this.rampNode = new RampImpactNode(colorMapNode.getMinNode(), colorMapNode.getMaxNode(), domainNode,
				lockedMinNode, lockedMaxNode);

		this.domainNode = domainNode;

		this.listenTo(this.rampNode);
		this.listenTo(rampShapeNode);
		this.listenTo(domainNode);

	}

	// METHODES PUBLIQUES

	@Override
	public void setValue(final IRampColorMap value) {

		// The ramp color map is always derived from its source nodes, which matches isSettable
		// returning false.
		throw new UnsupportedOperationException();

	}

	public boolean isSettable() {
		return false;
	}

	public void setAjusting(final boolean ajusting) {
		// nothing
	}

	// GETTERS

	@Override
	public IRampColorMap getValue() throws UnavailableValueException {

		// The result can be null when newInstance found no color map or no domain.
		return this.getInstance();

	}

	// SETTERS

	public void setColorSetKey(final String key) {

		throw new UnsupportedOperationException();

	}

	public void setColorSetKey(final int idx) {

		throw new UnsupportedOperationException();

	}

	public void setRampType(final RampShape rampShape) {

		this.rampShapeNode.setValue(rampShape);

	}

	public void setRampType(final int idx) {

		// The index is a RampShape ordinal, and an out-of-range index throws
		// ArrayIndexOutOfBoundsException.
		final IRampColorMap.RampShape type = IRampColorMap.RampShape.values()[idx];
		this.setRampType(type);

	}

	public void setMin(final double min) {

		this.rampNode.setMin(min);

	}

	public void setMax(final double max) {

		this.rampNode.setMax(max);

	}

	public void setRamp(final Interval ramp) {

		// Min is set before max, each through its own lock check.
		this.rampNode.setValue(ramp);

	}

	public IDoubleRangeNode getRampNode() {

		return this.rampNode;

	}

	// METHODES PRIVEES

	@Override
	protected IRampColorMap newInstance() throws UnavailableInstanceException {

		// Only the color map and the domain are checked for null, and the shape node's value is
		// passed as it is.
		if (this.colorMapNode.getValue() != null && this.domainNode.getValue() != null) {
			return new RampColorMapImpact(this.colorMapNode.getValue(), this.rampShapeNode.getValue(),
					this.rampNode.getValue(), this.domainNode.getValue());
		} else {
			return null;
		}

	}

	public void disconnect() {

		// Unlike releaseRessources, this leaves the ramp node open and still listened to.
		this.invalidationTrigger.removeDependencies(new INodeBinding[] { this.colorMapNode });

	}

	@Override
	protected void releaseRessources() {

		super.releaseRessources();
		this.invalidationTrigger.removeDependencies(new INodeBinding[] { this.colorMapNode });
		this.rampNode.close();

	}

}
