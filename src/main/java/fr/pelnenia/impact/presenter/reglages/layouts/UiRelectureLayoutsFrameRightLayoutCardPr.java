package fr.pelnenia.impact.presenter.reglages.layouts;

import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.CVModelUtilities;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.EnumScanTypeNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.LayoutNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.core.node.model.SoftGateMapNode;
import fr.pelnenia.impact.core.node.validator.builders.RootNodeUtilities;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.reglages.layouts.UiRelectureLayoutsFrameRightLayoutCard;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.LayoutConfigurable;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.ScanLimitation;
import fr.pelnenia.impact.uimodel.SoftGateMap;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.m2m.capture.license.LicenseNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * 
 * Contrôle du panneau de définition d'un layout dans la vue des layouts pour
 * l'onglet de réglage des Layouts en appli.
 * 
 */
public class UiRelectureLayoutsFrameRightLayoutCardPr extends ALayoutsFrameRightLayoutCardPr<UiRelectureLayoutsFrameRightLayoutCard> {

    /** Noeud de validation des layouts pour l'onglet de réglage des layouts en appli */
    private IMultiValidatorNode validatorLocalNode;
    /** Noeud de validation des layouts pour l'ongle d'acquisition */
    private static IMultiValidatorNode validatorNode;
    /** Liste des noeuds de validation des layouts pour l'onglet de réglage des layouts en appli */
    private static List<IValidatorNode<?>> listValidatorTabNode;

    /**
     * Constructeur du présenteur pour le bloc de définition d'un layout dans la
     * vue des layouts en appli.
     * 
     * @param component
     *            Composant.
     */

    public UiRelectureLayoutsFrameRightLayoutCardPr(UiRelectureLayoutsFrameRightLayoutCard component) {
        super(component);
    }

    @Override
    public LayoutsContext createContext() {
        // The context is shared with the UiRelectureLayoutsPr presenter, so both work on the same
        // current layout.
        return ACVPresenter.getPresenter(UiRelectureLayoutsPr.class).getContext();
    }

    @EventTopicSubscriber(topic = "Configuration_Relecture_Display_Delete")
    public void onRelectureLayoutsDeleteLayout(String topic, Object data) {
        // The popup message shows the name of the layout about to be deleted, taken before any
        // deletion happens.
        getComponent().setDeleteLayoutPopupMessage(getContext().getCurrentLayoutNode().getNomNode().getValue());
        getFrameImpact().putPanel(getComponent().getDeleteLayoutPopup());
    }

    @EventTopicSubscriber(topic = "Configuration_Relecture_Display_DeletePopup_Validate")
    public void onRelectureLayoutsDeleteLayoutValider(String topic, Object data) {
        // The layout is deleted before the popup is removed; cancelling only removes the popup.
        deleteCurrentLayout();
        getFrameImpact().removePanel(getComponent().getDeleteLayoutPopup());
    }

    @EventTopicSubscriber(topic = "Configuration_Relecture_Display_DeletePopup_Cancel")
    public void onRelectureLayoutsDeleteLayoutAnnuler(String topic, Object data) {
        getFrameImpact().removePanel(getComponent().getDeleteLayoutPopup());
    }
    /**
     * Ajout des actions du layout courant
     */
    @Override
    protected void addLayoutActions() {
        // The popup buttons publish the same topics as the subscriber methods above, which link
        // them to delete and cancel.
        addAction("Configuration_Relecture_Display_DeletePopup_Cancel", getComponent().getDeleteLayoutPopup().getBtnCancel());
        addAction("Configuration_Relecture_Display_DeletePopup_Validate", getComponent().getDeleteLayoutPopup().getBtnOk());
    }
    /**
     * setup des synchronisations de validation
     * 
     */
    @Override
    public void install() {
        super.install();
        LayoutNode<? extends Layout> layoutNode = getContext().getCurrentLayoutNode();
        // The current layout's 9 scan slots are each bound to their view combo boxes, so the type
        // and gate combos show the validation colour of the matching scan.
        for (int scanIndex : MathUtil.count(9)) {
            ScanNode scanNode = (ScanNode) layoutNode.getScanListNode().getNodeAt(Scan.class, scanIndex);
            // Scan type validators here are built for the current layout only, but they watch all
            // layouts of the acquisition node.
            IValidatorNode<EnumScanType> scanTypeValidatorNode = buildScanTypeViewValidatorNode(scanNode.getScanTypeNode(),
                                                                                                getContext().getLayoutAcquisitionNode().getLayoutsNode(),
                                                                                                scanNode, layoutNode);
            // On construit la synchro entre le scan type et son combo box.
            addSynchro(scanTypeValidatorNode.createUniColorSynchro(getComponent().getLayoutViewConfiguration(scanIndex).getCboViewType()));

            IValidatorNode<Integer> numPorteValidatorNode = buildNumPorteValidatorNode(scanNode.getNumPorteNode(),
                                                                                        getContext().getLayoutAcquisitionNode().getSoftGateMapNode());
            // On construit la synchro entre le numero de porte et son combo box.

            addSynchro(numPorteValidatorNode.createUniColorSynchro(getComponent().getLayoutViewConfiguration(scanIndex).getCboGate()));
        }
    }
    /**
     * 
     * @return Noeud de validation des layouts de l'acquisition
     */
    public static IMultiValidatorNode getValidatorNode() {
        // Built once on first call from the global application context and then shared by every
        // instance, since the field is static.
        if (validatorNode == null) {
            validatorNode = buildLayoutsValidatorNode(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
                                                             .getLayoutAcquisitionNode());
        }
        return validatorNode;
    }
    
