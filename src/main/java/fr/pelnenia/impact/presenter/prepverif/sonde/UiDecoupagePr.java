/*
 * Drives the probe dicing tab for the current transducer: a combo of dicing types, a parameter
 * panel, first emission and reception element fields, and a numbering button. Lazily built compute
 * nodes derive the offered types and visibility flags, and install() binds them to the widgets.
 * Static builders assemble a validator that dispatches on the dicing type to one sub-presenter
 * validator per type. Triggers built for every transducer slot clear equilibrage data once it no
 * longer matches the channel count. A further trigger marks each combo item active or inactive
 * from the application family and probe configuration.
 */
package fr.pelnenia.impact.presenter.prepverif.sonde;

import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.SwitchedValidatorNode;
import fr.pelnenia.impact.core.node.model.ConfigSondeTRLNode;
import fr.pelnenia.impact.core.node.model.DecMonoNode;
import fr.pelnenia.impact.core.node.model.DecMultiNode;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.SabotNode;
import fr.pelnenia.impact.core.node.model.SondeNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.WedgeTRLNode;
import fr.pelnenia.impact.gui.prepverif.sonde.UiDecoupage;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanInvertionConverter;
import fr.pelnenia.impact.uimodel.ConfigSondePitchCatch;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.ConfigSondeTRL;
import fr.pelnenia.impact.uimodel.ConfigurationSonde;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.DecMonoCirculaire;
import fr.pelnenia.impact.uimodel.DecMonoRectangle;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumFamilleAppType;
import fr.pelnenia.impact.uimodel.EnumNumberingDual;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.m2m.capture.license.LICFeature;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

public class UiDecoupagePr extends ACVPresenter<UiDecoupage> {

    /**
     * Static cache shared by all instances. getValidatorNode fills it on first use with the
     * validator built for transducer index -1.
     */
    private static IMultiValidatorNode validatorNode;


    public static IMultiValidatorNode getValidatorNode() {
        if (validatorNode == null) {
            validatorNode = buildValidatorNode(-1);
        }
        return validatorNode;
    }

    /**
     * Resolves the transducer node for the index and always passes checkLicense as true.
     */
    public static IMultiValidatorNode buildValidatorNode(int num_transducer) {
        return buildValidatorNode(getTransducerNodeAt(num_transducer), true);
    }

    /**
     * The switched node watches the dicing type node and delegates to the validator registered for
     * the current type. Only the matrix validator receives checkLicense.
     */
    public static IMultiValidatorNode buildValidatorNode(TransducerNode transducerNode, boolean checkLicense) {
        SwitchedValidatorNode<DecoupageNode.DecoupageType> validatorNode = new SwitchedValidatorNode<>(transducerNode.getSondeNode().getDecoupageNode().getDecoupageTypeNode());
        validatorNode.addRefNode(DecoupageNode.DecoupageType.DecMonoRectangle, UiDecoupageMonoRectangulairePr.buildValidatorNode(transducerNode));
        validatorNode.addRefNode(DecoupageNode.DecoupageType.DecMonoCirculaire, UiDecoupageMonoCirculairePr.buildValidatorNode(transducerNode));
        validatorNode.addRefNode(DecoupageNode.DecoupageType.DecMultiLineaire, UiDecoupageMultiLineairePr.buildValidatorNode(transducerNode));
        validatorNode.addRefNode(DecoupageNode.DecoupageType.DecMultiMatriciel, UiDecoupageMultiMatricielPr.buildValidatorNode(transducerNode, checkLicense));
        return validatorNode;
    }

    /**
     * Created lazily by getConverter and shared by the combo and parameter panel bindings.
     */
    private Converter<Decoupage, UiDecoupage.EnumDecoupage> converter;
    /**
     * Holds one trigger per transducer slot. buildElementCountTrigger clears it before refilling
     * it.
     */
    private final List<AMultiInvalidationTrigger> elementCountTriggerList = new ArrayList<>();
    private AMultiInvalidationTrigger dicingTrigger;
    private IRONode<Boolean> numberingVisibleNode;
    private IRONode<Boolean> separateReceptionNode;
    private IRONode<Boolean> monoElementNode;
    private AComputeNode<List<UiDecoupage.EnumDecoupage>> dicingAvailableNode;

    public UiDecoupagePr(UiDecoupage component) {
        super(component);
    }

