/*
 * A Double node that mirrors refBalayageNode without snapping it to any grid. Its settable state,
 * its writes and its adjusting flag are all forwarded to that node. After each transaction it
 * copies that node's value, and a GridChange property event from the source node makes it call
 * cancelInstance.
 */
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;

import java.beans.PropertyChangeEvent;

public class RefBalayageFreeNode extends ValueNode<Double>
{
    // ===	INSTANCE ACCESSORS ========================================================

    public RefBalayageFreeNode(IValueNode<Double> refBalayageNode, IIBSTSrcNode srcNode)
    {
	this.refBalayageNode = refBalayageNode;
	this.srcNode = srcNode;
	// The value is copied before any listeners are registered.
	resetValue();
	listenTo(refBalayageNode);
	listenTo(srcNode);
    }

    @Override
    public boolean isSettable()
    {
	return refBalayageNode.isSettable();
    }

    @Override
    public void setValue(Double v)
    {
	refBalayageNode.setValue(v);
    }

    @Override
    public void setAjusting(boolean ajusting)
    {
	// Before forwarding the flag, the mirror's current value is written back to refBalayageNode.
	refBalayageNode.setValue(getValue());
	refBalayageNode.setAjusting(ajusting);
    }

    // ===	PRIVATE INTERFACE =========================================================

    private IValueNode<Double> refBalayageNode;
    private IIBSTSrcNode srcNode;

    private void resetValue()
    {
	changeCurrentValue(refBalayageNode.getValue());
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

	// The event is always passed to the superclass, whether or not it matched. Any other event, or
	// a GridChange from another source, only reaches the superclass.
	if (evtSrc == srcNode && prop == "GridChange")
	    cancelInstance();
	super.handlePropertyChangeEvent(evt);
    }
}
