/*
 * Wraps a SectorialSweep model: the auto flag, the initial and final angles and the step angle. It
 * adds three nodes created lazily on first request. The first is a computed shot count that
 * updates when the angle inputs change. The second is a boolean angle-validity node that starts as
 * true. The third is a modification node tied to the current activity. Each lazily built node is
 * cached in a field, so repeated getter calls return the same instance.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ModificationNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.uimodel.SectorialSweep;
import fr.pelnenia.impact.util.ImpactTools;

public class SectorialSweepNode extends APropertyNode<SectorialSweep> {

	/**
	 * Stays null until the matching getter is first called.
	 */
	private IRONode<Integer> shotCountNode;
	private INode<Boolean> angleValidNode;
	private ModificationNode modificationNode;

	public SectorialSweepNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<SectorialSweep> cl) {
		super(parentNode, keyProperty, cl);
	}

	public BooleanPropertyNode getAutoNode() {
		return getBooleanNode("auto");
	}

	public DoublePropertyNode getInitialAngleNode() {
		return getDoubleNode("initialAngle");
	}

	public DoublePropertyNode getFinalAngleNode() {
		return getDoubleNode("finalAngle");
	}

	public DoublePropertyNode getAngleStepNode() {
		return getDoubleNode("angleStep");
	}

	public IRONode<Integer> getShotCountNode() {
		if(this.shotCountNode ==  null){
			// Registered with the three angle nodes as dependencies so the count is recomputed
			// when any of them changes; the computation itself reads the whole SectorialSweep
			// value.
			shotCountNode = new AComputeNode<Integer>(Integer.class, this, getInitialAngleNode(), getFinalAngleNode(), getAngleStepNode()) {
				@Override
				protected Integer computePropertyValue() {
					if(SectorialSweepNode.this.getValue() != null){
						return ImpactTools.computeNbShotEmissionSectorial(SectorialSweepNode.this.getValue());
					}
					else{
						// With no SectorialSweep value there is nothing to count, so the node
						// holds null instead of a number.
						return null;
					}
				}
			};
		}
		return shotCountNode;
	}

	public INode<Boolean> getAngleValidNode() {
		if(this.angleValidNode == null){
			// The validity flag is not derived from the angles here; it starts as true and is set
			// from outside through the returned node.
			angleValidNode = NodeFactory.getInstance().createExternalNode(true);
		}
		return this.angleValidNode;
	}

	public ModificationNode getModificationNode() {
		if(this.modificationNode==null){
			// Bound to TrueActivity.get() at the time of the first call.
			this.modificationNode = new ModificationNode(TrueActivity.get());
		}
		return modificationNode;
	}
}
