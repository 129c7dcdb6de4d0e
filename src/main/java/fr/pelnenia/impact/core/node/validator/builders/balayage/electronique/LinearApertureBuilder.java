/*
 * Builds validators for the aperture of an electronique balayage. A non-null aperture passes when
 * it lies between 1 and the emission transducer's element count inclusive, and
 * FirstElementValidatorNode.verify accepts the current first element with that count and this
 * aperture. The transducer and balayage nodes are found from the validated node on each call. The
 * first-element node is obtained from FirstElementValidatorNode for the ELECTRONIQUE type, both in
 * verify and when dependencies are registered.
 */
package fr.pelnenia.impact.core.node.validator.builders.balayage.electronique;

import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.DecMultiLineaireNode;
import fr.pelnenia.impact.core.node.model.DecMultiMatricielNode;
import fr.pelnenia.impact.core.node.model.DecMultiNode;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.validator.builders.ABuilder;
import fr.pelnenia.impact.core.node.validator.builders.RootNodeUtilities;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage;
import fr.pelnenia.impact.presenter.calibration.calibbal.validators.FirstElementValidatorNode;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.util.ImpactTools;

public class LinearApertureBuilder extends ABuilder<Integer> {

    private static LinearApertureBuilder singleton;

    public static LinearApertureBuilder getSingleton() {
        if (singleton == null) {
            singleton = new LinearApertureBuilder();
        }
        return singleton;
    }

    @Override
    public final IValidatorNode<Integer> create(INode<Integer> node) {
        AValidatorNode<Integer> val = new AValidatorNode<Integer>(node) {
            @Override
            public boolean verify(Integer value) {
                if (value == null) {
                    return true;
                }
                TransducerNode transducerNode = getTransducerNode(node);
                int nbElements = ImpactTools.computeNbElements(transducerNode.getValue());
                // Unlike the compound aperture, the upper bound is inclusive: with 64 elements, 64
                // passes the range test and 65 fails; && short-circuits, so the first-element
                // check runs only for apertures within 1 to nbElements.
                return (value > 0) && (value <= nbElements) &&
                        FirstElementValidatorNode.verify(FirstElementValidatorNode.getFirstElementNode(getBalayageNode(node), UiCalibrationBalayage.EnumTypeBalayage.ELECTRONIQUE).getValue(),
                                ImpactTools.computeNbElements(transducerNode.getValue()), value);
            }
        };
        // Dependencies are added one at a time; the first four match those of the compound
        // aperture validator, and the last is the electronique first-element node that verify
        // reads.
        val.addDependency(getDecoupageNode(node));
        val.addDependency(getDecMultiLineaireNode(node).getNbElementNode());
        val.addDependency(getDecMultiMatricielNode(node).getNbEltLargeurNode());
        val.addDependency(getDecMultiMatricielNode(node).getNbEltLongueurNode());
        val.addDependency(FirstElementValidatorNode.getFirstElementNode(getBalayageNode(node), UiCalibrationBalayage.EnumTypeBalayage.ELECTRONIQUE));

        return val;
    }

    /**
     * Both the element count and the decoupage dependency path start from this emission
     * transducer.
     */
    protected TransducerNode getTransducerNode(IRONode<Integer> node) {
        RafaleNode rafaleNode = RootNodeUtilities.getRafaleNode(node);
        return rafaleNode.getTransducerEmissionNode();
    }

    /**
     * Walks from the node to its rafale node, then through calibration tirs and calibration
     * balayage to the balayage node from which the first-element lookup starts.
     */
    protected static BalayageNode<Balayage> getBalayageNode(IRONode<Integer> node) {
        RafaleNode rafaleNode = RootNodeUtilities.getRafaleNode(node);
        return rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
    }

    /**
     * Reaches decoupage through the sonde of the transducer returned by getTransducerNode, so
     * overriding that method also changes the dependencies.
     */
    private DecoupageNode<Decoupage> getDecoupageNode(IRONode<Integer> node) {
        return getTransducerNode(node).getSondeNode().getDecoupageNode();
    }

    private DecMultiMatricielNode getDecMultiMatricielNode(IRONode<Integer> node) {
        return getDecMultiNode(node).getDecMultiMatricielNode();
    }

    private DecMultiLineaireNode getDecMultiLineaireNode(IRONode<Integer> node) {
        return getDecMultiNode(node).getDecMultiLineaireNode();
    }

    private DecMultiNode<DecMulti> getDecMultiNode(IRONode<Integer> node) {
        return getDecoupageNode(node).getDecMultiNode();
    }
}
