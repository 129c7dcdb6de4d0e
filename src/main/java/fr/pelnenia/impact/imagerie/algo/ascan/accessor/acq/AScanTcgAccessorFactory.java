/*
 * Chooses and builds the A-scan accessor for one burst (numRafale) and one gate (numPorte) from
 * the current values of several nodes. create reads the persistence state first. INITIAL yields a
 * plain accessor for FTP, ATFM or UT data, while RUNNING and STOPPED wrap a plain accessor in a
 * persistence accessor backed by the S-scan grid. Within the UT case, the linearized flag together
 * with a present synchro gate selects the linearized variant. A RECTIFIED signal form adds an
 * AbsAmp wrapper on top. getPreBuildDependencies exposes the nodes that create reads or is tied
 * to.
 */
package fr.pelnenia.impact.imagerie.algo.ascan.accessor.acq;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.AScanAccessorAbsAmp;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessor;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.common.EnumPersistenceState;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.impact.utils.CurseurTimeSlotNode;
import fr.m2m.hal.settings.data.interfaces.IGate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AScanTcgAccessorFactory implements IAScanAccessorFactory {

	/**
	 * Reader.
	 */
	private final FrameReaderManager frameReaderManager;

	/**
	 * Données d'impact.
	 */
	private final IModelImpact modelImpact;

	/**
	 * Index de tir.
	 */
	private final IRONode<Integer> shotIndexNode;

	/**
	 * Flag lineaire (ou pas)
	 */
	private final IRONode<Boolean> linearizedNode;

	/**
	 * Forme du signal.
	 */
	private final IRONode<EnumSignalForm> signalFormNode;

	/**
	 * Noeud d'état de la persistence.
	 */
	private final INode<EnumPersistenceState> persistenceStateNode;

	/**
	 * Noeud dont depend l'accesseur.
	 */
	private final List<IRONode<?>> dependingNodes = new ArrayList<>();

	/**
	 * Numéro de rafale.
	 */
	private final int numRafale;

	/**
	 * Numéro de porte.
	 */
	private final int numPorte;

	/**
	 * Constructeur
	 * 
	 * @param modelImpact          Données d'impact.
	 * @param viewContext          Contexte de la vue.
	 * @param frameReaderManager   Reader.
	 * @param shotIndexNode        Index de tir.
	 * @param signalFormNode       Forme du signal.
	 * @param persistenceStateNode Noeud d'état de la persistence.
	 * @param numRafale            Numéro de rafale.
	 * @param numPorte             Numéro de porte.
	 */
	public AScanTcgAccessorFactory(IModelImpact modelImpact, IIbstViewContextImpact viewContext,
			FrameReaderManager frameReaderManager, IRONode<Integer> shotIndexNode,
			IRONode<EnumSignalForm> signalFormNode, INode<EnumPersistenceState> persistenceStateNode, int numRafale,
			int numPorte) {
		// Delegates with the shared constant false node as the linearized flag, so factories built
		// this way never take the linearized branches in create.
		this(modelImpact, viewContext, frameReaderManager, shotIndexNode,
				NodeFactory.getInstance().getFalseConstNode(), signalFormNode, persistenceStateNode, numRafale, numPorte);
	}

	/**
	 * Constructeur.
	 * 
	 * @param modelImpact        Données d'impact.
	 * @param viewContext        Contexte de la vue.
	 * @param frameReaderManager Reader.
	 * @param shotIndexNode      Index de tir.
	 * @param linearizedNode     Flag lineaire (ou pas)
	 * @param signalFormNode     Forme du signal.
	 */
	public AScanTcgAccessorFactory(IModelImpact modelImpact, IIbstViewContextImpact viewContext,
			FrameReaderManager frameReaderManager, IRONode<Integer> shotIndexNode, IRONode<Boolean> linearizedNode,
			IRONode<EnumSignalForm> signalFormNode, INode<EnumPersistenceState> persistenceStateNode, int numRafale,
			int numPorte) {
		this.frameReaderManager = frameReaderManager;
		this.modelImpact = modelImpact;
		this.numRafale = numRafale;
		this.numPorte = numPorte;
		// The shot index is built from the view context's cursor time slot node, wrapped in an
		// XToolsValueNode typed with int.class through a raw Class cast; create reads the shot
		// number from this node.
		this.shotIndexNode = new XToolsValueNode<>(new CurseurTimeSlotNode(viewContext), (Class) int.class);
		this.linearizedNode = linearizedNode;
		this.signalFormNode = signalFormNode;
		this.persistenceStateNode = persistenceStateNode;
		// Seven nodes are registered here in this order; the list is not changed after
		// construction, and getPreBuildDependencies hands out a read-only view of it.
		dependingNodes.add(this.shotIndexNode);
		dependingNodes.add(modelImpact.getImmutableModelImpactNode());
		dependingNodes.add(persistenceStateNode);
		dependingNodes.add(signalFormNode);
		dependingNodes.add(linearizedNode);
		// Digit delay and range are not read by create itself but are still listed as
		// dependencies.
		dependingNodes.add(modelImpact.getDigitDelayNode());
		dependingNodes.add(modelImpact.getRangeNode());
	}

	@Override
	public IAScanAccessor create() {
		// The model snapshot and shot number are read once here; the accessor built below is fixed
		// to these values for its lifetime.
		IImmutableModelImpact immutableModelImpact = modelImpact.getImmutableModelImpactNode().getValue();
		int numTir = shotIndexNode.getValue();
		// The S-scan grid is fetched for every state, but only the RUNNING and STOPPED branches
		// pass it on, as the remanence grid of the persistence accessor.
		IFrameGrid remnentGrid = (IFrameGrid) frameReaderManager.getDataAccessorProvider().getGrid(numRafale, numPorte,
				EnumScanType.S_SCAN);
		// Used as the accessor's decimation factor and, in the UT persistence branches, as the
		// minimum compression factor, which is the denominator of the cached time period.
		int compressionFactor = immutableModelImpact.getCompressionFactor();
		// phaseShift is only true for ENVELOPE. Inside the RECTIFIED branches it is therefore
		// false, and the non-rectified persistence linearized branch passes false directly to its inner accessor.
		boolean phaseShift = signalFormNode.getValue() == EnumSignalForm.ENVELOPE;
		// No case has a break: every path inside INITIAL returns, so control never falls into
		// RUNNING. A null state makes the switch throw NullPointerException.
		switch (persistenceStateNode.getValue()) {
		case INITIAL:
			// Cas FTP
			if (immutableModelImpact.isFTP()) {
				// The time window comes from the material and FTP settings: the accessor spans t0
				// to t0 + range with step dt. For example, t0 = 2, range = 10 and dt = 0.05 give a
				// window from 2 to 12 us.
				double t0 = FTPTools.getT0(immutableModelImpact.getMateriau(), immutableModelImpact.getFTP());
				double range = FTPTools.getRange(immutableModelImpact.getMateriau(), immutableModelImpact.getFTP());
				double dt = FTPTools.getDt(immutableModelImpact.getMateriau(), immutableModelImpact.getFTP());
				if (signalFormNode.getValue() == EnumSignalForm.RECTIFIED) {
					return new AScanAccessorAbsAmp(new AScanTfmAccessor(
							frameReaderManager.getDataAccessorProvider().getFtpDataAccessor(), numTir, numRafale,
							numPorte, t0, t0 + range, dt));
				} else {
					return new AScanTfmAccessor(frameReaderManager.getDataAccessorProvider().getFtpDataAccessor(),
							numTir, numRafale, numPorte, t0, t0 + range, dt);
				}
				// Cas ATFM
			} else if (immutableModelImpact.isATFM()) {
				// Same window computation as the FTP case, but taken from the ATFM settings and
				// paired with the ATFM data accessor.
				double t0 = FTPTools.getT0(immutableModelImpact.getMateriau(), immutableModelImpact.getATFM());
				double range = FTPTools.getRange(immutableModelImpact.getMateriau(), immutableModelImpact.getATFM());
				double dt = FTPTools.getDt(immutableModelImpact.getMateriau(), immutableModelImpact.getATFM());
				if (signalFormNode.getValue() == EnumSignalForm.RECTIFIED) {
					return new AScanAccessorAbsAmp(new AScanAtfmAccessor(
							frameReaderManager.getDataAccessorProvider().getAtfmDataAccessor(), numTir, numRafale,
							numPorte, t0, t0 + range, dt));
				} else {
					return new AScanAtfmAccessor(frameReaderManager.getDataAccessorProvider().getAtfmDataAccessor(),
							numTir, numRafale, numPorte, t0, t0 + range, dt);
				}
				// Cas UT
			} else {
				// Cas interfranges
				IGate synchroGate = frameReaderManager.getDataAccessorProvider().getGateDataAccessor().getGate(numRafale, ModelConstants.SYNCHRO_GATE_ID);
				// The linearized accessor is chosen only when all three conditions hold: the burst
				// has a synchro gate, the linearized flag is true, and this is the numerization
				// gate. The (boolean) cast unboxes the node value, so a null flag throws here.
				if ((synchroGate != null) && (boolean) linearizedNode.getValue() && numPorte == ModelConstants.NUMERIZATION_GATE_ID) {
					// Cas lineaire
					if (signalFormNode.getValue() == EnumSignalForm.RECTIFIED) {
						return new AScanAccessorAbsAmp(new LinearizedAScanAccessor(immutableModelImpact,
								frameReaderManager.getDataAccessorProvider(), numTir, numRafale, numPorte,
								compressionFactor, phaseShift));
					} else {
						return new LinearizedAScanAccessor(immutableModelImpact,
								frameReaderManager.getDataAccessorProvider(), numTir, numRafale, numPorte,
								compressionFactor, phaseShift);
					}
					// Cas non lineaire
				} else {
					if (signalFormNode.getValue() == EnumSignalForm.RECTIFIED) {
						return new AScanAccessorAbsAmp(new AScanAccessor(frameReaderManager.getDataAccessorProvider(),
								numTir, numRafale, numPorte, compressionFactor));
					} else {
						return new AScanAccessor(frameReaderManager.getDataAccessorProvider(), numTir, numRafale,
								numPorte, compressionFactor);
					}
				}
			}
		// RUNNING and STOPPED share one branch, so create returns the same kind of accessor for
		// both states.
		case RUNNING:
		case STOPPED:
			// Cas FTP
			if (modelImpact.isFTP()) {
				double t0 = FTPTools.getT0(immutableModelImpact.getMateriau(), immutableModelImpact.getFTP());
				double range = FTPTools.getRange(immutableModelImpact.getMateriau(), immutableModelImpact.getFTP());
				double dt = FTPTools.getDt(immutableModelImpact.getMateriau(), immutableModelImpact.getFTP());
				if (signalFormNode.getValue() == EnumSignalForm.RECTIFIED) {
					// The FTP persistence accessor uses the three-argument constructor, so both
					// compression factors are 1 and the cached period equals the live one.
					return new AScanPersistenceAccessorAbsAmp(
							new AScanTcgPersistenceAccessor(new AScanTfmAccessor(
									frameReaderManager.getDataAccessorProvider().getFtpDataAccessor(), numTir,
									numRafale, numPorte, t0, t0 + range, dt), remnentGrid, numTir));
				} else {
					return new AScanTcgPersistenceAccessor(new AScanTfmAccessor(
							frameReaderManager.getDataAccessorProvider().getFtpDataAccessor(), numTir,
							numRafale, numPorte, t0, t0 + range, dt), remnentGrid, numTir);
				}
				// Cas UT
			} else {
				IGate synchroGate = frameReaderManager.getDataAccessorProvider().getGateDataAccessor().getGate(numRafale, ModelConstants.SYNCHRO_GATE_ID);
				// Largest decimation factor configured for this gate. With compressionFactor as
				// the minimum, it scales the cached period. An empty factor list makes get() throw
				// NoSuchElementException.
				int maxCompressionFactor = frameReaderManager.getDataAccessorProvider().getGateDataAccessor()
						.getDecimationFactors(numRafale, numPorte).stream().max(Integer::compareTo).get();
				if ((synchroGate != null) && (boolean) linearizedNode.getValue() && numPorte == ModelConstants.NUMERIZATION_GATE_ID) {
					if (signalFormNode.getValue() == EnumSignalForm.RECTIFIED) {
						return new AScanPersistenceAccessorAbsAmp(new LinearizedAScanTcgPersistenceAccessor(
								frameReaderManager.getDataAccessorProvider(),
								new LinearizedAScanAccessor(immutableModelImpact,
										frameReaderManager.getDataAccessorProvider(), numTir, numRafale, numPorte,
										compressionFactor, phaseShift),
								remnentGrid, numTir, compressionFactor, maxCompressionFactor, numRafale, numPorte,
								phaseShift));
					} else {
						return new LinearizedAScanTcgPersistenceAccessor(frameReaderManager.getDataAccessorProvider(),
								new LinearizedAScanAccessor(immutableModelImpact,
										frameReaderManager.getDataAccessorProvider(), numTir, numRafale, numPorte,
										compressionFactor, false),
								remnentGrid, numTir, compressionFactor, maxCompressionFactor, numRafale, numPorte,
								phaseShift);
					}
				} else {
					if (signalFormNode.getValue() == EnumSignalForm.RECTIFIED) {
						// Non-linear UT persistence passes compressionFactor as the minimum and
						// maxCompressionFactor as the maximum. For example, 2 and 8 make the
						// cached period four times the live one.
						return new AScanPersistenceAccessorAbsAmp(
								new AScanTcgPersistenceAccessor(
										new AScanAccessor(frameReaderManager.getDataAccessorProvider(), numTir,
												numRafale, numPorte, compressionFactor),
										remnentGrid, numTir, compressionFactor, maxCompressionFactor));
					} else {
						return new AScanTcgPersistenceAccessor(
								new AScanAccessor(frameReaderManager.getDataAccessorProvider(), numTir,
										numRafale, numPorte, compressionFactor),
								remnentGrid, numTir, compressionFactor, maxCompressionFactor);
					}
				}
			}
		}
		// Reached only for a persistence state value that no case above lists.
		throw new UnsupportedOperationException();
	}

	@Override
	public List<INodeBinding<?>> getPreBuildDependencies() {
		// Read-only view over the list filled in the constructor; callers cannot add or remove
		// nodes through it.
		return Collections.unmodifiableList(dependingNodes);
	}

	/**
	 * These three persistence controls do nothing in this factory; the state that create acts on
	 * comes from persistenceStateNode.
	 */
	@Override
	public void stopPersistence() {

	}

	@Override
	public void startPersistence() {

	}

	@Override
	public void resetPersistence() {

	}

}
