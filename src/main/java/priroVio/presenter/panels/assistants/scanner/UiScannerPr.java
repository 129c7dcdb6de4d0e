/*
 * Presents and edits the scanner (coder) configuration step by binding the scan context's coder
 * nodes to the UiScanner panel through synchros, actions, lazily built compute nodes and
 * invalidation triggers. Static builders combine a scanner-type check (config, specimen, every
 * transducer, 3-axis license) with per-axis input, resolution, displacement, unit and start
 * validators, and `install` wires them to the OK button, the axis buttons and the combo colours.
 * Event-topic handlers open the save, load, calibration and axis-init panels, or cancel or
 * validate and return to the prep-verif summary. Validation may cancel burst laws, adjust the
 * cylinder trajectory and set step states. `createScans` builds encoder views once per entry, and
 * `leaveRoutine` discards the coder edits and re-arms that creation.
 */
package priroVio.presenter.panels.assistants.scanner;

import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.SPA;
import priroVio.gui.lang.localized._C;
import priroVio.gui.lang.localized._E;
import priroVio.gui.lang.localized._SPlus;
import priroVio.gui.panels.assistants.scanner.UiScanner;
import priroVio.gui.ribbon.WorkflowRibbon;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.ACVScanContextPresenter;
import priroVio.gui.tools.CVLangUtils;
import priroVio.gui.tools.CVUnitStringUtilities;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.comparator.ConfigCodeurTypeComparator;
import fr.pelnenia.impact.context.AChoiceContext;
import fr.pelnenia.impact.context.CoderChoiceContext;
import fr.pelnenia.impact.context.ScannerContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.ConvertedNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.AxeCodeurNode;
import fr.pelnenia.impact.core.node.model.CalibrationCodeurNode;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.CylindreExterneNode;
import fr.pelnenia.impact.core.node.model.EnumFamilleAppTypeNode;
import fr.pelnenia.impact.core.node.model.EnumRepereSabotNode;
import fr.pelnenia.impact.core.node.model.InputScannerValidatorNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TrajectoryEncodedAxisNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.prepverif.UiEquipment;
import fr.pelnenia.impact.gui.tools.AxisNameTools;
import fr.pelnenia.impact.gui.tools.EnumAxisName;
import fr.pelnenia.impact.imagerie.algo.encoder.EncoderAlgo;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.view0d.EncoderView;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.presenter.converter.AConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanInvertionConverter;
import fr.pelnenia.impact.presenter.converter.ObjectExistenceConverter;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.presenter.tools.CancelProcedures;
import fr.pelnenia.impact.presenter.tools.ISettingsDataProducer;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerOnlyHeader;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.EnumDisplacement;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumFamilleAppType;
import fr.pelnenia.impact.uimodel.EnumMode;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumRepereSabot;
import fr.pelnenia.impact.uimodel.EnumTypeTrajectory;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.RollScanCoder;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactConverterFactory;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;

import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeoutException;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

/**
 * Traite le codeur
 *
 */
public class UiScannerPr extends ACVScanContextPresenter<UiScanner, ScannerContext, IFullSettingsData> {

    /**
     * Static cache shared by every instance of this presenter; it is built from the first
     * CodeurNode handed to getValidatorNode and kept from then on.
     */
    private static IMultiValidatorNode validatorNode;

    public static IMultiValidatorNode getValidatorNode() {
        // Resolves the coder node of the global context's prep-verif node, so callers without a
        // context still reach the shared validator.
        return getValidatorNode(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode());
    }

    public static IMultiValidatorNode getValidatorNode(CodeurNode codeurNode) {
        // The argument is only used on the first call; once the cache is set, later calls return
        // it whatever coder node they pass.
        if (validatorNode == null) {
            validatorNode = buildValidatorNode(codeurNode);
        }
        return validatorNode;
    }

    public static IValidatorNode<Codeur> buildScannerTypeValidatorNode(CodeurNode codeurNode) {
        // These four nodes are read from the global context or the license manager once, when the
        // validator is built, and are captured by the anonymous validator below.
        final EnumFamilleAppTypeNode configNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getTypeNode();
        final PieceParametriqueNode specimenNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
        final ListPropertyNode<Transducer> transducerListNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode();
        final IRONode<Boolean> licfCoder3AxisNode = getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Coder_3_Axis);

        AValidatorNode<Codeur> validatorNode = new AValidatorNode<Codeur>(codeurNode) {
            @Override
            public boolean verify(Codeur value) {
                if (value == null) {
                    // on ne teste pas en cas de null : sinon, on ne pourra jamais selectioner de scanner
                    return true;
                }
                // Each check is combined with &= rather than short-circuited, so every match
                // method runs even after an earlier one has failed.
                boolean valid = true;
                valid &= ImpactTools.matchScannerWithConfig(value, configNode.getValue());// comparaison des propriét&eacute;es des codeurs
                valid &= ImpactTools.matchSpecimenWithScanner(specimenNode.getValue(), value);// comparaison des propriét&eacute;es de la piéce et du codeur
                // Only the transducers currently in the list are matched; an empty list adds no
                // constraint.
                for (Transducer transducer : transducerListNode) {
                    valid &= ImpactTools.matchScannerWithProbe(value, transducer);// comparaison des proprietes de la sonde et du codeur
                }
                // A scanner with fewer than three axes always passes this term; one with three or
                // more passes only when the 3-axis license feature is true, e.g. 2 axes and no
                // license gives true, 3 axes and no license gives false.
                valid &= (value.getAxe().size() < 3 || licfCoder3AxisNode.getValue());

                return valid;
            }
        };

        // Registering dependencies makes the validator re-verify when the application config, the
        // specimen geometry or the license changes, not only when the coder itself changes.
        validatorNode.addDependency(configNode);
        validatorNode.addDependency(specimenNode.getGeometrieNode());
        // Dependencies are added for every transducer slot up to the configured maximum, not just
        // the occupied ones, so a transducer later placed in any slot, together with its probe
        // configuration and cut nodes, is already watched.
        for (int i = 0; i < getAppProperties().getCountOfTransducerMax(); ++i) {
            TransducerNode transducerNode = (TransducerNode) transducerListNode.getNodeAt(Transducer.class, i);

            validatorNode.addDependency(transducerNode);
            validatorNode.addDependency(transducerNode.getSondeNode().getConfigurationSondeNode());
            validatorNode.addDependency(transducerNode.getSondeNode().getDecoupageNode());
        }
        validatorNode.addDependency(licfCoder3AxisNode);

