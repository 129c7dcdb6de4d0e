/*
 * Declares a value node over an AreaModel. It has a setter and a child node getter for each X
 * axis, Y axis, increment and shot bound; the sequence bounds get neither.
 */
package fr.pelnenia.civavisu.us.ibst.data.seg2;

import fr.pelnenia.civavisu.us.ibst.data.seg2.impl.AreaModel;
import fr.pelnenia.xtools.dn.IValueNode;

/**
 * Valeur du domaine inclus dans l'extraction en cours
 */
public interface IAreaNode extends IValueNode<AreaModel> {

    /**
     * Each setter replaces one bound in the held model; in AreaNode the other nine fields are
     * copied across unchanged.
     */
    void setStartXAxis(Double value);

    void setStartYAxis(Double value);

    void setEndXAxis(Double value);

    void setEndYAxis(Double value);

    void setStartIncrement(Double value);

    void setEndIncrement(Double value);

    void setStartShot(Integer value);

    void setEndShot(Integer value);

    IValueNode<Double> getStartXAxisNode();

    IValueNode<Double> getEndXAxisNode();

    IValueNode<Double> getStartYAxisNode();

    IValueNode<Double> getEndYAxisNode();

    IValueNode<Double> getStartIncrementNode();

    IValueNode<Double> getEndIncrementNode();

    IValueNode<Integer> getStartShotNode();

    IValueNode<Integer> getEndShotNode();
}
