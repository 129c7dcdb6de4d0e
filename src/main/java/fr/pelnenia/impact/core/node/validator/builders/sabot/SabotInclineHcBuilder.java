/*
 * Builds the validator used for the inclined-sabot heights ha, hb and hc. create reaches the
 * decoupage node and the inclined-sabot node through the transducer root, and the returned
 * anonymous validator registers its dependencies in an instance initializer. verify does not use
 * the value passed in. When an inclined sabot is set, it derives a decoupage length from whichever
 * decoupage kind is present. It then requires the hb height to be zero or greater than sin(angle)
 * times half that length. The builder is a lazily created singleton.
 */
package fr.pelnenia.impact.core.node.validator.builders.sabot;

import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.SabotInclineNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.validator.builders.ABuilder;
import fr.pelnenia.impact.core.node.validator.builders.RootNodeUtilities;
import fr.pelnenia.impact.uimodel.DecMonoCirculaire;
import fr.pelnenia.impact.uimodel.DecMonoRectangle;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.Decoupage;

public class SabotInclineHcBuilder extends ABuilder<Double> {

  private static SabotInclineHcBuilder singleton;

  private SabotInclineHcBuilder() {
    // singleton class
  }

  /**
   * Created on the first call; every later call returns the same instance.
   */
  public static SabotInclineHcBuilder getSingleton() {
    if (singleton == null) {
      singleton = new SabotInclineHcBuilder();
    }
    return singleton;
  }

  @Override
  public IValidatorNode<Double> create(INode<Double> node) {
    final TransducerNode transducerNode = RootNodeUtilities.getRootNode(node, TransducerNode.class);
    final DecoupageNode<Decoupage> decoupageNode = transducerNode.getSondeNode().getDecoupageNode();

    final SabotInclineNode sabotInclineNode = transducerNode.getSabotNode().getGeometrieSabotNode()
        .getSabotInclineNode();

    // The instance initializer runs while the anonymous validator is constructed, so the returned
    // node already carries all its dependencies.
    return new AValidatorNode<Double>(node) {

      {
        addDependency(sabotInclineNode);
        addDependency(sabotInclineNode.getAngleNode());
        addDependency(sabotInclineNode.getHbNode());

        addDependency(decoupageNode.getDecMultiNode().getDecMultiLineaireNode());
        addDependency(decoupageNode.getDecMultiNode().getDecMultiLineaireNode()
            .getPitchNode());
        addDependency(decoupageNode.getDecMultiNode().getDecMultiLineaireNode()
            .getNbElementNode());
        addDependency(decoupageNode.getDecMultiNode().getDecMultiLineaireNode()
            .getEspaceInterNode());

        addDependency(decoupageNode.getDecMultiNode().getDecMultiMatricielNode());
        addDependency(decoupageNode.getDecMultiNode().getDecMultiMatricielNode()
            .getPitchLongueurNode());
        addDependency(decoupageNode.getDecMultiNode().getDecMultiMatricielNode()
            .getNbEltLongueurNode());
        addDependency(decoupageNode.getDecMultiNode().getDecMultiMatricielNode()
            .getEspaceInterLongueurNode());

        // For the rectangular mono decoupage only the largeur node is registered, although verify
        // reads the rectangle's longueur.
        addDependency(decoupageNode.getDecMonoNode().getDecMonoRectangleNode());
        addDependency(decoupageNode.getDecMonoNode().getDecMonoRectangleNode()
            .getLargeurNode());

        addDependency(decoupageNode.getDecMonoNode().getDecMonoCirculaireNode());
        addDependency(decoupageNode.getDecMonoNode().getDecMonoCirculaireNode()
            .getDiametreNode());
      }

      @Override
      public boolean verify(Double value) {
        // Without an inclined sabot there is nothing to check, and the method returns true at the
        // end.
        if (sabotInclineNode.getValue() != null) {
          // The angle is stored in degrees and converted because Math.sin works in radians.
          double angle = Math.toRadians(sabotInclineNode.getAngleNode().getValue().doubleValue());

          // decoupage length
          double length;
          // The decoupage kinds are tried in order (linear, matrix, rectangle, circle), and the
          // first one with a value supplies the length.
          if (decoupageNode.getDecMultiNode().getDecMultiLineaireNode().getValue() != null) {
            DecMultiLineaire decMultiLineaire = decoupageNode.getDecMultiNode()
                .getDecMultiLineaireNode().getValue();
            // Example: 16 elements at a pitch of 0.6 with a spacing of 0.1 give 16 × 0.6 − 0.1 =
            // 9.5.
            length = decMultiLineaire.getNbElements() * decMultiLineaire.getPitch()
                - decMultiLineaire.getEspaceInter();
          } else if (decoupageNode.getDecMultiNode().getDecMultiMatricielNode().getValue() != null) {
            DecMultiMatriciel decMultiMatriciel = decoupageNode.getDecMultiNode()
                .getDecMultiMatricielNode().getValue();
            length =
                decMultiMatriciel.getNbEltLongueur() * decMultiMatriciel.getPitchLongueur()
                    - decMultiMatriciel.getEspaceInterLongueur();
          } else if (decoupageNode.getDecMonoNode().getDecMonoRectangleNode().getValue() != null) {
            DecMonoRectangle decMonoRectangle = decoupageNode.getDecMonoNode()
                .getDecMonoRectangleNode().getValue();
            length = decMonoRectangle.getLongueur();
          } else if (decoupageNode.getDecMonoNode().getDecMonoCirculaireNode().getValue() != null) {
            DecMonoCirculaire decMonoCirculaire = decoupageNode.getDecMonoNode()
                .getDecMonoCirculaireNode().getValue();
            // For a circular element the diameter serves as the length.
            length = decMonoCirculaire.getDiametre();
          } else {
            // When none of the four decoupage values is set, verify throws instead of returning a
            // verdict.
            throw new UnsupportedOperationException();
          }

          // The hb node is read whichever of the ha, hb or hc keys this validator was built for.
          double Hb = sabotInclineNode.getHbNode().getValue().doubleValue();

          // a zero Hb is always accepted
          if (Hb == 0) {
            return true;
          }

          // Strict comparison: with a 30° angle and a length of 9.5, the threshold is 0.5 × 4.75 =
          // 2.375, so an Hb of 3 passes and 2 fails.
          return Hb > Math.sin(angle) * (length / 2.0);
        }

        return true;
      }
    };

  }

}
