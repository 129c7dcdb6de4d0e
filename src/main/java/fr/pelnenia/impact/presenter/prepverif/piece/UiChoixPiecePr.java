/*
 * Backs the popup where the user picks a specimen file from the component repository, manages
 * files there (new folder, cut, paste, rename, delete), and confirms a choice. `install` binds
 * each button to a topic string, and the matching `@EventTopicSubscriber` methods receive those
 * topics and mostly hand off to base-class helpers. Candidates are checked by a validator tree
 * that is built once and combines the specimen validators with a filter against the application
 * type and per-salvo calibration settings. In EXTERNAL mode, confirming first runs cancel
 * procedures chosen by comparator results, then commits with `valider()`, then re-runs coherency
 * and trajectory steps. It also records the directory and name for later specimen saves.
 */
package fr.pelnenia.impact.presenter.prepverif.piece;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.tools.ACVPresenter;
import priroVio.presenter.panels.assistants.scanner.UiScannerPr;
import priroVio.presenter.panels.assistants.specimen.UiSpecimenPr;

import fr.pelnenia.impact.comparator.ConfigCircuCylComparator;
import fr.pelnenia.impact.comparator.ConfigMaterialComparator;
import fr.pelnenia.impact.comparator.ConfigPieceComparator;
import fr.pelnenia.impact.comparator.ConfigPieceDensityComparator;
import fr.pelnenia.impact.context.AChoiceContext;
import fr.pelnenia.impact.context.SpecimenChoiceContext;
import fr.pelnenia.impact.context.SpecimenContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.EnumFamilleAppTypeNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.PieceNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.SondeNode;
import fr.pelnenia.impact.core.utils.io.IBrowseFileController;
import fr.pelnenia.impact.core.utils.io.SpecimenDataFile;
import fr.pelnenia.impact.core.utils.io.SpecimenDataFileController;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.SpecimenTreeNode;
import fr.pelnenia.impact.gui.prepverif.piece.UiChoixPiece;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.gui.tools.popup.saveas.RenameFilePopup;
import fr.pelnenia.impact.presenter.infos.InfoPiece;
import fr.pelnenia.impact.presenter.tools.CalibrationUtils;
import fr.pelnenia.impact.presenter.tools.CancelProcedures;
import fr.pelnenia.impact.presenter.tools.UiChoixBaseContextPr;
import fr.pelnenia.impact.presenter.tools.synchro.ImageConverterService;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumFamilleAppType;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.coherency.ModelCoherency_x_to_2_3;
import fr.privenex.capture.repository.IRepository;

import java.awt.Image;
import java.io.File;
import java.nio.file.Paths;
import java.util.function.Consumer;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Binds the `UiChoixPiece` view to `Piece` values held in a `SpecimenChoiceContext`.
 */
public class UiChoixPiecePr extends UiChoixBaseContextPr<UiChoixPiece, Piece, SpecimenChoiceContext> {

    /** Validator ValidatorNode without Scaning Licence*/
    private static IMultiValidatorNode pieceValidatorNoLicenceNode;

    /**
     * Per-instance validator, built lazily by `getPieceValidatorNode` with the two-argument
     * `buildValidatorNode` overload; it only decides the piece stage state at the end of
     * `onChoixPieceValider`.
     */
    private IMultiValidatorNode pieceValidatorNode;

    /**
     * Instantiates a new UiChoixPiece presenter.
     *
     * @param component
     *            : the associated panel
     */
    public UiChoixPiecePr(UiChoixPiece component) {
        super(component);
    }

