/*
 * Creates validators for the first element of an electronique balayage. Each validator resolves
 * the rafale node once when built. At check time it reads the element count of the emission
 * transducer and the electronique aperture, and leaves the bound test to
 * FirstElementValidatorNode.verify with the arguments first element, element count and aperture.
 * An empty field or a missing aperture passes. The electronique LinearApertureBuilder calls the
 * same verify with the aperture in third place, so both fields are checked by one rule.
 */
package fr.pelnenia.impact.core.node.validator.builders.balayage.electronique;

import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.model.BalayageElectroniqueNode;
import fr.pelnenia.impact.core.node.model.DecMultiLineaireNode;
import fr.pelnenia.impact.core.node.model.DecMultiMatricielNode;
import fr.pelnenia.impact.core.node.model.DecMultiNode;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.validator.builders.ABuilder;
import fr.pelnenia.impact.core.node.validator.builders.RootNodeUtilities;
import fr.pelnenia.impact.presenter.calibration.calibbal.validators.FirstElementValidatorNode;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.util.ImpactTools;

class BalayageElectroniqueFirstElementBuilder extends ABuilder<Integer> {

    private static BalayageElectroniqueFirstElementBuilder singleton;

    public static BalayageElectroniqueFirstElementBuilder getSingleton() {
        if (singleton == null) {
            singleton = new BalayageElectroniqueFirstElementBuilder();
        }
        return singleton;
    }

    private BalayageElectroniqueFirstElementBuilder() {
        // singleton
    }

    @Override
    public IValidatorNode<Integer> create(INode<Integer> node) {
        // Resolved once here and captured by the anonymous validator, so every later check reads
        // through this same rafale node.
        RafaleNode rafaleNode = RootNodeUtilities.getRafaleNode(node);
        AValidatorNode<Integer> val = new AValidatorNode<Integer>(node) {
            @Override
            public boolean verify(Integer value) {
                if (value == null) {
                    return true;
                }
                // The element count is recomputed on each check from the transducer's current
                // value.
                int nbElements = ImpactTools.computeNbElements(rafaleNode.getTransducerEmissionNode().getValue());
                Integer ouverture = getBalayageElectroniqueNode(rafaleNode).getOuvertureNode().getValue();
                // Without an aperture there is no bound to check yet.
                if (ouverture == null) {
                    return true;
                }
                // Same argument order as the electronique aperture validator, which passes the
                // current first element and its own value as the aperture, so editing either field
                // applies the same test.
                return FirstElementValidatorNode.verify(value.intValue(), nbElements, ouverture.intValue());
            }
        };
        // Lists as dependencies the decoupage node, the linear layout's element count, the matrix
        // layout's width and length counts, and the electronique aperture node that verify reads.
        val.addDependencies(getDecoupageNode(rafaleNode),
                getDecMultiLineaireNode(rafaleNode).getNbElementNode(),
                getDecMultiMatricielNode(rafaleNode).getNbEltLargeurNode(),
                getDecMultiMatricielNode(rafaleNode).getNbEltLongueurNode(),
                getBalayageElectroniqueNode(rafaleNode).getOuvertureNode());
        return val;
    }

    /**
     * Path from the rafale node through calibration tirs and calibration balayage to the
     * electronique balayage node that holds the aperture.
     */
    private BalayageElectroniqueNode getBalayageElectroniqueNode(RafaleNode rafaleNode) {
        return rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageElectroniqueNode();
    }

    private DecoupageNode<Decoupage> getDecoupageNode(RafaleNode rafaleNode) {
        return rafaleNode.getTransducerEmissionNode().getSondeNode().getDecoupageNode();
    }

    private DecMultiMatricielNode getDecMultiMatricielNode(RafaleNode rafaleNode) {
        return getDecMultiNode(rafaleNode).getDecMultiMatricielNode();
    }

    private DecMultiLineaireNode getDecMultiLineaireNode(RafaleNode rafaleNode) {
        return getDecMultiNode(rafaleNode).getDecMultiLineaireNode();
    }

    private DecMultiNode<DecMulti> getDecMultiNode(RafaleNode rafaleNode) {
        return getDecoupageNode(rafaleNode).getDecMultiNode();
    }
}
