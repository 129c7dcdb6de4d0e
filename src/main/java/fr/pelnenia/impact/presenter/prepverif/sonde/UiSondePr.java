/*
 * Presenter for the probe step of equipment preparation, which edits the list of transducers in
 * the global model and keeps their salvos (Rafale), reference maps and calibration flags in step
 * with it. install binds view buttons to event topics and binds buttons, tabs and labels to
 * validator and compute nodes. entryRoutine takes deep-clone snapshots of the transducers. When
 * the user validates, comparators check the live transducers against those snapshots and cancel or
 * reset only the dependent calibrations that differ. If the user cancels, annuler undoes the
 * touched nodes. leaveRoutine discards pending edits unless a calibration sub-wizard was opened.
 * The view shows a single 3D scene whose camera follows the selected tab and the probe geometry.
 */
package fr.pelnenia.impact.presenter.prepverif.sonde;

import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConcat;
import priroVio.gui.lang.localized._C;
import priroVio.gui.ribbon.WorkflowRibbon;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.ACVScanPresenter;
import priroVio.gui.tools.CVModelUtilities;

import fr.pelnenia.impact.app.viewEssentials.common.others.Empty3DViewTransducerEssentials;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.ASynchro;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.converter.ForwardConverter;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ITransactional;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.IValueComparator;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeBinding;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.BalayageElectroniqueNode;
import fr.pelnenia.impact.core.node.model.BalayageSectorielNode;
import fr.pelnenia.impact.core.node.model.CalibrationTempsNode;
import fr.pelnenia.impact.core.node.model.CalibrationTirsNode;
import fr.pelnenia.impact.core.node.model.ConfigurationSondeNode;
import fr.pelnenia.impact.core.node.model.DecMultiNode;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.EnumFamilleAppTypeNode;
import fr.pelnenia.impact.core.node.model.EnumRepereConventionNode;
import fr.pelnenia.impact.core.node.model.EnumSampleFrequency;
import fr.pelnenia.impact.core.node.model.EquilibrageNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.GeometrieSabotNode;
import fr.pelnenia.impact.core.node.model.MapAnalysisTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.MotionReferencesNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PortesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.node.model.SabotNode;
import fr.pelnenia.impact.core.node.model.SondeNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducersNode;
import fr.pelnenia.impact.core.node.model.WedgeTRLNode;
import fr.pelnenia.impact.core.node.model.ZeroCalibrationNode;
import fr.pelnenia.impact.core.synchro.SynchroStrategy;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.IActivityUpdate;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.geom.Camera3D;
import fr.pelnenia.impact.gui.prepverif.UiEquipment;
import fr.pelnenia.impact.gui.prepverif.sonde.UiRepere.EnumWedgeType;
import fr.pelnenia.impact.gui.prepverif.sonde.UiSonde;
import fr.pelnenia.impact.gui.prepverif.sonde.UiSonde.EnumAnHeOrEq;
import fr.pelnenia.impact.gui.prepverif.sonde.UiSonde.EnumTab;
import fr.pelnenia.impact.gui.tools.popup.CancelTCGYesNoPopup;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.SrcNodeFactory;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.presenter.calibration.UiResumeCalibrationPr;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanInvertionConverter;
import fr.pelnenia.impact.presenter.prepverif.sabot.UiSabotGeometriePr;
import fr.pelnenia.impact.presenter.tools.CancelProcedures;
import fr.pelnenia.impact.presenter.tools.ISettingsDataProducer;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerGeneric;
import fr.pelnenia.impact.swing.AWidgetConstraintPropertyNode;
import fr.pelnenia.impact.swing.RequestServiceProvider;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMono;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMulti;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationPE;
import fr.pelnenia.impact.uimodel.CalibrationTemps;
import fr.pelnenia.impact.uimodel.CalibrationTirs;
import fr.pelnenia.impact.uimodel.CalibrationTofdConv;
import fr.pelnenia.impact.uimodel.ConfigSondeTRL;
import fr.pelnenia.impact.uimodel.ConfigurationSonde;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.DecMonoCirculaire;
import fr.pelnenia.impact.uimodel.DecMonoRectangle;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumChannelNumber;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.EnumFamilleAppType;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumRepereConvention;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.Equilibrage;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.Portes;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.ReglageHardTransducer;
import fr.pelnenia.impact.uimodel.RepereTransducer;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SabotPlat;
import fr.pelnenia.impact.uimodel.Sonde;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.Transducers;
import fr.pelnenia.impact.uimodel.VerificationSabotAngleHauteur;
import fr.pelnenia.impact.uimodel.VerificationSabotVitesse;
import fr.pelnenia.impact.uimodel.WedgeTRL;
import fr.pelnenia.impact.uimodel.ZeroCalibration;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.pelnenia.impact.util.ImpactCameraTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.LazyInit;
import fr.pelnenia.impact.util.ObjectFactoryEx;
import fr.pelnenia.impact.util.coherency.ModelCoherency;
import fr.pelnenia.impact.util.coherency.ModelCoherency_2_3_to_3_0;
import fr.pelnenia.impact.util.coherency.ModelCoherency_3_1_to_3_2;
import fr.pelnenia.impact.util.coherency.ModelCoherency_x_to_2_3;
import fr.pelnenia.impact.utils.ResetNode;
import fr.pelnenia.impact.v3d.context.V3DImpactTransducerContext;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.m2m.hal.fw.EnumFirmwareCategory;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter bound to a UiSonde view, with IFullSettingsData as its settings type. Its handlers run
 * when the event topics named in their annotations are published. install maps each button to its
 * topic. Validator nodes, the snapshot map and the firmware frequency list are static, so every
 * instance shares them.
 */
public class UiSondePr extends ACVScanPresenter<UiSonde, IFullSettingsData> {

    /**
     * IActivity that reports active only while the presenter is active and its own flag is set.
     * Listeners built with it can be muted for a moment, as around the removal in
     * onSondeSupprimerModelTraducteurYes, without deactivating the rest of the presenter.
     */
    private class NativeActivity implements IActivity {

        /**
         * Starts true, so the listeners follow the presenter's own activity until setActive(false)
         * is called.
         */
        private boolean active = true;
        
        public void setActive(boolean active){
            this.active = active;
        }
        
        @Override
        public boolean isActive() {
            // Both conditions must hold, so clearing the local flag mutes these listeners even
            // while the presenter stays active.
            return UiSondePr.this.isActive() && active;
        }

        /**
         * Activity updates are registered on the enclosing presenter, so nodes attached here
         * follow the presenter's lifecycle exactly as if they were attached to it directly.
         */
        @Override
        public void addActivityUpdate(IActivityUpdate activityUpdate) {
            UiSondePr.this.addActivityUpdate(activityUpdate);
        }

        @Override
        public void removeActivityUpdate(IActivityUpdate activityUpdate) {
            UiSondePr.this.removeActivityUpdate(activityUpdate);
        }

        @Override
        public void removeAllActivityUpdate() {
            UiSondePr.this.removeAllActivityUpdate();
        }
        
    }
    
    /**
     * Cached by getValidatorNode, with license checks included. Because the field is static, the
     * first build fixes how many transducer slots it covers.
     */
    private static IMultiValidatorNode validatorNode;
    /**
     * Built like validatorNode but without license checks. createV3DImpactContext hands it to the
     * 3D transducer context.
     */
    private static IMultiValidatorNode validatorWithoutLicenseNode;

    /**
     * Handed to the voltage listener and to every calibrated-flag trigger, so that setActivity and
     * the removal in onSondeSupprimerModelTraducteurYes can silence them.
     */
    private final NativeActivity activity = new NativeActivity();
    
    /**
     * Listeners resetting the amplitude balancing "calibrated" flag
     * when the configuration or the dicing of a transducer changes
     */
    private PresenterPropertyChangeListener[] amplitudeBalancingCalibratedTriggers;
    /**
     * One listener per transducer slot, built by initVitesseCalibratedTriggers. Any change to the
     * watched geometry clears that slot's wedge speed calibrated flag.
     */
    private PresenterPropertyChangeListener[] vitesseCalibratedTriggers;
    /**
     * One listener per transducer slot. A change to the dicing, the wedge angle or the height that
     * the current convention selects clears the angle-height calibrated flag.
     */
    private PresenterPropertyChangeListener[] angleHeightCalibratedTriggers;
    /**
     * One listener per transducer slot. A change to the wedge geometry, height or speed clears the
     * zero-calibration flag.
     */
    private PresenterPropertyChangeListener[] zeroCalibratedTriggers;
    /**
     * Lazily built trigger that recomputes the sampling periods whenever a frequency, connector or
     * channel of any slot changes.
     */
    private AMultiInvalidationTrigger updateMultiElementTransducerFreqTrigger;
    /**
     * Keeps one emitter voltage for all PA transducers and one for all mono transducers. It is
     * gated by activity, not by the presenter alone.
     */
    private PresenterPropertyChangeListener updateMultiElementTransducerVoltageListener;
    /**
     * Copies the current transducer's averaging (moyennage) to every multi-element transducer.
     */
    private PropertyChangeListener updateMultiElementTransducerMoyennageListener;

    /**
     * Salvos with TCG or balanced-beam amplitude calibration that a probe change invalidates.
     * onTransducerValider fills this list; onSondeCancelTCGYesNoPopupValider consumes and clears
     * it.
     */
    private final List<Rafale> listModifiedRafalesTcg = new ArrayList<>();
    /**
     * Salvos with AVG calibration that a probe change invalidates. The list is filled and cleared
     * on the same path as listModifiedRafalesTcg, but the handler cancels these entries with
     * cancelCalibrationAmplitudeAVG.
     */
    private final List<Rafale> listModifiedRafalesAvg = new ArrayList<>();

    /**
     * mapping transducerId to a deep clone of the transducer taken when entering the wizard,
     * used to detect which transducers were modified
     */
    private static Map<String,Transducer> mapCloneTransducers;

    /**
     * Fires initModelTRL when the TRL configuration, the wedge or the dicing of the current
     * transducer changes.
     */
    private AMultiInvalidationTrigger trlTrigger;

    private IRONode<Boolean> widgetConstraint_btnAddTransducer_enabled;
    private IRONode<Boolean> widgetConstraint_btnDeleteTransducer_enabled;
    private IRONode<Boolean> widgetConstraint_btnZeroCalibration_visible;
    private AComputeNode<Boolean> visibleBtnAngleHeightNode;
    private AComputeNode<Boolean> visibleBtnEquilibrageNode;
    private AComputeNode<Boolean> enableTransducerBtnGrp;
    private AComputeNode<EnumWedgeType> wedgeTypeNode;
    private ANode<EnumTab> enumTabNode;
    /**
     * When set to false, leaveRoutine keeps pending edits and the snapshot map. The handlers that
     * open a calibration sub-wizard clear it so the user can return to the same edit session.
     * entryRoutine sets it back to true.
     */
    private boolean discardEnabled = true;
    /**
     * Created in createEmptyScans and set to null in leaveRoutine. While it is null,
     * onSettingsTriggerInvalidation_mustCreateScans asks for the scene to be rebuilt, and the
     * camera trigger does nothing.
     */
    private IImpactViewVTK3D view3D;
    private AMultiInvalidationTrigger cameraTrigger;
    private AComputeNode<Boolean> wizardAvailabledNode;
    /**
     * Sampling periods the active firmware supports, filled by buildListFrequencyFromFirmware.
     * updateSamplingFreqFromCentralFreq reads it without a null check, so install fills it first
     * through updateSampleFrequencyCbo.
     */
    private static List<Integer> listFrequencyFromFirmware;
    private AComputeNode<Boolean> hasSabotNode;

    /**
     * Lazily builds a node that is true only when the first emission channel, the first reception
     * channel and the emitter voltage of the current transducer all pass validation.
     * installWidgetConstraints uses it to enable the four calibration buttons.
     */
    public AComputeNode<Boolean> getWizardAvailabledNode() {
        if (wizardAvailabledNode==null){
            // Fetched once, when the node is created. The compute step reads this captured
            // validator, while it looks up the two channel validators again on every
            // recomputation.
            IValidatorNode<Integer> tensionEmetteurValidatorNode = getCurrentTransducerNode().getReglageHardTransducerNode().getTensionEmetteurNode().getValidatorNode();
            wizardAvailabledNode = new AComputeNode<Boolean>(Boolean.class,this) {
                
                @Override
                protected Boolean computePropertyValue() {
                    return getDecMultiNode().getFirstChannelEmissionNode().getValidatorNode().getValue() &&
                            getDecMultiNode().getFirstChannelReceptionNode().getValidatorNode().getValue() &&
                            tensionEmetteurValidatorNode.getValue();
                }
            };
            
            // Without these dependencies the node would keep its first value. Each one forces a
            // recomputation when its validator flips.
            wizardAvailabledNode.addDependency(getDecMultiNode().getFirstChannelEmissionNode().getValidatorNode());
            wizardAvailabledNode.addDependency(getDecMultiNode().getFirstChannelReceptionNode().getValidatorNode());
            wizardAvailabledNode.addDependency(tensionEmetteurValidatorNode);
            
            // Registered on the presenter so the node follows the presenter's activity like the
            // other compute nodes here.
            addActivityUpdate(wizardAvailabledNode);
        }
        return wizardAvailabledNode;
    }

    /**
     * Lazily built node that is true when the current transducer has a wedge (Sabot). It drives
     * the visibility of the wedge speed verification button.
     */
    public AComputeNode<Boolean> getHasSabotNode() {
        if (hasSabotNode == null) {
            hasSabotNode = new AComputeNode<Boolean>(Boolean.class,this) {
                @Override
                protected Boolean computePropertyValue() {
                    return getGlobalContext().getCurrentTransducerNode().getSabotNode().getValue() != null;
                }
            };

            hasSabotNode.addDependency(getGlobalContext().getCurrentTransducerNode().getSabotNode());

            addActivityUpdate(hasSabotNode);
        }
        return hasSabotNode;
    }
    
    /**
     * Overridden with an empty body, so this presenter installs nothing for the signal form.
     */
    @Override
    protected void installSignalFormPPCL(){
    }
    
    private DecMultiNode<DecMulti> getDecMultiNode() {
        return getDecoupageNode().getDecMultiNode();
    }

    /**
     * The first call decides how many slots the shared validator covers, because
     * createValidatorNode asks getCountOfTransducerMax at that moment. Later changes to the salvos
     * do not resize it.
     */
    public static IMultiValidatorNode getValidatorNode(){
        if(validatorNode==null){
            validatorNode = createValidatorNode(true);
        }
        return validatorNode;
    }
    
    /**
     * Same lazy caching as getValidatorNode, but with license checking turned off in every
     * per-transducer validator.
     */
    public static IMultiValidatorNode getValidatorWithoutLicenseNode(){
        if(validatorWithoutLicenseNode==null){
            validatorWithoutLicenseNode = createValidatorNode(false);
        }
        return validatorWithoutLicenseNode;
    }
    
    /**
     * Combines one per-transducer validator for each slot below getCountOfTransducerMax with the
     * FTP-count validator and the transducer-presence validator. For example, if an ATFM salvo
     * exists the loop runs once, so only slot 0 is checked.
     */
    private static IMultiValidatorNode createValidatorNode(boolean checkLicense) {
        IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
        for (int i = 0; i < getCountOfTransducerMax(); i++) {
            validatorNode.addValidatorNode(
                    buildValidatorNode(i, checkLicense));
        }
            validatorNode.addValidatorNode(buildConfTFMValidatorNode());
            validatorNode.addValidatorNode(buildConfTOFDValidatorNode());
        
        return validatorNode;
    }
    
    /**
     * Public entry with license checks on. install uses it to flag each selector button whose
     * transducer is invalid.
     */
    public static IMultiValidatorNode buildValidatorNode(int numTransducer) {
        return buildValidatorNode(numTransducer, true);
    }

    private static IMultiValidatorNode buildValidatorNode(int numTransducer, boolean checkLicense) {
        return buildValidatorNode(getTransducerNodeAt(numTransducer), checkLicense);
    }