    /**
     * @return Le noeud regroupant les 4 layouts et la map d'assignation des
     *         layouts aux portes.
     */
    public IMultiValidatorNode getValidatorLocalNode() {
        // Built once per presenter from this context's acquisition node; the 4 per-view validators
        // are added to this multi-node and also to the static tab list.
        if (validatorLocalNode == null) {
            // build initial
            validatorLocalNode = buildLayoutsValidatorNode(getContext().getLayoutAcquisitionNode());
            // build layout des 4 vues
            for (int idx = 0; idx < 4; idx++) {
                IValidatorNode<?> node = buildLayoutValidatorNode(getContext().getLayoutAcquisitionNode().getLayoutsNode(),
                                                                  getContext().getLayoutAcquisitionNode().getSoftGateMapNode(), idx);
                validatorLocalNode.addValidatorNode(node);
                // The tab list is static, so every presenter that builds its local node appends 4
                // more entries to the same list.
                getListValidatorTabNode().add(node);
            }

        }
        return validatorLocalNode;
    }

    /**
     * Construit un noeud de validation en lecture seule pour les 4 layouts.
     * 
     * @param layoutAcquisitionNode
     *            Layout à construire...
     * @return Noeud verifiant la validité des layouts.
     */
    private static IMultiValidatorNode buildLayoutsValidatorNode(LayoutAcquisitionNode layoutAcquisitionNode) {
        IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
        // One read-only validator per view, for the 4 layouts of the acquisition node.
        for (int idx = 0; idx < 4; idx++) {
            validatorNode.addValidatorNode(buildLayoutValidatorNode(layoutAcquisitionNode.getLayoutsNode(), layoutAcquisitionNode.getSoftGateMapNode(),
                                                                    idx));
        }
        return validatorNode;
    }

