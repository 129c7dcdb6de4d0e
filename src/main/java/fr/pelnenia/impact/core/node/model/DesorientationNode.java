/*
 * Exposes a Desorientation value as a property node. It provides angleDebut, angleFin and
 * pasAngulaire as double child nodes, a mode child node, and a derived count from
 * ImpactTools.getNbPlan. The count node is created on first request and cached. After that it
 * recomputes whenever any of the three angle fields changes.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.Desorientation;
import fr.pelnenia.impact.uimodel.EnumModeDesorientation;
import fr.pelnenia.impact.util.ImpactTools;

public class DesorientationNode extends APropertyNode<Desorientation> {
	
	/**
	 * Cached derived count; null until getNbPlanNode first builds it.
	 */
	private IRONode<Integer> nbPlanNode;
	
	public DesorientationNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Desorientation> cl)
	{
		super(parentNode, keyProperty, cl);
	}
	
	// fields
	public final DoublePropertyNode getAngleDebutNode() {return getDoubleNode("angleDebut");}
	public final DoublePropertyNode getAngleFinNode() {return getDoubleNode("angleFin");}
	public final DoublePropertyNode getPasAngulaireNode() {return getDoubleNode("pasAngulaire");}
	public final IRONode<Integer> getNbPlanNode() {
		if (nbPlanNode == null) {
			// The initializer registers the three angle fields as dependencies, and the
			// computation hands the whole current Desorientation value to ImpactTools.getNbPlan.
			nbPlanNode = new AComputeNode<Integer>(Integer.class) {
				{
					addDependency(getAngleDebutNode());
					addDependency(getAngleFinNode());
					addDependency(getPasAngulaireNode());
				}
				@Override
				protected Integer computePropertyValue() {
					return ImpactTools.getNbPlan(DesorientationNode.this.getValue());
				}
			};
		}
		return nbPlanNode;
	}

	/**
	 * The mode child is looked up by both field name and enum class, then cast to its node type.
	 */
	public final EnumModeDesorientationNode getModeNode() {return (EnumModeDesorientationNode) getChildNode("mode", EnumModeDesorientation.class);}
}
