/*
 * Builds the data access for one soft gate, chosen by salvo and gate, on top of digitized signal
 * data, or passes the plain data access through when no gate can be built. The constructor looks
 * up the gate's settings and the salvo's software gain in the acquisition layout and registers the
 * settings as dependencies. computePropertyValue then picks one of three gate implementations: one
 * for FTP or ATFM captures, one for synchronized gates, and one for plain digitized gates.
 */
package fr.pelnenia.impact.access.dataAccess.node;

import fr.pelnenia.common.util.units.AmplitudePercentUnit;
import fr.pelnenia.impact.access.CaptureAtfmUtil;
import fr.pelnenia.impact.access.CaptureTFMUtil;
import fr.pelnenia.impact.access.dataAccess.SoftGateFromDigitDataAccess;
import fr.pelnenia.impact.access.dataAccess.SoftGateFromFtpDataAccess;
import fr.pelnenia.impact.access.dataAccess.SynchronizedSoftGateFromDigitDataAccess;
import fr.pelnenia.impact.access.dataAccess.base.FloatingGateStruct;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.SoftGateNode;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.SoftGate;

import java.util.List;
import java.util.Objects;

public class SoftGateDataAccessNode extends AComputeNode<IDataAccess> {
  private final IRONode<IDataAccess> dataAccessNode;
  private final IRONode<IDataAccess> digitDataAccessNode;
  private final IListRONode<IDataAccess> synchronizingDataAccessListNode;
  private final IRONode<IRaypathProvider> raypathProviderNode;
  /**
   * salvoId and gateId together select the gate in the soft gate map; gateId is also handed to
   * whichever gate implementation is built.
   */
  private final int salvoId;
  private final int gateId;

  private final ImpactNode impactNode;
  private final SoftGateNode softGateNode;
  private final IRONode<Double> gainSoftNode;

  public SoftGateDataAccessNode(IRONode<IDataAccess> dataAccessNode, IRONode<IDataAccess> digitDataAccessNode,
                                IListRONode<IDataAccess> synchronizingDataAccessListNode,
                                IRONode<IRaypathProvider> raypathProviderNode,
                                ImpactNode impactNode, int salvoId, int gateId) {
    super(IDataAccess.class);
    this.dataAccessNode = dataAccessNode;
    this.digitDataAccessNode = digitDataAccessNode;
    this.synchronizingDataAccessListNode = synchronizingDataAccessListNode;
    this.raypathProviderNode = raypathProviderNode;
    this.impactNode = impactNode;
    this.salvoId = salvoId;
    this.gateId = gateId;

    // The gate settings are keyed by salvo and gate, but the gain list is keyed by salvo only, so
    // every gate of a salvo reads the same software gain.
    LayoutAcquisitionNode layoutAcquisitionNode = impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
    this.softGateNode = layoutAcquisitionNode.getSoftGateMapNode().getElementNodeAt(salvoId, gateId);
    this.gainSoftNode = layoutAcquisitionNode.getGainSoftListNode().getNodeAt(Double.class, salvoId);

    // The synchronization and synchro id nodes decide which branch runs, and the range nodes cover
    // all three range forms: soundpath, depth, and distance with depth.
    addDependency(dataAccessNode);
    addDependency(digitDataAccessNode);
    addDependency(synchronizingDataAccessListNode);
    addDependency(raypathProviderNode);
    addDependency(softGateNode.getSynchronizationNode());
    addDependency(softGateNode.getSynchroIdNode());
    addDependency(softGateNode.getRangeNode().getSoundpathRangeNode().getStartNode());
    addDependency(softGateNode.getRangeNode().getSoundpathRangeNode().getEndNode());
    addDependency(softGateNode.getRangeNode().getDepthRangeNode().getStartNode());
    addDependency(softGateNode.getRangeNode().getDepthRangeNode().getEndNode());
    addDependency(softGateNode.getRangeNode().getDistanceAndDepthRangeNode().getStartDistanceNode());
    addDependency(softGateNode.getRangeNode().getDistanceAndDepthRangeNode().getEndDistanceNode());
    addDependency(softGateNode.getRangeNode().getDistanceAndDepthRangeNode().getStartDepthNode());
    addDependency(softGateNode.getRangeNode().getDistanceAndDepthRangeNode().getEndDepthNode());
    addDependency(softGateNode.getThresholdNode().getTypeNode());
    addDependency(softGateNode.getThresholdNode().getLevelNode());
    addDependency(softGateNode.getDetectionNode());
    addDependency(softGateNode.getFloatingGateNode().getActivationNode());
    addDependency(softGateNode.getFloatingGateNode().getLeveldBMinNode());
    addDependency(softGateNode.getFloatingGateNode().getLeveldBMaxNode());
    addDependency(gainSoftNode);
  }

