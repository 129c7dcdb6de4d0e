/*
 * Mirrors refIncrementNode as a Double, snapped to the increment of an even-numbered line of the
 * source grid. Writes and settable state are forwarded to refIncrementNode. While adjusting, the
 * mirror copies the raw value. When adjusting ends, the snapped value is written back to the
 * reference node before the flag is passed on. A GridChange event from the source node calls
 * cancelInstance.
 */
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;

import java.beans.PropertyChangeEvent;

public class RefEvenIncrementGridNode extends ValueNode<Double>
{
    // ===	INSTANCE ACCESSORS ========================================================

    public RefEvenIncrementGridNode(IValueNode<Double> refIncrementNode, IIBSTSrcNode srcNode)
    {
	this.refIncrementNode = refIncrementNode;
	this.srcNode = srcNode;
	resetValue();
	listenTo(refIncrementNode);
	listenTo(srcNode);
    }

    @Override
    public boolean isSettable()
    {
	return refIncrementNode.isSettable();
    }

    @Override
    public void setValue(Double v)
    {
	refIncrementNode.setValue(v);
    }

    @Override
    public void setAjusting(boolean ajusting)
    {
	// Clearing adjusting sets bound again, and the snapped value is written back before the flag
	// is forwarded.
	bound = !ajusting;
	refIncrementNode.setValue(getGridAjustedValue(getValue().doubleValue()));
	refIncrementNode.setAjusting(ajusting);
    }

    // ===	PRIVATE INTERFACE =========================================================

    private final IValueNode<Double> refIncrementNode;
    private final IIBSTSrcNode srcNode;
    private boolean bound = true;

    /**
     * Snaps refValue to the increment of the even line at or just below its line number. The line
     * number is kept inside the even part of the source's line range, and the result is clamped
     * between the increments of the two bounding even lines. If the source is interrupted,
     * refValue is returned unchanged.
     */
    private double getGridAjustedValue(double refValue)
    {
	try
	{
	    IIBSTSrc src = srcNode.getInstance();
	    int min = src.getFirstLigneNum();
	    int max = min + src.getNbLigne() - 1;
	    if ((min & 1) != 0)
		min += 1;
	    if ((max & 1) != 0)
		max -= 1;
	    // Requires at least one even line in the range, as a 1-line grid starting at an odd number
	    // would leave max below min. This is checked only when assertions are enabled.
	    assert (max >= min);
	    int numLigne = src.getNumLigne(refValue);
	    if ((numLigne & 1) != 0)
		numLigne -= 1;
	    if (numLigne < min)
		numLigne = min;
	    else if (numLigne > max)
		numLigne = max;
	    double adjustedValue = src.getIncrement(numLigne);
	    double incMin = src.getIncrement(min);
	    double incMax = src.getIncrement(max);
	    double limitedValue;
	    // The clamp holds whichever way the increment varies with the line number.
	    if (incMin <= incMax)
		limitedValue = Math.max(incMin, Math.min(adjustedValue, incMax));
	    else
		limitedValue = Math.max(incMax, Math.min(adjustedValue, incMin));
	    return limitedValue;
	}
	catch (InterruptedException e)
	{
	    return refValue;
	}
    }

    private void resetValue()
    {
	if (bound)
	    changeCurrentValue(getGridAjustedValue(refIncrementNode.getValue().doubleValue()));
	else
	    changeCurrentValue(refIncrementNode.getValue());
    }

    @Override
    protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException
    {
	resetValue();
    }

    @Override
    protected void handlePropertyChangeEvent(PropertyChangeEvent evt)
    {
	Object 	evtSrc = evt.getSource();
	String 	prop   = evt.getPropertyName();

	if (evtSrc == srcNode && prop == "GridChange")
	    cancelInstance();
	super.handlePropertyChangeEvent(evt);
    }
}
