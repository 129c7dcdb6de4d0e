/*
 * Presenter for the specimen step of the equipment wizard. It binds the specimen panel's tab
 * buttons, DXF controls, OK button and 3D view to the piece node held by its SpecimenContext, and
 * validates the piece through combined validator nodes: probe compatibility, geometry, weld and
 * material. Most derived state is built by lazy getters that cache a compute node, trigger or
 * validator in a field, so each is created once per presenter; install() binds them to widgets,
 * and createScans() builds the 3D view that the camera trigger refreshes and leaveRoutine()
 * releases. Event-bus topic handlers drive tab switching, DXF import and deletion, the save and
 * load popups, cancel, and validate. On validation, piece changes are pushed to every salvo: laws
 * are cancelled or recomputed, orientations are forced, and the specimen origin is adjusted.
 */
package priroVio.presenter.panels.assistants.specimen;

import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.assistants.specimen.UiSpecimen;
import priroVio.gui.ribbon.WorkflowRibbon;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.ACVScanContextPresenter;
import priroVio.presenter.panels.assistants.scanner.UiScannerPr;

import fr.pelnenia.apiCivaUT.APICADGeometry2D;
import fr.pelnenia.apiCivaUT.APIPieceView;
import fr.pelnenia.apiCivaUT.ICADGeometryDXF2D;
import fr.pelnenia.impact.app.viewEssentials.common.others.Empty3DViewPieceEssentials;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.comparator.ConfigCircuCylComparator;
import fr.pelnenia.impact.comparator.ConfigGeometrieComparator;
import fr.pelnenia.impact.comparator.ConfigMaterialComparator;
import fr.pelnenia.impact.comparator.ConfigPieceComparator;
import fr.pelnenia.impact.comparator.ConfigPieceThicknessComparator;
import fr.pelnenia.impact.comparator.ConfigPieceWeldComparator;
import fr.pelnenia.impact.context.AChoiceContext;
import fr.pelnenia.impact.context.SpecimenChoiceContext;
import fr.pelnenia.impact.context.SpecimenContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.IServicesCivaModelImpact;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.Cao2D5Node;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.EnumFamilleAppTypeNode;
import fr.pelnenia.impact.core.node.model.EnumOriginNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.MapTransducerPositionningNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.NozzleNode;
import fr.pelnenia.impact.core.node.model.NozzleWeldNode;
import fr.pelnenia.impact.core.node.model.PieceNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PieceTeeWeldNode;
import fr.pelnenia.impact.core.node.model.PrepVerifNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.node.model.SondeNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.node.model.WeldNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.io.DXFDataFileController;
import fr.pelnenia.impact.core.utils.io.IApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.IBrowseFileController;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.geom.Camera3D;
import fr.pelnenia.impact.gui.prepverif.UiEquipment;
import fr.pelnenia.impact.gui.tools.MessageWaitingPopup;
import fr.pelnenia.impact.imagerie.IReleaseResources;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.SrcNodeFactory;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanInvertionConverter;
import fr.pelnenia.impact.presenter.converter.ObjectNonExistenceConverter;
import fr.pelnenia.impact.presenter.prepverif.piece.UiChoixPiecePr;
import fr.pelnenia.impact.presenter.prepverif.piece.UiMaterialPr;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.TempChamferManager;
import fr.pelnenia.impact.presenter.reglages.paramacqui.UiReferencesPr;
import fr.pelnenia.impact.presenter.tools.CancelProcedures;
import fr.pelnenia.impact.presenter.tools.ISettingsDataProducer;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerGeneric;
import fr.pelnenia.impact.presenter.tools.WaitingTask;
import fr.pelnenia.impact.presenter.tools.popup.browse.ImportDXFBrowsePopupPr;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.Chamfer;
import fr.pelnenia.impact.uimodel.Dxf;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumOrigin;
import fr.pelnenia.impact.uimodel.EnumRebond;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.NozzleWeld;
import fr.pelnenia.impact.uimodel.NozzleWeldSetOnV;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.ImpactCameraTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.coherency.ModelCoherency_x_to_2_3;
import fr.pelnenia.impact.utils.ResetNode;
import fr.pelnenia.impact.v3d.context.V3DImpactSpecimenContext;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.hal.exceptions.HALDataFileCorruptedException;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;

