/*
 * Builds the validator for the reference-frame convention value. create looks up the PrepVerifNode
 * and TransducerNode roots of the given node to reach the part geometry node and the probe
 * decoupage node. It then captures them in an anonymous validator whose verify reads their current
 * values on every call. The builder is a lazily created singleton obtained through getSingleton.
 */
package fr.pelnenia.impact.core.node.validator.builders.repere;

import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.PrepVerifNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.validator.builders.ABuilder;
import fr.pelnenia.impact.core.node.validator.builders.RootNodeUtilities;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumRepereConvention;
import fr.pelnenia.impact.uimodel.Geometrie;

/**
 * Rejects convention C for a mono decoupage or a cylinder oriented along, and convention B for a
 * cylinder oriented along.
 */
public class SabotInclineConvConstraint extends ABuilder<EnumRepereConvention> {
  private static SabotInclineConvConstraint singleton;

  /**
   * Created on the first call; every later call returns that same instance.
   */
  public static SabotInclineConvConstraint getSingleton() {
    if (singleton == null) {
      singleton = new SabotInclineConvConstraint();
    }
    return singleton;
  }

  private SabotInclineConvConstraint() {
    // singleton
  }

  @Override
  public IValidatorNode<EnumRepereConvention> create(INode<EnumRepereConvention> node) {
    PrepVerifNode prepVerifNode = RootNodeUtilities.getRootNode(node, PrepVerifNode.class);

    final GeometrieNode geometrieNode =
        prepVerifNode.getPieceNode().getPieceParametriqueNode().getGeometrieNode();

    prepVerifNode.getPieceNode().getPieceParametriqueNode().getWeldNode().getWeldSTSNode();

    TransducerNode transducerNode = RootNodeUtilities.getRootNode(node, TransducerNode.class);

    final DecoupageNode<Decoupage> decoupageNode = transducerNode.getSondeNode().getDecoupageNode();

    AValidatorNode<EnumRepereConvention> result = new AValidatorNode<EnumRepereConvention>(node) {

      @Override
      public boolean verify(EnumRepereConvention value) {
        // An unset convention is accepted, so the geometry and decoupage are not read.
        if (value == null) {
          return true;
        }

        Geometrie geometrie = geometrieNode.getValue();
        Decoupage decoupage = decoupageNode.getValue();

        // Only an external cylinder whose orientation is ALONG counts here; an ACROSS cylinder or
        // any other geometry leaves this false.
        boolean cylindrique = geometrie instanceof CylindreExterne
            && ((CylindreExterne) geometrie).getOrientation() == EnumOrientation.ALONG;

        boolean mono = decoupage instanceof DecMono;

        // && binds tighter than ||, so this rejects C when the decoupage is mono or the cylinder
        // is along, and rejects B only when the cylinder is along. Example: B with a mono
        // decoupage on a flat part passes, while C with the same inputs fails.
        boolean result =
            !((value == EnumRepereConvention.C) && (mono || cylindrique)
                || (value == EnumRepereConvention.B) && cylindrique);

        return result;
      }

    };

    // The orientation node is added beside the geometry node, since verify reads the cylinder
    // orientation through the geometry value.
    result.addDependency(geometrieNode);
    result.addDependency(geometrieNode.getCylindreExterneNode().getOrientationNode());
    result.addDependency(decoupageNode);

    return result;
  }

}
