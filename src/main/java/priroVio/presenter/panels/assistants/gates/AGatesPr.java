/*
 * Drives the gate settings panel for the current salvo. Per-gate nodes for start, end, threshold,
 * colour, detection and range type are built lazily and cached in fields and maps. Switched nodes
 * keyed by the selected gate index route them to the panel's widgets, and each gate's start and
 * end nodes switch again on range type and synchronisation type. Validators built from the same
 * nodes enable OK and flag gate buttons, and a separate cached group per salvo node is shared
 * through a static map. entryRoutine snapshots the model, Cancel restores gates from that
 * snapshot, and Validate commits and marks the gates step valid.
 */
package priroVio.presenter.panels.assistants.gates;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.SPA;
import priroVio.gui.lang.localized._C;
import priroVio.gui.lang.localized._SPlus;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.panels.assistants.gates.UiGateBase;
import priroVio.gui.panels.assistants.gates.UiGateBase.EnumSynchronization;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.textFields.CVNumberTextField;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.ACVScanPresenter;
import priroVio.gui.tools.CVModelUtilities;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AListRONode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.AutoDoubleValidatorNode;
import fr.pelnenia.impact.core.node.ConvertedDoubleNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.ListElementRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.MaxNumberNode;
import fr.pelnenia.impact.core.node.MinNumberNode;
import fr.pelnenia.impact.core.node.ModificationNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.NumberValidatedNode;
import fr.pelnenia.impact.core.node.RefRONode;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.SwitchedNumberNode;
import fr.pelnenia.impact.core.node.model.ATFMNode;
import fr.pelnenia.impact.core.node.model.BalayageImportCivaLawsNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.CalibrationAmplitudeMultiNode;
import fr.pelnenia.impact.core.node.model.CalibrationBalayageNode;
import fr.pelnenia.impact.core.node.model.ConfigurationSondeNode;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.DepthRangeNode;
import fr.pelnenia.impact.core.node.model.EnumOrientationNode;
import fr.pelnenia.impact.core.node.model.EnumRepereSabotNode;
import fr.pelnenia.impact.core.node.model.EnumSignalFormNode;
import fr.pelnenia.impact.core.node.model.EnumUnitNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.GainNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.GeometrieSabotNode;
import fr.pelnenia.impact.core.node.model.IGateNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.PortesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafaleParamAcqNode;
import fr.pelnenia.impact.core.node.model.RangeNode.RangeType;
import fr.pelnenia.impact.core.node.model.RaypathContainerNode;
import fr.pelnenia.impact.core.node.model.SoundpathRangeNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.operators.SubstractionNode;
import fr.pelnenia.impact.core.node.operators.SummationNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.calibration.UiCalibration;
import fr.pelnenia.impact.imagerie.algo.common.UVGateAlgo;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.node.AmplitudeImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.node.IImpactUnitNode;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.presenter.controle.RaypathInputNode;
import fr.pelnenia.impact.presenter.controle.RaypathListNode;
import fr.pelnenia.impact.presenter.controle.SynchronizedRaypathListNode;
import fr.pelnenia.impact.presenter.controle.SynchronizedRaypathNode;
import fr.pelnenia.impact.presenter.controle.acquisition.information.SalvoInformationNode;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanInvertionConverter;
import fr.pelnenia.impact.presenter.converter.ObjectExistenceConverter;
import fr.pelnenia.impact.presenter.converter.node.UnitConverterNode;
import fr.pelnenia.impact.presenter.main.UiImpactPr;
import fr.pelnenia.impact.swing.RequestServiceProvider;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.ConfigurationSonde;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.DepthRange;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumRecordingMode;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Portes;
import fr.pelnenia.impact.uimodel.Preferences;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.GateNodeTools;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.Graph;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.impact.util.ObjectFactoryEx;
import fr.pelnenia.impact.util.coherency.ModelCoherency;
import fr.m2m.hal.settings.data.implementations.Gate;
import fr.m2m.hal.settings.data.interfaces.IGate;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import m2m.capture.application.IApplication;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Generic over the gate panel type; the settings data type is fixed to IFullSettingsData. Most
 * node getters here read the current salvo from the global context on their first call, so cached
 * nodes stay bound to the salvo that was current at that moment.
 */
public abstract class AGatesPr<C extends UiGateBase> extends ACVScanPresenter<C, IFullSettingsData> {

	/**
	 * Upper bound on gate width in samples. buildGateSoundpathRangeValidator divides it by the
	 * sampling frequency to get the widest allowed soundpath span.
	 */
	private final static int MAX_GATE_SAMPLE_COUNT = 16384;
	/**
	 * Static cache, keyed by salvo node, so every presenter instance reuses one multi-validator
	 * per salvo. Nothing in this class removes entries.
	 */
	private static Map<RafaleNode, IMultiValidatorNode> validatorNodesMap = new HashMap<>();

	/**
	 * Returns the cached validator for this salvo, or builds one. The new validator combines the
	 * gate count rule, the cylinder depth-range rule, start-before-end checks for every hardware
	 * gate slot and for the synchro gate, and the PRF shot check when salvo information is given.
	 * Because the first build is cached, the salvoInformationNode passed on that first call
	 * decides whether the PRF check is present for every later caller.
	 */
	public static IMultiValidatorNode getValidatorNode(RafaleNode rafaleNode, SalvoInformationNode salvoInformationNode,
			IRONode<Double> departNode, IRONode<Double> profondeurNode) {
		IMultiValidatorNode validatorNode = validatorNodesMap.get(rafaleNode);

		if (validatorNode == null) {
			validatorNode = NodeFactory.getInstance().createMultiValidatorNode();

			validatorNode.addValidatorNode(buildNbGatesValidator(rafaleNode));

			// depth gates are not allowed on a cylinder inspected along its axis
			GeometrieNode geometrieNode = getGlobalContext().getImpactNode().getPrepVerifNode()
					.getPieceNode().getPieceParametriqueNode().getGeometrieNode();
			EnumOrientationNode orientationNode = geometrieNode.getCylindreExterneNode().getOrientationNode();
			validatorNode.addValidatorNode(buildRangeValidityNode(rafaleNode, geometrieNode, orientationNode));

			// Covers every hardware slot, not only the gates that exist now. The basic validator
			// returns true for a slot whose Porte is null, so empty slots never fail.
			for (int gateIndex : MathUtil.count(HardwarePropertiesManager.getCountOfGateMax())) {
				PorteNode porteNode = rafaleNode.getPortesNode().getListPorteNode().getNodeAt(Porte.class, gateIndex);

				validatorNode.addValidatorNode(buildBasicGateBoundsValidator(porteNode));
			}

			// The synchro gate is held outside the gate list, so it needs its own start-before-end
			// check.
			validatorNode.addValidatorNode(buildBasicGateBoundsValidator(rafaleNode.getPortesNode().getPorteSynchroNode()));

			if (salvoInformationNode != null) {
				validatorNode.addValidatorNode(salvoInformationNode.buildCurrentPRFShotValidatorNode());
			}

			// Stored only after every sub-validator is added, so later callers get the complete
			// validator.
			validatorNodesMap.put(rafaleNode, validatorNode);
		}
		return validatorNode;
	}

	/**
	 * Accepts a soundpath range only if end minus start fits in MAX_GATE_SAMPLE_COUNT samples at
	 * the emitting transducer's sampling frequency. Example: a frequency of 50 gives a limit of
	 * 16384 / 50 = 327.68, so 10..200 (width 190) passes and 10..400 (width 390) fails. A null
	 * range passes.
	 */
	public static IValidityNode buildGateSoundpathRangeValidator(PorteNode porteNode, RafaleNode rafaleNode) {
		return new AValidatorNode<SoundpathRange>(porteNode.getRangeNode().getSoundpathRangeNode()) { {
			// The frequency and both ends are dependencies, so a change to any of them re-runs
			// verify.
			addDependency(rafaleNode.getTransducerEmissionNode().getReglageHardTransducerNode().getSamplingFrequencyNode());
			addDependency(porteNode.getRangeNode().getSoundpathRangeNode().getStartNode());
			addDependency(porteNode.getRangeNode().getSoundpathRangeNode().getEndNode());
		}

		@Override
		public boolean verify(SoundpathRange range) {
            if(range == null){
                return true;
            }
			final double samplingFrequency = rafaleNode.getTransducerEmissionNode().getReglageHardTransducerNode().getSamplingFrequencyNode().getValue();
			// Int divided by double yields a double, so the limit keeps its fraction, as in 327.68
			// above.
			final double max = MAX_GATE_SAMPLE_COUNT / samplingFrequency;
			final double delta = range.getEnd() - range.getStart();

			// Only the width is checked. Start before end is left to
			// buildBasicGateBoundsValidator.
			return (delta <= max);
		}
		};
	}

	/**
	 * Accepts a gate only if it lies inside the digitisation window from T0 to T0 + L, where T0
	 * comes from departNode and L from profondeurNode. A soundpath range is checked directly. For
	 * a synchronised gate, the synchro gate's bounds are added first. A depth range is first
	 * converted to times along every direct raypath. A gate with neither range set makes verify
	 * throw.
	 */
	public static IValidityNode buildGateBoundsValidator(PorteNode porteNode, RafaleNode rafaleNode,
			IRONode<Double> departNode, IRONode<Double> profondeurNode) {
		final PortesNode portesNode = rafaleNode.getPortesNode();
		final PorteNode porteSynchroNode = portesNode.getPorteSynchroNode();

		return new AValidatorNode<Porte>(porteNode) {
			{
				// Synchronisation type, both gate ranges, the synchro gate range and the window
				// are all dependencies, since verify reads each of them.
				addDependency(porteNode.getSynchronizationNode());

				addDependency(porteNode.getRangeNode().getSoundpathRangeNode().getStartNode());
				addDependency(porteNode.getRangeNode().getSoundpathRangeNode().getEndNode());

				addDependency(porteSynchroNode.getRangeNode().getSoundpathRangeNode().getStartNode());
				addDependency(porteSynchroNode.getRangeNode().getSoundpathRangeNode().getEndNode());

				addDependency(porteNode.getRangeNode().getDepthRangeNode().getStartNode());
				addDependency(porteNode.getRangeNode().getDepthRangeNode().getEndNode());

				addDependency(departNode);
				addDependency(profondeurNode);
			}

			@Override
			public boolean verify(Porte porte) {
                if(porte == null){
                    return true;
                }

				// Unboxed without a null check, so the start and length nodes must hold values
				// whenever a non-null Porte is verified.
				final double T0 = departNode.getValue();
				final double L = profondeurNode.getValue();

				if(porteNode.getRangeNode().getSoundpathRangeNode().getValue() != null) {
					double start = porteNode.getRangeNode().getSoundpathRangeNode().getStartNode().getValue(),
							end = porteNode.getRangeNode().getSoundpathRangeNode().getEndNode().getValue();

					// Synchronised gate bounds are offsets from the synchro gate: the start is
					// added to the synchro start and the end is added to the synchro end.
					if(porteNode.getSynchronizationNode().getValue() == EnumTypeSynchronisation.SYNCHRONISEE) {
						if(porteSynchroNode.getRangeNode().getSoundpathRangeNode().getValue() != null) {
							final double synchroStart = porteSynchroNode.getRangeNode().getSoundpathRangeNode().getStartNode()
									.getValue(),
									synchroEnd = porteSynchroNode.getRangeNode().getSoundpathRangeNode().getEndNode()
									.getValue();

							// Example: synchro 20..40, gate 5..10, T0 = 15, L = 50. Then 25 >= 15
							// and 50 <= 65, so the gate is valid.
							return synchroStart + start >= T0 && synchroEnd + end <= T0 + L;
						} else {
							// A synchronised gate is invalid when the synchro gate has no
							// soundpath range to offset from.
							return false;
						}
					} else {
						// Only unsynchronised soundpath gates get the start-before-end test on
						// this path.
						if (start >= end) {
							return false;
						}

						// Example: T0 = 10, L = 100. Then 15..90 is valid, 5..90 fails the start
						// test, and 20..120 fails the end test.
						return start >= T0 && end <= T0 + L;
					}

				} else if(porteNode.getRangeNode().getDepthRangeNode().getValue() != null){
					double start = porteNode.getRangeNode().getDepthRangeNode().getStartNode().getValue(),
							end = porteNode.getRangeNode().getDepthRangeNode().getEndNode().getValue();

					List<RayPath3D> raypathList = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode()
							.getBalayageNode().getDirectRaypathListNode().getValue();

					// Each raypath maps the depth to a time. The latest start time and the
					// earliest end time are the worst cases, so the gate must fit on every
					// raypath.
					double maxStart = raypathList.stream()
							.map(r -> UVGateAlgo.computeCartesianTimeFromDepth(r, start))
							.reduce(Double.NEGATIVE_INFINITY, Math::max);

					double minEnd = raypathList.stream()
							.map(r -> UVGateAlgo.computeCartesianTimeFromDepth(r, end))
							.reduce(Double.POSITIVE_INFINITY, Math::min);

					// With an empty raypath list, maxStart stays at negative infinity, so the
					// comparison fails and the gate is reported invalid.
					return maxStart >= T0 && minEnd <= T0 + L;
				} else {
					throw new UnsupportedOperationException();
				}
			}
		};
	}

	/**
	 * Requires start strictly before end for whichever range type the gate uses. A null Porte, or
	 * a range type other than Soundpath or Depth, passes. The depth and soundpath end nodes are
	 * all dependencies, so switching type re-verifies.
	 */
	public static IValidityNode buildBasicGateBoundsValidator(PorteNode porteNode) {
		return new AValidatorNode<Porte>(porteNode) {
			{
				addDependency(porteNode.getRangeNode().getSoundpathRangeNode().getStartNode());
				addDependency(porteNode.getRangeNode().getSoundpathRangeNode().getEndNode());

				addDependency(porteNode.getRangeNode().getDepthRangeNode().getStartNode());
				addDependency(porteNode.getRangeNode().getDepthRangeNode().getEndNode());

			}

			@Override
			public boolean verify(Porte porte) {
				if(porte == null) {
					return true;
				}

				// The type node decides which pair of end nodes is compared, regardless of which
				// range object is non-null.
				if(porteNode.getRangeNode().getTypeNode().getValue() == RangeType.Soundpath) {
					if(porteNode.getRangeNode().getSoundpathRangeNode().getStartNode().getValue() >= porteNode.getRangeNode()
							.getSoundpathRangeNode().getEndNode().getValue()) {
						return false;
					}

				} else if(porteNode.getRangeNode().getTypeNode().getValue() == RangeType.Depth) {
					if(porteNode.getRangeNode().getDepthRangeNode().getStartNode().getValue() >= porteNode.getRangeNode().getDepthRangeNode()
							.getEndNode().getValue()) {
						return false;
					}
				}

				return true;
			}
		};
	}

	/**
	 * Per-instance validator, built once through the overridable buildValidatorNode hook. Both the
	 * OK button and checkConfiguration read it.
	 */
	protected final IMultiValidatorNode getValidatorNode() {
		if (validatorNode == null) {
			validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
			buildValidatorNode(validatorNode);
		}
		return validatorNode;
	}