    /**
     * Valid only when all four sub-presenters accept the transducer: configuration, dicing, wedge
     * geometry and references. Only the first two take the license flag.
     */
    private static IMultiValidatorNode buildValidatorNode(final TransducerNode transducerNode, boolean checkLicense) {
        IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
        validatorNode.addValidatorNode(UiConfigurationSondePr.buildValidatorNode(transducerNode,checkLicense));
        validatorNode.addValidatorNode(UiDecoupagePr.buildValidatorNode(transducerNode,checkLicense));
        validatorNode.addValidatorNode(UiSabotGeometriePr.buildValidatorNode(transducerNode));
        validatorNode.addValidatorNode(UiReperePr.buildValidatorNode(transducerNode));

        return validatorNode;
    }
    
    
    /**
     * Validator on the transducers node that applies limits only when the application family is
     * FTP. For any other family it always passes.
     */
    private static IValidatorNode<Transducers> buildConfTFMValidatorNode() {
        EnumFamilleAppTypeNode configNode = getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getTypeNode();
        TransducersNode transducersNode = getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode();
        IValidatorNode<Transducers> result = new AValidatorNode<Transducers>(transducersNode) {
            {
                // These dependencies run in the instance initializer. A change of family, or of
                // any slot's dicing, re-runs verify even when the transducers value itself is
                // unchanged.
                addDependency(configNode);
                for (int i = 0; i < ACVPresenter.getAppProperties().getCountOfTransducerMax(); i++) {
                    TransducerNode transducerNode = transducersNode.getListTransducerNode().getNodeAt(Transducer.class, i);
                    addDependency(transducerNode.getSondeNode().getDecoupageNode());
                }
            }

            @Override
            public boolean verify(Transducers value) {
                boolean result = false;
                if (configNode.getValue() == EnumFamilleAppType.FTP) {
                    // In FTP mode a null value, or a missing HAL helper, leaves result false, so
                    // validation fails.
                    if (value != null) {
                        if (ACVPresenter.getApplication().getHALHelper() != null) {
                            final int countOfSalvoTFMMax = ACVPresenter.getApplication().getHALHelper().getSalvoTFMCountMax();
                            final int countOfSalvoMax = ACVPresenter.getAppProperties().getCountOfSalvoMax();
                            // Counts salvos that would carry an FTP sweep after
                            // getFTPAppCoherentRafaleList has normalised a copy of the list. The
                            // live salvos are not changed here.
                            long ftpRafalesCount = getFTPAppCoherentRafaleList().stream().filter(r -> ((r.getCalibTirs() instanceof CalibrationBalayage) && (((CalibrationBalayage)r.getCalibTirs()).getBalayage() instanceof FTP))).count();
                            long ftpTransducersCount = getListTransducerNode().stream().filter(t -> ImpactTools.isDecMulti(t)).count();
                            // Limits here use <=, so reaching a maximum is valid, while the
                            // add-button constraint uses < so that a new transducer still fits.
                            // Worked example: with one multi-element transducer and a TFM maximum
                            // of one, the count is 1 <= 1 and passes, but the add button is
                            // disabled.
                            result = getListTransducerNode().size() <= getCountOfTransducerMax() && 
                                    (ftpTransducersCount > 0)  &&
                                    (ftpTransducersCount <= ACVPresenter.getAppProperties().getCountOfTransducerTfmMax()) &&
                                    getListRafaleNode().size() <= countOfSalvoMax &&
                                    ftpRafalesCount <= countOfSalvoTFMMax;
                        }
                    }
                } else {
                    result = true;
                }
                return result;
            }
        };
        return result;
    }

    /*
     * returns a copy of the salvos whose shot calibration is adapted
     * to the FTP application (PE, TOFD or FTP sweep)
     */
    private static List<Rafale> getFTPAppCoherentRafaleList() {
        ObservableListCore<Rafale> rafales = getListRafaleNode().cloneValue();

        // Each salvo's shot calibration is replaced by the one its emission transducer calls for:
        // PE for mono PE, TOFD for TOFD, and a sweep for multi-element. A sweep that is not FTP
        // gets an FTP built from the reception transducer.
        for (Rafale r : rafales) {
            Transducer transducer = r.getTransducerEmission();
            if (ImpactTools.isMonoPE(transducer)) {
                if (!(r.getCalibTirs() instanceof CalibrationPE)) {
                    r.setCalibTirs(getFacade().getFactoryModel().createCalibrationPE());
                }
            } else if (ImpactTools.isTOFD(transducer)) {
                if (!(r.getCalibTirs() instanceof CalibrationTofdConv)) {
                    r.setCalibTirs(getFacade().getFactoryModel().createCalibrationTofdConv());
                }
            } else if (ImpactTools.isDecMulti(transducer)) {
                CalibrationBalayage calBal;
                CalibrationTirs calibTirs = r.getCalibTirs();
                if (!(calibTirs instanceof CalibrationBalayage)) {
                    calBal = getFacade().getFactoryModel().createCalibrationBalayage();
                    r.setCalibTirs(calBal);
                } else {
                    calBal = (CalibrationBalayage) calibTirs;
                }
                Balayage balayage = calBal.getBalayage();
                if (!(balayage instanceof FTP)) {
                    calBal.setBalayage(ObjectFactoryEx.createFTP(r.getTransducerReception()));
                }
            } else {
                // A transducer that is not mono PE, not TOFD and not multi-element throws
                // UnsupportedOperationException. The exception reaches the FTP validator and the
                // add-button constraint that call this method.
                throw new UnsupportedOperationException();
            }
        }

        return rafales;
    }

    /**
     * Passes on a null transducers value. It fails as soon as the list holds a null transducer or
     * a transducer without a Sonde; the loop keeps going but the result stays false.
     */
    private static IValidatorNode<Transducers> buildConfTOFDValidatorNode() {
        IValidatorNode<Transducers> result = new AValidatorNode<Transducers>(
                getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode()) {

            @Override
            public boolean verify(Transducers value) {
                if (value == null) {
                    return true;
                }
                boolean result = true;
                for (Transducer transducer : value.getTransducer()) {
                    if (transducer != null) {
                        Sonde sonde = transducer.getSonde();
                        if (sonde == null) {
                            result = false;
                        }
                    } else {
                        result = false;
                    }
                }
                return result;
            }
        };

        // Only the current transducer's configuration and dicing are dependencies. A change to
        // another slot triggers no re-check on its own.
        result.addDependency(getGlobalContext().getCurrentTransducerNode().getSondeNode().getConfigurationSondeNode());
        result.addDependency(getGlobalContext().getCurrentTransducerNode().getSondeNode().getDecoupageNode());
        return result;
    }

    /**
     * The state node is set once from the shared validator, not bound to it, so it must be called
     * again after any change. annuler does this after undoing.
     */
    public static void fixWizardEtatNodeValue() {
        //valeur non automatique
        DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode().getEtatNode().setValue(
                getValidatorNode().getValue() ? EnumEtatEtape.VALIDE : EnumEtatEtape.NONVALIDE);
    }

    /**
     * The instance initializer listens to the auto-sampling flag and to each slot's sampling
     * frequency, centre frequency, connector and mono emission and reception channels. Any change
     * re-runs updateSamplingFreqFromCentralFreq.
     */
    private AMultiInvalidationTrigger getUpdateMultiElementTransducerFreqTrigger(){
        if (updateMultiElementTransducerFreqTrigger == null) {
            updateMultiElementTransducerFreqTrigger = new AMultiInvalidationTrigger(UiSondePr.this) {
                {
                    addDependencies(getTransducersNode().getAutoSamplingFreqNode());
                    for (int i = 0; i < ACVPresenter.getAppProperties().getCountOfTransducerMax(); i++) {
                        TransducerNode transducerNode = ACVPresenter.getTransducerNodeAt(i);
                        addDependencies(transducerNode.getReglageHardTransducerNode().getSamplingFrequencyNode());
                        addDependencies(transducerNode.getSondeNode().getFreqCentraleNode());
                        addDependencies(transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getEnumConnectorNode());
                        addDependencies(transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getEmissionChannelNode());
                        addDependencies(transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getReceptionChannelNode());
                    }
                }

                @Override
                public void invalidated() {
                    updateSamplingFreqFromCentralFreq();
                }
            };
        }
        return updateMultiElementTransducerFreqTrigger;
    }
    
    private void updateSamplingFreqFromCentralFreq() {

        // Periods are derived only while automatic sampling is on. Otherwise each transducer keeps
        // the period the user chose.
        if (getTransducersNode().getAutoSamplingFreqNode().getValue()) {
            double freqCent = 0;
            // ImpactTools.getTransducerListSameConnector splits the transducers into the groups it
            // returns for true and for false. Each group gets a period from its own highest centre
            // frequency, so the groups do not affect each other. An empty group is skipped.
            List<Transducer> paTransducers = ImpactTools.getTransducerListSameConnector(getTransducersNode().getListTransducerNode(), true);
            if (paTransducers.size() > 0) {
                freqCent = ImpactTools.getMaxCenterFrequency(paTransducers, true);
                updateSamplingFreq(listFrequencyFromFirmware, paTransducers, freqCent);
            }
            List<Transducer> notPATransducers = ImpactTools.getTransducerListSameConnector(getTransducersNode().getListTransducerNode(), false);
            if (notPATransducers.size() > 0) {
                freqCent = ImpactTools.getMaxCenterFrequency(notPATransducers, false);
                updateSamplingFreq(listFrequencyFromFirmware, notPATransducers, freqCent);
            }
        }

    }

    /**
     * Derives one sampling period from the firmware list and the centre frequency, then writes it
     * to every transducer in the group. Every transducer in the group always ends with the same
     * period.
     */
    public static void  updateSamplingFreq(List<Integer> listFrequencyFromFirmware, List<Transducer> transducers, double freqCent) {
        int samplingPeriod = ImpactTools.computeSamplingPeriod(listFrequencyFromFirmware, freqCent);
        // The loop body is the if statement followed by break, so only the first transducer of the
        // list is examined. If it is TOFD, the period of F_100 is preferred, then that of F_125.
        // Whether or not either is found, the loop ends after that first element.
        for(Transducer trans: transducers)
            if (ImpactTools.isTOFD(trans)) {
            // with a TOFD transducer, use the 100 or 125 sampling frequency when the firmware supports it
                if (listFrequencyFromFirmware.contains(EnumSampleFrequency.F_100.getPeriod()))
                {
                    samplingPeriod = EnumSampleFrequency.F_100.getPeriod();
                } else if (listFrequencyFromFirmware.contains(EnumSampleFrequency.F_125.getPeriod())) {
                    samplingPeriod = EnumSampleFrequency.F_125.getPeriod();
                }
            break;
        }

        // The period is written only where it differs, so transducers that already match are not
        // modified.
        for (Transducer trans : transducers) {
            if (trans.getReglageHardTransducer().getSamplingPeriod() != samplingPeriod)
                trans.getReglageHardTransducer().setSamplingPeriod(samplingPeriod);
        }
    }


    /**
     * Registered in install on the current transducer's averaging node. When the current
     * transducer is not mono-element, its averaging is copied to every multi-element transducer,
     * so all of them share one value.
     */
    private PropertyChangeListener getUpdateMultiElementTransducerMoyennageListener() {
        if (updateMultiElementTransducerMoyennageListener == null) {
            updateMultiElementTransducerMoyennageListener = new PresenterPropertyChangeListener(UiSondePr.this) {
                @Override
                protected void propertyChangeRoutine(PropertyChangeEvent evt) {
                    if (!ImpactTools.isDecoupageMonoElem(getGlobalContext().getCurrentTransducerNode().getValue().getSonde().getDecoupage())) {
                        for (int idTrans = 0; idTrans < getListTransducerNode().size(); idTrans++) {
                            Transducer trans = getListTransducerNode().get(idTrans);
                            // Checks the dicing class with isAssignableFrom, so a subclass of
                            // DecMulti, linear or matrix, counts as multi-element.
                            if (DecMulti.class.isAssignableFrom(trans.getSonde().getDecoupage().getClass())) {
                                trans.getReglageHardTransducer().setMoyennage(getGlobalContext().getCurrentTransducerNode().getReglageHardTransducerNode().getMoyennageNode().getValue());
                            }
                        }
                    }
                }
            };
        }
        return updateMultiElementTransducerMoyennageListener;
    }

    private PresenterPropertyChangeListener getUpdateMultiElementTransducerVoltageListener(){
        if (updateMultiElementTransducerVoltageListener == null) {
            // Uses activity rather than the presenter. Setting activity inactive while a
            // transducer is removed keeps the removal from re-running updateVoltage.
            updateMultiElementTransducerVoltageListener = new PresenterPropertyChangeListener(activity) {
                @Override
                protected void propertyChangeRoutine(PropertyChangeEvent evt) {
                    updateVoltage();
                }
            };
        }
        return updateMultiElementTransducerVoltageListener;
    }
    
    public UiSondePr(UiSonde component) {
        super(component);
    }

    public AMultiInvalidationTrigger getTrlTrigger() {
        if(trlTrigger==null){
            // On each invalidation, passes the current wedge and the presence of a TRL
            // configuration to initModelTRL, which creates or removes the WedgeTRL to match.
            trlTrigger = new AMultiInvalidationTrigger(this) {
                @Override
                protected void invalidated() {
                    Sabot sabot = getSabotNode().getValue();
                    boolean trl = getCurrentTransducerNode().getSondeNode().getConfigurationSondeNode().getConfigSondeTRLNode().getValue()!=null;
                    
                    initModelTRL(trl, sabot);
                }
            };
            trlTrigger.addDependencies(getCurrentTransducerNode().getSondeNode().getConfigurationSondeNode().getConfigSondeTRLNode());
            trlTrigger.addDependencies(getSabotNode());
            trlTrigger.addDependencies(getCurrentTransducerNode().getSondeNode().getDecoupageNode());
        }
        return trlTrigger;
    }

    @EventTopicSubscriber(topic = "Equipment_Probe_Cancel")
    public void onTransducerAnnuler(String topic, Object data) {
        exitPresenter(ACVPresenter.PresenterExitState.CANCEL);
    }

    @EventTopicSubscriber(topic = "Equipment_Probe_Validate")
    public void onTransducerValider(String topic, UiSondePr data) {
        // Reacts only while this presenter is showing. Otherwise the request is completed and
        // nothing else happens.
        if (isPresenterShowing()) {
            // This call already changes the live model: it cancels laws, updates wave types and
            // may mark amplitude calibrations NONVALIDE, all before the user answers the popup.
            List<Rafale> listRafales = checkModifiedTcgTransducers();
            boolean tcg = false;
            boolean avg = false;
            boolean beam = false;
            if (listRafales.size() > 0) {
                // Each salvo lands in one list through the else-if chain. TCG and balanced-beam
                // salvos both go to the TCG list, so a salvo with both TCG and AVG is handled as
                // TCG.
                for (Rafale r : listRafales) {
                    if (ImpactCalibrationTools.hasTCG(r.getCalibAmplitude())) {
                        tcg = true;
                        listModifiedRafalesTcg.add(r);
                    } else if (ImpactCalibrationTools.hasBalancedBeam(r)) {
                        beam = true;
                        listModifiedRafalesTcg.add(r);
                    } else if (ImpactCalibrationTools.hasAVG(r.getCalibAmplitude())) {
                        avg = true;
                        listModifiedRafalesAvg.add(r);
                    }
                }
                // Only one popup mode is shown, with priority AVG, then TCG, then beam balancing.
                // Example: one TCG salvo and one AVG salvo give AVG_INCOMPATIBLE, but both lists
                // are still processed when the user confirms.
                if (avg) {
                    getComponent().getCancelTCGYesNoPopup().setMode(CancelTCGYesNoPopup.Mode.AVG_INCOMPATIBLE);
                    getFrameImpact().putPanel(getComponent().getCancelTCGYesNoPopup());
                } else if (tcg) {
                    getComponent().getCancelTCGYesNoPopup().setMode(CancelTCGYesNoPopup.Mode.CALIBRATION_AMPLITUDE);
                    getFrameImpact().putPanel(getComponent().getCancelTCGYesNoPopup());
                } else if (beam) {
                    getComponent().getCancelTCGYesNoPopup().setMode(CancelTCGYesNoPopup.Mode.BEAM_BALANCING);
                    getFrameImpact().putPanel(getComponent().getCancelTCGYesNoPopup());
                }
                RequestServiceProvider.getInstance().complete(topic);
            } else {
                // With no affected salvo, the full modification check runs right away and the
                // presenter exits as validated, with no popup.
                checkModifiedTransducers();
                exitPresenter(ACVPresenter.PresenterExitState.VALIDATE);
            }
        } else {
            RequestServiceProvider.getInstance().complete(topic);
        }
    }

    /**
     * Each tab handler selects the tab in the view and sets enumTabNode. The camera trigger
     * depends on enumTabNode, so the 3D camera moves to suit the tab.
     */
    @EventTopicSubscriber(topic = "Equipment_Probe_ReferencesTab")
    public void onSondeRepereSabot(String topic, Object data) {
        getComponent().getPanelParametre().setSelectedItem(EnumTab.REPERE);
        getEnumTabNode().setValue(EnumTab.REPERE);
    }

    @EventTopicSubscriber(topic = "Equipment_Probe_ConfigurationTab")
    public void onSondeConfiguration(String topic, Object data) {
        getComponent().getPanelParametre().setSelectedItem(EnumTab.CONFIGURATION);
        getEnumTabNode().setValue(EnumTab.CONFIGURATION);
    }

    @EventTopicSubscriber(topic = "Equipment_Probe_DicingTab")
    public void onSondeDecoupe(String topic, Object data) {
        getComponent().getPanelParametre().setSelectedItem(EnumTab.DECOUPE);
        getEnumTabNode().setValue(EnumTab.DECOUPE);
    }

    @EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab")
    public void onSondeSabotConfiguration(String topic, Object data) {
        getComponent().getPanelParametre().setSelectedItem(EnumTab.SABOTCONFIGURATION);
        getEnumTabNode().setValue(EnumTab.SABOTCONFIGURATION);

    }

    /**
     * Only shows the transducer choice popup. Loading a transducer is handled by that popup.
     */
    @EventTopicSubscriber(topic = "Equipment_Probe_Load")
    public void onSondeChoisirAutreSonde(String topic, UiSondePr data) {
        getFrameImpact().putPanel(getComponent().getUiChoixTraducteurPopUp());
    }

