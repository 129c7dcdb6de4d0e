package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.NodeUtil;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.model.TofdCalibrationNode;
import fr.pelnenia.impact.core.node.model.TofdStraighteningNode;
import fr.pelnenia.impact.core.node.model.TofdToolsNode;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.EnumTofdCalibrationType;
import fr.pelnenia.impact.uimodel.EnumTofdStraighteningType;
import fr.pelnenia.impact.uimodel.EnumTofdToolMode;
import fr.pelnenia.impact.uimodel.TofdCalibration;
import fr.pelnenia.impact.uimodel.TofdStraightening;

/**
 * Cette classe permet de gérer les données partagées par les paramètres des outils TOFD d'une tenue.
 */
public class TofdToolsSettingsContext implements IManageContext {

    /**
     * The owning tools context gives the selected salvo and gate that entry, validate and
     * isModified look up.
     */
    private final TofdToolsContext tofdToolsContext;
    /**
     * The mode is an external node, so it can drive the switched nodes without belonging to a
     * calibration or straightening.
     */
    private final INode<EnumTofdToolMode> tofdToolModeNode;
    private final TofdCalibrationNode tofdCalibrationNode;
    private final TofdStraighteningNode tofdStraighteningNode;
    private SwitchedNode<EnumTofdToolMode, EnumModeDetection> detectionModeNode;
    private SwitchedNode<EnumTofdToolMode, EnumThresholdType> threshold1TypeNode;

    /**
     * Constructeur.
     */
    public TofdToolsSettingsContext(TofdToolsContext tofdToolsContext) {
        this.tofdToolsContext = tofdToolsContext;

        // Création des noeuds partagés
        tofdToolModeNode = NodeFactory.getInstance().createExternalNode(EnumTofdToolMode.class);
        // Both shared nodes are made without a parent; they are working buffers filled on entry
        // and copied back on validation.
        tofdCalibrationNode = new TofdCalibrationNode(null, null, TofdCalibration.class);
        tofdStraighteningNode = new TofdStraighteningNode(null, null, TofdStraightening.class);
    }

    /**
     * Renvoie le mode de l'outil TOFD en cours d'édition.
     *
     * @return Le {@link EnumTofdToolMode} de l'outil TOFD en cours d'édition.
     */
    public INode<EnumTofdToolMode> getTofdToolModeNode() {
        return tofdToolModeNode;
    }

    /**
     * Renvoie l'état de calibration.
     *
     * @return Le {@link IRONode} {@link Boolean} de l'état de calibration.
     */
    public IRONode<Boolean> getCalibratedNode() {
        return tofdCalibrationNode.getCalibratedNode();
    }

    /**
     * Renvoie une référence vers le noeud du type de calibration.
     *
     * @return Une référence vers le noeud du type de calibration.
     */
    public INode<EnumTofdCalibrationType> getTofdCalibrationTypeNode() {
        return tofdCalibrationNode.getTypeNode();
    }

    /**
     * Renvoie l'état de redressement.
     *
     * @return Le {@link IRONode} {@link Boolean} de l'état de redressement.
     */
    public IRONode<Boolean> getActivatedNode() {
        return tofdStraighteningNode.getActivatedNode();
    }

    /**
     * Renvoie une référence vers le noeud du type de redressement.
     *
     * @return Référence vers le noeud du type de redressement.
     */
    public INode<EnumTofdStraighteningType> getTofdStraighteningTypeNode() {
        return tofdStraighteningNode.getTypeNode();
    }

    /**
     * Renvoie une référence vers le noeud du mode de détection de l'outil TOFD en cours d'édition.
     *
     * @return Référence vers le noeud du mode de détection de l'outil TOFD en cours d'édition.
     */
    public INode<EnumModeDetection> getDetectionModeNode() {
        // The switched node is built on first use and cached, so its two references are added only
        // once.
        if(detectionModeNode == null) {
            // Création du noeud
            detectionModeNode = new SwitchedNode<>(EnumModeDetection.class, tofdToolModeNode);

            // Remplissage du noeud
            detectionModeNode.addRefNode(EnumTofdToolMode.CALIBRATION, tofdCalibrationNode.getDetectionModeNode());
            // The node forwards to the calibration or the straightening detection mode, chosen by
            // the current tool mode.
            detectionModeNode.addRefNode(EnumTofdToolMode.STRAIGHTENING, tofdStraighteningNode.getDetectionModeNode());
        }
        return detectionModeNode;
    }