    /**
     * Construit le noeud de validation en lecture seule pour une vue.
     * 
     * @param layoutsNode Liste de layouts.
     * @param softGateMapNode Association ordre des portes et layouts.
     * @param layoutIdx
     *            Index du vue
     * @return Le noeud de validation en lecture seule pour une vue.
     */
    private static IValidatorNode<?> buildLayoutValidatorNode(ListPropertyNode<Layout> layoutsNode,
                                                              SoftGateMapNode softGateMapNode, int layoutIdx) {
        // Récupère la vue courante.
        LayoutNode<?> layoutNode = (LayoutNode<?>) layoutsNode.getNodeAt(Layout.class, layoutIdx);

        // Nine scan slots are built for every layout whatever its type; the verify step below only
        // reads the first countOfScan of them.
        IMultiValidatorNode scanValidatorNode[] = new IMultiValidatorNode[9];
        IValidatorNode<EnumScanType> scanTypeViewValidatorNode[] = new IValidatorNode[9];
        for (int scanIdx = 0; scanIdx < 9; scanIdx++) {
            // On construit la validation de chaque Scan.
            scanValidatorNode[scanIdx] = buildScanValidatorNode(layoutsNode, softGateMapNode, layoutIdx, scanIdx);
            // On construit la validation de chaque Scan type vue.
            scanTypeViewValidatorNode[scanIdx] = buildScanTypeViewValidatorNode(layoutsNode, layoutIdx, scanIdx);
        }
        // La validation du noeud est valide si les "sous-noeuds" sont tous valides.
        IValidatorNode<?> result = new AValidatorNode<Layout>(layoutNode) {
            @Override
            public boolean verify(Layout value) {
                // si pas de configuration, pas de dépendance.
                if (value == null) {
                    return true;
                }
                if (!(value instanceof LayoutConfigurable)) {
                    return true;
                }
                LayoutConfigurable lc = (LayoutConfigurable) value;
                // Only the scans used by this layout type are checked; for example a type with 4
                // scans checks indexes 0 to 3 and ignores slots 4 to 8.
                int countOfScan = CVModelUtilities.countOfScan(lc.getType());
                // Parcourt des scans actifs : chaque scan et son type de vue doivent être valides.
                boolean status = true;
                for (int idx = 0; idx < countOfScan; idx++) {
                    // Validity is the AND over the active scans of both the scan validator and the
                    // scan type validator.
                    status = status && scanValidatorNode[idx].getValue() && scanTypeViewValidatorNode[idx].getValue();
                }
                return status;
            }

        };
        // dependance : le type de layout configurable.
        result.addDependency(layoutNode.getLayoutConfigurableNode().getEnumLayoutConfigurableTypeNode());
        // Validation des scans type
        for (int idx = 0; idx < 9; idx++) {
            // All 9 slots are dependencies, so switching to a type with more scans already has the
            // needed listeners.
            result.addDependency(scanValidatorNode[idx]);
            result.addDependency(scanTypeViewValidatorNode[idx]);
        }
        return result;
    }

    /**
     * Construction du noeud de validation d'un scan. <br/>
     * 
     * @param layoutsNode
     *            Liste des layouts.
     * @param softGateMapNode
     *            Mapping des scans aux layouts.
     * @param layoutIdx
     *            Index du layout.
     * @param scanIdx
     *            Index du scan.
     * @return Noeud de valisation d'un scan.
     */
    private static IMultiValidatorNode buildScanValidatorNode(ListPropertyNode<Layout> layoutsNode,
                                                SoftGateMapNode softGateMapNode, int layoutIdx, int scanIdx) {
        // Récupère le layout courant.
        LayoutNode<?> layoutNode = (LayoutNode<?>) layoutsNode.getNodeAt(Layout.class, layoutIdx);
        // Indexes are used as given; layoutIdx is 0 to 3 and scanIdx 0 to 8 from the callers.
        return buildScanValidatorNode((ScanNode) layoutNode.getScanListNode().getNodeAt(Scan.class, scanIdx), softGateMapNode);
    }
    /**
     * Construction du noeud de validation d'un scan : numéro de salvo, numéro de porte et type de scan.
     * @param scanNode
     *          Le noeud à valider
     * @param softGateMapNode
     *          Mapping des scans aux layouts.
     * @return Noeud de validation d'un Scan
     */
    private static IMultiValidatorNode buildScanValidatorNode(ScanNode scanNode, SoftGateMapNode softGateMapNode) {
        // A scan is valid only if its salvo number, gate number and scan type validators all hold.
        IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
        // Noeud du numero de salvo.
        validatorNode.addValidatorNode(scanNode.getNumRafaleNode().getValidatorNode());
        // Noeud du numero de porte.
        validatorNode.addValidatorNode(buildNumPorteValidatorNode(scanNode.getNumPorteNode(), softGateMapNode));
        // Noeud du type de scan.
        validatorNode.addValidatorNode(scanNode.getScanTypeNode().getValidatorNode());
        return validatorNode;
    }

