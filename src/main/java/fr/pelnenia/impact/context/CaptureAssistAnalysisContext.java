/*
 * Singleton that holds the capture assist analysis settings as nodes: filter values, type code,
 * lamp button, geometry flag and a defect classification tree, plus segmentation and input nodes
 * borrowed from their managers. entry snapshots every setting into an AssistAnalysisPa, undo
 * restores that snapshot, validate drops it, and isModified compares a fresh snapshot with it
 * through deepEquals. The same snapshot and restore routines serve saving and loading through
 * buildContextToSave, restoreContext and loadContext. A snapshot records family-level tree
 * selections as flags and selected classifications as name lists, and a restore replays them onto
 * the tree.
 */
package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.AssistAnalysisInputNode;
import fr.pelnenia.impact.core.node.model.SegmentConsignNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTreeNodeUtil;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTreeNodeUtil.INodeWorker;
import fr.pelnenia.impact.segmentation.CaptureSegmentationConsignManager;
import fr.pelnenia.impact.uimodel.AssistAnalysisPa;
import fr.pelnenia.impact.uimodel.EnumTypeCode;
import fr.pelnenia.impact.uimodel.SegmentConsign;
import fr.privenex.impact.analysisassist.CaptureAssistApplicationPA;
import fr.privenex.impact.analysisassist.algo.CaptureAssistClassificationUtil.CaptureTypeFamily;
import fr.privenex.impact.analysisassist.algo.CaptureAssistClassificationUtil.DefectTreeNode;
import fr.privenex.impact.analysisassist.userinput.CaptureAssistAnalysisInputUser;
import fr.privenex.impact.analysisassist.userinput.CaptureAssistInputManager;

public final class CaptureAssistAnalysisContext implements IManageContext {

    /**
     * Created by the first getInstance call; that method is synchronized, so concurrent first
     * calls still create a single instance.
     */
    private static CaptureAssistAnalysisContext instance;

    /**
     * Borrowed from CaptureSegmentationConsignManager; restores do not set it directly but
     * reinitialize that manager with a cloned consign.
     */
    private final SegmentConsignNode segmentationNode;

    private final AssistAnalysisInputNode analysisInputNode;

    private final INode<Boolean> includeGeometryNode;

    //analysis
    private final INode<DefectTreeNode> defectTreeNodeNode;

    private final INode<EnumTypeCode> enumTypCodeNode;

    private final INode<Double> examinationVolumeNode;

    private final INode<Double> axialToleranceNode;

    private final INode<Double> punctualLengthNode;

    private final INode<Boolean> lampButtonSelectedNode;

    //Pour les sauvegardes
    transient AssistAnalysisPa pa;

    public static synchronized CaptureAssistAnalysisContext getInstance() {
        if (instance == null)
            instance = new CaptureAssistAnalysisContext();
        return instance;
    }

    private CaptureAssistAnalysisContext() {
        super();
        // Defaults: lamp on, geometry included, type code USER, examination volume 10, punctual
        // length 4.5 and axial tolerance 2.
        lampButtonSelectedNode = NodeFactory.getInstance().createExternalNode(true);
        includeGeometryNode = NodeFactory.getInstance().createExternalNode(true);
        segmentationNode = CaptureSegmentationConsignManager.getInstance().getSegmentationNode();
        analysisInputNode = CaptureAssistInputManager.getInstance().getAnalysisInputNode();
        defectTreeNodeNode = NodeFactory.getInstance().createExternalNode(null);
        enumTypCodeNode = NodeFactory.getInstance().createExternalNode(EnumTypeCode.USER);
        examinationVolumeNode = NodeFactory.getInstance().createExternalNode(10d);
        punctualLengthNode = NodeFactory.getInstance().createExternalNode(4.5);
        axialToleranceNode = NodeFactory.getInstance().createExternalNode(2d);
    }

    public INode<Double> getExaminationVolumeNode() {  return examinationVolumeNode;}

    public INode<Double> getAxialToleranceNode() {  return axialToleranceNode;}

    public INode<Double> getPunctualLengthNode() {  return punctualLengthNode;}

    public INode<Boolean> getLampButtonSelectedNode() {  return lampButtonSelectedNode;}

