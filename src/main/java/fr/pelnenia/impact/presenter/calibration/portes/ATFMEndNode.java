/*
 * Computes where the ATFM inspection zone ends, as FTPTools T0 plus FTPTools range applied to the
 * current material and ATFM values. It recomputes when zone depth, zone height, the zone's Y pixel
 * count or the VitesseOndeL node changes. As a number node it also exposes the basic default
 * double validator.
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

public class ATFMEndNode extends AComputeNode<Double> implements INumberNode<Double> {

	private final ATFMNode atfmNode;
	private final MateriauNode materiauNode;

	public ATFMEndNode(ATFMNode atfmNode, MateriauNode materiauNode) {
		super(Double.class);
		this.atfmNode = atfmNode;
		this.materiauNode = materiauNode;
		addDependency(atfmNode.getZoneInspectionDepthNode());
		addDependency(atfmNode.getZoneInspectionHeightNode());
		addDependency(atfmNode.getZoneInspectionFtpInfoNode().getCountOfPixelYNode());
		addDependency(materiauNode.getVitesseOndeLNode());
	}

	@Override
	protected Double computePropertyValue() {
		ATFM atfm = atfmNode.getValue();
		Materiau materiau = materiauNode.getValue();
		// The end is T0 plus range: a T0 of 12.0 and a range of 40.0 give 52.0. Both terms read
		// the same pair of current values.
		return FTPTools.getT0(materiau, atfm) + FTPTools.getRange(materiau, atfm);
	}

	@Override
	public INumberValidator<Double> getDefaultValidator() {
		return BasicDoubleValidator.defaultValidator;
	}

}