    /**
     * Renvoie une référence vers le noeud du type de seuil de l'outil TOFD en cours d'édition.
     *
     * @return Référence vers le noeud du type de seuil de l'outil TOFD en cours d'édition.
     */
    public INode<EnumThresholdType> getThreshold1TypeNode() {
        if(threshold1TypeNode == null) {
            // Création du noeud
            threshold1TypeNode = new SwitchedNode<>(EnumThresholdType.class, tofdToolModeNode);

            // Remplissage du noeud
            threshold1TypeNode.addRefNode(EnumTofdToolMode.CALIBRATION, tofdCalibrationNode.getThreshold1Node().getTypeNode());
            // In straightening mode this forwards to the single straightening threshold; in
            // calibration mode to calibration threshold 1.
            threshold1TypeNode.addRefNode(EnumTofdToolMode.STRAIGHTENING, tofdStraighteningNode.getThresholdNode().getTypeNode());
        }
        return threshold1TypeNode;
    }

    /**
     * Renvoie une référence vers le noeud du type du second seuil de calibration.
     *
     * @return Référence vers le noeud du type du second seuil de calibration.
     */
    public INode<EnumThresholdType> getThreshold2TypeNode() {
        // Only calibration has a second threshold, so this is not switched by mode.
        return tofdCalibrationNode.getThreshold2Node().getTypeNode();
    }

    /**
     * Renvoie une référence vers le {@link INumberNode} de la profondeur 1.
     *
     * @return Référence vers le {@link INumberNode} de la profondeur 1.
     */
    public INumberNode<Double> getDepth1Node() {
        return tofdCalibrationNode.getDepth1Node();
    }

    /**
     * Renvoie une référence vers le {@link INumberNode} de la profondeur 2.
     *
     * @return Une référence vers le {@link INumberNode} de la profondeur 2.
     */
    public INumberNode<Double> getDepth2Node() {
        return tofdCalibrationNode.getDepth2Node();
    }

    /**
     * Renvoie une référence vers le {@link INumberNode} de PCS.
     *
     * @return Une référence vers le {@link INumberNode} de PCS.
     */
    public INumberNode<Double> getPCSNode() {
        return tofdCalibrationNode.getPCSNode();
    }

    @Override
    public void entry() {
        // Récupération des références vers les noeuds originaux de la tenue en cours d'édition
        int salvoId = tofdToolsContext.getSelectedSalvoIdNode().getValue();
        // The pair salvo id and gate id picks the edited tools entry in the map; the same lookup
        // is repeated in validate and isModified.
        int gateId = tofdToolsContext.getSelectedGateIdNode().getValue();
        TofdToolsNode originalTofdToolsNode = tofdToolsContext.getTofdToolsMapNode().getElementNodeAt(salvoId, gateId);

        // Initialisation des noeuds partagés à partir des noeuds originaux
        tofdToolModeNode.setValue(originalTofdToolsNode.getModeNode().getValue());
        // Calibration and straightening are cloned so edits stay in the buffers until validate.
        tofdCalibrationNode.setValue(originalTofdToolsNode.getCalibrationNode().cloneValue());
        tofdStraighteningNode.setValue(originalTofdToolsNode.getStraighteningNode().cloneValue());
    }

    /**
     * Nothing needs restoring, because the originals are only written in validate.
     */
    @Override
    public void undo() {
        // Nothing to do
    }

    @Override
    public void validate() {
        // Récupération des références vers les noeuds originaux de la tenue en cours d'édition
        int salvoId = tofdToolsContext.getSelectedSalvoIdNode().getValue();
        int gateId = tofdToolsContext.getSelectedGateIdNode().getValue();
        // The selected ids are read again here, so changing the selection before validation writes
        // into a different entry.
        TofdToolsNode originalTofdToolsNode = tofdToolsContext.getTofdToolsMapNode().getElementNodeAt(salvoId, gateId);

        // Initialisation des noeuds originaux à partir des noeuds partagés
        originalTofdToolsNode.getModeNode().setValue(tofdToolModeNode.getValue());
        // The buffer values are passed on as they are, not cloned, on the way back.
        originalTofdToolsNode.getCalibrationNode().setValue(tofdCalibrationNode.getValue());
        originalTofdToolsNode.getStraighteningNode().setValue(tofdStraighteningNode.getValue());
    }

    @Override
    public boolean isModified() {
        // Récupération des références vers les noeuds originaux de la tenue en cours d'édition
        int salvoId = tofdToolsContext.getSelectedSalvoIdNode().getValue();
        int gateId = tofdToolsContext.getSelectedGateIdNode().getValue();
        // The same selection lookup as entry, so the comparison is made against the entry being
        // edited.
        TofdToolsNode originalTofdToolsNode = tofdToolsContext.getTofdToolsMapNode().getElementNodeAt(salvoId, gateId);

        // Comparaison des noeuds originaux et des noeuds partagés
        return !NodeUtil.isEqual(tofdToolModeNode.getValue(), originalTofdToolsNode.getModeNode().getValue())
            || !NodeUtil.isEqual(tofdCalibrationNode.getValue(), originalTofdToolsNode.getCalibrationNode().getValue())
            || !NodeUtil.isEqual(tofdStraighteningNode.getValue(), originalTofdToolsNode.getStraighteningNode().getValue());
    }
}
