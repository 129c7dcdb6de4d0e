/*
 * Computes the ATFM profile zone's length as FTPTools profile range on the current material and
 * ATFM values. It recomputes when profile height, the VitesseOndeL node or the VitesseOndeT node
 * changes.
 */
package fr.pelnenia.impact.presenter.calibration.portes;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.model.ATFMNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.util.FTPTools;

public class ATFMProfileLengthNode extends AComputeNode<Double> {

	private final ATFMNode atfmNode;
	private final MateriauNode materiauNode;

	public ATFMProfileLengthNode(ATFMNode atfmNode, MateriauNode materiauNode) {
		super(Double.class);
		this.atfmNode = atfmNode;
		this.materiauNode = materiauNode;
		addDependency(atfmNode.getZoneProfileHeightNode());
		addDependency(materiauNode.getVitesseOndeLNode());
		addDependency(materiauNode.getVitesseOndeTNode());
	}

	@Override
	protected Double computePropertyValue() {
		ATFM atfm = atfmNode.getValue();
		Materiau materiau = materiauNode.getValue();
		// Only the profile range is returned, so the matching end node equals this value plus the
		// profile start.
		return FTPTools.getProfileRange(materiau, atfm);
	}

}
