/*
 * Node for a matrix multi-element layout, with separate counts, pitches and gaps along the width
 * and the length. Two static helpers compute each overall dimension from a model value with the
 * same formula, applied to the matching axis fields.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;

public class DecMultiMatricielNode extends DecMultiNode<DecMultiMatriciel> {

    public DecMultiMatricielNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<DecMultiMatriciel> type) {
        super(parentNode, keyProperty, type);
    }

    /**
     * Every width-axis field has a matching length-axis field; the pairs are independent child
     * nodes.
     */
    public IntegerPropertyNode getNbEltLargeurNode() {
        return getIntegerNode("nbEltLargeur");
    }

    public IntegerPropertyNode getNbEltLongueurNode() {
        return getIntegerNode("nbEltLongueur");
    }

    public DoublePropertyNode getPitchLargeurNode() {
        return getDoubleNode("pitchLargeur");
    }

    public DoublePropertyNode getPitchLongueurNode() {
        return getDoubleNode("pitchLongueur");
    }

    public DoublePropertyNode getEspaceInterLargeurNode() {
        return getDoubleNode("espaceInterLargeur");
    }

    public DoublePropertyNode getEspaceInterLongueurNode() {
        return getDoubleNode("espaceInterLongueur");
    }

    /**
     * Equals pitchLongueur times (nbEltLongueur minus 1), plus pitchLongueur minus
     * espaceInterLongueur. For example, pitch 0.5, 8 elements and gap 0.1 give 3.5 + 0.4 = 3.9. A
     * null value gives 0.
     */
    public static double computeLongueur(DecMultiMatriciel dec) {
        if(dec == null) return 0;
        return (dec.getPitchLongueur() * (dec.getNbEltLongueur() -1)) + (dec.getPitchLongueur() - dec.getEspaceInterLongueur());
    }

    /**
     * The same formula on the width-axis fields. For example, pitch 2.0, 1 element and gap 0.5
     * give 0 + 1.5 = 1.5, the width of one element. A null value gives 0.
     */
    public static double computeLargeur(DecMultiMatriciel dec) {
        if(dec == null) return 0;
        return (dec.getPitchLargeur() * (dec.getNbEltLargeur()-1)) + (dec.getPitchLargeur() - dec.getEspaceInterLargeur());
    }

}
