/*
 * Presents a chooser for transducer files used by the wedge-velocity check, built on the same
 * choice-screen base. In install, each popup button is bound to an event topic, and the subscriber
 * methods either forward to base operations (cancel, delete, new folder, cut, paste) or handle
 * rename themselves. Validation works on a deep clone of the loaded transducer: the clone gets a
 * fresh random ID, loses its creation data and passes FIR and sampling-period checks. The current
 * wedge-velocity settings are then adjusted to the clone's probe before the clone is set on the
 * node. The overrides at the end select the probe repository, the transducer file controller and a
 * transducer tree root.
 */
package fr.pelnenia.impact.presenter.prepverif.sabot;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.io.IBrowseFileController;
import fr.pelnenia.impact.core.utils.io.TransducerDataFile;
import fr.pelnenia.impact.core.utils.io.TransducerDataFileController;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.TransducerTreeNode;
import fr.pelnenia.impact.gui.prepverif.sabot.UiChoixTraducteurSpeed;
import fr.pelnenia.impact.gui.tools.popup.saveas.RenameFilePopup;
import fr.pelnenia.impact.presenter.infos.InfoTransducer;
import fr.pelnenia.impact.presenter.prepverif.cale.UiChoixTraducteurTempsExPr;
import fr.pelnenia.impact.presenter.prepverif.sonde.AFirPopupPr;
import fr.pelnenia.impact.presenter.tools.UiChoixBasePr;
import fr.pelnenia.impact.presenter.tools.synchro.ImageConverterService;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.VerificationSabotVitesse;
import fr.privenex.capture.repository.IRepository;

import java.awt.Image;
import java.io.File;
import java.nio.file.Paths;
import java.util.UUID;

