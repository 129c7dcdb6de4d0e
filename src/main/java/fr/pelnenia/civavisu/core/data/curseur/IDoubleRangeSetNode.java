package fr.pelnenia.civavisu.core.data.curseur;

import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.geom.g1d.Interval;

/**
 * DN métier de type tableau d'{@link Interval}.
 */
public interface IDoubleRangeSetNode extends IValueNode<Interval[]> {

    /**
     * Modifie l'intervalle en position {@code index}.
     */
    void setRange(Interval range, int index);

    /**
     * Modifie la borne inférieure en position {@code index}.
     */
    void setMin(double min, int index);

    /**
     * Modifie la borne supérieure en position {@code index}.
     */
    void setMax(double max, int index);
}