    /**
     * Construction du noeud de validation du numéro de porte.
     * 
     * @param node
     *            Noeud du numéro de porte dans un layout
     * @param softGateMapNode
     *            Contient les numéros de porte
     * @return le noeud de validation du numéro de porte.
     */
    private static IValidatorNode<Integer> buildNumPorteValidatorNode(INode<Integer> node, SoftGateMapNode softGateMapNode) {
        // Récupére le noeud de scan du noeud numéro de porte.
        final ScanNode scanNode = RootNodeUtilities.getRootNode(node, ScanNode.class);
        // On crée la classe de verification du numero de porte.
        AValidatorNode<Integer> val = new AValidatorNode<Integer>(node) {
            @Override
            public boolean verify(Integer value) {
                // Règle d'invalidité si numéro de porte null.
                if (value == null) {
                    // A null gate number is valid only when the whole scan is null, that is, when
                    // this slot holds no scan; an existing scan with no gate is invalid.
                    if (scanNode.getValue() == null) {
                        return true;
                    }
                    else {
                        return false;
                    }
                }
                // Récupère le scan du noeud de numero de porte.
                ScanNode scanNode = (ScanNode) getNode().getRootNode();
                // On vérifie le numero de salvo.
                if (!scanNode.getNumRafaleNode().getValidatorNode().getValue()) {
                    return false;
                }
                Integer numRafale = scanNode.getNumRafaleNode().getValue();
                // On récupère l'EnumScanType
                EnumScanTypeNode scanTypeNode = scanNode.getScanTypeNode();
                ModelMode modelMode = DefaultContext.getGlobalContext().getModelModeNode().getValue();
                // The gate is valid only if it is among the soft gates that CVModelUtilities
                // offers for this salvo, scan type, gate map and model mode.
                Set<Integer> gateIdList = CVModelUtilities.getSoftGateIdAvailable(getImpactNode().getValue(),
                                                                                       numRafale, scanTypeNode.getValue(),
                                                                                       softGateMapNode.getValue(),
                                                                                       modelMode);
                return gateIdList.contains(value);
            }

        };
        // Dépendance du noeud d'acquisition des layouts.
        LayoutAcquisitionNode layoutAcquisitionNode = RootNodeUtilities.getRootNode(node, LayoutAcquisitionNode.class);
        // Dependencies make the validator re-run when any of these nodes changes; the gate choice
        // depends on the acquisition layouts, the gate map, the salvo validity and the scan type.
        val.addDependency(layoutAcquisitionNode);
        // Dépendance de la map des portes.
        val.addDependency(softGateMapNode);
        // Dépendance de la validation du numéro de salvo.
        val.addDependency(scanNode.getNumRafaleNode().getValidatorNode());
        // La dépendence du Scan type.
        val.addDependency(scanNode.getScanTypeNode());
        // Ajout d'un scrutateur des salvos.
        for (int rafaleIdx = 0; rafaleIdx < GekkoUtil.getApplication().getAppProperties().getCountOfSalvoMax(); rafaleIdx++) {
            // Récupère le salvo.
            RafaleNode rafaleNode = (RafaleNode) getListRafaleNode().getNodeAt(Rafale.class, rafaleIdx);
            // Pour le test de modification de choix entre enregistrement et portes.
            val.addDependency(rafaleNode);
            // Pour tester un changement de porte Active.
            val.addDependency(rafaleNode.getPortesNode().getEnregistrementPorteNumNode());
            // Pour le test des portes.
            ListPropertyNode<Porte> listPorteNode = rafaleNode.getPortesNode().getListPorteNode();
            // Each gate's recording flag is watched because it changes which gate ids are
            // available.
            for (int porteIdx = 0; porteIdx < HardwarePropertiesManager.getCountOfGateMax(); porteIdx++) {
                PorteNode porteNode = (PorteNode) listPorteNode.getNodeAt(Porte.class, porteIdx);
                val.addDependency(porteNode.getEnregistrementNode());
            }
        }
        return val;
    }

    @Override
    protected void setModelComboBox(IntegerPropertyNode numRafaleNode, ListPropertyNode<ScanLimitation> scanLimitationListNode,
                                    ACVComboBox<SalvoCellItem> cboSalvo) {
        LicenseNode licenseNode = getApplication().getLicenseManager().getLicenseFeatureNode();
        PreferencesNode preferenceNode = getFacade().getPreferencesNode();
        // The last argument true is passed on to SalvoComboBoxModel together with the calibration
        // salvos, the transducers, the license features and the preferences.
        SalvoComboBoxModel salvoComboBoxModel = new SalvoComboBoxModel(this,
                                                                       getContext().getImpactNode().getCalibrationNode().getRafalesNode(),
                                                                       getContext().getImpactNode().getPrepVerifNode().getTransducersNode(),
                                                                       numRafaleNode, scanLimitationListNode, licenseNode, preferenceNode, true);
        cboSalvo.setListModel(salvoComboBoxModel);
    }

