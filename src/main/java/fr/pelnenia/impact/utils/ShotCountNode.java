/*
 * Computes the total shot count of the rafale as shotCount × sequenceCount / skewCount via
 * ImpactTools, or 0 when the rafale has no value. The constructor registers as dependencies the
 * balayage node and the count and FtpInfo nodes of each balayage variant: sectoriel, electronique,
 * import laws, FTP, ATFM zone inspection and compound. The computation itself reads only
 * rafaleNode's value.
 */
package fr.pelnenia.impact.utils;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;

/**
 * Display values corresponding to the TOTAL number of shots, axes or external axes included.
 *
 */
public class ShotCountNode extends AComputeNode<Integer>{

	private final RafaleNode rafaleNode;

	/**
	 * Constructor.
	 * 
	 * @param rafaleNode
	 */
	public ShotCountNode(RafaleNode rafaleNode) {
		super(Integer.class);
		this.rafaleNode = rafaleNode;
		addDependency(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode());
		addDependency(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageSectorielNode().getNbTirNode());
		addDependency(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageSectorielNode().getDesorientationNode().getNbPlanNode());
		addDependency(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageElectroniqueNode().getNbTirNode());
		addDependency(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageImportCivaLawsNode().getNbSequenceNode());
		addDependency(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageImportCivaLawsNode().getNbTirNode());
		addDependency(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getFtpInfoNode());
		addDependency(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode().getZoneInspectionFtpInfoNode());
		addDependency(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageCompoundNode().getNbTirNode());
	}

	@Override
	protected Integer computePropertyValue() {
	    Rafale rafale = rafaleNode.getValue();
		if (rafale != null) {
			// Multiplying before dividing limits integer truncation to one step. For example, 7 ×
			// 3 / 2 gives 21 / 2 = 10, whereas 7 / 2 × 3 would give 9. The skew count must be
			// nonzero.
			return ImpactTools.getShotCount(rafale) * ImpactTools.getSequenceCount(rafale) / ImpactTools.getSkewCount(rafale);
		} else {
			return 0;
		}
	}

}