import m2m.capture.application.IApplication;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiChoixTraducteurSpeedPr extends UiChoixBasePr<Transducer, TransducerNode> {

    /**
     * This field is static, so all instances share one validator node, which getPojoValidatorNode
     * creates lazily.
     */
    private static IMultiValidatorNode traducteurValidatorNode;

    public UiChoixTraducteurSpeedPr(UiChoixTraducteurSpeed component) {
        super(component);
    }

    // region Annuler / valider

    @EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_Cancel")
    public final void onChoixTraducteurAnnuler(String topic, Object data) {
        annuler();
    }

    @EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_Validate")
    public final void onChoixTraducteurValider(String topic, Object data) {
        valider();
    }

    @Override
    protected void valider() {
        // Working on a deep clone leaves the value shown in the chooser unchanged while the copy
        // has its creation data cleared and receives a new random UUID as its ID.
        Transducer newValue = getNodeVisualized().getValue().deepClone();
        newValue.setCreationVersion(null);
        newValue.setCreationDate(null);
        newValue.setTransducerID(String.valueOf(UUID.randomUUID()));
        // FIR coherency is checked against the clone's own probe filter. After that, the sampling
        // period is checked against the value of the transducers node under the prep-verif node.
        AFirPopupPr.checkFirCoherency(newValue, newValue.getSonde().getFirFilter());
        UiChoixTraducteurTempsExPr.checkSamplingPeriod(
            getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode().getValue(),
            newValue);
        // The current transducer's wedge-velocity settings are replaced by a copy that
        // checkCoherency adjusts to the new transducer's probe.
        newValue.setVerificationSabotVitesse(checkCoherency(newValue, getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode().getValue()));

        // The new value is set on the node inside runWithVetoOnSettings, and only then is the
        // chooser removed from the frame. This override sets the node itself rather than through
        // super.valider.
        IApplication.runWithVetoOnSettings(() -> getNode().setValue(newValue));
        getFrameImpact().removePanel(getComponent());

    }

    /**
     * Ajuste la vsv si changement de traducteur pour garder une cohérence entre la vsv et la sonde
     */
    private VerificationSabotVitesse checkCoherency(Transducer trans, VerificationSabotVitesse oldVsv) {
        AFirPopupPr.checkFirCoherency(trans, trans.getSonde().getFirFilter());
        // The old settings are deep cloned, so the value currently held by the node is not changed
        // by the adjustments below.
        VerificationSabotVitesse vsv = oldVsv.deepClone();
            // Channels and connector are copied from the probe split only when that split is a
            // DecMono and the clone has no connector yet. An existing connector, or any other
            // split type, leaves the clone exactly as it was.
            if (trans.getSonde().getDecoupage() instanceof DecMono && vsv.getConnector() == null) {
                DecMono decMono = (DecMono) trans.getSonde().getDecoupage();
                vsv.setEmissionChannel(decMono.getEmissionChannel());
                vsv.setReceptionChannel(decMono.getReceptionChannel());
                vsv.setConnector(decMono.getConnector());
            }
        return vsv;
    }

    @EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_Delete")
    public void onChoixTraducteurSupprimer(String topic, Object data) {
        showDeletePopup();
    }

    @EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_DeletePopup_Validate")
    public void onChoixTraducteurSupprimerYes(String topic, Object data) {
        deleteFileSelected();
    }

    @EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_DeletePopup_Cancel")
    public void onChoixTraducteurSupprimerNo(String topic, Object data) {
        closeDeletePopup();
    }

    // endregion

    @Override
    public void install() {
        // The base install runs first. Each binding below ties a button to a topic string that
        // must match exactly the topic of one subscriber method in this class.
        super.install();
        addAction("Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_Cancel", getComponent().getBtnCancel());
        addAction("Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_Validate", getComponent().getBtnOk());
        addAction("Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_Delete", getComponent().getBtnDelete());

        addAction("Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_DeletePopup_Validate",
            getComponent().getDeleteFilePopup().getBtnOk());
        addAction("Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_DeletePopup_Cancel",
            getComponent().getDeleteFilePopup().getBtnCancel());

        addAction("Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_NewFolder", getComponent().getBtnNewFolder());
        addAction("Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_NewFolderPopup_Validate",
            getComponent().getNewFolderPopup().getBtnOk());
        addAction("Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_NewFolderPopup_Cancel",
            getComponent().getNewFolderPopup().getBtnCancel());


        addAction("Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_Cut", getComponent().getBtnCut());
        addAction("Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_Paste", getComponent().getBtnPaste());
        addAction("Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_Rename", getComponent().getBtnRename());
        addAction("Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_Rename_Validate", getComponent().getRenameFilePopup().getBtnOk());
        addAction("Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_Rename_Cancel", getComponent().getRenameFilePopup().getBtnCancel());
    }

    /**
     * @return traducteurValidatorNode
     */
    @Override
    protected IMultiValidatorNode getPojoValidatorNode() {
        // The node is created lazily: the first call from any instance builds it, and every later
        // call reuses it.
        if (traducteurValidatorNode == null) {
            traducteurValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
        }
        return traducteurValidatorNode;
    }

    @EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_NewFolder")
    public void onChoixBaseNewFolder(String topic, Object data) {
        putNewFolderPopup();
    }

    @EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_NewFolderPopup_Validate")
    public void onChoixBaselNewFolderValider(String topic, Object data) {
        validNewFolder();
    }

    @EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_NewFolderPopup_Cancel")
    public void onChoixBaseNewFolderAnnuler(String topic, Object data) {
        // Cancelling only removes the new-folder popup, and no folder is created.
        getFrameImpact().removePanel(getComponent().getNewFolderPopup());
    }

    // region couper/coller et nouveau dossier/fichier

    @EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_Cut")
    public void onChoixBaseCut(String topic, Object data) {
        cutFile();
    }

    @EventTopicSubscriber(topic="Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_Paste")
    public void onChoixBasePaste(String topic, Object data) {
        pasteFile();
    }

    // endregion

    @EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_Rename")
    public void onChoixTraducteurSpeedRename(String topic, Object data) {
        // The selected entry is turned into a File so that its parent folder, its name and whether
        // it is a regular file can be read.
        File file = Paths.get(getFileSelectedNode().getFileSelectedName()).toFile();

        RenameFilePopup renameFilePopup = getComponent().getRenameFilePopup();

        // Mise à jour du répertoire source du popup de renommage
        renameFilePopup.setRootPath(file.getParentFile().getAbsolutePath());

        // Préparation des informations
        String popupfileName = file.getName();
        String extension = getFileExtension();

        // On détermine l'extension de fichier dans le cas où le fichier est bien un fichier
        String popupFileExtension = "";
        if (file.isFile()) {
            popupFileExtension = extension;

            // For example, "abcd" followed by a 4-character extension has length 8, and 8 - 4 = 4
            // leaves "abcd" in the name field. Folders show their full name with an empty
            // extension.
            if (popupfileName.endsWith(extension)) {
                popupfileName = popupfileName.substring(0, popupfileName.length() - extension.length());
            }
        }

        // Mise à jour de l'extension de fichier
        renameFilePopup.setFileExtension(popupFileExtension);

        // Mise à jour du nom de fichier
        renameFilePopup.setFilename(popupfileName);

        // This handler only opens the popup. The rename happens in
        // onChoixTraducteurSpeedRenameValider.
        getFrameImpact().putPanel(renameFilePopup);
    }

    @EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_Rename_Validate")
    public void onChoixTraducteurSpeedRenameValider(String topic, Object data) {
        RenameFilePopup renameFilePopup = getComponent().getRenameFilePopup();

        try {
            File file = Paths.get(getFileSelectedNode().getFileSelectedName()).toFile();
            String fileName = renameFilePopup.getFileName();
            String extension = getFileExtension();

            // On vérifie l'extension du fichier fourni par l'utilisateur
            if (file.isFile() && !fileName.endsWith(extension)) {
                // A file name typed without the extension gets it appended. A folder name is used
                // as typed.
                fileName += extension;
            }

            File targetFile = new File(file.getParentFile(), fileName);
            // renameTo returns false on failure instead of throwing, and both outcomes are only
            // logged.
            if (file.renameTo(targetFile)) {
                LogSettings.printLn(String.format("File %s successfuly renamed to %s", file, targetFile));
            } else {
                LogSettings.printLn(String.format("Failed to rename file %s to %s", file, targetFile));
            }

        } finally {
            // This runs in finally, so the popup closes even if an exception is thrown before or
            // during the rename.
            getFrameImpact().removePanel(renameFilePopup);
        }
    }

    @EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducerPopup_Rename_Cancel")
    public void onChoixTraducteurSpeedRenameAnnuler(String topic, Object data) {
        getFrameImpact().removePanel(getComponent().getRenameFilePopup());
    }

    @Override
    protected TransducerNode getNode() {
        // The edited node is the transducer held by the current transducer's wedge-velocity
        // verification node, not the current transducer itself.
        return getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode().getTransducerNode();
    }

    @Override
    protected Class<InfoTransducer> getInfoToolClass() {
        return InfoTransducer.class;
    }

    @Override
    protected Class<Transducer> getPojoClass() {
        return Transducer.class;
    }

    @Override
    protected ImageConverterService<Transducer> getImageConverterService() {
        return new ImageConverterService<Transducer>() {

            @Override
            public Image convertForward(Transducer value) {
                // The image also depends on the parametric part, which is read from the global
                // context each time an image is made, so it reflects the part that is current at
                // that moment.
                return ResourceService.getDefault().getTransducerImage(value, getPieceParametrique());
            }
        };
    }

    private PieceParametrique getPieceParametrique() {
        // The parametric part is read from the piece node under the prep-verif node of the impact
        // node.
        return getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getValue();
    }

    @Override
    protected String getFolderName() {
        return "transducer";
    }

    @Override
    protected void preInitModel() {

    }

    // region browse file controller environment

    @Override
    protected final String getRepoFolder() {
        return getRepository().getExternalPath();
    }

    @Override
    protected final IRepository getRepository() {
        // Transducers are browsed in the probe repository, and getRepoFolder uses that
        // repository's external path.
        return getAppProperties().getProbeRepository();
    }

    @Override
    protected AImpactTreeNode createImpactTreeNode(boolean useFormatDateTime) {
        // The tree root has no parent and wraps the probe repository's root file as transducer
        // data.
        return new TransducerTreeNode(null, new TransducerDataFile(getRepository().createRepositoryRootFile()), useFormatDateTime);
    }

    @Override
    protected final String getFileExtension() {
        // The extension and the browse controller come from one transducer file controller
        // singleton, so rename strips and appends the same extension the controller uses by
        // default.
        return TransducerDataFileController.getSingleton().getDefaultExtension();
    }

    @Override
    protected IBrowseFileController getBrowseFileController() {
        return TransducerDataFileController.getSingleton();
    }

    @Override
    protected IResourcePropertyKey getExportKey() {
        return LocalizedResources.Specific.Home.PopUpExport.LBL_EXPORT_TRANSDUCER;
    }

    @Override
    protected IResourcePropertyKey getImportKey() {
        return LocalizedResources.Specific.Home.PopUpImport.LBL_IMPORT_TRANSDUCER;
    }

    // endregion
}