    @Override
    public void install() {
        // `super.install()` runs first. Each `addAction` topic must match one of the subscriber
        // topics below exactly, or that button fires no handler.
        super.install();

        // ---- Cancel button ----
        addAction("Equipment_LoadSpecimenPopup_Cancel",getComponent().getBtnCancel());

        // ---- Validate button ----
        addAction("Equipment_LoadSpecimenPopup_Validate",getComponent().getBtnOk());

        // ---- Delete File button ----
        addAction("Equipment_LoadSpecimenPopup_Delete",getComponent().getBtnDelete());

        // ---- Delete File Validate button ----
        addAction("Equipment_LoadSpecimenPopup_DeletePopup_Validate",getComponent().getDeleteFilePopup().getBtnOk());

        // ---- Delete File Cancel button ----
        addAction("Equipment_LoadSpecimenPopup_DeletePopup_Cancel",getComponent().getDeleteFilePopup().getBtnCancel());

        // ---- New Folder button ----
        addAction("Equipment_LoadSpecimenPopup_NewFolder",getComponent().getBtnNewFolder());

        // ---- NewFolder Validate button ----
        addAction("Equipment_LoadSpecimenPopup_NewFolderPopup_Validate",getComponent().getNewFolderPopup().getBtnOk());

        // ---- New Folder Cancel button ----
        addAction("Equipment_LoadSpecimenPopup_NewFolderPopup_Cancel",getComponent().getNewFolderPopup().getBtnCancel());

        // ---- Cut button ----
        addAction("Equipment_LoadSpecimenPopup_Cut",getComponent().getBtnCut());

        // ---- Paste button ----
        addAction("Equipment_LoadSpecimenPopup_Paste",getComponent().getBtnPaste());

        // ---- Rename button ----
        addAction("Equipment_LoadSpecimenPopup_Rename",getComponent().getBtnRename());

        // ---- Rename Validate button ----
        addAction("Equipment_LoadSpecimenPopup_Rename_Validate",getComponent().getRenameFilePopup().getBtnOk());

        // ---- Rename Cancel button ----
        addAction("Equipment_LoadSpecimenPopup_Rename_Cancel",getComponent().getRenameFilePopup().getBtnCancel());
    }

    @Override
    protected IMultiValidatorNode getPojoValidatorNode() {
        // The field is static, so the tree is built once, from the context of whichever instance
        // first calls this, and every later instance reuses it.
        if (pieceValidatorNoLicenceNode == null) {
            // Built with the extra `false` argument, unlike the two-argument call in
            // `getPieceValidatorNode`.
            pieceValidatorNoLicenceNode = UiSpecimenPr.buildValidatorNode(getContext().getPieceNode().getPieceParametriqueNode(), false,this);
            // These two nodes are captured by the anonymous filter below and read on every
            // `verify` call.
            EnumFamilleAppTypeNode configNode = getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getTypeNode();
            ListPropertyNode<Rafale> rafalesNode = getContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();

            // Rejects specimens that do not match the current application configuration
            AValidatorNode<Piece> specimenFilterNode = new AValidatorNode<Piece>(getNodeVisualized()){
                @Override
                public boolean verify(Piece value) {
                    // A null piece passes this filter, so an empty selection is left to the other
                    // validators in the tree.
                    if (value == null)
                        return true;
                    // The cast assumes every `Piece` reaching this filter is a
                    // `PieceParametrique`; any other subtype throws `ClassCastException`.
                    PieceParametrique pp = (PieceParametrique) value;
                    boolean valid = true;
                    valid &= ImpactTools.matchSpecimenWithConfig(pp, configNode.getValue(), rafalesNode);
                    return valid;
                }
            };

            // Declaring the application type node as a dependency lets the filter re-run when the
            // configured type changes.
            specimenFilterNode.addDependencies(configNode);

            // For each salvo index produced by `MathUtil.count` from the configured maximum, the
            // filter also depends on that salvo's `CalibrationBalayage`, `Decoupage` and
            // `ConfigurationSonde` nodes, so editing any of them re-validates the shown specimen.
            for (Integer salvo : MathUtil.count(getAppProperties().getCountOfSalvoMax())) {
                // The element is cast to `RafaleNode` to reach its transducer and calibration
                // sub-nodes.
                RafaleNode rafaleNode = (RafaleNode) rafalesNode.getNodeAt(Rafale.class, salvo);
                SondeNode sondeNode = rafaleNode.getTransducerEmissionNode().getSondeNode();
                specimenFilterNode.addDependencies(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode(), sondeNode.getDecoupageNode(),
                        sondeNode.getConfigurationSondeNode());
            }

            // The filter is appended after the base validators, so a specimen must satisfy both to
            // be valid.
            pieceValidatorNoLicenceNode.addValidatorNode(specimenFilterNode);
        }

        return pieceValidatorNoLicenceNode;
    }