    /**
     * Construction du noeud de validation du scantype des vues.
     * 
     * @param layoutsNode
     *            Liste de layouts.
     * @param layoutIdx
     *            Index de la vue courante
     * @param scanIdx
     *            Index du scan type courant.
     * @return Noeud de validation du la vue courante
     */
    private static IValidatorNode<EnumScanType> buildScanTypeViewValidatorNode(ListPropertyNode<Layout> layoutsNode, int layoutIdx,
                                                                               int scanIdx) {
        // Récupère la vue courante.
        LayoutNode<?> layoutNode = (LayoutNode<?>) layoutsNode.getNodeAt(Layout.class, layoutIdx);
        // Récupère le scan courant de cette vue.
        ScanNode scanNode = (ScanNode) layoutNode.getScanListNode().getNodeAt(Scan.class, scanIdx);
        // Puis on construit le noeud de validation.
        return buildScanTypeViewValidatorNode(scanNode.getScanTypeNode(), layoutsNode,
                                              (ScanNode) layoutNode.getScanListNode().getNodeAt(Scan.class, scanIdx), layoutNode);
    }

    /**
     * Construction du noeud de validation du scantype des vues.
     * 
     * @param node
     *            Noeud de scantype à tester.
     * @param layoutsNode
     *            list de layouts de l'impact.
     * @param currentScanNode
     *            Scan courant à verifier
     * @param currentLayoutNode
     *            Vue courante à verifier
     * @return le noeud de validation du scantype.
     */
    protected static IValidatorNode<EnumScanType> buildScanTypeViewValidatorNode(INode<EnumScanType> node,
                                                                                 final ListPropertyNode<Layout> layoutsNode,
                                                                                 final ScanNode currentScanNode,
                                                                                 final LayoutNode<?> currentLayoutNode) {
        // Création du noeud de validation du scanType.
        AValidatorNode<EnumScanType> val = new AValidatorNode<EnumScanType>(node) {
            @Override
            public boolean verify(EnumScanType scanType) {
                // Dépendance de la gate : si la porte n'est pas bonne on ne teste même pas la forme de balayage.
                if (!currentScanNode.getNumPorteNode().getValidatorNode().getValue()) {
                    return false;
                }
                // Règle d'invalidité si scanType null.
                if (scanType == null) {
                    // Same null rule as for the gate: a null scan type is valid only for an empty
                    // scan slot.
                    if (currentScanNode.getValue() == null) {
                        return true;
                    }
                    else {
                        return false;
                    }
                }
                // UNDEFINED is always rejected, even though it is a non-null value.
                if (scanType == EnumScanType.UNDEFINED) {
                    return false;
                }
                // Récupère le scan du noeud de numero de porte.
                ScanNode scanNode = (ScanNode) getNode().getRootNode();
                // On vérifie le salvo et la porte
                if (!scanNode.getNumRafaleNode().getValidatorNode().getValue()
                    || !scanNode.getNumPorteNode().getValidatorNode().getValue()) {
                    return false;
                }

                Impact impact = getImpactNode().getValue();
                Integer numRafale = scanNode.getNumRafaleNode().getValue();

                Rafale rafale = null;
                List<EnumScanType> scanTypes;
                if (numRafale != null) {
                    rafale = getListRafaleNode().getNodeAt(Rafale.class, numRafale).getValue();
                    scanTypes = CVModelUtilities.getScanTypeAvailable(impact, numRafale, true);

                }
                else {
                    // Without a salvo number no scan type is available, so any non-null type is
                    // rejected just below.
                    scanTypes = Collections.emptyList();
                }

                if (!scanTypes.contains(scanType)) {
                    return false;
                }
                // The checks below are tried in order and only the first matching branch applies:
                // a 3D view must be unique over all layouts, a single-emission D_SCAN must respect
                // the per-salvo gate limit, and D_SCAN_CUMUL outside two-axes mode needs a
                // mechanical encoder or FTP or ATFM scanning.
                if (numRafale != ModelConstants.ALL_SALVOS_ID) {
                    // Mise à jour 3D
                    if (scanType == EnumScanType.VIEW_3_D) {
                        // Check validité 3d.
                        return checkView3DValidity(layoutsNode);
                    }
                    else if (!ImpactTools.isBalayageFTP(rafale) && !ImpactTools.isBalayageATFM(rafale)
                             && !rafale.getPortes().isEnregistrementPorteNum() && scanType == EnumScanType.D_SCAN) {
                        // Balayage D-Scan emission unique.
                        return checkDScanValidity(layoutsNode);
                    }
                    else if (ImpactTools.isTwoAxes(impact)) {
                        // Migration 2Axes
                        if (ImpactTools.isBalayageFTP(rafale)) {
                            return (scanType != EnumScanType.ECHO_H) || (scanType == EnumScanType.ECHO_V);
                        }
                    }
                    else {
                        // le D Scan cumul marche avec la CdE FTP ou ATFM, et les CdC mécaniques
                        if (scanType == EnumScanType.D_SCAN_CUMUL) {
                            // Any other scan type that is in the available list falls through to
                            // the final return and is valid.
                            return ImpactTools.isCodeurMeca(impact) || ImpactTools.isBalayageFTP(rafale) || ImpactTools.isBalayageATFM(rafale);

                        }

                    }
                }
                // Sinon c'est bon
                return true;
            }
        };
        val.addDependency(currentScanNode.getNumPorteNode().getValidatorNode());
        // Dépendence des layouts
        val.addDependency(layoutsNode);
        // Dépendence de la vue courante de la vue.
        val.addDependency(currentLayoutNode);
        // dependance : le type de layout configurable.
        val.addDependency(currentLayoutNode.getLayoutConfigurableNode().getEnumLayoutConfigurableTypeNode());
        // De même au niveau des salvos, un changement doit provoquer une verification. La rafale contient les gates.
        val.addDependency(currentScanNode.getNumRafaleNode());
        // Dépendance du numéro de porte.
        val.addDependency(currentScanNode.getNumPorteNode());

        // On se met en écoute pour tous les scans type et numero de rafale
        for (int layoutIdx = 0; layoutIdx < 4; layoutIdx++) {
            LayoutNode<?> layoutNode = (LayoutNode<?>) layoutsNode.getNodeAt(Layout.class, layoutIdx);
            // Connaitre le layout configurable.
            val.addDependency(layoutNode.getLayoutConfigurableNode().getEnumLayoutConfigurableTypeNode());
            for (int scanIdx = 0; scanIdx < 9; scanIdx++) {
                ScanNode scanNode = (ScanNode) layoutNode.getScanListNode().getNodeAt(Scan.class, scanIdx);
                // MAJ du scantype
                val.addDependency(scanNode.getScanTypeNode());
                // MAJ des limitations
                val.addDependency(scanNode.getScanLimitationsNode());
                val.addDependency(scanNode.getScanLimitationsNode().getListLimitationsNode());
                // ajout du premier noeud
                val.addDependency(scanNode.getScanLimitationsNode().getListLimitationsNode().getNodeAt(ScanLimitation.class, 0));
                // mise à jour salvo
                val.addDependency(scanNode.getNumRafaleNode());
                // mise à jour gate
                val.addDependency(scanNode.getNumPorteNode());
            }
        }
        // Ajout du listener sur les modifications de tous les salvos
        for (int rafaleIdx = 0; rafaleIdx < GekkoUtil.getApplication().getAppProperties().getCountOfSalvoMax(); rafaleIdx++) {
            RafaleNode rafaleNode = (RafaleNode) getListRafaleNode().getNodeAt(Rafale.class, rafaleIdx);
            val.addDependency(rafaleNode.getCalibrationTirsNode());
            val.addDependency(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode());
            val.addDependency(rafaleNode.getTransducerEmissionNode());
            val.addDependency(rafaleNode.getTransducerEmissionNode().getSondeNode().getDecoupageNode());
            val.addDependency(rafaleNode.getTransducerReceptionNode());

            // Dépendance de la rafale elle-même.
            val.addDependency(rafaleNode);
        }

        // Ajout des axes de la prep verif
        val.addDependency(GekkoUtil.getApplication().getImpactModelFacade().getImpactNode().getPrepVerifNode().getCodeurNode().getAxeListNode());
        // MAJ selon les trajectoires
        val.addDependency(GekkoUtil.getApplication().getImpactModelFacade().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode().getFirstAxisNode());
        val.addDependency(GekkoUtil.getApplication().getImpactModelFacade().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode().getSecondAxisNode());
        return val;
    }

