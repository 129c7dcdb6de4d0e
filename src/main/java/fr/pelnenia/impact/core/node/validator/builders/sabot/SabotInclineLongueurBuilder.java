/*
 * Builds the validator shared by the inclined-sabot a, b and c values. create resolves the
 * inclined-sabot node and, through the PrepVerifNode root, the part geometry node, then returns an
 * anonymous validator that reads both on each verify. A null value, or a sabot with no inclined
 * value, passes. Otherwise the value must be below the inclined sabot's longueur. For an
 * along-oriented external cylinder, that longueur must also be below the cylinder's diameter. The
 * builder is a lazily created singleton.
 */
package fr.pelnenia.impact.core.node.validator.builders.sabot;

import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.PrepVerifNode;
import fr.pelnenia.impact.core.node.model.SabotInclineNode;
import fr.pelnenia.impact.core.node.validator.builders.ABuilder;
import fr.pelnenia.impact.core.node.validator.builders.RootNodeUtilities;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.Geometrie;

public class SabotInclineLongueurBuilder extends ABuilder<Double> {
  private static SabotInclineLongueurBuilder singleton;

  public static SabotInclineLongueurBuilder getSingleton() {
    // Created on the first call, and that one instance is reused for all three keys.
    if (singleton == null) {
      singleton = new SabotInclineLongueurBuilder();
    }
    return singleton;
  }

  private SabotInclineLongueurBuilder() {
    // singleton
  }

  @Override
  public IValidatorNode<Double> create(INode<Double> node) {
    final SabotInclineNode sabotInclineNode = RootNodeUtilities.getRootNode(node, SabotInclineNode.class);

    PrepVerifNode prepVerifNode = RootNodeUtilities.getRootNode(node, PrepVerifNode.class);

    final GeometrieNode geometrieNode =
        prepVerifNode.getPieceNode().getPieceParametriqueNode().getGeometrieNode();

    prepVerifNode.getPieceNode().getPieceParametriqueNode().getWeldNode().getWeldSTSNode();

    AValidatorNode<Double> validator = new AValidatorNode<Double>(node) {

      @Override
      public boolean verify(Double value) {
        if (value == null) {
          return true;
        }
        // If the sabot is inclined, 'value' must be below the sabot longueur
        if (sabotInclineNode.getValue() != null) {
          Geometrie geometrie = geometrieNode.getValue();

          // Only an external cylinder oriented ALONG enables the diameter check; for any other
          // geometry the second operand is true.
          boolean cylindrique = geometrie instanceof CylindreExterne
              && ((CylindreExterne) geometrie).getOrientation() == EnumOrientation.ALONG;

          // Both comparisons are strict. Example: with a longueur of 80 and a radius of 30 on an
          // along cylinder, 80 < 60 fails, so every value is rejected. With no such cylinder, 70
          // passes and 80 fails.
          return value < sabotInclineNode.getLongueurNode().getValue().doubleValue()
              // For an external cylinder oriented along, the longueur must be below the diameter
              && (!cylindrique || sabotInclineNode.getLongueurNode().getValue().doubleValue() < 2 * ((CylindreExterne) geometrie).getRayonExterne());
        }
        return true;
      }
    };

    validator.addDependency(sabotInclineNode);
    validator.addDependency(sabotInclineNode.getLongueurNode());
    validator.addDependency(geometrieNode);
    validator.addDependency(geometrieNode.getCylindreExterneNode().getOrientationNode());

    // The A, B and C nodes are registered whichever of them this validator belongs to.
    validator.addDependency(sabotInclineNode.getANode());
    validator.addDependency(sabotInclineNode.getBNode());
    validator.addDependency(sabotInclineNode.getCNode());

    return validator;
  }

}
