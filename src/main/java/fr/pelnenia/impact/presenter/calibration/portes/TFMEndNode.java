/*
 * Computes the end time of a TFM zone as the FTPTools start time plus the FTPTools range for the
 * current FTP and material. Origin, depth, height, pixel-Y count, mode and both wave speeds are
 * the registered dependencies.
 */
package fr.pelnenia.impact.presenter.calibration.portes;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.util.FTPTools;

public class TFMEndNode extends AComputeNode<Double>
{
	private final FTPNode ftpNode;
	private final MateriauNode materiauNode;
	
	public TFMEndNode(FTPNode ftpNode, MateriauNode materiauNode) 
	{
		super(Double.class);
		this.ftpNode = ftpNode;
		this.materiauNode = materiauNode;
		// Origin and mode are registered here, unlike the ATFM nodes, because the FTP node exposes
		// them.
		addDependency(ftpNode.getOriginNode());
		addDependency(ftpNode.getProfondeurNode());
		addDependency(ftpNode.getHauteurNode());
		addDependency(ftpNode.getFtpInfoNode().getCountOfPixelYNode());
		addDependency(ftpNode.getModeNode());
		addDependency(materiauNode.getVitesseOndeLNode());
		addDependency(materiauNode.getVitesseOndeTNode());
	}
	
	@Override
	protected Double computePropertyValue() 
	{
		FTP ftp = ftpNode.getValue();
		Materiau materiau = materiauNode.getValue();
		// Both helpers get the same two objects; the result is their plain sum, unboxed, so a null
		// from either throws.
		return FTPTools.getT0(materiau, ftp) + FTPTools.getRange(materiau, ftp);
	}
}
