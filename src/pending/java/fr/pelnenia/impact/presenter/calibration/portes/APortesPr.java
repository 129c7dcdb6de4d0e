/*
 * Drives the gate settings step of a calibration wizard for the current salvo: it builds a lazily
 * created graph of reactive nodes that turns the selected gate id into start, end and threshold
 * values, bounds and validity, and binds them to the UI component in install. Event-bus handlers
 * react to the gate buttons and popups; every exit ends by either validating the step or undoing
 * the gate edits, then returns to the calibration resume view. entryRoutine takes a snapshot of
 * the model that cancel uses to restore gate data, and leaveRoutine discards pending changes and
 * drops that snapshot. Validators built per salvo node are held in a static cache shared by all
 * instances.
 */
package fr.pelnenia.impact.presenter.calibration.portes;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ImpactModelUtilities;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AListRONode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.AutoDoubleValidatorNode;
import fr.pelnenia.impact.core.node.ConvertedDoubleNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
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
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.CalibrationBalayageNode;
import fr.pelnenia.impact.core.node.model.ConfigurationSondeNode;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.DepthRangeNode;
import fr.pelnenia.impact.core.node.model.EnumOrientationNode;
import fr.pelnenia.impact.core.node.model.EnumRepereSabotNode;
import fr.pelnenia.impact.core.node.model.EnumSignalFormNode;
import fr.pelnenia.impact.core.node.model.GainNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.GeometrieSabotNode;
import fr.pelnenia.impact.core.node.model.IGateNode;
import fr.pelnenia.impact.core.node.model.INativeTrajetNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.PortesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafaleParamAcqNode;
import fr.pelnenia.impact.core.node.model.RangeNode.RangeType;
import fr.pelnenia.impact.core.node.model.SoundpathRangeNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.operators.SubtractionNode;
import fr.pelnenia.impact.core.node.operators.SummationNode;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.calibration.UiCalibration;
import fr.pelnenia.impact.gui.calibration.portes.UiCreationPorteBase;
import fr.pelnenia.impact.gui.calibration.portes.UiPortesBase;
import fr.pelnenia.impact.gui.tools.navigation.UiNavigationParameters;
import fr.pelnenia.impact.imagerie.algo.common.UVGateAlgo;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.node.AmplitudeImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.node.IImpactUnitNode;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.presenter.controle.RaypathInputNode;
import fr.pelnenia.impact.presenter.controle.RaypathListNode;
import fr.pelnenia.impact.presenter.controle.SynchronizedRaypathListNode;
import fr.pelnenia.impact.presenter.controle.SynchronizedRaypathNode;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.converter.node.UnitConverterNode;
import fr.pelnenia.impact.presenter.main.UiImpactPr;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.PanneauEtapeScanPr;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationParametersPr;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.RequestService;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.ConfigurationSonde;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.DepthRange;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumRecordingMode;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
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
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.coherency.ModelCoherency;
import fr.m2m.hal.settings.data.implementations.Gate;
import fr.m2m.hal.settings.data.interfaces.IGate;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.IResourceBundleKey;
import priroVio.gui.lang.localized.LocalizedStringConstant;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import m2m.capture.application.IApplication;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Base presenter for gate editing, generic over the gates UI component; subclasses supply the gate
 * creation/edit sub-presenter and the plan number used to find the shot cursor.
 */
public abstract class APortesPr<C extends UiPortesBase<?>> extends PanneauEtapeScanPr<C, IFullSettingsData> {
    /**
     * Cap on the number of samples a soundpath gate may span; buildGateSoundpathRangeValidator
     * divides it by the sampling frequency to get the longest allowed range, e.g. 16384 / 100
     * gives 163.84.
     */
    private static final int MAX_GATE_SAMPLE_COUNT = 16384;

    private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

    /**
     * Static cache of salvo-level validators keyed by salvo node, so every presenter editing the
     * same salvo reuses one validator instead of building another.
     */
    private static Map<RafaleNode, IMultiValidatorNode> validatorNodesMap = new HashMap<>();
    private IMultiValidatorNode settingsValidatorNode;
    private IRONode<Set<Integer>> currentGateIdSetNode;
    /**
     * Selected gate id: indices from 0 address the gate list, and 31 addresses the synchro gate,
     * as getPorteNode and getCurrentGateNode map it.
     */
    private INode<Integer> currentGateIdNode;
    private INode<Porte> currentGateNode;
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
     * Per-gate node caches keyed by gate id (list indices plus 31), filled on first request so
     * each gate's node graph is built only once per presenter.
     */
    private final Map<Integer, INumberNode<Double>> gateStartNodeMap = new HashMap<>();
    private final Map<Integer, INumberNode<Double>> gateEndNodeMap = new HashMap<>();
    private final Map<Integer, INumberNode<Double>> gateThresholdNodeMap = new HashMap<>();
    private final Map<Integer, IValidityNode> gateValidityNodeMap = new HashMap<>();
    /**
     * Reference node whose target is the shot cursor index found in createScans and reset in
     * leaveRoutine; gate start and end nodes use it to pick which direct raypath converts between
     * time and depth.
     */
    private final RefRONode<Integer> shotIndexNode = new RefRONode<>(Integer.class, this);
    private IRONode<Boolean> enableAddGateNode;
    private IRONode<Boolean> enableDeleteGateNode;
    private IRONode<Boolean> enableModifyGateNode;
    private IRONode<Boolean> showLinearizeNode;
    private IMultiValidatorNode validatorNode;

    /**
     * Model snapshot taken in entryRoutine; undo feeds it back to the frame reader's gate
     * accessor, and leaveRoutine clears it.
     */
    private IImmutableModelImpact originalImmutableModel;
    /**
     * Tracks synchronization-type changes of gates; created on first access and initialised in
     * entryRoutine.
     */
    private ModificationNode modifGateTypeNode;

    private IRONode<Boolean> isNonConvertNode;
    private IRONode<EnumUnit> distanceUnitNode;
    private AComputeNode<DecimalFormat> distanceDFNode;

    /**
     * Returns the salvo-level validator from the static cache, building it on first use for that
     * salvo node; later calls ignore the other two arguments and return the cached instance. It
     * combines the gate-count check, the geometry/depth-range check and a start-before-end check
     * for every hardware gate slot.
     */
    public static IMultiValidatorNode getValidatorNode(RafaleNode rafaleNode, IRONode<Double> departNode, IRONode<Double> profondeurNode) {
        IMultiValidatorNode validatorNode = validatorNodesMap.get(rafaleNode);
        if (validatorNode == null) {
            validatorNode = NodeFactory.getInstance().createMultiValidatorNode();

            // Validation du nombre max de portes paramétrables
            validatorNode.addValidatorNode(buildNbGatesValidator(rafaleNode));

            // Validation de chaque porte
            GeometrieNode geometrieNode = getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode();
            EnumOrientationNode orientationNode = geometrieNode.getCylindreExterneNode().getOrientationNode();
            validatorNode.addValidatorNode(buildRangeValidityNode(rafaleNode, geometrieNode, orientationNode));
            // One bounds validator per hardware slot rather than per existing gate: slots without
            // a gate hold null, which the basic validator accepts, so unused slots never make the
            // salvo invalid.
            for (int gateIndex : MathUtil.count(HardwarePropertiesManager.getCountOfGateMax())) {
                PorteNode porteNode = (PorteNode) rafaleNode.getPortesNode().getListPorteNode().getNodeAt(Porte.class, gateIndex);
                validatorNode.addValidatorNode(buildBasicGateBoundsValidator(porteNode));
            }

            validatorNodesMap.put(rafaleNode, validatorNode);
        }
        return validatorNode;
    }

    /**
     * Création d'un validator controlant que la longueur d'une porte est
     * cohérente avec les paramètres d'acquisition (nombre d'échantillons fixe et
     * facteur de zoom variable)
     * 
     * @param porteNode
     *            noeud de la porte à controler.
     * @param rafaleNode
     *            noeud du jeu opératoire.
     * @return Le validator
     */
    public static IValidityNode buildGateSoundpathRangeValidator(PorteNode porteNode, RafaleNode rafaleNode) {
        // Validator on the soundpath range; the dependencies make it re-run when the sampling
        // frequency or either bound changes, not only when the range object is replaced.
        return new AValidatorNode<SoundpathRange>(porteNode.getRangeNode().getSoundpathRangeNode()) {
            {
                addDependency(rafaleNode.getTransducerEmissionNode().getReglageHardTransducerNode().getSamplingFrequencyNode());
                addDependency(porteNode.getRangeNode().getSoundpathRangeNode().getStartNode());
                addDependency(porteNode.getRangeNode().getSoundpathRangeNode().getEndNode());
            }

            @Override
            public boolean verify(SoundpathRange range) {
                // A gate with no soundpath range has nothing to limit here and passes.
                if (range == null) {
                    return true;
                } else {
                    double samplingFrequency = rafaleNode.getTransducerEmissionNode().getReglageHardTransducerNode().getSamplingFrequencyNode().getValue();
                    // Longest allowed span in the frequency's reciprocal unit. Example: frequency
                    // 50 gives 16384 / 50 = 327.68, so a range 10..300 (span 290) passes and
                    // 10..400 (span 390) fails. With a frequency of 0 the double division gives
                    // infinity and every span passes.
                    double max = MAX_GATE_SAMPLE_COUNT / samplingFrequency;
                    double delta = range.getEnd() - range.getStart();
                    return delta <= max;
                }
            }
        };
    }

