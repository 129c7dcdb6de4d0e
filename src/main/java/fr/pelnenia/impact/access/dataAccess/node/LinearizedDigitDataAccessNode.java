/*
 * Supplies the digitization-gate data access, optionally linearized against a synchro gate. When
 * the salvo's linearize flag is off, the digit access passes through unchanged. When it is on, the
 * access is wrapped with the synchro gate's access and raypath provider, with phase shift enabled
 * for envelope signals, and the node yields null while no synchro access exists. The signal form
 * and linearize flag nodes are resolved once from the model at construction and registered as
 * dependencies alongside the three input nodes.
 */
package fr.pelnenia.impact.access.dataAccess.node;

import fr.pelnenia.impact.access.dataAccess.LinearizedDigitDataAccess;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.Rafale;

public class LinearizedDigitDataAccessNode extends AComputeNode<IDataAccess> {

	private final IRONode<IDataAccess> digitDataAccessNode;
	private final IRONode<IDataAccess> synchroDataAccessNode;
	private final IRONode<IRaypathProvider> synchroRaypathProviderNode;
	private final IRONode<EnumSignalForm> signalFormNode;
	private final IRONode<Boolean> linearizeNode;

	public LinearizedDigitDataAccessNode(final IRONode<IDataAccess> digitDataAccessNode,
			final IRONode<IDataAccess> synchroDataAccessNode, final IRONode<IRaypathProvider> synchroRaypathProviderNode, final ImpactNode impactNode,
			final int salvoId) {
		super(IDataAccess.class);
		this.digitDataAccessNode = digitDataAccessNode;
		this.synchroDataAccessNode = synchroDataAccessNode;
		this.synchroRaypathProviderNode = synchroRaypathProviderNode;
		final LayoutAcquisitionNode layoutAcquisitionNode = impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
		final RafaleNode rafaleNode = (RafaleNode) impactNode.getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvoId);
		// The signal form list is indexed by salvoId, in the same way as the salvo list.
		this.signalFormNode = layoutAcquisitionNode.getEnumSignalFormListNode().getNodeAt(EnumSignalForm.class, salvoId);
		this.linearizeNode = rafaleNode.getPortesNode().getLinearizeNode();
		addDependency(digitDataAccessNode);
		addDependency(synchroDataAccessNode);
		addDependency(synchroRaypathProviderNode);
		addDependency(signalFormNode);
		addDependency(linearizeNode);
	}

	@Override
	protected IDataAccess computePropertyValue() {
		final IDataAccess digitDataAccess = digitDataAccessNode.getValue();
		// The Boolean value is unboxed here, so a null linearize value throws
		// NullPointerException.
		final boolean linearize = linearizeNode.getValue();
		if (linearize) {
			final IDataAccess synchroDataAccess = synchroDataAccessNode.getValue();
			final IRaypathProvider synchorRaypathProvider = synchroRaypathProviderNode.getValue();
			// Only ENVELOPE enables the phase shift; any other signal form, or null, leaves it
			// off.
			final boolean phaseShift = (signalFormNode.getValue() == EnumSignalForm.ENVELOPE);
			if (synchroDataAccess != null) {
				return new LinearizedDigitDataAccess(digitDataAccess, synchroDataAccess, synchorRaypathProvider, phaseShift);
			} else {
				return null;
			}
		} else {
			// Without linearization the digit access is returned as it is, even when null, and the
			// synchro nodes are not read.
			return digitDataAccess;
		}
	}

}
