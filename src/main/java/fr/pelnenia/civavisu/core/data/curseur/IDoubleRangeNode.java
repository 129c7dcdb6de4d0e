package fr.pelnenia.civavisu.core.data.curseur;

import fr.pelnenia.xtools.dn.IInstanceValueNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.xtools.geom.g1d.Interval;

/**
 * DN métier de type intervalle {@link Interval}.
 * <p>
 * L'intervalle est composé d'une valeur minimale et d'une valeur maximale.
 * 
 */
public interface IDoubleRangeNode extends IInstanceValueNode<Interval> {

    void setMax(double max);

    void setMin(double min);
    
    /**
     * Sets the gap between the bounds; its effect on min and max is left to the implementation.
     */
    void setDelta(double delta);

    IDoubleNode getMaxNode();

    IDoubleNode getMinNode();
    
    IDoubleNode getDeltaNode();
}
