package fr.pelnenia.impact.presenter.prepverif.sonde;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.DecMonoCirculaireNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.gui.prepverif.sonde.UiDecoupageMonoCirculaire;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.m2m.hal.platform.EnumPlatform;

/**
 *
 * Presenter of the UiDecoupageMonoCirculaire component
 */
public class UiDecoupageMonoCirculairePr
		extends ADecoupageMonoPr<UiDecoupageMonoCirculaire> {

  /**
   * Shared by every instance and built only once, for the transducer that index -1 selects.
   */
  private static IMultiValidatorNode validatorNode;

  /**
   * @return the created or cached validator node related to the current transducer. The produced
   * Validator will concatenate multiple validation process related to the current transducer on
   * nodeVisualized in decMono. The specific validator from DecMonoCirculaire and particular
   * validator from referenced decMonoCirculaire node will be produced
   */
  public static IMultiValidatorNode getValidatorNode() {
    if (validatorNode == null) {
      // Index -1 selects the current transducer, as the method comment describes.
      validatorNode = buildValidatorNode(-1);
    }
    return validatorNode;
  }

  /**
   * @return the created validator node related to the transducer at the given index. The produced
   * Validator will concatenate multiple validation process related to the transducer
   * in decMono. The specific validator from DecMonoCirculaire and particular
   * validator from referenced decMonoCirculaire node will be produced
   */
  public static IMultiValidatorNode buildValidatorNode(int numTransducer) {
    return buildValidatorNode(getTransducerNodeAt(numTransducer));
  }
  /**
   * @return the created validator node related to the given transducer. The produced
   * Validator will concatenate multiple validation process related to the transducer
   * in decMono. The specific validator from DecMonoCirculaire and particular
   * validator from referenced decMonoCirculaire node will be produced
   */
  public static IMultiValidatorNode buildValidatorNode(TransducerNode transducerNode) {
    // Each call builds a new validator; only getValidatorNode caches one.
    DecMonoCirculaireNode decMonoCirculaireNode = transducerNode.getSondeNode().getDecoupageNode()
            .getDecMonoNode().getDecMonoCirculaireNode();
    IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
    //Diameter of the circular element
    validatorNode.addValidatorNode(decMonoCirculaireNode.getDiametreNode()
            .getValidatorNode());
    // ChannelChoice must validate Emission and Reception
    validatorNode.addValidatorNode(buildChannelChoiceValidatorNode(transducerNode));
    // Connector validator
    validatorNode.addValidatorNode(buildConnnectorValidatorNode(transducerNode));
    return validatorNode;
  }

  /**
   * Constructor
   *
   * @param component UiDecoupageMonoCirculaire component
   */
  public UiDecoupageMonoCirculairePr(UiDecoupageMonoCirculaire component) {
    super(component);
  }

  @Override
  public void install() {
    super.install();
    addSynchro(NodeFactory.getInstance()
            .createMmInchNode(getDecMonoCirculaireNode().getDiametreNode())
            .createSynchro(UiDecoupageMonoCirculairePr.this.getComponent().getFtfDiameter(), "value"));
    // The diameter field shows 2 to 3 decimal places, according to the arguments passed to the
    // decimal format node.
    addSynchro(UiDecoupageMonoCirculairePr.this.getGlobalContext().getPreferencesNode()
            .getDecimalFormatNode(2,
            3).createSynchro(UiDecoupageMonoCirculairePr.this.getComponent().getFtfDiameter(),
            "DecimalFormat"));
    addSynchro(UiDecoupageMonoCirculairePr.this.getGlobalContext().getPreferencesNode()
            .getDistanceUnitNode().createSynchro(UiDecoupageMonoCirculairePr.this.getComponent().getLblMm(),
            "value"));
  }

  private static DecMonoCirculaireNode getDecMonoCirculaireNode() {
    return getDecMonoNode().getDecMonoCirculaireNode();
  }

  @Override
  protected void preInitModel() {

    // connector test
    EnumPlatform platform = GekkoUtil.getApplication().getHAL().getPlatform();

    // Only a desktop platform rewrites the connector; other platforms keep the stored value.
    if(platform.isDesktop()){
      EnumConnector connector= getGlobalContext().getCurrentTransducerNode()
              .getSondeNode().getDecoupageNode().getDecMonoNode().getEnumConnectorNode()
              .getValue();
      // A desktop cannot use the UT LEMO connector, so a transducer saved with it is moved to the
      // Panther LEMO connector.
      if(connector== EnumConnector.UT_LEMO_CHANNELS)
      {
        // switch back to the default connector on desktop
        getGlobalContext().getCurrentTransducerNode()
                .getSondeNode().getDecoupageNode().getDecMonoNode().getEnumConnectorNode()
                .setValue(EnumConnector.PANTHER_LEMO_CHANNELS);
        connector= getGlobalContext().getCurrentTransducerNode()
                .getSondeNode().getDecoupageNode().getDecMonoNode().getEnumConnectorNode()
                .getValue();
        LogSettings.printLn("Connect : "+connector);

        //Set channels
        getGlobalContext().getCurrentTransducerNode()
                .getSondeNode().getDecoupageNode().getDecMonoNode()
                .getEmissionChannelNode().setValue(124);
        getGlobalContext().getCurrentTransducerNode()
                .getSondeNode().getDecoupageNode().getDecMonoNode()
                .getReceptionChannelNode().setValue(125);
      }
    }

  }
}
