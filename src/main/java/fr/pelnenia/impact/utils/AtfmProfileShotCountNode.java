/*
 * Exposes as an Integer the shot count that FTPTools.getNbTir derives from the ATFM zone-profile
 * FtpInfo, reached through the rafale node's calibration and balayage chain. The constructor
 * registers that same FtpInfo node as the only dependency, and computePropertyValue reads it back.
 */
package fr.pelnenia.impact.utils;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.util.FTPTools;

/**
 * Display values corresponding to the number shots per computed multi-channel profile.
 *
 */
public class AtfmProfileShotCountNode extends AComputeNode<Integer> {

	private final RafaleNode rafaleNode;

	/**
	 * Constructor.
	 * 
	 * @param rafaleNode
	 */
	public AtfmProfileShotCountNode(final RafaleNode rafaleNode) {
		super(Integer.class);
		this.rafaleNode = rafaleNode;
		addDependency(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode()
				.getATFMNode().getZoneProfileFtpInfoNode());
	}

	@Override
	protected Integer computePropertyValue() {
		FtpInfo ftpInfo = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode().getZoneProfileFtpInfoNode().getValue();
		if (ftpInfo != null) {
		    return FTPTools.getNbTir(ftpInfo);
		}
		// With no FtpInfo yet, the result is null, not 0.
		return null;
	}

}