import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiSpecimenPr extends ACVScanContextPresenter<UiSpecimen, SpecimenContext, IFullSettingsData> {

    /**
     * Shared bundle used only to fetch the format string of the per-file DXF import message shown
     * in the waiting popup.
     */
    private static final IResourceBundle resourceBundle = getBundle();
    /**
     * Cleared by the velocity calibration handler so that onSave() skips saving while the user is
     * away in calibration; entryRoutine() sets it back to true on every entry.
     */
    private boolean discardEnabled = true;
    /**
     * Null until createScans() builds it and again after leaveRoutine() releases it; the camera
     * trigger checks for null before pushing a camera, and
     * onSettingsTriggerInvalidation_mustCreateScans() uses null to request new scans.
     */
    private IImpactViewVTK3D view3D;

    /**
     * Tab currently shown (geometry, material or weld); the camera, the weld profile visibility
     * and the combo box synchro all read it.
     */
    private INode<UiSpecimen.EnumTab> selectedTabNode;
    @SuppressWarnings("unchecked")
    private AMultiInvalidationTrigger cameraTrigger;

    @SuppressWarnings("unchecked")
    private AComputeNode<Boolean> visibleDXFNode;

    /**
     * True when either the L or the T wave velocity of the material is flagged as calibrated;
     * drives the selected state of the velocity calibration button.
     */
    private AComputeNode<Boolean> velocityCalibratedNode;
    /**
     * Listeners that clear the matching "calibrated" flag whenever the user edits the L or T
     * velocity value; created once by their init methods during install().
     */
    private PresenterPropertyChangeListener vitesseOndeLCalibratedTrigger;
    private PresenterPropertyChangeListener vitesseOndeTCalibratedTrigger;
    /**
     * Set after a DXF import is validated and reset on each entry; in onPieceValider it makes TOFD
     * salvos recompute their laws even when the specimen itself is unchanged.
     */
    private boolean modifiedDxf = false;

    /**
     * Convenience overload that keeps license checks enabled for the geometry and weld validators.
     */
    public static IMultiValidatorNode buildValidatorNode(PieceParametriqueNode pieceNode, IActivity activity) {
        return buildValidatorNode(pieceNode, true, activity);
    }

    /**
     * Aggregates four validators into one multi-validator: specimen/probe compatibility, geometry,
     * weld and material. checkLicense is forwarded only to the geometry and weld validators, and
     * the activity only to the weld validator.
     */
    public static IMultiValidatorNode buildValidatorNode(PieceParametriqueNode pieceNode, boolean checkLicense, IActivity activity) {
        IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();

        validatorNode.addValidatorNode(buildSpecimenTypeValidatorNode(pieceNode.getPieceParametriqueNode()));
        validatorNode.addValidatorNode(UiGeometryPr.buildValidatorNode(pieceNode, checkLicense));
        validatorNode.addValidatorNode(UiWeldPr.buildValidatorNode(pieceNode, checkLicense, activity));
        validatorNode.addValidatorNode(UiMaterialPr.buildValidatorNode(pieceNode));

        return validatorNode;
    }

    /**
     * Validation du type d'échantillon par rapport aux traducteurs.
     * @param pieceNode
     * @return IValidatorNode indiquant la compatibilité de la pièce éventuelle avec les traducteurs
     */
    public static IValidatorNode<PieceParametrique> buildSpecimenTypeValidatorNode(final PieceParametriqueNode pieceNode) {
        // Global nodes are looked up once when the validator is built; configNode is used only as
        // a dependency, so a change of application family re-runs verify.
        final EnumFamilleAppTypeNode configNode = DefaultContext.getGlobalContext().getFamilleAppTypeNode();
        final ListPropertyNode<Rafale> rafalesNode = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode()
                .getRafalesNode().getListRafaleNode();
        final ListPropertyNode<Transducer> transducers = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode()
                .getTransducersNode().getListTransducerNode();

        // verify() treats a null piece as valid. Otherwise it ANDs the probe match over every
        // transducer in the list, so an empty list yields true, and with two transducers where one
        // does not match the piece the result is false.
        final AValidatorNode<PieceParametrique> validatorNode = new AValidatorNode<PieceParametrique>(pieceNode) {

            @Override
            public boolean verify(PieceParametrique value) {
                if (value == null) {
                    return true;
                }
                boolean valid = true;
                for (Transducer transducer : transducers) {
                    // The non-short-circuit &= evaluates matchSpecimenWithProbe for every
                    // transducer, even after one has already failed.
                    valid &= ImpactTools.matchSpecimenWithProbe(value, transducer);
                }
                return valid;
            }
        };

        // Geometry changes re-run verify, because probe compatibility depends on the piece's
        // shape.
        validatorNode.addDependencies(configNode, pieceNode.getGeometrieNode());

        // Walks every salvo index from zero up to the configured maximum salvo count rather than
        // the current list size, and registers the scan calibration node and the emission probe's
        // cutting and configuration nodes of each, so that editing any of them re-runs verify.
        for (int salvoIndex : MathUtil.count(getAppProperties().getCountOfSalvoMax())) {
            RafaleNode rafaleNode = rafalesNode.getNodeAt(Rafale.class, salvoIndex);
            SondeNode sondeNode = rafaleNode.getTransducerEmissionNode().getSondeNode();
            validatorNode.addDependencies(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode(), sondeNode.getDecoupageNode(), sondeNode.getConfigurationSondeNode());
        }
        return validatorNode;
    }

    /** validatorNode global. */
    private IMultiValidatorNode validatorNode;

    /** validatorNode, sans vérification de licence. */
    private IMultiValidatorNode validatorWithoutLicenseNode;
    private IMultiValidatorNode geometrieValidatorNode;
    private IMultiValidatorNode weldValidatorNoLicenseNode;
    /**
     * Image of the weld profile (nozzle weld or chamfer) shown in the 3D pane, recomputed from the
     * chamfer and nozzle weld nodes.
     */
    private IRONode<Image> chamferImageNode;

    /**
     * Whether the weld profile image overlay is visible; true only on the weld tab for a non-tee
     * weld.
     */
    private INode<Boolean> visibleWeldProfileNode;
    /**
     * Enabled state of the DXF delete button: requires the DXF import license and at least one DXF
     * in the list.
     */
    private AComputeNode<Boolean> enabledBtnDeleteDXF;


    /**
     * Cached full validator, license checks included; install() binds it to the OK button's
     * enabled state, so the step can only be validated when every sub-validator passes.
     */
    private IMultiValidatorNode getValidatorNode() {
        if (validatorNode == null) {
            validatorNode = buildValidatorNode(getPieceNode().getPieceParametriqueNode(), this);
        }
        return validatorNode;
    }

    /**
     * Same combination as getValidatorNode() but without license checks; it is handed to the 3D
     * view context built in createV3DImpactContext().
     */
    public IMultiValidatorNode getValidatorWithoutLicenseNode() {
        if (validatorWithoutLicenseNode == null) {
            validatorWithoutLicenseNode = buildValidatorNode(getPieceNode().getPieceParametriqueNode(), false, this);
        }
        return validatorWithoutLicenseNode;
    }

    /**
     * Built on first call from the current piece node and reused afterwards, so the piece node
     * must be available before install() runs.
     */
    private IMultiValidatorNode getGeometrieValidator() {
        if (geometrieValidatorNode == null) {
            geometrieValidatorNode = UiGeometryPr.buildValidatorNode(getPieceNode().getPieceParametriqueNode());
        }
        return geometrieValidatorNode;
    }

    /**
     * Passes this presenter as the activity, as getValidatorNode() does for the full validator.
     */
    private IMultiValidatorNode getWeldValidatorNoLicenseNode() {
        if (weldValidatorNoLicenseNode == null) {
            weldValidatorNoLicenseNode = UiWeldPr.buildValidatorNode(getPieceNode().getPieceParametriqueNode(), false, this);
        }
        return weldValidatorNoLicenseNode;
    }

    /**
     * Constructeur du panel
     * @param component
     */
    public UiSpecimenPr(UiSpecimen component) {
        // Only forwards the component; nodes, synchros and the 3D view are created later by
        // install(), the lazy getters and createScans().
        super(component);
    }

    /**
     * Action effectuée avant affichage du panel
     */
    @Override
    public void entryRoutine() {
        // Per-visit flags are reset after the superclass entry routine, so a new visit always
        // allows saving and starts with no DXF change recorded.
        super.entryRoutine();
        discardEnabled = true;
        modifiedDxf = false;
        // The combo's selected item is bound to selectedTabNode by the synchro created in
        // install(), so every entry reopens on the geometry tab and the camera follows.
        getComponent().getParameter().setSelectedItem(UiSpecimen.EnumTab.GEOMETRY);
    }

    /**
     * Called with true by onImportDXFValider; entryRoutine() resets it to false.
     */
    public void setModifiedDxf(boolean modifiedDxf) {
        this.modifiedDxf = modifiedDxf;
    }

    @Override
    protected void leaveRoutine() {
        // Clears the piece node's remembered last values before the view is torn down and before
        // the superclass leave routine.
        getPieceNode().clearLastValues();
        // Native resources are released only when the view implements IReleaseResources; otherwise
        // a message is printed. Nulling the field makes
        // onSettingsTriggerInvalidation_mustCreateScans() ask for new scans on the next entry.
        if (view3D != null) {
            if (view3D instanceof IReleaseResources) {
                IReleaseResources irr = (IReleaseResources)view3D;
                irr.releaseResources();
            } else {
                System.err.println("No resource released !");
            }
            view3D = null;
        }
        // The superclass routine runs last, after the 3D view has been released.
        super.leaveRoutine();
    }

    /**
     * Action lors de l'appuie sur le bouton de l'onglet <b>géométrie</b>
     * @param topic
     * @param data
     */
    @EventTopicSubscriber(topic = "Equipment_Specimen_GeometryTab")
    public void onPieceGeometrie(String topic, Object data) {
        // Setting the node invalidates the camera trigger and the weld profile visibility node,
        // both of which depend on the selected tab.
        getSelectedTabNode().setValue(UiSpecimen.EnumTab.GEOMETRY);
    }

    /**
     * Action lors de l'appuie sur le bouton de l'onglet <b>materiau</b> 
     * @param topic 
     * @param data 
     */
    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab")
    public void onPieceMateriau(String topic, Object data) {
        // On the material tab createCamera3D() uses the same global camera as on the geometry tab,
        // so only the tab-dependent widgets change.
        getSelectedTabNode().setValue(UiSpecimen.EnumTab.MATERIAL);
    }

    /**
     * Action lors de l'appuie sur le bouton de l'onglet <b>soudure</b>
     * @param topic
     * @param data
     */
    @EventTopicSubscriber(topic = "Equipment_Specimen_WeldTab")
    public void onPieceWeld(String topic, Object data) {
        // The weld tab makes createCamera3D() choose the profile camera and can make the weld
        // profile image visible.
        getSelectedTabNode().setValue(UiSpecimen.EnumTab.WELD);
    }

    private WeldNode<Weld> getWeldNode() {
        // Weld node of the parametric piece; used as a camera dependency and by the weld profile
        // visibility node.
        return getPieceNode().getPieceParametriqueNode().getWeldNode();
    }

    /**
     *  Controle la cohérence du modèle en cours lors de la validation du panel Specimen
     */
    public static void modelCorehency(final PieceParametriqueNode pieceNode, final CodeurNode codeurNode, boolean updateOffset) {
        // Validation de la cohérence du modèle
        if(pieceNode.getMateriauNode().getVitesseOndeTNode().getValue() == 0) { // Onde T cisaillement à 0 : setResultat en onde L, mode LL (Cas d'ancienne version de Materiaux ou Materiaux non saisie)
            // A shear (T) velocity of 0 means only longitudinal waves can be used: every salvo's
            // sectorial and electronic scans are forced to L waves and its FTP mode to LL.
            ForEachProcedures.rafaleNodes(new ForEachProcedures.IForEachProcess<RafaleNode>() {

                @Override
                public ForEachProcedures.IForEachProcess.ProcessState processItem(RafaleNode rafaleNode) {
                    rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageSectorielNode().getTypeOndeNode().setValue(EnumTypeOnde.ONDE_L);
                    rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageElectroniqueNode().getTypeOndeNode().setValue(EnumTypeOnde.ONDE_L);
                    rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getModeNode().setValue(EnumFTPMode.LL);
                    return ForEachProcedures.IForEachProcess.ProcessState.CONTINUE;
                }
            });
            // Only transducers whose inclined wedge node holds a value get their wedge wave type
            // forced to L; the others are left untouched.
            ForEachProcedures.transducerNodes(new ForEachProcedures.IForEachProcess<TransducerNode>() {

                @Override
                public ForEachProcedures.IForEachProcess.ProcessState processItem(TransducerNode transducerNode) {
                    if(transducerNode.getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getValue() !=null) {
                        transducerNode.getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getTypeOndeNode().setValue(EnumTypeOnde.ONDE_L);
                    }
                    return ForEachProcedures.IForEachProcess.ProcessState.CONTINUE;
                }
            });
        }
        // When the encoder no longer fits the piece, it falls back to the mechanical type and is
        // marked NONVALIDE, so its step is shown as not valid.
        if(!ImpactTools.matchSpecimenWithScanner(pieceNode.getValue(), codeurNode.getValue())) { // Le codeur n'est plus compatible avec l'échantillon
            codeurNode.getTypeNode().setValue(CodeurNode.CoderType.Mechanic);
            codeurNode.getEtatNode().setValue(EnumEtatEtape.NONVALIDE);
        }

        // Probe offsets are recomputed from the piece only when requested. Transducers with a TOFD
        // probe configuration (non-null) are skipped, so their offsets are left as they are.
        if(updateOffset) {
            ForEachProcedures.transducerNodes(new ForEachProcedures.IForEachProcess<TransducerNode>() {

                @Override
                public ForEachProcedures.IForEachProcess.ProcessState processItem(TransducerNode transducerNode) {
                    if(transducerNode.getSondeNode().getConfigurationSondeNode().getConfigSondeTOFDNode().getValue() == null) {
                        ImpactTools.initOffset(ACVPresenter.getFacade().getImpactNode().getValue(), pieceNode.getValue(), transducerNode.getValue());
                    }
                    return ForEachProcedures.IForEachProcess.ProcessState.CONTINUE;
                }
            });
        }

    }

    /**
     * Read from the global context rather than from this presenter's context, so it is usable from
     * the static helpers.
     */
    private static PrepVerifNode getPrepVerifNode() {
        return DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode();
    }

    /**
     * Action lors du clic sur bouton <b>enregistrer</b><br>
     * Afin de permettre à l'utilisateur d'enregistrer l'échantillon dans un fichier déportable 
     * @param topic
     * @param data
     */
    @EventTopicSubscriber(topic = "Equipment_Specimen_SaveSpecimenPopup")
    public void onSaveSpecimen(String topic, Object data) {
        // Only opens the save popup; the actual saving is handled by that popup's own presenter.
        getFrameImpact().putPanel(getComponent().getSpecimenSaveFileFolderPopup());
    }

    /**
     * Action lors du clic sur bouton <b>choisir</b><br>
     * Afin de permettre à l'utilisateur de choisir un échantillon enregistré en base local 
     * @param topic
     * @param data
     */
    @EventTopicSubscriber(topic = "Equipment_Specimen_LoadSpecimenPopup")
    public void onChoisirAutrePiece(String topic, Object data) {

        // The choice presenter is switched to INTERNAL mode before the popup is put on screen, so
        // it opens in that mode.
        ACVPresenter.getUiPresenter(getComponent().getUiChoixPiecePopUp(), UiChoixPiecePr.class).getContext()
        .setMode(AChoiceContext.ChoiceMode.INTERNAL);
        getFrameImpact().putPanel(getComponent().getUiChoixPiecePopUp());
    }

    /**
     * External node created on first use with GEOMETRY as its initial value; it is the single
     * source for the current tab.
     */
    private INode<UiSpecimen.EnumTab> getSelectedTabNode() {
        if (selectedTabNode == null) {
            selectedTabNode = NodeFactory.getInstance().createExternalNode(UiSpecimen.EnumTab.GEOMETRY);
        }
        return selectedTabNode;
    }

    @SuppressWarnings("unchecked")
    private AMultiInvalidationTrigger getCameraTrigger() {
        if (cameraTrigger == null) {
            // Each invalidation rebuilds the camera from the current tab, geometry and weld, and
            // pushes it only when the 3D view exists.
            cameraTrigger = new AMultiInvalidationTrigger(this) {

                @Override
                protected void invalidated() {
                    if (view3D != null) {
                        view3D.getCameraNode().setValue(createCamera3D());
                    }
                }
            };
            // The dependencies cover the tab, the geometry node itself, and every dimension of
            // each geometry family (parallelepiped, cylinder, nozzle, tee weld, CAO 2D5 extents,
            // plane and revolution), so any change that alters the framing moves the camera.
            cameraTrigger.addDependencies(getSelectedTabNode());
            cameraTrigger.addDependencies(getGeometrieNode());
            cameraTrigger.addDependencies(getGeometrieNode().getParallelepipedeNode().getLongueurNode());
            cameraTrigger.addDependencies(getGeometrieNode().getParallelepipedeNode().getLargeurNode());
            cameraTrigger.addDependencies(getGeometrieNode().getParallelepipedeNode().getEpaisseurNode());
            cameraTrigger.addDependencies(getGeometrieNode().getCylindreExterneNode().getLongueurNode());
            cameraTrigger.addDependencies(getGeometrieNode().getCylindreExterneNode().getSecteurAngulaireNode());
            cameraTrigger.addDependencies(getGeometrieNode().getCylindreExterneNode().getRayonExterneNode());
            cameraTrigger.addDependencies(getGeometrieNode().getCylindreExterneNode().getEpaisseurNode());
            cameraTrigger.addDependencies(getGeometrieNode().getCylindreExterneNode().getOrientationNode());
            cameraTrigger.addDependencies(getGeometrieNode().getNozzleNode().getControlTypeNode());
            cameraTrigger.addDependencies(getGeometrieNode().getNozzleNode().getFirstCylinderNode().getLongueurNode());
            cameraTrigger.addDependencies(getGeometrieNode().getNozzleNode().getFirstCylinderNode().getRayonExterneNode());
            cameraTrigger.addDependencies(getGeometrieNode().getNozzleNode().getFirstCylinderNode().getEpaisseurNode());
            cameraTrigger.addDependencies(getGeometrieNode().getNozzleNode().getSecondCylinderNode().getLongueurNode());
            cameraTrigger.addDependencies(getGeometrieNode().getNozzleNode().getSecondCylinderNode().getRayonExterneNode());
            cameraTrigger.addDependencies(getGeometrieNode().getNozzleNode().getSecondCylinderNode().getEpaisseurNode());
            cameraTrigger.addDependencies(getGeometrieNode().getNozzleNode().getOuterConnectionNode());
            cameraTrigger.addDependencies(getGeometrieNode().getPieceTeeWeldNode().getAngleNode());
            cameraTrigger.addDependencies(getGeometrieNode().getPieceTeeWeldNode().getE1Node());
            cameraTrigger.addDependencies(getGeometrieNode().getPieceTeeWeldNode().getE2Node());
            cameraTrigger.addDependencies(getGeometrieNode().getPieceTeeWeldNode().getL1Node());
            cameraTrigger.addDependencies(getGeometrieNode().getPieceTeeWeldNode().getL2Node());
            cameraTrigger.addDependencies(getGeometrieNode().getPieceTeeWeldNode().getL3Node());
            cameraTrigger.addDependencies(getGeometrieNode().getPieceTeeWeldNode().getL4Node());
            cameraTrigger.addDependencies(getGeometrieNode().getCao2D5Node().getDxfContentNode());
            cameraTrigger.addDependencies(getGeometrieNode().getCao2D5Node().getMinXNode());
            cameraTrigger.addDependencies(getGeometrieNode().getCao2D5Node().getMinYNode());
            cameraTrigger.addDependencies(getGeometrieNode().getCao2D5Node().getMinZNode());
            cameraTrigger.addDependencies(getGeometrieNode().getCao2D5Node().getMaxXNode());
            cameraTrigger.addDependencies(getGeometrieNode().getCao2D5Node().getMaxYNode());
            cameraTrigger.addDependencies(getGeometrieNode().getCao2D5Node().getMaxZNode());
            cameraTrigger.addDependencies(getGeometrieNode().getCao2D5PlaneNode().getDirectionNode());
            cameraTrigger.addDependencies(getGeometrieNode().getCao2D5PlaneNode().getDimExtrusionNode());
            cameraTrigger.addDependencies(getGeometrieNode().getCao2D5CylNode().getRayonRevolNode());
            cameraTrigger.addDependencies(getGeometrieNode().getCao2D5CylNode().getSecteurAngulaireNode());

            // Weld parameters that change the profile extent (tee weld angles, heights, backing
            // strips, STS heel width and heat-affected zone width) also refresh the camera.
            cameraTrigger.addDependencies(getWeldNode());
            cameraTrigger.addDependencies(getWeldNode().getTeeWeldNode().getA1Node());
            cameraTrigger.addDependencies(getWeldNode().getTeeWeldNode().getA2Node());
            cameraTrigger.addDependencies(getWeldNode().getTeeWeldNode().getHC1Node());
            cameraTrigger.addDependencies(getWeldNode().getTeeWeldNode().getHC2Node());
            cameraTrigger.addDependencies(getWeldNode().getTeeWeldNode().getBackStrip1Node().getHNode());
            cameraTrigger.addDependencies(getWeldNode().getTeeWeldNode().getBackStrip1Node().getLNode());
            cameraTrigger.addDependencies(getWeldNode().getTeeWeldNode().getBackStrip2Node().getHNode());
            cameraTrigger.addDependencies(getWeldNode().getTeeWeldNode().getBackStrip2Node().getLNode());
            cameraTrigger.addDependencies(getWeldNode().getWeldSTSNode().getChamferNode().getHeelWidthNode());
            cameraTrigger.addDependencies(getWeldNode().getWeldSTSNode().getHazNode().getWidthNode());
        }
        return cameraTrigger;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void install() {
        // The superclass install runs first; the actions and synchros below are then added on top
        // of it.
        super.install();

        // Each action topic must match an @EventTopicSubscriber topic in this class for the button
        // click to reach its handler.
        addAction("Equipment_Specimen_MaterialTab_VelocityCalibration", getComponent().getBtnEtalonnageVitesse());

        addAction("Equipment_Specimen_Cancel", getComponent().getBtnCancel());
        addAction("Equipment_Specimen_LoadSpecimenPopup", getComponent().getBtnChooseSpecimens());
        addAction("Equipment_Specimen_Validate", getComponent().getBtnOk());
        addAction("Equipment_Specimen_SaveSpecimenPopup", getComponent().getBtnSaveSpecimen());
        addAction("Equipment_Specimen_GeometryTab", getComponent().getBtnGeometrie());
        addAction("Equipment_Specimen_MaterialTab", getComponent().getBtnMateriau());
        addAction("Equipment_Specimen_WeldTab", getComponent().getBtnWeld());

        // Binds the piece name to the name field of the geometry sub-panel.
        addSynchro(getPieceNode().getIdNomNode().createSynchro(getComponent().getUiGeometrie().getFtfName(), "value"));

        // Create synchro
        addSynchro(getValidatorNode().createUniSynchro(getComponent().getBtnOk(), "enabled"));
        // The velocity calibration button shows as selected while either velocity is calibrated.
        addSynchro(getVelocityCalibratedNode().createUniSynchro(getComponent().getBtnEtalonnageVitesse(), "selected"));
        addSynchro(getGeometrieValidator().createUniSynchro(getComponent().getBtnGeometrie(), "todo",
                ForwardBooleanInvertionConverter.INSTANCE));

        addSynchro(getWeldValidatorNoLicenseNode().createUniSynchro(getComponent().getBtnWeld(), "todo",
                ForwardBooleanInvertionConverter.INSTANCE));

        // The material tab uses UiMaterialPr's own static validator node rather than a validator
        // built from this presenter's piece node.
        addSynchro(UiMaterialPr.getValidatorNode().createUniSynchro(getComponent().getBtnMateriau(), "todo",
                ForwardBooleanInvertionConverter.INSTANCE));

        // Geometry
        addAction("Equipment_Specimen_GeometryTab_ImportDXF", getComponent().getUiGeometrie().getBtnImportDXF());
        // The import and delete popups each have an OK and a Cancel button; their topics are
        // handled by the DXF handlers further down.
        addAction("Equipment_Specimen_GeometryTab_ImportDXFPopup_Validate", getComponent().getImportDXFPopup().getBtnOk());
        addAction("Equipment_Specimen_GeometryTab_ImportDXFPopup_Cancel", getComponent().getImportDXFPopup().getBtnCancel());
        addAction("Equipment_Specimen_GeometryTab_DeleteDXF", getComponent().getUiGeometrie().getBtnDeleteDXF());
        addAction("Equipment_Specimen_GeometryTab_DeleteDXFPopup_Validate", getComponent().getDeletePopup().getBtnOk());
        addAction("Equipment_Specimen_GeometryTab_DeleteDXFPopup_Cancel", getComponent().getDeletePopup().getBtnCancel());
        // The DXF panel is hidden for nozzle, tee weld and CAO 2D5 geometries.
        addSynchro(getVisibleDXFNode().createUniSynchro(getComponent().getUiGeometrie().getPnlDXF(), "visible"));

        // Binds the license-dependent DXF buttons, then registers the two velocity listeners; both
        // init methods guard with a null check, so repeated installs add no second listener.
        installWidgetConstraints();
        initVitesseOndeLCalibratedTrigger();
        initVitesseOndeTCalibratedTrigger();
        // The chamfer image is bound to the profile image of the specimen panel's 3D pane, reached
        // through the frame rather than through getComponent().
        addSynchro(getChamferImageNode().createUniSynchro(getFrameImpact().getUiImpact().getUiPrepVerif().getUiSpecimen().getScanLayeredPane3D().getImgProfileImage(), "image"));
        // Links the tab combo's selected item to selectedTabNode, the node the tab buttons and
        // entryRoutine() set.
        addSynchro(getSelectedTabNode().createSynchro(getComponent().getParameter(), "selectedItem"));
        addSynchro(getVisibleWeldProfileNode().createUniSynchro(getComponent().getScanLayeredPane3D().getImgProfileImage(), "visible"));
        // The weld button's enabled state is derived from the CAO 2D5 node through
        // ObjectNonExistenceConverter.
        addSynchro(getContext().getGeometrieNode().getCao2D5Node().createUniSynchro(getComponent().getBtnWeld(), "enabled", new ObjectNonExistenceConverter()));
    }


    /**
     * Lazily builds a compute node that depends on the chamfer, the nozzle weld and its
     * variable-angle flag, and returns a nozzle weld profile picture or a chamfer picture, or null
     * when neither applies.
     */
    private IRONode<Image> getChamferImageNode() {
        if (chamferImageNode == null) {
            final NozzleWeldNode<NozzleWeld> nozzleWeldNode = getContext().getNozzleWeldNode();
            final IRONode<Boolean> variableAngleNode = nozzleWeldNode.getNozzleWeldVNode().getNozzleWeldSetOnVNode().getVariableAngleNode();
            chamferImageNode = new AComputeNode<Image>(Image.class, this, getContext().getChamferNode(), nozzleWeldNode, variableAngleNode) {

                {
                    addActivityUpdate(this);
                }

                @Override
                protected Image computePropertyValue() {
                    Image image = null;

                    // For a nozzle geometry the image file name is the nozzle weld's class simple
                    // name, with "_VariableAngle" appended for a variable-angle set-on V weld; for
                    // example a variable-angle NozzleWeldSetOnV gives
                    // "NozzleWeldProfile/NozzleWeldSetOnV_VariableAngle.png".
                    if (getGeometrieNode().getNozzleNode().getValue() != null) {
                        NozzleWeld nozzleWeld = nozzleWeldNode.getValue();

                        if (nozzleWeld != null) {
                            StringBuilder fileNameBuilder = new StringBuilder(nozzleWeld.getClass().getSimpleName());
                            if (nozzleWeld instanceof NozzleWeldSetOnV && ((NozzleWeldSetOnV)nozzleWeld).isVariableAngle()) {
                                fileNameBuilder.append("_VariableAngle");
                            }

                            image = ResourceService.getImageFor("NozzleWeldProfile/" + fileNameBuilder + ".png");
                        }

                    } else { // Chamfer
                        // Non-nozzle pieces use the chamfer image; with no chamfer the node yields
                        // null.
                        Chamfer chamfer = getContext().getChamferNode().getValue();
                        if (chamfer != null) {
                            image = TempChamferManager.getChamferImage(chamfer);
                        }
                    }

                    return image; 
                }
            };

        }
        return chamferImageNode;
    }

    /**
     * Visible only when a weld exists, it is not a tee weld, and the weld tab is selected; all
     * other cases give false.
     */
    public INode<Boolean> getVisibleWeldProfileNode() {
        if (visibleWeldProfileNode == null) {
            visibleWeldProfileNode = new AComputeNode<Boolean>(Boolean.class, this, getSelectedTabNode(), getWeldNode(), getWeldNode().getTeeWeldNode()) {

                {
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    if (getWeldNode().getValue() != null && getWeldNode().getTeeWeldNode().getValue() == null) {
                        return getSelectedTabNode().getValue() == UiSpecimen.EnumTab.WELD;
                    }
                    return false;
                }
            };
        }
        return visibleWeldProfileNode;
    }

    private void installWidgetConstraints() {
        // The same DXF import license node drives the import button's enabled and licenseAvailable
        // properties and the delete button's licenseAvailable property; the delete button's
        // enabled state also needs a non-empty DXF list.
        addSynchro(getLicenseFeatureNode(LICFeature.LICF_Import_DXF).createUniSynchro(getComponent().getUiGeometrie().getBtnImportDXF(), "enabled"));
        addSynchro(getEnabledBtnDeleteDXF().createUniSynchro(getComponent().getUiGeometrie().getBtnDeleteDXF(), "enabled"));
        addSynchro(getLicenseFeatureNode(LICFeature.LICF_Import_DXF).createUniSynchro(getComponent().getUiGeometrie().getBtnImportDXF(), "licenseAvailable"));
        addSynchro(getLicenseFeatureNode(LICFeature.LICF_Import_DXF).createUniSynchro(getComponent().getUiGeometrie().getBtnDeleteDXF(), "licenseAvailable"));
    }

    private GeometrieNode getGeometrieNode() {
        return getPieceNode().getPieceParametriqueNode().getGeometrieNode();
    }

    private ListPropertyNode<Dxf> getDxfListNode() {
        return getPieceNode().getPieceParametriqueNode().getDxfListNode();
    }

    private PieceNode<Piece> getPieceNode() {
        return getContext().getPieceNode();
    }

    private CodeurNode getCodeurNode() {
        return getPrepVerifNode().getCodeurNode();
    }

    /**
     * Action lors du clic sur bouton <b>Annuler</b>
     * @param topic
     * @param data
     */
    @EventTopicSubscriber(topic = "Equipment_Specimen_Cancel")
    public void onPieceAnnuler(String topic, UiSpecimenPr data) {
        // Listening is switched off before onCancel(); createScans() switches it back on when the
        // view is rebuilt.
        setListening(false);
        onCancel();
        // After cancelling, the wizard returns to the preparation/verification summary and its
        // ribbon button is selected.
        getFrameImpact().getUiEquipment().showProcess(UiEquipment.EquipmentWizardType.ResumePrepVerif, true);
        getFrameImpact().getUiImpact().getBtnPrepVerif().setSelected(true);
    }

    /**
     * Returns true as soon as one salvo uses FTP scanning; an empty salvo list gives false.
     */
    private boolean hasTfmSalvo() {
        ListPropertyNode<Rafale> rafaleNodeList = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();
        for(int i=0; i< rafaleNodeList.size(); i++) {
            RafaleNode rafaleNode = rafaleNodeList.getNodeAt(Rafale.class, i);

            if(ImpactTools.isBalayageFTP(rafaleNode.getValue())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Action lors du clic sur bouton <b>Valider</b><br>
     * Modifie l'état du noeud de la pièce à VALIDE si on change de panel
     * @param topic
     * @param data
     */
    @EventTopicSubscriber(topic = "Equipment_Specimen_Validate")
    public void onPieceValider(String topic, UiSpecimenPr data) {
        // All change flags are captured before any node is modified below, so they reflect the
        // user's edits only and not the cascaded updates.
        final boolean modifiedSpecimen = getContext().isModified(ConfigPieceComparator.get());
        // Weld modifications are ignored whenever any salvo uses TFM, so they do not trigger
        // offset updates in that case.
        final boolean modifiedWeld = hasTfmSalvo() ? false : getContext().isModified(ConfigPieceWeldComparator.get());
        final boolean modifiedThickness = getContext().isModified(ConfigPieceThicknessComparator.get());
        final boolean modifiedMaterial = getContext().isModified(ConfigMaterialComparator.get());
        final boolean modifiedGeometrie = getContext().isModified(ConfigGeometrieComparator.get());
        final boolean modifiedConfigCircuCyl = getContext().isModified(ConfigCircuCylComparator.get());
        final MotionNode motionNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode();

        boolean computing = false;

        // Offsets are also recomputed when the parametric piece has never reached VALIDE, for
        // example on its first validation.
        boolean updateOffset = modifiedSpecimen || modifiedWeld || getContext().getPieceParametriqueNode().getEtatNode().getValue() != EnumEtatEtape.VALIDE;
        // mise à jour des offsets des sondes si la piece a été modifié
        modelCorehency(getContext().getPieceParametriqueNode(), getCodeurNode(), updateOffset);
        // A change of the circumferential-cylinder configuration re-adjusts the scanner trajectory
        // from the piece, the mechanical encoder and the motion node.
        if (modifiedConfigCircuCyl) {
            UiScannerPr.adjustCylinderTrajectory(getContext().getPieceParametriqueNode(), getCodeurNode().getCodeurMecaNode(), motionNode);
        }
        // The piece is marked VALIDE before onValidate() runs.
        getPieceNode().getEtatNode().setValue(EnumEtatEtape.VALIDE);
        onValidate();
        
        ModelCoherency_x_to_2_3.checkInspectionFace(DefaultContext.getGlobalContext().getImpactNode().getValue());

        RafalesNode rafalesNode = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode();
        MapTransducerPositionningNode mapTransducerPositionningNode = rafalesNode.getMapTransducerPositionningNode();

        // Computed once for the loop; used to force the TFM emission orientation on nozzles.
        boolean isNozzle = ImpactTools.isNozzle(getGeometrieNode().getValue());
        ListPropertyNode<Rafale> rafaleNodeList = rafalesNode.getListRafaleNode();
        for(int i=0; i< rafaleNodeList.size(); i++) {
            RafaleNode rafaleNode = rafaleNodeList.getNodeAt(Rafale.class, i);
            // cas2: modifications de paramètres des inspections
            boolean isTFM = ImpactTools.isBalayageFTP(rafaleNode.getValue());
            // TFM direct means an FTP scan whose bounce type is DIRECT; it is used below to
            // exclude direct TFM from recomputation on material or thickness changes.
            boolean isTFMdirect = isTFM && FTPTools.getTypeRebond(
                    rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getValue()) == EnumRebond.DIRECT; 
            boolean isPWI = ImpactTools.isPWI(rafaleNode.getValue());
            boolean isTofd = ImpactTools.isTOFDMode(rafaleNode.getValue());

            // Laws, paths and the amplitude calibration are cancelled on any specimen or material
            // change, and on a thickness change only for PWI salvos.
            if(modifiedSpecimen || modifiedMaterial
                    || (isPWI && modifiedThickness)) {
                CancelProcedures.cancelLaws(rafaleNode); // Annule les lois et trajets
                CancelProcedures.cancelCalibrationAmplitudeAVG(rafaleNode);
            }  
            // Laws are recomputed without a specimen change when material or thickness changed and
            // the salvo is not direct TFM or is PWI, or for TOFD after a DXF import. Example:
            // material changed on a non-TFM salvo → recompute; material changed on a direct-TFM
            // non-PWI salvo → no recompute.
            if((!modifiedSpecimen && (modifiedMaterial || modifiedThickness) && (!isTFMdirect || isPWI)) || (modifiedDxf && isTofd) ) {
                // computing stays true once any salvo that reached this call started a
                // computation.
                computing = computeLaws(rafaleNode, i) || computing;

            }
            // For TFM salvos on a nozzle, the emission transducer's positioning orientation is
            // forced to 90 degrees.
            if(isTFM && isNozzle) {
                mapTransducerPositionningNode.getElementNode(rafaleNode.getTransducerEmissionNode()).getOrientationNode().setValue(90.0);
            }
        }

        // A geometry change forces the trajectory and the salvo orientation to ALONG, with the
        // current transducer at 90 degrees, when they were not already along; it then resets the
        // reflection display and skip count and revalidates the specimen origin.
        if (modifiedGeometrie) {
            if (motionNode.getTrajectoryNode().getOrientationNode().getValue() != EnumOrientation.ALONG) {
                motionNode.getTrajectoryNode().getOrientationNode().setValue(EnumOrientation.ALONG);
                TransducerPositionningNode positionningNode = mapTransducerPositionningNode.getElementNode(DefaultContext.getGlobalContext().getCurrentTransducerNode());
                positionningNode.getOrientationNode().setValue(90.0);
                rafalesNode.getOrientationNode().setValue(EnumOrientation.ALONG);
            }

            DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
            .getLayoutAcquisitionNode().getEnumReflexionDisplayNode().setValue(EnumReflexionDisplay.NONE);
            DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
            .getLayoutAcquisitionNode().getNbSkipsNode().setValue(0);

            adjustSpecimenOrigin(getGeometrieNode(), motionNode);
        }


        // When a computation was started, the return to the summary is submitted as a task on the
        // computing thread, which hands it to the Swing event thread with invokeAndWait; otherwise
        // it happens directly on the current thread.
        if (computing) {
            ServicesCivaModel.getComputingThread().submit(new Runnable() {

                @Override
                public void run() {
                    try {
                        SwingUtilities.invokeAndWait(new Runnable() {

                            @Override
                            public void run() {
                                getFrameImpact().getUiEquipment().showProcess(UiEquipment.EquipmentWizardType.ResumePrepVerif, true);
                                getFrameImpact().getUiImpact().getBtnPrepVerif().setSelected(true);
                            }
                        });
                    } catch (InterruptedException | InvocationTargetException e) {
                        // Runnable.run cannot throw checked exceptions, so interruption or a
                        // failure inside the event-thread task is rethrown unchecked.
                        throw new RuntimeException(e);
                    }
                }
            });

        }else {
            getFrameImpact().getUiEquipment().showProcess(UiEquipment.EquipmentWizardType.ResumePrepVerif, true);
            getFrameImpact().getUiImpact().getBtnPrepVerif().setSelected(true);
        }

    }

    /**
     * Remplace l'origine de l'échantillon par la première origine disponible
     * si elle n'est plus valide pour la géométrie
     */
    private static void adjustSpecimenOrigin(GeometrieNode geometrieNode, MotionNode motionNode) {
        // A null origin is left as it is. A non-null origin that is not in the geometry's list is
        // replaced by the first available one and the motion step is set to ENATTENTE; this
        // requires at least one available origin.
        List<EnumOrigin> availableOrigins = UiReferencesPr.getAvailableOrigins(geometrieNode.getValue());
        EnumOriginNode originNode = motionNode.getReferencesNode().getSpecimenReferenceNode().getOriginNode();
        EnumOrigin origin = originNode.getValue();
        if (origin != null && !availableOrigins.contains(origin)) {
            originNode.setValue(availableOrigins.get(0));
            motionNode.getEtatNode().setValue(EnumEtatEtape.ENATTENTE);
        }
    }

    /**
     * Action lors du clic sur le bouton d'étalonnage de vitesse :
     * sauvegarde la calibration temps, désactive la sauvegarde de l'échantillon
     * et affiche l'étalonnage
     */
    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_VelocityCalibration")
    public void onModifierCalibrationTemps(String topic, Object data) {
        // The time calibration node is saved before switching to the calibration process.
        DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getCalibrationTempsNode().save();

        // Blocks onSave() for the rest of this visit, because the application leaves this panel
        // for calibration.
        discardEnabled = false;
        getFrameImpact().getUiEquipment().showProcess(UiEquipment.EquipmentWizardType.CalibrationTemps, true);
    }

    @Override
    public void onSave() {
        // avec cette condition de sauvegarde, on évite de sauvegarder des données 
        //après que l'application en soit sorti pour la calibration
        if (discardEnabled) {
            super.onSave();
        }
    }

    @Override
    protected void preInitModel() {
    }

    @Override
    protected ModelMode getCurrentMode() {
        // Model mode this presenter works in: piece preparation/verification.
        return ModelMode.PrepVerif_Piece;
    }
    @Override
    protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes() {
        // The only internal scan pane is the specimen's 3D pane.
        return new IScanLayeredPane[] {getComponent().getScanLayeredPane3D()};
    }

    /**
     * Initialisation des vues 3D
     */
    @Override
    protected void createScans() {
        // Builds an empty-piece 3D view whose initial camera comes from the current tab and whose
        // context carries the license-free validator.
        IbstViewContextImpact viewContext = new IbstViewContextImpact(new SrcNodeFactory(this, new ResetNode()));
        Empty3DViewPieceEssentials empty3dViewEssentials =
                new Empty3DViewPieceEssentials(
                        viewContext, createV3DImpactContext(), this, createCamera3D());

        view3D = empty3dViewEssentials.createView();

        // Listening is re-enabled here, undoing the setListening(false) done on cancel.
        setListening(true);
        getComponent().getScanLayeredPane3D().setScanView(view3D, getIdFromView(view3D), null);
        setViews(view3D);
        // Called for its side effect: the camera trigger is created only now that view3D exists to
        // receive camera updates.
        getCameraTrigger();
        view3D.setActive(true);
    }

    private IV3DImpactContext createV3DImpactContext() {
        return new V3DImpactSpecimenContext(
                this, getContext(), getValidatorWithoutLicenseNode());
    }

    @Override
    public Gain getGain() {
        // A fresh default Gain on every call.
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

    @Override
    protected boolean onSettingsTriggerInvalidation_mustCreateScans() {
        // Scans are recreated only when no 3D view exists, that is before the first createScans()
        // and after leaveRoutine().
        return view3D == null;
    }

    private void importDXFFiles(final List<File> files) {
        final IBrowseFileController browseFileController = DXFDataFileController.getSingleton();

        final MessageWaitingPopup waitPopup = getComponent().getMessageWaitingPopup();

        // Arrays indexed like files; the work runnable fills them and the completion runnable
        // reads them, so both must keep the same index order.
        final String[] names = new String[files.size()];
        final String[] descriptions = new String[files.size()];

        try {
            // Only the first file is parsed to check DXF compatibility, and the list must not be
            // empty; an incompatible result or an IOException shows the failure popup instead of
            // importing.
            ICADGeometryDXF2D dxf = APICADGeometry2D.readDXFPath(files.get(0).getPath());
            if (dxf.getDXFCompatibility() == ICADGeometryDXF2D.DXFCompatibility.None) {
                getFrameImpact().putPanel(getComponent().getImportDXFFailPopup());
            } else {
                WaitingTask waitingTask = new WaitingTask(waitPopup,
                        createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.DXF.LBL_COPY_INIT),
                        // Process to execute
                        new Runnable() {

                            @Override
                            public void run() {
                                final String msg = resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.DXF.LBL_IMPORT_DXF);
                                for (int i = 0; i < files.size(); i++) {
                                    File file = files.get(i);
                                    String name = null;
                                    try {
                                        // If reading the decorated name fails with a
                                        // corrupted-file exception, the name without decoration is
                                        // used instead.
                                        name = browseFileController.getName(file);
                                    } catch (HALDataFileCorruptedException e) {
                                        name = browseFileController.getNameWithoutDecoration(file);
                                    }
                                    names[i] = name;
                                    // Names already in the list get no description, which leaves
                                    // their slot null so the completion runnable skips them.
                                    if (!isDxfAlreadyLoaded(names[i])) {
                                        waitPopup.setMessage(String.format(msg, names[i]));
                                        descriptions[i] = APIPieceView.getProfileDescription(file);
                                    }
                                }
                            }
                        },
                        // Process to execute when the above process is finished
                        new Runnable() {

                            @Override
                            public void run() {
                                // Adds a Dxf entry only for files that received a description,
                                // then closes the import popup.
                                for (int i = 0; i < files.size(); i++) {
                                    if (descriptions[i] != null) {
                                        Dxf dxf = new Dxf();
                                        dxf.setName(names[i]);
                                        dxf.setDescription(descriptions[i]);
                                        getDxfListNode().add(dxf);
                                    }
                                }
                                getFrameImpact().removePanel(getComponent().getImportDXFPopup());
                            }
                        });
                waitingTask.runTask();
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            getFrameImpact().putPanel(getComponent().getImportDXFFailPopup());
        }
    }

    // geometry

    @EventTopicSubscriber(topic = "Equipment_Specimen_GeometryTab_ImportDXFFail_OK")
    public void onImportDXFFailOK(String topic, Object data) {
        getFrameImpact().removePanel(getComponent().getImportDXFFailPopup());
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_GeometryTab_ImportDXFPopup_Validate")
    public void onImportDXFValider(String topic, Object data) {

        // The popup's presenter is expected to be an ImportDXFBrowsePopupPr, which supplies the
        // selected files.
        ImportDXFBrowsePopupPr pr = (ImportDXFBrowsePopupPr) getComponent().getImportDXFPopup().getPresenter();
        List<File> fileList = pr.getSelectedFiles();
        importDXFFiles(fileList);

        // retirer manuellement les dxf du dossier piece
        File folder = getContext().getApplicationImpactDataFileNode().getValue().getRootFolder();
        // Afterwards, every file ending in ".dxf" directly in the application data root folder is
        // deleted; list() returns null when the folder cannot be listed, in which case nothing is
        // deleted.
        String[] dxf = folder.list(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".dxf");
            }
        });
        if (dxf != null) {
            for (String name : dxf) {
                File file = new File(folder, name);
                if (file.exists()) {
                    file.delete();
                }
            }
        }

        // Records the import so that onPieceValider recomputes TOFD laws.
        this.setModifiedDxf(true);
    }

    /**
     * Matches by suffix: a loaded name "plate_a.dxf" counts as already loaded for the name
     * "a.dxf".
     */
    private boolean isDxfAlreadyLoaded(String name) {
        for (Dxf dxf : getDxfListNode()) {
            if (dxf.getName().endsWith(name)) {
                return true;
            }
        }
        return false;
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_GeometryTab_DeleteDXF")
    public void onDeleteDXF(String topic, Object data) {
        getFrameImpact().putPanel(getComponent().getDeletePopup());
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_GeometryTab_DeleteDXFPopup_Validate")
    public void onDeleteDXFValider(String topic, Object data) {
        // The Dxf objects are collected first and removed in one removeAll, so the selected
        // indices are not shifted by earlier removals.
        int[] selectedIndices = getComponent().getDeletePopup().getSliderList().getSelectedIndices();
        List<Dxf> toRemove = new ArrayList<>(selectedIndices.length);
        for (int selectedIndex : selectedIndices) {
            toRemove.add(getDxfListNode().get(selectedIndex));
        }

        getDxfListNode().removeAll(toRemove);
        getFrameImpact().removePanel(getComponent().getDeletePopup());
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_GeometryTab_DeleteDXFPopup_Cancel")
    public void onDeleteDXFAnnuler(String topic, Object data) {
        getFrameImpact().removePanel(getComponent().getDeletePopup());
    }


    @SuppressWarnings("unchecked")
    @Override
    public SpecimenContext createContext() {
        // The context wraps the piece node of the preparation/verification node taken from the
        // facade.
        return new SpecimenContext(getFacade().getImpactNode().getPrepVerifNode().getPieceNode());
    }

    @Override
    protected final ISettingsDataProducer<IFullSettingsData, IImmutableModelImpact[]> createDataProducer() {
        // Settings data are produced with the generic settings generator.
        return new SettingsGeneratorDataProducerGeneric();
    }

    /**
     * Enabled only when the DXF import license is present and the DXF list size is above 0; it
     * depends on both nodes, so it updates when either changes.
     */
    public AComputeNode<Boolean> getEnabledBtnDeleteDXF() {
        if (enabledBtnDeleteDXF == null) {
            enabledBtnDeleteDXF = new AComputeNode<Boolean>(Boolean.class, this) {

                @Override
                protected Boolean computePropertyValue() {
                    return getLicenseFeatureNode(LICFeature.LICF_Import_DXF).getValue() && 
                            (getDxfListNode().getSizeNode().getValue() > 0);
                }
            };
            enabledBtnDeleteDXF.addDependency(getDxfListNode().getSizeNode());
            enabledBtnDeleteDXF.addDependency(getLicenseFeatureNode(LICFeature.LICF_Import_DXF));
            addActivityUpdate(enabledBtnDeleteDXF);
        }
        return enabledBtnDeleteDXF;
    }

    /**
     * DXF panel visibility depends on the nozzle, tee weld and CAO 2D5 nodes and is true only when
     * none of them applies.
     */
    private AComputeNode<Boolean> getVisibleDXFNode() {
        if (visibleDXFNode == null) {
            final GeometrieNode geometrieNode = getGeometrieNode();
            final NozzleNode nozzleNode = geometrieNode.getNozzleNode();
            final PieceTeeWeldNode pieceTeeWeldNode = geometrieNode.getPieceTeeWeldNode();
            final Cao2D5Node<Cao2D5> cao2D5Node = geometrieNode.getCao2D5Node();
            visibleDXFNode = new AComputeNode<Boolean>(Boolean.class, this, nozzleNode, pieceTeeWeldNode, cao2D5Node) {

                {
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    boolean isNozzle = ImpactTools.isNozzle(geometrieNode.getValue());
                    boolean isPieceTeeWeld = pieceTeeWeldNode.getValue() != null;
                    boolean isCao2D5 = cao2D5Node.getValue() != null;
                    return ! (isNozzle || isPieceTeeWeld || isCao2D5);
                }
            };
        }
        return visibleDXFNode;
    }

    /**
     * The geometry and material tabs share a global camera built with 45, 30 and 0.5 arguments,
     * the weld tab uses a profile camera with 0.7, and any other tab throws; a null tab makes the
     * switch throw NullPointerException.
     */
    private Camera3D createCamera3D() {
        Geometrie geometrie = getGeometrieNode().getValue();
        Weld weld = getWeldNode().getValue();
        Camera3D camera = null;
        UiSpecimen.EnumTab selectedTab = getSelectedTabNode().getValue();
        switch (selectedTab) {
        case GEOMETRY:
        case MATERIAL:
            camera = ImpactCameraTools.createSpecimenGlobalCamera(geometrie, weld, 45d, 30d, 0.5);
            break;
        case WELD:
            camera = ImpactCameraTools.createSpecimenProfileCamera(geometrie, weld, 0.7);
            break;
        default:
            throw new UnsupportedOperationException();
        }
        return camera;
    }

    private AComputeNode<Boolean> getVelocityCalibratedNode() {
        if (velocityCalibratedNode == null) {
            velocityCalibratedNode = new AComputeNode<Boolean>(Boolean.class, this) {

                {
                    // Depends on both calibrated flags, so clearing either flag re-evaluates the
                    // button state.
                    addDependency(getMateriauNode().getVitesseOndeLCalibratedNode());
                    addDependency(getMateriauNode().getVitesseOndeTCalibratedNode());
                }

                @Override
                protected Boolean computePropertyValue() {
                    // OR of the two flags: the button stays selected while at least one velocity
                    // is calibrated.
                    return getMateriauNode().getVitesseOndeLCalibratedNode().getValue() ||
                            getMateriauNode().getVitesseOndeTCalibratedNode().getValue();
                }

            };
            addActivityUpdate(velocityCalibratedNode);
        }
        return velocityCalibratedNode;
    }

    /**
     * Registered once; every value change of the L velocity clears its calibrated flag, which
     * deselects the calibration button unless T is still calibrated.
     */
    private void initVitesseOndeLCalibratedTrigger() {
        if (vitesseOndeLCalibratedTrigger == null) {
            vitesseOndeLCalibratedTrigger = new PresenterPropertyChangeListener(this) {

                {
                    getMateriauNode().getVitesseOndeLNode().addPropertyChangeListener("value", this);
                }

                @Override
                public void propertyChangeRoutine(PropertyChangeEvent evt) {
                    // Only "value" events are registered, but the name is checked again before the
                    // flag is cleared.
                    if (evt.getPropertyName().equals("value")) {
                        getMateriauNode().getVitesseOndeLCalibratedNode().setValue(false);
                    }
                }

            };
        }
    }

    /**
     * Mirror of the L listener for the T (shear) velocity and its calibrated flag.
     */
    private void initVitesseOndeTCalibratedTrigger() {
        if (vitesseOndeTCalibratedTrigger == null) {
            vitesseOndeTCalibratedTrigger = new PresenterPropertyChangeListener(this) {

                {
                    getMateriauNode().getVitesseOndeTNode().addPropertyChangeListener("value", this);
                }

                @Override
                public void propertyChangeRoutine(PropertyChangeEvent evt) {
                    if (evt.getPropertyName().equals("value")) {
                        getMateriauNode().getVitesseOndeTCalibratedNode().setValue(false);
                    }
                }

            };
        }
    }

    /**
     * Material node of the parametric piece; the source of the velocities and calibrated flags
     * used above.
     */
    private MateriauNode getMateriauNode() {
        return getContext().getPieceParametriqueNode().getMateriauNode();
    }

    /**
     * Returns true when a computation was started for this salvo. Non-TFM, non-ATFM salvos with
     * settings invalidate and recompute the focusing model, laws and paths; otherwise a
     * mono-element probe gets its native path computed. Indirect TFM and TOFD salvos instead have
     * their laws cancelled, and TOFD then computes its native path in TOFD calibration mode.
     */
    public static boolean computeLaws(RafaleNode rafaleNode, int salvoIdx) {
        boolean computing = false;
        BalayageNode<Balayage> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
        Rafale rafale = rafaleNode.getValue();
        boolean isTFM = ImpactTools.isBalayageFTP(rafale);
        boolean isATFM = ImpactTools.isBalayageATFM(rafale);
        boolean isTFMdirect = isTFM && 
                FTPTools.getTypeRebond(balayageNode.getFTPNode().getValue()) == EnumRebond.DIRECT;
        boolean isTFMindirect = isTFM && !isTFMdirect;
        boolean isTofdMode = ImpactTools.isTOFDMode(rafale);

        // Indirect TFM and TOFD salvos take the else branch, where laws are cancelled instead of
        // recomputed.
        if(!isTFMindirect && !isTofdMode ) {
            // Validity is set to false before recomputation starts, so the laws show as invalid
            // while they are being computed.
            if (balayageNode.getReglagesNode().getValue() != null && !isTFM && !isATFM) {
                balayageNode.getLawsValidityNode().setValue(false); // Invalide les lois
                IServicesCivaModelImpact servicesCiva = getApplication().getModelImpact(ModelMode.Calibration_PosBal, salvoIdx).getServicesCiva();
                servicesCiva.computeFocusingModel();
                servicesCiva.calculerLoisEtTrajet();
                computing = true;
            } else if (ImpactTools.isMonoPE(rafale.getTransducerEmission())) {
                ((ServicesCivaModel) GekkoUtil.getApplication().getModelImpact(ModelMode.Calibration_PosBal, salvoIdx).getServicesCiva()).computePENativeTrajet();
                computing = true;
            }
        }else {
            // Laws and paths are cancelled before any TOFD-specific computation.
            CancelProcedures.cancelLaws(rafaleNode); // Annule les lois et trajets
            if(isTofdMode) {
                ((ServicesCivaModel) GekkoUtil.getApplication().getModelImpact(ModelMode.Calibration_TofdConv, salvoIdx).getServicesCiva()).computePENativeTrajet();
                computing = true;
            }
        }
        return computing;
    }

    /**
     * Runs the per-salvo computeLaws for every salvo in the calibration list, passing each salvo's
     * index.
     */
    public static boolean computeLaws() {
        boolean computing = false;
        ListPropertyNode<Rafale> rafaleNodeList = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();
        for(int i=0; i< rafaleNodeList.size(); i++) {
            RafaleNode rafaleNode = rafaleNodeList.getNodeAt(Rafale.class, i);
            computing = computeLaws(rafaleNode, i);
        }
        return computing;
    }

    @Override
    protected void createEmptyScans() {
        // Empty scans are the same 3D view as normal scans.
        createScans();
    }

    @Override
    protected WorkflowRibbon.StepNavigation getStepNavigation() {
        // This step uses the main-step navigation of the workflow ribbon.
        return WorkflowRibbon.StepNavigation.MAIN_STEPS;
    }

    public IImpactViewVTK3D getView3D() {
        // May return null before createScans() runs or after leaveRoutine().
        return view3D;
    }
}
