/*
 * Exposes a curve's properties as child nodes: a shot id, a point count, and parallel lists of
 * time-of-flight values, gains and discarded-point flags.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.uimodel.Curve;

public class CurveNode extends APropertyNode<Curve> {

    public CurveNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Curve> cl) {
        super(parentNode, keyProperty, cl);
    }

    /**
     * Reads the property named "idTir", despite the doubled "NodeNode" in the method name.
     */
    public IntegerPropertyNode getIdTirNodeNode() {
        return getIntegerNode("idTir");
    }

    public IntegerPropertyNode getNbPointsNode() {
        return getIntegerNode("nbPoints");
    }

    /**
     * The tofs, gains and discardedPoints lists are fetched independently, so nothing here checks
     * that their lengths match nbPoints.
     */
    public ListPropertyNode<Double> getTofsNode() {
        return getDoubleListNode("tofs");
    }

    public ListPropertyNode<Double> getGainsNode() {
        return getDoubleListNode("gains");
    }

    public ListPropertyNode<Boolean> getDiscardedPointsNode() {
        return getBooleanListNode("discardedPoints");
    }

}
