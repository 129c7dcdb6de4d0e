/*
 * Exposes as an Integer the shot count that FTPTools.getNbTir derives from the FTP node's FtpInfo
 * under the rafale node's balayage chain. That FtpInfo node is both the only registered dependency
 * and the only value read.
 */
package fr.pelnenia.impact.utils;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.util.FTPTools;

/**
 * Display values corresponding to the number shots per computed ATFM interface.
 *
 */
public class AtfmShotCountNode extends AComputeNode<Integer> {

	private final RafaleNode rafaleNode;

	/**
	 * Constructor.
	 * 
	 * @param rafaleNode
	 */
	public AtfmShotCountNode(final RafaleNode rafaleNode) {
		super(Integer.class);
		this.rafaleNode = rafaleNode;
		addDependency(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getFtpInfoNode());
	}

	@Override
	protected Integer computePropertyValue() {
		FtpInfo ftpInfo = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getFtpInfoNode().getValue();
		if (ftpInfo != null) {
		    return FTPTools.getNbTir(ftpInfo);
		}
		// Without FtpInfo the result is null, not 0, as in AtfmProfileShotCountNode.
		return null;
	}
}