    private IMultiValidatorNode getPieceValidatorNode() {
        if (pieceValidatorNode == null) {
            // Built on first use, which happens when a choice is confirmed.
            pieceValidatorNode = UiSpecimenPr.buildValidatorNode(getContext().getPieceNode().getPieceParametriqueNode(),this);
        }

        return pieceValidatorNode;
    }

    /**
     * Show new folder popup and initialize popup properties.
     *
     * @param topic
     *            the topic
     * @param data
     *            the data
     */
    @EventTopicSubscriber(topic = "Equipment_LoadSpecimenPopup_NewFolder")
    public void onChoixBaseNewFolder(String topic, Object data) {
        putNewFolderPopup();
    }

    /**
     * NewFolder validation button actions.
     *
     * @param topic
     *            the topic
     * @param data
     *            the data
     */
    @EventTopicSubscriber(topic = "Equipment_LoadSpecimenPopup_NewFolderPopup_Validate")
    public void onChoixBaselNewFolderValider(String topic, Object data) {
        validNewFolder();
    }

    /**
     * NewFolder cancel button actions.
     *
     * @param topic
     *            the topic
     * @param data
     *            the data
     */
    @EventTopicSubscriber(topic = "Equipment_LoadSpecimenPopup_NewFolderPopup_Cancel")
    public void onChoixBaseNewFolderAnnuler(String topic, Object data) {
        // Cancelling only closes the popup; no folder is created.
        getFrameImpact().removePanel(getComponent().getNewFolderPopup());
    }

    /**
     * Cut button action.
     *
     * @param topic
     *            the topic
     * @param data
     *            the data
     */
    @EventTopicSubscriber(topic = "Equipment_LoadSpecimenPopup_Cut")
    public void onChoixBaseCut(String topic, Object data) {
        cutFile();
    }

    /**
     * Paste button action.
     *
     * @param topic
     *            the topic
     * @param data
     *            the data
     */
    @EventTopicSubscriber(topic = "Equipment_LoadSpecimenPopup_Paste")
    public void onChoixBasePaste(String topic, Object data) {
        pasteFile();
    }

    @EventTopicSubscriber(topic = "Equipment_LoadSpecimenPopup_Rename")
    public void onChoixPieceRename(String topic, Object data) {
        // The selected entry may be a file or a folder, and its parent directory becomes the
        // popup's root path.
        File file = Paths.get(getFileSelectedNode().getFileSelectedName()).toFile();
        RenameFilePopup renameFilePopup = getComponent().getRenameFilePopup();
        renameFilePopup.setRootPath(file.getParentFile().getAbsolutePath());
        String popupfileName = file.getName();
        String extension = getFileExtension();
        String popupFileExtension = "";
        // Only files have the default extension stripped. For a file `A.ext` where `.ext` is the
        // default extension, the popup shows `A` with `.ext` as its fixed extension. A folder
        // keeps its full name and an empty extension.
        if (file.isFile()) {
            popupFileExtension = extension;
            if (popupfileName.endsWith(extension)) {
                popupfileName = popupfileName.substring(0, popupfileName.length() - extension.length());
            }
        }
        renameFilePopup.setFileExtension(popupFileExtension);
        renameFilePopup.setFilename(popupfileName);
        getFrameImpact().putPanel(renameFilePopup);
    }

    @EventTopicSubscriber(topic = "Equipment_LoadSpecimenPopup_Rename_Validate")
    public void onChoixPieceRenameValider(String topic, Object data) {
        RenameFilePopup renameFilePopup = getComponent().getRenameFilePopup();
        try {
            File file = Paths.get(getFileSelectedNode().getFileSelectedName()).toFile();
            String fileName = renameFilePopup.getFileName();
            String extension = getFileExtension();
            // The extension is added back only for files whose new name lacks it. Typing `B` gives
            // `B.ext`, typing `B.ext` stays `B.ext`, and folders are renamed exactly as typed.
            if (file.isFile() && !fileName.endsWith(extension)) {
                fileName += extension;
            }
            File targetFile = new File(file.getParentFile(), fileName);

            // `File.renameTo` reports failure by returning false rather than throwing; the outcome
            // is only logged, with no message to the user.
            if (file.renameTo(targetFile)) {
                LogSettings.printLn(String.format("File %s successfuly renamed to %s", file, targetFile));
            } else {
                LogSettings.printLn(String.format("Failed to rename file %s to %s", file, targetFile));
            }
        } finally {
            // Because this is in `finally`, the popup closes even when building the path or
            // renaming throws.
            getFrameImpact().removePanel(renameFilePopup);
        }
    }