    /**
     * Création d'un validator controlant que les paramètres d'une porte sont dans
     * la fenêtre de numérisation (départ, profondeur)
     * 
     * @param porteNode
     *            noeud de la porte à controler
     * @param rafaleNode
     *            noeud du jeu opératoire
     * @return Le validator
     */
    public static IValidityNode buildGateBoundsValidator(PorteNode porteNode, RafaleNode rafaleNode, IRONode<Double> departNode, IRONode<Double> profondeurNode) {
        // The synchro gate node is read once here; synchronised gates are checked against it
        // because their stored bounds are offsets from the synchro gate.
        final PortesNode portesNode = rafaleNode.getPortesNode();
        // En mode synchronised, ce n'est pas la temps de la ghost gate quil faut controler, mais le temps de la gate synchro
        final PorteNode porteSynchroNode = portesNode.getPorteSynchroNode();

        // Dependencies cover the gate's own bounds, the synchro gate's bounds, its synchronization
        // type and the digitization window, so any of them changing re-triggers verify.
        return new AValidatorNode<Porte>(porteNode) {
            {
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
                if (porte == null) {
                    return true;
                } else {
                    /* On vérifie que la porte n'emploie pas un temps
                     hors de la fenêtre de numérisation */
                    double T0 = (double) departNode.getValue();
                    double L = (double) profondeurNode.getValue();
                    // Soundpath ranges are checked before depth ranges; a gate with both set is
                    // judged on its soundpath range only.
                    if (porteNode.getRangeNode().getSoundpathRangeNode().getValue() != null) {
                        double start = porteNode.getRangeNode().getSoundpathRangeNode().getStartNode().getValue();
                        double end = porteNode.getRangeNode().getSoundpathRangeNode().getEndNode().getValue();
                        if (porteNode.getSynchronizationNode().getValue() == EnumTypeSynchronisation.SYNCHRONISEE) {
                            // Dans ce cas, c'est la porte synchro qu'il faut controler
                            if (porteSynchroNode.getRangeNode().getSoundpathRangeNode().getValue() != null) {
                                double synchroStart = porteSynchroNode.getRangeNode().getSoundpathRangeNode().getStartNode().getValue();
                                double synchroEnd = porteSynchroNode.getRangeNode().getSoundpathRangeNode().getEndNode().getValue();
                                // Synchronised case: each bound is the synchro gate's bound plus
                                // the gate's own offset. Example: T0 = 10, L = 100, synchro 20..40
                                // and gate 5..30 give 25 >= 10 and 70 <= 110, so valid.
                                return synchroStart + start >= T0 && synchroEnd + end <= T0 + L;
                            } else {
                                // A synchronised gate whose synchro gate has no soundpath range
                                // cannot be placed in time and is reported invalid.
                                return false;
                            }
                        } else {
                            // Unsynchronised soundpath gate: both stored bounds must already lie
                            // inside the window, e.g. 5..50 fails for T0 = 10.
                            return start >= T0 && end <= T0 + L;
                        }
                    } else if (porteNode.getRangeNode().getDepthRangeNode().getValue() != null) {
                        double start = porteNode.getRangeNode().getDepthRangeNode().getStartNode().getValue();
                        double end = porteNode.getRangeNode().getDepthRangeNode().getEndNode().getValue();
                        List<RayPath3D> raypathList = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getDirectRaypathListNode().getValue();
                        // Each depth bound is converted to a time on every direct raypath; the
                        // largest start time and the smallest end time are then compared with the
                        // window. With an empty raypath list the reductions stay at negative and
                        // positive infinity, so the start test fails and the gate is reported
                        // invalid.
                        double maxStart = raypathList.stream().map(r -> UVGateAlgo.computeCartesianTimeFromDepth(r, start))
                                .reduce(Double.NEGATIVE_INFINITY, Math::max);
                        double minEnd = raypathList.stream().map(r -> UVGateAlgo.computeCartesianTimeFromDepth(r, end)).reduce(Double.POSITIVE_INFINITY, Math::min);
                        return maxStart >= T0 && minEnd <= T0 + L;
                    } else {
                        // A non-null gate carrying neither a soundpath nor a depth range is
                        // treated as an unsupported state and throws.
                        throw new UnsupportedOperationException();
                    }
                }
            }
        };
    }

    /**
     * Salvo-independent validator: for the active range type the start must be strictly below the
     * end, so 10..10 fails; a null gate, or a range type other than soundpath or depth, passes.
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
                if (porte == null) {
                    return true;
                } else {
                    boolean res = true;
                    // Bornes correctes?
                    if (porteNode.getRangeNode().getTypeNode().getValue() == RangeType.Soundpath) {
                        if (porteNode.getRangeNode().getSoundpathRangeNode().getStartNode().getValue() >= porteNode.getRangeNode().getSoundpathRangeNode().getEndNode().getValue()) {
                            res = false;
                        }
                    } else if (porteNode.getRangeNode().getTypeNode().getValue() == RangeType.Depth) {
                        if (porteNode.getRangeNode().getDepthRangeNode().getStartNode().getValue() >= porteNode.getRangeNode().getDepthRangeNode().getEndNode().getValue()) {
                            res = false;
                        }
                    }
                    return res;
                }
            }
        };
    }

    /**
     * Instance-level validator, built on first call through the overridable buildValidatorNode
     * hook; it backs checkConfiguration and the Validate button state.
     */
    protected final IMultiValidatorNode getValidatorNode() {
        if (validatorNode == null) {
            validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
            buildValidatorNode(validatorNode);
        }
        return validatorNode;
    }

    /**
     * Default content: the cached salvo validator for the current salvo plus the settings
     * validator; subclasses may override to add more before the node is first used.
     */
    protected void buildValidatorNode(IMultiValidatorNode validatorNode) {
        validatorNode.addValidatorNode(getValidatorNode(getCurrentRafaleNode(), getPortesNode().getDepartNode(), getPortesNode().getProfondeurNode()));
        validatorNode.addValidatorNode(getSettingsValidatorNode());
    }

    /**
     * Collects the validators already held by the salvo's digitization start, digitization length
     * and gain nodes.
     */
    private IMultiValidatorNode buildSettingsValidatorNode(RafaleNode rafaleNode) {
        IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
        validatorNode.addValidatorNode(rafaleNode.getPortesNode().getDepartNode().getValidatorNode());
        validatorNode.addValidatorNode(rafaleNode.getPortesNode().getProfondeurNode().getValidatorNode());
        validatorNode.addValidatorNode(rafaleNode.getPortesNode().getGainNode().getValidatorNode());
        return validatorNode;
    }

    /**
     * Built once per presenter; on top of the salvo settings it adds the navigation panel's PRF
     * license, time start and time range validators, so the navigation panel presenter must exist
     * on first call.
     */
    protected IMultiValidatorNode getSettingsValidatorNode() {
        if (settingsValidatorNode == null) {
            settingsValidatorNode = buildSettingsValidatorNode(getCurrentRafaleNode());
            settingsValidatorNode.addValidatorNode(getNavigationPresenter().getPrfLicenseValidatorNode());
            settingsValidatorNode.addValidatorNode(getNavigationPresenter().getTimeStartNode().getValidatorNode());
            settingsValidatorNode.addValidatorNode(getNavigationPresenter().getTimeRangeNode().getValidatorNode());
        }
        return settingsValidatorNode;
    }

    /**
     * Création d'un validator controlant que le nombre max de portes paramétrables n'est pas atteint. @param rafaleNode noeud du jeu opératoire. @return le validator.
     */
    private static IValidatorNode<Portes> buildNbGatesValidator(RafaleNode rafaleNode) {
        ConfigurationSondeNode<ConfigurationSonde> configurationSondeNode = getConfigurationSondeNode(rafaleNode);
        ListPropertyNode<Porte> gateListNode = getGateListNode(rafaleNode);

        IValidatorNode<Portes> result = new AValidatorNode<Portes>(rafaleNode.getPortesNode()) {
            public boolean verify(Portes value) {
                if (value != null) {
                    List<Porte> portes = value.getPorte();
                    if (portes != null && portes.size() == 0)
                        return false;
                    return gateListNode.size() <= computeNbGatesMax(configurationSondeNode);
                } else {
                    return true;
                }
            }
        };

        // Re-evaluated when the gates object, the list or the probe configuration changes, since
        // the count and the maximum both come from outside the verified value.
        result.addDependencies(rafaleNode.getPortesNode(), gateListNode, configurationSondeNode);
        return result;
    }

    public APortesPr(IGlobalContext context, C component) {
        super(context, component);
    }

    /**
     * Built on first call with a dependency on the synchronization node of each gate id present at
     * that moment; entryRoutine calls init on it each time the step is entered.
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
     * Delete stays disabled for a synchronised gate that GateTools reports as synchronizing within
     * the salvo's gates; otherwise deletion needs at least two gates and a list gate selected, so
     * with one gate, or with the synchro gate (31) selected, the button is off.
     */
    private IRONode<Boolean> getEnableDeleteGateNode() {
        if (enableDeleteGateNode == null) {
            IRONode<Integer> gateCountNode = getGateListNode().getSizeNode();
            IRONode<Integer> selectedGateIdNode = getCurrentGateIdNode();
            enableDeleteGateNode = new AComputeNode<Boolean>(Boolean.class, this) {
                {
                    addDependency(gateCountNode);
                    addDependency(selectedGateIdNode);
                    addDependency(getCurrentGateNode());
                    // Registered with the presenter's activity updates, as every computed node in
                    // this class is.
                    APortesPr.this.addActivityUpdate(this);
                };

                @Override
                protected Boolean computePropertyValue() {
                    Porte currentGate = getCurrentGateNode().getValue();
                    if ((currentGate != null) && (currentGate.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE)
                            && GateTools.isSynchronizing((Porte) currentGate, getPortesNode().getValue()))
                        return false;
                    else
                        return gateCountNode.getValue() > 1 && selectedGateIdNode.getValue() != 31;
                }
            };
        }
        return enableDeleteGateNode;
    }

    /**
     * Adding is refused while the synchro gate is selected, or when the navigation panel's time
     * range validator rejects the current range value; otherwise a gate may be added while the
     * list holds fewer than the allowed maximum, e.g. under 1 for TOFD.
     */
    private IRONode<Boolean> getEnableAddGateNode() {
        if (enableAddGateNode == null) {
            ConfigurationSondeNode<ConfigurationSonde> configurationSondeNode = getConfigurationSondeNode(getCurrentRafaleNode());
            ListPropertyNode<Porte> gateListNode = getGateListNode();

            enableAddGateNode = new AComputeNode<Boolean>(Boolean.class, this) {
                {
                    addDependency(configurationSondeNode);
                    addDependency(gateListNode);
                    addDependency(getCurrentGateIdNode());
                    addDependency(getNavigationPresenter().getTimeRangeValidatorNode());
                    addDependency(getRangeNode());
                    APortesPr.this.addActivityUpdate(this);
                };

                @Override
                protected Boolean computePropertyValue() {
                    if (getCurrentGateIdNode().getValue() == 31) {
                        return false;
                    } else if (!getNavigationPresenter().getTimeRangeValidatorNode().getValue().verify(getRangeNode().getValue())) {
                        return false;
                    } else {
                        return gateListNode.size() < computeNbGatesMax(configurationSondeNode);
                    }
                }
            };
        }
        return enableAddGateNode;
    }