    /**
     * Récupère le noeud impact.
     * 
     * @return Le noeud impact.
     */
    private static ImpactNode getImpactNode() {
        // Always read from the global context, not from this presenter's context.
        return DefaultContext.getGlobalContext().getImpactNode();
    }
    /**
     * 
     * @return Liste des noeuds de salvos de la calibration
     */
    private static ListPropertyNode<Rafale> getListRafaleNode() {
        // Salvo nodes are always taken from the calibration of the global impact node, whatever
        // layout list is checked.
        return getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();
    }
    /**
     * Verification de la validité du balayage en d-scén. <br/>
     * On doit prendre les scans type d'ID D_SCan. On vérifie que, par salvo, il n'y a pas plus de portes associées que le maximum configuré.
     * 
     * @param layoutListNode
     *            Liste des layouts de l'acquisition.
     * @return Le résultat de la verification validité du balayage en d-scén.
     */
    private static boolean checkDScanValidity(ListPropertyNode<Layout> layoutListNode) {
        // Gate ids are grouped per salvo number in a set, so the same gate used by several D_SCAN
        // scans of one salvo counts once. For example, salvo 2 with gates 1, 1 and 3 gives a set
        // of size 2.
        Map<Integer, Set<Integer>> dscanMap = new TreeMap<>();
        for (int layoutIndex : MathUtil.count(layoutListNode.getSizeNode().getValue())) {
            // Récupère la vue courante.
            LayoutNode<?> layoutNode = (LayoutNode<?>) layoutListNode.getNodeAt(Layout.class, layoutIndex);
            ListPropertyNode<Scan> scanListNode = layoutNode.getScanListNode();
            for (int scanIndex : MathUtil.count(scanListNode.getSizeNode().getValue())) {
                ScanNode scanNode = (ScanNode) scanListNode.getNodeAt(Scan.class, scanIndex);
                if (scanNode.getScanTypeNode().getValue() == EnumScanType.D_SCAN) {
                    // Unlike checkView3DValidity, this loop walks every scan of every layout
                    // whatever the layout type, and it unboxes the salvo and gate numbers of each
                    // D_SCAN scan into int.
                    int salvoId = scanNode.getNumRafaleNode().getValue();
                    int gateId = scanNode.getNumPorteNode().getValue();
                    Set<Integer> set = dscanMap.get(salvoId);
                    if (set == null) {
                        set = new HashSet<>();
                        dscanMap.put(salvoId, set);
                    }
                    // Ajout du gate id
                    set.add(gateId);
                }
            }
        }
        // Analyse de chaque salvo.
        for (Set<Integer> set : dscanMap.values()) {
            // A salvo fails as soon as its distinct gate count is above the application maximum; a
            // count equal to the maximum is still valid. With no D_SCAN at all the map is empty
            // and the check passes.
            if (set.size() > GekkoUtil.getApplication().getAppProperties().getMaxDScanBySalvoCount()) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Verification de l'unicité de la vue 3D. <br/>
     * On doit prendre les scans type d'ID VIEW_3_D et verifier s'il y a plus de un. Dans ce cas, le retour est faux.
     * 
     * @param layoutListNode
     *            Liste des layouts de l'acquisition.
     * @return Le résultat de la verification d'unicité de la vue 3D.
     */

    private static boolean checkView3DValidity(ListPropertyNode<Layout> layoutListNode) {
        boolean view3DPresent = false;
        for (int layoutIndex : MathUtil.count(layoutListNode.getSizeNode().getValue())) {
            // Récupère la vue courante.
            LayoutNode<?> layoutNode = (LayoutNode<?>) layoutListNode.getNodeAt(Layout.class, layoutIndex);
            ListPropertyNode<Scan> scanListNode = layoutNode.getScanListNode();
            if (layoutNode.getLayoutConfigurableNode().getValue() != null) {
                int countOfScan = CVModelUtilities.countOfScan(layoutNode.getLayoutConfigurableNode().getEnumLayoutConfigurableTypeNode().getValue());
                for (int i = 0; i < countOfScan; i++) {
                    ScanNode scanNode = (ScanNode) scanListNode.getNodeAt(Scan.class, i);
                    if (scanNode.getScanTypeNode().getValue() == EnumScanType.VIEW_3_D) {
                        // The second VIEW_3_D found makes the check fail at once; with zero or one
                        // the method returns true.
                        if (view3DPresent) {
                            return false;
                        }
                        else {
                            view3DPresent = true;
                        }
                    }
                }
            }
        }
        return true;
    }
    /**
     * @return Validateurs de champs...
     */
    public static List<IValidatorNode<?>> getListValidatorTabNode() {
        // Created lazily and never reset, so it gathers validators across all instances.
        if (listValidatorTabNode == null) {
            listValidatorTabNode = new ArrayList<IValidatorNode<?>>();
        }
        return listValidatorTabNode;
    }

}