  @Override
  protected IDataAccess computePropertyValue() {
    SoftGate softGate = softGateNode.getValue();
    IDataAccess result;
    // When the map holds no gate at this position, the plain data access is returned as is.
    if (softGate != null) {
      Impact impact = impactNode.getValue();
      // The gain is unboxed here, so the gain node must hold a non-null value whenever a gate
      // exists.
      double gainSoft = gainSoftNode.getValue();
      // The global gain threshold preference is converted through AmplitudePercentUnit(1) and goes
      // with the floating gate settings into each FloatingGateStruct built below.
      final double thresholdRef = new AmplitudePercentUnit(1).getRaw(
          DefaultContext.getGlobalContext().getPreferencesNode().getSeuilGainNode().getValue());
      // The FTP and ATFM capture checks come before the gate's synchronization setting, and this
      // branch hands over the digit data access and raypath provider without testing them for null
      // or stored signal.
      if (CaptureTFMUtil.isFtp(impact, salvoId) || CaptureAtfmUtil.isAtfm(impact, salvoId)) {
        IDataAccess digitDataAccess = digitDataAccessNode.getValue();
        IRaypathProvider raypathProvider = raypathProviderNode.getValue();
        result = new SoftGateFromFtpDataAccess(digitDataAccess, raypathProvider, gateId, softGate.getRange(), softGate.getDetection(), softGate.getThreshold(), gainSoft, new FloatingGateStruct(softGate.getFloatingGate(), thresholdRef));
      } else if (softGate.getSynchonization() == EnumTypeSynchronisation.SYNCHRONISEE) {
        IDataAccess digitDataAccess = digitDataAccessNode.getValue();
        // A gate built on digit data needs stored signal; without it the plain data access is used
        // instead.
        if (digitDataAccess != null && digitDataAccess.isSignalDataStored()) {
          // The list node's value is cast to a typed list here without a type check.
          List<IDataAccess> synchronizingDataAccessList = (List<IDataAccess>) synchronizingDataAccessListNode.getValue();
          IRaypathProvider raypathProvider = raypathProviderNode.getValue();
          // Every synchronizing data access must be present. An empty list passes, because
          // anyMatch returns false on an empty stream.
          if (!synchronizingDataAccessList.stream().anyMatch(Objects::isNull)) {
            result = new SynchronizedSoftGateFromDigitDataAccess(digitDataAccess, synchronizingDataAccessList,
                raypathProvider, gateId, softGate.getRange(), softGate.getDetection(), softGate.getThreshold(), gainSoft, new FloatingGateStruct(softGate.getFloatingGate(), thresholdRef));
          } else {
            // at least one synchronizing data access is not available
            result = null;
          }
        } else {
          // With no stored digit signal, the synchronized gate falls back to the plain data
          // access.
          result = dataAccessNode.getValue();
        }
      } else {
        // Non-synchronized gates use the same stored-signal test but need no synchronizing list.
        IDataAccess digitDataAccess = digitDataAccessNode.getValue();
        if (digitDataAccess != null && digitDataAccess.isSignalDataStored()) {
          IRaypathProvider raypathProvider = raypathProviderNode.getValue();
          result = new SoftGateFromDigitDataAccess(digitDataAccess, gateId, raypathProvider, softGate.getRange(), softGate.getDetection(), softGate.getThreshold(), gainSoft, new FloatingGateStruct(softGate.getFloatingGate(), thresholdRef));
        } else {
          result = dataAccessNode.getValue();
        }
      }
    } else {
      result = dataAccessNode.getValue();
    }

    // The result is null only when a synchronized gate is missing one of its synchronizing data
    // accesses; every other path yields a gate or the plain data access.
    return result;
  }

}
