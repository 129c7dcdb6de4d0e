/*
 * Builds the validator for the sabot width (largeur). create resolves the decoupage node through
 * the transducer, the external-cylinder node from the PrepVerifNode root's geometry, and the wedge
 * TRL node from the sabot. It captures them in an anonymous validator that reads their current
 * values on each verify. A width passes when it is at least the decoupage width and at least the
 * gap width computed from the decoupage and the wedge. When the part is an external cylinder
 * oriented across, it must also be at most the cylinder's diameter. The builder is an eagerly
 * created singleton.
 */
package fr.pelnenia.impact.core.node.validator.builders.sabot;

import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.model.CylindreExterneNode;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.PrepVerifNode;
import fr.pelnenia.impact.core.node.model.WedgeTRLNode;
import fr.pelnenia.impact.core.node.validator.builders.RootNodeUtilities;
import fr.pelnenia.impact.core.node.validator.builders.sabot.trl.ATRLBuilder;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumOrientation;

public class LargeurSabotBuilder extends ATRLBuilder {

  /**
   * Created when the class loads, so getSingleton never has to test for null.
   */
  private static LargeurSabotBuilder singleton = new LargeurSabotBuilder();

  private LargeurSabotBuilder() {
    // singleton
  }

  public static LargeurSabotBuilder getSingleton() {
    return singleton;
  }

  @Override
  public IValidatorNode<Double> create(INode<Double> node) {
    final DecoupageNode<Decoupage> decoupageNode =
        getTransducerNode(node).getSondeNode().getDecoupageNode();

    PrepVerifNode prepVerifNode = RootNodeUtilities.getRootNode(node, PrepVerifNode.class);

    final GeometrieNode geometrieNode =
        prepVerifNode.getPieceNode().getPieceParametriqueNode().getGeometrieNode();

    final CylindreExterneNode cylindreExterneNode = geometrieNode.getCylindreExterneNode();

    final WedgeTRLNode wedgeTRLNode = getSabotNode(node).getGeometrieSabotNode().getWedgeTRLNode();

    AValidatorNode<Double> validator = new AValidatorNode<Double>(node) {

      @Override
      public boolean verify(Double value) {
        // A null width is accepted without reading any other node.
        if (value == null) {
          return true;
        }

        // If the geometry is an external cylinder oriented across
        if ((cylindreExterneNode.getValue() != null)
            && (cylindreExterneNode.getOrientationNode().getValue() == EnumOrientation.ACROSS)) {
          // Verify largeur <= diameter
          if (value > (cylindreExterneNode.getRayonExterneNode().getValue().doubleValue() * 2.0)) {
            // Example: an outer radius of 20 gives a diameter of 40, so a width of 41 is rejected
            // and 40 is accepted.
            return false;
          }
        }

        double decWidth = decoupageNode.getWidthNode().getValue();

        // Second lower bound, derived by the inherited getDecGapWidth from the decoupage and the
        // wedge.
        double decGapWidth = getDecGapWidth(decoupageNode, wedgeTRLNode);

        // Passes only when the value is at least both bounds; with a decoupage width of 10 and a
        // gap width of 12, the value 11 fails and 12 passes.
        return !((value < decWidth) || (value < decGapWidth));
      }

    };

    validator.addDependency(decoupageNode);
    validator.addDependency(decoupageNode.getDecMultiNode().getDecMultiLineaireNode()
        .getLargeurNode());
    validator.addDependency(decoupageNode.getDecMultiNode().getDecMultiMatricielNode()
        .getPitchLargeurNode());

    // The wedge gap, squint and roof-angle nodes are added beside the wedge node that is handed to
    // getDecGapWidth.
    validator.addDependency(wedgeTRLNode.getGapNode());
    validator.addDependency(wedgeTRLNode.getSquintNode());
    validator.addDependency(wedgeTRLNode.getRoofAngleNode());

    validator.addDependency(cylindreExterneNode);
    validator.addDependency(cylindreExterneNode.getRayonExterneNode());
    validator.addDependency(cylindreExterneNode.getOrientationNode());

    return validator;
  }

}
