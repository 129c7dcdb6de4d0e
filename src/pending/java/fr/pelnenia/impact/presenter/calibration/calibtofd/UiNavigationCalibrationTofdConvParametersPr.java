/*
 * Gives the generic calibration navigation presenter the fixed settings of the TOFD calibration.
 * It reports the Calibration_TofdConv mode, a false linearized flag, and zero constants for
 * synchro start, end and length. The gate count is 2: index 0 maps to the current salvo's lateral
 * gate and index 1 to its backwall gate. Any other index, and the synchro gate query, get one
 * shared empty PorteNode. install also feeds the panel's configVisibility property from a constant
 * true node.
 */
package fr.pelnenia.impact.presenter.calibration.calibtofd;

import priroVio.presenter.panels.assistants.calibrationTofd.UiCalibrationTofdConvPr;
import priroVio.gui.tools.ACVPresenter;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.CalibrationTofdConvNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.gui.calibration.calibtofd.UiNavigationCalibrationTofdConvParameters;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationCalibrationConvParametersPr;
import fr.pelnenia.impact.uimodel.Porte;

public class UiNavigationCalibrationTofdConvParametersPr
    extends UiNavigationCalibrationConvParametersPr<UiNavigationCalibrationTofdConvParameters>
{
   public UiNavigationCalibrationTofdConvParametersPr(IGlobalContext context, UiNavigationCalibrationTofdConvParameters component)
   {
      super(context, component);
   }

   @Override
   public void install()
   {
      super.install();
      // configVisibility is fed one way from the constant true node rather than from a model
      // value.
      addSynchro(NodeFactory.getInstance().getTrueConstNode().createUniSynchro(getComponent(), "configVisibility"));
   }

   @Override
   protected IActivity getActivity()
   {
      // Looks up the presenter of the TOFD calibration component held by the application frame,
      // typed as UiCalibrationTofdConvPr.
      return ACVPresenter.getUiPresenter(getApplication().getFrame().getUiCalibration().getUiCalibrationTofdConv(), UiCalibrationTofdConvPr.class);
   }

   @Override
   protected ModelMode getCurrentMode()
   {
      return ModelMode.Calibration_TofdConv;
   }

   @Override
   protected IRONode<Boolean> getLinearizedNode()
   {
      // For this mode the linearized flag is a constant false node.
      return NodeFactory.getInstance().getFalseConstNode();
   }

   @Override
   protected IRONode<Double> getSynchroStartNode()
   {
      return NodeFactory.getInstance().getZeroConstNode();
   }

   protected IRONode<Double> getSynchroEndNode()
   {
      return NodeFactory.getInstance().getZeroConstNode(); // TODO, ajouter un node ?
   }

   @Override
   protected IRONode<Double> getSynchroLengthNode()
   {
      return NodeFactory.getInstance().getZeroConstNode();
   }

   /**
    * The fixed count of 2 matches the two cases handled by getGateNode. If it were raised without
    * adding cases, the extra indices would resolve to emptyGateNode.
    */
   private final IRONode<Integer> twoGateCountNode = NodeFactory.getInstance().createExternalNode(2);
   @Override
   protected IRONode<Integer> getGateCountNode()
   {
      return twoGateCountNode;
   }

   @Override
   protected PorteNode getGateNode(int gateIndex)
   {
      // The calibration node is resolved on each call, so the gates follow whichever salvo is
      // current.
      CalibrationTofdConvNode calibrationTofdConvNode = getContext().getCurrentRafaleNode()
         .getCalibrationTirsNode()
         .getCalibrationTofdConvNode();

      switch (gateIndex)
      {
         case 0: // lateral gate
            return calibrationTofdConvNode.getGateLateralNode();
         case 1: // back gate
            return calibrationTofdConvNode.getGateBackwallNode();
         // For example, gateIndex 2 or -1 returns the shared empty gate rather than null.
         default:
            return emptyGateNode;
      }
   }

   /**
    * Built once per presenter with null arguments, and shared by getGateNode's default case and by
    * getSynchroGateNode.
    */
   private final PorteNode emptyGateNode = new PorteNode(null, null, Porte.class);
   @Override
   protected PorteNode getSynchroGateNode()
   {
      return emptyGateNode;
   }
}