    /**
     * Maps each combo constant to the concrete Decoupage subclass it stands for, so the same
     * converter serves the combo and the parameter panel.
     */
    private Converter<Decoupage, UiDecoupage.EnumDecoupage> getConverter() {
        if (converter == null) {
            converter = createConverterForChoice(Decoupage.class, UiDecoupage.EnumDecoupage.class)
                    .addConnection(UiDecoupage.EnumDecoupage.DecMultiLineaire, DecMultiLineaire.class)
                    .addConnection(UiDecoupage.EnumDecoupage.DecMultiMatriciel, DecMultiMatriciel.class)
                    .addConnection(UiDecoupage.EnumDecoupage.DecMonoCirculaire, DecMonoCirculaire.class)
                    .addConnection(UiDecoupage.EnumDecoupage.DecMonoRectangle, DecMonoRectangle.class)
            ;
        }
        return converter;
    }


    private IRONode<Boolean> getNumberingVisibleNode() {
        if (numberingVisibleNode == null) {
            DecMultiNode<DecMulti> decMultiNode = getDecMultiNode();
            ConfigSondeTRLNode trlNode = getSondeNode()
                    .getConfigurationSondeNode()
                    .getConfigSondeTRLNode();
            // Because && binds tighter than ||, the result is true when a matrix value exists, or
            // when both a linear value and a TRL configuration exist. For example, linear dicing
            // with no TRL configuration gives false.
            numberingVisibleNode = new AComputeNode<Boolean>(Boolean.class, this) {
                @Override
                protected Boolean computePropertyValue() {
                    return decMultiNode.getDecMultiMatricielNode().getValue() != null
                            || decMultiNode.getDecMultiLineaireNode().getValue() != null
                            && trlNode.getValue() != null;
                }

                {
                    // The outer class is named explicitly because inside the anonymous node this
                    // is the node itself. The dependencies are fixed to the transducer that is
                    // current when the node is created.
                    UiDecoupagePr.this.addActivityUpdate(this);
                    addDependency(decMultiNode.getDecMultiMatricielNode());
                    addDependency(decMultiNode.getDecMultiLineaireNode());
                    addDependency(trlNode);
                }
            };
        }
        return numberingVisibleNode;
    }

    /**
     * True for a pitch-catch configuration. Otherwise it needs a TRL wedge and either independent
     * numbering or no linear dicing. Example: TRL wedge, linear dicing, non-independent numbering
     * gives false, so one shared first-element field is shown.
     */
    public IRONode<Boolean> getSeparateReceptionNode() {
        if (separateReceptionNode == null) {
            separateReceptionNode = new AComputeNode<Boolean>(Boolean.class) {
                @Override
                protected Boolean computePropertyValue() {
                    if (getSondeNode().getConfigurationSondeNode().getConfigSondePitchCatchNode().getValue() != null) {
                        return true;
                    } else {
                        return getWedgeTRLNode().getValue() != null && (
                                getWedgeTRLNode().getNumberingModeNode().getValue() == EnumNumberingDual.INDEPENDANT
                                        || getDecMultiNode().getDecMultiLineaireNode().getValue() == null
                        );
                    }
                }

                {
                    // The whole configuration node is watched, not only its pitch-catch child, so
                    // any configuration change triggers a recompute. These dependencies are taken
                    // from the transducer current at construction.
                    addDependency(getSondeNode().getConfigurationSondeNode());
                    addDependency(getWedgeTRLNode());
                    addDependency(getWedgeTRLNode().getNumberingModeNode());
                    addDependency(getDecMultiNode().getDecMultiLineaireNode());
                }
            };
        }
        return separateReceptionNode;
    }

    /**
     * True whenever a mono dicing value exists. install() inverts it to hide the configuration
     * panel for mono-element probes.
     */
    public IRONode<Boolean> getMonoElementNode() {
        if (monoElementNode == null) {
            monoElementNode = new AComputeNode<Boolean>(Boolean.class) {
                @Override
                protected Boolean computePropertyValue() {
                    return getDecMonoNode().getValue() != null;
                }

                {
                    addDependency(getDecMonoNode());
                }
            };
        }
        return monoElementNode;
    }

