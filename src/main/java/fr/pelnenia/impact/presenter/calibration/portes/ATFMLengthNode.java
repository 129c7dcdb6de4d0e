/*
 * Computes the ATFM inspection zone's length as FTPTools range on the current material and ATFM
 * values. It recomputes when zone height, the VitesseOndeL node or the VitesseOndeT node changes.
 */
package fr.pelnenia.impact.presenter.calibration.portes;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.model.ATFMNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.util.FTPTools;

public class ATFMLengthNode extends AComputeNode<Double> {

	private final ATFMNode atfmNode;
	private final MateriauNode materiauNode;

	public ATFMLengthNode(ATFMNode atfmNode, MateriauNode materiauNode) {
		super(Double.class);
		this.atfmNode = atfmNode;
		this.materiauNode = materiauNode;
		addDependency(atfmNode.getZoneInspectionHeightNode());
		addDependency(materiauNode.getVitesseOndeLNode());
		addDependency(materiauNode.getVitesseOndeTNode());
	}

	@Override
	protected Double computePropertyValue() {
		ATFM atfm = atfmNode.getValue();
		Materiau materiau = materiauNode.getValue();
		// Only the range is returned, with no T0 added, which is what separates this node from the
		// end node.
		return FTPTools.getRange(materiau, atfm);
	}

}