    @EventTopicSubscriber(topic = "Equipment_LoadSpecimenPopup_Rename_Cancel")
    public void onChoixPieceRenameAnnuler(String topic, Object data) {
        getFrameImpact().removePanel(getComponent().getRenameFilePopup());
    }

    /**
     * Annuler l'action ChoixPiece.
     *
     * @param topic
     *            the topic
     * @param data
     *            the data
     */
    @EventTopicSubscriber(topic = "Equipment_LoadSpecimenPopup_Cancel")
    public void onChoixPieceAnnuler(String topic, Object data) {
        // Delegates to the base class cancel logic.
        annuler();
    }

    /**
     * Valider ChoixPiece.
     *
     * @param topic
     *            the topic
     * @param data
     *            the data
     */
    @EventTopicSubscriber(topic = "Equipment_LoadSpecimenPopup_Validate")
    public void onChoixPieceValider(String topic, Object data) {
        // Cancel procedures run only in EXTERNAL mode and before the commit. If `isModified`
        // returns true for both the piece and material comparators and false for density, only
        // `cancelCalibrationAmplitudeAVGAllRafales` runs. If either of the first two returns
        // false, `cancelLawsAllRafales` runs. If all three return true, nothing is cancelled.
        if (getContext().getMode() == AChoiceContext.ChoiceMode.EXTERNAL) {
            if (getContext().isModified(ConfigPieceComparator.get()) && getContext().isModified(ConfigMaterialComparator.get())) {
                if (!getContext().isModified(ConfigPieceDensityComparator.get())) {
                    CancelProcedures.cancelCalibrationAmplitudeAVGAllRafales();
                }
            } else {
                CancelProcedures.cancelLawsAllRafales();
            }
        }
        // The comparator checks above must run before this commit, because they compare the edited
        // context against the values it is about to replace.
        valider();

        // This is read from the global context; it is the same node `createContext` passes as the
        // external node.
        PieceNode<Piece> pieceNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode();
        if (getContext().getMode() == AChoiceContext.ChoiceMode.EXTERNAL) {
            CodeurNode codeurNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode();
            MotionNode motionNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode();
            // The specimen is passed through `UiSpecimenPr.modelCorehency` with the encoder node
            // and the flag `true`.
            UiSpecimenPr.modelCorehency(pieceNode.getPieceParametriqueNode(),codeurNode,true);

            // The cylinder trajectory is adjusted only when the `ConfigCircuCylComparator` check
            // returns false. The motion step is then set back to `ENATTENTE`, through this
            // presenter's own context rather than the global one used above.
            if (!getContext().isModified(ConfigCircuCylComparator.get())) {
                UiScannerPr.adjustCylinderTrajectory(pieceNode.getPieceParametriqueNode(),codeurNode.getCodeurMecaNode(),motionNode);
                getContext().getImpactNode().getReglageNode().getMotionNode().getEtatNode().setValue(EnumEtatEtape.ENATTENTE);
            }
        }
        // Runs in every mode, on the whole impact model from the global context.
        ModelCoherency_x_to_2_3.checkInspectionFace(DefaultContext.getGlobalContext().getImpactNode().getValue());
        // Remembers the chosen directory and specimen id for the SPECIMEN save mode, so the save
        // popup can start from them.
        getFrameImpact().getUiImpact().getSaveFileFolderPopup().getLastSavedDirMap().put(SaveFileFolderPopup.EnumSaveFileMode.SPECIMEN,getFileSelectedNode().getDirNode().getValue());
        getFrameImpact().getUiImpact().getSaveFileFolderPopup().getLastSavedFilenameMap().put(SaveFileFolderPopup.EnumSaveFileMode.SPECIMEN, getNodeVisualized().getValue().getIdNom());
        if (getContext().getMode() == AChoiceContext.ChoiceMode.EXTERNAL) {
            // The stage state comes from the per-instance validator, not from the shared filtered
            // one returned by `getPojoValidatorNode`.
            pieceNode.getEtatNode().setValue(getPieceValidatorNode().getValue() ? EnumEtatEtape.VALIDE : EnumEtatEtape.NONVALIDE);
        }
    }