        return validatorNode;
    }

    public static IMultiValidatorNode buildAxisScannerValidatorNode(CodeurNode codeurNode, int i) {
        // Groups the checks of a single axis i: input assignment, resolution, displacement type,
        // unit and start position; the group is valid only when its parts are.
        IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
        validatorNode.addValidatorNode(getInputValidatorNode(codeurNode, i));
        validatorNode.addValidatorNode(codeurNode.getAxeNode(i).getResolutionNode().getValidatorNode());
        validatorNode.addValidatorNode(codeurNode.getAxeNode(i).getAxisTypeNode().getEnumDisplacementNode().getValidatorNode());
        validatorNode.addValidatorNode(codeurNode.getAxeNode(i).getAxisTypeNode().getEnumUnitNode().getValidatorNode());
        validatorNode.addValidatorNode(codeurNode.getAxeNode(i).getStartNode().getValidatorNode());

        return validatorNode;
    }

    private static IValidatorNode<Integer> getInputValidatorNode(CodeurNode codeurNode,
            int axeCodeurIndex) {
        // The input validator gets both the axis node and the whole coder node, and below it is
        // made to depend on the input node of each of the three axes, so changing another axis's
        // input re-runs this axis's check.
        IValidatorNode<Integer> inputValidatorNode = new InputScannerValidatorNode(codeurNode.getAxeNode(axeCodeurIndex), codeurNode);
        for (int i = 0; i < 3; ++i) {
            inputValidatorNode.addDependency(codeurNode.getAxeNode(i).getInputNode());
        }
        return inputValidatorNode;
    }

    public static IMultiValidatorNode buildValidatorNode(CodeurNode codeurNode) {
        // Aggregate validator for the whole coder: the scanner-type check first, then for each
        // axis slot up to HardwarePropertiesManager.getCountOfScannerMax() the per-axis group and
        // the axis's own four validators.
        IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
        validatorNode.addValidatorNode(buildScannerTypeValidatorNode(codeurNode));
        for (int i = 0; i < HardwarePropertiesManager.getCountOfScannerMax(); ++i) {
            validatorNode.addValidatorNode(buildAxisScannerValidatorNode(codeurNode, i));
            validatorNode.addValidatorNode(codeurNode.getAxeNode(i).getResolutionNode().getValidatorNode());
            validatorNode.addValidatorNode(codeurNode.getAxeNode(i).getAxisTypeNode().getEnumDisplacementNode().getValidatorNode());
            validatorNode.addValidatorNode(codeurNode.getAxeNode(i).getAxisTypeNode().getEnumUnitNode().getValidatorNode());
            validatorNode.addValidatorNode(codeurNode.getAxeNode(i).getStartNode().getValidatorNode());
        }
        return validatorNode;
    }

    /**
     * Built lazily by getScannerTypeTrigger and fired when the mechanical coder or its axis count
     * changes.
     */
    private AMultiInvalidationTrigger scannerTypeTrigger;

    /**
     * Lazily built set of scanner types offered in the type combo; see
     * getScannerMecaTypeAvailableNode.
     */
    private IRONode<Set<CodeurMecaNode.ScannerMecaType>> coderMecaTypeAvailableNode;

    /**
     * Package-visible cache for getNbVisibleCalibrationButtonsNode.
     */
    IRONode<Integer> nbVisibleCalibrationButtonsNode;

    private AMultiInvalidationTrigger getScannerTypeTrigger() {
        if (scannerTypeTrigger == null) {
            // On invalidation it relabels the axis and calibration buttons, clamps the current
            // axis index to the new axis count, and enables or disables the second input choice,
            // in that order.
            scannerTypeTrigger = new AMultiInvalidationTrigger(this) {
                @Override
                protected void invalidated() {
                    updateScannerList();
                    updateCurrentAxis();
                    updateAvailableCoderInput();
                }
            };
            // Watching the axis list size as well as the mechanical coder means that adding or
            // removing an axis also refreshes labels and clamps the selected index.
            scannerTypeTrigger.addDependencies(getCodeurMecaNode());
            scannerTypeTrigger.addDependencies(getCodeurMecaNode().getAxeListNode().getSizeNode());
        }
        return scannerTypeTrigger;
    }

    private AMultiInvalidationTrigger scannerMecaTypeAvailableTrigger;

    private AMultiInvalidationTrigger getScannerMecaTypeAvailableTrigger() {
        if (scannerMecaTypeAvailableTrigger == null) {
            // The dependency is added in an instance initializer, so the trigger watches the
            // available-types node from construction on.
            scannerMecaTypeAvailableTrigger = new AMultiInvalidationTrigger(this) {

                {
                    addDependency(getScannerMecaTypeAvailableNode());
                }

                @Override
                protected void invalidated() {
                    // Recomputes the active flag of each combo entry whenever the set of available
                    // types changes.
                    updateAvailableScannerTypes();
                }
            };
        }
        return scannerMecaTypeAvailableTrigger;
    }

    /**
     * Marks each scanner type in the type combo active or inactive without removing it: the type's
     * fake scanner is matched against the specimen, each transducer and the application config,
     * and all three must hold. The 3-axis license is not checked here; it only filters the
     * available set.
     */
    private void updateAvailableScannerTypes() {
        CVCbbListModel<CodeurMecaNode.ScannerMecaType> model = getComponent().getCbbScannerType().getListModel();
        PieceParametrique pp = getContext().getPieceNode().getValue();
        List<Transducer> transducerList = getContext().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode();
        EnumFamilleAppType config = getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getTypeNode().getValue();
        // Reads the specimen, transducer list and config once, then applies them to every entry of
        // the model.
        for (int i = 0; i < model.getSize(); i++) {
            CodeurMecaNode.ScannerMecaType type = model.getElementAt(i);
            CodeurMeca fakeScanner = type.getFakeScanner();
            boolean active = true;
            active &= ImpactTools.matchSpecimenWithScanner(pp, fakeScanner);
            for (Transducer transducer : transducerList) {
                active &= ImpactTools.matchScannerWithProbe(fakeScanner, transducer);
            }
            active &= ImpactTools.matchScannerWithConfig(fakeScanner, config);

            model.getElementAt(i).setActive(active);
        }
    }

    private void updateAvailableCoderInput() {
        // Entry 1 of the input combo is disabled when the current mechanical coder is a
        // RollScanCoder and enabled otherwise; the model therefore needs at least two entries.
        CVCbbListModel<AxeCodeurNode.ScannerInputType> model = getComponent().getCbbInput().getListModel();

        if (getCodeurMecaNode().getValue() instanceof RollScanCoder) {
            model.getElementAt(1).setActive(false);
        } else {
            model.getElementAt(1).setActive(true);
        }

    }

    private IRONode<Set<CodeurMecaNode.ScannerMecaType>> getScannerMecaTypeAvailableNode() {
        if (coderMecaTypeAvailableNode == null) {
            // The license check here uses the validator node of the 3-axis feature node, not the
            // feature node itself.
            final IValidatorNode<Boolean> licfScanner3AxisNode = getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Coder_3_Axis).getValidatorNode();

            // Created with a null initial value and registered for activity updates, so it is
            // refreshed while the presenter is active.
            coderMecaTypeAvailableNode = new AComputeNode<Set<CodeurMecaNode.ScannerMecaType>>(null, this) {
                {
                    addDependency(licfScanner3AxisNode);
                    addDependency(ACVPresenter.getFacade().getPreferencesNode().getHideItemWithoutLicenseNode());
                    addActivityUpdate(this);
                }

                @Override
                protected Set<CodeurMecaNode.ScannerMecaType> computePropertyValue() {
                    Set<CodeurMecaNode.ScannerMecaType> availablesScannerType;

                    // Nozzle is dropped only when the hide-items-without-license preference is
                    // true and the license is false, e.g. preference true and license false gives
                    // {OneAxis, RollScan, TwoAxis}; any other combination also offers Nozzle.
                    if (ACVPresenter.getFacade().getPreferencesNode().getHideItemWithoutLicenseNode().getValue() && !licfScanner3AxisNode.getValue()) {
                        //availbe types without license
                        availablesScannerType = EnumSet.of(CodeurMecaNode.ScannerMecaType.OneAxis, CodeurMecaNode.ScannerMecaType.RollScan, CodeurMecaNode.ScannerMecaType.TwoAxis);
                    } else {
                        //general case
                        availablesScannerType = EnumSet.of(CodeurMecaNode.ScannerMecaType.OneAxis, CodeurMecaNode.ScannerMecaType.RollScan, CodeurMecaNode.ScannerMecaType.TwoAxis, CodeurMecaNode.ScannerMecaType.Nozzle);
                    }

                    return availablesScannerType;
                }
            };
        }
        return coderMecaTypeAvailableNode;
    }

    public UiScannerPr(UiScanner component) {
        super(component);
    }

    /**
     * Retourne les noeuds servant au calcul du trigger
     */
    @Override
    protected Collection<IRONode<?>> getSettingsTriggerDependencies() {
        // Mode, input and inverted flag of the current coder axis are the node changes that feed
        // the settings trigger; resolution is not among them.
        return Arrays.asList(getContext().getCurrentCoderAxisNode().getModeNode(), getContext().getCurrentCoderAxisNode().getInputNode(), getContext().getCurrentCoderAxisNode().getInvertedNode());
    }

    @EventTopicSubscriber(topic = "Equipment_Scanner_Save")
    public void onSaveScanner(String topic, Object data) {
        // Shows the save-as popup of the component on the impact frame.
        getFrameImpact().putPanel(getComponent().getSaveFileFolderPopup());
    }

    @EventTopicSubscriber(topic = "Equipment_Scanner_Load")
    public void onCodeurChoisirAutreCodeur(String topic, Object data) {
        // The coder choice popup's presenter is switched to INTERNAL mode before the popup is
        // shown, so it opens already in that mode.
        ACVPresenter.getUiPresenter(getComponent().getUiChoixCodeurPopUp(), UiChoixCodeurPr.class).getContext().setMode(AChoiceContext.ChoiceMode.INTERNAL);
        getFrameImpact().putPanel(getComponent().getUiChoixCodeurPopUp());
    }

    @EventTopicSubscriber(topic = "Equipment_Scanner_ConfigurationTab_Calibration")
    public void onModifierCalibrationCodeur(String topic, Object data) {
        // Each of the three calibration handlers first makes its axis (0, 1 or 2) the current one
        // and only then opens the calibration panel, so the panel is shown with the clicked axis
        // already selected.
        getContext().getCurrentCoderAxisNodeProperty().setValue(0);
        modifyScannerCalibration();
    }

    @EventTopicSubscriber(topic = "Equipment_Scanner_ConfigurationTab_Calibration1")
    public void onModifierCalibrationCodeur1(String topic, Object data) {
        getContext().getCurrentCoderAxisNodeProperty().setValue(1);
        modifyScannerCalibration();
    }

    @EventTopicSubscriber(topic = "Equipment_Scanner_ConfigurationTab_Calibration2")
    public void onModifierCalibrationCodeur2(String topic, Object data) {
        getContext().getCurrentCoderAxisNodeProperty().setValue(2);
        modifyScannerCalibration();
    }

    protected void modifyScannerCalibration() {
        // The calibration coder node is saved before the calibration panel is put on the frame;
        // the false argument is passed to putPanel as is.
        getCalibrationCodeurNode().save();
        getFrameImpact().putPanel(getComponent().getUiScannerCalibration(), false);
    }

    @EventTopicSubscriber(topic = "Equipment_Scanner_Configuration_3Axis_SetSinus")
    public void onCalibInitScanner(String topic, Object object) {
        // Ignored while the presenter is not active.
        if (isActive()) {
            getFrameImpact().putPanel(getComponent().getUiInitCodeurAxisPopup());
        }
    }

    private CalibrationCodeurNode getCalibrationCodeurNode() {
        // Calibration coder node of the prep-verif node of this presenter's context.
        return getContext().getImpactNode().getPrepVerifNode().getCalibrationCodeurNode();
    }

    @Override
    public void install() {
        // The base class install runs first; the synchros and actions below are then added on top
        // of it.
        super.install();

        // validations/annulations
        addAction("Equipment_Scanner_Cancel", getComponent().getBtnCancel());
        // Topic names given to addAction match the @EventTopicSubscriber handlers of this class,
        // e.g. Equipment_Scanner_Validate reaches onCodeurValider.
        addAction("Equipment_Scanner_Validate", getComponent().getBtnOk());
        addAction("Equipment_Scanner_Save", getComponent().getBtnSaveAs()); // sauvegarde

        // chargement fichier
        addAction("Equipment_Scanner_Load", getComponent().getBtnLoad());

        // --- Configuration Panel ---
        // saisie du nom
        addSynchro(getCodeurNode().getIdNomNode().createSynchro(getComponent().getFtfName(), "value"));

        // image
        addSynchro(getUpdateImageNode().createUniSynchro(getComponent().getImageScannerPanel(), "image"));

        // réinitialisation des paramétres
        addAction("_ResetScanner", getComponent().getResetButton());

        // boutons modifier, valider
        addSynchro(buildValidatorNode(getContext().getCodeurNode()).createUniSynchro(getComponent().getBtnOk(), "enabled"));

        // For each axis slot up to the scanner maximum: the axis panel is visible only while the
        // axis node holds a value, and it shows the axis name, unit, converted position and unit
        // format; the calibration button's selection follows the calibrated-resolution flag.
        for (int i = 0; i < HardwarePropertiesManager.getCountOfScannerMax(); ++i) {

            AxeCodeurNode axeCodeurNode = getCodeurMecaNode().getAxeNode(i);

            addSynchro(axeCodeurNode.createUniSynchro(getComponent().getAxisPanel(i), "visible", new ObjectExistenceConverter()));

            addSynchro(getAxisNameNode(i).createUniSynchro(getComponent().getAxisPanel(i).getLblField(), "value"));

            addSynchro(getContext().getAxisUnitNode(i).createUniSynchro(getComponent().getAxisPanel(i).getLblUnit(), "value"));
            addSynchro(getAxisPositionNode(i).createUniSynchro(getComponent().getAxisPanel(i), "axisValue"));
            addSynchro(getContext().getAxisUnitFormatNode(i).createUniSynchro(getComponent().getAxisPanel(i), "axisFormat"));
            addSynchro(
                    axeCodeurNode.getResolutionCalibratedNode().createUniSynchro(getComponent().getCalibrationButton(i), "selected", new ForwardBooleanConverterWithNullSource()));

            // A value typed in the axis panel is sent straight to the acquisition engine; the axis
            // value is read at request time, so the current input and resolution of that axis are
            // used, and a non-numeric value throws UnsupportedOperationException.
            getComponent().getAxisPanel(i).getMainComponent().setValueRequestedProcessor((value) -> {
                if (value instanceof Number) {
                    double coderValue = ((Number) value).doubleValue();
                    setCoderValue(axeCodeurNode.getValue(), coderValue);
                } else {
                    throw new UnsupportedOperationException();
                }
            });
            // Axis values cannot be edited with a slider.
            getComponent().getAxisPanel(i).getMainComponent().setEditableWithSlider(false);
        }

        // liste déroulante 1(mode)
        addSynchro(getContext().getCurrentCoderAxisNode().getModeNode().createSynchro(getComponent().getCbbScannerMode(), "selectedItem", new AConverterWithNullSource<EnumMode, CodeurMecaNode.ScannerMecaMode>() {
            @Override
            public CodeurMecaNode.ScannerMecaMode getValueIfSourceNull() {
                // A null mode is shown in the combo as Quadrature.
                return CodeurMecaNode.ScannerMecaMode.Quadrature;
            }

            @Override
            public EnumMode convertReverse(CodeurMecaNode.ScannerMecaMode value) {
                // Going back from the combo, ScannerMecaMode converts itself to the EnumMode
                // stored in the node.
                return value.toEnumMode();
            }

            @Override
            public CodeurMecaNode.ScannerMecaMode convertForward(EnumMode value) {
                // Going forward, the stored EnumMode is mapped to its combo item through
                // ScannerMecaMode.fromEnumMode.
                return CodeurMecaNode.ScannerMecaMode.fromEnumMode(value);
            }
        }));

        // liste déroulante 2(type)
        addSynchro(getScannerMecaTypeAvailableNode().createUniSynchro(getComponent().getCbbScannerType(), "availableValues"));

        for (int i = 0; i < HardwarePropertiesManager.getCountOfScannerMax(); ++i) {
            addSynchro(buildAxisScannerValidatorNode(getCodeurNode(), i).createSynchro(getComponent().getSelectScannerAxis().getButtonAtIndex(i), "todo", ForwardBooleanInvertionConverter.INSTANCE));
        }

        // Two-way binding: picking a type in the combo writes the scanner type node, and the
        // node's value is shown as the selection.
        addSynchro(getCodeurMecaNode().getScannerTypeNode().createSynchro(getComponent().getCbbScannerType(), "selectedItem"));

        // bouton configuration moteurs (RAF)
        addSynchro(getCodeurMecaNode().getConfigByExternalSwNode().createUniSynchro(getComponent().getBtnMotorController(), "visible"));

        // panel de selection de l'axe courant
        addSynchro(getNbVisibleCalibrationButtonsNode().createUniSynchro(getComponent(), "nbVisibleCalibrationButtons"));
        // Shows as many axis selector buttons as the mechanical coder has axes.
        addSynchro(getCodeurMecaNode().getAxeListNode().getSizeNode().createUniSynchro(getComponent().getSelectScannerAxis(), "nbVisibleButtons"));
        // ScannerMecaType constants carry the axis index here: forward uses values()[index] and
        // reverse uses the ordinal, e.g. current axis 2 maps to values()[2] and back to 2, so the
        // enum needs at least as many constants as axes.
        addSynchro(getContext().getCurrentCoderAxisNodeProperty().createSynchro(getComponent().getSelectScannerAxis(), "selectedItem", new Converter<Integer, CodeurMecaNode.ScannerMecaType>() {

            @Override
            public CodeurMecaNode.ScannerMecaType convertForward(Integer value) {
                return CodeurMecaNode.ScannerMecaType.values()[value];
            }

            @Override
            public Integer convertReverse(CodeurMecaNode.ScannerMecaType value) {
                return value.ordinal();
            }
        }));

        // info axis
        addSynchro(getCodeurMecaNode().getRollScanCoderNode().createUniSynchro(getComponent().getInfoActionBold(), "visible", new ObjectExistenceConverter()));
        // Both roll-scan info labels are visible only while the RollScanCoder node holds a value.
        addSynchro(getCodeurMecaNode().getRollScanCoderNode().createUniSynchro(getComponent().getInfoAction(), "visible", new ObjectExistenceConverter()));
        // Shows "<first axis> = <value> <unit>": the axis position goes through MmInchConverter
        // and the preferences' (2, 3) decimal format, with the preferred distance unit appended; a
        // null position shows an empty string.
        addSynchro(getContext().getAxisPositionNode(0).createUniSynchro(getComponent().getLblInfoFirstAxis(), "localizedString",
                new AForwardConverterWithNullSource<Double, ILocalizedString>() {

                    @Override
                    public ILocalizedString getValueIfSourceNull() {
                        return _E.MPTY;
                    }

                    @Override
                    public ILocalizedString convertForward(Double value) {
                        return new _SPlus(createLS(LocalizedResources.General.Axis.Long.FIRST_AXIS), new _C(" = "), new _C(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).getValue().format(MmInchConverter.get().convertForward(value))), SPA.CE, CVUnitStringUtilities.createLocalizedUnit(getContext().getPreferencesNode().getDistanceUnitNode().getValue()));
                    }
                }));
        // Same formatting as the first-axis label, driven by axis position 1.
        addSynchro(getContext().getAxisPositionNode(1).createUniSynchro(getComponent().getLblInfoSecondAxis(), "localizedString",
                new AForwardConverterWithNullSource<Double, ILocalizedString>() {

                    @Override
                    public ILocalizedString getValueIfSourceNull() {
                        return _E.MPTY;
                    }

                    @Override
                    public ILocalizedString convertForward(Double value) {
                        return new _SPlus(createLS(LocalizedResources.General.Axis.Long.SECOND_AXIS), new _C(" = "), new _C(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).getValue().format(MmInchConverter.get().convertForward(value))), SPA.CE, CVUnitStringUtilities.createLocalizedUnit(getContext().getPreferencesNode().getDistanceUnitNode().getValue()));
                    }
                }));

        //synchro de la validité de la configuration
        addSynchro(buildScannerTypeValidatorNode(getCodeurNode()).createUniColorSynchro(getComponent().getCbbScannerType()));

        // trigger
        addActivityUpdate(getScannerTypeTrigger());
        // Calling update right after registering makes the labels, the clamped current axis and
        // the input availability match the current coder before any change occurs.
        getScannerTypeTrigger().update(this);
        addActivityUpdate(getScannerMecaTypeAvailableTrigger());
        // Forces one first computation of the type combo's active flags, since nothing else would
        // trigger it until the available set changes.
        getScannerMecaTypeAvailableTrigger().invalidate();

        // Panel Config Input(s)
        // entré active
        addSynchro(getContext().getCurrentCoderAxisNode().getInputNode().createSynchro(getComponent().getCbbInput(), "selectedItem", new AConverterWithNullSource<Integer, AxeCodeurNode.ScannerInputType>() {

            @Override
            public AxeCodeurNode.ScannerInputType getValueIfSourceNull() {
                // A null input is shown as input _0.
                return AxeCodeurNode.ScannerInputType._0;
            }

            @Override
            public AxeCodeurNode.ScannerInputType convertForward(Integer arg0) {
                // Input number n selects values()[n], e.g. input 1 gives the constant at ordinal
                // 1; reverse takes the constant's own getInput value.
                return AxeCodeurNode.ScannerInputType.values()[arg0];
            }

            @Override
            public Integer convertReverse(AxeCodeurNode.ScannerInputType arg0) {
                return arg0.getInput();
            }
        }));

        // A separate input validator for the current coder axis, depending on all three axes'
        // input nodes; it only colours the input combo.
        IValidatorNode<Integer> inputValidatorNode = new InputScannerValidatorNode(getContext().getCurrentCoderAxisNode(), getCodeurNode());
        for (int i = 0; i < 3; ++i) {
            inputValidatorNode.addDependency(getCodeurNode().getAxeNode(i).getInputNode());
        }
        // synchro de la validité de la configuration
        addSynchro(inputValidatorNode.createUniColorSynchro(getComponent().getCbbInput()));

        // panel config
        // --- Config Panel ---
        addSynchro(getContext().getCurrentCoderAxisNode().getSwitchedResolutionNode().createSynchro(getComponent().getFtfResolution(), "value"));
        // Resolution field uses the same (2, 3) decimal format node as the axis position labels.
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFtfResolution(), "DecimalFormat"));
        addSynchro(getContext().getCurrentCoderAxisNode().getInvertedNode().createSynchro(getComponent().getDirectionSelector(), "selectedItem"));
        // The resolution unit label is derived from the axis unit through the resolution
        // converter.
        addSynchro(getContext().getCurrentCoderAxisNode().getAxisTypeNode().getEnumUnitNode().createSynchro(getComponent().getLblResolutionUnit(), "value", ImpactConverterFactory.get().getResolutionConverter()));

        // getIsIncrementTypeNode is true when the displacement type is not INCREMENT, so these
        // controls are enabled or visible only for non-incremental axes.
        addSynchro(getIsIncrementTypeNode().createUniSynchro(getComponent().getCbbScannerMode(), "enabled"));
        addSynchro(getIsIncrementTypeNode().createUniSynchro(getComponent().getCbbInput(), "enabled"));
        addSynchro(getIsIncrementTypeNode().createUniSynchro(getComponent().getLblResolution(), "visible"));
        addSynchro(getIsIncrementTypeNode().createUniSynchro(getComponent().getFtfResolution(), "visible"));
        addSynchro(getIsIncrementTypeNode().createUniSynchro(getComponent().getLblResolutionUnit(), "visible"));
        addSynchro(getIsIncrementTypeNode().createUniSynchro(getComponent().getDirectionSelector(), "visible"));

        // Only the first calibration button's enabled state follows the displacement type; buttons
        // 1 and 2 get actions but no such binding.
        addSynchro(getIsIncrementTypeNode().createUniSynchro(getComponent().getCalibrationButton(0), "enabled"));
        addAction("Equipment_Scanner_ConfigurationTab_Calibration", getComponent().getCalibrationButton(0));
        addAction("Equipment_Scanner_ConfigurationTab_Calibration1", getComponent().getCalibrationButton(1));
        addAction("Equipment_Scanner_ConfigurationTab_Calibration2", getComponent().getCalibrationButton(2));

        // The per-axis resolution listeners are created last, once, and stay registered for the
        // presenter's lifetime.
        initResolutionCalibratedTriggers();
    }

    public IRONode<Integer> getNbVisibleCalibrationButtonsNode() {
        if (nbVisibleCalibrationButtonsNode == null) {
            // Unlike the other compute nodes here, it is created without the presenter argument
            // and registers its own activity update.
            nbVisibleCalibrationButtonsNode = new AComputeNode<Integer>(Integer.class) {
                {
                    addDependencies(getCodeurMecaNode().getAxeListNode());
                    addDependencies(getCodeurMecaNode().getScannerTypeNode());
                    addActivityUpdate(this);
                }

                @Override
                protected Integer computePropertyValue() {
                    // A RollScan scanner always shows one calibration button, e.g. RollScan with 2
                    // axes gives 1; any other type shows one per axis, e.g. TwoAxis with 2 axes
                    // gives 2.
                    if (getCodeurMecaNode().getScannerTypeNode().getValue() == CodeurMecaNode.ScannerMecaType.RollScan) {
                        return 1;
                    }
                    return getCodeurMecaNode().getAxeListNode().getSizeNode().getValue();
                }
            };
        }
        return nbVisibleCalibrationButtonsNode;
    }

    private AComputeNode<Boolean> isIncrementTypeNode;

    public AComputeNode<Boolean> getIsIncrementTypeNode() {
        if (isIncrementTypeNode == null) {
            // Recomputed when the current axis's displacement type changes; see its use in install
            // for the controls it drives.
            isIncrementTypeNode = new AComputeNode<Boolean>(Boolean.class, this) {
                {
                    addDependency(getContext().getCurrentCoderAxisNode().getAxisTypeNode().getEnumDisplacementNode());// on cache la saisie si le type de déplacement est incrémental
                }

                @Override
                protected Boolean computePropertyValue() {
                    return getContext().getCurrentCoderAxisNode().getAxisTypeNode().getEnumDisplacementNode().getValue() != EnumDisplacement.INCREMENT;
                }
            };
            // Registered for activity updates only on first creation, so repeated getter calls add
            // no extra registrations.
            addActivityUpdate(isIncrementTypeNode);
        }
        return isIncrementTypeNode;
    }

    /**
     * Triggers, un par axe, remettant à la valeur 'false' le noeud resolutionCalibrated de l'axe codeur associé, si la resolution est changée.
     */
    private PresenterPropertyChangeListener[] resolutionCalibratedTriggers;

    private void initResolutionCalibratedTriggers() {
        if (resolutionCalibratedTriggers == null) {
            // Fixed at three axes, independent of
            // HardwarePropertiesManager.getCountOfScannerMax().
            resolutionCalibratedTriggers = new PresenterPropertyChangeListener[3];
            for (int i = 0; i < resolutionCalibratedTriggers.length; ++i) {
                resolutionCalibratedTriggers[i] = buildResolutionCalibratedTrigger(getContext().getCodeurNode().getAxeNode(i), this);
            }
        }
    }

    private static PresenterPropertyChangeListener buildResolutionCalibratedTrigger(final AxeCodeurNode axeCodeurNode, IActivity presenter) {
        return new PresenterPropertyChangeListener(presenter) {

            {
                // The instance initializer registers the listener on construction, so building it
                // is enough to activate it.
                axeCodeurNode.getResolutionNode().addPropertyChangeListener("value", this);
            }

            @Override
            public void propertyChangeRoutine(final PropertyChangeEvent evt) {
                // Any change of the axis resolution value clears its calibrated flag, so a
                // resolution typed by hand is no longer shown as calibrated.
                if (evt.getPropertyName().equals("value")) {
                    axeCodeurNode.getResolutionCalibratedNode().setValue(false);
                }
            }
        };
    }

    private void updateScannerList() {
        // Walks only the existing axes and gives each axis selector button the short name, and
        // each calibration button the label, that the current scanner type assigns to that index.
        for (int i = 0; i < getCodeurMecaNode().getAxeListNode().getSizeNode().getValue(); i++) {
            EnumAxisName scannerAxisName = AxisNameTools.getScannerAxisName(getCodeurMecaNode().getScannerTypeNode().getValue(), i);
            getComponent().getSelectScannerAxis().setLocalizedString(createLS(CVLangUtils.getBundleKeyAxisNameShort(scannerAxisName)), i);
            getComponent().getCalibrationButton(i).setLocalizedString(getComponent().getCalibrationButtonName(i, getCodeurMecaNode().getScannerTypeNode().getValue()));
        }
    }

    /**
     * corrige l'indice s'il depassse le nombre d'axes
     * 
     */
    private void updateCurrentAxis() {
        // Keeps the selected axis inside the new axis count, e.g. index 2 with a coder reduced to
        // 2 axes becomes 1.
        if (getContext().getCurrentCoderAxisNodeProperty().getValue() >= getCodeurMecaNode().getAxeListNode().getSizeNode().getValue()) {
            getContext().getCurrentCoderAxisNodeProperty().setValue(getCodeurMecaNode().getAxeListNode().getSizeNode().getValue() - 1);
        }
    }

    /**
     * Per-index caches so each axis name and axis position node is built once and reused across
     * install.
     */
    private final Map<Integer, IRONode<EnumAxisName>> axisNameNodeMap = new HashMap<>(HardwarePropertiesManager.getCountOfScannerMax());

    private IRONode<EnumAxisName> getAxisNameNode(int axisIndex) {
        IRONode<EnumAxisName> axisNameNode = axisNameNodeMap.get(axisIndex);
        if (axisNameNode == null) {
            // Recomputes the axis name whenever the scanner type changes; axisIndex is captured
            // from the getter's argument.
            axisNameNode = new AComputeNode<EnumAxisName>(EnumAxisName.class, this) {

                {
                    addDependency(getCodeurMecaNode().getScannerTypeNode());
                    addActivityUpdate(this);
                }

                @Override
                protected EnumAxisName computePropertyValue() {
                    return AxisNameTools.getScannerAxisName(getCodeurMecaNode().getScannerTypeNode().getValue(), axisIndex);
                }
            };

            axisNameNodeMap.put(axisIndex, axisNameNode);
        }
        return axisNameNode;
    }

    private final Map<Integer, IRONode<Double>> axisPositionNodeMap = new HashMap<>(HardwarePropertiesManager.getCountOfScannerMax());

    private IRONode<Double> getAxisPositionNode(int axisIndex) {
        IRONode<Double> axisPositionNode = axisPositionNodeMap.get(axisIndex);
        if (axisPositionNode == null) {
            // Converts the raw coder position of the axis with that axis's unit converter node,
            // giving the value shown in the axis panel.
            axisPositionNode = new ConvertedNode<Double, Double>(Double.class, getContext().getCoderPositionNode(axisIndex), getContext().getAxisUnitConverterNode(axisIndex), this) {

                {
                    addActivityUpdate(this);
                }
            };

            axisPositionNodeMap.put(axisIndex, axisPositionNode);
        }
        return axisPositionNode;
    }

    private CodeurMecaNode getCodeurMecaNode() {
        return getContext().getCodeurMecaNode();
    }

    private static void setCoderValue(AxeCodeur axeCodeur, double value) {
        // Uses the axis's own input id and resolution, so the same value can give different driver
        // counts on different axes.
        int inputId = axeCodeur.getInput();
        double resolution = axeCodeur.getResolution();
        setCoderValue(inputId, value, resolution);
    }

    private static void setCoderValue(int inputId, double value, double resolution) {
        // The driver count is value times resolution, rounded to the nearest integer, e.g. 2.5 ×
        // 10 = 25 and 2.55 × 10 = 25.5 → 26; a result beyond int range is narrowed by the (int)
        // cast.
        double driverValue = value * resolution;
        GekkoUtil.getApplication().getHAL().getAcquisitionEngine().setCoderValue(inputId, (int) Math.round(driverValue));
        // One acquisition trigger follows the write to the coder value.
        GekkoUtil.getApplication().getHAL().getAcquisitionEngine().doOneTrigger();
    }

    private AComputeNode<Image> updateImageNode;

    /**
     * No model preparation is needed before initialisation for this presenter.
     */
    @Override
    protected void preInitModel() {

    }

    private AComputeNode<Image> getUpdateImageNode() {
        if (updateImageNode == null) {
            updateImageNode = new AComputeNode<Image>(Image.class, this) {
                @Override
                protected Image computePropertyValue() {
                    // The image is looked up from the mechanical coder value only; the axis count
                    // and image id are watched as dependencies but not read.
                    return ResourceService.getDefault().getScannerImage(getCodeurNode().getCodeurMecaNode().getValue());
                }
            };

            updateImageNode.addDependency(getCodeurNode().getCodeurMecaNode());
            updateImageNode.addDependency(getCodeurNode().getAxeListNode().getSizeNode());
            updateImageNode.addDependency(getCodeurNode().getIdImageNode());

            addActivityUpdate(updateImageNode);
        }
        return updateImageNode;
    }

    @Override
    protected void leaveRoutine() {
        // Unsaved coder edits are dropped, and the scans flag is reset so the views are rebuilt
        // the next time the step is entered.
        super.leaveRoutine();
        getCodeurNode().clearLastValues();
        getCodeurNode().discard();
        createScansPerformed = false;
    }

    private void annuler() {
        // Only stops listening; the coder edits themselves are dropped in leaveRoutine.
        setListening(false);
    }

    /**
     * Validation du scanner
     *
     */
    private final void valider() {
        // The modification check is computed once, before onValidate, and reused afterwards, so
        // both branches use the comparison from before validation.
        final boolean contextModified = getContext().isModified(ConfigCodeurTypeComparator.get());
        // When the coder type changed and the BrasSinusNode holds a value, each transducer whose
        // sabot reference is not EMERGENCE has the laws cancelled of every burst whose emission or
        // reception transducer id equals its own.
        if (contextModified && (getContext().getCodeurMecaNode().getBrasSinusNode().getValue() != null)) {
            ForEachProcedures.transducerNodes(new ForEachProcedures.IForEachProcess<TransducerNode>() {
                @Override
                public ForEachProcedures.IForEachProcess.ProcessState processItem(TransducerNode transducerNode) {
                    final EnumRepereSabotNode repereSabotNode = transducerNode.getRepereTransducerNode().getEnumRepereSabotNode();
                    if (repereSabotNode.getValue() != EnumRepereSabot.EMERGENCE) {
                        ForEachProcedures.rafaleNodes(new ForEachProcedures.IForEachProcess<RafaleNode>() {
                            @Override
                            public ForEachProcedures.IForEachProcess.ProcessState processItem(RafaleNode rafaleNode) {
                                if (rafaleNode.getTransducerEmissionNode().getValue().getTransducerID().equals(transducerNode.getValue().getTransducerID()) ||
                                        rafaleNode.getTransducerReceptionNode().getValue().getTransducerID().equals(transducerNode.getValue().getTransducerID())) {
                                    CancelProcedures.cancelLaws(rafaleNode);
                                }
                                return ForEachProcedures.IForEachProcess.ProcessState.CONTINUE;
                            }
                        });
                    }
                    return ForEachProcedures.IForEachProcess.ProcessState.CONTINUE;
                }
            });
        }
        // The node values are committed here, after any law cancellation and before the trajectory
        // and step states are updated.
        onValidate();

        if (contextModified) {
            // These nodes come from the global context, not from this presenter's context, so the
            // committed values are the ones adjusted.
            final MotionNode motionNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode();
            final PieceParametriqueNode pieceNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
            final CodeurMecaNode codeurMecaNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode().getCodeurMecaNode();

            adjustCylinderTrajectory(pieceNode, codeurMecaNode, motionNode);

            // Setting NONVALIDE here comes after adjustCylinderTrajectory, so when the
            // BrasSinusNode holds a value it replaces any ENATTENTE state set there.
            if (getContext().getCodeurMecaNode().getBrasSinusNode().getValue() != null){
                motionNode.getEtatNode().setValue(EnumEtatEtape.NONVALIDE);
            }
        }

        // The coder step is marked VALIDE on every validation, whether or not anything changed.
        DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode().getEtatNode().setValue(EnumEtatEtape.VALIDE);
    }

    /**
     * EN : Extern specimen scan trajectory : extFinal final position set to mechanical stroke <br/>
     * FR : Balayage en mode exterieur sur spécimen deroulé: gestion de la position finale mécanique
     */
    public static void adjustCylinderTrajectory(final PieceParametriqueNode pieceNode, final CodeurMecaNode codeurMecaNode, final MotionNode motionNode) {
        // Applies only when an external cylinder is defined across its orientation, a mechanical
        // coder is set and the trajectory is not time-based; otherwise nothing changes.
        final CylindreExterneNode cylindreExterneNode = pieceNode.getGeometrieNode().getCylindreExterneNode();
        if (cylindreExterneNode.getValue() != null && cylindreExterneNode.getOrientationNode().getValue() == EnumOrientation.ACROSS && codeurMecaNode.getValue() != null && (motionNode.getTrajectoryNode().getTypeTrajectoryNode().getValue() != EnumTypeTrajectory.TIME)) {
            final TrajectoryEncodedAxisNode trajectoryEncodedAxisNode = motionNode.getTrajectoryNode().getFirstAxisNode().getEncodedAxisNode();
            // The distance comes from the angular sector and external radius; the first axis end
            // becomes start plus that distance, or minus it when inverted, e.g. start 10 and
            // distance 100 give 110, or −90 when inverted.
            final double distance = MathUtil.toDistance(cylindreExterneNode.getSecteurAngulaireNode().getValue(), cylindreExterneNode.getRayonExterneNode().getValue());
            trajectoryEncodedAxisNode.getEndNode().setValue(trajectoryEncodedAxisNode.getStartNode().getValue() + (trajectoryEncodedAxisNode.getInvertedNode().getValue() ? -distance : distance));

            // The motion step is put back to ENATTENTE since its trajectory end has just changed.
            motionNode.getEtatNode().setValue(EnumEtatEtape.ENATTENTE);
        }
    }

    private CodeurNode getCodeurNode() {
        return getContext().getCodeurNode();
    }

    @EventTopicSubscriber(topic = "Equipment_Scanner_Cancel")
    public void onCodeurAnnuler(String topic, UiScannerPr data) {
        // The base class cancel runs first, then listening stops, then the prep-verif summary is
        // shown and its ribbon button selected.
        onCancel();
        annuler();
        getFrameImpact().getUiEquipment().showProcess(UiEquipment.EquipmentWizardType.ResumePrepVerif, true);
        getFrameImpact().getUiImpact().getBtnPrepVerif().setSelected(true);
    }

    @EventTopicSubscriber(topic = "Equipment_Scanner_Validate")
    public void onCodeurValider(String topic, UiScannerPr data) {
        // After validation, navigation goes to the same prep-verif summary as cancel.
        valider();

        getFrameImpact().getUiEquipment().showProcess(UiEquipment.EquipmentWizardType.ResumePrepVerif, true);
        getFrameImpact().getUiImpact().getBtnPrepVerif().setSelected(true);
    }

    @Override
    protected ModelMode getCurrentMode() {
        return ModelMode.PrepVerif_VerificationCodeur;
    }

    @Override
    protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes() {
        // This presenter has no internal scan layered panes.
        return null;
    }

    /**
     * Set at the end of createScans and cleared in leaveRoutine, so scans are built once per visit
     * of this step.
     */
    private boolean createScansPerformed;
    @Override
    protected boolean onSettingsTriggerInvalidation_mustCreateScans() {
        // A settings trigger invalidation asks for scans only until createScans has run.
        return !createScansPerformed;
    }

    @Override
    protected void createScans() {
        // The view list holds one encoder view per axis slot, then the scanning and increment
        // views, then the calibration coder view, so it has getCountOfScannerMax() + 3 entries.
        List<IView> views = new ArrayList<>();

        for (int i = 0; i < HardwarePropertiesManager.getCountOfScannerMax(); ++i) {
            views.add(new EncoderView("coder axe" + i, null, getContext().getCoderPositionNode(i),
                    new EncoderAlgo(getFrameReaderManager(), getCodeurNode().getAxeNode(i).getPositionExtractorNode(), false)));
        }
        // The scanning and increment views display axis positions 0 and 1 through their own
        // position extractors.
        views.add(new EncoderView("scanning", null, getContext().getAxisPositionNode(0), new EncoderAlgo(getFrameReaderManager(),
                getContext().getScanningPositionExtractorNode(), false)));
        views.add(new EncoderView("increment", null, getContext().getAxisPositionNode(1), new EncoderAlgo(getFrameReaderManager(),
                getContext().getIncrementPositionExtractorNode(), false)));

        /*************************/
        // mesure de calibration //
        /*************************/

        // On accède au codeur de calibration via le presenter de UiScannerCalibration.
        UiScannerCalibrationPr calibCoderPr = ACVPresenter.getUiPresenter(getComponent().getUiScannerCalibration(), UiScannerCalibrationPr.class);
        // The calibration coder's value and extractor belong to the calibration panel's presenter,
        // so its view reflects what that panel measures.
        INode<Double> calibCoderValueNode = calibCoderPr.getCoderValueNode();
        IRONode<IPositionExtractor> calibCoderValuePositionExtractorNode = calibCoderPr.getCoderValueExtractorNode();
        views.add(new EncoderView("calibCoder", null, calibCoderValueNode, new EncoderAlgo(getFrameReaderManager(), calibCoderValuePositionExtractorNode, false)));

        // met &agrave; jour l'ensemble des scans cr&eacute;e pr&eacute;c&eacute;demment
        setViews(views);
        // Setting the flag after setViews means a failure while building views leaves it false, so
        // the next invalidation tries again.
        createScansPerformed = true;
    }

    private Gain gain = null;

    @Override
    public Gain getGain() {
        // The Gain is created on first request and then reused for this presenter.
        if (gain == null) {
            gain = new Gain();
        }

        return gain;
    }

    @Override
    protected boolean checkConfiguration() {
        // No configuration check blocks this step; it always reports true.
        return true;
    }

    @Override
    protected ISettingsDataProducer<IFullSettingsData, IImmutableModelImpact[]> createDataProducer() {
        // Only a settings header is produced for this step.
        return new SettingsGeneratorDataProducerOnlyHeader();
    }

    @Override
    public ScannerContext createContext() {
        // The context wraps the facade's prep-verif coder node, which is the node edited and then
        // committed or discarded.
        return new ScannerContext(getFacade().getImpactNode().getPrepVerifNode().getCodeurNode());
    }

    @Override
    public IView getViewFromId(String idView) {
        // View lookup by id is not supported for this presenter and always throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getIdFromView(IView view) {
        // Id lookup by view is not supported either and always throws.
        throw new UnsupportedOperationException();
    }

    @Override
    protected void resetCoders() throws TimeoutException {
        // Delegates to the shared resetCoders with this presenter's acquisition state, trigger and
        // reset position list, passing null for one argument and the context's coder node.
        resetCoders(getAcquisitionRunningNode(), getAppController(), getFrameReaderManager(), getSettingsTrigger(),
                getFacade().getImpactNode().getParametresHardNode().getResetPositionListNode(), null, getContext().getCodeurNode());
    }

    @Override
    protected WorkflowRibbon.StepNavigation getStepNavigation() {
        // The ribbon shows the main workflow steps for this panel.
        return WorkflowRibbon.StepNavigation.MAIN_STEPS;
    }

    @Override
    protected void createEmptyScans() {
        // Empty scans are not supported here; only createScans builds views.
        throw new UnsupportedOperationException();
    }
}
