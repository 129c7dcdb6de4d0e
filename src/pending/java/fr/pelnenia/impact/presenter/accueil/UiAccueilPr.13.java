package fr.pelnenia.impact.presenter.accueil;

import priroVio.gui.icon.IconResources;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized._C;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.tools.ACVPresenter;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.SimulationProperties;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactDataFileTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ApplicationImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.InspectionImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.WizardImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.UiAccueil;
import fr.pelnenia.impact.gui.accueil.UiHome;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Indicator;
import fr.m2m.capture.license.ProductType;
import fr.m2m.capture.versions.VersionManager;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.hal.platform.INetwork;
import fr.m2m.hal.platform.Panther;
import fr.m2m.resources.CaptureFileEntry;
import fr.m2m.resources.IEntry;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.beans.value.ChangeListener;
import javax.swing.Icon;

import m2m.capture.PlatformTools;
import m2m.capture.application.IApplication;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the home screen.
 */
public class UiAccueilPr
        extends ACVPresenter<UiAccueil> {

    private AccueilFileCutNode accueilFileCutNode = null;

    /**
     * Node holding the files currently cut on the home screen, cleared each time the
     * multi-selection mode toggles.
     */
    private static class AccueilFileCutNode
            extends ANode<IFilesCut> {

        /**
         * Any change of the multi-selection flag resets the cut to an empty FilesCut, so cut files
         * never carry over between single and multi-selection modes.
         */
        final InvalidationListener listener = new InvalidationListener() {
            @Override
            public void invalidated(final Observable observable) {
                setValue(new FilesCut(new AImpactTreeNode[0]));
            }
        };

        public AccueilFileCutNode(IRONode<Boolean> multiSelectionNode) {
            super(IFilesCut.class);
            // The listener is attached once for the node's lifetime and is never removed.
            multiSelectionNode.addListener(listener);
        }
    }

    /**
     * Lazily built once; later calls return the same node so the listener above is registered only
     * once.
     */
    private AccueilFileCutNode getAccueilFileCutNode() {
        if (accueilFileCutNode == null) {
            accueilFileCutNode = new AccueilFileCutNode(getAccueilModeMultiSelectionNode());
        }
        return accueilFileCutNode;
    }

    private INode<Boolean> upgradeButton_validmodeNode = null;
    private IRONode<Icon> iconInfoBtnNode;
    private IRONode<IResourcePropertyKey> iconBtnMultipleSelectionNode;
    private IRONode<IResourcePropertyKey> iconBtnMultipleSelectionWithMergeNode;

    /**
     * Icon of the info button, chosen by product family and by whether an upgrade is both offered
     * and covered by the license.
     */
    public IRONode<Icon> getIconInfoBtnNode() {

        if (iconInfoBtnNode == null) {
            iconInfoBtnNode = new AComputeNode<Icon>(Icon.class, this) {
                {
                    addActivityUpdate(this);
                    addDependency(getApplication().getLicenseManager().getProductUpdateValidityNode());
                    addDependency(getApplication().getLicenseManager().getProductTypeNode());
                    addDependency(getUpgradeFromUsbNode());
                    addDependency(getUpgradeFromNetworkNode());
                }

                @Override
                protected Icon computePropertyValue() {

                    String iconName;
                    // Despite its name, isIconInfoValid returns true when the "Invalid" icon
                    // variant must be shown; the two names mean the same flag.
                    boolean isOrange = isIconInfoValid();

                    // Look for the right icon, according to the product type of the license
                    switch ((ProductType) getApplication().getLicenseManager().getProductTypeNode().getValue()) {
                    case PT_Capture_Viewer:
                    case PT_Capture_Companion:
                    case PT_Capture_Pro:
                    case PT_Capture_Desktop:
                        iconName = isOrange ? "captureInfoInvalid.png" : "captureInfo.png";
                        break;

                    case PT_Mantis_RemoteOnly:
                    case PT_Mantis_Adept:
                    case PT_Mantis_Basic:
                    case PT_Mantis_Master:
                        iconName = isOrange ? "mantisInfoInvalid.png" : "mantisInfo.png";
                        break;

                    case PT_Gekko_32x128:
                    case PT_Gekko_64x128:
                    case PT_Gekko_64x64:
                    case PT_Gekko_64x64_RevC:
                        iconName = isOrange ? "gekkoInfoInvalid.png" : "gekkoInfo.png";
                        break;

                    default:
                        // Any product type outside the three families makes the compute fail; a
                        // new ProductType value needs a case here.
                        throw new UnsupportedOperationException();
                    }

                    return ResourceService.getDefault().getIconFor(iconName, null);
                }
            };
        }
        return iconInfoBtnNode;
    }

    /**
     * Icon key of the multi-selection button, following the multi-selection flag (On when true,
     * Off when false).
     */
    private IRONode<IResourcePropertyKey> getIconBtnMultipleSelectionNode() {

        if (iconBtnMultipleSelectionNode == null) {
            iconBtnMultipleSelectionNode = new AComputeNode<IResourcePropertyKey>(IResourcePropertyKey.class, this) {
                {
                    addActivityUpdate(this);
                    addDependency(getAccueilModeMultiSelectionNode());
                }

                @Override
                protected IResourcePropertyKey computePropertyValue() {
                    if (getAccueilModeMultiSelectionNode().getValue()) {
                        return IconResources.FileFolderPopup.MultipleSelectionOn;
                    } else {
                        return IconResources.FileFolderPopup.MultipleSelectionOff;
                    }
                }
            };
        }
        return iconBtnMultipleSelectionNode;
    }

    /**
     * Same as above for the multi-selection-with-merge button.
     */
    private IRONode<IResourcePropertyKey> getIconBtnMultipleSelectionWithMergeNode() {

        if (iconBtnMultipleSelectionWithMergeNode == null) {
            iconBtnMultipleSelectionWithMergeNode = new AComputeNode<IResourcePropertyKey>(IResourcePropertyKey.class, this) {
                {
                    addActivityUpdate(this);
                    addDependency(getAccueilModeMultiSelectionNode());
                }

                @Override
                protected IResourcePropertyKey computePropertyValue() {
                    if (getAccueilModeMultiSelectionNode().getValue()) {
                        return IconResources.FileFolderPopup.MultipleSelectionWithMergeOn;
                    } else {
                        return IconResources.FileFolderPopup.MultipleSelectionWithMergeOff;
                    }
                }
            };
        }
        return iconBtnMultipleSelectionWithMergeNode;
    }

    @Override
    protected void preInitModel() {
    }

    /**
     * Never returns: it throws itself, so callers get the exception before any "throw" they put
     * around the call.
     */
    private static RuntimeException getExceptionInvalidValue(final UiHome.EnumHomeTab mode) {
        throw new RuntimeException("Unknown EnumHomeTab mode: <" + mode + ">");
    }

    private UiHome.EnumHomeTab enumHomeTabRequested = UiHome.EnumHomeTab.APPLICATION;

    public UiHome.EnumHomeTab getAccueilMode() {
        // The requested tab wins whenever set; the tab node is read only when the request is null.
        // The field starts at APPLICATION, so initially the node is not read.
        return this.enumHomeTabRequested != null ? this.enumHomeTabRequested : getEnumHomeTabNode().getValue();
    }

    /**
     * Returns the data file's own illustration when it exists; otherwise the same entry name
     * resolved in the repository folder for its node kind (wizard: internal path, application and
     * inspection: external path). Returns null for a null node or an unknown node kind. The
     * fallback file is not checked for existence.
     */
    private static IEntry getDisplayedImageEntry(final AImpactDataFileTreeNode<?> impactDataFileTreeNode) {
        IEntry imageEntry = null;
        if (impactDataFileTreeNode != null) {
            IEntry associatedImageEntry = getImageEntry(impactDataFileTreeNode);
            if (associatedImageEntry.exists()) {
                imageEntry = associatedImageEntry;
            } else {
                String folderImagePath = null;
                if (impactDataFileTreeNode instanceof WizardImpactTreeNode) {
                    folderImagePath = getAppProperties().getWizardRepository().getInternalPath();
                } else if (impactDataFileTreeNode instanceof ApplicationImpactTreeNode) {
                    folderImagePath = getAppProperties().getApplicationRepository().getExternalPath();
                } else if (impactDataFileTreeNode instanceof InspectionImpactTreeNode) {
                    folderImagePath = getAppProperties().getInspectionRepository().getExternalPath();
                }
                if (folderImagePath != null) {
                    imageEntry = new CaptureFileEntry(new File(folderImagePath, associatedImageEntry.getEntryName()));
                }
            }
        }
        return imageEntry;
    }

    private static IEntry getImageEntry(final AImpactDataFileTreeNode<?> impactDataFileTreeNode) {
        return impactDataFileTreeNode.getImpactDataFile().getIllustrationImageEntry();
    }

    /**
     * Snapshot of the global Impact used to detect unsaved changes. Fields that must not count as
     * changes are normalised the same way on both sides before deepEquals.
     */
    public static class ImpactState {

        private Impact impactOri;

        /**
         * Mutates the live model before cloning: all soft gains become 0.0 and the TOFD tools map
         * is emptied, so these reset values become part of the reference state too.
         */
        protected void cloneState() {
            List<Double> gainSoftList = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getValue().getLayoutAcquisition().getGainSoft();
            for (int i = 0; i < gainSoftList.size(); i++) {
                gainSoftList.set(i, 0.0);
            }
            DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getTofdToolsMapNode().clearElements();
            impactOri = DefaultContext.getGlobalContext().getImpactNode().cloneValue();
            // Salvo and recording destination are normalised on the snapshot only;
            // isStateDifferent applies the same normalisation to its clone so they never cause a
            // difference.
            fillSameSalvoAndSkewAllIndicators(impactOri.getApplication());
            fillSameJobRecordingDestination(impactOri);
        }

        public boolean isStateDifferent() {
            // With no snapshot taken, the state is reported unchanged.
            if (impactOri == null) {
                return false;
            }
            Impact impact = DefaultContext.getGlobalContext().getImpactNode().cloneValue();
            fillSameSalvoAndSkewAllIndicators(impact.getApplication());
            fillSameJobRecordingDestination(impact);
            return !impactOri.deepEquals(impact);
        }

        /**
         * Sets every indicator's salvo to 0 so salvo values are ignored in comparisons.
         */
        private static void fillSameSalvoAndSkewAllIndicators(final Application appNew) {
            for (Indicator ind : appNew.getFamilleApp().getLayoutAcquisition().getIndicators()) {
                ind.setSalvo(0);
            }
        }

        /**
         * Sets the destination to an empty string so the job recording destination is ignored in
         * comparisons.
         */
        private static void fillSameJobRecordingDestination(final Impact impact) {
            impact.getReglage().getJobDetails().getJobRecording().setDestination("");
        }
    }

    @EventTopicSubscriber(topic = "Analysis_ViewToolsEdition_Display")
    public void onServiceToolsBarDisplay(final String topic, final Object data) {
        DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.ViewTools);
    }

    @EventTopicSubscriber(topic = "Analysis_ViewToolsEdition_Close")
    public void onViewToolsEditionApply(final String topic, final Object data) {
        final EditionMode currentEditionMode = DefaultContext.getGlobalContext().getEditionModeNode().getValue();
        final ModelMode modelMode = DefaultContext.getGlobalContext().getModelModeNode().getValue();
        // Closing view tools falls back to the mode implied by the model mode (acquisition gives
        // Scan, relecture gives Analysis, otherwise None). Any other current mode is written back
        // unchanged. A null model mode would throw here.
        if ((currentEditionMode == EditionMode.ViewTools) || (currentEditionMode == null)) {
            if (modelMode.isAcquisition()) {
                DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Scan);
            } else if (modelMode.isRelecture()) {
                DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Analysis);
            } else {
                DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.None);
            }
        } else {
            DefaultContext.getGlobalContext().getEditionModeNode().setValue(currentEditionMode);
        }
    }

    public INode<Boolean> getUpgradeButton_valideModeNode() {

        if (upgradeButton_validmodeNode == null) {

            // Unlike the icon node, this node does not depend on license validity or product type,
            // so it recomputes only when an upgrade source changes.
            final AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
                @Override
                protected Boolean computePropertyValue() {
                    return isIconInfoValid();
                }
            };

            result.addDependency(getUpgradeFromUsbNode());
            result.addDependency(getUpgradeFromNetworkNode());
            upgradeButton_validmodeNode = result;
        }

        return upgradeButton_validmodeNode;
    }

    private boolean isIconInfoValid() {

        // Returns true only when a version manager is available, an upgrade is offered by USB or
        // network, and the license's product update validity node holds true. Both icon and
        // validity nodes read this.
        boolean isOrange = false;

        final boolean isValid = VersionManager.getInstance().isAvailable();

        if (isValid) {
            if ((boolean) getUpgradeFromUsbNode().getValue() || (boolean) getUpgradeFromNetworkNode().getValue()) {

                // Publishing here means every recomputation of a node that calls this method
                // re-announces the upgrade state on the event bus, not just real changes.
                EventBus.publish("Home_GeneralSettings_hasUpgradeUsbOrNetwork", null);

                if (getApplication().getLicenseManager().getProductUpdateValidityNode().getValue().booleanValue()) {
                    isOrange = true;
                }
            } else {
                EventBus.publish("Home_GeneralSettings_hasNoUpgradeUsbOrNetwork", null);
            }
        }
        return isOrange;
    }

    private void displayPantherGpuFound() {
        // The GPU popup is shown only on Panther or its emulation, only when no compatible GPU is
        // present, and only if the Panther UI is enabled.
        if (!getAppProperties().showPantherConnection()) {
            return;
        }
        // Panther ou émulation Panther sans GPU compatible --> on affiche le pop-up GPU
        if (((getApplication().getHAL().getPlatform() == EnumPlatform.PANTHER) || (getApplication().getHAL().getPlatform() == EnumPlatform.PANTHER_EMU))
                && !getApplication().getHAL().getPlatformProperties().getGPUProperties().hasGPUCompatible()) {
            // On real Panther hardware Cancel is hidden, because cancelling switches to the
            // simulated Salamander platform.
            if (getApplication().getHAL().getPlatform() == EnumPlatform.PANTHER) {
                super.getComponent().getGpuFoundPopup().getBtnCancel().setVisible(false);
            }
            super.getFrameImpact().putPanel(super.getComponent().getGpuFoundPopup());
        }
    }

    @EventTopicSubscriber(topic = "Home_Gpu_Valid")
    public void onAccueilGpuPantherPopupValider(final String topic, final Object data) {
        super.getFrameImpact().removePanel(super.getComponent().getGpuFoundPopup());
    }

    @EventTopicSubscriber(topic = "Home_Gpu_Cancel")
    public void onAccueilGpuPantherPopupAnnuler(final String topic, final Object data) {
        super.getFrameImpact().removePanel(super.getComponent().getGpuFoundPopup());
        final SimulationProperties simulationProperties = new SimulationProperties();
        // On commande ... qu'importe la platforme actuel, on impose la passage au Salamander,
        simulationProperties.setHwIdRaw(PlatformTools.EnumMuxSimul.SALAMANDER_64x128.getHwIdRaw());
        // On sauvegarde la commande dans le fichier de simulation
        try {
            simulationProperties.save(new File(super.getAppProperties().getSimulationFile()));
        } catch (final IOException e1) {
            // Failure to save the simulation file is rethrown unchecked, so the reboot below is
            // skipped.
            throw new RuntimeException(e1);
        }
        // Si la cible est un PC (et que l'on a un accès à un gestionnaire des versions) --> On redémarre
        if (GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext().getPlatformPropertyNodesProvider().getIsPCTargetNode().getValue() && VersionManager.getInstance().isAvailable()) {
            GekkoUtil.getApplication().quit(IApplication.EnumQuitType.REBOOT);
        } else {
            System.out.println("Can't reboot, no version manager");
        }
    }

    private void displayPlatformSelection() {
        // The platform selection popup applies only to emulated platforms other than PC_NO_EMU;
        // every other path goes straight to the GPU check.
        if ((getApplication().getHAL().getPlatform() != EnumPlatform.PC_NO_EMU) && getApplication().getHAL().getPlatform().isEmu()) {
            final PlatformTools.EnumMuxSimul enumMuxSimul = PlatformTools.EnumMuxSimul.getFromPlatform(getApplication().getHAL().getPlatform(), getApplication().getHAL().getMuxUS());
            final Boolean value = getGlobalContext().getPreferencesNode().getHidePlatformSelectionPopupNode().getValue();
            // The hide-popup preference must be set before this is called; a null value stops
            // here.
            if (value == null) {
                throw new UnsupportedOperationException("displayPlatformSelection");
            }
            if (!value.booleanValue()) {
                getComponent().getPlatformSelectionPopup().getCbbMuxSimul().setAvailableValues(PlatformTools.EnumMuxSimul.build(getAppProperties().showAllPlatform()));
                getComponent().getPlatformSelectionPopup().getCbbMuxSimul().setSelectedItem(enumMuxSimul);
                // The show/hide checkbox starts checked, so validating without touching it stores
                // true and hides the popup next time.
                getComponent().getPlatformSelectionPopup().getCbShowHide().setSelected(true);
                final StringBuilder stringBuilder = new StringBuilder();

                stringBuilder.append(getBundle().getString(LocalizedResources.Specific.Home.PopUpPlatformSelection.LBL_PLATFORM_SELECTION_MESSAGE));
                stringBuilder.append(" ");
                stringBuilder.append(getBundle().getString(enumMuxSimul));
                stringBuilder.append(". ");
                stringBuilder.append(getBundle().getString(LocalizedResources.Specific.Home.PopUpPlatformSelection.LBL_PLATFORM_SELECTION_MESSAGE_2));

                getComponent().getPlatformSelectionPopup().setMessage(new _C(stringBuilder.toString()));

                getFrameImpact().putPanel(getComponent().getPlatformSelectionPopup());
            } else {
                // EN CAS D'ERREUR SUR LE NOMBRE DE GPU EN FOCNTION DU MUX CHOISI (PANTHER/EMU)
                displayPantherGpuFound();
            }
        } else {
            // EN CAS D'ERREUR SUR LE NOMBRE DE GPU EN FOCNTION DU MUX CHOISI (PANTHER/EMU)
            displayPantherGpuFound();
        }
    }

    @EventTopicSubscriber(topic = "Home_PlatformSelection_Valid")
    public void onAccueilPlatformSelectionPopupValider(final String topic, final Object data) {
        final PlatformTools.EnumMuxSimul enumMuxSimul = PlatformTools.EnumMuxSimul.getFromPlatform(getApplication().getHAL().getPlatform(), getApplication().getHAL().getMuxUS());
        final PlatformTools.EnumMuxSimul currentValue = (PlatformTools.EnumMuxSimul) getComponent().getPlatformSelectionPopup().getCbbMuxSimul().getSelectedItem();
        // Keeping the current mux just saves the show/hide preference. Choosing another one asks
        // to confirm a reboot into that simulation first.
        if (enumMuxSimul == currentValue) {
            getFrameImpact().removePanel(getComponent().getPlatformSelectionPopup());

            getGlobalContext().getPreferencesNode().getHidePlatformSelectionPopupNode().setValue(getComponent().getPlatformSelectionPopup().getCbShowHide().isSelected());
            getFacade().savePreferences(getGlobalContext().getPreferencesNode().getValue());

            // EN CAS D'ERREUR SUR LE NOMBRE DE GPU EN FOCNTION DU MUX CHOISI (PANTHER/EMU)
            displayPantherGpuFound();
        } else {
            final StringBuilder builder = new StringBuilder();
            builder.append(getBundle().getString(LocalizedResources.Specific.Home.InfoSystem.LBL_SIMU_REBOOT));
            builder.append(" ");
            builder.append(getBundle().getString(currentValue));
            builder.append(" ?");
            getComponent().getPlatformSelectionValidMuxSimuPopup().setMessage(new LocalizedStringConstant(builder.toString()));
            getFrameImpact().putPanel(getComponent().getPlatformSelectionValidMuxSimuPopup());
        }
    }

    @EventTopicSubscriber(topic = "Home_PlatformChoice_Validate")
    public void onAccueilPlatformSelectionValidMuxSimuPopupOk(final String topic, final Object data) {
        // Reads the choice from the selection popup, which must still hold the value chosen before
        // this confirmation.
        final PlatformTools.EnumMuxSimul currentValue = (PlatformTools.EnumMuxSimul) getComponent().getPlatformSelectionPopup().getCbbMuxSimul().getSelectedItem();
        final SimulationProperties simulationProperties = new SimulationProperties();
        simulationProperties.setHwIdRaw(currentValue.getHwIdRaw());
        try {
            simulationProperties.save(new File(super.getAppProperties().getSimulationFile()));
        } catch (final IOException e1) {
            throw new RuntimeException(e1);
        }
        GekkoUtil.getApplication().quit(IApplication.EnumQuitType.REBOOT);
    }

    @EventTopicSubscriber(topic = "Home_PlatformSelection_Cancel")
    public void onAccueilPlatformSelectionPopupAnnuler(final String topic, final Object data) {
        getFrameImpact().removePanel(getComponent().getPlatformSelectionPopup());
        getGlobalContext().getPreferencesNode().getHidePlatformSelectionPopupNode().setValue(getComponent().getPlatformSelectionPopup().getCbShowHide().isSelected());
        getFacade().savePreferences(getGlobalContext().getPreferencesNode().getValue());
        // EN CAS D'ERREUR SUR LE NOMBRE DE GPU EN FOCNTION DU MUX CHOISI (PANTHER/EMU)
        displayPantherGpuFound();
    }

    private boolean detected = true;
    private INode<INetwork> networkNode;
    private INode<String> networkAddressNode;
    private ChangeListener<INetwork> networkListener;
    private INode<Panther> pantherNode;
    private INode<String> pantherAddressNode;
    private INode<Integer> pantherPortNode;
    private ChangeListener<Panther> pantherListener;

    /**
     * Fonction en charge de l'affichage du pop-up de connexion Panther.
     */
    private void displayPantherConnectionIssue() {
        if (getApplication().getHAL().getPlatform() == EnumPlatform.PANTHER) {
        }
        // Outside Panther emulation, or when the Panther UI is disabled, only the platform
        // selection is shown.
        if (getApplication().getHAL().getPlatform() != EnumPlatform.PANTHER_EMU) {
            // On force l'affichage de la sélection de la platforme dans le cas où l'on n'est pas en Emulation Panther
            displayPlatformSelection();
            return;
        }
        if (!super.getAppProperties().showPantherConnection()) {
            displayPlatformSelection();
            return; // Si l'on a pas accès à <l'interface graphique lié à la fonction Panther> --> Affichage du pop-up de selection de la platforme
        }
        // Marks the device as not yet detected before rescanning the network and prefilling the
        // default device address and port.
        detected = false;
        scanNetwork();
        getPantherAddressNode().setValue(getApplication().getHAL().getPlatformConnection().getDefaultDeviceAddress().getHostAddress());
        getPantherPortNode().setValue(getApplication().getHAL().getPlatformConnection().getDefaultDevicePort());
        // Et l'on ajoute le pop-up sur la vue
        getFrameImpact().putPanel(super.getComponent().getPantherConnectionPopup());
    }

    @EventTopicSubscriber(topic = "Home_PantherConnection_Usb")
    public void onAccueilPantherConnnectionPopupUsb(final String topic, final Object data) {
        getFrameImpact().removePanel(super.getComponent().getPantherConnectionPopup());
        getFrameImpact().putPanel(super.getComponent().getPantherUsbConnectionPopup());
    }

    @EventTopicSubscriber(topic = "Home_PantherConnection_Fiber")
    public void onAccueilPantherConnnectionPopupFiber(final String topic, final Object data) {
        getFrameImpact().removePanel(super.getComponent().getPantherConnectionPopup());
        getFrameImpact().putPanel(super.getComponent().getPantherFiberConnectionPopup());
    }

    @EventTopicSubscriber(topic = "Home_PantherConnection_Emulation")
    public void onAccueilPantherConnnectionPopupAnnuler(final String topic, final Object data) {
        getFrameImpact().removePanel(super.getComponent().getPantherConnectionPopup());
        displayPlatformSelection();
    }

}
