/*
 * Presenter for the FTP mode panel of the sweep calibration, tying the wave-type button group (L,
 * T, Convert) and the image-card group to the FTP mode node of the current rafale. The mode node
 * drives the wave-type selection one way through a converter. A user change of wave type goes back
 * through pclBgWaveType, which picks a default mode on the matching card. Compute nodes enable the
 * T and convert buttons, and a multi-invalidation trigger hides the multi-skip cards and forces
 * LL/TT when a tee-weld piece exists. install() must run first: it builds every binding and
 * finally invalidates the trigger once so the panel starts in a consistent state.
 */
package fr.pelnenia.impact.presenter.calibration.calibbal.ftp.sub;

import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.Cao2D5Node;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.NozzleNode;
import fr.pelnenia.impact.core.node.model.PieceTeeWeldNode;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.gui.calibration.calibbal.ftp.sub.UiFTPPanelMode;
import fr.pelnenia.impact.gui.calibration.calibbal.ftp.UiFTP.EnumWaveTypeMode;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.ObjectExistenceConverter;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.SEETools;
import fr.m2m.capture.license.LICFeature;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Logger;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Event-bus topic handlers in this class only change the image-group selection; actual mode
 * changes go through the listeners and compute nodes built in install().
 */
public class UiFTPPanelModePr extends APresenter<UiFTPPanelMode> {


    /**
     * Listener on the wave-type group; kept as a field because it is both registered with the
     * presenter activity and attached to the component.
     */
    private PresenterPropertyChangeListener pclBgWaveType;
    /**
     * Built lazily by getEnabledConversionBtndNode(); callers should use that getter, since the
     * field stays null until then.
     */
    IRONode<Boolean> enabledConversionBtndNode;
    /**
     * Cached by getImageGroupPCL() so the image group gets a single listener instance however
     * often the getter is called.
     */
    private PropertyChangeListener imageGroupPCL;

    /**
     * This trigger updates the mode when the sensitivity map, its reflector type
     * or the emission sweep changes
     */
    AMultiInvalidationTrigger updateModeTrigger;

    // this node indicates if the shear wave and so the WaveT can be enabled
    private AComputeNode<Boolean> shearWaveEnabledNode;

