/*
 * Computes the start time of the ATFM inspection zone through FTPTools.getT0 and exposes it as a
 * number node with the basic double validator. The inspection zone depth, height and pixel-Y count
 * and the longitudinal wave speed are the registered dependencies.
 */
package fr.pelnenia.impact.presenter.calibration.portes;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.model.ATFMNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.util.FTPTools;

public class ATFMStartNode extends AComputeNode<Double> implements INumberNode<Double>
{
	private final ATFMNode atfmNode;
	private final MateriauNode materiauNode;
	
	public ATFMStartNode(ATFMNode atfmNode, MateriauNode materiauNode) 
	{
		super(Double.class);
		this.atfmNode = atfmNode;
		this.materiauNode = materiauNode;
		addDependency(atfmNode.getZoneInspectionDepthNode());
		addDependency(atfmNode.getZoneInspectionHeightNode());
		addDependency(atfmNode.getZoneInspectionFtpInfoNode().getCountOfPixelYNode());
		// Unlike the two step nodes, the transverse wave speed is not registered, so changing it
		// alone does not mark this start value for recomputation.
		addDependency(materiauNode.getVitesseOndeLNode());
	}
	
	@Override
	protected Double computePropertyValue() 
	{
		ATFM atfm = atfmNode.getValue();
		Materiau materiau = materiauNode.getValue();
		return FTPTools.getT0(materiau, atfm);
	}

	@Override
	public INumberValidator<Double> getDefaultValidator() 
	{
		// Returns the shared default instance, so every start node hands editors the same
		// validator.
		return BasicDoubleValidator.defaultValidator;
	}
}