    public INode<EnumTypeCode> getEnumTypeCodeNode() {
        return enumTypCodeNode;
    }

    public INode<DefectTreeNode> getDefectTreeNodeNode() {
        return defectTreeNodeNode;
    }


    public INode<Boolean> getIncludeGeometryNode() {
        return includeGeometryNode;
    }

    public SegmentConsignNode getSegmentationNode() {
        return segmentationNode;
    }

    public AssistAnalysisInputNode getAnalysisInputNode() {
        return analysisInputNode;
    }

    /**
     * Constuit l'empreinte user.
     */
    public CaptureAssistAnalysisInputUser buildAnalysisInputUser() {
        // With no consign set, -10 is passed as the detection threshold; the other arguments are,
        // in order, axial tolerance, examination volume and punctual length.
        SegmentConsign segmentConsign = getSegmentationNode().getValue();
        return new CaptureAssistAnalysisInputUser(axialToleranceNode.getValue(), examinationVolumeNode.getValue(),
                punctualLengthNode.getValue(), segmentConsign == null ? -10d : segmentConsign.getDetectionThreshold());
    }


    @Override
    public void entry() {
        pa = buildContextToSaveInternal();
    }

    @Override
    public void undo() {
        // Restores only when a snapshot exists, then clears it, so a second undo does nothing.
        if (pa != null)
            restoreContextInternal(pa);
        pa = null;
    }

    @Override
    public void validate() {
        // Keeps the edited values and drops the snapshot, so isModified reports false until the
        // next entry.
        pa = null;
    }

    @Override
    public boolean isModified() {
        // Outside a session there is nothing to compare with, so the context reports unmodified.
        if (pa != null) {
            AssistAnalysisPa tmp = buildContextToSaveInternal();
            return !pa.deepEquals(tmp);
        }
        return false;
    }

    public AssistAnalysisPa buildContextToSave() {
        return buildContextToSaveInternal();
    }

    private AssistAnalysisPa buildContextToSaveInternal() {

        AssistAnalysisPa assistAnalysisPa = new AssistAnalysisPa();
        assistAnalysisPa.setFilterAxial(axialToleranceNode.getValue());
        assistAnalysisPa.setFilterLength(punctualLengthNode.getValue());
        assistAnalysisPa.setFilterWidthArea(examinationVolumeNode.getValue());
        assistAnalysisPa.setTypeCode(getEnumTypeCodeNode().getValue());
        assistAnalysisPa.setActivatedTypeCode(getLampButtonSelectedNode().getValue());
        // Stores a deepClone of the live consign rather than the live object; unlike
        // buildAnalysisInputUser, this step needs the segmentation node to hold a non-null
        // consign.
        assistAnalysisPa.setSegmentationConsign(segmentationNode.getValue().deepClone());
        assistAnalysisPa.setIncludedGeometry(includeGeometryNode.getValue());

        //Classification
        ImpactTreeNodeUtil.attachWorkerNodes(defectTreeNodeNode.getValue(), new INodeWorker<DefectTreeNode>() {
            @Override
            public void workOn(DefectTreeNode node) {
                if (node.getCaptureTypeClassification() == null && node.getCaptureTypeFamily() == CaptureTypeFamily.OuterWall) {
                    assistAnalysisPa.setSelectOuter(node.isSelected());
                }
                if (node.getCaptureTypeClassification() == null && node.getCaptureTypeFamily() == CaptureTypeFamily.Embedded) {
                    assistAnalysisPa.setSelectEmbedded(node.isSelected());
                }
                if (node.getCaptureTypeClassification() == null && node.getCaptureTypeFamily() == CaptureTypeFamily.InnerWall) {
                    assistAnalysisPa.setSelectInner(node.isSelected());
                }

                if (node.getCaptureTypeClassification() != null && node.getCaptureTypeFamily() == CaptureTypeFamily.OuterWall && node.isSelected()
                        && !assistAnalysisPa.getAlgosOuter().contains(node.getCaptureTypeClassification().name()))
                    assistAnalysisPa.getAlgosOuter().add(node.getCaptureTypeClassification().name());
                if (node.getCaptureTypeClassification() != null && node.getCaptureTypeFamily() == CaptureTypeFamily.Embedded && node.isSelected()
                        && !assistAnalysisPa.getAlgosEmbedded().contains(node.getCaptureTypeClassification().name()))
                    assistAnalysisPa.getAlgosEmbedded().add(node.getCaptureTypeClassification().name());
                if (node.getCaptureTypeClassification() != null && node.getCaptureTypeFamily() == CaptureTypeFamily.InnerWall && node.isSelected()
                        && !assistAnalysisPa.getAlgosInner().contains(node.getCaptureTypeClassification().name()))
                    assistAnalysisPa.getAlgosInner().add(node.getCaptureTypeClassification().name());
            }
        });

        //chamfer
        CaptureAssistApplicationPA pa = CaptureAssistApplicationPA.build();
        assistAnalysisPa.setChanferV(pa.isChamferV());
        assistAnalysisPa.setChanferX(pa.isChamferX());
        assistAnalysisPa.setThickness(pa.getThickness());

        return assistAnalysisPa;
    }

