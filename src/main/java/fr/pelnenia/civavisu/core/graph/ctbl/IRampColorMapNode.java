/*
 * Value node holding an IRampColorMap. Its setters select the color set by key or index, the ramp
 * shape by value or index, and the ramp bounds; getRampNode exposes a range node.
 */
package fr.pelnenia.civavisu.core.graph.ctbl;

import fr.pelnenia.civavisu.core.data.curseur.IDoubleRangeNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.geom.g1d.Interval;

public interface IRampColorMapNode extends IValueNode<IRampColorMap> {

    public void setColorSetKey(String key);

    public void setColorSetKey(int idx);

    public void setRampType(IRampColorMap.RampShape rampType);

    public void setRampType(int idx);

    public void setMin(double min);

    public void setMax(double max);

    public void setRamp(Interval ramp);

    public IDoubleRangeNode getRampNode();
}