    /**
     * The license feature validator is fetched once, when the node is first built.
     */
    private AComputeNode<List<UiDecoupage.EnumDecoupage>> getDicingAvailableNode() {
        if (dicingAvailableNode == null) {
            IValidatorNode<Boolean> licfProbePAMatrixNode = getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Probe_PA_Matrix).getValidatorNode();
            dicingAvailableNode = new AComputeNode<List<UiDecoupage.EnumDecoupage>>(null, this) {
                @Override
                protected List<UiDecoupage.EnumDecoupage> computePropertyValue() {
                    List<UiDecoupage.EnumDecoupage> list = new ArrayList<>();
                    // With the hide preference on, the order is fixed: linear, matrix only if the
                    // matrix license is granted, circular, rectangle. Example: preference on and
                    // no license gives three items. With it off, every enum constant is listed in
                    // declaration order.
                    if (ACVPresenter.getFacade().getPreferencesNode().getHideItemWithoutLicenseNode().getValue()) {
                        list.add(UiDecoupage.EnumDecoupage.DecMultiLineaire);
                        if (licfProbePAMatrixNode.getValue()) {
                            list.add(UiDecoupage.EnumDecoupage.DecMultiMatriciel);
                        }
                        list.add(UiDecoupage.EnumDecoupage.DecMonoCirculaire);
                        list.add(UiDecoupage.EnumDecoupage.DecMonoRectangle);
                    } else {
                        for (UiDecoupage.EnumDecoupage item : UiDecoupage.EnumDecoupage.values()) {
                            list.add(item);
                        }
                    }
                    return list;
                }
            };
            // Dependencies are added after construction here because the anonymous class has no
            // initializer block.
            dicingAvailableNode.addDependency(licfProbePAMatrixNode);
            dicingAvailableNode.addDependency(getFacade().getPreferencesNode().getHideItemWithoutLicenseNode());
            addActivityUpdate(dicingAvailableNode);
        }
        return dicingAvailableNode;
    }

    @Override
    protected void preInitModel() {
    }

    @Override
    public void install() {
        super.install();
        // The converter copies the computed list into a fresh combo model each time the available
        // list changes.
        addSynchro(getDicingAvailableNode().createUniSynchro(getComponent().getCbbTypeDecoupage(), "listModel", new AForwardConverter<List<UiDecoupage.EnumDecoupage>, CVCbbListModel<UiDecoupage.EnumDecoupage>>() {
            @Override
            public CVCbbListModel<UiDecoupage.EnumDecoupage> convertForward(List<UiDecoupage.EnumDecoupage> elements) {
                CVCbbListModel<UiDecoupage.EnumDecoupage> model = new CVCbbListModel<>();
                for (UiDecoupage.EnumDecoupage elem : elements) {
                    model.addElement(elem);
                }
                return model;
            }
        }));
        // The combo and the parameter panel are bound to the same dicing node through the same
        // converter, so both follow one value.
        addSynchro(getDecoupageNode().createSynchro(getComponent().getCbbTypeDecoupage(), "selectedItem", getConverter()));
        addSynchro(getDecoupageNode().createSynchro(getComponent().getPanelParametre(), "selectedItem", getConverter()));
        // The colour binding takes its validity from the linear sub-presenter's probe-type
        // validator.
        IValidatorNode<Transducer> dicingValidatorNode = UiDecoupageMultiLineairePr.buildProbeTypeValidatorNode(getCurrentTransducerNode());
        addSynchro(dicingValidatorNode.createUniColorSynchro(getComponent().getCbbTypeDecoupage()));
        // Triggers are built for every transducer slot, not only the current one.
        buildElementCountTrigger();
        addSynchro(getNumberingVisibleNode().createUniSynchro(getComponent().getNumberingButton(), "visible"));
        addAction("Equipment_Probe_DicingTab_Numbering", getComponent().getNumberingButton());
        addSynchro(getDecMultiNode().getFirstChannelEmissionNode().createSynchro(getComponent().getFtfFirstEmissionElement(), "value"));
        addSynchro(getDecMultiNode().getFirstChannelReceptionNode().createSynchro(getComponent().getFtfFirstReceptionElement(), "value"));
        // One flag drives four widgets: separate reception shows the emission and reception labels
        // and the reception field. The inverted binding below hides the single first-element
        // label.
        addSynchro(getSeparateReceptionNode().createUniSynchro(getComponent().getLblFirstEmissionElement(), "visible"));
        addSynchro(getSeparateReceptionNode().createUniSynchro(getComponent().getLblFirstElement(), "visible", new ForwardBooleanInvertionConverter()));
        addSynchro(getSeparateReceptionNode().createUniSynchro(getComponent().getLblFirstReceptionElement(), "visible"));
        addSynchro(getSeparateReceptionNode().createUniSynchro(getComponent().getFtfFirstReceptionElement(), "visible"));
        addSynchro(getMonoElementNode().createUniSynchro(getComponent().getConfigPanel(), "visible", new ForwardBooleanInvertionConverter()));
        // Registers the trigger that refreshes which combo items are active.
        addActivityUpdate(getDicingTrigger());
        addSynchro(getGlobalContext().getTransducerChannelValidatyNode().createUniSynchro(getComponent().getFtfFirstEmissionElement(), "enumValidityState"));
        addSynchro(getGlobalContext().getTransducerChannelValidatyNode().createUniSynchro(getComponent().getFtfFirstReceptionElement(), "enumValidityState"));
        addSynchro(getGlobalContext().getTransducerChannelWarningVisibilityNode().createUniSynchro(getComponent().getLblWarningSameChannel(), "visible"));
    }

    /**
     * Handles the topic that install() attaches to the numbering button and opens the numbering
     * popup in the main frame. The data argument is not read.
     */
    @SuppressWarnings("unused")
    @EventTopicSubscriber(topic = "Equipment_Probe_DicingTab_Numbering")
    public void onProbeNumbering(String topic, UiDecoupagePr data) {
        getFrameImpact().putPanel(getComponent().getNumberingPopup());
    }

    /**
     * Covers every index below the maximum transducer count. Each trigger captures its own
     * transducer node. It fires on changes to the linear element count, the linear first emission
     * channel, or the matrix width or length counts, and clears equilibrage data only when the
     * check fails.
     */
    private void buildElementCountTrigger() {
        elementCountTriggerList.clear();
        for (int i = 0; i < getAppProperties().getCountOfTransducerMax(); i++) {
            final TransducerNode transducerNode = (TransducerNode) getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode().getNodeAt(Transducer.class, i);
            AMultiInvalidationTrigger elementCountTrigger = new AMultiInvalidationTrigger(this) {
                @Override
                protected void invalidated() {
                    if (!isEquilibrageValid(transducerNode)) {
                        clearEquilibrage(transducerNode);
                    }
                }

                {
                    addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getNbElementNode());
                    addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getFirstChannelEmissionNode());
                    addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getNbEltLargeurNode());
                    addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getNbEltLongueurNode());
                }
            };
            elementCountTriggerList.add(elementCountTrigger);
        }
    }


    /**
     * Resets the calibrated flag to false and empties the per-channel amplification list and the
     * disabled and defective channel lists.
     */
    public static void clearEquilibrage(TransducerNode transducerNode) {
        transducerNode.getEquilibrageNode().getCalibratedNode().setValue(false);
        transducerNode.getEquilibrageNode().getAmplicationParVoieNode().clear();
        transducerNode.getEquilibrageNode().getDisabledChannelsNode().clear();
        transducerNode.getEquilibrageNode().getDefectiveChannelsNode().clear();
    }

    /**
     * Derives the channel count from the dicing value: linear uses its element count and matrix
     * uses width times length. Any other value leaves 0, and a TRL configuration doubles the
     * count. Example: a 4 by 8 matrix under TRL gives 64.
     */
    public static boolean isEquilibrageValid(TransducerNode transducerNode) {
        @SuppressWarnings("rawtypes") ObservableListCore coeffs = (ObservableListCore) transducerNode.getEquilibrageNode().getAmplicationParVoieNode().getValue();
        final Decoupage decoupage = transducerNode.getSondeNode().getDecoupageNode().getValue();
        int channelCount = 0;
        if (decoupage instanceof DecMultiLineaire) {
            channelCount = transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getNbElementNode().getValue();
        } else if (decoupage instanceof DecMultiMatriciel) {
            channelCount = transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getNbEltLargeurNode().getValue()
                    * transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getNbEltLongueurNode().getValue();
        }
        if (transducerNode.getSondeNode().getConfigurationSondeNode().getValue() instanceof ConfigSondeTRL) {
            channelCount *= 2;
        }

        // With a present but empty coefficient list, only disabled channel indexes are checked.
        // Example: with a count of 16, a disabled channel 16 makes it invalid.
        if (coeffs != null && coeffs.isEmpty()) {
            //egalisation incomplete
            for (int ch : transducerNode.getEquilibrageNode().getDisabledChannelsNode()) {
                if (ch >= channelCount) {
                    return false;
                }
            }
            return true;
        } else {
            //egalisation ok
            return coeffs == null || coeffs.size() == channelCount;
        }
    }


    /**
     * Sets the active flag on each item currently in the combo model. Items not present are left
     * untouched.
     */
    private void updateDecoupageAllowed() {
        EnumFamilleAppType enumFamilleAppType = getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getTypeNode().getValue();
        ConfigurationSonde configSonde = getGlobalContext().getCurrentTransducerNode().getSondeNode().getConfigurationSondeNode().getValue();
        @SuppressWarnings("unchecked") ComboBoxModel<UiDecoupage.EnumDecoupage> model = getComponent().getCbbTypeDecoupage().getListModel();
        for (int i = 0; i < model.getSize(); i++) {
            UiDecoupage.EnumDecoupage item = model.getElementAt(i);
            boolean valid;
            switch (item) {
                case DecMultiLineaire:
                    // Linear is allowed when the family is neither TOFD nor PE and the probe
                    // configuration is not TOFD.
                    valid = (enumFamilleAppType != EnumFamilleAppType.TOFD
                            && enumFamilleAppType != EnumFamilleAppType.PE
                            || enumFamilleAppType == EnumFamilleAppType.STANDARD)
                            && !(configSonde instanceof ConfigSondeTOFD);
                    break;
                case DecMultiMatriciel:
                    // Matrix additionally excludes the CARTOGRAPHIE and ATFM families.
                    valid = (enumFamilleAppType != EnumFamilleAppType.CARTOGRAPHIE
                            && enumFamilleAppType != EnumFamilleAppType.ATFM
                            && enumFamilleAppType != EnumFamilleAppType.TOFD
                            && enumFamilleAppType != EnumFamilleAppType.PE
                            || enumFamilleAppType == EnumFamilleAppType.STANDARD)
                            && !(configSonde instanceof ConfigSondeTOFD);
                    break;
                case DecMonoCirculaire:
                case DecMonoRectangle:
                    // Since && binds tighter than ||, TOFD, PE and STANDARD always allow mono
                    // dicing. FTP allows it only when the configuration is not pitch-catch, so FTP
                    // with pitch-catch gives false.
                    valid = enumFamilleAppType == EnumFamilleAppType.TOFD
                            || enumFamilleAppType == EnumFamilleAppType.PE
                            || enumFamilleAppType == EnumFamilleAppType.STANDARD
                            || enumFamilleAppType == EnumFamilleAppType.FTP
                            && !(configSonde instanceof ConfigSondePitchCatch);
                    break;
                default:
                    // Reached only for an enum constant not handled above.
                    throw new RuntimeException();
            }
            item.setActive(valid);
        }
    }

    /**
     * Resolves the current transducer through the global context on every call, so the compute
     * methods read whichever transducer is current.
     */
    private static SondeNode getSondeNode() {
        return getGlobalContext().getCurrentTransducerNode().getSondeNode();
    }

    private DecoupageNode<Decoupage> getDecoupageNode() {
        return getCurrentTransducerNode().getSondeNode().getDecoupageNode();
    }

    private DecMultiNode<DecMulti> getDecMultiNode() {
        return getDecoupageNode().getDecMultiNode();
    }

    private DecMonoNode<DecMono> getDecMonoNode() {
        return getDecoupageNode().getDecMonoNode();
    }

    private TransducerNode getCurrentTransducerNode() {
        return getGlobalContext().getCurrentTransducerNode();
    }

    private WedgeTRLNode getWedgeTRLNode() {
        return getSabotNode().getGeometrieSabotNode().getWedgeTRLNode();
    }

    private SabotNode getSabotNode() {
        return getCurrentTransducerNode().getSabotNode();
    }

    /**
     * Looked up only so the dicing trigger can depend on the probe UI's tab node.
     */
    private UiSondePr getUiSondePr() {
        return ACVPresenter.getUiPresenter(getFrameImpact().getUiEquipment().getUiSonde(), UiSondePr.class);
    }

    /**
     * Built once. It re-evaluates allowed items when the application family, the dicing node, the
     * configuration node or the probe tab changes. Its dependencies stay bound to the transducer
     * that was current at creation.
     */
    public AMultiInvalidationTrigger getDicingTrigger() {
        if (dicingTrigger == null) {
            dicingTrigger = new AMultiInvalidationTrigger(this) {
                @Override
                protected void invalidated() {
                    updateDecoupageAllowed();
                }

                {
                    addDependencies(getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getTypeNode());
                    addDependencies(getGlobalContext().getCurrentTransducerNode().getSondeNode().getDecoupageNode());
                    addDependencies(getGlobalContext().getCurrentTransducerNode().getSondeNode().getConfigurationSondeNode());
                    addDependencies(getUiSondePr().getEnumTabNode());
                }
            };
        }
        return dicingTrigger;
    }

}