    public void restoreContext(AssistAnalysisPa assistAnalysisPa) {
        // Changes the caller's object itself, forcing type code USER and the lamp off before
        // restoring; unlike loadContext, it does not check for null.
        assistAnalysisPa.setActivatedTypeCode(false);
        assistAnalysisPa.setTypeCode(EnumTypeCode.USER);
        restoreContextInternal(assistAnalysisPa);
    }

    public void loadContext(AssistAnalysisPa assistAnalysisPa) {
        // A null snapshot is ignored, leaving every current setting in place.
        if(assistAnalysisPa == null)
            return;
        restoreContextInternal(assistAnalysisPa);
    }

    private void restoreContextInternal(AssistAnalysisPa assistAnalysisPa) {
        //Segmentation
        CaptureSegmentationConsignManager.getInstance().initializeInstance(assistAnalysisPa.getSegmentationConsign().deepClone());

        //Classification enum type code
        enumTypCodeNode.setValue(assistAnalysisPa.getTypeCode());
        lampButtonSelectedNode.setValue(assistAnalysisPa.isActivatedTypeCode());
        axialToleranceNode.setValue(assistAnalysisPa.getFilterAxial());
        examinationVolumeNode.setValue(assistAnalysisPa.getFilterWidthArea());
        punctualLengthNode.setValue(assistAnalysisPa.getFilterLength());

        includeGeometryNode.setValue(assistAnalysisPa.isIncludedGeometry());
        //Classification

        ImpactTreeNodeUtil.selectNodeAndChild(defectTreeNodeNode.getValue(), false);
        ImpactTreeNodeUtil.attachWorkerNodes(defectTreeNodeNode.getValue(), new INodeWorker<DefectTreeNode>() {
            @Override
            public void workOn(DefectTreeNode node) {
                if (node.getCaptureTypeClassification() == null && node.getCaptureTypeFamily() == CaptureTypeFamily.OuterWall) {
                    node.setSelected(assistAnalysisPa.isSelectOuter());
                }
                if (node.getCaptureTypeClassification() == null && node.getCaptureTypeFamily() == CaptureTypeFamily.Embedded) {
                    node.setSelected(assistAnalysisPa.isSelectEmbedded());
                }
                if (node.getCaptureTypeClassification() == null && node.getCaptureTypeFamily() == CaptureTypeFamily.InnerWall) {
                    node.setSelected(assistAnalysisPa.isSelectInner());
                }
                if (node.getCaptureTypeClassification() != null && node.getCaptureTypeFamily() == CaptureTypeFamily.OuterWall
                        && assistAnalysisPa.getAlgosOuter().contains(node.getCaptureTypeClassification().name()))
                    node.setSelected(true);
                if (node.getCaptureTypeClassification() != null && node.getCaptureTypeFamily() == CaptureTypeFamily.Embedded
                        && assistAnalysisPa.getAlgosEmbedded().contains(node.getCaptureTypeClassification().name()))
                    node.setSelected(true);
                if (node.getCaptureTypeClassification() != null && node.getCaptureTypeFamily() == CaptureTypeFamily.InnerWall
                        && assistAnalysisPa.getAlgosInner().contains(node.getCaptureTypeClassification().name()))
                    node.setSelected(true);

            }
        });


    }

}
