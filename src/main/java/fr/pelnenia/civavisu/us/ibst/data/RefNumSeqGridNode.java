/*
 * Mirrors refNumSeqNode as a Double, rounded to a whole sequence number and clamped to the
 * source's sequence range. Writes and settable state are forwarded to the reference node. While
 * adjusting, the mirror follows the raw value, and the snapped value is written back when
 * adjusting ends. A GridChange event from the source node calls cancelInstance.
 */
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;

import java.beans.PropertyChangeEvent;

public class RefNumSeqGridNode
    extends ValueNode<Double>
{
    // ===	INSTANCE ACCESSORS ========================================================

    public RefNumSeqGridNode(IValueNode<Double> refNumSeqNode, IIBSTSrcNode srcNode)
    {
	this.refNumSeqNode = refNumSeqNode;
	this.srcNode = srcNode;
	listenTo(refNumSeqNode);
	listenTo(srcNode);
	// No value is computed here, because resetValue can throw checked exceptions. The constructor
	// calls cancelInstance instead.
	cancelInstance();
    }

    @Override
    public boolean isSettable()
    {
	return refNumSeqNode.isSettable();
    }

    @Override
    public void setValue(Double v)
    {
	refNumSeqNode.setValue(v);
    }

    @Override
    public void setAjusting(boolean ajusting)
    {
	// bound is cleared while adjusting, so resetValue copies the raw reference value until the
	// flag is turned off.
	bound = !ajusting;
	try
	{
	    refNumSeqNode.setValue(getGridAjustedValue(getValue().doubleValue()));
	}
	catch (UnavailableInstanceException | InterruptedException e) {}
	refNumSeqNode.setAjusting(ajusting);
    }

    // ===	PRIVATE INTERFACE =========================================================

    private final IValueNode<Double> refNumSeqNode;
    private final IIBSTSrcNode srcNode;
    private boolean bound = true;

    private double getGridAjustedValue(double refValue) throws UnavailableInstanceException, InterruptedException
    {
	// When the source node is not valid, refValue passes through unchanged.
	if (srcNode.isValid())
	{
	    IIBSTSrc src = srcNode.getInstance();
	    // Rounds to the nearest whole number and then clamps it to first..first+count-1. For
	    // example, 7.6 with first 1 and 5 sequences rounds to 8 and clamps to 5.
	    double adjustedValue = Math.round(refValue);
	    int numSeqMin = src.getFirstSequenceNum();
	    int numSeqMax = numSeqMin + src.getNbSequence() - 1;
	    return Math.max(numSeqMin, Math.min(adjustedValue, numSeqMax));
	}
	else
	    return refValue;
    }

    private void resetValue() throws UnavailableInstanceException, InterruptedException
    {
	if (bound)
	    changeCurrentValue(getGridAjustedValue(refNumSeqNode.getValue().doubleValue()));
	else
	    changeCurrentValue(refNumSeqNode.getValue());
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
