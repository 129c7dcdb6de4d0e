/*
 * Presenter for the wedge TRL panel. On install it binds the current transducer's squint, roof
 * angle and gap nodes to the component's fields, and binds the fields' number formats and the gap
 * unit label to the global preferences. It also registers a trigger that recomputes the PE native
 * path when gap or roof angle change. The static builder gives callers the combined validation
 * state of the same three nodes.
 */
package fr.pelnenia.impact.presenter.prepverif.sabot;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.WedgeTRLNode;
import fr.pelnenia.impact.gui.prepverif.sabot.UiTRLWedge;
import fr.pelnenia.impact.util.ImpactTools;

public class UiTRLWedgePr extends ACVPresenter<UiTRLWedge> {

  /**
   * Created lazily by getComputePENativeTrajetTrigger and then reused, so every caller shares one
   * trigger and one set of dependencies.
   */
  private AMultiInvalidationTrigger computePENativeTrajetTrigger;

  public UiTRLWedgePr(UiTRLWedge component) {
    super(component);
  }

  /**
   * Reads the transducer passed in rather than the current one, and aggregates the roof angle, gap
   * and squint validators in that order.
   */
  public static IMultiValidatorNode buildValidatorNode(TransducerNode transducerNode) {
    IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
    WedgeTRLNode wedgeTRLNode = transducerNode.getSabotNode().getGeometrieSabotNode().getWedgeTRLNode();

    validatorNode.addValidatorNode(wedgeTRLNode.getRoofAngleNode().getValidatorNode());
    validatorNode.addValidatorNode(wedgeTRLNode.getGapNode().getValidatorNode());
    validatorNode.addValidatorNode(wedgeTRLNode.getSquintNode().getValidatorNode());

    return validatorNode;
  }

  @Override
  protected void preInitModel() {
  }
  

  @Override
  public void install() {
    super.install();

    // Transducer
    addSynchro(getWedgeTRLNode().getSquintNode().createSynchro(getComponent().getFtfSquint(), "value"));
    addSynchro(getWedgeTRLNode().getRoofAngleNode().createSynchro(getComponent().getFtfRoofAngle(), "value"));
    addSynchro(getWedgeTRLNode().getGapNode().createSynchro(getComponent().getFtfGap(), "value"));

    // The gap field takes the (2, 3) format node and both angle fields share the (2, 2) node;
    // these are synchros like the value bindings above.
    addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFtfGap(), "DecimalFormat"));
    addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(2, 2).createSynchro(getComponent().getFtfRoofAngle(), "DecimalFormat"));
    addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(2, 2).createSynchro(getComponent().getFtfSquint(), "DecimalFormat"));
    addSynchro(getGlobalContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitGap(), "value"));
    // The trigger is built here on first install, so its dependencies are fixed to the wedge node
    // current at that moment.
    addActivityUpdate(getComputePENativeTrajetTrigger());
  }
  
  /**
   * Resolved from the global context on each call, so it follows whichever transducer is current
   * when called.
   */
  private WedgeTRLNode getWedgeTRLNode() {
    return getGlobalContext().getCurrentTransducerNode().getSabotNode().getGeometrieSabotNode().getWedgeTRLNode();
  }
    
  public AMultiInvalidationTrigger getComputePENativeTrajetTrigger() {
    if (computePENativeTrajetTrigger == null) {
      computePENativeTrajetTrigger = new AMultiInvalidationTrigger(this) {

        {
          // Squint is not a dependency, so squint edits never fire invalidated.
          addDependency(getWedgeTRLNode().getGapNode());
          addDependency(getWedgeTRLNode().getRoofAngleNode());
        }

        @Override
        protected void invalidated() {

          // The recomputation runs only when emission is mono and a calibration PE value is set;
          // otherwise the invalidation does nothing.
          if (ImpactTools.isMono(UiTRLWedgePr.getCurrentRafaleNode().getTransducerEmissionNode().getValue())
            && UiTRLWedgePr.getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationPENode().getValue() != null) {
            // Re-reads the current wedge node, unlike the dependencies, and skips the call when
            // its value is null.
            if (getWedgeTRLNode().getValue() != null) {
              ServicesCivaModel servicesCivaModel = (ServicesCivaModel) GekkoUtil.getApplication().getModelImpact(ModelMode.Calibration_PorteMono,
                getGlobalContext().getCurrentRafaleIndexProperty().getValue()).getServicesCiva();
              servicesCivaModel.computePENativeTrajet();
            }
          }
        }
      };
    }
    return computePENativeTrajetTrigger;
  }

}