    /**
     * Constructor
     *
     * @param context   the context
     * @param component the component
     */
    public UiFTPPanelModePr(IGlobalContext context, UiFTPPanelMode component) {
        super(context, component);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void install() {
        super.install();

        // Bouton choose inspection face
        addAction("Settings_TFMSettings_ConfigurationTab_InspectionFace", getComponent().getBtnChooseInspectionFace());
        // synchro pour bgWaveType
        // on synchronise l'affichage avec le model
        addSynchro(getFTPNode().getModeNode().createUniSynchro(getComponent().getBgWaveType(), "selectedItem", new AForwardConverterWithNullSource<EnumFTPMode, EnumWaveTypeMode>() {
            // When the FTP mode node holds null, the wave-type group shows L rather than no
            // selection.
            @Override
            public EnumWaveTypeMode getValueIfSourceNull() {
                return EnumWaveTypeMode.L;
            }

            @Override
            public EnumWaveTypeMode convertForward(EnumFTPMode objectModelValue) {
                // Mapping goes through getEnumWaveTypeFrom, so a mode such as TLT shows as Convert
                // and LLLL as L; the synchro is one-way, so user clicks come back only through
                // pclBgWaveType.
                return getEnumWaveTypeFrom(objectModelValue);
            }
        }));

        // synchro pour la panne image select
        getComponent().getUiFTPPanelImageMode().getIgMode().addPropertyChangeListener("selectedItem", getImageGroupPCL());

        // Reacts to a user change of wave type by choosing a matching FTP mode; it also runs on
        // activity entry so the model agrees with the displayed wave type when the panel becomes
        // active.
        pclBgWaveType = new PresenterPropertyChangeListener(this) {

            @Override
            protected void propertyChangeRoutine(PropertyChangeEvent evt) {
                update();
            }

            @Override
            protected void entryRoutine() {
                super.entryRoutine();
                // Runs after the parent's entry handling, so the same consistency pass applies on
                // entry as on a selection change.
                update();
            }

            // Reads the current rafale value on each call, so the check follows rafale switches
            // rather than the value seen at install.
            private boolean isFTP() {
                return (ImpactTools.isBalayageFTP(UiFTPPanelModePr.this.getContext().getCurrentRafaleNode().getValue()));
            }

            private void update() {
                // Outside an FTP sweep the wave-type group is left alone and the mode node is not
                // touched.
                if (isFTP() == false) {
                    return;
                }

                // The group is expected to hold an EnumWaveTypeMode; this value also selects the
                // visible card in the image-mode panel just below.
                EnumWaveTypeMode enumWaveTypeMode = (EnumWaveTypeMode) UiFTPPanelModePr.this.getComponent().getBgWaveType().getSelectedItem();

                // selection card
                UiFTPPanelModePr.this.getComponent().getUiFTPPanelImageMode().setSelectedItem(enumWaveTypeMode);

                // Set default FTP mode
                if (getEnumWaveTypeFrom(getFTPNode().getModeNode().getValue()) != enumWaveTypeMode) {
                    // target the first mode of the card
                    if (SEETools.hasSEE((Rafale) getCurrentRafaleNode().getValue())
                            && getFTPNode().getModeNode().getValue() == EnumFTPMode.LLT) {
                        // in this case we have a splitted mode LLT : change the target
                        if (enumWaveTypeMode == EnumWaveTypeMode.T) {
                            // LLT maps to Convert, and this branch is reached only when that
                            // differs from the selection, so the selection here is L or T and
                            // exactly one of the two splits applies: T gives TT, L gives LL.
                            getFTPNode().getModeNode().setValue(EnumFTPMode.TT);
                        } else if (enumWaveTypeMode == EnumWaveTypeMode.L) {
                            getFTPNode().getModeNode().setValue(EnumFTPMode.LL);
                        }
                    } else {
                        // Keeps the position within the card when switching family: if getIndexOf
                        // returns 1 for the current mode and T is selected,
                        // getDefaultEnumFTPModeFrom gives TTT. An index outside 0..3 makes that
                        // call throw a RuntimeException.
                        int idx = UiFTPPanelModePr.this.getComponent().getUiFTPPanelImageMode().getIndexOf(getFTPNode().getModeNode().getValue());
                        EnumFTPMode value = getDefaultEnumFTPModeFrom(enumWaveTypeMode, idx);
                        getFTPNode().getModeNode().setValue(value);
                    }
                } else {
                    // Wave type already matches the mode; with a tee-weld piece the mode is still
                    // forced back to the two-letter variant, and a Convert selection is left
                    // unchanged.
                    if (getPieceTeeWeldNode().getValue() != null) {
                        // Setting Wave Type while Tee welded : force values
                        if (enumWaveTypeMode == EnumWaveTypeMode.T) {
                            getFTPNode().getModeNode().setValue(EnumFTPMode.TT);
                        } else if (enumWaveTypeMode == EnumWaveTypeMode.L) {
                            getFTPNode().getModeNode().setValue(EnumFTPMode.LL);
                        }
                    }
                }

            }
        };

        // Registered with the presenter activity before being attached, so its entryRoutine fires
        // on activation as well as on selection events.
        addActivityUpdate(pclBgWaveType);
        getComponent().getBgWaveType().addPropertyChangeListener("selectedItem", pclBgWaveType);


        // le bouton choisir la face n'est visible que si la piece tee weld existe
        addSynchro(getPieceTeeWeldNode().createSynchro(getComponent().getBtnChooseInspectionFace(), "visible", new ObjectExistenceConverter()));

        // le trig onde T faisable n'est actif que si la l'onde T existe
        addSynchro(getShearWaveEnabledNode().createUniSynchro(getComponent().getRbWaveT(), "enabled"));

        // le bouton convert mode n'est actif uniquement dans certains cas
        addSynchro(getEnabledConversionBtndNode().createUniSynchro(getComponent().getRbConvertMode(), "enabled"));

        // Fonctionnalité TFM FullSkip
        getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_TFM_FullSkip)
                .getValidatorNode().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                // Each change of the full-skip license validator toggles the same ten cards that
                // the initial call below sets.
                updateFeatureAvailability(newValue);
            }
        });

        // The change listener fires only on later changes, so the current license state is applied
        // once here at install time.
        updateFeatureAvailability((boolean) getApplication().getLicenseManager().getLicenseFeatureNode()
                .getFeatureNode(LICFeature.LICF_TFM_FullSkip).getValidatorNode().getValue());

        // ajout d'un trigger permettant de mettre a jour l'affichage
        addActivityUpdate(getUpdateModeTrigger());
        // Forces one updateMode pass now, since the trigger otherwise runs only when the
        // sensitivity map, its reflector type or the emission sweep changes.
        getUpdateModeTrigger().invalidate();
    }

    /**
     * Lazily builds the node that enables the convert-mode radio button; it recomputes when the
     * FTP node, nozzle, tee weld, CAO 2D5, shear-wave state or sensitivity map change.
     */
    public IRONode<Boolean> getEnabledConversionBtndNode() {

        if (enabledConversionBtndNode == null) {
            final NozzleNode nozzleNode = getNozzleNode();
            final PieceTeeWeldNode teeWeldNode = getPieceTeeWeldNode();
            final Cao2D5Node<Cao2D5> cao2D5Node = getCao2D5Node();
            enabledConversionBtndNode = new AComputeNode<Boolean>(Boolean.class, this, getFTPNode(), nozzleNode,
                    teeWeldNode, cao2D5Node, getShearWaveEnabledNode(), getFTPNode().getSensitivityMapNode()) {
                {
                    // Instance initializer: registers the node with the presenter activity as soon
                    // as it is built, before the getter returns it.
                    UiFTPPanelModePr.this.addActivityUpdate(this); // need for enabledConversionBtndNode
                }

                @Override
                protected Boolean computePropertyValue() {
                    // Convert is allowed only on a plain piece with a usable shear wave: with no
                    // nozzle, tee weld or CAO the result is the shear-wave flag, and with for
                    // example a nozzle present it is false.
                    if (nozzleNode.getValue() == null && teeWeldNode.getValue() == null && cao2D5Node.getValue() == null) {
                        return getShearWaveEnabledNode().getValue();
                    }
                    return false;
                }
            };
        }

        return enabledConversionBtndNode;
    }

    /* ***********************************************************************************************
     * Feature licensing
     ************************************************************************************************ */
    private void updateFeatureAvailability(boolean licfTFMFullSkipAvailable) {
        // Marks the ten multi-skip and converted cards as available or not; LL and TT are not
        // touched, so they stay usable without the full-skip license.
        getComponent().getUiFTPPanelImageMode().getImagePanel(EnumFTPMode.LLL).setFeatureAvailable(licfTFMFullSkipAvailable);
        getComponent().getUiFTPPanelImageMode().getImagePanel(EnumFTPMode.LLLL).setFeatureAvailable(licfTFMFullSkipAvailable);
        getComponent().getUiFTPPanelImageMode().getImagePanel(EnumFTPMode.LLLLL).setFeatureAvailable(licfTFMFullSkipAvailable);
        getComponent().getUiFTPPanelImageMode().getImagePanel(EnumFTPMode.TTT).setFeatureAvailable(licfTFMFullSkipAvailable);
        getComponent().getUiFTPPanelImageMode().getImagePanel(EnumFTPMode.TTTT).setFeatureAvailable(licfTFMFullSkipAvailable);
        getComponent().getUiFTPPanelImageMode().getImagePanel(EnumFTPMode.TTTTT).setFeatureAvailable(licfTFMFullSkipAvailable);
        getComponent().getUiFTPPanelImageMode().getImagePanel(EnumFTPMode.LLT).setFeatureAvailable(licfTFMFullSkipAvailable);
        getComponent().getUiFTPPanelImageMode().getImagePanel(EnumFTPMode.LTT).setFeatureAvailable(licfTFMFullSkipAvailable);
        getComponent().getUiFTPPanelImageMode().getImagePanel(EnumFTPMode.TLL).setFeatureAvailable(licfTFMFullSkipAvailable);
        getComponent().getUiFTPPanelImageMode().getImagePanel(EnumFTPMode.TLT).setFeatureAvailable(licfTFMFullSkipAvailable);
    }


    /**
     * le premier niveau de commande
     */
    private PropertyChangeListener getImageGroupPCL() {
        // Built once; the listener only logs which mode card was picked and never writes to the
        // FTP mode node.
        if (imageGroupPCL == null) {
            PresenterPropertyChangeListener pcl = new PresenterPropertyChangeListener(this) {

                @Override
                protected void propertyChangeRoutine(PropertyChangeEvent evt) {
                    String command = null;
                    EnumFTPMode focusSelected = (EnumFTPMode) UiFTPPanelModePr.this.getComponent().getUiFTPPanelImageMode().getIgMode().getSelectedItem();
                    // One topic per FTP mode; the twelve cases are the same twelve modes that
                    // getEnumWaveTypeFrom accepts.
                    switch (focusSelected) {
                        case LL:
                            command = "Settings_TFMSettings_ConfigurationTab_ModeLL";
                            break;
                        case LLL:
                            command = "Settings_TFMSettings_ConfigurationTab_ModeLLL";
                            break;
                        case LLLL:
                            command = "Settings_TFMSettings_ConfigurationTab_ModeLLLL";
                            break;
                        case LLLLL:
                            command = "Settings_TFMSettings_ConfigurationTab_ModeLLLLL";
                            break;
                        case LLT:
                            command = "Settings_TFMSettings_ConfigurationTab_ModeLLT";
                            break;
                        case LTT:
                            command = "Settings_TFMSettings_ConfigurationTab_ModeLTT";
                            break;
                        case TLL:
                            command = "Settings_TFMSettings_ConfigurationTab_ModeTLL";
                            break;
                        case TLT:
                            command = "Settings_TFMSettings_ConfigurationTab_ModeTLT";
                            break;
                        case TT:
                            command = "Settings_TFMSettings_ConfigurationTab_ModeTT";
                            break;
                        case TTT:
                            command = "Settings_TFMSettings_ConfigurationTab_ModeTTT";
                            break;
                        case TTTT:
                            command = "Settings_TFMSettings_ConfigurationTab_ModeTTTT";
                            break;
                        case TTTTT:
                            command = "Settings_TFMSettings_ConfigurationTab_ModeTTTTT";
                            break;
                    }

                    if (command != null) {
                        // Writes an info log line with the topic name and the current epoch time
                        // in milliseconds; the topic is not published from here.
                        Logger.getLogger(getClass().getName()).info("COMMAND " + command + " " + "noinfoclass" + " " + "noinfo" + " " + "TIME" + " " + System.currentTimeMillis());
                    }
                }
            };

            // Registered with the presenter activity like the other listeners, then cached so
            // later calls return this instance.
            addActivityUpdate(pcl);
            imageGroupPCL = pcl;
        }
        return imageGroupPCL;
    }

    /* ***********************************************************************************************
     * 
     * Commands
     * 
     ************************************************************************************************ */

    @EventTopicSubscriber(topic = "Settings_TFMSettings_ConfigurationTab_ModeLL")
    public void onCalibrationBalayageFTPModeLL(String topic, Object data) {
        // Topic handlers differ only in the mode they select; each sets the image group's
        // selectedItem, the same property that getImageGroupPCL listens to.
        getComponent().getUiFTPPanelImageMode().getIgMode().setSelectedItem(EnumFTPMode.LL);
    }

    @EventTopicSubscriber(topic = "Settings_TFMSettings_ConfigurationTab_ModeLLL")
    public void onCalibrationBalayageFTPModeLLL(String topic, Object data) {
        getComponent().getUiFTPPanelImageMode().getIgMode().setSelectedItem(EnumFTPMode.LLL);
    }

    @EventTopicSubscriber(topic = "Settings_TFMSettings_ConfigurationTab_ModeLLLL")
    public void onCalibrationBalayageFTPModeLLLL(String topic, Object data) {
        getComponent().getUiFTPPanelImageMode().getIgMode().setSelectedItem(EnumFTPMode.LLLL);
    }

    @EventTopicSubscriber(topic = "Settings_TFMSettings_ConfigurationTab_ModeLLLLL")
    public void onCalibrationBalayageFTPModeLLLLL(String topic, Object data) {
        getComponent().getUiFTPPanelImageMode().getIgMode().setSelectedItem(EnumFTPMode.LLLLL);
    }

    @EventTopicSubscriber(topic = "Settings_TFMSettings_ConfigurationTab_ModeLTT")
    public void onCalibrationBalayageFTPModeLTT(String topic, Object data) {
        getComponent().getUiFTPPanelImageMode().getIgMode().setSelectedItem(EnumFTPMode.LTT);
    }

    @EventTopicSubscriber(topic = "Settings_TFMSettings_ConfigurationTab_ModeLLT")
    public void onCalibrationBalayageFTPModeLLT(String topic, Object data) {
        getComponent().getUiFTPPanelImageMode().getIgMode().setSelectedItem(EnumFTPMode.LLT);
    }

    @EventTopicSubscriber(topic = "Settings_TFMSettings_ConfigurationTab_ModeTLL")
    public void onCalibrationBalayageFTPModeTLL(String topic, Object data) {
        getComponent().getUiFTPPanelImageMode().getIgMode().setSelectedItem(EnumFTPMode.TLL);
    }

    @EventTopicSubscriber(topic = "Settings_TFMSettings_ConfigurationTab_ModeTLT")
    public void onCalibrationBalayageFTPModeTLT(String topic, Object data) {
        getComponent().getUiFTPPanelImageMode().getIgMode().setSelectedItem(EnumFTPMode.TLT);
    }

    @EventTopicSubscriber(topic = "Settings_TFMSettings_ConfigurationTab_ModeTT")
    public void onCalibrationBalayageFTPModeTT(String topic, Object data) {
        getComponent().getUiFTPPanelImageMode().getIgMode().setSelectedItem(EnumFTPMode.TT);
    }

    @EventTopicSubscriber(topic = "Settings_TFMSettings_ConfigurationTab_ModeTTT")
    public void onCalibrationBalayageFTPModeTTT(String topic, Object data) {
        getComponent().getUiFTPPanelImageMode().getIgMode().setSelectedItem(EnumFTPMode.TTT);
    }

    @EventTopicSubscriber(topic = "Settings_TFMSettings_ConfigurationTab_ModeTTTT")
    public void onCalibrationBalayageFTPModeTTTT(String topic, Object data) {
        getComponent().getUiFTPPanelImageMode().getIgMode().setSelectedItem(EnumFTPMode.TTTT);
    }

    @EventTopicSubscriber(topic = "Settings_TFMSettings_ConfigurationTab_ModeTTTTT")
    public void onCalibrationBalayageFTPModeTTTTT(String topic, Object data) {
        getComponent().getUiFTPPanelImageMode().getIgMode().setSelectedItem(EnumFTPMode.TTTTT);
    }

    /* ***********************************************************************************************
     *
     * Other
     *
     ************************************************************************************************ */
    @EventTopicSubscriber(topic = "Settings_TFMSettings_ConfigurationTab_InspectionFace")
    public void onBalayageChooseInspectionFace(String topic, Object data) {
        // Shows the inspection-face popup from the sweep calibration frame; the button that
        // publishes this topic is visible only when a tee-weld piece exists.
        getFrameImpact().putPanel(getFrameImpact().getUiCalibration().getUiCalibrationBalayage().getChooseInspectionFacePopup());
    }

    /* ***********************************************************************************************
     *
     * Triggers and computers
     *
     ************************************************************************************************ */
    public AMultiInvalidationTrigger getUpdateModeTrigger() {
        // Built once; the three dependencies are the nodes whose changes rerun updateMode.
        if (updateModeTrigger == null) {
            updateModeTrigger = new AMultiInvalidationTrigger(this) {

                {
                    addDependency(getFTPNode().getSensitivityMapNode());
                    addDependency(getFTPNode().getSensitivityMapNode().getReflectorTypeNode());
                    addDependency(getFTPNode().getEmissionSweepNode());
                }

                @Override
                protected void invalidated() {
                    // Each invalidation recomputes card visibility and the tee-weld forcing from
                    // the current model.
                    updateMode();
                }
            };
        }
        return updateModeTrigger;
    }

    /**
     * update the affichage according of any changes in core
     * <p>
     * <ul>
     * <li>teeweld</li>
     * </ul>
     */
    private void updateMode() {
        // on ne tient plus compte de la SEE
        boolean authorizedSEE = true;
        // A tee-weld piece hides the ten multi-skip and converted cards and the convert button,
        // leaving only the LL and TT cards visible.
        boolean isTeeWeld = getPieceTeeWeldNode().getValue() != null;

        // desactive les cartes
        getComponent().getUiFTPPanelImageMode().getImagePanel(EnumFTPMode.LLL).setVisible(!isTeeWeld);
        getComponent().getUiFTPPanelImageMode().getImagePanel(EnumFTPMode.LLLL).setVisible(!isTeeWeld);
        getComponent().getUiFTPPanelImageMode().getImagePanel(EnumFTPMode.LLLLL).setVisible(!isTeeWeld);
        getComponent().getUiFTPPanelImageMode().getImagePanel(EnumFTPMode.TTT).setVisible(!isTeeWeld);
        getComponent().getUiFTPPanelImageMode().getImagePanel(EnumFTPMode.TTTT).setVisible(!isTeeWeld);
        getComponent().getUiFTPPanelImageMode().getImagePanel(EnumFTPMode.TTTTT).setVisible(!isTeeWeld);
        getComponent().getUiFTPPanelImageMode().getImagePanel(EnumFTPMode.TLT).setVisible(!isTeeWeld);
        getComponent().getUiFTPPanelImageMode().getImagePanel(EnumFTPMode.TLL).setVisible(!isTeeWeld);
        getComponent().getUiFTPPanelImageMode().getImagePanel(EnumFTPMode.LTT).setVisible(!isTeeWeld);
        getComponent().getUiFTPPanelImageMode().getImagePanel(EnumFTPMode.LLT).setVisible(!isTeeWeld);

        // Hidden rather than disabled; its enabled state still comes from
        // getEnabledConversionBtndNode.
        getComponent().getRbConvertMode().setVisible(!isTeeWeld);

        // The selection is read from the component, so the forcing below follows what the group
        // currently shows.
        EnumWaveTypeMode enumWaveTypeMode = (EnumWaveTypeMode) getComponent().getBgWaveType().getSelectedItem();

        // Setting Wave Type while Tee weld : force values
        if (isTeeWeld) {
            // Same forcing as in pclBgWaveType: under a tee weld T gives TT and L gives LL; a
            // Convert selection leaves the mode as it is.
            if (enumWaveTypeMode == EnumWaveTypeMode.T) {
                getFTPNode().getModeNode().setValue(EnumFTPMode.TT);
            } else if (enumWaveTypeMode == EnumWaveTypeMode.L) {
                getFTPNode().getModeNode().setValue(EnumFTPMode.LL);
            }
        }
    }

    /* ***********************************************************************************************
     *
     * Access
     *
     ************************************************************************************************ */
    /**
     * Gets GeometrieNode
     *
     * @return GeometrieNode
     */
    private GeometrieNode getGeometrieNode() {
        // Walks from the global context down to the parametric piece geometry; nozzle, tee weld
        // and CAO 2D5 all come from this node.
        return getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode();
    }

    /**
     * Gets PieceTeeWeldNode
     *
     * @return PieceTeeWeldNode
     */
    private PieceTeeWeldNode getPieceTeeWeldNode() {
        return getGeometrieNode().getPieceTeeWeldNode();
    }

    /**
     * Gets Nozzlenode
     *
     * @return Nozzlenode
     */
    private NozzleNode getNozzleNode() {
        return getGeometrieNode().getNozzleNode();
    }

    /**
     * Gets CAO2D5 Node
     *
     * @return CAO2D5 Node
     */
    private Cao2D5Node<Cao2D5> getCao2D5Node() {
        return getGeometrieNode().getCao2D5Node();
    }

    /**
     * Gets FTP Node
     *
     * @return FTPNode
     */
    private static FTPNode getFTPNode() {
        // Resolved again on each call through the current rafale, so nodes captured during install
        // belong to the rafale current at that time.
        return getBalayageNode().getFTPNode();
    }

    /**
     * Gets BalayageNode
     *
     * @return BalayageNode
     */
    private static BalayageNode<?> getBalayageNode() {
        // Path from the current rafale through its calibration shots and sweep calibration to the
        // sweep node that holds the FTP node.
        return getGlobalContext()
                .getCurrentRafaleNode()
                .getCalibrationTirsNode()
                .getCalibrationBalayageNode()
                .getBalayageNode();
    }

    /* ***********************************************************************************************
     *
     * Internal services
     *
     ************************************************************************************************ */
    /**
     * {@inheritDoc}
     */
    @Override
    protected void validateModel() {
        // nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void preInitModel() {
        // nothing
    }

    /**
     * Returns EnumWaveTypeMode from a EnumFTPMode
     *
     * @param ftpMode FTPMode type
     * @return waveTypeMode from FTPMode
     */
    private EnumWaveTypeMode getEnumWaveTypeFrom(EnumFTPMode ftpMode) {
        // Groups modes by family: pure L, pure T, or mixed (Convert); any other value reaches the
        // default branch and throws.
        switch (ftpMode) {
            case LL:
            case LLL:
            case LLLL:
            case LLLLL:
                return EnumWaveTypeMode.L;
            case LLT:
            case LTT:
            case TLL:
            case TLT:
                return EnumWaveTypeMode.Convert;
            case TT:
            case TTT:
            case TTTT:
            case TTTTT:
                return EnumWaveTypeMode.T;
            default:
                throw new RuntimeException("Unknown EnumFTPMode <" + ftpMode + ">");
        }
    }

    /**
     * Returns the default mode from waveTypeMode
     *
     * @param enumWaveTypeMode     choice between L, T or Convert wave type
     * @param currentCardIndexMode selected mode of the card
     * @return default FTPMode
     */
    private EnumFTPMode getDefaultEnumFTPModeFrom(EnumWaveTypeMode enumWaveTypeMode, int currentCardIndexMode) {
        // Index is the position on the card, 0 to 3; for Convert the order is TLT, TLL, LTT, LLT.
        // Any other index leaves its inner switch and reaches the exception below.
        switch (enumWaveTypeMode) {
            case L:
                switch (currentCardIndexMode) {
                    case 0:
                        return EnumFTPMode.LL;
                    case 1:
                        return EnumFTPMode.LLL;
                    case 2:
                        return EnumFTPMode.LLLL;
                    case 3:
                        return EnumFTPMode.LLLLL;
                }
                break;
            case T:
                switch (currentCardIndexMode) {
                    case 0:
                        return EnumFTPMode.TT;
                    case 1:
                        return EnumFTPMode.TTT;
                    case 2:
                        return EnumFTPMode.TTTT;
                    case 3:
                        return EnumFTPMode.TTTTT;
                }
                break;
            case Convert:
                switch (currentCardIndexMode) {
                    case 0:
                        return EnumFTPMode.TLT;
                    case 1:
                        return EnumFTPMode.TLL;
                    case 2:
                        return EnumFTPMode.LTT;
                    case 3:
                        return EnumFTPMode.LLT;
                }
                break;
        }
        // Reached for an index outside 0..3, for example when the current mode is not found on the
        // panel.
        throw new RuntimeException("Can not find a default mode");
    }

    public AComputeNode<Boolean> getShearWaveEnabledNode() {
        if (shearWaveEnabledNode == null) {
            // True when the material's T-wave velocity is non-zero; a velocity of 0.0 gives false,
            // which disables the T radio button and, through getEnabledConversionBtndNode, the
            // convert button too.
            shearWaveEnabledNode = new AComputeNode<Boolean>(Boolean.class, this) {
                @Override
                protected Boolean computePropertyValue() {
                    return UiFTPPanelModePr.this.getContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode().getVitesseOndeTNode().getValue().doubleValue() != 0;
                }
            };
            // The dependency is added after construction so the node recomputes when the T-wave
            // velocity node changes, and the node is then registered with the presenter activity.
            shearWaveEnabledNode.addDependency(getContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode().getVitesseOndeTNode());
            addActivityUpdate(shearWaveEnabledNode);
        }
        return shearWaveEnabledNode;
    }
}
