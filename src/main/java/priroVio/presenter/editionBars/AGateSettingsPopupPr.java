/*
 * Presenter for a gate settings popup that binds a GateSettingsContext to the popup's widgets: the
 * range type buttons, the threshold, detection, colour and synchronisation comboboxes. install()
 * links each widget property to a node, either a context node or a derived node that one of the
 * lazy getters builds on first call and keeps in a field. The derived nodes read the current
 * burst, the part geometry, the recording mode and the gate list from the global context.
 * Synchronisation goes both ways through a Converter between a gate id and a combobox entry. A
 * static map that every constructor fills turns a combobox index into a gate id.
 */
package priroVio.presenter.editionBars;

import priroVio.gui.editionBars.AGateSettingsPopup;
import priroVio.gui.editionBars.AGateSettingsPopup.EnumSynchronization;
import priroVio.gui.tools.ACVContextPresenter;
import priroVio.presenter.panels.assistants.gates.AGatesPr;

import fr.pelnenia.impact.context.GateSettingsContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.EnumOrientationNode;
import fr.pelnenia.impact.core.node.model.EnumRecordingModeNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RangeNode.RangeType;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumRecordingMode;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.m2m.capture.license.LICFeature;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jdesktop.beansbinding.Converter;

public abstract class AGateSettingsPopupPr<C extends AGateSettingsPopup>
		extends ACVContextPresenter<C, GateSettingsContext> {

	/**
	 * Propriété contenant la liste des types de porte visibles.
	 */
	private IRONode<Set<RangeType>> visibleGateTypesNode;
	/**
	 * Propriété indiquant si le type de porte de profondeur réelle doit être
	 * activé.
	 */
	private IRONode<Boolean> typeTrueDepthEnabledNode;
	/**
	 * Propriété indiquant si le type de porte 2D doit être activé.
	 */
	private IRONode<Boolean> type2DEnabledNode;
	/**
	 * Propriété indiquant si la combobox de seuil doit être activé.
	 */
	private IRONode<Boolean> cbbPhaseEnabledNode;
	/**
	 * Propriété indiquant si la combobox de détection doit être activé.
	 */
	private IRONode<Boolean> cbbDetectionEnabledNode;

	/**
	 * Combobox index to gate id. Index 0 maps to -1, index 1 maps to
	 * ModelConstants.SYNCHRO_GATE_ID, and index i+2 maps to gate i. The map is shared by every
	 * instance and is filled only in the constructor.
	 */
	private static final Map<Integer, Integer> convertedGateId = new HashMap<>();
	/**
	 * Indique si la combobox de synchronisation doit être activé.
	 */
	private IRONode<Boolean> synchronizationCbbEnabledNode;
	private IRONode<Set<EnumSynchronization>> availableSynchroListNode;

	/**
	 * Constructeur.
	 *
	 * @param comp
	 *            la vue.
	 */
	public AGateSettingsPopupPr(C comp) {
		super(comp);
		convertedGateId.put(0, -1);
		convertedGateId.put(1, ModelConstants.SYNCHRO_GATE_ID);
		// For example, if getCountOfGateMax() returned 4, keys 2..5 would map to gates 0..3, so
		// index 3 gives gate 1. No other keys are added.
		for (int i = 0; i < HardwarePropertiesManager.getCountOfGateMax(); i++) {
			convertedGateId.put(i + 2, i);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void preInitModel() {
		// Nothing to do
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void install() {
		// Each addSynchro ties a node to a named bean property of a widget. Nodes built by the
		// lazy getters are created here on their first call.
		super.install();

		// Initialise les types de porte disponible pour le soundpath.
		this.addSynchro(this.getVisibleGateTypesNode().createUniSynchro(this.getComponent(),
				"visibleGateTypes"));
		this.addSynchro(this.getTypeTrueDepthEnabledNode().createUniSynchro(
				this.getComponent().getRangeTypeSelector().getButtonForKey(RangeType.Depth), "enabled"));
		this.addSynchro(this.getType2DEnabledNode().createUniSynchro(
				this.getComponent().getRangeTypeSelector().getButtonForKey(RangeType.DistanceAndDepth), "enabled"));
		this.addSynchro(this.getContext().getRangeTypeNode().createSynchro(this.getComponent().getBgType(), "selectedItem"));
		this.addSynchro(this.getContext().getThresholdTypeNode().createSynchro(this.getComponent().getCbbPhase(),
				"selectedItem"));
		this.addSynchro(this.getContext().getDetectionNode().createSynchro(this.getComponent().getCbbDetection(),
				"selectedItem"));
		this.addSynchro(
				this.getCbbDetectionEnabledNode().createUniSynchro(this.getComponent().getCbbDetection(), "enabled"));
		this.addSynchro(
				this.getCbbPhaseEnabledNode().createUniSynchro(this.getComponent().getCbbPhase(), "enabled"));
		this.addSynchro(
				this.getContext().getColorNode().createSynchro(this.getComponent().getCbbCouleur(), "selectedItem"));
		// The selected synchronising gate id and the synchronisation type on the context are shown
		// together as one EnumSynchronization value. The reverse conversion writes the type back
		// as a side effect.
		this.addSynchro(this.getContext().getSelectedSynchroGateIdNode().createSynchro(
				this.getComponent().getCbbSynchronization(), "selectedItem",
				new Converter<Integer, EnumSynchronization>() {
					@Override
					public EnumSynchronization convertForward(Integer value) {
						// When the value is the same object (==) as the selected gate's id, the
						// gate points at itself and is shown as NONE. This pairs with
						// convertReverse(NONE), which returns that id.
						if (value == AGateSettingsPopupPr.this.getContext().getSelectedGateIdNode().getValue()) {
							return AGateSettingsPopup.EnumSynchronization.NONE;
						}
						switch (AGateSettingsPopupPr.this.getContext().getSynchronizationNode().getValue()) {
						case NON: {
							return AGateSettingsPopup.EnumSynchronization.NONE;
						}
						case SYNCHRONISANTE: {
							return AGateSettingsPopup.EnumSynchronization.GSYNC;
						}
						// A synchronised gate shows which gate drives it. Ids 0..3 become G1..G4
						// and the synchro gate id becomes GSYNC. Any other id leaves both switches
						// and reaches the exception below.
						case SYNCHRONISEE: {
							switch (value) {
							case 0: {
								return AGateSettingsPopup.EnumSynchronization.G1;
							}
							case 1: {
								return AGateSettingsPopup.EnumSynchronization.G2;
							}
							case 2: {
								return AGateSettingsPopup.EnumSynchronization.G3;
							}
							case 3: {
								return AGateSettingsPopup.EnumSynchronization.G4;
							}
							case ModelConstants.SYNCHRO_GATE_ID: {
								return AGateSettingsPopup.EnumSynchronization.GSYNC;
							}
							}
						}
						}
						// This is reached for a synchronisation type not handled above, or for a
						// SYNCHRONISEE id outside 0..3 and SYNCHRO_GATE_ID.
						throw new UnsupportedOperationException();
					}

					@Override
					public Integer convertReverse(EnumSynchronization value) {
						switch (value) {
						case NONE: {
							// Choosing NONE also resets the type to NON. It returns the gate's own
							// id, so the forward conversion shows NONE again.
							AGateSettingsPopupPr.this.getContext().getSynchronizationNode().setValue(EnumTypeSynchronisation.NON);
							return AGateSettingsPopupPr.this.getContext().getSelectedGateIdNode().getValue();
						}
						// GSYNC marks the gate as synchronised and points it at the synchro gate.
						case GSYNC: {
							AGateSettingsPopupPr.this.getContext().getSynchronizationNode()
									.setValue(EnumTypeSynchronisation.SYNCHRONISEE);
							return ModelConstants.SYNCHRO_GATE_ID;
						}
						// G1..G4 return gate ids 0..3 and leave the synchronisation type as it is.
						case G1: {
							return 0;
						}
						case G2: {
							return 1;
						}
						case G3: {
							return 2;
						}
						case G4: {
							return 3;
						}
						}
						throw new UnsupportedOperationException();
					}
				}));
		// The combobox offers only the entries that getAvailableSynchroListNode computes. The
		// converter above can still produce other entries in the forward direction.
		this.addSynchro(this.getAvailableSynchroListNode().createUniSynchro(this.getComponent().getCbbSynchronization(),
				"availableValues"));
		this.addSynchro(this.getSynchronizationCbbEnabledNode().createUniSynchro(
				this.getComponent().getCbbSynchronization(), "enabled"));
	}

	/**
	 * Renvoie la Propriété contenant la liste des types de porte visibles.
	 *
	 * @return la Propriété contenant la liste des types de porte visibles.
	 */
	protected IRONode<Set<RangeType>> getVisibleGateTypesNode() {
		if (this.visibleGateTypesNode == null) {
			RafaleNode rafaleNode = DefaultContext.getGlobalContext().getCurrentRafaleNode();
			PieceParametriqueNode pieceNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode()
					.getPieceNode().getPieceParametriqueNode();
			IRONode<Integer> axisCountNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode()
					.getMotionNode().getTrajectoryNode().getAxisCountNode();

			// The nodes passed here are the ones that computePropertyValue reads. The first
			// argument is null, as it is for the other set-valued node below.
			this.visibleGateTypesNode = new AComputeNode<Set<RangeType>>(null, rafaleNode.getIsTfmNode(),
					rafaleNode.getIsMonoNode(), rafaleNode.getIsBalayageL0Node(),
					pieceNode.getGeometrieNode().getCylindreExterneNode().getOrientationNode(), axisCountNode) {
				@Override
				protected Set<RangeType> computePropertyValue() {
					// Mono bursts and L0 sweeps show no range type at all, whichever TFM flag is
					// set.
					if (rafaleNode.getIsMonoNode().getValue() || rafaleNode.getIsBalayageL0Node().getValue()) {
						return EnumSet.noneOf(RangeType.class);
					}
					// For TFM, a cylinder oriented ALONG or a trajectory with more than one axis
					// also hides every type. Otherwise only Depth and DistanceAndDepth are
					// offered.
					if (rafaleNode.getIsTfmNode().getValue()) {
						if (pieceNode.getGeometrieNode().getCylindreExterneNode().getOrientationNode()
								.getValue() == EnumOrientation.ALONG || axisCountNode.getValue().intValue() > 1) {
							return EnumSet.noneOf(RangeType.class);
						}
						return EnumSet.of(RangeType.Depth, RangeType.DistanceAndDepth);
					}
					// In the non-TFM case, Soundpath and Depth are offered.
					return EnumSet.of(RangeType.Soundpath, RangeType.Depth);
				}
			};
		}
		return this.visibleGateTypesNode;
	}

	/**
	 * Renvoie la propriété indiquant si l'on peut autoriser un type de porte en
	 * profondeur réelle.
	 *
	 * @return la propriété "poteau".
	 */
	private IRONode<Boolean> getTypeTrueDepthEnabledNode() {
		if (this.typeTrueDepthEnabledNode == null) {
			GeometrieNode geometrieNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode()
					.getPieceNode().getPieceParametriqueNode().getGeometrieNode();
			EnumOrientationNode orientationNode = geometrieNode.getCylindreExterneNode().getOrientationNode();
			IRONode<EnumTypeSynchronisation> synchroTypeNode = this.getContext().getSynchronizationNode();
			EnumRecordingModeNode recordingModeNode = DefaultContext.getGlobalContext().getImpactNode()
					.getReglageNode().getJobDetailsNode().getJobRecordingNode().getRecordingModeNode();
			DecoupageNode<Decoupage> decoupageNode = DefaultContext.getGlobalContext().getCurrentRafaleNode()
					.getTransducerEmissionNode().getSondeNode().getDecoupageNode();
			RafaleNode rafaleNode = DefaultContext.getGlobalContext().getCurrentRafaleNode();
			// This enables or disables the Depth button only. Visibility comes from
			// getVisibleGateTypesNode.
			this.typeTrueDepthEnabledNode = new AComputeNode<Boolean>(Boolean.class, geometrieNode, orientationNode,
					synchroTypeNode, recordingModeNode, decoupageNode, rafaleNode) {

				@Override
				protected Boolean computePropertyValue() {
					// The checks are made in order and each early exit returns false: a
					// single-element decoupage, then an import of CIVA laws, then the GATE_PEAKS
					// recording mode.
					if (ImpactTools.isDecoupageMonoElem(decoupageNode.getValue())) {
						// On désactive le type de porte si le découpage n'est
						// pas sur un multi éléments.
						return false;
					}
					if (ImpactTools.isBalayageImportCivaLaws(rafaleNode.getValue())) {
						// On désactive le type de porte en profondeur réelle si on est en import de loi
						// civa
						return false;
					}
					Geometrie geometrie = geometrieNode.getValue();
					EnumOrientation orientation = orientationNode.getValue();
					EnumTypeSynchronisation synchroType = synchroTypeNode.getValue();
					EnumRecordingMode recordingMode = recordingModeNode.getValue();
					// Past that check, Depth is enabled only for an unsynchronised gate, and only
					// if the sweep is FTP or ATFM, or the part is not an external cylinder, or its
					// orientation is not ALONG.
					if (recordingMode == EnumRecordingMode.GATE_PEAKS)
						return false;
					// Dans le cas d'une pièce cylindre on désactive le mode "longitudinal",
					// sauf pour un mode "Fermat-Temps de parcours"
					// ou un mode "Fermat-Angle"
					return (ImpactTools.isBalayageFTP(rafaleNode.getValue()) || ImpactTools.isBalayageATFM(rafaleNode.getValue()) || (!(geometrie instanceof CylindreExterne)
							|| orientation != EnumOrientation.ALONG))
							&& synchroType == EnumTypeSynchronisation.NON;
				}
			};
		}
		return this.typeTrueDepthEnabledNode;
	}

	/**
	 * Renvoie la propriété indiquant si l'on peut autoriser un type de porte en
	 * 2D.
	 *
	 * @return la propriété "poteau".
	 */
	private IRONode<Boolean> getType2DEnabledNode() {
		if (this.type2DEnabledNode == null) {
			// The 2D (DistanceAndDepth) button simply follows the TFM 2D gate license feature.
			IRONode<Boolean> licenseFeatureNode = getLicenseFeatureNode(LICFeature.LICF_Analyze_TFM_Gate_2D);
			this.type2DEnabledNode = new AComputeNode<Boolean>(Boolean.class, licenseFeatureNode) {

				@Override
				protected Boolean computePropertyValue() {
					return licenseFeatureNode.getValue();
				}
			};
		}
		return this.type2DEnabledNode;
	}

	/**
	 * Renvoie la propriété indiquant si la combobox de seuil doit être activé.
	 *
	 * @return la propriété "poteau".
	 */
	private IRONode<Boolean> getCbbPhaseEnabledNode() {
		if (this.cbbPhaseEnabledNode == null) {
			this.cbbPhaseEnabledNode = new AComputeNode<Boolean>(Boolean.class,
					this.getContext().getSelectedGateIdNode()) {
				@Override
				protected Boolean computePropertyValue() {
					// TODO : le coder
					return true;
				}
			};
		}
		return this.cbbPhaseEnabledNode;
	}

	/**
	 * Renvoie la propriété indiquant si la combobox de détection doit être
	 * activé.
	 *
	 * @return la propriété "poteau".
	 */
	private IRONode<Boolean> getCbbDetectionEnabledNode() {
		if (this.cbbDetectionEnabledNode == null) {
			this.cbbDetectionEnabledNode = new AComputeNode<Boolean>(Boolean.class,
					this.getContext().getSelectedGateIdNode()) {
				@Override
				protected Boolean computePropertyValue() {
					// TODO : le coder
					return true;
				}
			};
		}
		return this.cbbDetectionEnabledNode;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onSave() {
		// Saving only calls entry() on the gate settings context.
		this.getContext().entry();
	}

	@Override
	protected boolean isMaster() {
		return true;
	}

	public IRONode<Boolean> getSynchronizationCbbEnabledNode() {
		if (this.synchronizationCbbEnabledNode == null) {
			// Besides the selected gate id node, the presenter itself is passed to the node. The
			// instance initialiser registers the node through addActivityUpdate.
			this.synchronizationCbbEnabledNode = new AComputeNode<Boolean>(Boolean.class, this,
					this.getContext().getSelectedGateIdNode()) {
				{
					AGateSettingsPopupPr.this.addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					// TODO ajouter plus d'informations pour permettre une
					// gestion correcte.
					return false;
				}
			};
		}
		return this.synchronizationCbbEnabledNode;
	}

	private IRONode<Set<EnumSynchronization>> getAvailableSynchroListNode() {
		if (this.availableSynchroListNode == null) {
			this.availableSynchroListNode = new AComputeNode<Set<EnumSynchronization>>(null, this) {
				{
					// The dependency on the selected gate id is added in the initialiser, not
					// through the constructor as in the other nodes.
					this.addDependencies(new INodeBinding[] { AGateSettingsPopupPr.this.getContext().getSelectedGateIdNode() });
					AGateSettingsPopupPr.this.addActivityUpdate(this);
				}

				@Override
				protected Set<EnumSynchronization> computePropertyValue() {
					// With no selected gate, or with the synchro gate itself selected, NONE is the
					// only choice.
					if (AGateSettingsPopupPr.this.getContext().getSelectedGateIdNode().getValue() == null
							|| AGateSettingsPopupPr.this.getContext().getSelectedGateIdNode().getValue().intValue() == ModelConstants.SYNCHRO_GATE_ID) {
						return Collections.singleton(EnumSynchronization.NONE);
					}

					Set<EnumSynchronization> synchroList = new HashSet<EnumSynchronization>();

					// This is the number of gates in the burst's gate list. The loop below runs
					// over combobox indices 0..size+1, and indices 2..size+1 cover gates
					// 0..size-1.
					int size = AGateSettingsPopupPr.this.getContext().getRafaleNode().getPortesNode().getListPorteNode().getSizeNode()
							.getValue().intValue();

					Integer id = AGateSettingsPopupPr.this.getContext().getSelectedGateIdNode().getValue();
					int start = 0;
					// When a synchro gate exists, index 0 (NONE, gate -1) is skipped. NONE comes
					// back only for gate 0 in a two-gate list.
					if (AGateSettingsPopupPr.this.getContext().getRafaleNode().getPortesNode().getPorteSynchroNode().getValue() != null) {
						start = 1;
						// For example, with size 2 and id 0, NONE is added here. The loop then
						// tries index 1 (the synchro gate) and index 3 (gate 1), and skips index 2
						// because gate 0 is the selected gate.
						if (id.intValue() == 0 && size == 2) {
							synchroList.add(AGateSettingsPopup.EnumSynchronization.NONE);
						}
					}
					for (int i = start; i < size + 2; i++) {
						// A gate is never offered as its own synchroniser. Any other gate is
						// offered only if AGatesPr.checkCyclic reports no cycle for that pairing.
						int trueGateId = getTrueGateId(i);
						if (id.intValue() != trueGateId) {
							boolean cyclic = AGatesPr.checkCyclic(id, trueGateId,
									AGateSettingsPopupPr.this.getContext().getRafaleNode().getPortesNode().getListPorteNode());
							if (!cyclic) {
								// The entry is taken by ordinal i, so the EnumSynchronization
								// order must match the keys of convertedGateId.
								synchroList.add(EnumSynchronization.values()[i]);
							}
						}
					}
					return synchroList;
				}
			};
		}
		return this.availableSynchroListNode;
	}

	/**
	 * idCbb must be a key of convertedGateId, that is 0 to getCountOfGateMax()+1, and the map must
	 * have been filled by a constructor first.
	 */
	private int getTrueGateId(int idCbb) {
		return convertedGateId.get(idCbb).intValue();
	}
}
