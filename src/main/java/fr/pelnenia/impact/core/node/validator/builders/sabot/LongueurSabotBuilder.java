/*
 * Builds the validator for the sabot length (longueur). create gathers the decoupage node, the
 * optional inclined-sabot node, the external-cylinder node and the wedge TRL node, then returns an
 * anonymous validator that checks them in a fixed order. A null value passes. A value below the
 * decoupage length fails. If an inclined sabot is set, its A, B and C validators must all hold. An
 * along-oriented cylinder caps the value at its diameter. Finally, the value must not fall below
 * the decoupage length computed with the wedge. The builder is an eagerly created singleton.
 */
package fr.pelnenia.impact.core.node.validator.builders.sabot;

import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.model.CylindreExterneNode;
import fr.pelnenia.impact.core.node.model.DecMultiLineaireNode;
import fr.pelnenia.impact.core.node.model.DecMultiMatricielNode;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.PrepVerifNode;
import fr.pelnenia.impact.core.node.model.SabotInclineNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.WedgeTRLNode;
import fr.pelnenia.impact.core.node.validator.builders.RootNodeUtilities;
import fr.pelnenia.impact.core.node.validator.builders.sabot.trl.ATRLBuilder;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumOrientation;

public class LongueurSabotBuilder extends ATRLBuilder {

  private static LongueurSabotBuilder singleton = new LongueurSabotBuilder();

  private LongueurSabotBuilder() {
    // singleton
  }

  public static LongueurSabotBuilder getSingleton() {
    return singleton;
  }

  @Override
  public IValidatorNode<Double> create(INode<Double> node) {
    final DecoupageNode<Decoupage> decoupageNode = RootNodeUtilities.getRootNode(node, TransducerNode.class).getSondeNode().getDecoupageNode();

    // Can be null, and both verify and the dependency block test for that before using it.
    final SabotInclineNode sabotInclineNode = RootNodeUtilities.getRootNode(node, SabotInclineNode.class);

    PrepVerifNode prepVerifNode = RootNodeUtilities.getRootNode(node, PrepVerifNode.class);

    final GeometrieNode geometrieNode =
        prepVerifNode.getPieceNode().getPieceParametriqueNode().getGeometrieNode();

    final CylindreExterneNode cylindreExterneNode = geometrieNode.getCylindreExterneNode();

    final WedgeTRLNode wedgeTRLNode = getSabotNode(node).getGeometrieSabotNode().getWedgeTRLNode();

    AValidatorNode<Double> validator = new AValidatorNode<Double>(node) {

      @Override
      public boolean verify(Double value) {
        if (value == null) {
          return true;
        }
        // First lower bound: with a decoupage length of 50, any value under 50 fails here, before
        // the other checks run.
        double longueur = decoupageNode.getLengthNode().getValue();

        if (value < longueur) {
          return false;
        }

        // if sabot is inclined, its 'ANode', 'BNode' and 'CNode' values must all be valid
        if (sabotInclineNode != null && sabotInclineNode.getValue() != null) {
          if (!sabotInclineNode.getANode().getValidatorNode().getValue()) {
            return false;
          }
          if (!sabotInclineNode.getBNode().getValidatorNode().getValue()) {
            return false;
          }
          if (!sabotInclineNode.getCNode().getValidatorNode().getValue()) {
            return false;
          }
        }

        // If the geometry is an external cylinder oriented along
        if ((cylindreExterneNode.getValue() != null)
            && (cylindreExterneNode.getOrientationNode().getValue() == EnumOrientation.ALONG)) {
          // Check if value (longueur) is above diameter
          if (value > (cylindreExterneNode.getRayonExterneNode().getValue().doubleValue() * 2.0)) {
            // Example: an outer radius of 25 caps the length at 50; 51 fails and 50 passes.
            return false;
          }
        }

        // Length must not be below the decoupage length computed with the wedge
        if (value < getDecLength(decoupageNode, wedgeTRLNode)) {
          // Lower bound from the inherited getDecLength, which takes both the decoupage and the
          // wedge into account.
          return false;
        }

        // Reached only when every earlier bound and sub-validator is satisfied.
        return true;
      }
    };

    validator.addDependency(decoupageNode);
    // The pitch, element-count and spacing nodes of the linear and matrix decoupages are
    // registered individually beside the decoupage node.
    DecMultiLineaireNode decMultiLineaireNode = decoupageNode.getDecMultiNode().getDecMultiLineaireNode();
    validator.addDependency(decMultiLineaireNode.getPitchNode());
    validator.addDependency(decMultiLineaireNode.getNbElementNode());
    validator.addDependency(decMultiLineaireNode.getEspaceInterNode());
    DecMultiMatricielNode decMultiMatricielNode = decoupageNode.getDecMultiNode().getDecMultiMatricielNode();
    validator.addDependency(decMultiMatricielNode.getPitchLongueurNode());
    validator.addDependency(decMultiMatricielNode.getNbEltLongueurNode());
    validator.addDependency(decMultiMatricielNode.getEspaceInterLongueurNode());

    // Guarded by the same null test as verify, since an absent inclined sabot has no A, B or C
    // nodes to attach.
    if (sabotInclineNode != null) {
      validator.addDependency(sabotInclineNode.getANode().getValidatorNode());
      validator.addDependency(sabotInclineNode.getBNode().getValidatorNode());
      validator.addDependency(sabotInclineNode.getCNode().getValidatorNode());
    }

    // The cylinder node, its radius and its orientation are all read in verify when the part is a
    // cylinder, so all three are registered.
    validator.addDependency(cylindreExterneNode);
    validator.addDependency(cylindreExterneNode.getRayonExterneNode());
    validator.addDependency(cylindreExterneNode.getOrientationNode());

    return validator;
  }

}