	protected void buildValidatorNode(IMultiValidatorNode validatorNode) {
		// Passes null salvo information, so no PRF shot check is added, unless another caller
		// already built and cached this salvo's validator with one.
		validatorNode.addValidatorNode(getValidatorNode(getCurrentRafaleNode(), null, getPortesNode().getDepartNode(), getPortesNode().getProfondeurNode()));
		validatorNode.addValidatorNode(getSettingsValidatorNode());
	}

	/**
	 * Groups the validators of the digitisation start, digitisation length and gain nodes of one
	 * salvo.
	 */
	private IMultiValidatorNode buildSettingsValidatorNode(RafaleNode rafaleNode) {
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();

		validatorNode.addValidatorNode(rafaleNode.getPortesNode().getDepartNode().getValidatorNode());
		validatorNode.addValidatorNode(rafaleNode.getPortesNode().getProfondeurNode().getValidatorNode());
		validatorNode.addValidatorNode(rafaleNode.getPortesNode().getGainNode().getValidatorNode());

		return validatorNode;
	}

	/**
	 * Built once for the current salvo. The base-class PRF licence, time start and time range
	 * validators are then appended, so OK is also blocked by invalid digitisation settings.
	 */
	protected IMultiValidatorNode getSettingsValidatorNode() {
		if (settingsValidatorNode == null) {
			settingsValidatorNode = buildSettingsValidatorNode(getCurrentRafaleNode());

			settingsValidatorNode.addValidatorNode(getPrfLicenseValidatorNode());
			settingsValidatorNode.addValidatorNode(getTimeStartNode().getValidatorNode());
			settingsValidatorNode.addValidatorNode(getTimeRangeNode().getValidatorNode());
		}
		return settingsValidatorNode;
	}

	/**
	 * Rejects an empty gate list and any count above computeNbGatesMax. Example: with 4 hardware
	 * gates and a TOFD probe configuration the maximum is 1, so two gates are invalid. A null
	 * Portes, or a null inner list, passes.
	 */
	private static IValidatorNode<Portes> buildNbGatesValidator(RafaleNode rafaleNode) {

		final ConfigurationSondeNode<ConfigurationSonde> configurationSondeNode = getConfigurationSondeNode(rafaleNode);
		final ListPropertyNode<Porte> gateListNode = getGateListNode(rafaleNode);

		IValidatorNode<Portes> result = new AValidatorNode<Portes>(rafaleNode.getPortesNode()) {
			@Override
			public boolean verify(Portes value) {

				if (value == null) {
					return true;
				}

				List<Porte> portes = value.getPorte();
				if (portes != null && portes.size() == 0) {
					return false;
				}
				// Counts through the list node rather than the Portes value passed in, so both are
				// registered as dependencies below.
				return gateListNode.size() <= computeNbGatesMax(configurationSondeNode);
			}
		};

		// The probe configuration is a dependency because a TOFD configuration changes the
		// maximum.
		result.addDependencies(rafaleNode.getPortesNode(), gateListNode, configurationSondeNode);
		return result;
	}

	/**
	 * Fills the static combo-index-to-gate-id map. Index 0 means no gate (-1), index 1 means the
	 * synchro gate, and index i + 2 means basic gate i. Example: with 4 hardware gates, indices
	 * 2..5 map to gates 0..3. Each construction writes the same entries again.
	 */
	public AGatesPr(C component) {
		super(component);

		convertedGateId.put(0, -1);
		convertedGateId.put(1, ModelConstants.SYNCHRO_GATE_ID);

		for (int i = 0; i < HardwarePropertiesManager.getCountOfGateMax(); i++) {
			convertedGateId.put(i + 2, i);
		}
	}

	/**
	 * Watches the synchronisation node of every gate id known to the Portes node. entryRoutine
	 * calls init on it when the panel opens.
	 */
	protected ModificationNode getModifGateTypeNode() {
		if (modifGateTypeNode == null) {
			modifGateTypeNode = new ModificationNode(this);

			for (int gateId : getPortesNode().getGateIds()) {
				IGateNode<Porte> gateNode = getPortesNode().getGateNode(gateId);

				modifGateTypeNode.addDependencies(gateNode.getSynchronizationNode());
			}
		}
		return modifGateTypeNode;
	}

	/**
	 * Delete is enabled only when a gate is selected, that gate is not both synchronised and
	 * synchronising, at least two gates exist, and the synchro gate is not the one selected.
	 */
	private IRONode<Boolean> getEnableDeleteGateNode() {
		if (enableDeleteGateNode == null) {
			// current number of gates
			final IRONode<Integer> gateCountNode = getGateListNode().getSizeNode();
			final IRONode<Integer> selectedGateIdNode = getGlobalContext().getCurrentPorteIndexProperty();

			enableDeleteGateNode = new AComputeNode<Boolean>(Boolean.class,
					this) {
				{
					addDependency(gateCountNode);
					addDependency(selectedGateIdNode);
					addDependency(getGlobalContext().getCurrentPorteNode());
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {

					final Porte currentGate = getGlobalContext().getCurrentPorteNode().getValue();
					if (currentGate == null) {
						return false;
					}

					// GateTools.isSynchronizing checks whether other gates depend on this one.
					// Deleting it would leave their synchro references dangling.
					if (currentGate != null && currentGate.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE
							&& GateTools.isSynchronizing(currentGate, getPortesNode().getValue())) {
						return false;
					}

					// Keeping at least one gate matches buildNbGatesValidator, which rejects an
					// empty list.
					return gateCountNode.getValue() > 1 && selectedGateIdNode.getValue() != ModelConstants.SYNCHRO_GATE_ID;
				}

			};
		}
		return enableDeleteGateNode;
	}

	/**
	 * Add is enabled only when a basic gate is selected, the base-class time range validator
	 * accepts the current range, and the count is below the probe-dependent maximum. addGate
	 * clones the selected gate, so a selection is needed.
	 */
	private IRONode<Boolean> getEnableAddGateNode() {
		if (enableAddGateNode == null) {
			final ConfigurationSondeNode<ConfigurationSonde> configurationSondeNode = getConfigurationSondeNode(
					getCurrentRafaleNode());
			final ListPropertyNode<Porte> gateListNode = getGateListNode();

			enableAddGateNode = new AComputeNode<Boolean>(Boolean.class,
					this) {
				{
					addDependency(configurationSondeNode);
					addDependency(gateListNode);
					addDependency(getGlobalContext().getCurrentPorteIndexProperty());
					addDependency(getTimeRangeValidatorNode());
					addDependency(getRangeNode());
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {

					if (getGlobalContext().getCurrentPorteNode().getValue() == null) {
						return false;
					}

					if (getGlobalContext().getCurrentPorteIndexProperty().getValue() == ModelConstants.SYNCHRO_GATE_ID) {
						return false;
					}

					// The validator is read as a value and then applied to the current range, so a
					// change to either node recomputes this flag.
					if (!getTimeRangeValidatorNode().getValue().verify(getRangeNode().getValue())) {
						return false;
					}

					// Strict less-than ensures that, once the new gate is added, the count can
					// reach the maximum but never exceed it.
					return gateListNode.size() < computeNbGatesMax(configurationSondeNode);
				}

			};
		}
		return enableAddGateNode;
	}

	/**
	 * The start, end and threshold fields are locked only when the synchro gate is selected while
	 * linearize is on. Every other combination leaves them editable.
	 */
	private IRONode<Boolean> getEnableModifyGateNode() {
		if (enableModifyGateNode == null) {
			final IRONode<Integer> selectedGateIdNode = getGlobalContext().getCurrentPorteIndexProperty();
			final IRONode<Boolean> linearizeNode = getLinearizeNode();

			enableModifyGateNode = new AComputeNode<Boolean>(Boolean.class,
					this, selectedGateIdNode, linearizeNode) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					return (selectedGateIdNode.getValue() != ModelConstants.SYNCHRO_GATE_ID) || !linearizeNode.getValue();
				}
			};
		}
		return enableModifyGateNode;
	}

	/**
	 * Ignores the topic unless this presenter is showing, as do the other handlers below.
	 */
	@EventTopicSubscriber(topic = "Settings_Gates_AddNewGate")
	public void onPortesAjouterPorte(String topic, Object data) {
		if (isPresenterShowing()) {
			addGate();
		}
	}

	@EventTopicSubscriber(topic = "Settings_Gates_Validate")
	public void onPorteValider(String topic, Object data) {

		// Runs before the showing check. In GATE_SIGNALS recording mode, any gate with a depth
		// range switches recording to NUM_SIGNALS.
		if(getGlobalContext().getImpactNode().getReglageNode().getJobDetailsNode().getJobRecordingNode().getRecordingModeNode().getValue() == EnumRecordingMode.GATE_SIGNALS){
			boolean mustChangeEnumMode = false;
			for(Porte p : getGateListNode().getValue()){
				if(p.getRange() instanceof DepthRange){
					mustChangeEnumMode = true;
				}
			}
			if(mustChangeEnumMode){
				getGlobalContext().getImpactNode().getReglageNode().getJobDetailsNode().getJobRecordingNode().getRecordingModeNode().setValue(EnumRecordingMode.NUM_SIGNALS);
			}
		}


		if (isPresenterShowing()) {
			// When UiImpactPr.checkGateLimit rejects the calibration, the limit popup is shown and
			// the request for this topic is completed. The presenter stays open until the popup is
			// answered.
			if (!UiImpactPr.checkGateLimit(getGlobalContext().getImpactNode().getCalibrationNode().getValue())) {
				getFrameImpact().putPanel(getComponent().getGateLimitReachedPopup());
				RequestServiceProvider.getInstance().complete(topic);
			} else {
				exitPresenter(PresenterExitState.VALIDATE);
			}
		}
	}

	@EventTopicSubscriber(topic = "Settings_Gates_Cancel")
	public void onPorteAnnuler(String topic, Object data) {
		if (isPresenterShowing()) {
			exitPresenter(PresenterExitState.CANCEL);
		}
	}

	@EventTopicSubscriber(topic = "Settings_Gates_WarningLimitReached_Validate")
	public void onPorteLimitReachedPopupValider(String topic, Object data) {
		if (isPresenterShowing()) {
			getFrameImpact().removePanel(getComponent().getGateLimitReachedPopup());

			validate();

			getFrameImpact().getUiCalibration().showProcess(UiCalibration.CalibrationWizardType.ResumeCalibration, true);
			getFrameImpact().getUiImpact().getBtnCalibration().setSelected(true);
		}
	}

	@EventTopicSubscriber(topic = "Settings_Gates_WarningLimitReached_Cancel")
	public void onPorteLimitReachedPopupAnnuler(String topic, Object data) {
		if (isPresenterShowing()) {
			getFrameImpact().removePanel(getComponent().getGateLimitReachedPopup());
		}
	}

	/**
	 * Common exit path. It clears the signal form's last values, then either undoes on CANCEL or
	 * validates otherwise, and finally returns to the calibration wizard. On CANCEL, listening is
	 * switched off before undo runs.
	 */
	private void exitPresenter(PresenterExitState state) {
		getEnumSignalFormNode().clearLastValues();
		if (state == ACVPresenter.PresenterExitState.CANCEL)
			setListening(false);

		if (state == ACVPresenter.PresenterExitState.CANCEL) {
			undo();

		} else {
			validate();
		}

		// show the calibration wizard
		getFrameImpact().getUiCalibration().showProcess(UiCalibration.CalibrationWizardType.ResumeCalibration,
				true);
		getFrameImpact().getUiImpact().getBtnCalibration().setSelected(true);
	}

	/**
	 * Restores the hardware gate accessor from the entry snapshot first, then rolls back the
	 * Portes node and the signal form node. This relies on originalImmutableModel, which is set in
	 * entryRoutine and cleared in leaveRoutine.
	 */
	private void undo() {
		restoreDataAccessorProviderGates();

		getPortesNode().undo();

		getEnumSignalFormNode().undo();
	}

	private void restoreDataAccessorProviderGates() {
		updateDataAccessorProviderGates(originalImmutableModel);
	}

	/**
	 * With more than one salvo, the snapshot's salvo number selects the accessor slot; otherwise
	 * slot 0 is used. Each snapshot gate is wrapped in a new Gate before it is handed to the
	 * accessor.
	 */
	private void updateDataAccessorProviderGates(IImmutableModelImpact immutableModel) {
		int salvoIdx = (getSalvoCount() > 1) ? immutableModel.getNumRafale() : 0;

		List<IGate> gates = new ArrayList<>();

		immutableModel.getGates().forEach(g -> gates.add(new Gate(g)));

		IApplication app = GekkoUtil.getApplication();

		updateDataAccessorProviderGates(app.getFrameReaderManager().getDataAccessorProvider().getGateDataAccessor(), salvoIdx,
				gates, immutableModel);
	}

	/**
	 * Does nothing when hidden. Otherwise it updates gain, delay and depth, checks the gate colour
	 * map, and marks the gates step VALIDE.
	 */
	private void validate() {
		if (isPresenterShowing()) {
			updateGainDelayDepth();

			checkGateColorMap();
			getPortesNode().getEtatNode().setValue(EnumEtatEtape.VALIDE);
		}
	}

	/**
	 * Passes the whole impact, the preferences, the current salvo and its index to
	 * ModelCoherency.checkGateColorMap.
	 */
	private void checkGateColorMap() {
		Impact impact = getGlobalContext().getImpactNode().getValue();
		Preferences preferences = getGlobalContext().getPreferencesNode().getValue();
		int idx = getGlobalContext().getCurrentRafaleIndexProperty().getValue();
		Rafale rafale = getCurrentRafaleNode().getValue();

		ModelCoherency.checkGateColorMap(impact, preferences, rafale, idx, false);
	}

	private CalibrationBalayageNode getCalibrationBalayageNode() {
		return getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode();
	}

	private BalayageNode<Balayage> getBalayageNode() {
		return getCalibrationBalayageNode().getBalayageNode();
	}

	protected RafaleParamAcqNode getRafaleParamAcqNode() {
		return getGlobalContext().getCurrentRafaleNode().getRafaleParamAcqNode();
	}

	/**
	 * Static and evaluated on each call, so it always follows whichever salvo is current at that
	 * moment.
	 */
	protected static PortesNode getPortesNode() {
		return DefaultContext.getGlobalContext().getCurrentRafaleNode().getPortesNode();
	}

	/**
	 * Builds the confirmation text by formatting the localised message with the selected gate's
	 * display name, then shows the delete popup.
	 */
	@EventTopicSubscriber(topic = "Settings_Gates_DeleteGate")
	public void onPortesSupprimer(String topic, Object data) {
		if (!isPresenterShowing() || getGlobalContext() == null)
			return;

		IResourcePropertyKey key = LocalizedResources.Specific.Settings.Gates.Interior.LBL_GATE_MSG;

		String popupMessage = String.format(getBundle().getString(key),
				CVModelUtilities
				.getGateName(getGlobalContext().getCurrentPorteIndexProperty().getValue()).getValue());
		getComponent().getDeleteGatePopup().setMessage(new _C(popupMessage));

		getFrameImpact().putPanel(getComponent().getDeleteGatePopup());
	}

	@EventTopicSubscriber(topic = "Settings_Gates_DeleteGatePopup_Validate")
	public void onPortesSupprimerValider(String topic, Object data) {
		if (!isPresenterShowing())
			return;

		// remove gate
		deleteCurrentGate();
		getFrameImpact().removePanel(getComponent().getDeleteGatePopup());

	}

