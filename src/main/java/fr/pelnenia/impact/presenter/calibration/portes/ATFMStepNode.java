/*
 * Computes the step of the ATFM inspection zone through FTPTools.getDt, depending on the zone
 * height, its pixel-Y count and both wave speeds.
 */
package fr.pelnenia.impact.presenter.calibration.portes;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.model.ATFMNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.util.FTPTools;

public class ATFMStepNode extends AComputeNode<Double>
{
	private final ATFMNode atfmNode;
	private final MateriauNode materiauNode;
	
	public ATFMStepNode(ATFMNode atfmNode, MateriauNode materiauNode) 
	{
		super(Double.class);
		this.atfmNode = atfmNode;
		this.materiauNode = materiauNode;
		// Zone depth is not registered here, although the start node for the same zone does
		// register it.
		addDependency(atfmNode.getZoneInspectionHeightNode());
		addDependency(atfmNode.getZoneInspectionFtpInfoNode().getCountOfPixelYNode());
		addDependency(materiauNode.getVitesseOndeLNode());
		addDependency(materiauNode.getVitesseOndeTNode());
	}
	
	@Override
	protected Double computePropertyValue() 
	{
		ATFM atfm = atfmNode.getValue();
		Materiau materiau = materiauNode.getValue();
		return FTPTools.getDt(materiau, atfm);
	}
}
