/*
 * Builds a delta-gate data access that combines the data accesses of two gates, whose ids are
 * derived from the delta gate id. The salvo node is looked up once at construction. At each
 * computation the node yields null until both gate accesses exist. It then passes along the
 * sampling period and whether the second gate is synchronized on the first.
 */
package fr.pelnenia.impact.access.dataAccess.node;

import fr.pelnenia.impact.access.dataAccess.DeltaGateDataAccess;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ImpactTools;

public class DeltaGateDataAccessNode extends AComputeNode<IDataAccess> {
	
	private final IRONode<IDataAccess> firstGateDataAccessNode;
	private final IRONode<IDataAccess> secondGateDataAccessNode;
	private final RafaleNode rafaleNode;
	private final int firstGateId;
	private final int secondGateId;
	
	public DeltaGateDataAccessNode(final IRONode<IDataAccess> firstGateDataAccessNode, final IRONode<IDataAccess> secondGateDataAccessNode, ImpactNode impactNode, final int salvoId, final int gateId) {
		super(IDataAccess.class);
		this.firstGateDataAccessNode = firstGateDataAccessNode;
		this.secondGateDataAccessNode = secondGateDataAccessNode;
		// salvoId is the position of the salvo in the calibration's salvo list node.
		this.rafaleNode  = (RafaleNode) impactNode.getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvoId);
		this.firstGateId = ImpactTools.getDeltaFirstGateId(gateId);
		this.secondGateId = ImpactTools.getDeltaSecondGateId(gateId);
		addDependency(firstGateDataAccessNode);
		addDependency(secondGateDataAccessNode);
	}
	
	@Override
	protected IDataAccess computePropertyValue() {
		final IDataAccess firstGateDataAccess = firstGateDataAccessNode.getValue();
		final IDataAccess secondGateDataAccess = secondGateDataAccessNode.getValue();
		if (firstGateDataAccess != null && secondGateDataAccess != null) {
			// The sampling frequency node value is divided by 1000.0, so a value of 50 gives 0.05.
			final double samplingPeriod = rafaleNode.getTransducerReceptionNode().getReglageHardTransducerNode().getSamplingFrequencyNode().getValue() / 1000.0;
			// This is true only when the second gate's synchro id is exactly the first gate's id;
			// synchronization on any other gate leaves it false.
			final boolean synchonized = GateTools.getSynchroId(rafaleNode.getValue(), secondGateId) == firstGateId;
			return new DeltaGateDataAccess(firstGateDataAccess, secondGateDataAccess, samplingPeriod, synchonized);
		} else {
			return null;
		}
	}
	

}