    /**
     * Only shows the save popup. The save itself is handled elsewhere.
     */
    @EventTopicSubscriber(topic = "Equipment_Probe_Save")
    public void onSaveTransducer(String topic, Object data) {
        getFrameImpact().putPanel(getComponent().getSaveFileFolderPopup());
    }

    @EventTopicSubscriber(topic = "Equipment_Probe_DeleteTransducerPopup_Validate")
    public void onSondeSupprimerModelTraducteurYes(String topic, UiSondePr data) {

        // Picks the new current index before removal, so it stays valid afterwards. Removing index
        // 2 selects 1; removing index 0 selects 0, which after the removal holds the former index
        // 1.
        int removeIndex = getComponent().getPnlTransducersSelector().getSelectedIndex();
        int newIndex = removeIndex >= 1 ? removeIndex - 1 : 0;
        getGlobalContext().getCurrentTransducerIndexProperty().setValue(newIndex);

        //gestion de la suppression du salvo associe
        Transducer selectedTransducer = getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode().get(removeIndex);
        // Only salvos whose emission and reception transducer are both this one are deleted.
        // Indices are collected from last to first, so deleting one does not shift the ones still
        // pending.
        List<Integer> rafaleToRemove = new ArrayList<>();
        for (int i = getListRafaleNode().size() - 1; i >= 0; i--) {
            if (selectedTransducer.getTransducerID().equals(getRafaleNodeAt(i).getTransducerEmissionNode().getTransducerIdNode().getValue())
                    && selectedTransducer.getTransducerID().equals(getRafaleNodeAt(i).getTransducerReceptionNode().getTransducerIdNode().getValue())) {
                rafaleToRemove.add(i);
            }
        }
        // Resets the current salvo to 0 before deleting, so the current salvo index is not left on
        // a salvo that this loop deletes.
        getGlobalContext().getCurrentRafaleIndexProperty().setValue(0);
        for (Integer idx : rafaleToRemove) {
            UiResumeCalibrationPr.deleteSalvo(idx);
        }

        // The transducer is also removed from the motion-reference, analysis-reference and
        // positioning maps, so no entries are left pointing at a transducer that no longer exists.
        getMotionReferencesNode().getMapTransducerReferenceNode().removeElement(selectedTransducer);
        getMapAnalysisTransducerReferenceNode().removeElement(selectedTransducer);
        getRafalesNode().getMapTransducerPositionningNode().removeElement(selectedTransducer);

        // The gated listeners are muted only for the list removal itself and re-enabled right
        // after.
        activity.setActive(false);
        getListTransducerNode().remove(removeIndex);
        activity.setActive(true);
        getFrameImpact().removePanel(getComponent().getDeleteTransducerPopup());
    }

    /**
     * Lets other code mute or restore the listeners built with activity, as the delete handler
     * does internally.
     */
    public void setActivity(boolean active) {
        activity.setActive(active);
    }

    @EventTopicSubscriber(topic = "Equipment_Probe_DeleteTransducerPopup_Cancel")
    public void onSondeSupprimerModelTraducteurNo(String topic, UiSondePr data) {
        getFrameImpact().removePanel(getComponent().getDeleteTransducerPopup());
    }

    @EventTopicSubscriber(topic = "Equipment_Probe_AddTransducer")
    public void onSondeAjouter(String topic, UiSondePr data) {
        addTransducer();
    }

    /**
     * Closes the popup but stays in the presenter. The list of salvos to cancel is not cleared
     * here.
     */
    @EventTopicSubscriber(topic = "Equipment_Probe_WarningCancelTCGPopup_Cancel_Real")
    public void onSondeCancelTCGYesNoPopupRealAnnuler(String topic, Object data) {
        getFrameImpact().removePanel(getComponent().getCancelTCGYesNoPopup());
    }

    /**
     * Closes the popup and leaves the presenter as cancelled, so annuler undoes every pending
     * change.
     */
    @EventTopicSubscriber(topic = "Equipment_Probe_WarningCancelTCGPopup_Cancel")
    public void onSondeCancelTCGYesNoPopupAnnuler(String topic, Object data) {
        getFrameImpact().removePanel(getComponent().getCancelTCGYesNoPopup());
        exitPresenter(ACVPresenter.PresenterExitState.CANCEL);
    }

    /**
     * The user accepted that amplitude calibrations be lost. TCG and balanced-beam salvos lose
     * their TCG calibration, AVG salvos their AVG calibration, and both lists are emptied before
     * the full check and exit.
     */
    @EventTopicSubscriber(topic = "Equipment_Probe_WarningCancelTCGPopup_Validate")
    public void onSondeCancelTCGYesNoPopupValider(String topic, Object data) {
        getFrameImpact().removePanel(getComponent().getCancelTCGYesNoPopup());

        for (Rafale r : listModifiedRafalesTcg) {
            CancelProcedures.cancelCalibrationAmplitudeTCG(r);
        }
        listModifiedRafalesTcg.clear();
        for (Rafale r : listModifiedRafalesAvg) {
            CancelProcedures.cancelCalibrationAmplitudeAVG(r);
        }
        listModifiedRafalesAvg.clear();

        checkModifiedTransducers();
        exitPresenter(ACVPresenter.PresenterExitState.VALIDATE);
    }

    /**
     * Builds the confirmation text from a localized prefix followed by the selected button's label
     * in quotes. Example: a button labelled T2 gives the prefix followed by "T2" ?.
     */
    @EventTopicSubscriber(topic = "Equipment_Probe_DeleteTransducer")
    public void onSondeSupprimerModelTraducteur(String topic, UiSondePr data) {
        int selectedIndex = getComponent().getPnlTransducersSelector().getSelectedIndex();
        String value = getComponent().getPnlTransducersSelector().getButtonAtIndex(selectedIndex).getText();
        ILocalizedString msgPart1 = createLS(LocalizedResources.Specific.Equipment.Probe.Interior.DeletePopUp.LBL_DELETE_CONFIRMATION);
        ILocalizedString msgPart2 = new _C("\"" + value + "\" ?");
        getComponent().getDeleteTransducerPopup().setMessage(new LocalizedStringConcat(msgPart1, msgPart2));
        getFrameImpact().putPanel(getComponent().getDeleteTransducerPopup());
    }

    /**
     * On cancel, listening stops before annuler runs its undo steps; annuler also turns listening
     * off itself. After either path the current salvo goes back to 0, and the summary wizard and
     * the prep-verif ribbon button are shown.
     */
    private void exitPresenter(ACVPresenter.PresenterExitState state) {
        if(state==ACVPresenter.PresenterExitState.CANCEL){
            setListening(false);
        }
        if(state==ACVPresenter.PresenterExitState.CANCEL){
            annuler();
        }else {
             valider();
        }
        getGlobalContext().getCurrentRafaleIndexProperty().setValue(0);
        getFrameImpact().getUiEquipment().showProcess(UiEquipment.EquipmentWizardType.ResumePrepVerif, true);
        getFrameImpact().getUiImpact().getBtnPrepVerif().setSelected(true);
    }

    @Override
    public void install() {
        super.install();

        // Each topic links a view button to the handler subscribed to the same topic name in this
        // class.
        addAction("Equipment_Probe_Cancel", getComponent().getBtnCancel());
        addAction("Equipment_Probe_Validate", getComponent().getBtnOk());
        addAction("Equipment_Probe_Save", getComponent().getBtnSaveTransducer());
        addAction("Equipment_Probe_Load", getComponent().getBtnChoisirAutreSonde());
        addAction("Equipment_Probe_ConfigurationTab", getComponent().getBtnConfiguration());
        addAction("Equipment_Probe_DicingTab", getComponent().getBtnDecoupe());
        addAction("Equipment_Probe_WedgeTab", getComponent().getBtnSabotConfiguration());
        addAction("Equipment_Probe_AddTransducer", getComponent().getBtnAddTransducer());
        addAction("Equipment_Probe_ReferencesTab", getComponent().getBtnRepereSabot());
        addAction("Equipment_ProbePA_ReferenceTab_AngleHeight", getComponent().getBtnSabotVerifAngleHeight());
        addAction("Equipment_Probe_WedgeTab_Velocity", getComponent().getBtnSabotVerifSpeed());
        addAction("Equipment_ProbePA_AmplitudeBalancing", getComponent().getBtnEquilibrage());
        addAction("Equipment_ProbeConv_ReferenceTab_ZeroCalibration", getComponent().getBtnZeroCalibration());
        addAction("Equipment_Probe_DeleteTransducer", getComponent().getBtnDeleteTransducer());
        addAction("Equipment_Probe_DeleteTransducerPopup_Validate", getComponent().getDeleteTransducerPopup().getBtnOk());
        addAction("Equipment_Probe_DeleteTransducerPopup_Cancel", getComponent().getDeleteTransducerPopup().getBtnCancel());

        // Two-way binding between the current transducer index and the selector, so a click on a
        // selector button changes the current transducer everywhere.
        addSynchro(getGlobalContext().getCurrentTransducerIndexProperty().createSynchro(getComponent().getPnlTransducersSelector(), "selectedItem"));
        addSynchro(getCurrentTransducerNode().getIdNomNode().createSynchro(getComponent().getUiConfigurationSonde().getFtfName(), "value"));

        // The default tab is set before the next synchro is built, so the first conversion sees
        // CONFIGURATION.
        getComponent().getPanelParametre().setSelectedItem(EnumTab.CONFIGURATION);

        // Read-only binding from the selected tab to the view's anHeOrEq, which picks the
        // calibration button matching the tab. The converter also writes the tab into enumTabNode
        // as a side effect.
        addSynchro(new ASynchro(
                getComponent().getPanelParametre(),"selectedItem",
                getComponent(),"anHeOrEq",
                SynchroStrategy.READ_ONLY,
                new ForwardConverter<EnumTab,EnumAnHeOrEq>() {
                    @Override
                    public EnumAnHeOrEq convertForward(EnumTab value) {
                        getEnumTabNode().setValue(value);
                            // REPERE gives ZERO_CALIBRATION for a mono-element probe and
                            // WEDGE_ANGLE_HEIGHT otherwise. CONFIGURATION and DECOUPE give
                            // EQUILIBRAGE, and SABOTCONFIGURATION gives WEDGE_SPEED.
                            if(value == EnumTab.REPERE){
                                if(isMonoElem()){
                                    return EnumAnHeOrEq.ZERO_CALIBRATION;
                                }else{
                                    return EnumAnHeOrEq.WEDGE_ANGLE_HEIGHT;
                                }
                            }else if(value == EnumTab.CONFIGURATION || value == EnumTab.DECOUPE){
                                return EnumAnHeOrEq.EQUILIBRAGE;
                            }else if (value == EnumTab.SABOTCONFIGURATION){
                                return EnumAnHeOrEq.WEDGE_SPEED;
                            }else{
                                return null;
                            }
                        }
            }
        ));

        for(int i =0; i < getCountOfTransducerMax(); i++){
            IMultiValidatorNode validatorNode = buildValidatorNode(i);
            addSynchro(validatorNode.createUniSynchro(getComponent().getPnlTransducersSelector().getButtonAtIndex(i), "todo",ForwardBooleanInvertionConverter.INSTANCE));
        }

        // The dicing tab is labelled with the geometry text when the current dicing is
        // mono-element. It gets the dicing text otherwise, and also when the dicing is null.
        addSynchro(getSondeNode().getDecoupageNode().createSynchro(getComponent().getPanelParametre().getButtonForKey(EnumTab.DECOUPE), "text",new AForwardConverterWithNullSource<Decoupage, String>() {
            @Override
            public String getValueIfSourceNull() {
                return getBundle().getString(LocalizedResources.Specific.Equipment.Probe.Interior.LBL_DICING);
            }
            @Override
            public String convertForward(Decoupage b) {
                return DecMono.class.isAssignableFrom(b.getClass()) ? getBundle().getString(LocalizedResources.Specific.Equipment.Probe.Interior.LBL_GEOMETRY) : getBundle().getString(LocalizedResources.Specific.Equipment.Probe.Interior.LBL_DICING);
            }
        }));

        // Both sampling and voltage reactions are registered before the listeners are attached
        // below, so they follow the presenter's activity.
        addActivityUpdate(getUpdateMultiElementTransducerFreqTrigger());
        addActivityUpdate(getUpdateMultiElementTransducerVoltageListener());
        // Every slot, not only the current one, reports voltage and connector changes, so adding
        // or rewiring any transducer keeps the shared voltages aligned.
        for(int i =0; i < getAppProperties().getCountOfTransducerMax(); i++){
            TransducerNode transducerNode = getTransducerNodeAt(i);
            transducerNode.getReglageHardTransducerNode().getTensionEmetteurNode().addPropertyChangeListener("value", getUpdateMultiElementTransducerVoltageListener());
            transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getEnumConnectorNode().addPropertyChangeListener("value", getUpdateMultiElementTransducerVoltageListener());
        }
        // The averaging listener is attached only to the current transducer node. Averaging set on
        // any other transducer is not propagated.
        getGlobalContext().getCurrentTransducerNode().getReglageHardTransducerNode().getMoyennageNode().addPropertyChangeListener("value",getUpdateMultiElementTransducerMoyennageListener());
        
        // Sets the starting enabled state. The delete constraint bound in installWidgetConstraints
        // keeps it up to date afterwards.
        getComponent().getBtnDeleteTransducer().setEnabled(getListTransducerNode().size() > 1);
        // The shared license-checked validator enables the OK button, so validation stays blocked
        // until every covered slot is valid.
        addSynchro(getValidatorNode().createUniSynchro(getComponent().getBtnOk(), "enabled"));
        
        addSynchro(getVisibleBtnAngleHeightNode().createUniSynchro(getComponent().getBtnSabotVerifAngleHeight(), "visible"));
        addSynchro(getEnableTransducerBtnGrp().createUniSynchro(getComponent().getPnlTransducersSelector(),"enabled"));

        installWidgetConstraints();

        IMultiValidatorNode configSondeValidatorNode = UiConfigurationSondePr.getValidatorNode();
        configSondeValidatorNode.addValidatorNode(buildConfTOFDValidatorNode());
        addSynchro(configSondeValidatorNode.createUniSynchro(getComponent().getBtnConfiguration(), "todo",ForwardBooleanInvertionConverter.INSTANCE));
        addSynchro(UiDecoupagePr.getValidatorNode().createUniSynchro(getComponent().getBtnDecoupe(), "todo",ForwardBooleanInvertionConverter.INSTANCE));
        addSynchro(UiSabotGeometriePr.getValidatorNode().createUniSynchro(getComponent().getBtnSabotConfiguration(), "todo",ForwardBooleanInvertionConverter.INSTANCE));
        addSynchro(UiReperePr.getValidatorNode().createUniSynchro(getComponent().getBtnRepereSabot(), "todo",ForwardBooleanInvertionConverter.INSTANCE));
        // A null calibrated flag is shown as unselected, because the converter maps a null source
        // to false.
        final ForwardBooleanConverterWithNullSource forwardBooleanConverterWithNullSource = new ForwardBooleanConverterWithNullSource(false);
        addSynchro(getAmplitudeBalancingCalibratedNode(getCurrentTransducerNode()).createUniSynchro(getComponent().getBtnEquilibrage(),"selected",forwardBooleanConverterWithNullSource));
        addSynchro(getVitesseCalibratedNode(getCurrentTransducerNode()).createUniSynchro(getComponent().getBtnSabotVerifSpeed(),"selected",forwardBooleanConverterWithNullSource));
        addSynchro(getAngleHeightCalibratedNode(getCurrentTransducerNode()).createUniSynchro(getComponent().getBtnSabotVerifAngleHeight(),"selected",forwardBooleanConverterWithNullSource));
        addSynchro(getZeroCalibratedNode(getCurrentTransducerNode()).createUniSynchro(getComponent().getBtnZeroCalibration(),"selected",forwardBooleanConverterWithNullSource));
        addAction("Equipment_Probe_WarningCancelTCGPopup_Cancel_Real", getComponent().getCancelTCGYesNoPopup().getBtnCancel());
        addAction("Equipment_Probe_WarningCancelTCGPopup_Cancel", getComponent().getCancelTCGYesNoPopup().getBtnCancel());
        addAction("Equipment_Probe_WarningCancelTCGPopup_Validate", getComponent().getCancelTCGYesNoPopup().getBtnOk());

        // A change of application family switches between the ATFM and standard firmware period
        // lists and refreshes the sampling frequency choices.
        getFamilleAppType().addListener(new ChangeListener<EnumFamilleAppType>() {
            @Override
            public void changed(ObservableValue<? extends EnumFamilleAppType> observable,
                    EnumFamilleAppType oldValue, EnumFamilleAppType newValue) {
                updateSampleFrequencyCbo(newValue);
                buildListFrequencyFromFirmware(newValue);
            }
        });
        // Fills the combo and listFrequencyFromFirmware once at install, before any sampling
        // update can read the list.
        updateSampleFrequencyCbo(getFamilleAppType().getValue());
        // Each init method builds its triggers only if its array is still null. The triggers
        // register themselves on the model nodes when constructed.
        initAmplitudeBalancingCalibratedTriggers();
        initVitesseCalibratedTriggers();
        initAngleHeightCalibratedTriggers();
        initZeroCalibratedTriggers();
        // Registered last, so initModelTRL can only be triggered once every other binding is in
        // place.
        addActivityUpdate(getTrlTrigger());
    }
    
