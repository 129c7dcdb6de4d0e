/*
 * Wraps a reference data access in a TOFD straightening view for one salvo and gate, or returns
 * the reference unchanged while straightening is off. The constructor builds an indexer that
 * merges sequences and shots into one shot dimension. That indexer, two fixed zero indices and the
 * straightening's reference scan index are fed into ShotIndexNode and FrameIdNode.
 * computePropertyValue passes the frame id and shot index those nodes resolve to
 * TofdToolsDataAccess, together with the straightening range, detection, threshold and software
 * gain.
 */
package fr.pelnenia.impact.access.dataAccess.node;

import fr.pelnenia.impact.access.dataAccess.TofdToolsDataAccess;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.indexer.DataIndexer;
import fr.pelnenia.impact.access.indexer.IDataIndexer;
import fr.pelnenia.impact.access.indexer.IIbstDataIndexer;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.TofdToolsNode;
import fr.pelnenia.impact.presenter.controle.relecture.FrameIdNode;
import fr.pelnenia.impact.presenter.controle.relecture.IIndexMapProvider;
import fr.pelnenia.impact.presenter.controle.relecture.ShotIndexNode;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.EnumTofdStraighteningType;

public class TofdToolsDataAccessNode extends AComputeNode<IDataAccess> {
  /**
   * This is both the input that gets straightened and the value returned when straightening is
   * off.
   */
  private final IRONode<IDataAccess> refDataAccessNode;
  private final TofdToolsNode tofdToolsNode;
  private final IRONode<Double> gainSoftNode;
  /**
   * Both index nodes are resolved from the straightening's reference scan index, not from a cursor
   * owned by this class.
   */
  private final IRONode<Integer> frameIdNode;
  private final IRONode<Integer> shotIndexNode;

  public TofdToolsDataAccessNode(IRONode<IDataAccess> refDataAccessNode,
                                IRONode<IIbstDataIndexer> dataIndexerNode,
                                IRONode<IIndexMapProvider> indexMapProvider,
                                ImpactNode impactNode, int salvoId, int gateId) {
    super(IDataAccess.class);
    this.refDataAccessNode = refDataAccessNode;

    LayoutAcquisitionNode layoutAcquisitionNode = impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
    tofdToolsNode = layoutAcquisitionNode.getTofdToolsMapNode().getElementNodeAt(salvoId, gateId);
    gainSoftNode = layoutAcquisitionNode.getGainSoftListNode().getNodeAt(Double.class, salvoId);

    // These external nodes start at 0 and nothing here changes them, so the lookups always use
    // increment 0 and shot 0 of the flattened shot dimension.
    IRONode<Integer> incrementIndexNode = NodeFactory.getInstance().createExternalNode(0);
    IRONode<Integer> shotNode = NodeFactory.getInstance().createExternalNode(0);
    // Taking the scan index from the straightening settings means a new reference scan moves the
    // resolved frame and shot.
    IRONode<Integer> scanIndexNode = tofdToolsNode.getStraighteningNode().getScanIndexRefNode();

    // all shots of all sequences are flattened into a single shot dimension
    IRONode<IDataIndexer> indexerNode = new AComputeNode<IDataIndexer>(IDataIndexer.class, dataIndexerNode) {
      @Override
      protected IDataIndexer computePropertyValue() {
        IIbstDataIndexer ibstDataIndexer = dataIndexerNode.getValue();
        // Increment and scanning counts are copied unchanged, and the shot count becomes sequences
        // times shots; for example, 3 sequences of 4 shots give 12 shots.
        return new DataIndexer(ibstDataIndexer.getIncrementMaxCount(), ibstDataIndexer.getScanningMaxCount(), ibstDataIndexer.getSequenceMaxCount() * ibstDataIndexer.getShotMaxCount());
      }
    };
    // Both nodes receive the same five inputs, so the frame id and shot index describe one and the
    // same position.
    this.shotIndexNode = new ShotIndexNode(indexMapProvider, indexerNode, incrementIndexNode, scanIndexNode, shotNode);
    this.frameIdNode = new FrameIdNode(indexMapProvider, indexerNode, incrementIndexNode, scanIndexNode, shotNode);

    // These dependencies cover every value read below, so that changing the reference scan or any
    // straightening setting recomputes the result. The reference data access and the threshold
    // level are registered as well.
    addDependency(refDataAccessNode);
    addDependency(frameIdNode);
    addDependency(shotIndexNode);
    addDependency(gainSoftNode);
    addDependency(tofdToolsNode.getStraighteningNode());
    addDependency(tofdToolsNode.getStraighteningNode().getActivatedNode());
    addDependency(tofdToolsNode.getStraighteningNode().getRangeNode().getStartNode());
    addDependency(tofdToolsNode.getStraighteningNode().getRangeNode().getEndNode());
    addDependency(tofdToolsNode.getStraighteningNode().getDetectionModeNode());
    addDependency(tofdToolsNode.getStraighteningNode().getThresholdNode().getTypeNode());
    addDependency(tofdToolsNode.getStraighteningNode().getThresholdNode().getLevelNode());
    addDependency(tofdToolsNode.getStraighteningNode().getTypeNode());
  }

  @Override
  protected IDataAccess computePropertyValue() {
    IDataAccess refDataAccess = refDataAccessNode.getValue();
    IDataAccess result;
    // The activation flag is read as a Boolean, so a null value counts as deactivated.
    Boolean tofdStraighteningActivated = tofdToolsNode.getStraighteningNode().getActivatedNode().getValue();
    if (tofdStraighteningActivated != null && tofdStraighteningActivated) {
      // These values are unboxed, so the index, range, threshold and gain nodes must hold non-null
      // values whenever straightening is on.
      int frameId = frameIdNode.getValue();
      int shotIndex = shotIndexNode.getValue();
      double startTime = tofdToolsNode.getStraighteningNode().getRangeNode().getStartNode().getValue();
      double endTime = tofdToolsNode.getStraighteningNode().getRangeNode().getEndNode().getValue();
      EnumModeDetection detectionMode = tofdToolsNode.getStraighteningNode().getDetectionModeNode().getValue();
      double thresholdLevel = tofdToolsNode.getStraighteningNode().getThresholdNode().getLevelNode().getValue();
      EnumThresholdType thresholdType = tofdToolsNode.getStraighteningNode().getThresholdNode().getTypeNode().getValue();
      EnumTofdStraighteningType straighteningType = tofdToolsNode.getStraighteningNode().getTypeNode().getValue();
      double gainSoft = gainSoftNode.getValue();
      // The time range and threshold level are narrowed to float for TofdToolsDataAccess, while
      // the gain stays a double.
      result = new TofdToolsDataAccess(refDataAccess, frameId, shotIndex, (float) startTime, (float) endTime, detectionMode, (float) thresholdLevel, thresholdType, straighteningType, gainSoft);
    } else {
      // With straightening off, the same reference object is returned, so callers see no wrapper
      // at all.
      result = refDataAccess;
    }

    return result;
  }

}
