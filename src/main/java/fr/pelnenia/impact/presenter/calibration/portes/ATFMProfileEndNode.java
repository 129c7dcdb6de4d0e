/*
 * Computes where the ATFM profile zone ends, as FTPTools profile T0 plus profile range on the
 * current material and ATFM values. It recomputes on changes to profile depth, profile height, the
 * profile's Y pixel count or the VitesseOndeL node.
 */
package fr.pelnenia.impact.presenter.calibration.portes;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.model.ATFMNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.util.FTPTools;

public class ATFMProfileEndNode extends AComputeNode<Double> {

	private final ATFMNode atfmNode;
	private final MateriauNode materiauNode;

	public ATFMProfileEndNode(ATFMNode atfmNode, MateriauNode materiauNode) {
		super(Double.class);
		this.atfmNode = atfmNode;
		this.materiauNode = materiauNode;
		addDependency(atfmNode.getZoneProfileDepthNode());
		addDependency(atfmNode.getZoneProfileHeightNode());
		addDependency(atfmNode.getZoneProfileFtpInfoNode().getCountOfPixelYNode());
		addDependency(materiauNode.getVitesseOndeLNode());
	}

	@Override
	protected Double computePropertyValue() {
		ATFM atfm = atfmNode.getValue();
		Materiau materiau = materiauNode.getValue();
		// The end is profile T0 plus profile range: a T0 of 8.0 and a range of 30.0 give 38.0.
		return FTPTools.getProfileT0(materiau, atfm) + FTPTools.getProfileRange(materiau, atfm);
	}

}
