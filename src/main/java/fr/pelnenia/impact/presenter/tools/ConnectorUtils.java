package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.model.EnumConnectorNode;
import fr.pelnenia.impact.core.node.model.ReglageHardTransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.validator.builders.reglageHard.TensionBuilder;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.presenter.calibration.calibbal.validators.ChannelValidatorNode;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.platform.EnumPlatform;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class ConnectorUtils {

  /**
   * Fixed channel lists per connector. For non-PA connectors, only the first N entries are used,
   * where N is the platform emission or reception count.
   */
  private static final Map<EnumConnector, List<Integer>> connectorToChannelsMap = new HashMap<>();

  static {
    connectorToChannelsMap.put(EnumConnector.UT_LEMO_CHANNELS, Arrays.asList(0, 1, 2, 3));
    //conn_E, conn_R, Offset for balanced R conn in E conn
    connectorToChannelsMap.put(EnumConnector.PAUT_128_LEMO_SPLITTER, Arrays.asList(62, 63, 126, 127));
    connectorToChannelsMap.put(EnumConnector.PAUT_64_LEMO_SPLITTER, Arrays.asList(30, 31, 62, 63));
    connectorToChannelsMap.put(EnumConnector.PANTHER_LEMO_CHANNELS, Arrays.asList(124, 125, 126, 127));
  }

  /**
   * Build a RONode mapping selected connectors to authorized channels for
   * emission (from Transducer connector)
   *
   * @param activity active Modifiable Activity
   * @param connectorNode Node to map
   * @return new available channels for emission
   */
  public static IRONode<List<Integer>> buildEmissionAvailableChannelsNode(IActivity activity,
          final EnumConnectorNode connectorNode) {
    return buildAvailableChannelsNode(activity, connectorNode, true);
  }

  /**
   * Build a RONode mapping selected connectors to authorized channels for
   * reception (from Transducer connector)
   *
   * @param activity
   * @param connectorNode Node to map
   * @return new available channels for reception
   */
  public static IRONode<List<Integer>> buildReceptionAvailableChannelsNode(IActivity activity,
          final EnumConnectorNode connectorNode) {
    return buildAvailableChannelsNode(activity, connectorNode, false);
  }

  private static IRONode<List<Integer>> buildAvailableChannelsNode(IActivity activity,
          final EnumConnectorNode connectorNode,
          final boolean emission) {

    // Recomputed whenever the connector node changes, because of the dependency added below.
    AComputeNode<List<Integer>> availableChannelsNode = new AComputeNode<List<Integer>>(null) {

      @Override
      protected List<Integer> computePropertyValue() {
        EnumConnector connector = connectorNode.getValue();
        List<Integer> availableChannels;

        if (connector != null) {
          // In this node, CUSTOM yields no channels. The static getAvailableChannels instead gives
          // CUSTOM the full PA range.
          if (connector == EnumConnector.CUSTOM) {
            return Collections.emptyList();
          }
          availableChannels = getAvailableChannels(connector, emission);
        } else {
          // When no connector is selected, the UT LEMO channels are used by default.
          availableChannels = getAvailableChannels(EnumConnector.UT_LEMO_CHANNELS, emission);
        }

        return availableChannels;
      }
    };
    availableChannelsNode.addDependency(connectorNode);
    return availableChannelsNode;
  }

  /**
   * AMultiInvalidationTrigger, to map values of channelENumberNode_Out and
   * channelRNumberNode_Out to channels allowed by the connector
   * when connectorNode change (and channel numbers are not allowed on the new
   * connector) By example if E is 126, R is 127 on
   * PAUT_128_LEMO_SPLITTER/PAUT_8_64PRBP,
   * and if we change connector to PAUT_64_LEMO_SPLITTER, the EChannel will be
   * modified to 62, Rchannel to 63 allowed by the new connector
   *
   * @param activity active Modifiable Activity
   * @param connectorNode Node to map
   * @return the trigger updating the channel numbers
   */
  public static AMultiInvalidationTrigger buildAvailableChannelsTrigger(final IActivity activity,
          final IRONode<List<Integer>> emissionAvailableChannelsNode_In,
          final IRONode<List<Integer>> receptionAvailableChannelsNode_In,
          final IRONode<EnumConnector> connectorNode,
          final IntegerPropertyNode channelENumberNode_Out,
          final IntegerPropertyNode channelRNumberNode_Out) {

    AMultiInvalidationTrigger availableChannelsTrigger = new AMultiInvalidationTrigger(activity) {

      @Override
      protected void invalidated() {

        EnumConnector connector = connectorNode.getValue();

        // With no connector selected, the channel numbers are left unchanged.
        if (connector != null) {

          List<Integer> emissionAvailableChannels = emissionAvailableChannelsNode_In.getValue();
          List<Integer> receptionAvailableChannels = receptionAvailableChannelsNode_In.getValue();

          Integer channelNumberE = channelENumberNode_Out.getValue();
          Integer channelNumberR = channelRNumberNode_Out.getValue();
          // The offset is 1 or 2 depending on the platform and the connector type (see
          // getChannelOffset). It indexes the channel lists below.
          int channelOffset = getChannelOffset(connector);

          // An empty list means any channel is accepted, so no remapping is done.
          if (emissionAvailableChannels.size() > 0 && !emissionAvailableChannels.contains(channelNumberE)) {
            // we have a new emission Channel Available according to Transducer
            if (receptionAvailableChannels.size() > 0 && !receptionAvailableChannels.contains(channelNumberR)) {
              // we have a new reception Channel Available according to Transducer
              // we take the first available emission Channel and the "offset" reception channel
              // new available channel
              channelENumberNode_Out.setValue(emissionAvailableChannels.get(0));
              // Example with [62, 63, 126, 127] and offset 2: E becomes 62 and R becomes 126.
              channelRNumberNode_Out.setValue(receptionAvailableChannels.get(channelOffset));
            } else {
              // we need to change the E channel according to the R value
              //  0 2 16 18 on 32E/32R, offset 2 : R = 18 => E = 2
              int channelE = (emissionAvailableChannels.indexOf(channelNumberR) + channelOffset) % emissionAvailableChannels.size();
              channelENumberNode_Out.setValue(emissionAvailableChannels.get(channelE));
              //keep actual Rchannel
            }
          } else if (receptionAvailableChannels.size() > 0 && !receptionAvailableChannels.contains(channelNumberR)) {
            // we need to change the R channel according to the E value
            // 0 2 16 18 on 32E/32R, offset 1 : E = 2 => R = 16
            int channelR = (receptionAvailableChannels.indexOf(channelNumberE) + channelOffset) % receptionAvailableChannels.size();
            channelRNumberNode_Out.setValue(receptionAvailableChannels.get(channelR));
            //keep actual Echannel
          }
        }
      }
    };
    // Any change to either channel list or to the connector re-runs the remapping.
    availableChannelsTrigger.addDependencies(emissionAvailableChannelsNode_In);
    availableChannelsTrigger.addDependencies(receptionAvailableChannelsNode_In);
    availableChannelsTrigger.addDependencies(connectorNode);
    return availableChannelsTrigger;
  }

  private static boolean isMantis() {
    EnumPlatform platform = GekkoUtil.getApplication().getHAL().getPlatform();
    return (platform == EnumPlatform.MANTIS || platform == EnumPlatform.MANTIS_EMU);
  }

  /**
   * Offset change depending on the Platform. Mantis / Mantis Emu :
   * - PA Connector E=0 R=2
   * - Other Connector E=1 R=2
   * - Octopus :
   * - PA Connector E=0 R=2
   * - Other Connector E=0 R=2
   *
   * @return the channel offset
   */
  public static int getChannelOffset(EnumConnector connector) {
    // Returns 1 only for a non-PA connector on Mantis or its emulator. Every other case returns 2.
    return (isMantis() && (!ImpactTools.isPAConnector(connector)) ? 1 : 2);
  }

  public static List<Integer> getEmissionAvailableChannels(EnumConnector connector) {
    return getAvailableChannels(connector, true);
  }

  public static List<Integer> getReceptionAvailableChannels(EnumConnector connector) {
    return getAvailableChannels(connector, false);
  }

  public static AMultiInvalidationTrigger buildPulseTensionTrigger(
          final IActivity activity,
          final TransducerNode transducerNode_In,
          final EnumConnectorNode connectorNode_In,
          final ReglageHardTransducerNode reglageHardTransducerNode_Out) {
    AMultiInvalidationTrigger pulseTensionTrigger = new AMultiInvalidationTrigger(activity) {
      @Override
      protected void invalidated() {
        // The pulse tension is recomputed from the transducer and the connector. A change to the
        // mono cutting, to the current tension or to the connector triggers it.
        reglageHardTransducerNode_Out.getTensionEmetteurNode()
                .setValue(TensionBuilder.getSingleton().getPulseTension(transducerNode_In.getValue(), connectorNode_In.getValue()));
      }
    };
    pulseTensionTrigger.addDependencies(transducerNode_In.getSondeNode().getDecoupageNode().getDecMonoNode());
    pulseTensionTrigger.addDependencies(transducerNode_In.getReglageHardTransducerNode().getTensionEmetteurNode());
    pulseTensionTrigger.addDependencies(connectorNode_In);
    return pulseTensionTrigger;
  }

  public static List<Integer> getAvailableChannels(EnumConnector connector, final boolean emission) {

    // Returns the allowed channel numbers. CUSTOM gives 0 up to the platform's PA maximum
    // (exclusive). PA connectors give their fixed list. Other connectors give a prefix of their
    // list.
    int physicalConvChannelCount = 0;
    if (connector == EnumConnector.CUSTOM) {
      physicalConvChannelCount = GekkoUtil.getApplication().getHAL().getPlatformProperties().getCountOfPAChannelMax();
      // Example: a PA maximum of 128 gives the channels 0 to 127.
      return IntStream.range(0, physicalConvChannelCount).boxed().collect(Collectors.toList());
    }

    List<Integer> channels = connectorToChannelsMap.get(connector);
    // PA connector lists hold the E and R connectors and the balanced offset. They are returned
    // whole, whatever the platform counts are.
    if (ImpactTools.isPAConnector(connector)) //conn_E, conn_R, Offset for balanced R conn in E conn
    {
      return channels;
    }

    physicalConvChannelCount = (emission
            ? GekkoUtil.getApplication().getHAL().getPlatformProperties().getCountOfConvChannelEmissionMax()
            : GekkoUtil.getApplication().getHAL().getPlatformProperties().getCountOfConvChannelReceptionMax());

    // The prefix length is the platform's conventional emission or reception count. A count of 2
    // on UT_LEMO_CHANNELS gives [0, 1]. The result is a view of the shared map list, not a copy.
    return channels.subList(0, physicalConvChannelCount);

  }

  /**
   * Build a new IValidatorNode for channels (emission or reception, see
   * emission flag) : -> 0 <= channel < maxChannels, or channel == NO_CHANNEL on
   * emission
   *
   * @param channelNode node describing the channel
   * @param activity active Modifiable Activity
   * @param emission true if UT_E
   * @return the IValidatorNode<Integer>.
   */
  public static IValidatorNode<Integer> buildChannelNumberValidatorNode(final IRONode<Integer> channelNode,
          final IActivity activity, final boolean emission) {
    return new ChannelValidatorNode(channelNode, activity, emission);
  }
}
