/*
 * Supplies the TOFD depth unit from a TofdToolsNode. The CAO 2D5 and calibrated flags, TD and PCS
 * come from the tools' calibration node. The TOFD unit comes from the tools node itself, and the
 * speed is given by the caller.
 */
package fr.pelnenia.impact.imagerie.ibst.unit.depth.node;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.node.model.TofdToolsNode;

public class TofdToolsDepthImpactUnitNode extends ATofdDepthImpactUnitNode implements ITofdNodeProvider
{

	private final TofdToolsNode tofdToolsNode;
	private final IRONode<Double> speedNode;
	
	public TofdToolsDepthImpactUnitNode(PreferencesNode preferenceNode, TofdToolsNode tofdToolsNode, IRONode<Double> speedNode)
	{
		// Unlike the calibration-based variant, the TOFD unit here is read from getTofUnitNode on
		// the tools node, not from its calibration node.
		super(buildUnitNode(preferenceNode,
				            tofdToolsNode.getCalibrationNode().getIsCao2D5Node(),
				            tofdToolsNode.getCalibrationNode().getCalibratedNode(),
							tofdToolsNode.getTofUnitNode()));
	
		this.tofdToolsNode = tofdToolsNode;
		this.speedNode = speedNode;
		
		// The inherited computePropertyValue reads these three nodes, so registering them keeps
		// the depth unit current.
		addDependencies(getSpeedNode());
		addDependencies(getPCSNode());
		addDependencies(getTDNode());
	}
	
	@Override
	public IRONode<Double> getTDNode()
	{
		// TD is the calibration's plain TD node here, not a computed one.
		return tofdToolsNode.getCalibrationNode().getTDNode();
	}
	
	@Override
	public IRONode<Double> getPCSNode()
	{
		return tofdToolsNode.getCalibrationNode().getPCSNode();
	}
	
	@Override
	public IRONode<Double> getSpeedNode()
	{
		return speedNode;
	}

	@Override
	public void releaseResources()
	{
		close();		
	}

}