    /**
     * Gate fields stay editable unless the synchro gate (31) is selected while linearize is on.
     */
    private IRONode<Boolean> getEnableModifyGateNode() {
        if (enableModifyGateNode == null) {
            IRONode<Integer> selectedGateIdNode = getCurrentGateIdNode();

            IRONode<Boolean> linearizeNode = this.getLinearizeNode();
            enableModifyGateNode = new AComputeNode<Boolean>(Boolean.class, this, selectedGateIdNode, linearizeNode) {
                {
                    APortesPr.this.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    return (selectedGateIdNode.getValue() != 31 || !linearizeNode.getValue());
                }
            };
        }
        return enableModifyGateNode;
    }

    /* REACTIONS AUX EVENEMENTS */

    @EventTopicSubscriber(topic = "Settings_Gates_EditCurrentGate")
    public void onPortesModifierPorte(String topic, Object data) {
        if (isPresenterShowing()) {
            // The sub-presenter is put in edit mode before its panel is shown, so the panel opens
            // on the current gate's values.
            getUICreationPortePr().setMode(this, UiCreationPorteBasePr.Mode.EDITION);
            showUiCreateModifyPorte();
        }
    }

    @EventTopicSubscriber(topic = "Settings_Gates_AddNewGate")
    public void onPortesAjouterPorte(String topic, Object data) {
        if (isPresenterShowing()) {
            // Same flow as edit, but the sub-presenter is switched to creation mode first.
            getUICreationPortePr().setMode(this, UiCreationPorteBasePr.Mode.CREATION);
            showUiCreateModifyPorte();
        }
    }

    @EventTopicSubscriber(topic = "Settings_Gates_Validate")
    public void onPorteValider(String topic, Object data) {
        // Runs even when the presenter is hidden: in gate-signal recording mode, any gate with a
        // depth range switches the recording mode to full digitized signals.
        if (getContext().getImpactNode().getReglageNode().getJobDetailsNode().getJobRecordingNode()
                .getRecordingModeNode().getValue() == EnumRecordingMode.GATE_SIGNALS) {
            boolean mustChangeEnumMode = false;
            for (Porte p : getGateListNode().getValue()) {
                if (p.getRange() instanceof DepthRange) {
                    mustChangeEnumMode = true;
                }
            }

            if (mustChangeEnumMode) {
                getContext().getImpactNode().getReglageNode().getJobDetailsNode().getJobRecordingNode()
                        .getRecordingModeNode().setValue(EnumRecordingMode.NUM_SIGNALS);
            }
        }
        if (isPresenterShowing()) {
            // When the calibration fails the gate limit check, the limit popup is shown and the
            // step stays open; the popup's buttons then decide whether to validate. The request
            // for this topic is completed only on this branch.
            if (!UiImpactPr.checkGateLimit(getContext().getImpactNode().getCalibrationNode().getValue()))
            {
                getFrameImpact().putPanel(getComponent().getGateLimitReachedPopup());
                RequestService.instance().complete(topic);
            }
            else
                exitPresenter(APresenter.PresenterExitState.VALIDATE);
        }
    }

    @EventTopicSubscriber(topic = "Settings_Gates_Cancel")
    public void onPorteAnnuler(String topic, Object data) {
        if (isPresenterShowing()) {
            // Cancel leaves through exitPresenter, which undoes the gate edits.
            exitPresenter(APresenter.PresenterExitState.CANCEL);
        }
    }

    @EventTopicSubscriber(topic = "Settings_Gates_WarningLimitReached_Validate")
    public void onPorteLimitReachedPopupValider(String topic, Object data) {
        // Confirming the limit popup validates the step despite the limit and goes straight to the
        // resume view, without going through exitPresenter.
        if (isPresenterShowing()) {
            getFrameImpact().removePanel(getComponent().getGateLimitReachedPopup());
            validate();
            getFrameImpact().getUiCalibration().showProcess(UiCalibration.CalibrationWizardType.ResumeCalibration, true);
        }
    }

    @EventTopicSubscriber(topic = "Settings_Gates_WarningLimitReached_Cancel")
    public void onPorteLimitReachedPopupAnnuler(String topic, Object data) {
        if (isPresenterShowing()) {
            getFrameImpact().removePanel(getComponent().getGateLimitReachedPopup());
        }
    }

    /**
     * Retourne le sous-presenter portant l'UI de création/modification de porte.
     */
    protected abstract UiCreationPorteBasePr<? extends UiCreationPorteBase> getUICreationPortePr();

    /**
     * Common exit path: clears the signal form's last values, then undoes on cancel or validates
     * otherwise, and finally shows the calibration resume view in both cases.
     */
    private void exitPresenter(APresenter.PresenterExitState state) {
        getEnumSignalFormNode().clearLastValues();

        // On cancel, listening is switched off before undo, so the restoring writes below happen
        // while the presenter no longer listens.
        if (state == APresenter.PresenterExitState.CANCEL)
            setListening(false);

        if (state == APresenter.PresenterExitState.CANCEL)
            undo();
        else
            validate();

        getFrameImpact().getUiCalibration().showProcess(UiCalibration.CalibrationWizardType.ResumeCalibration, true);
    }

    /**
     * Undo runs only when checkConfiguration passes; with an invalid configuration nothing is
     * restored. When it runs, the frame reader's gates are restored from the entry snapshot before
     * the gate and signal-form nodes are rolled back.
     */
    private void undo() {
        if (checkConfiguration()) {
            restoreDataAccessorProviderGates();
            getGateNode().undo();
            getEnumSignalFormNode().undo();
        }
    }

    private void restoreDataAccessorProviderGates() {
        updateDataAccessorProviderGates(originalImmutableModel);
    }

    private void updateDataAccessorProviderGates(IImmutableModelImpact immutableModel) {
        // With a single salvo the accessor slot is 0; with several, the snapshot's salvo number
        // selects it.
        int salvoIdx = this.getSalvoCount() > 1 ? immutableModel.getNumRafale() : 0;
        List<IGate> gates = new ArrayList<>();
        // Each snapshot gate is wrapped in a new Gate before being handed to the data accessor.
        immutableModel.getGates().forEach(g -> gates.add(new Gate(g)));
        updateDataAccessorProviderGates(GekkoUtil.getApplication().getFrameReaderManager().getDataAccessorProvider().getGateDataAccessor(), salvoIdx, gates, immutableModel);
    }

    /**
     * Only acts while the presenter is showing: pushes gain, delay and depth updates, checks the
     * gate colour map, then marks the gates step as validated, in that order.
     */
    private void validate() {
        if (this.isPresenterShowing()) {
            this.updateGainDelayDepth();
            this.checkGateColorMap();
            getPortesNode().getEtatNode().setValue(EnumEtatEtape.VALIDE);
        }
    }

    /**
     * Gathers the impact, preferences, current salvo and its index from the context and passes
     * them to ModelCoherency for the colour map check.
     */
    private void checkGateColorMap() {
        Impact impact = getContext().getImpactNode().getValue();
        Preferences preferences = getContext().getPreferencesNode().getValue();
        int idx = getContext().getCurrentRafaleIndexProperty().getValue();
        Rafale rafale = getCurrentRafaleNode().getValue();
        ModelCoherency.checkGateColorMap(impact, preferences, rafale, idx, false);
    }

    private CalibrationBalayageNode getCalibrationBalayageNode() {
        return getContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode();
    }

    private BalayageNode<Balayage> getBalayageNode() {
        return getCalibrationBalayageNode().getBalayageNode();
    }

    protected RafaleParamAcqNode getRafaleParamAcqNode() {
        return getGlobalContext().getCurrentRafaleNode().getRafaleParamAcqNode();
    }

    /**
     * Static, so it reads the global context at each call and always returns the gates node of
     * whichever salvo is current at that time.
     */
    protected static PortesNode getPortesNode() {
        return DefaultContext.getGlobalContext().getCurrentRafaleNode().getPortesNode();
    }

    private void showUiCreateModifyPorte() {
        getFrameImpact().putPanel(getComponent().getUiCreationPorte());
    }

    @EventTopicSubscriber(topic = "Settings_Gates_DeleteGate")
    public void onPortesSupprimer(String topic, Object data) {
        // Both the showing state and a non-null context are required before a popup is opened.
        if (!isPresenterShowing() || getContext() == null)
            return;
        IResourceBundleKey key = LocalizedResources.Specific.Settings.Gates.Interior.LBL_GATE_MSG;
        // The popup text is the localized pattern filled with the name of the selected gate.
        String popupMessage = String.format(resourceBundle.getString(key), ImpactModelUtilities.getGateName(getCurrentGateIdNode().getValue()).getValue());
        getComponent().getDeleteGatePopup().setMessage(new LocalizedStringConstant(popupMessage));
        getFrameImpact().putPanel(getComponent().getDeleteGatePopup());
    }

    @EventTopicSubscriber(topic = "Settings_Gates_DeleteGatePopup_Validate")
    public void onPortesSupprimerValider(String topic, Object data) {
        if (!isPresenterShowing() || getContext() == null)
            return;
        deleteCurrentGate();
        getFrameImpact().removePanel(getComponent().getDeleteGatePopup());
    }

    @EventTopicSubscriber(topic = "Settings_Gates_DeleteGatePopup_Cancel")
    public void onPortesSupprimerAnnuler(String topic, Object data) {
        if (!isPresenterShowing() || getContext() == null)
            return;
        getFrameImpact().removePanel(getComponent().getDeleteGatePopup());
    }