    private EnumFamilleAppTypeNode getFamilleAppType(){
        return getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getTypeNode();
    }
    /**
     * True when the current transducer's dicing is mono-element. It picks the REPERE calibration
     * button in the tab converter.
     */
    private boolean isMonoElem(){
        return getGlobalContext().getCurrentTransducerNode().getSondeNode().getDecoupageNode().isMonoElem();
    }
    
    private GeometrieSabotNode<GeometrieSabot> getGeometrieSabotNode(){
        return getGeometrieSabotNode(getCurrentTransducerNode());
    }
    private DecoupageNode<Decoupage> getDecoupageNode(){
        return getDecoupageNode(getCurrentTransducerNode());
    }
    private static DecoupageNode<Decoupage> getDecoupageNode(TransducerNode transducerNode) {
        return transducerNode.getSondeNode().getDecoupageNode();
    }

    private PieceParametriqueNode getPieceNode(){
        return getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
    }

    /**
     * Appends a copy of the current transducer with free channels, a new identifier, cleared
     * balancing data, its own salvo and map entries. It does nothing when the list is already at
     * getCountOfTransducerMax.
     */
    public void addTransducer() {
        int iTransducer = getListTransducerNode().size();
        if (getListTransducerNode().size() < getCountOfTransducerMax()) {

            Transducer transducerCurrent = getGlobalContext().getCurrentTransducerNode().getValue();
            Transducer transducer = transducerCurrent.deepClone();

            // For a multi-element probe, the highest used channel across all multi-element
            // transducers is first + element count - 1. The reception range is included for a TRL
            // transducer in the list, or when the new copy is pitch-catch.
            if (ImpactTools.isDecMulti(transducer)) {
                int lastChannelMax = 0;
                for (Transducer trans : getListTransducerNode()) {
                    if (ImpactTools.isDecMulti(trans)) {
                        DecMulti decMulti = (DecMulti) trans.getSonde().getDecoupage();
                        int lastChannel = decMulti.getFirstChannel() + ImpactTools.computeNbElements(trans) - 1;
                        if (lastChannel > lastChannelMax) {
                            lastChannelMax = lastChannel;
                        }
                        if (ImpactTools.isTRL(trans) || ImpactTools.isPitchCatch(transducer)) {
                            int lastChannelRec = decMulti.getFirstChannelReception() + ImpactTools.computeNbElements(trans) - 1;
                            if (lastChannelRec > lastChannelMax) {
                                lastChannelMax = lastChannelRec;
                            }
                        }
                    }
                }
                // Example: one existing transducer with first channel 1 and 16 elements gives 16,
                // so the copy starts at 17. It wraps back to 1 when 17 exceeds the platform's
                // maximum PA emission channel count.
                int firstChannel = lastChannelMax + 1;
                if (firstChannel > getApplication().getHAL().getPlatformProperties().getCountOfPAChannelEmissionMax()) {
                    firstChannel = 1;
                }
                DecMulti decMulti = (DecMulti) transducer.getSonde().getDecoupage();
                decMulti.setFirstChannel(firstChannel);

                // A TRL copy puts its reception range right after its emission range. For example,
                // first channel 17 with 16 elements gives reception starting at 33.
                if (ImpactTools.isTRL(transducer)) {
                    decMulti.setFirstChannelReception(firstChannel + ImpactTools.computeNbElements(transducer));
                }
            } else {
                // For a mono probe, the next emission channel is one past the highest emission
                // channel read from any mono transducer. The result is used as an index into
                // EnumChannelNumber.values().
                int channelMax = 0;
                for (Transducer trans : getListTransducerNode()) {
                    if (!ImpactTools.isDecMulti(trans)) {
                        DecMono decMono = (DecMono) trans.getSonde().getDecoupage();
                        int channel = decMono.getEmissionChannel();
                        if (channel > channelMax) {
                            channelMax = channel;
                        }
                    }
                }

                int channel = channelMax + 1;
                // Channel is too high, take Channel 1 instead
                if (channel >= EnumChannelNumber.values().length) {
                    channel = 0;
                }

                DecMono decMono = (DecMono) transducer.getSonde().getDecoupage();
                decMono.setChannelNumberE(EnumChannelNumber.values()[channel]);
                // TOFD and TRL copies receive on the channel two positions after emission, modulo
                // the enum size. For example, index 3 gives reception index 5, wrapping back to
                // the start past the last value.
                if (ImpactTools.isTOFD(transducer) || ImpactTools.isTRL(transducer)) {
                    int channelRec = (channel + 2) % EnumChannelNumber.values().length;
                    decMono.setChannelNumberR(EnumChannelNumber.values()[channelRec]);
                }
            }

            // A new random identifier keeps the copy apart from its source. It also has no entry
            // in mapCloneTransducers, so the comparators receive a null snapshot for it on
            // validation and report it as different.
            transducer.setTransducerID(String.valueOf(UUID.randomUUID()));
            transducer.setEtat(EnumEtatEtape.ENATTENTE);
            if (transducerCurrent != null) {
                transducer.getReglageHardTransducer().setSamplingPeriod(transducerCurrent.getReglageHardTransducer().getSamplingPeriod());
                transducer.getReglageHardTransducer().setTensionEmetteur(transducerCurrent.getReglageHardTransducer().getTensionEmetteur());
                transducer.getReglageHardTransducer().setMoyennage(transducerCurrent.getReglageHardTransducer().getMoyennage());
            }

            // Per-channel balancing data copied from the source would describe another probe, so
            // disabled, defective and per-channel gain lists are emptied when present.
            if (transducer.getEquilibrage() != null) {
                if (transducer.getEquilibrage().getDisabledChannels() != null) {
                    transducer.getEquilibrage().getDisabledChannels().clear();
                }
                if (transducer.getEquilibrage().getAmplicationParVoie() != null) {
                    transducer.getEquilibrage().getAmplicationParVoie().clear();
                }
                if (transducer.getEquilibrage().getDefectiveChannels() != null) {
                    transducer.getEquilibrage().getDefectiveChannels().clear();
                }
            }

            // The copy is registered in the reference and positioning maps before it joins the
            // transducer list.
            getMotionReferencesNode().getMapTransducerReferenceNode().addElement(transducer);
            getMapAnalysisTransducerReferenceNode().addElement(transducer);
        	getRafalesNode().getMapTransducerPositionningNode().addElement(transducer);

            //gestion du salvo associe
            addNewSalvo(transducerCurrent, transducer);

            getListTransducerNode().add(transducer);

            // The new transducer becomes current both in the model and in the selector, so the
            // editing panels show it right away.
            getGlobalContext().getCurrentTransducerIndexProperty().setValue(iTransducer);
            
            getComponent().getBtnDeleteTransducer().setEnabled(true);
            getComponent().getPnlTransducersSelector().setSelectedIndex(iTransducer);

            // A pitch-catch copy gets its positioning initialised from the calibration model.
            if (ImpactTools.isPitchCatch(transducer)) {
                ImpactTools.initPcsForPitchCatch(getGlobalContext().getImpactNode().getCalibrationNode().getValue(), transducer);
            }
        }
    }

    private SondeNode getSondeNode(){
        return getGlobalContext().getCurrentTransducerNode().getSondeNode();
    }

    private static ListPropertyNode<Transducer> getListTransducerNode(){
        return getTransducersNode().getListTransducerNode();
    }

    private static TransducersNode getTransducersNode(){
        return DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode();
    }

    /**
     * Binds the calibration buttons, the add and delete buttons, the number of selector buttons
     * and the button visibilities to their compute nodes, so each follows the model without
     * explicit refresh calls.
     */
    private void installWidgetConstraints(){
        addSynchro(getWizardAvailabledNode().createUniSynchro(getComponent().getBtnEquilibrage(), "enabled"));
        addSynchro(getWizardAvailabledNode().createUniSynchro(getComponent().getBtnSabotVerifSpeed(), "enabled"));
        addSynchro(getHasSabotNode().createUniSynchro(getComponent().getBtnSabotVerifSpeed(), "visible"));
        addSynchro(getWizardAvailabledNode().createUniSynchro(getComponent().getBtnSabotVerifAngleHeight(), "enabled"));
        addSynchro(getWizardAvailabledNode().createUniSynchro(getComponent().getBtnZeroCalibration(), "enabled"));
    
        addSynchro(getWidgetConstraint_btnAddTransducer_enabled().createUniSynchro(getComponent().getBtnAddTransducer(), "enabled"));
        addSynchro(getWidgetConstraint_btnDeleteTransducer_enabled().createUniSynchro(getComponent().getBtnDeleteTransducer(), "enabled"));

        // The number of visible selector buttons follows the size of the transducer list.
        addSynchro(getListTransducerNode().getSizeNode().createUniSynchro(getComponent().getPnlTransducersSelector(), "nbVisibleButtons"));
        
        addSynchro(getVisibleBtnEquilibrageNode().createUniSynchro(getComponent().getBtnEquilibrage(), "visible"));

        addSynchro(getWidgetConstraint_btnZeroCalibration_visible().createUniSynchro(getComponent().getBtnZeroCalibration(), "visible"));

     }

    /**
     * Enables the add button only if a new transducer and its salvo would stay within every limit.
     * The node depends on the transducer list, the salvo list and the current dicing.
     */
    private IRONode<Boolean> getWidgetConstraint_btnAddTransducer_enabled() {
        if (widgetConstraint_btnAddTransducer_enabled == null) {
            widgetConstraint_btnAddTransducer_enabled = new AWidgetConstraintPropertyNode(UiSondePr.this, getListTransducerNode(), getListRafaleNode()) {

                {
                    addActivityUpdate(this);
                    addDependency(getGlobalContext().getCurrentTransducerNode().getSondeNode().getDecoupageNode());
                }

                @Override
                protected Boolean computePropertyValue() {
                    boolean result;
                    // In FTP mode a multi-element current transducer must also leave room for one
                    // more TFM transducer and one more FTP salvo. For a mono current transducer,
                    // only the transducer and salvo totals are checked.
                    if (isAppFTP()) {
                        boolean isDecMulti = ImpactTools.isDecMulti(UiSondePr.getGlobalContext().getCurrentTransducerNode().getValue());
                        if (isDecMulti) {
                            final int countOfSalvoTFMMax = ACVPresenter.getApplication().getHALHelper().getSalvoTFMCountMax();
                            final int countOfSalvoMax = ACVPresenter.getAppProperties().getCountOfSalvoMax();
                            long ftpRafalesCount = getFTPAppCoherentRafaleList().stream().filter(r -> ((r.getCalibTirs() instanceof CalibrationBalayage) && (((CalibrationBalayage)r.getCalibTirs()).getBalayage() instanceof FTP))).count();
                            long ftpTransducersCount = getListTransducerNode().stream().filter(t -> ImpactTools.isDecMulti(t)).count();
                            result = getListTransducerNode().size() < getCountOfTransducerMax() &&
                                    ftpTransducersCount < ACVPresenter.getAppProperties().getCountOfTransducerTfmMax() &&
                                    getListRafaleNode().size() < countOfSalvoMax &&
                                    ftpRafalesCount < countOfSalvoTFMMax;
                        } else {
                            final int countOfSalvoMax = ACVPresenter.getAppProperties().getCountOfSalvoMax();
                            result = getListTransducerNode().size() < getCountOfTransducerMax() &&
                                    getListRafaleNode().size() < countOfSalvoMax;
                        }
                    } else {
                        // Outside FTP, the salvo limit is the lower of the firmware's and the
                        // application's. For example, a firmware limit of 8 and an application
                        // limit of 16 give 8, so with 8 salvos the button is disabled.
                        final int countOfSalvoMaxFromFw = ACVPresenter.getApplication().getHAL().getFirmwareProperties().getCountOfSalvoMax();
                        final int countOfSalvoMax = Math.min(countOfSalvoMaxFromFw, ACVPresenter.getAppProperties().getCountOfSalvoMax());
                        result = getListTransducerNode().size() < getCountOfTransducerMax() &&
                                getListRafaleNode().size() < countOfSalvoMax;
                    }
                    return result;
                }
            };
        }
        return widgetConstraint_btnAddTransducer_enabled;
    }

    private IRONode<Boolean> getWidgetConstraint_btnDeleteTransducer_enabled(){
        if(widgetConstraint_btnDeleteTransducer_enabled == null) {
            // Deletion is allowed only while more than one transducer exists, so the list never
            // becomes empty through this button.
            widgetConstraint_btnDeleteTransducer_enabled = new AWidgetConstraintPropertyNode(getListTransducerNode()) {
                    {
                        addActivityUpdate(this);
                    }
                    @Override
                protected Boolean computePropertyValue() {
                        return UiSondePr.getListTransducerNode().size() > 1 ;
                }
            };
        }
        return widgetConstraint_btnDeleteTransducer_enabled;
    }
    /**
     * The balancing button is shown only when the current transducer has a multi-element dicing.
     */
    private AComputeNode<Boolean> getVisibleBtnEquilibrageNode() {
        if(visibleBtnEquilibrageNode==null){
            visibleBtnEquilibrageNode = new AComputeNode<Boolean>(Boolean.class,this) {
                
                {
                    addDependency(getDecoupageNode().getDecMultiNode());
                    addDependency(getSondeNode().getConfigurationSondeNode().getConfigSondeTRLNode());
                    addActivityUpdate(this);
                }
                
                @Override
                protected Boolean computePropertyValue() {            
                    final DecMulti decMuli = getDecoupageNode().getDecMultiNode().getValue();
                    final ConfigSondeTRL configTRL = getSondeNode().getConfigurationSondeNode().getConfigSondeTRLNode().getValue();
                    return decMuli!=null;
                }
            };
            addActivityUpdate(visibleBtnEquilibrageNode);
        }
        return visibleBtnEquilibrageNode;
        
    }


    
    /**
     * The angle-height verification button is shown only for a transducer that has a wedge, uses a
     * linear multi-element dicing, and is not TRL.
     */
    public AComputeNode<Boolean> getVisibleBtnAngleHeightNode() {
        if(visibleBtnAngleHeightNode==null){
            visibleBtnAngleHeightNode = new AComputeNode<Boolean>(Boolean.class,this) {
                
                {
                    addActivityUpdate(this);
                }
                
                @Override
                protected Boolean computePropertyValue() {
                    boolean visible = getCurrentTransducerNode().getSabotNode().getValue() !=null && getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getValue()!=null;
                    visible &= !ImpactTools.isTRL(getCurrentTransducerNode().getValue());
                    return visible;
                }
            };
            
            // The node depends on the configuration, the wedge, the wedge type, the linear dicing,
            // the flat-wedge geometry and the TRL wedge part, so any of them can change the
            // visibility.
            visibleBtnAngleHeightNode.addDependency(getCurrentTransducerNode().getSondeNode().getConfigurationSondeNode());
            visibleBtnAngleHeightNode.addDependency(getCurrentTransducerNode().getSabotNode());
            visibleBtnAngleHeightNode.addDependency(getWedgeTypeNode());
            visibleBtnAngleHeightNode.addDependency(getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode());
            visibleBtnAngleHeightNode.addDependency(getGeometrieSabotNode().getSabotPlatNode());
            visibleBtnAngleHeightNode.addDependency(getCurrentTransducerNode().getSabotNode().getGeometrieSabotNode().getWedgeTRLNode());
            addActivityUpdate(visibleBtnAngleHeightNode);
            
        }
        return visibleBtnAngleHeightNode;
        
    }