	@EventTopicSubscriber(topic = "Settings_Gates_DeleteGatePopup_Cancel")
	public void onPortesSupprimerAnnuler(String topic, Object data) {
		if (!isPresenterShowing())
			return;

		getFrameImpact().removePanel(getComponent().getDeleteGatePopup());
	}

	/**
	 * Deletes the selected gate inside runWithVetoOnPartialSettings. The selected id must be a
	 * valid index in the gate list, otherwise it throws. Each later gate's id is lowered by one,
	 * and a synchroId that points at one of those later gates is lowered too. Example: with four
	 * gates, deleting gate 1 makes gate 3 (synchroId 2) into gate 2 (synchroId 1).
	 */
	private void deleteCurrentGate() {
		IApplication.runWithVetoOnPartialSettings(() -> {
			final int gateId = getGlobalContext().getCurrentPorteIndexProperty().getValue();
			final int gateListSize = getGateListNode().getSizeNode().getValue();

			if ((gateId < 0) || (gateId >= gateListSize)) {
				throw new UnsupportedOperationException();
			}

			for (int i = gateId + 1; i < gateListSize; i++) {
				final Porte gate = getGateListNode().get(i);

				// Only synchro ids in the range from gateId + 1 to size - 1 shift. References to
				// lower gates, or to ids outside the list, stay as they are.
				if (gate.getSynchroId() > gateId && gate.getSynchroId() < gateListSize) {
					gate.setSynchroId(gate.getSynchroId() - 1);
				}
				gate.setId(i - 1);
			}

			// Removed after renumbering, so get(i) above still read the gates at their old
			// positions.
			getGateListNode().remove(gateId);

			// update selected gate index
			if (gateId == (gateListSize - 1)) {
				getGlobalContext().getCurrentPorteIndexProperty().setValue(gateId - 1);
			}

			boolean hasSynchroGate = GateNodeTools.hasSynchroGate(getGlobalContext().getCurrentRafaleNode()
					.getPortesNode());
			// Linearize is turned off once no synchro gate remains.
			if (!hasSynchroGate) {
				getLinearizeNode().setValue(false);
			}
		});
	}

	public String getShortGateName() {
		return getBundle().getString(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.SHORT_GATE_NAME);
	}

	/**
	 * Ref node that createScans binds to the shot cursor. Gate start and end nodes read it to pick
	 * the raypath for the shown shot.
	 */
	protected IRONode<Integer> getShotIndexNode() {
		return shotIndexNode;
	}

	/**
	 * Binds the shot index to the first numerisation-gate cursor of this salvo and plane in the
	 * Shot dimension. If no cursor exists, the ref stays unbound.
	 */
	@Override
	protected void createScans() {
		final int salvoIndex = getGlobalContext().getCurrentRafaleIndexProperty().getValue();

		if (getCursorNodeManager().getFirstCursorNode(salvoIndex, ModelConstants.NUMERIZATION_GATE_ID, getNumPlan(), EnumDimension.Shot) != null) {

			shotIndexNode.setRefNode(getCursorNodeManager().getFirstCursorNode(salvoIndex, ModelConstants.NUMERIZATION_GATE_ID, getNumPlan(), EnumDimension.Shot).getIndexNode());
		}
	}

	/**
	 * Plane number used to look up the shot cursor in createScans.
	 */
	protected abstract int getNumPlan();

	/**
	 * The snapshot is taken after the base entry routine and after the modification node is
	 * initialised. Cancel later restores gates from it.
	 */
	@Override
	protected void entryRoutine() {
		super.entryRoutine();

		updateAssistantName();

		getModifGateTypeNode().init();

		originalImmutableModel = getModelImpact().createImmutableModelImpact();
	}

	/**
	 * Unbinds the shot cursor, discards pending changes on Portes and the signal form, and drops
	 * the snapshot, so undo is only meaningful while the presenter is open.
	 */
	@Override
	protected void leaveRoutine() {
		super.leaveRoutine();

		shotIndexNode.resetRefNode();

		getPortesNode().discard();
		getEnumSignalFormNode().discard();

		originalImmutableModel = null;
	}

	/**
	 * Both the settings validator and the gate validator must hold. The settings one is evaluated
	 * first and short-circuits.
	 */
	@Override
	protected final boolean checkConfiguration() {
		return getSettingsValidatorNode().getValue() && getValidatorNode().getValue();
	}

	public PieceParametriqueNode getPieceNode() {
		return DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode()
				.getPieceParametriqueNode();
	}

	@Override
	public Gain getGain() {
		return getGainNode().getValue();
	}

	@Override
	protected GainNode getGainNode() {
		return getPortesNode().getGainNode();
	}

	/**
	 * Resolves a gate id to its node. The numerisation id maps to list slot 0 and the synchro id
	 * to the separate synchro node. Ids below BASIC_GATE_ID_COUNT map to their list slot, and
	 * anything else throws. The two special ids are tested before the range check.
	 */
	private PorteNode getPorteNode(int gateId) {
		PorteNode porteNode;
		if (gateId == ModelConstants.NUMERIZATION_GATE_ID) {
			porteNode = getPortesNode().getListPorteNode().getNodeAt(Porte.class, 0);
		} else if (gateId == ModelConstants.SYNCHRO_GATE_ID) {
			porteNode = getPortesNode().getPorteSynchroNode();
		} else if (gateId < ModelConstants.BASIC_GATE_ID_COUNT) {
			porteNode = getPortesNode().getListPorteNode().getNodeAt(Porte.class, gateId);
		} else {
			throw new UnsupportedOperationException();
		}
		return porteNode;
	}