    /**
     * Deletion runs inside runWithVetoOnPartialSettings. Ids above the removed gate are shifted
     * down first so each id keeps matching its list index. Example with gates 0, 1, 2: deleting 1
     * renames gate 2 to id 1 and the selection stays 1, now showing the former gate 2; deleting 2
     * moves the selection to 1. Ids outside the list, such as the synchro gate 31, throw.
     */
    private void deleteCurrentGate() {
        IApplication.runWithVetoOnPartialSettings(() -> {
            int gateId = getCurrentGateIdNode().getValue();
            int gateListSize = getGateListNode().getSizeNode().getValue();
            if (gateId < 0 || gateId >= gateListSize)
                throw new UnsupportedOperationException();
            for (int i = gateId + 1; i < gateListSize; i++) {
                Porte gate = (Porte) getGateListNode().get(i);
                gate.setId(i - 1);
            }
            getGateListNode().remove(gateId);
            if (gateId == gateListSize - 1) {
                getCurrentGateIdNode().setValue(gateId - 1);
            }

            boolean hasSynchroGate = GateNodeTools.hasSynchroGate(getContext().getCurrentRafaleNode().getPortesNode());

            // Once no synchro gate remains in the salvo, linearize is turned off.
            if (!hasSynchroGate) {
                getLinearizeNode().setValue(false);
            }
        });
    }

