/*
 * Builds validators for a scan's salvo number. The number is checked against the calibration's
 * salvo count and against the selected salvo's sweep plane count and scan limitations. create also
 * registers as dependencies the scan limitations, the salvo list, and the sweep and plane count
 * nodes of each salvo slot up to the configured maximum.
 */
package fr.pelnenia.impact.core.node.validator.builders.layouts.scan;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.core.node.validator.builders.ABuilder;
import fr.pelnenia.impact.core.node.validator.builders.RootNodeUtilities;
import fr.pelnenia.impact.uimodel.EnumScanLimitationType;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.ScanLimitation;
import fr.pelnenia.impact.uimodel.ScanLimitations;

/**
 * Validation du numéro de la rafale du scan
 * Le numéro doit être compris entre -1 et le nombre de rafale de la calibration et le nombre de plan
 * de balayage ne doit pas dépassé 1 s'il n'y a pas de limitation de type Sequence
 */
public class ScanNumRafaleBuilder extends ABuilder<Integer> {
	private static ScanNumRafaleBuilder singleton = null;

	public static ScanNumRafaleBuilder getSingleton() {
		if (singleton == null) {
			singleton = new ScanNumRafaleBuilder();
		}
		return singleton;
	}

	// -----------------------------------------

	private ScanNumRafaleBuilder() {
	}

	@Override
	public IValidatorNode<Integer> create(final INode<Integer> node) {
		// The ScanNode is captured so that verify can read the scan value and its limitations.
		final ScanNode scanNode = RootNodeUtilities.getRootNode(node, ScanNode.class);
		AValidatorNode<Integer> val = new AValidatorNode<Integer>(node) {
			@Override
			public boolean verify(Integer value) {
				// A null salvo number passes only when the scan itself has no value.
				if (value == null)
				{
					if (scanNode.getValue() == null)
					{
						return true;
					}
					else
					{
						return false;
					}
				}
				// Accepts -1 or an index from 0 to size - 1. With 3 salvos, the values -1, 0, 1
				// and 2 pass this test, while -2 and 3 fail.
				if (value != -1 && (value < 0 || value >= ScanNumRafaleBuilder.this.getRafalesNode().getValue().getRafale().size()))
					return false;
				ScanLimitations scanLimitations = scanNode.getScanLimitationsNode().getValue();
				// The salvo at this index is looked up in the global calibration to read its sweep
				// plane count.
				RafaleNode rafaleNode = (RafaleNode) DefaultContext.getGlobalContext().getImpactNode()
						.getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, value);
				BalayageNode<?> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
				Integer nbPlan = balayageNode.getBalayageSectorielNode().getDesorientationNode().getNbPlanNode().getValue();
				// With no limitation, the salvo is valid only when the plane count is unset or
				// exactly 1.
				if (scanLimitations == null || scanLimitations.getLimitations() == null || scanLimitations.getLimitations().size() <= 0)
					return (nbPlan == null || nbPlan == 1);
				// Only the first limitation is considered. This matches the single list element
				// registered as a dependency below.
				ScanLimitation scanLimitation = scanLimitations.getLimitations().get(0);
				// With a limitation present, it must be of type SEQUENCE and the plane count must
				// be known.
				if (scanLimitation == null || scanLimitation.getType() != EnumScanLimitationType.SEQUENCE || nbPlan == null)
				{
					return false;
				}
				else
				{
					// The limitation must select a single plane, meaning min equals max, with 0 <=
					// max < plane count. For example, with 4 planes, min = max = 2 passes, while
					// min 1 with max 2 fails and min = max = 4 fails.
					return (scanLimitation.getMin() == scanLimitation.getMax())
							&& (scanLimitation.getMax() < nbPlan) && (scanLimitation.getMax() >= 0);
				}
			}
		};

		LayoutAcquisitionNode layoutAcquisitionNode = RootNodeUtilities.getRootNode(node, LayoutAcquisitionNode.class);
		
		val.addDependency(layoutAcquisitionNode);
		
		// The limitations node, its list and its first element are each registered. Each level
		// feeds the single limitation that verify reads.
		val.addDependency(scanNode.getScanLimitationsNode());
		val.addDependency(scanNode.getScanLimitationsNode().getListLimitationsNode());
		val.addDependency(scanNode.getScanLimitationsNode().getListLimitationsNode().getNodeAt(ScanLimitation.class, 0));


		// The salvo list is a dependency because the range check depends on the number of salvos.
		val.addDependency(getRafalesNode().getListRafaleNode());

		// For each salvo slot up to the configured maximum, adds the sweep node and its plane
		// count node. Any salvo can become the selected one, so all of them are covered.
		for (int numRaf = 0; numRaf < GekkoUtil.getApplication().getAppProperties().getCountOfSalvoMax(); numRaf++)
		{
			RafaleNode rafaleNode = (RafaleNode) getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, numRaf);
			BalayageNode<?> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
			val.addDependency(balayageNode);
			val.addDependency(balayageNode.getBalayageSectorielNode().getDesorientationNode().getNbPlanNode());
		}
		return val;
	}

	/**
	 * Resolves the calibration's salvos from the global context on each call.
	 */
	private RafalesNode getRafalesNode() {
		return DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode();
	}
}