	/**
	 * True when the salvo has a TOFD conversion calibration, has imported laws, or the A-scan unit
	 * preference is TOF. getDistanceUnitNode then shows microseconds.
	 */
	public IRONode<Boolean> getNonConvertNode() {
		if (isNonConvertNode == null) {
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class,
					this, getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode(),
					DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode()) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					boolean tofd = getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode()
							.getValue() != null;
					boolean importLaw = getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode()
							.getBalayageNode().getBalayageImportCivaLawsNode().getValue() != null;
					boolean tof = DefaultContext.getGlobalContext().getPreferencesNode()
							.getEnumAScanUnitNode().getValue() == EnumAscanUnit.TOF;

					return tofd || tof || importLaw;
				}
			};

			isNonConvertNode = result;
		}
		return isNonConvertNode;
	}

	/**
	 * A depth range always shows the preferred distance unit. Other range types show microseconds
	 * when getNonConvertNode is true or the unit preference is MICROSECONDS, and the distance unit
	 * otherwise.
	 */
	private IRONode<EnumUnit> getDistanceUnitNode() {
		if (distanceUnitNode == null) {
			distanceUnitNode = new AComputeNode<EnumUnit>(EnumUnit.class,
					this, getNonConvertNode(), DefaultContext.getGlobalContext().getPreferencesNode().getEnumUnitNode(),
					getCurrentRangeTypeNode()) {

				@Override
				protected EnumUnit computePropertyValue() {
					if ((getCurrentRangeTypeNode().getValue() != RangeType.Depth)
							&& (getNonConvertNode().getValue()
									|| DefaultContext.getGlobalContext().getPreferencesNode().getEnumUnitNode().getValue() == EnumUnit.MICROSECONDS)) {
						return EnumUnit.MICROSECONDS;
					}
					return DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode().getValue();
				}

			};
		}
		return distanceUnitNode;
	}

	/**
	 * Recomputed when any gate slot's synchronisation or the electronic scan angle changes. The
	 * value itself comes from ImpactView2DTools.getShowLinearize.
	 */
	public IRONode<Boolean> getShowLinearizeNode() {
		if (showLinearizeNode == null) {
			RafaleNode rafaleNode = getGlobalContext().getCurrentRafaleNode();
			PortesNode portesNode = rafaleNode.getPortesNode();
			IRONode<Double> angleNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode()
					.getBalayageNode().getBalayageElectroniqueNode().getAngleNode();

			showLinearizeNode = new AComputeNode<Boolean>(Boolean.class,
					this) {
				{
					ListPropertyNode<Porte> listPortesNode = portesNode.getListPorteNode();

					for (int i : MathUtil.count(HardwarePropertiesManager.getCountOfGateMax())) {
						PorteNode porteNode = listPortesNode.getNodeAt(Porte.class, i);

						addDependency(porteNode.getSynchronizationNode());
					}

					addDependency(angleNode);

					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					return ImpactView2DTools.getShowLinearize(rafaleNode);
				}
			};
		}
		return showLinearizeNode;
	}

	/**
	 * Wires buttons to event topics and binds nodes to widgets. Most getters called here build
	 * their node on first use, so the nodes come into being at install time.
	 */
	@Override
	public void install() {
		super.install();

		addAction("Settings_Gates_Cancel", getComponent().getBtnCancel());
		addAction("Settings_Gates_Validate", getComponent().getBtnOk());
		addAction("Settings_Gates_AddNewGate", getComponent().getBtnAddGate());
		addAction("Settings_Gates_DeleteGate", getComponent().getBtnDelete());

		// delete gate popup panel
		addAction("Settings_Gates_DeleteGatePopup_Validate",
				getComponent().getDeleteGatePopup().getBtnOk());
		addAction("Settings_Gates_DeleteGatePopup_Cancel",
				getComponent().getDeleteGatePopup().getBtnCancel());

		// gate buttons
		addSynchro(getGlobalContext().getCurrentPorteIndexProperty().createSynchro(getComponent().getBgGate(),
				"selectedItem"));

		// The buttons shown are the list indices plus the synchro id when a synchro gate exists.
		addSynchro(getCurrentGateIdSetNode().createUniSynchro(getComponent().getBgGate(), "visibleKeys"));

		initBtnValiderSynchro();

		initBtnPortesSynchro();

		// start parameter
		getComponent().getFtfStart().setModifyOnAdjusting(false);
		// Start and end fields bind to the switched nodes, so they always show the selected gate
		// in its unit and bounds.
		addSynchro(getCurrentGateStartNode().createSynchro(getComponent().getFtfStart(), "value"));
		addSynchro(getDistanceUnitNode().createUniSynchro(getComponent().getLblUnitStart(), "value"));

		// end parameter
		getComponent().getFtfEnd().setModifyOnAdjusting(false);
		addSynchro(getCurrentGateEndNode().createSynchro(getComponent().getFtfEnd(), "value"));
		addSynchro(getDistanceUnitNode().createUniSynchro(getComponent().getLblUnitEnd(), "value"));

		// threshold parameter
		addSynchro(getCurrentGateThresholdNode().createSynchro(getComponent().getFtfThreshold(), "value"));
		// The threshold unit label follows the salvo's amplitude unit, which
		// createGateThresholdNode also uses for conversion.
		addSynchro(getGlobalContext().getCurrentRafaleAmpUnitNode()
				.createUniSynchro(getComponent().getLblUnitThreshold(), "value"));

		// gate limit reached
		addAction("Settings_Gates_WarningLimitReached_Validate",
				getComponent().getGateLimitReachedPopup().getBtnOk());
		addAction("Settings_Gates_WarningLimitReached_Cancel",
				getComponent().getGateLimitReachedPopup().getBtnCancel());

		// DecimalFormat
		addSynchro(getDistanceDFNode().createSynchro(getComponent().getFtfStart(), "decimalFormat"));
		addSynchro(getDistanceDFNode().createSynchro(getComponent().getFtfEnd(), "decimalFormat"));

		//enable node
		addSynchro(getEnableModifyGateNode().createUniSynchro(getComponent().getFtfStart(), "enabled"));
		addSynchro(getEnableModifyGateNode().createUniSynchro(getComponent().getFtfEnd(), "enabled"));
		addSynchro(getEnableModifyGateNode().createUniSynchro(getComponent().getFtfThreshold(), "enabled"));
		addSynchro(getEnableDeleteGateNode().createUniSynchro(getComponent().getBtnDelete(), "enabled"));
		addSynchro(getEnableAddGateNode().createUniSynchro(getComponent().getBtnAddGate(), "enabled"));

		addSynchro(getLinearizeNode().createSynchro(getComponent().getLinearizeSelector(), "selectedItem"));
		addSynchro(getShowLinearizeNode().createUniSynchro(getComponent().getLinearizeSelector(), "visible"));

		// The inverting converter hides delay and depth when the salvo is TFM.
		addSynchro(getGlobalContext().getCurrentRafaleNode().getIsTfmNode().createUniSynchro(getComponent(), "delayVisibility",
				new ForwardBooleanInvertionConverter()));
		addSynchro(getGlobalContext().getCurrentRafaleNode().getIsTfmNode().createUniSynchro(getComponent(), "depthVisibility",
				new ForwardBooleanInvertionConverter()));

		// Binds the range type selector. A null source shows Soundpath. A user choice first goes
		// through editRangeType, which converts the gate's range, and is then written to the type
		// node.
		addSynchro(getGlobalContext().getCurrentPorteNode().getRangeNode().getTypeNode().createSynchro(getComponent().getRangeTypeSelector(),
				"selectedItem", new AForwardConverterWithNullSource<RangeType, RangeType>() {
					@Override
					public RangeType getValueIfSourceNull() {
						return RangeType.Soundpath;
					}

					@Override
					public RangeType convertForward(RangeType value) {
						return value;
					}

					@Override
					public RangeType convertReverse(RangeType value) {
						editRangeType(value);
						return value;
					}
				}));

		addSynchro(getVisibleGateTypesNode().createUniSynchro(getComponent(), "visibleGateTypes"));

		// Maps a gate's synchroId to the combo value. An id equal to the gate's own id means NONE.
		// Otherwise the synchronisation type decides: SYNCHRONISANTE gives GSYNC, NON gives NONE,
		// and SYNCHRONISEE maps ids 0..3 to G1..G4 and the synchro gate id to GSYNC. Any other id
		// throws.
		addSynchro(getGlobalContext().getCurrentPorteNode().getSynchroIdNode().createSynchro(getComponent().getCbbSynchronization(), "selectedItem", new AForwardConverterWithNullSource<Integer, EnumSynchronization>() {
			@Override
			public EnumSynchronization convertForward(Integer gateSynchroId) {
				if (gateSynchroId == getGlobalContext().getCurrentPorteNode().getIdNode().getValue()) {
					return EnumSynchronization.NONE;
				}
				switch (getGlobalContext().getCurrentPorteNode().getValue().getSynchronisation()) {
				case SYNCHRONISANTE:
					return EnumSynchronization.GSYNC;
				case NON:
					return EnumSynchronization.NONE;
				case SYNCHRONISEE:
					switch (gateSynchroId) {
					case 0:
						return EnumSynchronization.G1;
					case 1:
						return EnumSynchronization.G2;
					case 2:
						return EnumSynchronization.G3;
					case 3:
						return EnumSynchronization.G4;
					case ModelConstants.SYNCHRO_GATE_ID:
						return EnumSynchronization.GSYNC;
					default:
						throw new UnsupportedOperationException();
					}
				default:
					throw new UnsupportedOperationException();
				}
			}

			@Override
			public EnumSynchronization getValueIfSourceNull() {
				// With no gate selected, GSYNC is shown if a synchro gate exists and NONE
				// otherwise.
				if (getSynchroGateNode().getValue() != null) {
					return EnumSynchronization.GSYNC;
				} else {
					return EnumSynchronization.NONE;
				}
			}

			@Override
			public Integer convertReverse(EnumSynchronization synchronization) {
				int synchroId = -1;
				switch (synchronization) {
				case NONE:
					synchroId = getGlobalContext().getCurrentPorteNode().getIdNode().getValue();
					break;
				case GSYNC:
					synchroId = ModelConstants.SYNCHRO_GATE_ID;
					break;
				case G1:
					synchroId = 0;
					break;
				case G2:
					synchroId = 1;
					break;
				case G3:
					synchroId = 2;
					break;
				case G4:
					synchroId = 3;
					break;
				default:
					throw new UnsupportedOperationException();
				}
				editGate(synchroId);
				return synchroId;
			}
		}));
		// The combo's choices come from getAvailableSynchroListNode, and whether it is enabled
		// comes from getSynchronizationCbbEnabledNode.
		addSynchro(getAvailableSynchroListNode().createUniSynchro(getComponent().getCbbSynchronization(), "availableValues"));
		addSynchro(getSynchronizationCbbEnabledNode().createUniSynchro(getComponent().getCbbSynchronization(), "enabled"));

		addSynchro(getCurrentGateColorNode().createSynchro(getComponent().getCbbColor(), "selectedItem"));
		addSynchro(getCurrentGateDetectionNode().createSynchro(getComponent().getCbbDetection(), "selectedItem"));
		addSynchro(getCurrentGateThresholdTypeNode().createSynchro(getComponent().getCbbPhase(), "selectedItem"));

		// Only the Depth button of the range type selector is gated, by
		// getTypeTrueDepthEnabledNode.
		addSynchro(getTypeTrueDepthEnabledNode().createUniSynchro(getComponent().getRangeTypeSelector().getButtonForKey(RangeType.Depth),
				"enabled"));

		// Start, end, threshold and the detection, phase and colour combos follow the selected
		// gate through ObjectExistenceConverter.
		addSynchro(getCurrentGateNode().createUniSynchro((CVNumberTextField) getComponent().getStartParameter().getMainComponent(), "enabled", new ObjectExistenceConverter()));
		addSynchro(getCurrentGateNode().createUniSynchro((CVNumberTextField) getComponent().getEndParameter().getMainComponent(), "enabled", new ObjectExistenceConverter()));
		addSynchro(getCurrentGateNode().createUniSynchro((CVNumberTextField) getComponent().getThresholdParameter().getMainComponent(), "enabled", new ObjectExistenceConverter()));
		addSynchro(getCurrentGateNode().createUniSynchro(getComponent().getCbbDetection(), "enabled", new ObjectExistenceConverter()));
		addSynchro(getCurrentGateNode().createUniSynchro(getComponent().getCbbPhase(), "enabled", new ObjectExistenceConverter()));
		addSynchro(getCurrentGateNode().createUniSynchro(getComponent().getCbbColor(), "enabled", new ObjectExistenceConverter()));
	}

	/**
	 * Microseconds when the scan has FTP, ATFM or imported laws, or when the unit preference is
	 * anything but MILIMETER. Otherwise it uses the preferred distance unit. It is registered with
	 * the activity and computed once on creation.
	 */
	@Override
	public INode<EnumUnit> getSoundpathUnitNode() {
		if (soundpathUnitNode == null) {
			final EnumUnitNode preferenceUnitNode = DefaultContext.getGlobalContext().getPreferencesNode()
					.getEnumUnitNode();
			final ATFMNode atfmNode = DefaultContext.getGlobalContext().getCurrentRafaleNode()
					.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode();
			final FTPNode ftpNode = DefaultContext.getGlobalContext().getCurrentRafaleNode()
					.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode();
			final BalayageImportCivaLawsNode importNode = DefaultContext.getGlobalContext().getCurrentRafaleNode()
					.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode()
					.getBalayageImportCivaLawsNode();

			soundpathUnitNode = new AComputeNode<EnumUnit>(EnumUnit.class,
					getActivity(), importNode, atfmNode, ftpNode) { {
						getActivity().addActivityUpdate(this);
						update(getActivity());
					}

				@Override
				protected EnumUnit computePropertyValue() {
					if (ftpNode.getValue() != null) {
						return EnumUnit.MICROSECONDS;
					}
					if (atfmNode.getValue() != null) {
						return EnumUnit.MICROSECONDS;
					}
					if (importNode.getValue() != null) {
						return EnumUnit.MICROSECONDS;
					}
					EnumUnit unit = preferenceUnitNode.getValue();
					if (unit == EnumUnit.MILIMETER) {
						return getGlobalContext().getPreferencesNode().getDistanceUnitNode().getValue();
					} else {
						return EnumUnit.MICROSECONDS;
					}
				}
			};
		}
		return soundpathUnitNode;
	}

	/**
	 * Lower bound for digitisation start: the latest first-point time over all raypaths, read
	 * through getRaypath(index, 3). It starts at 0, so negative times never lower it. Example:
	 * first times 1.2, 3.4 and 2.0 give 3.4. No raypath container gives 0.
	 */
	@Override
	protected IRONode<Double> buildTimeStartMinNode() {

		final RaypathContainerNode raypathsNode = getGlobalContext().getCurrentRafaleNode()
				.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getRaypathsNode();

		return new AComputeNode<Double>(Double.class,
				raypathsNode) {
			@Override
			protected Double computePropertyValue() {
				double maxStartTime = 0;
				RaypathContainer raypaths = raypathsNode.getValue();
				if (raypaths != null) {
					for (int raypathIndex = 0; raypathIndex < raypaths.getRaypathCount(); raypathIndex++) {
						final double startTime = raypaths.getRaypath(raypathIndex, 3).getTime(0);
						if (startTime > maxStartTime) {
							maxStartTime = startTime;
						}
					}
					return maxStartTime;
				}
				return 0.;
			}
		};
	}

	@Override
	protected IRONode<Double> getSamplingFrequencyNode() {

		return getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode().getReglageHardTransducerNode()
				.getSamplingFrequencyNode();
	}

	@Override
	protected IListRONode<RayPath3D> buildRaypathListNode() {
		return getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode()
				.getBalayageNode().getDirectRaypathListNode();
	}

	private void initBtnValiderSynchro() {
		// activation de validerN
		addSynchro(getValidatorNode().createUniSynchro(getComponent().getBtnOk(), "enabled"));
		addSynchro(getValidatorNode().createUniSynchro(getComponent().getBtnOk(), "todo"));
	}

	private void initBtnPortesSynchro() {
		// boutons des portes
		final Iterable<Integer> basicGateIds = MathUtil.count(HardwarePropertiesManager.getCountOfGateMax());
		final Set<Integer> synchroGateIds = Collections.singleton(ModelConstants.SYNCHRO_GATE_ID);
		final Iterable<Integer> gateIds = CollectionUtil.join(basicGateIds, synchroGateIds);

		for (int gateId : gateIds) {
			getGateStartNode(gateId);

			addSynchro(getGateValidityNode(gateId).createUniSynchro(
					getComponent().getBgGate().getButtonForKey(Integer.valueOf(gateId)), "todo",
					ForwardBooleanInvertionConverter.INSTANCE));
		}
	}

	/**
	 * Panel title is the salvo's display name (built from the salvo, its reception transducer and
	 * the full salvo and transducer lists) joined to the localised gates label.
	 */
	private void updateAssistantName() {
		List<Transducer> transducers = getGlobalContext().getImpactNode().getValue().getPrepVerif().getTransducers()
				.getTransducer();
		List<Rafale> rafales = getGlobalContext().getImpactNode().getValue().getCalibration().getRafales().getRafale();
		Rafale rafale = getGlobalContext().getCurrentRafaleNode().getValue();

		Transducer t = rafale.getTransducerReception();
		getComponent().setPanelTitle(
				new _SPlus(CVModelUtilities.getSalvoName(rafale, t, rafales, transducers),
						SPA.CE, createLS(LocalizedResources.Specific.Settings.LBL_GATES)));
	}

	public ListPropertyNode<Porte> getGateListNode() {
		return getPortesNode().getListPorteNode();
	}

	/**
	 * The list node itself serves as the List, so reads go through the node.
	 */
	public List<Porte> getGateList() {
		return getGateListNode();
	}

	@Override
	protected Collection<IRONode<?>> getGainSettingsTriggerDependencies() {
		return Arrays.asList(getGainNode(), getGainNode().getGainAnaElementaireNode(),
				getGainNode().getGainNumSommeNode());
	}

	/**
	 * Trigger dependencies for gate settings: the synchro gate plus every hardware slot, whether
	 * or not a gate occupies it.
	 */
	@Override
	protected Collection<IRONode<?>> getGatesSettingsTriggerDependencies() {
		List<IRONode<?>> dependencies = new ArrayList<>();

		PorteNode synchroGateNode = getSynchroGateNode();
		dependencies.addAll(getDefaultGatesDependencies(synchroGateNode));

		ListPropertyNode<Porte> gateListNode = getGateListNode();
		for (int i = 0; i < HardwarePropertiesManager.getCountOfGateMax(); i++) {
			PorteNode gateNode = gateListNode.getNodeAt(Porte.class, i);

			dependencies.addAll(getDefaultGatesDependencies(gateNode));
		}

		return dependencies;
	}

	/**
	 * Scan raypaths, skip count, wave type, reflexion display, digitisation window, attenuator,
	 * signal form and PRF settings all trigger a settings update.
	 */
	@Override
	protected Collection<IRONode<?>> getSettingsTriggerDependencies() {
		return Arrays.asList(getBalayageNode().getRaypathsNode(),
				DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
				.getLayoutAcquisitionNode().getNbSkipsNode(),
				getBalayageNode().getTypeOndeNode(),
				DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
				.getLayoutAcquisitionNode().getEnumReflexionDisplayNode(),
				getPortesNode().getProfondeurNode(), getPortesNode().getDepartNode(),
				getPortesNode().getGainNode().getConvAttenuatorNode(), getEnumSignalFormNode(),
				getGlobalContext().getCurrentRafaleNode().getRafaleParamAcqNode().getPRFNode(),
				getGlobalContext().getCurrentRafaleNode().getRafaleParamAcqNode().getPrfCalculationModeNode());
	}

	@Override
	protected Collection<IRONode<? extends Boolean>> getSettingsTriggerValidatorDependencies() {
		return Arrays.asList(getSettingsValidatorNode());
	}

	/**
	 * Resets the selection to gate 0 when the stored index is not below the list size, for example
	 * after switching to a salvo with fewer gates.
	 */
	@Override
	protected void preInitModel() {

		int id = getGlobalContext().getCurrentPorteIndexProperty().getValue();
		if (id >= getPortesNode().getListPorteNode().size()) {

			getGlobalContext().getCurrentPorteIndexProperty().setValue(0);
		}
	}

	/**
	 * Set of gate ids to show as buttons: every list index plus the synchro id when a synchro gate
	 * exists. Example: three gates and a synchro gate give {0, 1, 2, synchro id}. It depends on
	 * list size, not list content.
	 */
	public IRONode<Set<Integer>> getCurrentGateIdSetNode() {
		if (currentGateIdSetNode == null) {
			currentGateIdSetNode = new AComputeNode<Set<Integer>>(
					null) {
				{
					addDependency(getPortesNode().getPorteSynchroNode());
					addDependency(getPortesNode().getListPorteNode().getSizeNode());
				}

				@Override
				protected Set<Integer> computePropertyValue() {
					Porte synchroGate = getPortesNode().getPorteSynchroNode().getValue();
					List<Porte> gates = getPortesNode().getListPorteNode().getValue();

					Set<Integer> gateIdSet = new HashSet<>();

					if (synchroGate != null) {
						gateIdSet.add(ModelConstants.SYNCHRO_GATE_ID);
					}

					if (gates != null) {
						for (int gateIndex : CollectionUtil.rangeOver(gates)) {
							gateIdSet.add(gateIndex);
						}
					}

					return gateIdSet;
				}
			};
		}
		return currentGateIdSetNode;
	}

	/**
	 * Raypaths that follow the layout's reflexion display and skip count, so they include
	 * reflected legs when the layout asks for them.
	 */
	@Override
	protected IListRONode<RayPath3D> getRaypathListNode() {
		if (raypathListNode == null) {
			final BalayageNode<Balayage> balayageNode = getCurrentRafaleNode().getCalibrationTirsNode()
					.getCalibrationBalayageNode().getBalayageNode();
			final RaypathContainerNode raypathsNode = balayageNode.getRaypathsNode();

			final TransducerNode transducerNode = getCurrentRafaleNode().getTransducerEmissionNode();
			final GeometrieSabotNode<GeometrieSabot> geometrieSabotNode = transducerNode.getSabotNode()
					.getGeometrieSabotNode();
			final EnumRepereSabotNode repereSabotNode = transducerNode.getRepereTransducerNode()
					.getEnumRepereSabotNode();
			final DecoupageNode<Decoupage> decNode = transducerNode.getSondeNode().getDecoupageNode();

			final IRONode<Double> specimenLWSpeed = getPieceNode().getMateriauNode().getVitesseOndeLNode();
			final IRONode<Double> specimenSWSpeed = getPieceNode().getMateriauNode().getVitesseOndeTNode();

			final IRONode<EnumReflexionDisplay> reflexionNode = DefaultContext.getGlobalContext()
					.getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
					.getEnumReflexionDisplayNode();
			final IRONode<Integer> skipCountNode = DefaultContext.getGlobalContext().getImpactNode()
					.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getNbSkipsNode();

			raypathListNode = new RaypathListNode(raypathsNode, balayageNode.getBalayageImportCivaLawsNode(),
					geometrieSabotNode, repereSabotNode, decNode, specimenLWSpeed, specimenSWSpeed, reflexionNode,
					skipCountNode, this) {{
						addActivityUpdate(this);
					}
			};
		}
		return raypathListNode;
	}

	/**
	 * Same inputs as getRaypathListNode, but the reflexion display is fixed to NONE and the skip
	 * count to 0, so only direct paths are produced. Depth conversions and gate bounds use this
	 * list.
	 */
	protected IListRONode<RayPath3D> getDirectRaypathListNode() {
		if (directRaypathListNode == null) {
			final BalayageNode<Balayage> balayageNode = getCurrentRafaleNode().getCalibrationTirsNode()
					.getCalibrationBalayageNode().getBalayageNode();
			final RaypathContainerNode raypathsNode = balayageNode.getRaypathsNode();
			final TransducerNode transducerNode = getCurrentRafaleNode().getTransducerEmissionNode();
			final GeometrieSabotNode<GeometrieSabot> geometrieSabotNode = transducerNode.getSabotNode()
					.getGeometrieSabotNode();
			final EnumRepereSabotNode repereSabotNode = transducerNode.getRepereTransducerNode()
					.getEnumRepereSabotNode();
			final DecoupageNode<Decoupage> decNode = transducerNode.getSondeNode().getDecoupageNode();

			final IRONode<Double> specimenLWSpeed = getPieceNode().getMateriauNode().getVitesseOndeLNode();
			final IRONode<Double> specimenSWSpeed = getPieceNode().getMateriauNode().getVitesseOndeTNode();

			final IRONode<EnumReflexionDisplay> reflexionNode = NodeFactory.getInstance()
					.createExternalNode(EnumReflexionDisplay.NONE);
			final IRONode<Integer> skipCountNode = NodeFactory.getInstance().createExternalNode(0);

			directRaypathListNode = new RaypathListNode(raypathsNode, balayageNode.getBalayageImportCivaLawsNode(),
					geometrieSabotNode, repereSabotNode, decNode, specimenLWSpeed, specimenSWSpeed, reflexionNode,
					skipCountNode, this) {{
						addActivityUpdate(this);
					}
			};
		}
		return directRaypathListNode;
	}

	/**
	 * Direct raypaths re-expressed through SynchronizedRaypathListNode with the raypath input
	 * node.
	 */
	protected IListRONode<RayPath3D> getSynchronizedDirectRaypathListNode() {
		if (synchronizedDirectRaypathListNode == null) {
			final IListRONode<RayPath3D> digitRaypathNode = getDirectRaypathListNode();
			final IRONode<Integer> raypathInputNode = getRaypathInputNode();

			synchronizedDirectRaypathListNode = new SynchronizedRaypathListNode(digitRaypathNode, raypathInputNode, this) { {
				addActivityUpdate(this);
			}
			};
		}
		return synchronizedDirectRaypathListNode;
	}

	/**
	 * Built once from the current salvo and shared by every gate start and end node.
	 */
	protected IRONode<Integer> getRaypathInputNode() {
		if (raypathInputNode == null) {
			raypathInputNode = new RaypathInputNode(getCurrentRafaleNode());
		}
		return raypathInputNode;
	}

	/**
	 * Smallest depth reached at digitisation start over all direct raypaths. This is the lower
	 * bound for an unsynchronised depth gate start. A missing raypath or time yields positive
	 * infinity, so that entry cannot become the minimum. Example: depths 4.0, 2.5 and infinity
	 * give 2.5.
	 */
	protected IRONode<Double> getMinDigitDepthStartNode() {
		if (minDigitDepthStartNode == null) {
			final IRONode<Double> digitTimeStartNode = getTimeStartNode();

			final IListRONode<RayPath3D> raypathListNode = getDirectRaypathListNode();

			final IListRONode<Double> digitDepthStartListNode = new AListRONode<Double>(
					raypathListNode.getSizeNode()) {
				{
					addDependency(raypathListNode);
					addDependency(digitTimeStartNode);
				}

				@Override
				protected Double computeValueAt(int index) {
					RayPath3D raypath = raypathListNode.getValueAt(index);
					Double digitTimeStart = digitTimeStartNode.getValue();

					if (raypath != null && digitTimeStart != null) {
						return UVGateAlgo.computeCartesianDepth(raypath, digitTimeStart);
					} else {
						return Double.POSITIVE_INFINITY;
					}
				}
			};

			minDigitDepthStartNode = new MinNumberNode<Double>(Double.class,
					digitDepthStartListNode) {
				{
					// The per-raypath list is internal to this min node, so it lives and updates
					// with it.
					addToInternal(digitDepthStartListNode);
				}
			};
		}
		return minDigitDepthStartNode;
	}

	/**
	 * Largest depth reached at digitisation end over all direct raypaths. This is the upper bound
	 * for an unsynchronised depth gate end. A missing entry yields negative infinity so it cannot
	 * become the maximum.
	 */
	protected IRONode<Double> getMaxDigitDepthEndNode() {
		if (maxDigitDepthEndNode == null) {
			final IRONode<Double> digitTimeEndNode = getTimeEndNode();

			final IListRONode<RayPath3D> raypathListNode = getDirectRaypathListNode();

			final IListRONode<Double> digitDepthEndListNode = new AListRONode<Double>(
					raypathListNode.getSizeNode()) {
				{
					addDependency(raypathListNode);
					addDependency(digitTimeEndNode);
				}

				@Override
				protected Double computeValueAt(int index) {
					RayPath3D raypath = raypathListNode.getValueAt(index);
					Double digitTimeEnd = digitTimeEndNode.getValue();

					if (raypath != null && digitTimeEnd != null) {
						return UVGateAlgo.computeCartesianDepth(raypath, digitTimeEnd);
					} else {
						return Double.NEGATIVE_INFINITY;
					}
				}
			};

			maxDigitDepthEndNode = new MaxNumberNode<Double>(Double.class,
					digitDepthEndListNode) {
				{
					addToInternal(digitDepthEndListNode);
				}
			};
		}
		return maxDigitDepthEndNode;
	}

	/**
	 * Uses the same per-raypath computation as getMaxDigitDepthEndNode. Its value bounds the end
	 * of synchronised depth gates.
	 */
	protected IRONode<Double> getMaxDigitDepthRangeNode() {
		if (maxDigitDepthRangeNode == null) {
			final IRONode<Double> digitTimeEndNode = getTimeEndNode();

			final IListRONode<RayPath3D> raypathListNode = getDirectRaypathListNode();

			final IListRONode<Double> digitDepthRangeListNode = new AListRONode<Double>(
					raypathListNode.getSizeNode()) {
				{
					addDependency(raypathListNode);
					addDependency(digitTimeEndNode);
				}

				@Override
				protected Double computeValueAt(int index) {
					RayPath3D raypath = raypathListNode.getValueAt(index);
					Double digitTimeEnd = digitTimeEndNode.getValue();

					if (raypath != null && digitTimeEnd != null) {
						return UVGateAlgo.computeCartesianDepth(raypath, digitTimeEnd);
					} else {
						return Double.NEGATIVE_INFINITY;
					}
				}
			};

			maxDigitDepthRangeNode = new MaxNumberNode<Double>(Double.class,
					digitDepthRangeListNode) {
				{
					addToInternal(digitDepthRangeListNode);
				}
			};
		}
		return maxDigitDepthRangeNode;
	}

	/**
	 * Follows the selected gate index. It routes to the cached start node of each hardware slot,
	 * the synchro gate or the numerisation gate, and is updated immediately so it has a value
	 * before install binds it.
	 */
	protected INumberNode<Double> getCurrentGateStartNode() {
		if (currentGateStartNode == null) {

			currentGateStartNode = new SwitchedNumberNode<Integer, Double>(Double.class,
					getGlobalContext().getCurrentPorteIndexProperty(),
					this) {
				{
					final Iterable<Integer> basicGateIds = MathUtil.count(HardwarePropertiesManager.getCountOfGateMax());
					final Set<Integer> synchroGateIds = Collections.singleton(ModelConstants.SYNCHRO_GATE_ID);
					final Set<Integer> numIds = Collections.singleton(ModelConstants.NUMERIZATION_GATE_ID);
					final Iterable<Integer> gateIds = CollectionUtil.join(basicGateIds, synchroGateIds, numIds);

					for (int gateId : gateIds) {
						addRefNode(gateId, getGateStartNode(gateId));
					}

					addActivityUpdate(this);
					update(AGatesPr.this);
				}
			};
		}
		return currentGateStartNode;
	}

	/**
	 * Builds and caches one gate's start node. It switches first on range type, then on
	 * synchronisation type. Soundpath starts are bounded from min(digitisation start, end minus
	 * the ZeroZeroOne constant) up to that same end-based bound, while a synchronised start may go
	 * down to min(0, end). Depth starts use the direct raypath chosen by the shot index.
	 */
	protected INumberNode<Double> getGateStartNode(int gateId) {
		INumberNode<Double> gateStartNode = gateStartNodeMap.get(gateId);
		if (gateStartNode == null) {
			PorteNode porteNode = getPorteNode(gateId);

			final IRONode<RayPath3D> raypathNode = new ListElementRONode<RayPath3D>(
					RayPath3D.class, getDirectRaypathListNode(), getShotIndexNode());

			IRONode<Integer> raypathInputNode = getRaypathInputNode();
			IRONode<RayPath3D> synchronizedRaypathNode = new SynchronizedRaypathNode(raypathNode,
					raypathInputNode);

			final IRONode<EnumAscanUnit> depthUnitNodeBase = getGlobalContext().getPreferencesNode()
					.getEnumAScanUnitNode();
			// Unit for the soundpath field: TOF for TOFD or imported laws, SOUNDPATH when a
			// longitudinal cylinder meets a TRUEDEPTH preference, and otherwise the A-scan
			// preference.
			final IRONode<EnumAscanUnit> depthUnitNode = new AComputeNode<EnumAscanUnit>(
					EnumAscanUnit.class, depthUnitNodeBase, getPieceNode().getGeometrieNode(),
					getCurrentRafaleNode(),
					getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode()) {

				@Override
				protected EnumAscanUnit computePropertyValue() {
					if (ImpactTools.isTOFDMode(AGatesPr.this.getCurrentRafaleNode().getValue())) {
						return EnumAscanUnit.TOF;
					}

					if (ImpactTools.isBalayageImportCivaLaws(AGatesPr.this.getCurrentRafaleNode().getValue())) {
						return EnumAscanUnit.TOF;
					}

					if (ImpactTools.isCylinderLongi(AGatesPr.this.getPieceNode().getValue())
							&& (depthUnitNodeBase.getValue() == EnumAscanUnit.TRUEDEPTH)) {
						return EnumAscanUnit.SOUNDPATH;
					} else {
						return depthUnitNodeBase.getValue();
					}
				}
			};
			final IRONode<EnumUnit> distanceUnitNode = getGlobalContext().getPreferencesNode()
					.getDistanceUnitNode();

			final SoundpathRangeNode soundpathRangeNode = porteNode.getRangeNode().getSoundpathRangeNode();

			// The upper limit keeps the start strictly below the end by the factory's ZeroZeroOne
			// constant.
			IRONode<Double> maxTimeNode = new SubstractionNode(soundpathRangeNode.getEndNode(),
					NodeFactory.getInstance().getZeroZeroOneConstNode());
			// Taking the minimum with the limit keeps the lower bound from ever exceeding the
			// upper one, even when the end sits before the digitisation start.
			IRONode<Double> minTimeNode = new MinNumberNode<Double>(Double.class,
					getCurrentRafaleNode().getPortesNode().getDepartNode(), maxTimeNode);

			final INumberNode<Double> unsynchronizedSoundpathStartNode = GateNodeTools.createGateSoundpathNode(
					getPieceNode(), getCurrentRafaleNode(), soundpathRangeNode.getStartNode(),
					depthUnitNode, distanceUnitNode, raypathNode, raypathInputNode, minTimeNode,
					maxTimeNode, this);

			// A synchronised start is an offset from the synchro gate, so its floor is min(0, end)
			// rather than the digitisation start.
			final INumberNode<Double> synchronizedSoundpathStartNode = GateNodeTools.createGateSoundpathNode(
					getPieceNode(), getCurrentRafaleNode(), soundpathRangeNode.getStartNode(),
					depthUnitNode, distanceUnitNode, synchronizedRaypathNode, raypathInputNode,
					new MinNumberNode<Double>(Double.class,
							NodeFactory.getInstance().getZeroConstNode(),
							soundpathRangeNode.getEndNode()),
					maxTimeNode, this);

			// NON and SYNCHRONISANTE share the absolute node. Only a gate that follows another
			// uses the offset node.
			INumberNode<Double> sounpathStartNode = new SwitchedNumberNode<EnumTypeSynchronisation, Double>(
					Double.class, porteNode.getSynchronizationNode(), this) {
				{
					addRefNode(EnumTypeSynchronisation.NON, unsynchronizedSoundpathStartNode);
					addRefNode(EnumTypeSynchronisation.SYNCHRONISANTE,
							unsynchronizedSoundpathStartNode);
					addRefNode(EnumTypeSynchronisation.SYNCHRONISEE,
							synchronizedSoundpathStartNode);
					addActivityUpdate(this);
					update(AGatesPr.this);
				}
			};

			// Depth fields always use TRUEDEPTH regardless of the A-scan preference.
			IRONode<EnumAscanUnit> constTrueDepthNode = NodeFactory.getInstance()
					.createExternalNode(EnumAscanUnit.TRUEDEPTH);
			final DepthRangeNode depthRangeNode = porteNode.getRangeNode().getDepthRangeNode();

			// An unsynchronised depth start ranges from the shallowest depth at digitisation start
			// up to the gate's depth end. A synchronised one has a floor of 0.
			final INumberNode<Double> unsychronizedDepthStartNode = GateNodeTools.createGateDepthNode(
					depthRangeNode.getStartNode(), constTrueDepthNode, distanceUnitNode, raypathNode,
					raypathInputNode, getMinDigitDepthStartNode(), depthRangeNode.getEndNode(), this);
			final INumberNode<Double> synchronizedDepthStartNode = GateNodeTools.createGateDepthNode(
					depthRangeNode.getStartNode(), constTrueDepthNode, distanceUnitNode,
					synchronizedRaypathNode, raypathInputNode, NodeFactory.getInstance().getZeroConstNode(),
					depthRangeNode.getEndNode(), this);

			INumberNode<Double> depthStartNode = new SwitchedNumberNode<EnumTypeSynchronisation, Double>(
					Double.class, porteNode.getSynchronizationNode(), this) {
				{
					addRefNode(EnumTypeSynchronisation.NON, unsychronizedDepthStartNode);
					addRefNode(EnumTypeSynchronisation.SYNCHRONISANTE, unsychronizedDepthStartNode);
					addRefNode(EnumTypeSynchronisation.SYNCHRONISEE, synchronizedDepthStartNode);
					addActivityUpdate(this);
					update(AGatesPr.this);
				}
			};

			// Final switch on the range type node, cached per gate id below so every caller shares
			// one instance.
			gateStartNode = new SwitchedNumberNode<RangeType, Double>(Double.class,
					porteNode.getRangeNode().getTypeNode(), this) {
				{
					addRefNode(RangeType.Soundpath, sounpathStartNode);
					addRefNode(RangeType.Depth, depthStartNode);
					addActivityUpdate(this);
					update(AGatesPr.this);
				}
			};

			gateStartNodeMap.put(gateId, gateStartNode);
		}
		return gateStartNode;
	}

	protected INode<RangeType> getCurrentRangeTypeNode() {
		if (currentRangeTypeNode == null) {

			currentRangeTypeNode = new SwitchedNode<Integer, RangeType>(RangeType.class,
					getGlobalContext().getCurrentPorteIndexProperty(),
					this) {
				{
					final Iterable<Integer> basicGateIds = MathUtil.count(HardwarePropertiesManager.getCountOfGateMax());
					final Set<Integer> synchroGateIds = Collections.singleton(ModelConstants.SYNCHRO_GATE_ID);
					final Iterable<Integer> gateIds = CollectionUtil.join(basicGateIds, synchroGateIds);

					for (int gateId : gateIds) {
						addRefNode(gateId, getPorteNode(gateId).getRangeNode().getTypeNode());
					}

					addActivityUpdate(this);
					update(AGatesPr.this);
				}
			};
		}
		return currentRangeTypeNode;
	}

	/**
	 * Same routing as getCurrentGateStartNode, over the end nodes.
	 */
	protected INumberNode<Double> getCurrentGateEndNode() {
		if (currentGateEndNode == null) {
			currentGateEndNode = new SwitchedNumberNode<Integer, Double>(Double.class,
					getGlobalContext().getCurrentPorteIndexProperty(),
					this) {
				{
					final Iterable<Integer> basicGateIds = MathUtil.count(HardwarePropertiesManager.getCountOfGateMax());
					final Set<Integer> synchroGateIds = Collections.singleton(ModelConstants.SYNCHRO_GATE_ID);
					final Set<Integer> numIds = Collections.singleton(ModelConstants.NUMERIZATION_GATE_ID);
					final Iterable<Integer> gateIds = CollectionUtil.join(basicGateIds, synchroGateIds, numIds);

					for (int gateId : gateIds) {
						addRefNode(gateId, getGateEndNode(gateId));
					}

					addActivityUpdate(this);
					update(AGatesPr.this);
				}
			};
		}
		return currentGateEndNode;
	}

	/**
	 * Builds and caches one gate's end node, mirroring getGateStartNode. The lower limit is start
	 * plus the ZeroZeroOne constant. The unsynchronised upper limit is max(T0 + L, lower). The
	 * synchronised upper limit is max(T0 + L - synchro end, lower). Example: T0 = 10, L = 100,
	 * synchro end 30 gives a synchronised cap of 80.
	 */
	protected INumberNode<Double> getGateEndNode(int gateId) {
		INumberNode<Double> gateEndNode = gateEndNodeMap.get(gateId);
		if (gateEndNode == null) {
			PorteNode porteNode = getPorteNode(gateId);

			final IRONode<RayPath3D> raypathNode = new ListElementRONode<RayPath3D>(
					RayPath3D.class, getDirectRaypathListNode(), getShotIndexNode());
			IRONode<Integer> raypathInputNode = getRaypathInputNode();
			IRONode<RayPath3D> synchronizedRaypathNode = new SynchronizedRaypathNode(raypathNode,
					raypathInputNode);

			final IRONode<EnumAscanUnit> depthUnitNodeBase = getGlobalContext().getPreferencesNode()
					.getEnumAScanUnitNode();
			final IRONode<EnumAscanUnit> depthUnitNode = new AComputeNode<EnumAscanUnit>(
					EnumAscanUnit.class, depthUnitNodeBase, getPieceNode().getGeometrieNode(),
					getCurrentRafaleNode(),
					getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode()) {

				@Override
				protected EnumAscanUnit computePropertyValue() {
					if (ImpactTools.isTOFDMode(getCurrentRafaleNode().getValue())) {
						return EnumAscanUnit.TOF;
					}

					if (ImpactTools.isBalayageImportCivaLaws(getCurrentRafaleNode().getValue())) {
						return EnumAscanUnit.TOF;
					}

					if (ImpactTools.isCylinderLongi(getPieceNode().getValue())
							&& (depthUnitNodeBase.getValue() == EnumAscanUnit.TRUEDEPTH)) {
						return EnumAscanUnit.SOUNDPATH;
					} else {
						return depthUnitNodeBase.getValue();
					}
				}
			};
			final IRONode<EnumUnit> distanceUnitNode = getGlobalContext().getPreferencesNode()
					.getDistanceUnitNode();

			final IRONode<Double> digitStartNode = getCurrentRafaleNode().getPortesNode().getDepartNode();
			final IRONode<Double> digitLengthNode = getCurrentRafaleNode().getPortesNode().getProfondeurNode();
			final IRONode<Double> synchroEndNode = getSynchroGateNode().getRangeNode().getSoundpathRangeNode()
					.getEndNode();

			final SoundpathRangeNode soundpathRangeNode = porteNode.getRangeNode().getSoundpathRangeNode();

			// Ignores synchronisation, so this is the absolute end of the digitisation window.
			IRONode<Double> unsynchronizedMaxTimeNode = new AComputeNode<Double>(Double.class,
					digitStartNode, digitLengthNode) {
				@Override
				protected Double computePropertyValue() {
					return digitStartNode.getValue() + digitLengthNode.getValue();
				}
			};

			IRONode<Double> minTimeNode = new SummationNode(soundpathRangeNode.getStartNode(),
					NodeFactory.getInstance().getZeroZeroOneConstNode());

			// Taking the maximum with the lower limit keeps the range non-empty even if the start
			// lies past the window end.
			IRONode<Double> maxTimeNode = new MaxNumberNode<Double>(Double.class,
					unsynchronizedMaxTimeNode, minTimeNode);

			final INumberNode<Double> unsynchronizedSoundpathEndNode = GateNodeTools.createGateSoundpathNode(
					getPieceNode(), getCurrentRafaleNode(), soundpathRangeNode.getEndNode(),
					depthUnitNode, distanceUnitNode, raypathNode, raypathInputNode, minTimeNode,
					maxTimeNode, this);

			final IRONode<Double> synchronizedMaxTimeNode = new AComputeNode<Double>(Double.class,
					digitStartNode, digitLengthNode, synchroEndNode) {
				@Override
				protected Double computePropertyValue() {
					// Without a synchro end, the synchronised cap is null.
					if (synchroEndNode.getValue() != null) {
						return digitStartNode.getValue() + digitLengthNode.getValue()
						- synchroEndNode.getValue();
					} else {
						return null;
					}
				}
			};

			final INumberNode<Double> synchronizedSoundpathEndNode = GateNodeTools.createGateSoundpathNode(
					getPieceNode(), getCurrentRafaleNode(), soundpathRangeNode.getEndNode(),
					depthUnitNode, distanceUnitNode, synchronizedRaypathNode, raypathInputNode,
					minTimeNode, new MaxNumberNode<Double>(Double.class, synchronizedMaxTimeNode,
							minTimeNode), this);

			INumberNode<Double> sounpathEndNode = new SwitchedNumberNode<EnumTypeSynchronisation, Double>(
					Double.class, porteNode.getSynchronizationNode(), this) {
				{
					addRefNode(EnumTypeSynchronisation.NON, unsynchronizedSoundpathEndNode);
					addRefNode(EnumTypeSynchronisation.SYNCHRONISANTE, unsynchronizedSoundpathEndNode);
					addRefNode(EnumTypeSynchronisation.SYNCHRONISEE, synchronizedSoundpathEndNode);
					addActivityUpdate(this);
					update(AGatesPr.this);
				}
			};

			IRONode<EnumAscanUnit> constTrueDepthNode = NodeFactory.getInstance()
					.createExternalNode(EnumAscanUnit.TRUEDEPTH);
			final DepthRangeNode depthRangeNode = porteNode.getRangeNode().getDepthRangeNode();
			// An unsynchronised depth end ranges from the depth start up to the deepest depth at
			// digitisation end. The synchronised one uses getMaxDigitDepthRangeNode as its cap.
			final INumberNode<Double> unsychronizedDepthEndNode = GateNodeTools.createGateDepthNode(
					depthRangeNode.getEndNode(), constTrueDepthNode, distanceUnitNode, raypathNode,
					raypathInputNode, depthRangeNode.getStartNode(), getMaxDigitDepthEndNode(), this);
			final INumberNode<Double> synchronizedDepthEndNode = GateNodeTools.createGateDepthNode(
					depthRangeNode.getEndNode(), constTrueDepthNode, distanceUnitNode,
					synchronizedRaypathNode, raypathInputNode, depthRangeNode.getStartNode(),
					getMaxDigitDepthRangeNode(), this);
			INumberNode<Double> depthEndNode = new SwitchedNumberNode<EnumTypeSynchronisation, Double>(
					Double.class, porteNode.getSynchronizationNode(), this) {
				{
					addRefNode(EnumTypeSynchronisation.NON, unsychronizedDepthEndNode);
					addRefNode(EnumTypeSynchronisation.SYNCHRONISANTE, unsychronizedDepthEndNode);
					addRefNode(EnumTypeSynchronisation.SYNCHRONISEE, synchronizedDepthEndNode);
					addActivityUpdate(this);
					update(AGatesPr.this);
				}
			};

			gateEndNode = new SwitchedNumberNode<RangeType, Double>(Double.class,
					porteNode.getRangeNode().getTypeNode(), this) {
				{
					addRefNode(RangeType.Soundpath, sounpathEndNode);
					addRefNode(RangeType.Depth, depthEndNode);
					addActivityUpdate(this);
					update(AGatesPr.this);
				}
			};

			gateEndNodeMap.put(gateId, gateEndNode);
		}
		return gateEndNode;
	}

	/**
	 * Colour of the selected gate, switched over the hardware slots, the synchro gate and the
	 * numerisation gate.
	 */
	protected INumberNode<Integer> getCurrentGateColorNode() {
		if (currentGateColorNode == null) {

			currentGateColorNode = new SwitchedNumberNode<Integer, Integer>(Integer.class,
					getGlobalContext().getCurrentPorteIndexProperty(), this) {
				{
					final Iterable<Integer> basicGateIds = MathUtil.count(HardwarePropertiesManager.getCountOfGateMax());
					final Set<Integer> synchroGateIds = Collections.singleton(ModelConstants.SYNCHRO_GATE_ID);
					final Set<Integer> numIds = Collections.singleton(ModelConstants.NUMERIZATION_GATE_ID);
					final Iterable<Integer> gateIds = CollectionUtil.join(basicGateIds, synchroGateIds, numIds);

					for (int gateId : gateIds) {
						addRefNode(gateId, getPorteNode(gateId).getColorNode());
					}

					addActivityUpdate(this);
					update(AGatesPr.this);
				}
			};
		}
		return currentGateColorNode;
	}

	/**
	 * Detection mode of the selected gate, switched over the same set of ids.
	 */
	protected INode<EnumModeDetection> getCurrentGateDetectionNode() {
		if (currentGateDetectionNode == null) {

			currentGateDetectionNode = new SwitchedNode<Integer, EnumModeDetection>(
					EnumModeDetection.class, getGlobalContext().getCurrentPorteIndexProperty(),
					this) {
				{
					final Iterable<Integer> basicGateIds = MathUtil.count(HardwarePropertiesManager.getCountOfGateMax());
					final Set<Integer> synchroGateIds = Collections.singleton(ModelConstants.SYNCHRO_GATE_ID);
					final Set<Integer> numIds = Collections.singleton(ModelConstants.NUMERIZATION_GATE_ID);
					final Iterable<Integer> gateIds = CollectionUtil.join(basicGateIds, synchroGateIds, numIds);

					for (int gateId : gateIds) {
						addRefNode(gateId, getPorteNode(gateId).getDetectionNode());
					}

					addActivityUpdate(this);
					update(AGatesPr.this);
				}
			};
		}
		return currentGateDetectionNode;
	}

	/**
	 * Threshold type, shown in the phase combo, of the selected gate, switched over the same set
	 * of ids.
	 */
	protected INode<EnumThresholdType> getCurrentGateThresholdTypeNode() {
		if (currentGateThresholdTypeNode == null) {

			currentGateThresholdTypeNode = new SwitchedNode<Integer, EnumThresholdType>(
					EnumThresholdType.class, getGlobalContext().getCurrentPorteIndexProperty(),
					this) {
				{
					final Iterable<Integer> basicGateIds = MathUtil.count(HardwarePropertiesManager.getCountOfGateMax());
					final Set<Integer> synchroGateIds = Collections.singleton(ModelConstants.SYNCHRO_GATE_ID);
					final Set<Integer> numIds = Collections.singleton(ModelConstants.NUMERIZATION_GATE_ID);
					final Iterable<Integer> gateIds = CollectionUtil.join(basicGateIds, synchroGateIds, numIds);

					for (int gateId : gateIds) {
						addRefNode(gateId, getPorteNode(gateId).getThresholdNode().getTypeNode());
					}

					addActivityUpdate(this);
					update(AGatesPr.this);
				}
			};
		}
		return currentGateThresholdTypeNode;

	}

	/**
	 * Threshold of the selected gate, expressed in the salvo's amplitude unit.
	 */
	protected INumberNode<Double> getCurrentGateThresholdNode() {
		if (currentGateThresholdNode == null) {

			currentGateThresholdNode = new SwitchedNumberNode<Integer, Double>(Double.class,
					getGlobalContext().getCurrentPorteIndexProperty(),
					this) {
				{
					final Iterable<Integer> basicGateIds = MathUtil.count(HardwarePropertiesManager.getCountOfGateMax());
					final Set<Integer> synchroGateIds = Collections.singleton(ModelConstants.SYNCHRO_GATE_ID);
					final Set<Integer> numIds = Collections.singleton(ModelConstants.NUMERIZATION_GATE_ID);
					final Iterable<Integer> gateIds = CollectionUtil.join(basicGateIds, synchroGateIds, numIds);

					for (int gateId : gateIds) {

						addRefNode(Integer.valueOf(gateId), getGateThresholdNode(gateId));
					}

					addActivityUpdate(this);
					update(AGatesPr.this);
				}
			};
		}
		return currentGateThresholdNode;
	}

	/**
	 * Cached per gate id, so the switched threshold node and the validity node share one instance.
	 */
	protected INumberNode<Double> getGateThresholdNode(int gateId) {
		INumberNode<Double> gateThresholdNode = gateThresholdNodeMap.get(gateId);
		if (gateThresholdNode == null) {
			PorteNode porteNode = getPorteNode(gateId);

			gateThresholdNode = createGateThresholdNode(porteNode);

			gateThresholdNodeMap.put(gateId, gateThresholdNode);
		}
		return gateThresholdNode;
	}

	/**
	 * The stored level is validated between the zero and one constants, with the zero constant as
	 * resolution. It is then converted to the salvo's amplitude unit with a reference of one, so
	 * the field edits the converted value while the model keeps the raw level.
	 */
	private INumberNode<Double> createGateThresholdNode(PorteNode porteNode) {
		IRONode<Double> maxNode = NodeFactory.getInstance().getOneConstNode();
		IRONode<Double> minNode = NodeFactory.getInstance().getZeroConstNode();
		IRONode<Double> resNode = NodeFactory.getInstance().getZeroConstNode();
		AutoDoubleValidatorNode validatorNode = new AutoDoubleValidatorNode(maxNode, minNode, resNode,
				this) {
			{
				addActivityUpdate(this);
				update(AGatesPr.this);
			}
		};
		INumberNode<Double> validatedlevelNode = new NumberValidatedNode<Double>(
				porteNode.getThresholdNode().getLevelNode(), validatorNode) {
			{
				addActivityUpdate(this);
				update(AGatesPr.this);
			}
		};
		INode<EnumUnit> unitNode = getGlobalContext().getCurrentRafaleAmpUnitNode();
		IRONode<Double> refNode = NodeFactory.getInstance().getOneConstNode();
		IImpactUnitNode ampUnitNode = new AmplitudeImpactUnitNode(unitNode, refNode);
		UnitConverterNode ampConverterNode = new UnitConverterNode(ampUnitNode);
		INumberNode<Double> levelUnitNode = new ConvertedDoubleNode(validatedlevelNode,
				ampConverterNode, this) {
			{
				addActivityUpdate(this);
				update(AGatesPr.this);
			}
		};
		return levelUnitNode;
	}

	/**
	 * A gate is valid when its start, end and threshold validators all hold. computeIfAbsent
	 * caches the result per gate id, and the start, end and threshold nodes come from their own
	 * caches.
	 */
	protected IValidityNode getGateValidityNode(int gateId) {
		return gateValidityNodeMap.computeIfAbsent(gateId, key -> {
			IMultiValidatorNode gateNodeValidator = NodeFactory.getInstance().createMultiValidatorNode();
			gateNodeValidator.addValidatorNode(getGateStartNode(gateId).getValidatorNode());
			gateNodeValidator.addValidatorNode(getGateEndNode(gateId).getValidatorNode());
			gateNodeValidator.addValidatorNode(getGateThresholdNode(gateId).getValidatorNode());
			return gateNodeValidator;
		});
	}

	/**
	 * Microseconds use the pattern ".#", so 12.345 shows as 12.3 and 0.5 as .5. Other units take
	 * the preference's decimal format with arguments 2 and 3.
	 */
	@Override
	public AComputeNode<DecimalFormat> getDistanceDFNode() {
		if (distanceDFNode == null) {

			final IRONode<EnumUnit> distanceUnitNode = getGlobalContext().getPreferencesNode().getDistanceUnitNode();

			distanceDFNode = new AComputeNode<DecimalFormat>(DecimalFormat.class) {

				final DecimalFormat usDF = new DecimalFormat(".#");

				@Override
				protected DecimalFormat computePropertyValue() {
					if (distanceUnitNode.getValue() == EnumUnit.MICROSECONDS) {
						return usDF;
					} else {
						return getGlobalContext().getPreferencesNode().getDecimalFormatNode(2, 3).getValue();
					}
				}
			};

			// The whole preferences node is a dependency, so any preference change refreshes the
			// format.
			distanceDFNode.addDependency(distanceUnitNode);
			distanceDFNode.addDependency(getGlobalContext().getPreferencesNode());
		}

		return distanceDFNode;
	}

	/**
	 * Marks the geometry invalid when it is an external cylinder inspected ALONG its axis and any
	 * gate of the salvo uses a depth range. The orientation and every gate slot's range node are
	 * dependencies.
	 */
	protected static IValidityNode buildRangeValidityNode(RafaleNode rafaleNode, GeometrieNode geometrieNode,
			EnumOrientationNode orientationNode) {
		return new AValidatorNode<Geometrie>(geometrieNode) {
			{
				addDependency(orientationNode);

				for (int gateIndex : MathUtil.count(HardwarePropertiesManager.getCountOfGateMax())) {
					PorteNode porteNode = rafaleNode.getPortesNode().getListPorteNode().getNodeAt(Porte.class,
							gateIndex);
					addDependency(porteNode.getRangeNode());
				}
			}

			@Override
            public boolean verify(Geometrie geometrie) {
                boolean valid = true;
                if(geometrie instanceof CylindreExterne && orientationNode.getValue() == EnumOrientation.ALONG) {
                    Rafale rafale = rafaleNode.getValue();
                    if (rafale != null) {
                        Portes portes = rafale.getPortes();
                        if (portes != null) {
                            for (Porte porte : portes.getPorte()) {
                                Object range = porte.getRange();
                                if (range instanceof DepthRange) {
                                    valid = false;
                                    break;
                                }
                            }
                        }
                    }
                }
                return valid;
            }
        };
	}

	/**
	 * A TOFD probe configuration allows at most one gate, or zero if the hardware has none.
	 * Otherwise the hardware maximum applies.
	 */
	private static int computeNbGatesMax(ConfigurationSondeNode<ConfigurationSonde> configurationSondeNode) {
		return(configurationSondeNode.getValue() instanceof ConfigSondeTOFD) ? Math.min(HardwarePropertiesManager.getCountOfGateMax(), 1) : HardwarePropertiesManager.getCountOfGateMax();
	}

	private static ListPropertyNode<Porte> getGateListNode(RafaleNode rafaleNode) {
		return rafaleNode.getPortesNode().getListPorteNode();
	}

	private static ConfigurationSondeNode<ConfigurationSonde> getConfigurationSondeNode(RafaleNode rafaleNode) {
		return rafaleNode.getTransducerEmissionNode().getSondeNode().getConfigurationSondeNode();
	}

	@Override
	protected EnumSignalFormNode getEnumSignalFormNode() {
		return getCurrentRafaleNode().getEnumSignalFormNode();
	}

	@Override
	public INavigationParameterNodes getNavigationParametersNode() {
		return getGlobalContext().getCurrentRafaleNode().getPortesNode();
	}

	@Override
	protected IActivity getActivity() {
		return this;
	}

	/**
	 * Null linearize is read as false.
	 */
	@Override
	protected IRONode<Boolean> getLinearizedNode() {
		if (linearizedNode == null) {
			PortesNode portesNode = getGlobalContext().getCurrentRafaleNode().getPortesNode();

			linearizedNode = new AComputeNode<Boolean>(Boolean.class,
					portesNode.getLinearizeNode()) {
				@Override
				protected Boolean computePropertyValue() {
					return Optional.ofNullable(portesNode.getLinearizeNode().getValue()).orElse(false);
				}
			};
		}
		return linearizedNode;
	}

	@Override
	protected IRONode<Double> getSynchroStartNode() {
		return getGlobalContext().getCurrentRafaleNode().getPortesNode().getPorteSynchroNode().getRangeNode()
				.getSoundpathRangeNode().getStartNode();
	}

	protected IRONode<Double> getSynchroEndNode() {
		return getGlobalContext().getCurrentRafaleNode().getPortesNode().getPorteSynchroNode().getRangeNode()
				.getSoundpathRangeNode().getEndNode();
	}

	/**
	 * Synchro gate length is end minus start. Example: 20..45 gives 25. If either end is null the
	 * length is null.
	 */
	@Override
	protected IRONode<Double> getSynchroLengthNode() {
		if (synchroLengthNode == null) {
			synchroLengthNode = new AComputeNode<Double>(Double.class,
					getActivity(), getSynchroStartNode(), getSynchroEndNode()) {
				{
					getActivity().addActivityUpdate(this);
					update(getActivity());
				}

				@Override
				protected Double computePropertyValue() {
					if (getSynchroEndNode().getValue() != null && getSynchroStartNode().getValue() != null) {

						return getSynchroEndNode().getValue() - getSynchroStartNode().getValue();
					}
					return null;
				}
			};
		}
		return synchroLengthNode;
	}

	@Override
	protected IRONode<Integer> getGateCountNode() {
		return getCurrentRafaleNode().getPortesNode().getListPorteNode().getSizeNode();
	}

	@Override
	protected PorteNode getGateNode(int gateIndex) {
		return getCurrentRafaleNode().getPortesNode().getListPorteNode().getNodeAt(Porte.class, gateIndex);
	}

	@Override
	protected PorteNode getSynchroGateNode() {
		return getCurrentRafaleNode().getPortesNode().getPorteSynchroNode();
	}

	/**
	 * Builds a graph with the proposed edge from gateId to synchroGateId plus one edge per gate
	 * whose synchronisation is not NON, and reports whether the graph has a cycle. Example: gate 2
	 * already follows gate 1, so proposing that gate 1 follow gate 2 closes a cycle.
	 */
	public static boolean checkCyclic(int gateId, int synchroGateId, List<Porte> gates) {
		Graph<Integer> graphIds = new Graph<Integer>();
		graphIds.addEdge(gateId, synchroGateId);
		for (Porte gate : gates) {
			if (gate.getSynchronisation() != EnumTypeSynchronisation.NON) {
				graphIds.addEdge(gate.getId(), gate.getSynchroId());
			}
		}

		return graphIds.isCyclic();
	}

	/**
	 * Maps combo indices to gate ids. It is filled by the constructor and read by getTrueGateId.
	 */
	private static final Map<Integer, Integer> convertedGateId = new HashMap<>();

	public INode<Integer> getCurrentGateIdNode() {
		return getGlobalContext().getCurrentPorteIndexProperty();
	}

	/**
	 * Adds a gate inside runWithVetoOnPartialSettings. The selected gate is deep-cloned, so the
	 * new gate inherits its settings. Its range is reset: a synchronised clone gets 10% to 30% of
	 * L relative to its synchro gate, and a NON clone gets T0 + 20% to T0 + 80% of L. Example: T0
	 * = 10, L = 100 gives 10..30 or 30..90. The new id is the old list size, and the new gate
	 * becomes the selection.
	 */
	private void addGate() {
		IApplication.runWithVetoOnPartialSettings(() -> {
			PortesNode portesNode = getGlobalContext().getCurrentRafaleNode().getPortesNode();
			double T0 = portesNode.getDepartNode().getValue(), L = portesNode.getProfondeurNode().getValue();
			Porte porte;

			porte = getGlobalContext().getCurrentPorteNode().getValue();

			double tmin, tmax;

			porte = getGlobalContext().getCurrentPorteNode().getValue().deepClone();

			switch (porte.getSynchronisation()) {
			case SYNCHRONISEE:
				// range is relative to the synchronizing gate
				if (porte.getSynchroId() == ModelConstants.SYNCHRO_GATE_ID && getSynchroGateNode().getValue() == null) {
					Porte synchroGate = ObjectFactoryEx.createPorteSynchro(
							T0 + 0.05 * L, T0 + 0.2 * L, 0.5,
							CVPanel.getGateColor(ModelConstants.SYNCHRO_GATE_ID));
					getSynchroGateNode().setValue(synchroGate);
				}
				tmin = 0.1 * L;
				tmax = 0.3 * L;
				porte.setId(portesNode.getListPorteNode().getSizeNode().getValue());
				break;
			case NON:
				tmin = T0 + 0.2 * L;
				tmax = T0 + 0.8 * L;
				porte.setId(portesNode.getListPorteNode().getSizeNode().getValue());
				break;

			default:
				// Only SYNCHRONISEE and NON clones are handled. Cloning a SYNCHRONISANTE gate
				// throws.
				throw new UnsupportedOperationException();
			}

			if (porte.getRange() instanceof SoundpathRange) {
				SoundpathRange soundpathRange = (SoundpathRange) porte.getRange();

				soundpathRange.setStart(tmin);
				soundpathRange.setEnd(tmax);

			} else if (porte.getRange() instanceof DepthRange) {
				DepthRange depthRange = (DepthRange) porte.getRange();
				Balayage balayage = getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode()
						.getCalibrationBalayageNode().getBalayageNode().getValue();

                if (balayage == null) {
                    throw new UnsupportedOperationException();
                }

                RaypathContainer raypaths = balayage.getRaypaths();
                // Uses the middle raypath (for example index 3 of 7), cut to the tmin..tmax times,
                // and takes the depths of its first and last points as the depth range.
                RaypathContainer.Raypath raypath = raypaths.getRaypath(raypaths.getRaypathCount() / 2, 3).limit(tmin, tmax);
                double dmin = raypath.getZ(0);
                double dmax = raypath.getZ(raypath.getPointCount() - 1);

				depthRange.setStart(dmin);
				depthRange.setEnd(dmax);
			}

			final int indexNewGate = getGateListNode().getSizeNode().getValue();
			// Colour is chosen by the new gate's index, read before the add.
			porte.setCouleur(CVPanel.getGateColor(indexNewGate));

			getGateListNode().add(porte);

			getCurrentGateIdNode().setValue(getGateListNode().size() - 1);

			boolean hasSynchroGate = GateNodeTools.hasSynchroGate(portesNode);
			// With no synchro gate left, linearize is turned off. An existing multi-amplitude
			// calibration then has its gate and its beam-balancing gate set to NON.
			if (!hasSynchroGate) {
				getLinearizeNode().setValue(false);

				if (getCalibrationAmplitudeMultiNode().getValue() != null) {
					getCalibrationAmplitudeMultiNode().getPorteNode().getSynchronizationNode()
					.setValue(EnumTypeSynchronisation.NON);
					getCalibrationAmplitudeMultiNode().getBeamBalancingNode().getGateNode()
					.getSynchronizationNode().setValue(EnumTypeSynchronisation.NON);
				}
			}
		});
	}

	/**
	 * Applies a synchronisation choice from the combo inside runWithVetoOnPartialSettings. The
	 * middle raypath cut to the digitisation window is used for depth conversions, and it stays
	 * null when the scan has no raypaths.
	 */
	private void editGate(int synchroId) {
		IApplication.runWithVetoOnPartialSettings(() -> {
			PortesNode portesNode = getGlobalContext().getCurrentRafaleNode().getPortesNode();
			double T0 = portesNode.getDepartNode().getValue(), L = portesNode.getProfondeurNode().getValue();
			Porte porte = getGlobalContext().getCurrentPorteNode().getValue();
			Balayage balayage = getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode()
					.getCalibrationBalayageNode().getBalayageNode().getValue();
			RaypathContainer.Raypath raypath = null;

			if (balayage != null && balayage.getRaypaths() != null) {
				RaypathContainer raypaths = balayage.getRaypaths();
				raypath = raypaths.getRaypath(raypaths.getRaypathCount() / 2, 3).limit(T0, T0 + L);
			}

			EnumTypeSynchronisation synchroType = EnumTypeSynchronisation.NON;

			// Any target other than the gate's own id makes it SYNCHRONISEE.
			if (synchroId != porte.getId()) {
				synchroType = EnumTypeSynchronisation.SYNCHRONISEE;
			}

			// Gate not yet synchronised. If the target is the synchro gate and none exists, one is
			// created. The range is then reset to 10% to 30% of L relative to the target. This
			// branch also runs when NONE is picked for a gate that was already unsynchronised.
			if (getCurrentGateNode().getValue().getSynchronisation() != EnumTypeSynchronisation.SYNCHRONISEE) {
				if (synchroId == ModelConstants.SYNCHRO_GATE_ID && getSynchroGateNode().getValue() == null) {
					Porte synchroGate = ObjectFactoryEx.createPorteSynchro(
							T0 + 0.05 * L, T0 + 0.2 * L, 0.5,
							CVPanel.getGateColor(synchroId));
					getSynchroGateNode().setValue(synchroGate);
					porte.setSynchronisation(synchroType);
					porte.setSynchroId(synchroId);
				}

				if (porte.getRange() instanceof SoundpathRange) {
					SoundpathRange soundpathRange = (SoundpathRange) porte.getRange();

					soundpathRange.setStart(0.1 * L);
					soundpathRange.setEnd(0.3 * L);

				} else if (porte.getRange() instanceof DepthRange) {
					DepthRange depthRange = (DepthRange) porte.getRange();

					if (raypath == null) {
						throw new UnsupportedOperationException();
					}

					// Depth bounds come from UVGateAlgo.computeCartesianTimeFromDepth on the
					// window-limited middle raypath. There is no raypath to convert with when the
					// scan has none, so this throws.
					double dmin = UVGateAlgo.computeCartesianTimeFromDepth(raypath, 0.1 * L);
					double dmax = UVGateAlgo.computeCartesianTimeFromDepth(raypath, 0.3 * L);

					depthRange.setStart(dmin);
					depthRange.setEnd(dmax);
				} else {
					throw new UnsupportedOperationException();
				}
			} else if (getCurrentGateNode().getValue().getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE
					&& synchroType == EnumTypeSynchronisation.NON) {
				if (porte.getRange() instanceof SoundpathRange) {
					SoundpathRange soundpathRange = (SoundpathRange) porte.getRange();

					soundpathRange.setStart(T0 + 0.2 * L);
					soundpathRange.setEnd(T0 + 0.8 * L);

				} else if (porte.getRange() instanceof DepthRange) {
					DepthRange depthRange = (DepthRange) porte.getRange();

					depthRange.setStart(UVGateAlgo.computeCartesianDepth(raypath, T0 + 0.2 * L));
					depthRange.setEnd(UVGateAlgo.computeCartesianDepth(raypath, T0 + 0.8 * L));
				} else {
					throw new UnsupportedOperationException();
				}
			}

			// The new type is set on every path, then the gate is written back through the
			// switched node so the model sees the change.
			porte.setSynchronisation(synchroType);

			getCurrentGateNode().setValue(porte);

			boolean hasSynchroGate = GateNodeTools.hasSynchroGate(portesNode);
			if (!hasSynchroGate) {
				getLinearizeNode().setValue(false);

				if (getCalibrationAmplitudeMultiNode().getValue() != null) {
					getCalibrationAmplitudeMultiNode().getPorteNode().getSynchronizationNode()
					.setValue(EnumTypeSynchronisation.NON);
					getCalibrationAmplitudeMultiNode().getBeamBalancingNode().getGateNode()
					.getSynchronizationNode().setValue(EnumTypeSynchronisation.NON);
				}
			}
		});
	}

	/**
	 * Converts the selected gate's range to the requested type using the middle raypath cut to
	 * T0..T0 + L. The current range is cast to the other type, so the request must differ from the
	 * gate's present type. Without raypaths the conversion throws.
	 */
	private void editRangeType(RangeType rangeType) {
		IApplication.runWithVetoOnPartialSettings(() -> {
			PortesNode portesNode = getGlobalContext().getCurrentRafaleNode().getPortesNode();
			double T0 = portesNode.getDepartNode().getValue(), L = portesNode.getProfondeurNode().getValue();
			Porte porte = getGlobalContext().getCurrentPorteNode().getValue();
			Balayage balayage = getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode()
					.getCalibrationBalayageNode().getBalayageNode().getValue();
			RaypathContainer.Raypath raypath = null;

			if (balayage != null && balayage.getRaypaths() != null) {
				RaypathContainer raypaths = balayage.getRaypaths();
				raypath = raypaths.getRaypath(raypaths.getRaypathCount() / 2, 3).limit(T0, T0 + L);
			}

			Porte porteRef = getCurrentGateNode().getValue();
			if (rangeType == RangeType.Depth) {
				porte.setRange(convertSoundpathToDepthRange((SoundpathRange) porteRef.getRange(), raypath));
			} else if (rangeType == RangeType.Soundpath) {
				porte.setRange(convertDepthToSoundpathRange((DepthRange) porteRef.getRange(), raypath));
			}

			getCurrentGateNode().setValue(porte);
		});
	}

	/**
	 * Selected gate as a Porte, switched over the synchro gate and the hardware slots. It has no
	 * numerisation entry.
	 */
	public INode<Porte> getCurrentGateNode() {
		if (currentGateNode == null) {

			currentGateNode = new SwitchedNode<Integer, Porte>(Porte.class,
					getGlobalContext().getCurrentPorteIndexProperty(), this) {
				{
					addRefNode(ModelConstants.SYNCHRO_GATE_ID, getSynchroGateNode());

					for (int id : MathUtil.count(HardwarePropertiesManager.getCountOfGateMax())) {
						addRefNode(id, getGateListNode().getNodeAt(Porte.class, id));
					}

					addActivityUpdate(this);
					update(AGatesPr.this);
				}
			};
		}
		return currentGateNode;
	}

	private CalibrationAmplitudeMultiNode getCalibrationAmplitudeMultiNode() {
		return getCurrentRafaleNode().getCalibrationAmplitudeNode().getCalibrationAmplitudeMultiNode();
	}

	/**
	 * Hides both range types for mono or L0 scans, and shows Soundpath and Depth otherwise.
	 */
	private IRONode<Set<RangeType>> getVisibleGateTypesNode() {
		if (visibleGateTypesNode == null) {

			RafaleNode rafaleNode = DefaultContext.getGlobalContext().getCurrentRafaleNode();

			visibleGateTypesNode = new AComputeNode<Set<RangeType>>(
					null, rafaleNode.getIsTfmNode(), rafaleNode.getIsMonoNode(), rafaleNode.getIsBalayageL0Node()) {

						@Override
						protected Set<RangeType> computePropertyValue() {
							return (rafaleNode.getIsMonoNode().getValue() || rafaleNode.getIsBalayageL0Node().getValue())
									? EnumSet.noneOf(RangeType.class)
											: EnumSet.of(RangeType.Soundpath, RangeType.Depth);
						}
			};
		}

		return visibleGateTypesNode;
	}

	/**
	 * Depth is allowed only for a selected, unsynchronised gate on a multi-element probe without
	 * imported laws, and not on an external cylinder inspected ALONG its axis, matching
	 * buildRangeValidityNode.
	 */
	private IRONode<Boolean> getTypeTrueDepthEnabledNode() {
		if (typeTrueDepthEnabledNode == null) {

			final GeometrieNode geometrieNode = getGlobalContext().getImpactNode().getPrepVerifNode()
					.getPieceNode().getPieceParametriqueNode().getGeometrieNode();
			final EnumOrientationNode orientationNode = geometrieNode.getCylindreExterneNode().getOrientationNode();
			final IRONode<EnumTypeSynchronisation> synchroTypeNode = getGlobalContext().getCurrentPorteNode()
					.getSynchronizationNode();
			final DecoupageNode<Decoupage> decoupageNode = getGlobalContext().getCurrentRafaleNode()
					.getTransducerEmissionNode().getSondeNode().getDecoupageNode();

			typeTrueDepthEnabledNode = new AComputeNode<Boolean>(
					Boolean.class, geometrieNode, orientationNode, synchroTypeNode, decoupageNode,
					getGlobalContext().getCurrentRafaleNode(), getCurrentGateNode()) {

				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {

					if (getCurrentGateNode().getValue() == null) {
						return false;
					}

					if (ImpactTools.isDecoupageMonoElem(decoupageNode.getValue())) {
						return false;
					}

					if (ImpactTools.isBalayageImportCivaLaws(getGlobalContext().getCurrentRafaleNode().getValue())) {
						return false;
					}

					Geometrie geometrie = geometrieNode.getValue();
					EnumOrientation orientation = orientationNode.getValue();
					EnumTypeSynchronisation synchroType = synchroTypeNode.getValue();

					return !((geometrie instanceof CylindreExterne) && (orientation == EnumOrientation.ALONG))
							&& (synchroType == EnumTypeSynchronisation.NON);
				}
			};
		}

		return typeTrueDepthEnabledNode;
	}

	/**
	 * Converts soundpath times to depths along the given raypath. A null raypath throws.
	 */
	private static DepthRange convertSoundpathToDepthRange(SoundpathRange soundPathRange,
			RaypathContainer.Raypath raypath) {
		DepthRange depthRange = new DepthRange();

		double start = soundPathRange.getStart(), end = soundPathRange.getEnd();

		if (raypath != null) {
			double dmin = UVGateAlgo.computeCartesianDepth(raypath, start);
			double dmax = UVGateAlgo.computeCartesianDepth(raypath, end);

			depthRange.setStart(dmin);
			depthRange.setEnd(dmax);
		} else {
			throw new UnsupportedOperationException();
		}

		return depthRange;
	}

	/**
	 * Inverse of convertSoundpathToDepthRange: depths become times along the raypath. A null
	 * raypath throws.
	 */
	private static SoundpathRange convertDepthToSoundpathRange(DepthRange depthRange,
			RaypathContainer.Raypath raypath) {
		SoundpathRange soundpathRange = new SoundpathRange();

		double start = depthRange.getStart(), end = depthRange.getEnd();

		if (raypath != null) {
			double tmin = UVGateAlgo.computeCartesianTimeFromDepth(raypath, start);
			double tmax = UVGateAlgo.computeCartesianTimeFromDepth(raypath, end);

			soundpathRange.setStart(tmin);
			soundpathRange.setEnd(tmax);
		} else {
			throw new UnsupportedOperationException();
		}

		return soundpathRange;
	}

	/**
	 * The synchronisation combo is disabled when no gate is selected, the gate uses a depth range,
	 * the salvo is TOFD, the current transducer has no wedge, laws are imported, or other gates
	 * synchronise on this one.
	 */
	public IRONode<Boolean> getSynchronizationCbbEnabledNode() {
		if (synchronizationCbbEnabledNode == null) {
			synchronizationCbbEnabledNode = new AComputeNode<Boolean>(Boolean.class,
					this, getGlobalContext().getCurrentPorteNode().getIdNode(),
					getGlobalContext().getCurrentPorteNode().getRangeNode(), getSynchroGateNode(), getGateListNode().getSizeNode()) {
				{
					addActivityUpdate(this); addDependencies(getGlobalContext().getCurrentTransducerNode().getSabotNode());
				}

				@Override
                protected Boolean computePropertyValue() {
                    if(getGlobalContext().getCurrentPorteNode().getValue() == null){
                        return false;
                    }
                    if ((getGlobalContext().getCurrentPorteNode().getValue().getRange() instanceof DepthRange)) {
                        return false;
                    }
                    if (ImpactTools.isTOFDMode(getCurrentRafaleNode().getValue())) {
                        return false;
                    }
					if (getGlobalContext().getCurrentTransducerNode().getSabotNode().getValue() == null) {
						return false;
					}
                    if (ImpactTools.isBalayageImportCivaLaws(getCurrentRafaleNode().getValue())) {
                        return false;
                    }
					if (GateTools.isSynchronizing(getCurrentRafaleNode().getValue(), getGlobalContext().getCurrentPorteNode().getIdNode().getValue())) {
						return false;
					}

					return true;
				}
			};
		}


		return synchronizationCbbEnabledNode;
	}

	/**
	 * Offers the synchronisation choices for the selected gate. NONE is always offered. The
	 * synchro gate itself gets only NONE. GSYNC is offered even before a synchro gate exists,
	 * since editGate creates one. Gate targets are offered only when a synchro gate exists, the
	 * target has a lower id, passes GateTools.isSynchronized and creates no cycle.
	 */
	private IRONode<Set<EnumSynchronization>> getAvailableSynchroListNode() {
		if (availableSynchroListNode == null) {
			availableSynchroListNode = new AComputeNode<Set<EnumSynchronization>>(
					null, this) {
				{
					addDependencies(getGateListNode().getSizeNode());
					addDependencies(getGlobalContext().getCurrentPorteNode().getIdNode());
					addActivityUpdate(this);
				}

				@Override
				protected Set<EnumSynchronization> computePropertyValue() {
					boolean cyclic;
					Set<EnumSynchronization> synchroList = new HashSet<>();

					synchroList.add(EnumSynchronization.NONE);
					if (getGlobalContext().getCurrentPorteNode().getValue() == null
							|| getGlobalContext().getCurrentPorteNode().getIdNode().getValue() == ModelConstants.SYNCHRO_GATE_ID) {
						return synchroList;
					}

					synchroList.add(EnumSynchronization.GSYNC);

					if (getSynchroGateNode().getValue() == null) {
						return synchroList;
					}

					// Two is added because combo indices 0 and 1 are the none and synchro entries.
					// Example: three gates give indices 0..4, which map to ids -1, the synchro id,
					// 0, 1 and 2.
					int size = getGateListNode().getSizeNode().getValue() + 2;
					Integer id = getGlobalContext().getCurrentPorteNode().getIdNode().getValue();

					for (int i = 0; i < size; i++) {
						final int trueGateId = getTrueGateId(i);

						if (id == trueGateId || trueGateId == -1 || trueGateId == ModelConstants.SYNCHRO_GATE_ID) {
							continue;
						}

						Porte porte = getGateList().get(trueGateId);
						cyclic = checkCyclic(id, porte.getSynchroId(), getGateListNode());
						if (!cyclic && GateTools.isSynchronized(getCurrentRafaleNode().getValue(), trueGateId)) {
							if (trueGateId < id) {
								// Picks the enum constant whose ordinal equals the combo index, so
								// EnumSynchronization's order must match the convertedGateId keys.
								synchroList.add(EnumSynchronization.values()[i]);
							}
						}
					}

					return synchroList;
				}
			};
		}
		return availableSynchroListNode;
	}

	/**
	 * An index with no entry in convertedGateId would fail when the result is unboxed to int.
	 */
	private int getTrueGateId(int idCbb) {
		return convertedGateId.get(idCbb);
	}

	/**
	 * The node fields below start null and are built and cached by their getters on first call.
	 */
	private ModificationNode modifGateTypeNode;

	private IRONode<Boolean> isNonConvertNode;
	private IRONode<EnumUnit> distanceUnitNode;
	private INumberNode<Integer> currentGateColorNode;
	private INode<EnumModeDetection> currentGateDetectionNode;
	private INode<EnumThresholdType> currentGateThresholdTypeNode;

	private AComputeNode<DecimalFormat> distanceDFNode;
	private IRONode<Boolean> linearizedNode;
	private IRONode<Double> synchroLengthNode;

	private INode<Porte> currentGateNode;
	private IRONode<Set<EnumSynchronization>> availableSynchroListNode;

	private IMultiValidatorNode settingsValidatorNode;
	private IRONode<Set<Integer>> currentGateIdSetNode;
	private IListRONode<RayPath3D> raypathListNode;
	private IListRONode<RayPath3D> directRaypathListNode;
	private IListRONode<RayPath3D> synchronizedDirectRaypathListNode;
	private IRONode<Integer> raypathInputNode;

	private IRONode<Double> minDigitDepthStartNode;
	private IRONode<Double> maxDigitDepthEndNode;
	private IRONode<Double> maxDigitDepthRangeNode;
	private INumberNode<Double> currentGateStartNode;
	private INumberNode<Double> currentGateEndNode;
	private INumberNode<Double> currentGateThresholdNode;
	private INode<RangeType> currentRangeTypeNode;
	/**
	 * Per-gate caches keyed by gate id, including the synchro and numerisation ids.
	 */
	private final Map<Integer, INumberNode<Double>> gateStartNodeMap = new HashMap<Integer, INumberNode<Double>>();
	private final Map<Integer, INumberNode<Double>> gateEndNodeMap = new HashMap<Integer, INumberNode<Double>>();
	private final Map<Integer, INumberNode<Double>> gateThresholdNodeMap = new HashMap<Integer, INumberNode<Double>>();
	private final Map<Integer, IValidityNode> gateValidityNodeMap = new HashMap<Integer, IValidityNode>();

	/**
	 * Bound to the shot cursor in createScans and unbound in leaveRoutine.
	 */
	private final RefRONode<Integer> shotIndexNode = new RefRONode<Integer>(Integer.class, this);

	private IRONode<Boolean> enableAddGateNode;
	private IRONode<Boolean> enableDeleteGateNode;
	private IRONode<Boolean> enableModifyGateNode;
	private IRONode<Boolean> showLinearizeNode;

	private IMultiValidatorNode validatorNode;

	/**
	 * Model snapshot taken in entryRoutine, used by undo, and cleared in leaveRoutine.
	 */
	private IImmutableModelImpact originalImmutableModel;

	private IRONode<Set<RangeType>> visibleGateTypesNode;

	private IRONode<Boolean> typeTrueDepthEnabledNode;

	private IRONode<Boolean> synchronizationCbbEnabledNode;
}
