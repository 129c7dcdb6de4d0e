/*
 * Supplies the TOFD depth unit from a TOFD calibration node. The unit choice comes from the
 * calibration's CAO 2D5, calibrated and TOFD-unit nodes. PCS and the computed TD also come from
 * the calibration, while the speed is given by the caller.
 */
package fr.pelnenia.impact.imagerie.ibst.unit.depth.node;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.CalibrationTofdConvNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;

public class TofdDepthImpactUnitNode extends ATofdDepthImpactUnitNode implements ITofdNodeProvider
{

	private final CalibrationTofdConvNode calibrationNode;
	private final IRONode<Double> speedNode;
	
	public TofdDepthImpactUnitNode(PreferencesNode preferenceNode, CalibrationTofdConvNode calibrationNode, IRONode<Double> speedNode)
	{
		super(buildUnitNode(preferenceNode,
				            calibrationNode.getIsCao2D5Node(),
							calibrationNode.getCalibratedNode(),
							calibrationNode.getTOFDUnitNode()));
	
		this.calibrationNode = calibrationNode;
		this.speedNode = speedNode;
		
		// These are the three nodes read by the inherited computePropertyValue, so they must be
		// dependencies for the depth unit to refresh.
		addDependencies(getSpeedNode());
		addDependencies(calibrationNode.getPCSNode());
		addDependencies(getTDNode());
	}

	@Override
	public IRONode<Double> getPCSNode()
	{
		return calibrationNode.getPCSNode();
	}

	@Override
	public IRONode<Double> getTDNode()
	{
		// TD here is the calibration's computed TD node, not a plain TD node.
		return calibrationNode.getComputedTDNode();
	}

	@Override
	public IRONode<Double> getSpeedNode()
	{
		return speedNode;
	}

	/**
	 * Releasing resources simply closes this node.
	 */
	@Override
	public void releaseResources()
	{
		close();
	}

}
