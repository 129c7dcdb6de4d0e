/*
 * Mirrors refIncrementNode as a Double, snapped to the increment of the line that the source maps
 * the value to. The result is clamped between the increments of the first and last lines. Writes
 * and settable state are forwarded to the reference node. While adjusting, the mirror follows the
 * raw value, and the snapped value is written back when adjusting ends. A GridChange event from
 * the source node calls cancelInstance.
 */
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;

import java.beans.PropertyChangeEvent;

public class RefIncrementGridNode
    extends ValueNode<Double>
{
    // ===	INSTANCE ACCESSORS ========================================================

    public RefIncrementGridNode(IValueNode<Double> refIncrementNode, IIBSTSrcNode srcNode)
    {
	this.refIncrementNode = refIncrementNode;
	this.srcNode = srcNode;
	listenTo(refIncrementNode);
	listenTo(srcNode);
	// No value is computed here, because resetValue can throw checked exceptions. The constructor
	// calls cancelInstance instead.
	cancelInstance();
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
	// bound is cleared while adjusting so the mirror follows the raw reference value.
	bound = !ajusting;
	try
	{
	    refIncrementNode.setValue(getGridAjustedValue(getValue().doubleValue()));
	}
	catch (UnavailableInstanceException | InterruptedException e) {}
	refIncrementNode.setAjusting(ajusting);
    }

    // ===	PRIVATE INTERFACE =========================================================

    private final IValueNode<Double> refIncrementNode;
    private final IIBSTSrcNode srcNode;
    private boolean bound = true;

    private double getGridAjustedValue(double refValue) throws UnavailableInstanceException, InterruptedException
    {
	IIBSTSrc src = srcNode.getInstance();
	// The line number for refValue comes from getNumLigne, and its increment becomes the snapped
	// value.
	double adjustedValue = src.getIncrement(src.getNumLigne(refValue));
	int firstLig = src.getFirstLigneNum();
	// The last line number is the first number plus the line count minus one.
	int lastLig = firstLig + src.getNbLigne() - 1;
	double incMin = src.getIncrement(firstLig);
	double incMax = src.getIncrement(lastLig);
	double limitedValue;
	// The clamp holds whether the increment rises or falls from the first line to the last.
	if (incMin <= incMax)
	    limitedValue = Math.max(incMin, Math.min(adjustedValue, incMax));
	else
	    limitedValue = Math.max(incMax, Math.min(adjustedValue, incMin));
	return limitedValue;
    }

    private void resetValue() throws UnavailableInstanceException, InterruptedException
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