    /**
     * The zero-calibration button is shown only for a mono-element probe mounted on a wedge.
     */
    private IRONode<Boolean> getWidgetConstraint_btnZeroCalibration_visible(){
        if(widgetConstraint_btnZeroCalibration_visible == null){
            final AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class,this) {
                 
                 {
                     addActivityUpdate(this);
                 }
                
                 @Override
                protected Boolean computePropertyValue() {
                     return  getGlobalContext().getCurrentTransducerNode().getSabotNode().getValue() !=null  &&
                             getGlobalContext().getCurrentTransducerNode().getSondeNode().getDecoupageNode().isMonoElem();
                     
                 };
            };
            
            // The current transducer node itself is a dependency, so replacing the whole
            // transducer also re-evaluates the visibility.
            result.addDependency(getGlobalContext().getCurrentTransducerNode());
            result.addDependency(getGlobalContext().getCurrentTransducerNode().getSondeNode().getDecoupageNode());
            result.addDependency(getGlobalContext().getCurrentTransducerNode().getSabotNode());
            addActivityUpdate(result);
            widgetConstraint_btnZeroCalibration_visible = result;
        }   
        return widgetConstraint_btnZeroCalibration_visible;
    }
    
    /**
     * Classifies the current wedge as WITHOUT, FLAT or ANGLED, with a curved variant when the part
     * is an external cylinder oriented ALONG. A wedge geometry that is neither flat nor inclined
     * throws UnsupportedOperationException.
     */
    private AComputeNode<EnumWedgeType> getWedgeTypeNode(){
        if(wedgeTypeNode == null){
            // The wedge, part-geometry and Sonde nodes are captured once, when the node is built.
            // Computations later read these captured nodes.
            final GeometrieSabotNode<GeometrieSabot> sabotNode = getGeometrieSabotNode();
            final GeometrieNode geometrieNode = getPieceNode().getGeometrieNode(); 
            final SondeNode sondeNode = getSondeNode();
            
            wedgeTypeNode = new AComputeNode<EnumWedgeType>(EnumWedgeType.class) {
                {
                    addDependency(sabotNode);
                    addDependency(geometrieNode);
                    addDependency(geometrieNode.getCylindreExterneNode().getOrientationNode());
                    addDependency(sondeNode);
                    addActivityUpdate(this);

                }
                @Override
                protected EnumWedgeType computePropertyValue() {
                    GeometrieSabot sabot = sabotNode.getValue();
                    Geometrie geometrie = geometrieNode.getValue();
                    
                    if(sabot==null){
                        return EnumWedgeType.WITHOUT;
                    }else{
                        if(sabot instanceof SabotPlat){
                            if(geometrie instanceof CylindreExterne && ((CylindreExterne)geometrie).getOrientation()==EnumOrientation.ALONG){
                                return EnumWedgeType.FLAT_CURVED;
                            }else{
                                return EnumWedgeType.FLAT;
                            }
                        }else if(sabot instanceof SabotIncline){
                            if(geometrie instanceof CylindreExterne && ((CylindreExterne)geometrie).getOrientation()==EnumOrientation.ALONG){
                                return EnumWedgeType.ANGLED_CURVED;
                            }else{
                                return EnumWedgeType.ANGLED;
                            }
                        }else{
                            throw new UnsupportedOperationException();
                        }
                    }
                }
            };
            
        }
        return wedgeTypeNode;
    }
    
    
    /**
     * Equivalence on probe and wedge geometry. A difference here makes checkModifiedTransducers
     * cancel laws, update wave types and re-check amplitude calibration for every affected salvo.
     */
    private static LazyInit<IValueComparator<Transducer>> transducerComparator = new LazyInit<IValueComparator<Transducer>>() {

        @Override
        protected IValueComparator<Transducer> init() {
            return new IValueComparator<Transducer>() {
                @Override
                public boolean areEquivalent(Transducer t1, Transducer t2) {
                    if ((t1 == null && t2 != null) || (t1 != null && t2 == null)) {
                        return false;
                    }
                    Sonde s1 = t1.getSonde();
                    Sonde s2 = t2.getSonde();
                    ConfigurationSonde cs1 = s1.getConfigurationSonde();
                    ConfigurationSonde cs2 = s2.getConfigurationSonde();
                    // Configurations of different classes are never equivalent, whatever their
                    // values.
                    if (cs1.getClass() != cs2.getClass()) {
                        return false;
                    }
                    Decoupage d1 = s1.getDecoupage();
                    Decoupage d2 = s2.getDecoupage();
                    // Two rectangular mono dicings are compared on length and width only. The
                    // centre-frequency check applies to every other pair of dicings.
                    if (d1.getClass() == DecMonoRectangle.class && d2.getClass() == DecMonoRectangle.class) {
                        DecMonoRectangle dmr1 = (DecMonoRectangle) d1;
                        DecMonoRectangle dmr2 = (DecMonoRectangle) d2;
                        if (dmr1.getLongueur() != dmr2.getLongueur()) {
                            return false;
                        }
                        if (dmr1.getLargeur() != dmr2.getLargeur()) {
                            return false;
                        }
                    } else {
                        if (s1.getFreqCentrale() != s2.getFreqCentrale()) {
                            return false;
                        }
                        if (d1.getClass() == DecMonoCirculaire.class && d2.getClass() == DecMonoCirculaire.class) {
                            DecMonoCirculaire dmc1 = (DecMonoCirculaire) d1;
                            DecMonoCirculaire dmc2 = (DecMonoCirculaire) d2;
                            if (dmc1.getDiametre() != dmc2.getDiametre()) {
                                return false;
                            }
                        } else if (d1.getClass() == DecMultiLineaire.class && d2.getClass() == DecMultiLineaire.class) {
                            DecMultiLineaire dml1 = (DecMultiLineaire) d1;
                            DecMultiLineaire dml2 = (DecMultiLineaire) d2;
                            if (dml1.getNbElements() != dml2.getNbElements()) {
                                return false;
                            }
                            if (dml1.getPitch() != dml2.getPitch()) {
                                return false;
                            }
                            if (dml1.getEspaceInter() != dml2.getEspaceInter()) {
                                return false;
                            }
                            if (dml1.getLargeur() != dml2.getLargeur()) {
                                return false;
                            }
                            if (dml1.isXinversion() != dml2.isXinversion()) {
                                return false;
                            }
                            // Channel assignment is part of the comparison, so moving a
                            // multi-element probe to other channels counts as a change, even with
                            // the same geometry.
                            if (dml1.getFirstChannel() != dml2.getFirstChannel() || dml1.getFirstChannelReception() != dml2.getFirstChannelReception()) {
                                return false;
                            }
                        } else if (d1.getClass() == DecMultiMatriciel.class && d2.getClass() == DecMultiMatriciel.class) {
                            DecMultiMatriciel dmm1 = (DecMultiMatriciel) d1;
                            DecMultiMatriciel dmm2 = (DecMultiMatriciel) d2;
                            if (dmm1.getNbEltLongueur() != dmm2.getNbEltLongueur()) {
                                return false;
                            }
                            if (dmm1.getPitchLongueur() != dmm2.getPitchLongueur()) {
                                return false;
                            }
                            if (dmm1.getEspaceInterLongueur() != dmm2.getEspaceInterLongueur()) {
                                return false;
                            }
                            if (dmm1.getNbEltLargeur() != dmm2.getNbEltLargeur()) {
                                return false;
                            }
                            if (dmm1.getPitchLargeur() != dmm2.getPitchLargeur()) {
                                return false;
                            }
                            if (dmm1.getEspaceInterLargeur() != dmm2.getEspaceInterLargeur()) {
                                return false;
                            }
                            if (dmm1.isTransposition() != dmm2.isTransposition()) {
                                return false;
                            }
                            if (dmm1.isXinversion() != dmm2.isXinversion()) {
                                return false;
                            }
                            if (dmm1.isYinversion() != dmm2.isYinversion()) {
                                return false;
                            }
                            if (dmm1.getFirstChannel() != dmm2.getFirstChannel() || dmm1.getFirstChannelReception() != dmm2.getFirstChannelReception()) {
                                return false;
                            }
                        } else {
                            // Dicings of different classes, or of a class without a branch above,
                            // are never equivalent.
                            return false;
                        }
                    }
                    Sabot w1 = t1.getSabot();
                    Sabot w2 = t2.getSabot();
                    // Wedges are compared only when both exist. Exactly one wedge means different,
                    // and two absent wedges pass.
                    if (w1 != null && w2 != null) {
                        GeometrieSabot wg1 = w1.getGeometrieSabot();
                        GeometrieSabot wg2 = w2.getGeometrieSabot();
                        if (wg1.getLongueur() != wg2.getLongueur()) {
                            return false;
                        }
                        if (wg1.getLargeur() != wg2.getLargeur()) {
                            return false;
                        }
                        if (wg1.getVitesse() != wg2.getVitesse()) {
                            return false;
                        }
                        if (wg1.getClass() == SabotPlat.class && wg2.getClass() == SabotPlat.class) {
                            SabotPlat fw1 = (SabotPlat) wg1;
                            SabotPlat fw2 = (SabotPlat) wg2;
                            if (fw1.getHauteur() != fw2.getHauteur()) {
                                return false;
                            }
                        } else if (wg1.getClass() == SabotIncline.class && wg2.getClass() == SabotIncline.class) {
                            SabotIncline aw1 = (SabotIncline) wg1;
                            SabotIncline aw2 = (SabotIncline) wg2;
                            if (aw1.getAngle() != aw2.getAngle()) {
                                return false;
                            }
                            if (aw1.getA() != aw2.getA()) {
                                return false;
                            }
                            if (aw1.getHa() != aw2.getHa()) {
                                return false;
                            }
                        } else {
                            return false;
                        }
                        WedgeTRL trl1 = wg1.getTrl();
                        WedgeTRL trl2 = wg2.getTrl();
                        // TRL parameters are compared only when both wedges carry a TRL part. If
                        // only one does, this check does not report a difference.
                        if (trl1 != null && trl2 != null) {
                            if (trl1.getGap() != trl2.getGap()) {
                                return false;
                            }
                            if (trl1.getRoofAngle() != trl2.getRoofAngle()) {
                                return false;
                            }
                            if (trl1.getSquint() != trl2.getSquint()) {
                                return false;
                            }
                            if (trl1.isInvertDec() != trl2.isInvertDec()) {
                                return false;
                            }
                            if (trl1.getNumberingMode() != trl2.getNumberingMode()) {
                                return false;
                            }
                        }
                    } else if ((w1 == null && w2 != null) || (w1 != null && w2 == null)) {
                        return false;
                    }
                    return true;
                }
            };
        }
    };

    /**
     * Narrower equivalence used before the amplitude popup. Only the configuration class and the
     * element counts of linear or matrix dicings count. Differing dicing classes, such as a mono
     * against a linear dicing, pass.
     */
    static LazyInit<IValueComparator<Transducer>> tcgTransducerComparator = new LazyInit<IValueComparator<Transducer>>() {

        @Override
        protected IValueComparator<Transducer> init() {
            return new IValueComparator<Transducer>() {
                @Override
                public boolean areEquivalent(Transducer t1, Transducer t2) {
                    if ((t1 == null && t2 != null) || (t1 != null && t2 == null)) {
                        return false;
                    }
                    Sonde s1 = t1.getSonde();
                    Sonde s2 = t2.getSonde();
                    ConfigurationSonde cs1 = s1.getConfigurationSonde();
                    ConfigurationSonde cs2 = s2.getConfigurationSonde();
                    if (cs1.getClass() != cs2.getClass()) {
                        return false;
                    }
                    Decoupage d1 = s1.getDecoupage();
                    Decoupage d2 = s2.getDecoupage();
                    if (d1.getClass() == DecMultiLineaire.class && d2.getClass() == DecMultiLineaire.class) {
                        DecMultiLineaire dml1 = (DecMultiLineaire) d1;
                        DecMultiLineaire dml2 = (DecMultiLineaire) d2;
                        if (dml1.getNbElements() != dml2.getNbElements()) {
                            return false;
                        }
                    } else if (d1.getClass() == DecMultiMatriciel.class && d2.getClass() == DecMultiMatriciel.class) {
                        DecMultiMatriciel dmm1 = (DecMultiMatriciel) d1;
                        DecMultiMatriciel dmm2 = (DecMultiMatriciel) d2;
                        if (dmm1.getNbEltLongueur() != dmm2.getNbEltLongueur()) {
                            return false;
                        }
                        if (dmm1.getNbEltLargeur() != dmm2.getNbEltLargeur()) {
                            return false;
                        }
                    }
                    return true;
                }
            };
        }
    };

    /**
     * Equivalence on the wedge reference only. A difference makes checkModifiedTransducers cancel
     * laws and recompute the emission transducer's offset.
     */
    private static LazyInit<IValueComparator<Transducer>> refTransducerComparator = new LazyInit<IValueComparator<Transducer>>() {
        @Override
        protected IValueComparator<Transducer> init() {
            return new IValueComparator<Transducer>() {
                @Override
                public boolean areEquivalent(Transducer t1, Transducer t2) {
                    if ((t1 == null && t2 != null) || (t1 != null && t2 == null)) {
                        return false;
                    }
                    RepereTransducer rt1 = t1.getRepereTransducer();
                    RepereTransducer rt2 = t2.getRepereTransducer();
                    if (rt1.getRepereSabot() != rt2.getRepereSabot()) {
                        return false;
                    }
                    return true;
                }
            };
        }
    };

    /**
     * Equivalence on emitter voltage, peak width and centre frequency. A difference re-checks
     * amplitude calibration, and cancels laws only for ATFM sweeps.
     */
    private static LazyInit<IValueComparator<Transducer>> reglageHardTransducerComparator = new LazyInit<IValueComparator<Transducer>>() {
        @Override
        protected IValueComparator<Transducer> init() {
            return new IValueComparator<Transducer>() {
                @Override
                public boolean areEquivalent(Transducer t1, Transducer t2) {
                    if ((t1 == null && t2 != null) || (t1 != null && t2 == null)) {
                        return false;
                    }
                    ReglageHardTransducer rht1 = t1.getReglageHardTransducer();
                    ReglageHardTransducer rht2 = t2.getReglageHardTransducer();
                    if (rht1.getTensionEmetteur() != rht2.getTensionEmetteur()) {
                        return false;
                    }
                    if (rht1.getLargeurPic() != rht2.getLargeurPic()) {
                        return false;
                    }

                    if (t1.getSonde().getFreqCentrale() != t2.getSonde().getFreqCentrale()) {
                        return false;
                    }

                    return true;
                }
            };
        }
    };

    /**
     * Equivalence on sampling period alone. A difference cancels laws of ATFM salvos only.
     */
    private static LazyInit<IValueComparator<Transducer>> freqEchTransducerComparator = new LazyInit<IValueComparator<Transducer>>() {
        @Override
        protected IValueComparator<Transducer> init() {
            return new IValueComparator<Transducer>() {
                @Override
                public boolean areEquivalent(Transducer t1, Transducer t2) {
                    if ((t1 == null && t2 != null) || (t1 != null && t2 == null)) {
                        return false;
                    }
                    ReglageHardTransducer rht1 = t1.getReglageHardTransducer();
                    ReglageHardTransducer rht2 = t2.getReglageHardTransducer();
                    if (rht1.getSamplingPeriod() != rht2.getSamplingPeriod()) {
                        return false;
                    }
                    return true;
                }
            };
        }
    };

    /**
     * Equivalence on centre frequency alone. A difference cancels the grid verification of FTP
     * sweeps, or, in the TCG pre-check, re-checks their amplitude and laws.
     */
    private static LazyInit<IValueComparator<Transducer>> freqTransducerComparator = new LazyInit<IValueComparator<Transducer>>() {
        @Override
        protected IValueComparator<Transducer> init() {
            return new IValueComparator<Transducer>() {
                @Override
                public boolean areEquivalent(Transducer t1, Transducer t2) {
                    if ((t1 == null && t2 != null) || (t1 != null && t2 == null)) {
                        return false;
                    }
                    if (t1.getSonde().getFreqCentrale() != t2.getSonde().getFreqCentrale()) {
                        return false;
                    }
                    return true;
                }
            };
        }
    };

    /**
     * A salvo with no TCG, AVG or balanced beam has its amplitude calibration marked NONVALIDE
     * right away. Otherwise it is returned in the list so the user can confirm before anything is
     * cancelled.
     */
    private static void checkModifiedTcgAvg(RafaleNode rafaleNode, final List<Rafale> rafalesList) {
        if (!(boolean) rafaleNode.getHasTCGNode().getValue()
                && !ImpactCalibrationTools.hasAVG(rafaleNode.getCalibrationAmplitudeNode().getValue())
                && !ImpactCalibrationTools.hasBalancedBeam(rafaleNode.getValue())) {
            rafaleNode.getCalibrationAmplitudeNode().getEtatNode().setValue(EnumEtatEtape.NONVALIDE);
        } else {
            rafalesList.add(rafaleNode.getValue());
        }
    }

    /**
     * Runs every transducer-change consequence on the live model and returns the salvos whose
     * amplitude calibration needs confirmation. Unchanged transducers are skipped, because
     * getRafaleNodesModified returns an empty set for them.
     */
    public static List<Rafale> checkModifiedTransducers() {
        final List<Rafale> rafalesList = new ArrayList<>();
        final Map<String, Transducer> map = getMapCloneTranducers();

        ForEachProcedures.transducerNodes(new ForEachProcedures.IForEachProcess<TransducerNode>() {
            @Override
            public ProcessState processItem(TransducerNode transducerNode) {
                // Invalid balancing is cleared for every transducer, changed or not, before the
                // comparisons run.
                if (!UiDecoupagePr.isEquilibrageValid(transducerNode)) {
                    UiDecoupagePr.clearEquilibrage(transducerNode);
                }
                Set<RafaleNode> rafaleNodesModified = getRafaleNodesModified(transducerNode);
                // The snapshot is null for a transducer added during this session, so every
                // comparator reports it as different.
                Transducer transducerClone = map.get(transducerNode.getTransducerIdNode().getValue());
                //if the probe (configuration, dicing) or the wedge changed
                if (!transducerComparator.get().areEquivalent(transducerClone, transducerNode.getValue())) {
                    for (RafaleNode rafaleNode : rafaleNodesModified) {
                        checkModifiedTcgAvg(rafaleNode, rafalesList);
                        CancelProcedures.cancelLaws(rafaleNode);
                        Transducer trans = transducerNode.getValue();
                        updateWaveType(rafaleNode, trans);
                    }
                }
                // Cancels the laws of every salvo using this transducer, then rebuilds the offset
                // from the emission transducer and the part.
                if (!refTransducerComparator.get().areEquivalent(transducerClone, transducerNode.getValue())) {
                    for (RafaleNode rafaleNode : rafaleNodesModified) {
                        CancelProcedures.cancelLaws(rafaleNode);
                        ImpactTools.initOffset(ACVPresenter.getFacade().getImpactNode().getValue(),
                                ACVPresenter.getFacade().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getValue(),
                                rafaleNode.getTransducerEmissionNode().getValue());
                    }
                }
                if (!reglageHardTransducerComparator.get().areEquivalent(transducerClone, transducerNode.getValue())) {
                    for (RafaleNode rafaleNode : rafaleNodesModified) {
                        checkModifiedTcgAvg(rafaleNode, rafalesList);
                        if (ImpactTools.isBalayageATFM(rafaleNode.getValue())) {
                            CancelProcedures.cancelLaws(rafaleNode);
                        }                        
                    }
                }
                if (!freqEchTransducerComparator.get().areEquivalent(transducerClone, transducerNode.getValue())) {
                    for (RafaleNode rafaleNode : rafaleNodesModified) {
                        if (ImpactTools.isBalayageATFM(rafaleNode.getValue())) {
                            CancelProcedures.cancelLaws(rafaleNode);
                        }
                    }
                }
                if (!freqTransducerComparator.get().areEquivalent(transducerClone, transducerNode.getValue())) {
                    for (RafaleNode rafaleNode : rafaleNodesModified) {
                        if (ImpactTools.isBalayageFTP(rafaleNode.getValue())) {
                            FTPNode ftpNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode();
                            CancelProcedures.cancelGridVerification(ftpNode.getValue());
                        }
                    }
                }

                //reglage deplacement
                TrajectoryAxisNode trajectoryAxisNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode().getSecondAxisNode();
                // A TOFD transducer with an Increment-type second trajectory axis marks the motion
                // settings NONVALIDE.
                if (ImpactTools.isTOFD(transducerNode.getValue()) && trajectoryAxisNode.getValue() != null && trajectoryAxisNode.getTypeNode().getValue() == TrajectoryAxisNode.TrajectoryAxisType.Increment) {
                    DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getEtatNode().setValue(EnumEtatEtape.NONVALIDE);
                }

                return ProcessState.CONTINUE;
            }

        });

        // In FTP mode, every salvo's gates, amplitude and shot calibration are forced to match its
        // emission transducer once the per-transducer work is done.
        if (isAppFTP()) {
            ForEachProcedures.rafaleNodes(r -> {
                checkFTPAppRafaleCoherency(r);
                return ForEachProcedures.IForEachProcess.ProcessState.CONTINUE;
            });
        }

        // Model-wide coherency checks run last, so they see the salvos already adjusted above.
        ModelCoherency_x_to_2_3.checkSalvoCoherency(DefaultContext.getGlobalContext().getImpactNode().getValue());
        ModelCoherency.checkModelColorMap(DefaultContext.getGlobalContext().getImpactNode().getValue(), DefaultContext.getGlobalContext().getPreferencesNode().getValue(), false);
        ModelCoherency_3_1_to_3_2.checkViewToolsEyePopupDisplay(DefaultContext.getGlobalContext().getImpactNode().getValue());
        ModelCoherency_3_1_to_3_2.checkSalvoTransducers(DefaultContext.getGlobalContext().getImpactNode().getValue(), false);

        return rafalesList;
    }
    
    
    /**
     * A mono salvo in FTP mode gets a gate set when it has none, holding one gate with numeric
     * recording turned on. Any other salvo has its gates removed.
     */
    private static void checkFTPPortesCoherency(RafaleNode rafaleNode) {
        if (ImpactTools.isMono(rafaleNode.getValue())) {
            final PortesNode portesNode = rafaleNode.getPortesNode();
            if (portesNode.getValue() == null) {
                Portes portes = getFacade().getFactoryModel().createPortes();
                portes.setEnregistrementPorteNum(true);
                portes.getPorte().add(getFacade().getFactoryModel().createPorte());
                
                portesNode.setValue(portes);
            }
        } else {
            rafaleNode.getPortesNode().setValue(null);
        }
    }
    
    
    public static boolean isAppFTP() {
        return DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getTypeNode().getValue() == EnumFamilleAppType.FTP;
    }

    /**
     * A null amplitude calibration is left as is. A TOFD-mode or mono-element emission probe keeps
     * only a Mono calibration and any other probe keeps only a Multi one; a mismatch is set to
     * null instead of being converted.
     */
    private static void checkFTPCalibrationAmplitudeCoherency(RafaleNode rafaleNode) {
        SondeNode sondeNode = rafaleNode.getTransducerEmissionNode().getSondeNode();
        final CalibrationAmplitude calibrationAmplitude = rafaleNode.getCalibrationAmplitudeNode().getValue();
        
        if (calibrationAmplitude != null) {
            if (sondeNode.getConfigurationSondeNode().isTofdMode()) {
                if (!(calibrationAmplitude instanceof CalibrationAmplitudeMono)) {
                    rafaleNode.getCalibrationAmplitudeNode().setValue(null);
                }
            } else if (sondeNode.getDecoupageNode().isMonoElem()) {
                if (!(calibrationAmplitude instanceof CalibrationAmplitudeMono)) {
                    rafaleNode.getCalibrationAmplitudeNode().setValue(null);
                }
            } else if (!(calibrationAmplitude instanceof CalibrationAmplitudeMulti)) {
                rafaleNode.getCalibrationAmplitudeNode().setValue(null);
            }
        }
    }

    /**
     * Sets the shot calibration to match the emission probe: TOFD calibration in TOFD mode, PE for
     * mono-element, otherwise a sweep with a new FTP, an elementary emission sweep and FTP info.
     * An existing sweep calibration is kept even if its sweep is not FTP.
     */
    private static void checkFTPCalibrationTirsCoherency(RafaleNode rafaleNode) {
        SondeNode sondeNode = rafaleNode.getTransducerEmissionNode().getSondeNode();
        final CalibrationTirsNode<CalibrationTirs> calibrationTirsNode = rafaleNode.getCalibrationTirsNode();

        if (sondeNode.getConfigurationSondeNode().isTofdMode()) {
            if (calibrationTirsNode.getValue() == null || !(calibrationTirsNode.getValue() instanceof CalibrationTofdConv)) {
                calibrationTirsNode.setValue(getFacade().getFactoryModel().createCalibrationTofdConv());
            }
        } else if (sondeNode.getDecoupageNode().isMonoElem()) {
            if (calibrationTirsNode.getValue() == null || !(calibrationTirsNode.getValue() instanceof CalibrationPE)) {
                calibrationTirsNode.setValue(getFacade().getFactoryModel().createCalibrationPE());
            }
        } else if (calibrationTirsNode.getValue() == null || !(calibrationTirsNode.getValue() instanceof CalibrationBalayage)) {
            final CalibrationBalayage calibrationBalayage = getFacade().getFactoryModel().createCalibrationBalayage();
            final FTP ftp = ObjectFactoryEx.createFTP(rafaleNode.getTransducerEmissionNode().getValue());
            ftp.setEmissionSweep(ObjectFactoryEx.createElementarySweep());
            ftp.setFtpInfo(ObjectFactoryEx.createFtpInfo());
            calibrationBalayage.setBalayage(ftp);
            calibrationTirsNode.setValue(calibrationBalayage);
        }
    }
    
    /**
     * Lighter pre-check run before the amplitude popup, using only the element-count and frequency
     * comparators. It still cancels laws and updates wave types on the live model, and returns the
     * salvos whose amplitude calibration would be lost.
     */
    public static List<Rafale> checkModifiedTcgTransducers() {
        final List<Rafale> rafalesList = new ArrayList<>();
        final Map<String, Transducer> map = getMapCloneTranducers();

        ForEachProcedures.transducerNodes(new ForEachProcedures.IForEachProcess<TransducerNode>() {
            @Override
            public ProcessState processItem(TransducerNode transducerNode) {
                Set<RafaleNode> rafaleNodesModified = getRafaleNodesModified(transducerNode);
                Transducer transducerClone = map.get(transducerNode.getTransducerIdNode().getValue());
                //if the probe configuration type or the element count changed
                if (!tcgTransducerComparator.get().areEquivalent(transducerClone, transducerNode.getValue())) {
                    for (RafaleNode rafaleNode : rafaleNodesModified) {
                        checkModifiedTcgAvg(rafaleNode, rafalesList);
                        CancelProcedures.cancelLaws(rafaleNode);
                        Transducer trans = transducerNode.getValue();
                        updateWaveType(rafaleNode, trans);
                    }
                }                        
                // On a centre-frequency change, only FTP sweeps are re-checked for amplitude
                // calibration and have their laws cancelled.
                if (!freqTransducerComparator.get().areEquivalent(transducerClone, transducerNode.getValue())) {
                    for (RafaleNode rafaleNode : rafaleNodesModified) {
                        if (ImpactTools.isBalayageFTP(rafaleNode.getValue())) {
                            checkModifiedTcgAvg(rafaleNode, rafalesList);
                            CancelProcedures.cancelLaws(rafaleNode);
                        }
                    }
                }

                return ProcessState.CONTINUE;
            }

        });

        return rafalesList;
    }

    /**
     * Final normalisation on validation. Each salvo's shot calibration is made to match its
     * emission transducer, the transducers step is marked VALIDE, and shared voltages and the
     * maximum sampling frequency are refreshed.
     */
    public static final void valider() {
        CVModelUtilities.checkCoherenceBalayageTransducer(getListRafaleNode());
        CVModelUtilities.checkCoherenceMonoSalvoes(getListRafaleNode());
        // Checks the DMA TFM coherency of the current salvo's FTP against its emission transducer
        // before the per-salvo loop.
        ModelCoherency_2_3_to_3_0.checkDMA_TFM(getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getValue(),
            getCurrentRafaleNode().getTransducerEmissionNode().getValue());
        for (int i = 0; i < getListRafaleNode().size(); i++) {
            RafaleNode rafaleNode = getListRafaleNode().getNodeAt(Rafale.class, i);
            Rafale r = rafaleNode.getValue();
            if (ImpactTools.isMonoPE(r.getTransducerEmission())) {
                if (r.getCalibTirs() == null || !(r.getCalibTirs() instanceof CalibrationPE)) {
                    r.setCalibTirs(getFacade().getFactoryModel().createCalibrationPE());
                }
                // The motion time-delay list is indexed like the salvo list, so a mono PE salvo
                // without a wedge has the delay at its own index set to 0.
                if (r.getTransducerEmission().getSabot() == null) {
                    DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getTimeDelayListNode().set(i, 0d);
                }
            } else if (ImpactTools.isTOFD(r.getTransducerEmission())) {
                // The signal form and the default positioning are set only when the TOFD
                // calibration is newly created, not when one already existed.
                if (r.getCalibTirs() == null || !(r.getCalibTirs() instanceof CalibrationTofdConv)) {
                    r.setCalibTirs(getFacade().getFactoryModel().createCalibrationTofdConv());
                    r.setEnumSignalForm(EnumSignalForm.WAVE);
                    if (ImpactTools.isTOFDMode(r)) {
                        TransducerPositionning transducerPositionning = ImpactTools.findTransducerPositionning(DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getValue(), r.getTransducerEmission());
                        // The default PCS of 57.74 is written only when positioning exists and its
                        // stored PCS is exactly 0, so a user value is never overwritten.
                        if ((transducerPositionning != null) && (transducerPositionning.getPcs() == 0)) {
                            transducerPositionning.setPcs(57.74);
                        }
                    }
                }
                // TOFD salvos may not keep synchronised gates, so they are converted to
                // non-synchronised ones.
                if (GateTools.hasSynchroGate(r.getPortes())) {
                    ModelCoherency_3_1_to_3_2.synchroToNonSynchro(r.getPortes(), false);
                }
            }else if(ImpactTools.isBalayageFTP(r) && ImpactTools.isDecoupageMultiLineaire(rafaleNode.getTransducerEmissionNode().getValue())){
                rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getSkewAngleNode().setValue(0.0);
            } else if (r.getCalibTirs() == null || !(r.getCalibTirs() instanceof CalibrationBalayage)) {
                final CalibrationBalayage calBal = getFacade().getFactoryModel().createCalibrationBalayage();
                calBal.setBalayage(ObjectFactoryEx.createBalayageSectoriel(r.getTransducerReception()));
                r.setCalibTirs(calBal);
            }
        }
        getTransducersNode().getEtatNode().setValue(EnumEtatEtape.VALIDE);
        updateVoltage();
        UiConfigurationSondePr.updateMaxSamplingFreq(getTransducersNode());
    }

    /**
     * Aligns emitter voltages: every PA transducer gets the voltage of the PA transducer that
     * findAny returns, and every mono transducer gets the voltage of the mono one it returns. For
     * example, PA transducers at 100 and 80 end with the same one of those values. A transducer
     * that is neither throws.
     */
    private static void updateVoltage() {
        ObservableListCore<Transducer> transducerList = getTransducersNode().getListTransducerNode().getValue();
        Integer refPAVoltage = transducerList.stream().filter(transducer -> ImpactTools.isPA(transducer)).findAny().map(transducer -> transducer.getReglageHardTransducer().getTensionEmetteur()).orElse(null);
        Integer refConvVoltage = transducerList.stream().filter(transducer -> ImpactTools.isMono(transducer)).findAny().map(transducer -> transducer.getReglageHardTransducer().getTensionEmetteur()).orElse(null);

        ForEachProcedures.transducerNodes(transducerNode -> {
            if (ImpactTools.isPA(transducerNode.getValue())) {
                transducerNode.getReglageHardTransducerNode().getTensionEmetteurNode().setValue(refPAVoltage);
            } else if (ImpactTools.isMono(transducerNode.getValue())) {
                transducerNode.getReglageHardTransducerNode().getTensionEmetteurNode().setValue(refConvVoltage);
            } else {
                throw new UnsupportedOperationException();
            }
            return ForEachProcedures.IForEachProcess.ProcessState.CONTINUE;
        });
    }

    /**
     * Returns an empty set unless the transducer node has a value that has changed since its last
     * save. Because of this, unchanged transducers never have dependent calibrations cancelled.
     */
    private static Set<RafaleNode> getRafaleNodesModified(TransducerNode transducerNode) {
        Set<RafaleNode> rafaleNodesModified = new HashSet<>();
        if (transducerNode.getValue() != null) {
            if (transducerNode.hasNodeValueChangedSinceSave()) {
                addRafaleNodeFrom(transducerNode.getValue(), rafaleNodesModified);
            }
        }
        return rafaleNodesModified;
    }

    private static void addRafaleNodeFrom(final Transducer transducer, final Set<RafaleNode> rafalesSelected) {
        ForEachProcedures.rafaleNodes(new ForEachProcedures.IForEachProcess<RafaleNode>() {

            @Override
            public ProcessState processItem(RafaleNode rafaleNode) {
                // A salvo matches when either its emission or its reception transducer has this
                // identifier. Deletion, by contrast, requires both to match.
                if (transducer.getTransducerID().equals(rafaleNode.getTransducerEmissionNode().getValue().getTransducerID()) || transducer.getTransducerID().equals(rafaleNode.getTransducerReceptionNode().getValue().getTransducerID())) {
                    rafalesSelected.add(rafaleNode);
                }
                return ProcessState.CONTINUE;
            }

        });
    }

    /**
     * One ATFM salvo limits the configuration to a single transducer. Without one, the
     * application's maximum applies.
     */
    private static int getCountOfTransducerMax() {
        boolean containsAtfmSalvo = false;

        for (Rafale salvo : getListRafaleNode()) {
            if (ImpactTools.isBalayageATFM(salvo)) {
                containsAtfmSalvo = true;
                break;
            }
        }

        return containsAtfmSalvo ? 1 : getAppProperties().getCountOfTransducerMax();
    }

    private static RafalesNode getRafalesNode() {
        return DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode();
    }

    private static ListPropertyNode<Rafale> getListRafaleNode() {
        return getRafalesNode().getListRafaleNode();
    }

    private static MotionReferencesNode getMotionReferencesNode() {
        return DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getReferencesNode();
    }

    private static MapAnalysisTransducerReferenceNode getMapAnalysisTransducerReferenceNode() {
        return DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode().getMapTransducerReferenceNode();
    }

    /**
     * Undoes every node the presenter may have changed: salvos, transducers, motion references,
     * analysis references and acquisition layout, then re-runs coherency against the restored
     * list. The selector returns to slot 0 first.
     */
    public final void annuler() {
        setListening(false);

        getComponent().getPnlTransducersSelector().setSelectedIndex(0);
        getRafalesNode().undo();
        getTransducersNode().undo();

        ((UiSabotGeometriePr) GekkoUtil.getFrame().getUiEquipment().getUiSonde().getUiSabotGeometrie().getPresenter()).getWedgeConverterChoice().clear();
        
        getMotionReferencesNode().undo();
        // The motion references are re-checked against the restored transducer list right after
        // their undo, so they match the transducers again.
        getMotionReferencesNode().checkCoherency(getListTransducerNode());

        getMapAnalysisTransducerReferenceNode().undo();
        getRafalesNode().checkCoherency(getListTransducerNode());

        getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().undo();

        // The step state is not bound to the validator, so it is recomputed once the undo is done.
        fixWizardEtatNodeValue();
    }

    @Override
    protected void preInitModel() {
    }

    /**
     * Labels selector buttons in list order, one per transducer, using names computed from the
     * transducer list and the salvos.
     */
    private void updateTransducerButtons(TransducersNode transducersList) {
        int i = 0;
        for (Transducer t : transducersList.getListTransducerNode()) {
            getComponent().getPnlTransducersSelector().setLocalizedString(CVModelUtilities.getTransducerName(t, transducersList.getListTransducerNode(), getRafalesNode().getListRafaleNode()), i);
            i++;
        }
    }

    /**
     * Uses the last salvo whose reception transducer is the current one as the template, or index
     * 0 if there is none. The new salvo is created by addRafale with the template index and the
     * one after it.
     */
    private void addNewSalvo(Transducer currentTransducer, Transducer newTransducer) {
        ListPropertyNode<Rafale> rafales = getListRafaleNode();
        int srcSalvoIdx = 0;
        for (int i = 0; i < rafales.size(); i++) {
            Rafale r = rafales.get(i);
            if (r.getTransducerReception().equals(currentTransducer)) {
                srcSalvoIdx = i;
            }
        }
        int newSalvoIdx = UiResumeCalibrationPr.addRafale(srcSalvoIdx, srcSalvoIdx + 1);
        Rafale newSalvo = getListRafaleNode().get(newSalvoIdx);
        // The new salvo is pointed at the new transducer for both emission and reception and set
        // to ENATTENTE. Laws, TCG and AVG copied from the template are cancelled.
        if (newSalvo != null) {
            newSalvo.setTransducerReception(newTransducer);
            newSalvo.setTransducerEmission(newTransducer);
            newSalvo.setEtat(EnumEtatEtape.ENATTENTE);
            RafaleNode rafaleNode = rafales.getNodeAt(Rafale.class, newSalvoIdx);
            CancelProcedures.cancelLaws(rafaleNode);

            CancelProcedures.cancelCalibrationAmplitudeTCG(newSalvo);
            CancelProcedures.cancelCalibrationAmplitudeAVG(newSalvo);
        }
    }

    /**
     * Gates, amplitude and shot calibration are adjusted inside one transaction over the gate and
     * amplitude nodes, so those changes apply as a group.
     */
    private static void checkFTPAppRafaleCoherency(RafaleNode r) {
        NodeBinding.runTransaction(() -> {
            checkFTPPortesCoherency(r);
            checkFTPCalibrationAmplitudeCoherency(r);
            checkFTPCalibrationTirsCoherency(r);
            
        }, r.getPortesNode(), r.getCalibrationAmplitudeNode());
    }
    
    /**
     * The computed value is always true. The node exists for its side effects: on each
     * recomputation it makes the current transducer's salvos coherent in FTP mode and refreshes
     * the selector labels.
     */
    private AComputeNode<Boolean> getEnableTransducerBtnGrp(){
        if(enableTransducerBtnGrp == null){
            enableTransducerBtnGrp = new AComputeNode<Boolean>(Boolean.class,this) {
                {
                    addActivityUpdate(this);
                }
                @Override
                protected Boolean computePropertyValue() {
                    if (isAppFTP()) {
                        ForEachProcedures.rafaleNodes(getGlobalContext().getCurrentTransducerNode(), r -> {
                            checkFTPAppRafaleCoherency(r);
                            return ForEachProcedures.IForEachProcess.ProcessState.CONTINUE;
                        });
                    }

                    updateTransducerButtons(getTransducersNode());
                    
                    return true;
                }
            };
            // A change to the current dicing, Sonde, transducer or configuration re-runs the side
            // effects above.
            enableTransducerBtnGrp.addDependency(getDecoupageNode());
            enableTransducerBtnGrp.addDependency(getSondeNode());
            enableTransducerBtnGrp.addDependency(getGlobalContext().getCurrentTransducerNode());
            enableTransducerBtnGrp.addDependency(getSondeNode().getConfigurationSondeNode());
        }
        return enableTransducerBtnGrp;
    }
    
    /**
     * Wave type follows the wedge. With an inclined wedge, the wedge's type is copied to a
     * sectorial or electronic sweep. Otherwise those sweeps get ONDE_L and an FTP gets mode LL.
     * With an inclined wedge an FTP is left unchanged.
     */
    private static void updateWaveType(RafaleNode rafaleNode, Transducer trans) {
        final BalayageSectorielNode balayageSectorielNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageSectorielNode();
        final BalayageElectroniqueNode balayageElectroniqueNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageElectroniqueNode();
        final FTPNode ftpNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode();

        if (trans.getSabot() != null && trans.getSabot().getGeometrieSabot() instanceof SabotIncline) {
            SabotIncline sabot = (SabotIncline) trans.getSabot().getGeometrieSabot();
            if (balayageSectorielNode.getValue()!=null) {
                balayageSectorielNode.getTypeOndeNode().setValue(sabot.getTypeOnde());
            }else if (balayageElectroniqueNode.getValue()!=null) {
                balayageElectroniqueNode.getTypeOndeNode().setValue( sabot.getTypeOnde());
            }
        } else {
            if (balayageSectorielNode.getValue()!=null) {
                balayageSectorielNode.getTypeOndeNode().setValue(EnumTypeOnde.ONDE_L);
            }else if (balayageElectroniqueNode.getValue()!=null) {
                balayageElectroniqueNode.getTypeOndeNode().setValue(EnumTypeOnde.ONDE_L);
            }else if (ftpNode.getValue()!=null) {
                ftpNode.getModeNode().setValue(EnumFTPMode.LL);
            }
        }
    }
    
    /**
     * Each entry allows discard again, takes the snapshot if none exists, and opens on the
     * configuration tab.
     */
    @Override
    protected void entryRoutine(){
        super.entryRoutine();

        discardEnabled = true;

        updateTransducerMap();

        getEnumTabNode().setValue(EnumTab.CONFIGURATION);
    }

    private void updateTransducerMap() {
        // Runs later on the Swing event thread. The map is filled only when empty, so a return
        // from a sub-wizard, when leaveRoutine kept the map, keeps the snapshot from the start of
        // the session.
        SwingUtilities.invokeLater(() -> {
            //deep clone the initial transducers, compared on validation to detect modifications
            if (getMapCloneTranducers().isEmpty()) {
                // Slots are read up to the application maximum, not getCountOfTransducerMax, and
                // empty slots are skipped.
                for (int i = 0; i < getAppProperties().getCountOfTransducerMax(); i++) {
                    Transducer transducer = getTransducerNodeAt(i).getValue();
                    if (transducer != null) {
                        getMapCloneTranducers().put(transducer.getTransducerID(), transducer.deepClone());
                    }
                }
            }
        });
    }

    /**
     * Created on demand, so it can be set to null in leaveRoutine and rebuilt on the next entry.
     */
    private static Map<String, Transducer> getMapCloneTranducers() {
        if (mapCloneTransducers == null) {
            mapCloneTransducers = new HashMap<>();
        }
        return mapCloneTransducers;
    }

    @Override
    protected void leaveRoutine(){
        super.leaveRoutine();

        // Pending edits are discarded and the snapshot dropped only when no sub-wizard was opened.
        // After equilibrage, verification or zero calibration, they are kept so the session
        // continues on return.
        if (discardEnabled) {
            getTransducersNode().discard();
            ForEachProcedures.transducerNodes(new ForEachProcedures.IForEachProcess<TransducerNode>() {

                @Override
                public ProcessState processItem(TransducerNode transducerNode) {
                    transducerNode.discard();
                    return ProcessState.CONTINUE;
                }

            });
            getMotionReferencesNode().discard();
            getMapAnalysisTransducerReferenceNode().discard();

            getRafalesNode().discard();
            getMapCloneTranducers().clear();
            mapCloneTransducers = null;
        }
        // Always dropped, so the next settings invalidation rebuilds the 3D scene.
        view3D=null;
    }
    
    /**
     * Creates balancing data when absent, saves the node, keeps the session through
     * discardEnabled, and opens the balancing wizard.
     */
    @EventTopicSubscriber(topic = "Equipment_ProbePA_AmplitudeBalancing")
    public void onEquilibrage(String topic, Object data) {
        if (getEquilibrageNode().getValue() == null) {
            getEquilibrageNode().setValue(getFacade().createModel(Equilibrage.class));
        }
        getEquilibrageNode().save();
        discardEnabled = false;

        getFrameImpact().getUiEquipment().showProcess(UiEquipment.EquipmentWizardType.Equilibrage, true);
    }
    
    private EquilibrageNode getEquilibrageNode() {
        return getCurrentTransducerNode().getEquilibrageNode();
    }
    
    /**
     * Creates the angle-height verification when it is absent or has no gain, saves it, keeps the
     * session, and opens that wizard.
     */
    @EventTopicSubscriber(topic = "Equipment_ProbePA_ReferenceTab_AngleHeight")
    public void onVerificationAH(String topic, Object data) {
            if (getCurrentTransducerNode().getVerificationSabotAngleHauteurNode().getValue() == null  || getCurrentTransducerNode().getVerificationSabotAngleHauteurNode().getValue().getGain()== null) {
                getCurrentTransducerNode().getVerificationSabotAngleHauteurNode().setValue(getFacade().createModel(VerificationSabotAngleHauteur.class));
            }
            getCurrentTransducerNode().getVerificationSabotAngleHauteurNode().save();
            discardEnabled = false;
            getFrameImpact().getUiEquipment().showProcess(UiEquipment.EquipmentWizardType.VerificationAH, true);
    }

    private CalibrationTempsNode getCalibrationTempsNode(){
        return getGlobalContext().getImpactNode().getPrepVerifNode().getCalibrationTempsNode();
    }

    /**
     * Prepares zero calibration for the current mono probe. A new calibration copies start, depth,
     * gain and gate from the time calibration, or from a new default when there is none. An
     * existing one only gets its channels and connector updated.
     */
    @EventTopicSubscriber(topic = "Equipment_ProbeConv_ReferenceTab_ZeroCalibration")
    public void onZeroCalibration(String topic, Object data) {
            ZeroCalibrationNode zeroCalibrationNode         = getCurrentTransducerNode().getZeroCalibrationNode();
            final int eNumber                               = getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMonoNode().getEmissionChannelNode().getValue();
            final int rNumber                               = getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMonoNode().getReceptionChannelNode().getValue();
            final EnumConnector connector                   = getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMonoNode().getEnumConnectorNode().getValue();

            if (zeroCalibrationNode.getValue() == null) {
                ZeroCalibration zero    = getFacade().createModel(ZeroCalibration.class);
                CalibrationTemps calibrationTemps = null;

                if (getCalibrationTempsNode().getValue() == null) {
                    calibrationTemps = getFacade().createModel(CalibrationTemps.class);
                } else {
                    calibrationTemps = getCalibrationTempsNode().getValue();
                }

                zero.setDepart(calibrationTemps.getDepart());
                zero.setProfondeur(calibrationTemps.getProfondeur());
                // Gain and gate are deep-cloned, so changing the threshold type below leaves the
                // time calibration's gate as it was.
                zero.setGain(calibrationTemps.getGain().deepClone());
                zero.setPorte(calibrationTemps.getPorte().deepClone());
                zero.getPorte().getThreshold().setType(EnumThresholdType.ABSOLUTE);

                zero.setEmissionChannel(eNumber);
                zero.setReceptionChannel(rNumber);
                zero.setConnector(connector);

                zeroCalibrationNode.setValue(zero);
            } else {
                zeroCalibrationNode.getEmissionChannelNode().setValue(eNumber);
                zeroCalibrationNode.getReceptionChannelNode().setValue(rNumber);
                zeroCalibrationNode.getEnumConnectorNode().setValue(connector);
            }

            zeroCalibrationNode.save();
            discardEnabled = false;
            getFrameImpact().getUiEquipment().showProcess(UiEquipment.EquipmentWizardType.ZeroCalibration, true);
    }

    /**
     * Creates the wedge speed verification when it is absent or has no gain, saves it, keeps the
     * session, and opens that wizard.
     */
    @EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_Velocity")
    public void onVerificationVitesse(String topic, Object data) {
            if (getCurrentTransducerNode().getVerificationSabotVitesseNode().getValue() == null  || getCurrentTransducerNode().getVerificationSabotVitesseNode().getValue().getGain()== null) {
                getCurrentTransducerNode().getVerificationSabotVitesseNode().setValue(getFacade().createModel(VerificationSabotVitesse.class));
            }
            getCurrentTransducerNode().getVerificationSabotVitesseNode().save();
            discardEnabled = false;
            getFrameImpact().getUiEquipment().showProcess(UiEquipment.EquipmentWizardType.VerificationVitesse, true);
    }

    private TransducerNode getCurrentTransducerNode(){
        return getGlobalContext().getCurrentTransducerNode();
    }

    /**
     * Local external node holding the selected tab, created with CONFIGURATION. The camera trigger
     * and createCamera3D read it.
     */
    public ANode<EnumTab> getEnumTabNode(){
        if(enumTabNode==null){
            enumTabNode = NodeFactory.getInstance().createExternalNode(EnumTab.CONFIGURATION);
        }
        return enumTabNode;
    }

    @Override
    protected ModelMode getCurrentMode() {
        return ModelMode.PrepVerif_Piece;
    }

    /*this pres can display only a 3d view, so override method in order
    to avoid undesired view creations*/
    @Override
    protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes() {
        return new IScanLayeredPane[]{
          getComponent().getScanLayeredPane3D()
        };
    }

    /*this pres can display only a 3d view,
    view creation is handle by createEmptyScans, so override method in order
    to avoid undesired view creations*/
    @Override
    protected void createScans() {

    }

    /**
     * The 3D context uses the validator without license checks, so the scene can show a probe that
     * only fails on licensing.
     */
    private IV3DImpactContext createV3DImpactContext(){
        return new V3DImpactTransducerContext(this, getGlobalContext(), getValidatorWithoutLicenseNode());
    }

    /**
     * Builds the single 3D view with a camera matching the current tab, starts listening, attaches
     * the view, and registers it for disposal. The camera trigger is built last, when view3D is
     * already set.
     */
    @Override
    protected void createEmptyScans() {
        final IbstViewContextImpact viewContext = new IbstViewContextImpact(new SrcNodeFactory(this, new ResetNode()));
        final Empty3DViewTransducerEssentials empty3dViewEssentials = new Empty3DViewTransducerEssentials(viewContext, createV3DImpactContext(), this, createCamera3D());
        view3D =  empty3dViewEssentials.createView();

        setListening(true);
        getComponent().getScanLayeredPane3D().setScanView(view3D, getIdFromView(view3D), null);
        getResourceManager().add(view3D);
        view3D.setActive(true);

        getCameraTrigger();
    }

    @Override
    public Gain getGain() {
        return new Gain();
    }

    @Override
    protected boolean useFirmware() {
        return false;
    }

    @Override
    protected boolean checkConfiguration() {
        return false;
    }

    /**
     * Scans are rebuilt only when no 3D view exists, which after leaveRoutine is always the case.
     */
    @Override
    protected boolean onSettingsTriggerInvalidation_mustCreateScans() {
        return view3D == null;
    }
    
    /**
     * Picks the camera for the selected tab, using the current transducer and its positioning.
     * DECOUPE uses a probe-focused camera; the other tabs use a global camera with their own fixed
     * angle and scale arguments. An unlisted tab throws.
     */
    private Camera3D createCamera3D(){
        final Transducer transducer = getCurrentTransducerNode().getValue();
        final TransducerPositionning transducerPositionning = getRafalesNode().getMapTransducerPositionningNode().getElementNode(getCurrentTransducerNode()).getValue();
        final Camera3D camera;
        
        switch(getEnumTabNode().getValue()){
            case CONFIGURATION :
                camera = ImpactCameraTools.createTransducerGlobalCamera(transducer, transducerPositionning, 45, 30, 0.6);
                break;
            case DECOUPE:
                camera = ImpactCameraTools.createTransducerProbeFocusedCamera(transducer, transducerPositionning, 00, 90, 0.6);
                break;
            case SABOTCONFIGURATION:
            case REPERE:
                camera = ImpactCameraTools.createTransducerGlobalCamera(transducer, transducerPositionning, 00, 00, 0.5);
                break;
            default:
                throw new UnsupportedOperationException();
        }
        
        return camera;
    }

    /**
     * Rebuilds the camera when the tab, the positioning PCS, the transducer, its configuration, or
     * any dicing or wedge dimension changes, so the view frames the probe again. It does nothing
     * while no view exists.
     */
    private AMultiInvalidationTrigger getCameraTrigger(){
        if(cameraTrigger==null){
            cameraTrigger = new AMultiInvalidationTrigger(this) {
                @Override
                protected void invalidated() {
                    if(view3D!=null){
                        view3D.getCameraNode().setValue(createCamera3D());
                    }
                }
            };
            cameraTrigger.addDependencies(getEnumTabNode());
        	cameraTrigger.addDependencies(getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode().getElementNode(getCurrentTransducerNode()).getPcsNode());
            cameraTrigger.addDependencies(getCurrentTransducerNode());
            cameraTrigger.addDependencies(getCurrentTransducerNode().getSondeNode().getConfigurationSondeNode());
            cameraTrigger.addDependencies(getCurrentTransducerNode().getSondeNode().getDecoupageNode());
            cameraTrigger.addDependencies(getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMonoNode().getDecMonoRectangleNode().getLongueurNode());
            cameraTrigger.addDependencies(getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMonoNode().getDecMonoRectangleNode().getLargeurNode());
            cameraTrigger.addDependencies(getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMonoNode().getDecMonoCirculaireNode().getDiametreNode());
            cameraTrigger.addDependencies(getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getNbElementNode());
            cameraTrigger.addDependencies(getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getPitchNode());
            cameraTrigger.addDependencies(getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getEspaceInterNode());
            cameraTrigger.addDependencies(getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getLargeurNode());
            cameraTrigger.addDependencies(getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getNbEltLongueurNode());
            cameraTrigger.addDependencies(getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getNbEltLargeurNode());
            cameraTrigger.addDependencies(getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getPitchLongueurNode());
            cameraTrigger.addDependencies(getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getPitchLargeurNode());
            cameraTrigger.addDependencies(getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getEspaceInterLongueurNode());
            cameraTrigger.addDependencies(getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getEspaceInterLargeurNode());
            cameraTrigger.addDependencies(getCurrentTransducerNode().getSabotNode());
            cameraTrigger.addDependencies(getCurrentTransducerNode().getSabotNode().getGeometrieSabotNode());
            cameraTrigger.addDependencies(getCurrentTransducerNode().getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getLongueurNode());
            cameraTrigger.addDependencies(getCurrentTransducerNode().getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getLargeurNode());
            cameraTrigger.addDependencies(getCurrentTransducerNode().getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getAngleNode());
            cameraTrigger.addDependencies(getCurrentTransducerNode().getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getANode());
            cameraTrigger.addDependencies(getCurrentTransducerNode().getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getHaNode());
            cameraTrigger.addDependencies(getCurrentTransducerNode().getSabotNode().getGeometrieSabotNode().getSabotPlatNode().getLongueurNode());
            cameraTrigger.addDependencies(getCurrentTransducerNode().getSabotNode().getGeometrieSabotNode().getSabotPlatNode().getLargeurNode());
            cameraTrigger.addDependencies(getCurrentTransducerNode().getSabotNode().getGeometrieSabotNode().getSabotPlatNode().getHauteurNode());
            cameraTrigger.addDependencies(getCurrentTransducerNode().getRepereTransducerNode().getEnumRepereSabotNode());
        }
        return cameraTrigger;
    }
    
    @Override
    protected final ISettingsDataProducer<IFullSettingsData, IImmutableModelImpact[]> createDataProducer(){
        return new SettingsGeneratorDataProducerGeneric();
    }    
    
    /**
     * Keeps the sampling frequency combo in line with the firmware list. Each enum value whose
     * period is listed is added if missing, and the others are removed. For example, a list
     * holding only the F_100 period leaves only F_100.
     */
    private void updateSampleFrequencyCbo(EnumFamilleAppType familleAppType) {
        final CVCbbListModel<EnumSampleFrequency> model = getComponent().getUiConfigurationSonde().getCbbFreqEch().getListModel();

        buildListFrequencyFromFirmware(familleAppType);

        for (EnumSampleFrequency frequency : EnumSampleFrequency.values()) {
            if (listFrequencyFromFirmware.contains(frequency.getPeriod())) {
                if (model.getIndexOf(frequency) < 0) {
                    model.addElement(frequency);
                }
            } else {
                if (model.getIndexOf(frequency) >= 0) {
                    model.removeElement(frequency);
                }
            }
        }
    }
    
    /**
     * ATFM applications read ATFM firmware properties, and every other family reads standard ones.
     * The result replaces the shared static list.
     */
    private void buildListFrequencyFromFirmware(EnumFamilleAppType familleAppType) {
        IHALFirmwareProperties fwProperties;

        if (familleAppType == EnumFamilleAppType.ATFM) {
            fwProperties = getApplication().getHAL().getFirmwareProperties(EnumFirmwareCategory.ATFM);
        } else {
            fwProperties = getApplication().getHAL().getFirmwareProperties(EnumFirmwareCategory.STANDARD);
        }

        listFrequencyFromFirmware = fwProperties.getSamplingPeriodList();
    }
    
    /**
     * Sized by getCountOfTransducerMax at install. When an ATFM salvo exists then, only slot 0
     * gets a trigger.
     */
    private void initAmplitudeBalancingCalibratedTriggers() {
        if (amplitudeBalancingCalibratedTriggers == null) {
            amplitudeBalancingCalibratedTriggers = new PresenterPropertyChangeListener[getCountOfTransducerMax()];

            for (int i = 0; i < amplitudeBalancingCalibratedTriggers.length; i++) {
                amplitudeBalancingCalibratedTriggers[i] = buildAmplitudeBalancingCalibratedTrigger(getTransducerNodeAt(i),activity);
            }
        }
    }
    
    /**
     * Registers itself in its initializer on the configuration, the dicing and the element counts.
     * Any such change clears the balancing calibrated flag, unless the activity is inactive.
     */
    private static PresenterPropertyChangeListener buildAmplitudeBalancingCalibratedTrigger(final TransducerNode transducerNode, IActivity presenter) {
        return new PresenterPropertyChangeListener(presenter) {
            {
                getConfigurationSondeNode(transducerNode).addPropertyChangeListener("value", this);
                getDecoupageNode(transducerNode).addPropertyChangeListener("value", this);
                getDecMultiLineaireNbElementNode(transducerNode).addPropertyChangeListener("value", this);
                getDecMultiMatricielNbEltLargeurNode(transducerNode).addPropertyChangeListener("value", this);
                getDecMultiMatricielNbEltLongueurNode(transducerNode).addPropertyChangeListener("value", this);
            }

            @Override
            public void propertyChangeRoutine(PropertyChangeEvent evt) {
                getAmplitudeBalancingCalibratedNode(transducerNode).setValue(false);
            }
        };
    }
    
    private void initVitesseCalibratedTriggers() {
        if (vitesseCalibratedTriggers == null) {
            vitesseCalibratedTriggers = new PresenterPropertyChangeListener[getCountOfTransducerMax()];

            for (int i = 0; i < vitesseCalibratedTriggers.length; i++) {
                vitesseCalibratedTriggers[i] = buildVitesseCalibratedTrigger(getTransducerNodeAt(i),activity);
            }
        }
    }

    /**
     * Clears the wedge speed calibrated flag when the configuration, the dicing or the wedge speed
     * changes.
     */
    private static PresenterPropertyChangeListener buildVitesseCalibratedTrigger(final TransducerNode transducerNode, IActivity presenter) {
        return new PresenterPropertyChangeListener(presenter) {
            {
                getConfigurationSondeNode(transducerNode).addPropertyChangeListener("value", this);
                getDecoupageNode(transducerNode).addPropertyChangeListener("value", this);
                getVitesseNode(transducerNode).addPropertyChangeListener("value", this);
            }

            @Override
            public void propertyChangeRoutine(PropertyChangeEvent evt) {
                getVitesseCalibratedNode(transducerNode).setValue(false);
            }
        };
    }

    private void initAngleHeightCalibratedTriggers() {
        if (angleHeightCalibratedTriggers == null) {
            angleHeightCalibratedTriggers = new PresenterPropertyChangeListener[getCountOfTransducerMax()];

            for (int i = 0; i < angleHeightCalibratedTriggers.length; i++) {
                angleHeightCalibratedTriggers[i] = buildAngleHeightCalibratedTrigger(getTransducerNodeAt(i),activity);
            }
        }
    }

    /**
     * Height nodes ha, hb and hc reset the flag only when the changed one is selected by the
     * current convention A, B or C. A change of convention alone resets nothing, and every other
     * watched node resets.
     */
    private static PresenterPropertyChangeListener buildAngleHeightCalibratedTrigger(final TransducerNode transducerNode, IActivity presenter) {
        final EnumRepereConventionNode repereConventionNode = getEnumRepereConventionNode(transducerNode);
        final DoublePropertyNode ha = getHaNode(transducerNode);
        final DoublePropertyNode hb = getHbNode(transducerNode);
        final DoublePropertyNode hc = getHcNode(transducerNode);
        return new PresenterPropertyChangeListener(presenter) {
            {
                getDecoupageNode(transducerNode).addPropertyChangeListener("value", this);
                getDecMultiLineaireNbElementNode(transducerNode).addPropertyChangeListener("value", this);
                getDecMultiMatricielNbEltLargeurNode(transducerNode).addPropertyChangeListener("value", this);
                getDecMultiMatricielNbEltLongueurNode(transducerNode).addPropertyChangeListener("value", this);
                getAngleNode(transducerNode).addPropertyChangeListener("value", this);
                repereConventionNode.addPropertyChangeListener("value", this);
                ha.addPropertyChangeListener("value", this);
                hb.addPropertyChangeListener("value", this);
                hc.addPropertyChangeListener("value", this);
                getHauteurNode(transducerNode).addPropertyChangeListener("value", this);
                getDecMultiLineairePitchNode(transducerNode).addPropertyChangeListener("value", this);
                getDecMultiMatricielPitchLargeurNode(transducerNode).addPropertyChangeListener("value", this);
                getDecMultiMatricielPitchLongueurNode(transducerNode).addPropertyChangeListener("value", this);
            }

            @Override
            public void propertyChangeRoutine(PropertyChangeEvent evt) {
                Object source = evt.getSource();
                // Example: with convention B, a change to ha is ignored and a change to hb clears
                // the flag. A null convention ignores all three heights.
                if (Arrays.asList(ha, hb, hc).contains(source)) {
                    EnumRepereConvention repereConvention = repereConventionNode.getValue();
                    if (repereConvention != null) {
                        DoublePropertyNode hxNode;
                        switch (repereConvention) {
                            case A:
                                hxNode = ha;
                                break;
                            case B:
                                hxNode = hb;
                                break;
                            case C:
                                hxNode = hc;
                                break;
                            default:
                                throw new UnsupportedOperationException();
                        }
                        if (hxNode.equals(evt.getSource())) {
                            getAngleHeightCalibratedNode(transducerNode).setValue(false);
                        }
                    }
                } else if (!repereConventionNode.equals(source)) {
                    getAngleHeightCalibratedNode(transducerNode).setValue(false);
                }
            }
        };
    }

    private void initZeroCalibratedTriggers() {
        if (zeroCalibratedTriggers == null) {
            zeroCalibratedTriggers = new PresenterPropertyChangeListener[getCountOfTransducerMax()];

            for (int i = 0; i < zeroCalibratedTriggers.length; i++) {
                zeroCalibratedTriggers[i] = buildZeroCalibratedTrigger(getTransducerNodeAt(i),activity);
            }
        }
    }
    
    /**
     * Clears the zero-calibration flag when the wedge geometry, inclined height ha, flat height or
     * speed changes.
     */
    private static PresenterPropertyChangeListener buildZeroCalibratedTrigger(final TransducerNode transducerNode, IActivity presenter) {
        return new PresenterPropertyChangeListener(presenter) {
            {
                getGeometrieSabotNode(transducerNode).addPropertyChangeListener("value", this);
                getHaNode(transducerNode).addPropertyChangeListener("value", this);
                getHauteurNode(transducerNode).addPropertyChangeListener("value", this);
                getVitesseNode(transducerNode).addPropertyChangeListener("value", this);
            }

            @Override
            public void propertyChangeRoutine(PropertyChangeEvent evt) {
                getZeroCalibratedNode(transducerNode).setValue(false);
            }
        };
    }
    
    /**
     * The accessors below walk from a transducer node to one nested node, so the triggers can
     * register on the same paths for any slot.
     */
    private static BooleanPropertyNode getAmplitudeBalancingCalibratedNode(TransducerNode transducerNode){
        return transducerNode.getEquilibrageNode().getCalibratedNode();
    }
    
    private static BooleanPropertyNode getVitesseCalibratedNode(TransducerNode transducerNode){
        return getGeometrieSabotNode(transducerNode).getVitesseCalibratedNode();
    }

    private static DoublePropertyNode getVitesseNode(TransducerNode transducerNode){
        return getGeometrieSabotNode(transducerNode).getVitesseNode();
    }
    
    private static DoublePropertyNode getAngleNode(TransducerNode transducerNode){
        return getGeometrieSabotNode(transducerNode).getSabotInclineNode().getAngleNode();
    }
    
    private static EnumRepereConventionNode getEnumRepereConventionNode(TransducerNode transducerNode){
        return transducerNode.getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getEnumRepereConventionNode();
    }
    
    private static DoublePropertyNode getHaNode(TransducerNode transducerNode){
        return getGeometrieSabotNode(transducerNode).getSabotInclineNode().getHaNode();

    }
    private static DoublePropertyNode getHbNode(TransducerNode transducerNode){
        return getGeometrieSabotNode(transducerNode).getSabotInclineNode().getHbNode();
    }
    
    private static DoublePropertyNode getHcNode(TransducerNode transducerNode){
        return getGeometrieSabotNode(transducerNode).getSabotInclineNode().getHcNode();
    }
    
    private static DoublePropertyNode getHauteurNode(TransducerNode transducerNode){
        return getGeometrieSabotNode(transducerNode).getSabotPlatNode().getHauteurNode();
    }
    
    private static GeometrieSabotNode<GeometrieSabot> getGeometrieSabotNode(TransducerNode transducerNode){
        return transducerNode.getSabotNode().getGeometrieSabotNode();
    }
    
    private static DoublePropertyNode getDecMultiLineairePitchNode(TransducerNode transducerNode){
        return getDecoupageNode(transducerNode).getDecMultiNode().getDecMultiLineaireNode().getPitchNode();
    }
    
    private static DoublePropertyNode getDecMultiMatricielPitchLargeurNode(TransducerNode transducerNode){
        return getDecoupageNode(transducerNode).getDecMultiNode().getDecMultiMatricielNode().getPitchLargeurNode();
    }
    
    private static DoublePropertyNode getDecMultiMatricielPitchLongueurNode(TransducerNode transducerNode){
        return getDecoupageNode(transducerNode).getDecMultiNode().getDecMultiMatricielNode().getPitchLongueurNode();
    
    }
    
    private static BooleanPropertyNode getAngleHeightCalibratedNode(TransducerNode transducerNode){
        return getGeometrieSabotNode(transducerNode).getAngleHeightCalibratedNode();
    }
    
    private static BooleanPropertyNode getZeroCalibratedNode(TransducerNode transducerNode){
        return getGeometrieSabotNode(transducerNode).getZeroCalibratedNode();
    }

    private static ConfigurationSondeNode<ConfigurationSonde> getConfigurationSondeNode(TransducerNode transducerNode){
        return transducerNode.getSondeNode().getConfigurationSondeNode();
    }
    
    private static IntegerPropertyNode getDecMultiLineaireNbElementNode(TransducerNode transducerNode){
        return getDecoupageNode(transducerNode).getDecMultiNode().getDecMultiLineaireNode().getNbElementNode();
    }
    
    private static IntegerPropertyNode getDecMultiMatricielNbEltLargeurNode(TransducerNode transducerNode){
        return getDecoupageNode(transducerNode).getDecMultiNode().getDecMultiMatricielNode().getNbEltLargeurNode();
    }
    
    private static IntegerPropertyNode getDecMultiMatricielNbEltLongueurNode(TransducerNode transducerNode){
        return getDecoupageNode(transducerNode).getDecMultiNode().getDecMultiMatricielNode().getNbEltLongueurNode();
    
    }

    @Override
    protected WorkflowRibbon.StepNavigation getStepNavigation() {
        return WorkflowRibbon.StepNavigation.MAIN_STEPS;
    }

    /**
     * A non-null wedge is first written back to the node. With TRL on, a wedge and a WedgeTRL are
     * created when missing. With TRL off and a wedge present, the WedgeTRL is removed. Without a
     * wedge and without TRL, nothing changes.
     */
    protected void initModelTRL(boolean trl,Sabot sabot){
        if(sabot!=null){
            getSabotNode().setValue(sabot);
        }
        if(trl){
            if(sabot==null){
                getSabotNode().setValue(getFacade().createModel(Sabot.class));
            }
            if(getWedgeTRLNode().getValue()==null){
                getWedgeTRLNode().setValue(getFacade().createModel(WedgeTRL.class));
            }
        } else if(sabot!=null){
            getWedgeTRLNode().setValue(null);
        }
    }

    private WedgeTRLNode getWedgeTRLNode(){
        return getSabotNode().getGeometrieSabotNode().getWedgeTRLNode();
    }

    private SabotNode getSabotNode(){
        return getCurrentTransducerNode().getSabotNode();
    }

    /**
     * Returns null before createEmptyScans and after leaveRoutine.
     */
    public IImpactViewVTK3D getView3D(){
        return view3D;
    }
}