    public String getShortGateName() {
        return resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.SHORT_GATE_NAME);
    }

    protected IRONode<Integer> getShotIndexNode() {
        return shotIndexNode;
    }

    @Override
    protected void createScans() {
        int salvoIndex = getGlobalContext().getCurrentRafaleIndexProperty().getValue();
        // The shot index is bound to the first shot cursor found for the current salvo and this
        // plan; when none exists the reference is left as it was.
        if (getCursorNodeManager().getFirstCursorNode(salvoIndex, 32, getNumPlan(), EnumDimension.Shot) != null) shotIndexNode.setRefNode(getCursorNodeManager().getFirstCursorNode(salvoIndex, 32, getNumPlan(), EnumDimension.Shot).getIndexNode());
    }

    protected abstract int getNumPlan();

    @Override
    protected void entryRoutine() {
        super.entryRoutine();
        // Mise à jour de la liste de selection des rafales
        updateRafaleList();
        getModifGateTypeNode().init();
        originalImmutableModel = getModelImpact().createImmutableModelImpact();
    }

    @Override
    protected void leaveRoutine() {
        super.leaveRoutine();
        shotIndexNode.resetRefNode();
        getGateNode().discard();
        getEnumSignalFormNode().discard();
        originalImmutableModel = null;
    }

    @Override
    protected final boolean checkConfiguration() {
        return (Boolean) getSettingsValidatorNode().getValue() && (Boolean) getValidatorNode().getValue();
    }

    public PieceParametriqueNode getPieceNode() {
        return DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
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
     * Unlike the static getPortesNode, this reads the presenter's own context.
     */
    private final PortesNode getGateNode() {
        return getContext().getCurrentRafaleNode().getPortesNode();
    }

    /***
     * Renvoie le noeud de la porte courante. L'id de cette porte est renvoyé par getCurrentGateIdNode().<br>
     * Si l'id vaut 31, c'est getSynchroGateNode() qui est renvoyé.<br>
     * Sinon c'est le noeud d'indice id de la liste des portes qui est renvoyé.<br>
     */
    public INode<Porte> getCurrentGateNode() {
        // Switches on the selected id: 31 maps to the synchro gate and each hardware slot index to
        // the list node at that index. The initial update makes the node reflect the current id
        // right after creation.
        if (currentGateNode == null) {
            currentGateNode = new SwitchedNode<Integer, Porte>(Porte.class, getCurrentGateIdNode(), this) {
                {
                    addRefNode(31, getSynchroGateNode());
                    for (int id : MathUtil.count(HardwarePropertiesManager.getCountOfGateMax())) {
                        addRefNode(id, getGateListNode().getNodeAt(Porte.class, id));
                    }
                    APortesPr.this.addActivityUpdate(this);
                    update(APortesPr.this);
                }
            };
        }
        return currentGateNode;
    }

    /**
     * Accepts 31 for the synchro gate and ids below 4 for list gates; any other id throws.
     */
    private PorteNode getPorteNode(int gateId) {
        PorteNode porteNode;
        if (gateId == 31) {
            porteNode = getPortesNode().getPorteSynchroNode();
        } else if (gateId < 4) {
            porteNode = (PorteNode) getPortesNode().getListPorteNode().getNodeAt(Porte.class, gateId);
        } else {
            throw new UnsupportedOperationException();
        }
        return porteNode;
    }

    protected PorteNode getSynchroGateNode() {
        return getPortesNode().getPorteSynchroNode();
    }

    /**
     * True when the salvo has a TOFD conversion calibration, when the scan imports its laws, or
     * when the A-scan unit preference is TOF; distance units then fall back to microseconds.
     */
    public IRONode<Boolean> getNonConvertNode() {
        if (isNonConvertNode == null) {
            AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class, this, getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode(), DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode()) {
                { APortesPr.this.addActivityUpdate(this); }
                @Override
                protected Boolean computePropertyValue() {
                    boolean tofd = (getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode().getValue() != null);
                    boolean importLaw = (getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageImportCivaLawsNode().getValue() != null);
                    boolean tof = (DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue() == EnumAscanUnit.TOF);
                    return tofd || tof || importLaw;
                }
            };
            isNonConvertNode = result;
        }
        return isNonConvertNode;
    }

    private IRONode<EnumUnit> getDistanceUnitNode() {
        if (distanceUnitNode == null) {
            // Depends on the current range type too, so the unit label changes as soon as another
            // gate is selected.
            distanceUnitNode = new AComputeNode<EnumUnit>(EnumUnit.class, this, getNonConvertNode(), DefaultContext.getGlobalContext().getPreferencesNode().getEnumUnitNode(), getCurrentRangeTypeNode()) {
                @Override
                protected EnumUnit computePropertyValue() {
                    boolean isDepth = (getCurrentRangeTypeNode().getValue() == RangeType.Depth);
                    // Soundpath gates show microseconds when values are not converted or when the
                    // preferred unit is microseconds; depth gates always use the preferred
                    // distance unit. Example: a depth gate with TOF preference still shows the
                    // distance unit.
                    if (!isDepth
                            && (getNonConvertNode().getValue() || DefaultContext.getGlobalContext().getPreferencesNode().getEnumUnitNode().getValue() == EnumUnit.MICROSECONDS)) {
                        return EnumUnit.MICROSECONDS;
                    } else {
                        return DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode().getValue();
                    }
                }
            };
        }
        return distanceUnitNode;
    }

    public IRONode<Boolean> getShowLinearizeNode() {
        if (showLinearizeNode == null) {
            final RafaleNode rafaleNode = getContext().getCurrentRafaleNode();
            final PortesNode portesNode = rafaleNode.getPortesNode();
            final IRONode<Double> angleNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageElectroniqueNode().getAngleNode();
            // Visibility of the linearize option comes from ImpactView2DTools; dependencies on
            // each slot's synchronization and on the electronic scan angle make it recompute when
            // either changes.
            showLinearizeNode = new AComputeNode<Boolean>(Boolean.class, this) {
                {
                    final ListPropertyNode<Porte> listPortesNode = portesNode.getListPorteNode();

                    for(int index : MathUtil.count(HardwarePropertiesManager.getCountOfGateMax())) {
                        PorteNode porteNode = (PorteNode) listPortesNode.getNodeAt(Porte.class, index);
                        addDependency(porteNode.getSynchronizationNode());
                    }
                    addDependency(angleNode);
                    APortesPr.this.addActivityUpdate(this);
                };

                @Override
                protected Boolean computePropertyValue() {
                    return ImpactView2DTools.getShowLinearize(rafaleNode);
                }
            };
        }

        return showLinearizeNode;
    }

    @Override
    public void install() {
        super.install();

        /* Initialisation des actions */
        addAction("Settings_Gates_Cancel", getComponent().getBtnAnnuler());
        addAction("Settings_Gates_Validate", getComponent().getBtnValider());
        addAction("Settings_Gates_AddNewGate", getComponent().getBtnAddGate());
        addAction("Settings_Gates_EditCurrentGate", getComponent().getBtnModifier());
        addAction("Settings_Gates_DeleteGate", getComponent().getBtnDelete());
        addAction("Settings_Gates_DeleteGatePopup_Validate", getComponent().getDeleteGatePopup().getBtnValider());
        addAction("Settings_Gates_DeleteGatePopup_Cancel", getComponent().getDeleteGatePopup().getBtnAnnuler());

        /* Initialisation des synchros */
        this.addSynchro(getCurrentGateIdNode().createSynchro(getComponent().getBgBtnPorte(), "selectedItem"));
        this.addSynchro(getCurrentGateIdSetNode().createUniSynchro(getComponent().getBgBtnPorte(), "visibleKeys"));
        this.addSynchro(getContext().getCurrentRafaleIndexProperty().createUniSynchro(getComponent().getInfoRafaleSelector(), "selectedItem"));

        this.initBtnValiderSynchro();
        this.initBtnPortesSynchro();

        // depart
        getComponent().getFtfStart().setModifyOnAdjusting(false);
        this.addSynchro(getCurrentGateStartNode().createSynchro(getComponent().getFtfStart(), "value", null, true, false)); // INumberNode
        this.addSynchro(getDistanceUnitNode().createUniSynchro(getComponent().getLblUnitStart(), "value"));

        // fin
        getComponent().getFtfEnd().setModifyOnAdjusting(false);
        this.addSynchro(getCurrentGateEndNode().createSynchro(getComponent().getFtfEnd(), "value", null, true, false)); // INumberNode
        this.addSynchro(getDistanceUnitNode().createUniSynchro(getComponent().getLblUnitEnd(), "value"));

        this.getComponent().getFtfThreshold().setModifyOnAdjusting(false);
        this.addSynchro(getCurrentGateThresholdNode().createSynchro(getComponent().getFtfThreshold(), "value"));
        this.addSynchro(getGlobalContext().getCurrentRafaleAmpUnitNode().createUniSynchro(getComponent().getLblUnitThreshold(), "value"));

        this.addAction("Settings_Gates_WarningLimitReached_Validate", getComponent().getGateLimitReachedPopup().getBtnValider());
		this.addAction("Settings_Gates_WarningLimitReached_Cancel", getComponent().getGateLimitReachedPopup().getBtnAnnuler());

        // Start and end fields take their decimal format from getDistanceDFNode.
        this.addSynchro(getDistanceDFNode().createSynchro(getComponent().getFtfStart(), "decimalFormat"));
        this.addSynchro(getDistanceDFNode().createSynchro(getComponent().getFtfEnd(), "decimalFormat"));
        // The three gate fields share one enable node; delete and add buttons each use their own.
        addSynchro(getEnableModifyGateNode().createUniSynchro(getComponent().getFtfStart(), "enabled"));
        addSynchro(getEnableModifyGateNode().createUniSynchro(getComponent().getFtfEnd(), "enabled"));
        addSynchro(getEnableModifyGateNode().createUniSynchro(getComponent().getFtfThreshold(), "enabled"));
        addSynchro(getEnableDeleteGateNode().createUniSynchro(getComponent().getBtnDelete(), "enabled"));
        addSynchro(getEnableAddGateNode().createUniSynchro(getComponent().getBtnAddGate(), "enabled"));
        addSynchro(getLinearizeNode().createSynchro(getComponent().getLinearizeSelector(), "selectedItem"));
        addSynchro(getShowLinearizeNode().createUniSynchro(getComponent().getLinearizePanel(), "visible"));
    }

    /**
     * The Validate button's enabled and valid-mode states both follow the instance validator.
     */
    private void initBtnValiderSynchro() {
        this.addSynchro(getValidatorNode().createUniSynchro(getComponent().getBtnValider(), "enabled"));
        this.addSynchro(getValidatorNode().createUniSynchro(getComponent().getBtnValider(), "validMode"));
    }

    /**
     * Covers every hardware slot plus the synchro gate 31. The start node is built and cached
     * first, then each gate button's valid mode is bound to that gate's combined validity.
     */
    private void initBtnPortesSynchro() {
        Iterable<Integer> basicGateIds = MathUtil.count(HardwarePropertiesManager.getCountOfGateMax());
        Set<Integer> synchroGateIds = Collections.singleton(31);
        Iterable<Integer> gateIds = CollectionUtil.join(basicGateIds, synchroGateIds);

        for (int gateId : gateIds) {

            // Debut et dimension
            getGateStartNode(gateId);

            // Validité
            this.addSynchro(getGateValidityNode(gateId).createUniSynchro(this.getComponent().getBgBtnPorte().getGroup().getButtonForKey(gateId), "validMode"));
        }
    }

    /**
     * Sets the salvo selector's label at position 0 to the name of the current salvo, matched with
     * equals against the calibration's salvo list.
     */
    private void updateRafaleList() {
        List<Transducer> transducers = getContext().getImpactNode().getValue().getPrepVerif().getTransducers().getTransducer();
        List<Rafale> rafales = getContext().getImpactNode().getValue().getCalibration().getRafales().getRafale();
        for (Rafale rafale : rafales) {
            if (rafale.equals(getContext().getCurrentRafaleNode().getValue())) {
                Transducer t = rafale.getTransducerReception();
                getComponent().getInfoRafaleSelector().setLabel(ImpactModelUtilities.getSalvoName(rafale, t, rafales, transducers), 0);
            }
        }
    }

    public ListPropertyNode<Porte> getGateListNode() {
        return getGateNode().getListPorteNode();
    }

    /**
     * Returns the list node itself as a List, so writes through it reach the gate list node.
     */
    public List<Porte> getGateList() {
        return getGateListNode();
    }

    @Override
    protected Collection<IRONode<?>> getGainSettingsTriggerDependencies() {
        // Gain settings are re-triggered by the gain node and by its elementary analog and summed
        // digital gain nodes.
        return Arrays.asList(
                getGainNode(),
                getGainNode().getGainAnaElementaireNode(),
                getGainNode().getGainNumSommeNode()
        );
    }

    @Override
    protected Collection<IRONode<?>> getGatesSettingsTriggerDependencies() {
        // Gate settings are re-triggered by changes to the synchro gate and to every hardware
        // slot, including empty ones.
        List<IRONode<?>> dependencies = new ArrayList<>();

        PorteNode synchroGateNode = getSynchroGateNode();
        dependencies.addAll(getDefaultGatesDependencies(synchroGateNode));

        ListPropertyNode<Porte> gateListNode = getGateListNode();
        for (int i = 0; i < HardwarePropertiesManager.getCountOfGateMax(); i++) {
            PorteNode gateNode = (PorteNode) gateListNode.getNodeAt(Porte.class, i);
            dependencies.addAll(getDefaultGatesDependencies(gateNode));
        }

        return dependencies;
    }

    @Override
    protected Collection<IRONode<?>> getSettingsTriggerDependencies() {
        // Ce noeud est changé à chaque fois que l'état du settingsValidatorNode change.
        final INode<Boolean> settingsValidatorChangedNode = NodeFactory.getInstance().createExternalNode(Boolean.class, false, true);
        getSettingsValidatorNode().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue){
                settingsValidatorChangedNode.setValue(!settingsValidatorChangedNode.getValue());
            }
        });

        return Arrays.asList(
                getBalayageNode().getNativeTrajetNode(),
                DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getNbSkipsNode(),
                getBalayageNode().getTypeOndeNode(),
                DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumReflexionDisplayNode(),
                getGateNode().getProfondeurNode(),
                getGateNode().getDepartNode(),
                getEnumSignalFormNode(),
                getContext().getCurrentRafaleNode().getRafaleParamAcqNode().getPRFNode(),
                getContext().getCurrentRafaleNode().getRafaleParamAcqNode().getPrfCalculationModeNode(),
                settingsValidatorChangedNode
        );
    }

    @Override
    protected void validateModel() {
    }

    @Override
    protected void preInitModel() {
        int id = getCurrentGateIdNode().getValue();
        if (id >= getGateNode().getListPorteNode().size()) {
            getCurrentGateIdNode().setValue(0);
        }
    }

    protected UiNavigationParametersPr<?> getNavigationPresenter() {
        // The navigation presenter is reached by casting the component's navigation panel and
        // asking it for its presenter.
        UiNavigationParameters panel = (UiNavigationParameters) getComponent().getPanelNavigation();
        return (UiNavigationParametersPr<?>) panel.getPresenter();
    }

    public IRONode<Set<Integer>> getCurrentGateIdSetNode() {
        if (currentGateIdSetNode == null) {
            // Ids shown as gate buttons: 31 when a synchro gate exists, plus 0..n-1 for the list.
            // Example: a synchro gate and two gates give {0, 1, 31}.
            currentGateIdSetNode = new AComputeNode<Set<Integer>>(null) {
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
                        gateIdSet.add(31);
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

    public INode<Integer> getCurrentGateIdNode() {
        if (currentGateIdNode == null) {
            // Starts at 0, the first list gate.
            currentGateIdNode = NodeFactory.getInstance().createExternalNode(0);
        }
        return currentGateIdNode;
    }

    protected IListRONode<RayPath3D> getRaypathListNode() {
        if (raypathListNode == null) {
            // Dépendances des rayons
            BalayageNode<Balayage> balayageNode = getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
            final INativeTrajetNode nativeTrajetNode = balayageNode.getNativeTrajetNode();
            TransducerNode transducerNode = getCurrentRafaleNode().getTransducerEmissionNode();
            final GeometrieSabotNode<GeometrieSabot> geometrieSabotNode = transducerNode.getSabotNode().getGeometrieSabotNode();
            final EnumRepereSabotNode repereSabotNode = transducerNode.getRepereTransducerNode().getEnumRepereSabotNode();
            final DecoupageNode<Decoupage> decNode = transducerNode.getSondeNode().getDecoupageNode();
            final IRONode<Double> specimenLWSpeed = getPieceNode().getMateriauNode().getVitesseOndeLNode();
            final IRONode<Double> specimenSWSpeed = getPieceNode().getMateriauNode().getVitesseOndeTNode();
            final IRONode<EnumReflexionDisplay> reflexionNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumReflexionDisplayNode();
            final IRONode<Integer> skipCountNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getNbSkipsNode();

            raypathListNode = new RaypathListNode(nativeTrajetNode, balayageNode.getBalayageImportCivaLawsNode(), geometrieSabotNode,
                    repereSabotNode, decNode,
                    specimenLWSpeed, specimenSWSpeed, reflexionNode, skipCountNode, this) {
                {
                    APortesPr.this.addActivityUpdate(this);
                }
            };
        }
        return raypathListNode;
    }

    /**
     * Construction de la liste des rayons directs (sans réflexion ni skip).
     * @return directRaypathListNode
     */
    protected IListRONode<RayPath3D> getDirectRaypathListNode() {
        if (directRaypathListNode == null) {
            BalayageNode<Balayage> balayageNode = getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
            final INativeTrajetNode nativeTrajetNode = balayageNode.getNativeTrajetNode();
            TransducerNode transducerNode = getCurrentRafaleNode().getTransducerEmissionNode();
            final GeometrieSabotNode<GeometrieSabot> geometrieSabotNode = transducerNode.getSabotNode().getGeometrieSabotNode();
            final EnumRepereSabotNode repereSabotNode = transducerNode.getRepereTransducerNode().getEnumRepereSabotNode();
            final DecoupageNode<Decoupage> decNode = transducerNode.getSondeNode().getDecoupageNode();
            final IRONode<Double> specimenLWSpeed = getPieceNode().getMateriauNode().getVitesseOndeLNode();
            final IRONode<Double> specimenSWSpeed = getPieceNode().getMateriauNode().getVitesseOndeTNode();
            // Direct raypaths use the same inputs but fixed constants instead: no reflection and
            // zero skips.
            final IRONode<EnumReflexionDisplay> reflexionNode = NodeFactory.getInstance().createExternalNode(EnumReflexionDisplay.NONE);
            final IRONode<Integer> skipCountNode = NodeFactory.getInstance().createExternalNode(0);

            directRaypathListNode = new RaypathListNode(nativeTrajetNode, balayageNode.getBalayageImportCivaLawsNode(), geometrieSabotNode,
                    repereSabotNode, decNode,
                    specimenLWSpeed, specimenSWSpeed, reflexionNode, skipCountNode, this) {
                {
                    APortesPr.this.addActivityUpdate(this);
                }
            };
        }
        return directRaypathListNode;
    }

    /**
     * Retourne la liste des rayons directs synchronisés. @return synchronizedDirectRaypathListNode
     */
    protected IListRONode<RayPath3D> getSynchronizedDirectRaypathListNode() {
        if (synchronizedDirectRaypathListNode == null) {
            // Derived from the direct raypaths and the raypath input node.
            synchronizedDirectRaypathListNode = new SynchronizedRaypathListNode(getDirectRaypathListNode(), getRaypathInputNode(), this) {
                {
                    APortesPr.this.addActivityUpdate(this);
                }
            };
        }
        return synchronizedDirectRaypathListNode;
    }

    protected IRONode<Integer> getRaypathInputNode() {
        if (raypathInputNode == null) {
            // Built once from the current salvo node at first request.
            raypathInputNode = new RaypathInputNode(getCurrentRafaleNode());
        }
        return raypathInputNode;
    }

    /**
     * Profondeur minimale du début de numérisation sur l'ensemble des rayons directs. @return minDigitDepthStartNode
     */
    protected IRONode<Double> getMinDigitDepthStartNode() {
        if (minDigitDepthStartNode == null) {
            final IRONode<Double> digitTimeStartNode = getNavigationPresenter().getTimeStartNode();

            final IListRONode<RayPath3D> raypathListNode = getDirectRaypathListNode();

            // One depth per direct raypath, computed at the digitization start time; a missing
            // raypath or start time yields positive infinity so the minimum ignores it.
            final IListRONode<Double> digitDepthStartListNode = new AListRONode<Double>(raypathListNode.getSizeNode()) {
                {
                    addDependency(raypathListNode);
                    addDependency(digitTimeStartNode);
                }

                @Override
                protected Double computeValueAt(int index) {
                    RayPath3D raypath = raypathListNode.getValueAt(index);
                    Double digitTimeStart = digitTimeStartNode.getValue();

                    if ((raypath != null) && (digitTimeStart != null))
                        return UVGateAlgo.computeCartesianDepth(raypath, digitTimeStart);
                    else
                        return Double.POSITIVE_INFINITY;
                }
            };
            // Minimum over all rays, used as the lower bound of unsynchronised depth gate starts.
            minDigitDepthStartNode = new MinNumberNode<Double>(Double.class, digitDepthStartListNode) {
                {
                    addToInternal(digitDepthStartListNode);
                }
            };
        }
        return minDigitDepthStartNode;
    }

    /**
     * Profondeur maximale de la fin de numérisation sur l'ensemble des rayons directs. @return maxDigitDepthEndNode
     */
    protected IRONode<Double> getMaxDigitDepthEndNode() {
        if (maxDigitDepthEndNode == null) {
            final IRONode<Double> digitTimeEndNode = getNavigationPresenter().getTimeEndNode();

            final IListRONode<RayPath3D> raypathListNode = getDirectRaypathListNode();

            // One depth per direct raypath at the digitization end time; missing inputs yield
            // negative infinity so the maximum ignores them.
            final IListRONode<Double> digitDepthEndListNode = new AListRONode<Double>(raypathListNode.getSizeNode()) {
                {
                    addDependency(raypathListNode);
                    addDependency(digitTimeEndNode);
                }

                @Override
                protected Double computeValueAt(int index) {
                    RayPath3D raypath = raypathListNode.getValueAt(index);
                    Double digitTimeEnd = digitTimeEndNode.getValue();

                    if ((raypath != null) && (digitTimeEnd != null))
                        return UVGateAlgo.computeCartesianDepth(raypath, digitTimeEnd);
                    else
                        return Double.NEGATIVE_INFINITY;
                }
            };
            // Maximum over all rays, used as the upper bound of unsynchronised depth gate ends.
            maxDigitDepthEndNode = new MaxNumberNode<Double>(Double.class, digitDepthEndListNode) {
                {
                    addToInternal(digitDepthEndListNode);
                }
            };
        }
        return maxDigitDepthEndNode;
    }

    /**
     * Profondeur maximale de la fin de numérisation sur l'ensemble des rayons directs, utilisée en mode synchronisé. @return maxDigitDepthRangeNode
     */
    protected IRONode<Double> getMaxDigitDepthRangeNode() {
        // Computed the same way as getMaxDigitDepthEndNode, but held in its own node that bounds
        // synchronised depth gate ends.
        if (maxDigitDepthRangeNode == null) {
            final IRONode<Double> digitTimeEndNode = getNavigationPresenter().getTimeEndNode();

            final IListRONode<RayPath3D> raypathListNode = getDirectRaypathListNode();

            final IListRONode<Double> digitDepthRangeListNode = new AListRONode<Double>(raypathListNode.getSizeNode()) {
                {
                    addDependency(raypathListNode);
                    addDependency(digitTimeEndNode);
                }

                @Override
                protected Double computeValueAt(int index) {
                    RayPath3D raypath = raypathListNode.getValueAt(index);
                    Double digitTimeEnd = digitTimeEndNode.getValue();

                    if ((raypath != null) && (digitTimeEnd != null))
                        return UVGateAlgo.computeCartesianDepth(raypath, digitTimeEnd);
                    else
                        return Double.NEGATIVE_INFINITY;
                }
            };
            maxDigitDepthRangeNode = new MaxNumberNode<Double>(Double.class, digitDepthRangeListNode) {
                {
                    addToInternal(digitDepthRangeListNode);
                }
            };
        }
        return maxDigitDepthRangeNode;
    }


    protected INumberNode<Double> getCurrentGateStartNode() {
        if (currentGateStartNode == null) {
            // Follows the selected id across all hardware slots and the synchro gate; each slot's
            // start node is built here if not yet cached.
            currentGateStartNode = new SwitchedNumberNode<Integer, Double>(Double.class, getCurrentGateIdNode(), this) {
                {
                    Iterable<Integer> basicGateIds = MathUtil.count(HardwarePropertiesManager.getCountOfGateMax());
                    Set<Integer> synchroGateIds = Collections.singleton(31);
                    Iterable<Integer> gateIds = CollectionUtil.join(basicGateIds, synchroGateIds);
                    for (Integer id : gateIds) {
                        addRefNode(id, getGateStartNode(id));
                    }
                    APortesPr.this.addActivityUpdate(this);
                    update(APortesPr.this);
                }
            };
        }
        return currentGateStartNode;
    }

    /**
     * Builds, once per gate id, a start node chosen first by range type (soundpath or depth) and
     * then by synchronization type; each leaf is created by GateNodeTools with its display units,
     * raypath and bounds.
     */
    protected INumberNode<Double> getGateStartNode(int gateId) {
        INumberNode<Double> gateStartNode = gateStartNodeMap.get(gateId);
        if (gateStartNode == null) {
            final PorteNode porteNode = getPorteNode(gateId);

            // Création des dépendances
            final IRONode<RayPath3D> raypathNode = new ListElementRONode<>(RayPath3D.class, getDirectRaypathListNode(),  getShotIndexNode());
            final IRONode<Integer> raypathInputNode = getRaypathInputNode();
            final IRONode<RayPath3D> synchronizedRaypathNode = new SynchronizedRaypathNode(raypathNode, raypathInputNode);

            final IRONode<EnumAscanUnit> depthUnitNodeBase = getContext().getPreferencesNode().getEnumAScanUnitNode();
            // Unité d'affichage de la porte selon le mode de la rafale
            final IRONode<EnumAscanUnit> depthUnitNode = new AComputeNode<EnumAscanUnit>(EnumAscanUnit.class, depthUnitNodeBase, getPieceNode().getGeometrieNode(), getCurrentRafaleNode(), getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode()) {
                @Override
                protected EnumAscanUnit computePropertyValue() {
                    if (ImpactTools.isTOFDMode(getCurrentRafaleNode().getValue()))
                        return EnumAscanUnit.TOF;

                    // Cas de l'import des lois CIVA
                    if (ImpactTools.isBalayageImportCivaLaws(getCurrentRafaleNode().getValue())) {
                        return EnumAscanUnit.TOF;
                    }

                    // Si on est en "DEPTH" ET tube longi
                    // Alors on ne peut pas afficher la porte en profondeur donc en "Soundpath"
                    if (ImpactTools.isCylinderLongi(getPieceNode().getValue()) && (depthUnitNodeBase.getValue() == EnumAscanUnit.TRUEDEPTH)) {
                        return EnumAscanUnit.SOUNDPATH;
                    } else {
                        return depthUnitNodeBase.getValue();
                    }
                }
            };

            final IRONode<EnumUnit> distanceUnitNode = getContext().getPreferencesNode().getDistanceUnitNode();

            // Construction de la gateStart en mode soundpath
            final SoundpathRangeNode soundpathRangeNode = porteNode.getRangeNode().getSoundpathRangeNode();
            // The start may go no higher than the gate's end minus the getZeroZeroOneConstNode
            // constant, which keeps start strictly below end.
            final IRONode<Double> maxTimeNode = new SubtractionNode(soundpathRangeNode.getEndNode(), NodeFactory.getInstance().getZeroZeroOneConstNode());
            // The lower bound is the smaller of digitization start and that upper bound, so the
            // bounds never cross. Example: start 10 with a gate end below 10 puts both bounds just
            // under the gate end.
            final IRONode<Double> minTimeNode = new MinNumberNode<>(Double.class, getCurrentRafaleNode().getPortesNode().getDepartNode(), maxTimeNode);
            INumberNode<Double> unsynchronizedSoundpathStartNode = GateNodeTools.createGateSoundpathNode(getPieceNode(), getCurrentRafaleNode(),
                    soundpathRangeNode.getStartNode(), depthUnitNode, distanceUnitNode, raypathNode, raypathInputNode, minTimeNode, maxTimeNode, this);
            // A synchronised start is an offset from the synchro gate, so its lower bound is the
            // smaller of 0 and the gate's end instead of the digitization start.
            INumberNode<Double> synchronizedSoundpathStartNode = GateNodeTools.createGateSoundpathNode(getPieceNode(), getCurrentRafaleNode(),
                    soundpathRangeNode.getStartNode(), depthUnitNode, distanceUnitNode, synchronizedRaypathNode, raypathInputNode,
                    new MinNumberNode<Double>(Double.class, NodeFactory.getInstance().getZeroConstNode(), soundpathRangeNode.getEndNode()), maxTimeNode, this);
            // Non-synchronised and synchronizing gates share the unsynchronised node; only
            // synchronised gates use the offset version.
            INumberNode<Double> sounpathStartNode = new SwitchedNumberNode<EnumTypeSynchronisation, Double>(Double.class, porteNode.getSynchronizationNode(), this) {
                {
                    addRefNode(EnumTypeSynchronisation.NON, unsynchronizedSoundpathStartNode);
                    addRefNode(EnumTypeSynchronisation.SYNCHRONISANTE, unsynchronizedSoundpathStartNode);
                    addRefNode(EnumTypeSynchronisation.SYNCHRONISEE, synchronizedSoundpathStartNode);
                    APortesPr.this.addActivityUpdate(this);
                    update(APortesPr.this);
                }
            };

            // Construction de la gateStart en mode Depth
            final IRONode<EnumAscanUnit> constTrueDepthNode = NodeFactory.getInstance().createExternalNode(EnumAscanUnit.TRUEDEPTH);
            final DepthRangeNode depthRangeNode = porteNode.getRangeNode().getDepthRangeNode();
            // Depth starts are shown in true depth, bounded below by the shallowest digitization
            // start depth and above by the gate's depth end; the synchronised variant uses 0 as
            // its lower bound.
            INumberNode<Double> unsychronizedDepthStartNode = GateNodeTools.createGateDepthNode(depthRangeNode.getStartNode(), constTrueDepthNode,
                    distanceUnitNode,raypathNode, raypathInputNode, getMinDigitDepthStartNode(), depthRangeNode.getEndNode(), this);
            INumberNode<Double> synchronizedDepthStartNode = GateNodeTools.createGateDepthNode(depthRangeNode.getStartNode(), constTrueDepthNode,
                    distanceUnitNode,synchronizedRaypathNode, raypathInputNode, NodeFactory.getInstance().getZeroConstNode(), depthRangeNode.getEndNode(), this);

            INumberNode<Double> depthStartNode = new SwitchedNumberNode<EnumTypeSynchronisation, Double>(Double.class, porteNode.getSynchronizationNode(), this) {
                {
                    addRefNode(EnumTypeSynchronisation.NON, unsychronizedDepthStartNode);
                    addRefNode(EnumTypeSynchronisation.SYNCHRONISANTE, unsychronizedDepthStartNode);
                    addRefNode(EnumTypeSynchronisation.SYNCHRONISEE, synchronizedDepthStartNode);
                    APortesPr.this.addActivityUpdate(this);
                    update(APortesPr.this);
                }
            };

            // Construction de la gateStart
            gateStartNode = new SwitchedNumberNode<RangeType, Double>(Double.class, porteNode.getRangeNode().getTypeNode(), this) {
                {
                    addRefNode(RangeType.Soundpath, sounpathStartNode);
                    addRefNode(RangeType.Depth, depthStartNode);
                    APortesPr.this.addActivityUpdate(this);
                    update(APortesPr.this);
                }
            };
            gateStartNodeMap.put(gateId, gateStartNode);
        }
        return gateStartNode;
    }

    protected INode<RangeType> getCurrentRangeTypeNode() {
        if (currentRangeTypeNode == null) {
            // Follows the selected id to that gate's range type node; getDistanceUnitNode depends
            // on it.
            currentRangeTypeNode = new SwitchedNode<Integer, RangeType>(RangeType.class, getCurrentGateIdNode(), this) {
                {
                    Iterable<Integer> basicGateIds = MathUtil.count(HardwarePropertiesManager.getCountOfGateMax());
                    Set<Integer> synchroGateIds = Collections.singleton(31);
                    Iterable<Integer> gateIds = CollectionUtil.join(basicGateIds, synchroGateIds);
                    for (Integer id : gateIds) {
                        addRefNode(id, getPorteNode(id).getRangeNode().getTypeNode());
                    }
                    APortesPr.this.addActivityUpdate(this);
                    update(APortesPr.this);
                }
            };
        }
        return currentRangeTypeNode;
    }

    protected INumberNode<Double> getCurrentGateEndNode() {
        if (currentGateEndNode == null) {
            // Follows the selected id like the start node, building each slot's end node on
            // demand.
            currentGateEndNode = new SwitchedNumberNode<Integer, Double>(Double.class, getCurrentGateIdNode(), this) {
                {
                    Iterable<Integer> basicGateIds = MathUtil.count(HardwarePropertiesManager.getCountOfGateMax());
                    Set<Integer> synchroGateIds = Collections.singleton(31);
                    Iterable<Integer> gateIds = CollectionUtil.join(basicGateIds, synchroGateIds);
                    for (Integer id : gateIds) {
                        addRefNode(id, getGateEndNode(id));
                    }
                    APortesPr.this.addActivityUpdate(this);
                    update(APortesPr.this);
                }
            };
        }
        return currentGateEndNode;
    }

    /**
     * Mirror of getGateStartNode for the end bound, with the same units, raypaths and switching on
     * synchronization and range type, but its own bounds.
     */
    protected INumberNode<Double> getGateEndNode(int gateId) {
        INumberNode<Double> gateEndNode = gateEndNodeMap.get(gateId);
        if (gateEndNode == null) {
            final PorteNode porteNode = getPorteNode(gateId);

            // Création des dépendances
            final IRONode<RayPath3D> raypathNode = new ListElementRONode<>(RayPath3D.class, getDirectRaypathListNode(),  getShotIndexNode());
            final IRONode<Integer> raypathInputNode = getRaypathInputNode();
            final IRONode<RayPath3D> synchronizedRaypathNode = new SynchronizedRaypathNode(raypathNode, raypathInputNode);

            final IRONode<EnumAscanUnit> depthUnitNodeBase = getContext().getPreferencesNode().getEnumAScanUnitNode();
            // Unité d'affichage de la porte selon le mode de la rafale
            final IRONode<EnumAscanUnit> depthUnitNode = new AComputeNode<EnumAscanUnit>(EnumAscanUnit.class, depthUnitNodeBase, getPieceNode().getGeometrieNode(), getCurrentRafaleNode(), getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode()) {
                @Override
                protected EnumAscanUnit computePropertyValue() {
                    if (ImpactTools.isTOFDMode(getCurrentRafaleNode().getValue()))
                        return EnumAscanUnit.TOF;

                    // Cas de l'import des lois CIVA
                    if (ImpactTools.isBalayageImportCivaLaws(getCurrentRafaleNode().getValue()))
                        return EnumAscanUnit.TOF;

                    // Si on est en "DEPTH" ET tube longi
                    // Alors on ne peut pas afficher la porte en profondeur donc en "Soundpath"
                    if (ImpactTools.isCylinderLongi(getPieceNode().getValue()) && (depthUnitNodeBase.getValue() == EnumAscanUnit.TRUEDEPTH))
                        return EnumAscanUnit.SOUNDPATH;
                    else
                        return depthUnitNodeBase.getValue();
                }
            };
            final IRONode<EnumUnit> distanceUnitNode = getContext().getPreferencesNode().getDistanceUnitNode();

            // Construction de la gateEnd en mode soundpath
            final IRONode<Double> digitStartNode = getCurrentRafaleNode().getPortesNode().getDepartNode();
            final IRONode<Double> digitLengthNode = getCurrentRafaleNode().getPortesNode().getProfondeurNode();
            final IRONode<Double> synchroEndNode = getSynchroGateNode().getRangeNode().getSoundpathRangeNode().getEndNode();
            final SoundpathRangeNode soundpathRangeNode = porteNode.getRangeNode().getSoundpathRangeNode();
            // The unsynchronised end may reach the end of the digitization window, start plus
            // length; e.g. 10 + 100 = 110.
            final IRONode<Double> unsynchronizedMaxTimeNode = new AComputeNode<Double>(Double.class, digitStartNode, digitLengthNode) {
                @Override
                protected Double computePropertyValue() {
                    return digitStartNode.getValue() + digitLengthNode.getValue();
                }
            };
            // The end must stay above the gate start by the getZeroZeroOneConstNode constant.
            final IRONode<Double> minTimeNode = new SummationNode(soundpathRangeNode.getStartNode(), NodeFactory.getInstance().getZeroZeroOneConstNode());
            // The upper bound is the larger of window end and that lower bound, so the bounds
            // never cross; e.g. a gate start of 120 with window end 110 makes both bounds equal to
            // the start plus the constant.
            final IRONode<Double> maxTimeNode = new MaxNumberNode<>(Double.class, unsynchronizedMaxTimeNode, minTimeNode);

            INumberNode<Double> unsynchronizedSoundpathEndNode = GateNodeTools.createGateSoundpathNode(getPieceNode(), getCurrentRafaleNode(),
                    soundpathRangeNode.getEndNode(), depthUnitNode, distanceUnitNode, raypathNode, raypathInputNode, minTimeNode, maxTimeNode, this);
            // For a synchronised end, the window end is reduced by the synchro gate's end, e.g. 10
            // + 100 - 40 = 70; it is null when the synchro gate has no end, and the wrapping
            // maximum below then falls back to the lower bound.
            final IRONode<Double> synchronizedMaxTimeNode = new AComputeNode<Double>(Double.class, digitStartNode, digitLengthNode, synchroEndNode) {
                @Override
                protected Double computePropertyValue() {
                    if (synchroEndNode.getValue() != null) {
                        return digitStartNode.getValue() + digitLengthNode.getValue() - synchroEndNode.getValue();
                    } else {
                        return null;
                    }
                }
            };
            INumberNode<Double> synchronizedSoundpathEndNode = GateNodeTools.createGateSoundpathNode(getPieceNode(), getCurrentRafaleNode(),
                    soundpathRangeNode.getEndNode(), depthUnitNode, distanceUnitNode, synchronizedRaypathNode, raypathInputNode,
                    minTimeNode, new MaxNumberNode<>(Double.class, synchronizedMaxTimeNode, minTimeNode), this);
            INumberNode<Double> sounpathEndNode = new SwitchedNumberNode<EnumTypeSynchronisation, Double>(Double.class, porteNode.getSynchronizationNode(), this) {
                {
                    addRefNode(EnumTypeSynchronisation.NON, unsynchronizedSoundpathEndNode);
                    addRefNode(EnumTypeSynchronisation.SYNCHRONISANTE, unsynchronizedSoundpathEndNode);
                    addRefNode(EnumTypeSynchronisation.SYNCHRONISEE, synchronizedSoundpathEndNode);
                    APortesPr.this.addActivityUpdate(this);
                    update(APortesPr.this);
                }
            };



            // Construction de la gateEnd en mode Depth
            final IRONode<EnumAscanUnit> constTrueDepthNode = NodeFactory.getInstance().createExternalNode(EnumAscanUnit.TRUEDEPTH);
            final DepthRangeNode depthRangeNode = porteNode.getRangeNode().getDepthRangeNode();
            // Depth ends are bounded below by the gate's depth start and above by the deepest
            // digitization end depth, using the synchronised variant for synchronised gates.
            INumberNode<Double> unsychronizedDepthEndNode = GateNodeTools.createGateDepthNode(depthRangeNode.getEndNode(), constTrueDepthNode,
                    distanceUnitNode,raypathNode, raypathInputNode, depthRangeNode.getStartNode(), getMaxDigitDepthEndNode(), this);

            INumberNode<Double> synchronizedDepthEndNode = GateNodeTools.createGateDepthNode(depthRangeNode.getEndNode(), constTrueDepthNode,
                    distanceUnitNode,synchronizedRaypathNode, raypathInputNode, depthRangeNode.getStartNode(), getMaxDigitDepthRangeNode(), this);

            INumberNode<Double> depthEndNode = new SwitchedNumberNode<EnumTypeSynchronisation, Double>(Double.class, porteNode.getSynchronizationNode(), this) {
                {
                    addRefNode(EnumTypeSynchronisation.NON, unsychronizedDepthEndNode);
                    addRefNode(EnumTypeSynchronisation.SYNCHRONISANTE, unsychronizedDepthEndNode);
                    addRefNode(EnumTypeSynchronisation.SYNCHRONISEE, synchronizedDepthEndNode);
                    APortesPr.this.addActivityUpdate(this);
                    update(APortesPr.this);
                }
            };

            // Construction de la gateEnd
            gateEndNode = new SwitchedNumberNode<RangeType, Double>(Double.class, porteNode.getRangeNode().getTypeNode(), this) {
                {
                    addRefNode(RangeType.Soundpath, sounpathEndNode);
                    addRefNode(RangeType.Depth, depthEndNode);
                    APortesPr.this.addActivityUpdate(this);
                    update(APortesPr.this);
                }
            };
            gateEndNodeMap.put(gateId, gateEndNode);
        }
        return gateEndNode;
    }

    protected INumberNode<Double> getCurrentGateThresholdNode() {
        if (currentGateThresholdNode == null) {
            currentGateThresholdNode = new SwitchedNumberNode<Integer, Double>(Double.class, getCurrentGateIdNode(), this) {
                {
                    Iterable<Integer> basicGateIds = MathUtil.count(HardwarePropertiesManager.getCountOfGateMax());
                    Set<Integer> synchroGateIds = Collections.singleton(31);
                    Iterable<Integer> gateIds = CollectionUtil.join(basicGateIds, synchroGateIds);
                    for (Integer id : gateIds) {
                        addRefNode(id, getGateThresholdNode(id));
                    }
                    APortesPr.this.addActivityUpdate(this);
                    update(APortesPr.this);
                }
            };
        }
        return currentGateThresholdNode;
    }

    protected INumberNode<Double> getGateThresholdNode(int gateId) {
        INumberNode<Double> gateThresholdNode = gateThresholdNodeMap.get(gateId);
        // Built once per id from that gate's threshold level.
        if (gateThresholdNode == null) {
            PorteNode porteNode = getPorteNode(gateId);
            gateThresholdNode = createGateThresholdNode(porteNode);
            gateThresholdNodeMap.put(gateId, gateThresholdNode);
        }
        return gateThresholdNode;
    }

    /**
     * The gate's threshold level is validated by an auto validator built from the one and zero
     * constant nodes named as max, min and resolution, then exposed through a converter into the
     * current salvo's amplitude unit with a reference of one.
     */
    private INumberNode<Double> createGateThresholdNode(final PorteNode porteNode) {
        IRONode<Double> maxNode = NodeFactory.getInstance().getOneConstNode();
        IRONode<Double> minNode = NodeFactory.getInstance().getZeroConstNode();
        IRONode<Double> resNode = NodeFactory.getInstance().getZeroConstNode();
        AutoDoubleValidatorNode validatorNode = new AutoDoubleValidatorNode(maxNode, minNode, resNode, this) {
            {
                APortesPr.this.addActivityUpdate(this);
                update(APortesPr.this);
            }
        };
        INumberNode<Double> validatedlevelNode = new NumberValidatedNode<Double>(porteNode.getThresholdNode().getLevelNode(), validatorNode) {
            {
                APortesPr.this.addActivityUpdate(this);
                update(APortesPr.this);
            }
        };
        INode<EnumUnit> unitNode = getGlobalContext().getCurrentRafaleAmpUnitNode();
        IRONode<Double> refNode = NodeFactory.getInstance().getOneConstNode();
        IImpactUnitNode ampUnitNode = new AmplitudeImpactUnitNode(unitNode, refNode);
        UnitConverterNode ampConverterNode = new UnitConverterNode(ampUnitNode);
        return new ConvertedDoubleNode(validatedlevelNode, ampConverterNode, this) {
            {
                APortesPr.this.addActivityUpdate(this);
                update(APortesPr.this);
            }
        };
    }

    protected IValidityNode getGateValidityNode(int gateId) {
        // Combines the start, end and threshold validators of one gate; computeIfAbsent builds it
        // once per id, which also builds those three nodes if needed.
        return gateValidityNodeMap.computeIfAbsent(gateId, key -> {
            IMultiValidatorNode gateNodeValidator = NodeFactory.getInstance().createMultiValidatorNode();

            gateNodeValidator.addValidatorNode(getGateStartNode(gateId).getValidatorNode());
            gateNodeValidator.addValidatorNode(getGateEndNode(gateId).getValidatorNode());
            gateNodeValidator.addValidatorNode(getGateThresholdNode(gateId).getValidatorNode());
            return gateNodeValidator;
        });
    }

    public AComputeNode<DecimalFormat> getDistanceDFNode() {
        if (distanceDFNode == null) {
            final IRONode<EnumUnit> distanceUnitNode = getContext().getPreferencesNode().getDistanceUnitNode();

            // Microseconds use the ".#" pattern, at most one decimal, e.g. 12.34 shows as 12.3;
            // other units take the preferences' format node built with arguments 2 and 3.
            distanceDFNode = new AComputeNode<DecimalFormat>(DecimalFormat.class) {
                final DecimalFormat usDF = new DecimalFormat(".#");

                @Override
                protected DecimalFormat computePropertyValue() {
                    if (distanceUnitNode.getValue() == EnumUnit.MICROSECONDS)
                        return usDF;
                    else
                        return getContext().getPreferencesNode().getDecimalFormatNode(2, 3).getValue();
                }
            };
            // Recomputed when the preferred distance unit or anything in the preferences node
            // changes.
            distanceDFNode.addDependency(distanceUnitNode);
            distanceDFNode.addDependency(getContext().getPreferencesNode());
        }
        return distanceDFNode;
    }

    /**
     * Invalid only when the part is an external cylinder oriented along the axis and any gate of
     * the salvo uses a depth range; every other geometry or orientation passes.
     */
    protected static IValidityNode buildRangeValidityNode(final RafaleNode rafaleNode, GeometrieNode geometrieNode, EnumOrientationNode orientationNode) {
        return new AValidatorNode<Geometrie>(geometrieNode) {
            {
                addDependency(orientationNode);
                // Depends on each slot's range node so that switching a gate to or from depth
                // re-runs the check.
                for(int gateIndex : MathUtil.count(HardwarePropertiesManager.getCountOfGateMax())) {
                    PorteNode porteNode = (PorteNode) rafaleNode.getPortesNode().getListPorteNode().getNodeAt(Porte.class, gateIndex);
                    addDependency(porteNode.getRangeNode());
                }
            }

            @Override
            public boolean verify(Geometrie geometrie) {
                boolean valid = true;
                if (geometrie instanceof CylindreExterne) {
                    if (orientationNode.getValue() == EnumOrientation.ALONG) {
                        Rafale rafale = rafaleNode.getValue();
                        if (rafale != null) {
                            Portes portes = rafale.getPortes();
                            if (portes != null) {
                                for (Porte porte : portes.getPorte()) {
                                    if (porte.getRange() instanceof DepthRange) {
                                        valid = false;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                return valid;
            }
        };
    }

    private static int computeNbGatesMax(final ConfigurationSondeNode<ConfigurationSonde> configurationSondeNode) {
        // TOFD probe configurations allow at most one gate, min(hardware max, 1); others allow the
        // hardware maximum, e.g. 4 gives 1 for TOFD and 4 otherwise.
        return configurationSondeNode.getValue() instanceof ConfigSondeTOFD ? Math.min(HardwarePropertiesManager.getCountOfGateMax(), 1) : HardwarePropertiesManager.getCountOfGateMax();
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
}
