/*
 * Computes a Double step for the ATFM profile zone by handing the current ATFM and material to
 * FTPTools.getProfileDt, with the profile zone depth, height and pixel-Y count and both wave
 * speeds registered as dependencies.
 */
package fr.pelnenia.impact.presenter.calibration.portes;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.model.ATFMNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.util.FTPTools;

public class ATFMProfileStepNode extends AComputeNode<Double>
{
	private final ATFMNode atfmNode;
	private final MateriauNode materiauNode;
	
	public ATFMProfileStepNode(ATFMNode atfmNode, MateriauNode materiauNode) 
	{
		super(Double.class);
		this.atfmNode = atfmNode;
		this.materiauNode = materiauNode;
		addDependency(atfmNode.getZoneProfileDepthNode());
		addDependency(atfmNode.getZoneProfileHeightNode());
		addDependency(atfmNode.getZoneProfileFtpInfoNode().getCountOfPixelYNode());
		addDependency(materiauNode.getVitesseOndeLNode());
		addDependency(materiauNode.getVitesseOndeTNode());
	}
	
	@Override
	protected Double computePropertyValue() 
	{
		ATFM atfm = atfmNode.getValue();
		Materiau materiau = materiauNode.getValue();
		// Only the five inputs registered in the constructor are dependencies; any other field
		// that getProfileDt reads from either object is taken as it stands when the value is
		// computed.
		return FTPTools.getProfileDt(materiau, atfm);
	}
}