    /**
     * Show delete confirmation before deleting file.
     *
     * @param topic
     *            the topic
     * @param data
     *            the data
     */
    @EventTopicSubscriber(topic = "Equipment_LoadSpecimenPopup_Delete")
    public void onChoixPieceSupprimer(String topic, Object data) {
        // Only opens the confirmation; the file is deleted by the DeletePopup_Validate handler.
        showDeletePopup();
    }

    /**
     * Delete File.
     *
     * @param topic
     *            the topic
     * @param data
     *            the data
     */
    @EventTopicSubscriber(topic = "Equipment_LoadSpecimenPopup_DeletePopup_Validate")
    public void onChoixPieceSupprimerYes(String topic, Object data) {
        // Runs only after the user confirms in the delete popup.
        deleteFileSelected();
    }

    /**
     * Close delete confirmation popup.
     *
     * @param topic
     *            the topic
     * @param data
     *            the data
     */
    @EventTopicSubscriber(topic = "Equipment_LoadSpecimenPopup_DeletePopup_Cancel")
    public void onChoixPieceSupprimerNo(String topic, Object data) {
        closeDeletePopup();
    }

    @Override
    protected Class<InfoPiece> getInfoToolClass() {
        // Class handed to the base presenter for the info tool.
        return InfoPiece.class;
    }

    @Override
    protected Class<Piece> getPojoClass() {
        return Piece.class;
    }

    @Override
    protected final String getFileExtension() {
        // The same extension is stripped and re-added by the rename handlers, so both always match
        // the controller's default.
        return SpecimenDataFileController.getSingleton().getDefaultExtension();
    }

    @Override
    protected final IRepository getRepository() {
        // Every repository path and root file in this presenter comes from this component
        // repository.
        return getAppProperties().getComponentRepository();
    }

    @Override
    protected ImageConverterService<Piece> getImageConverterService() {
        // Only the forward direction is overridden; it casts the value to `PieceParametrique` to
        // fetch its preview image from `ResourceService`.
        return new ImageConverterService<Piece>() {
            @Override
            public Image convertForward(Piece value) {
                return ResourceService.getDefault().getSpecimenImage((PieceParametrique) value);
            }
        };
    }

    @Override
    protected String getFolderName() {
        // Folder name the base class uses for specimen files.
        return "piece";
    }
    
    @Override
    protected void preInitModel() {
        
    }

    @Override
    protected final String getRepoFolder() {
        // The base class browses the repository's external path.
        return getRepository().getExternalPath();
    }

    @Override
    public SpecimenChoiceContext createContext() {
        // The external node is the committed piece in the global prep-verif model. The internal
        // node belongs to the registered `UiSpecimenPr` presenter, which must already exist when
        // this runs.
        PieceNode<Piece> externalNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode();
        PieceNode<Piece> internalNode = ACVPresenter.getPresenter(UiSpecimenPr.class).getContext().getPieceNode();
        return new SpecimenChoiceContext(externalNode, internalNode);
    }

    @Override
    protected AImpactTreeNode createImpactTreeNode(boolean useFormatDateTime) {
        // The root tree node has a null parent and wraps the repository root as a
        // `SpecimenDataFile`.
        return new SpecimenTreeNode(null,new SpecimenDataFile(getRepository().createRepositoryRootFile()),useFormatDateTime);
    }

    @Override
    protected Consumer<Piece> getPostLoadConsumer() {
        // Each loaded piece is passed to `CalibrationUtils.initPiece` after loading.
        return CalibrationUtils::initPiece;
    }

    @Override
    protected IBrowseFileController getBrowseFileController() {
        // Shares the singleton controller that also supplies `getFileExtension`.
        return SpecimenDataFileController.getSingleton();
    }

    @Override
    protected IResourcePropertyKey getExportKey() {
        // Label key for exporting a component.
        return LocalizedResources.Specific.Home.PopUpExport.LBL_EXPORT_COMPONENT;
    }

    @Override
    protected IResourcePropertyKey getImportKey() {
        // Label key for importing a component.
        return LocalizedResources.Specific.Home.PopUpImport.LBL_IMPORT_COMPONENT;
    }
}
