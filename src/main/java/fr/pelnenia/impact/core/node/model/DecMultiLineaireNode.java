/*
 * Node for a linear multi-element layout: element count, width, pitch and inter-element gap. It
 * also provides a static helper that computes the overall length from a model value. A deprecated
 * accessor combines the emission and reception inversion flags into one linked boolean node.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.LinkerNode;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;

import java.util.Arrays;

public class DecMultiLineaireNode extends DecMultiNode<DecMultiLineaire>{

    /**
     * Built on the first call to getIsInvertedNode and reused after that.
     */
    private INode<Boolean> isInvertedNode;

    public DecMultiLineaireNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<DecMultiLineaire> type) {
        super(parentNode, keyProperty, type);
    }

    public IntegerPropertyNode getNbElementNode() {
        return getIntegerNode("nbElements");
    }

    public DoublePropertyNode getLargeurNode() {
        return getDoubleNode("largeur");
    }

    public DoublePropertyNode getPitchNode() {
        return getDoubleNode("pitch");
    }

    public DoublePropertyNode getEspaceInterNode() {
        return getDoubleNode("espaceInter");
    }

    @Deprecated
    public INode<Boolean> getIsInvertedNode() {
        if (isInvertedNode == null) {
            // Links the "emissionInverted" and "receptionInverted" boolean nodes, in that order,
            // through a single LinkerNode.
            isInvertedNode = new LinkerNode<Boolean>(Boolean.class, Arrays.<BooleanPropertyNode>asList(getBooleanNode("emissionInverted"), getBooleanNode("receptionInverted")));
        }
        return isInvertedNode;
    }

    /**
     * Length equals pitch times (count minus 1), plus one element's width (pitch minus gap). For
     * example, pitch 1.0, 4 elements and gap 0.2 give 3.0 + 0.8 = 3.8. A null value gives 0, and a
     * count of 0 gives minus the gap.
     */
    public static double computeLongueur(DecMultiLineaire dec) {
        if(dec == null) return 0;
        return (dec.getPitch() * (dec.getNbElements()-1)) + (dec.getPitch() - dec.getEspaceInter());
    }



}
