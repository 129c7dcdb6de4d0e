/*
 * Mirrors refBalayageNode as a Double, snapped to the balayage of a rafale on one line of the
 * source grid. The line comes from ligneNode, or from the source's first line when no line node is
 * given. Writes and settable state are forwarded to refBalayageNode. While adjusting, the mirror
 * follows the raw value. When adjusting ends, the snapped value is written back. A GridChange
 * event from the source node calls cancelInstance.
 */
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;

import java.beans.PropertyChangeEvent;

public class RefBalayageGridNode
    extends ValueNode<Double>
{
    // ===	INSTANCE ACCESSORS ========================================================

    public RefBalayageGridNode(IIntegerNode ligneNode, IValueNode<Double> refBalayageNode, IIBSTSrcNode srcNode)
    {
	this.ligneNode = ligneNode;
	this.refBalayageNode = refBalayageNode;
	this.srcNode = srcNode;
	resetValue();
	listenTo(ligneNode);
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
	// bound is false only while adjusting, so resetValue copies the raw value during that time.
	// When the flag is cleared, the snapped value is written back before the flag is forwarded.
	bound = !ajusting;
	refBalayageNode.setValue(getGridAjustedValue(getValue().doubleValue()));
	refBalayageNode.setAjusting(ajusting);
    }

    // ===	PRIVATE INTERFACE =========================================================

    private final IIntegerNode ligneNode;
    private final IValueNode<Double> refBalayageNode;
    private final IIBSTSrcNode srcNode;
    private boolean bound = true;

    /**
     * Finds the rafale for refValue on the chosen line and takes its balayage. The result is then
     * clamped between the balayages of the first and last rafale, whichever of the two is smaller.
     * If the source is interrupted, refValue is returned unchanged.
     */
    private double getGridAjustedValue(double refValue)
    {
	try
	{
	    IIBSTSrc src = srcNode.getInstance();
	    int numLig = (ligneNode != null)
		? ligneNode.getValue().intValue()
		: src.getFirstLigneNum();
		double adjustedValue = src.getBalayage(numLig,src.getNumRafale(numLig, refValue));
		int firstRaf = src.getFirstRafaleNum(numLig);
		// The last rafale number is the first number plus the count minus one. For example, first
		// 2 with 5 rafales gives 6.
		int lastRaf = firstRaf + src.getNbRafale(numLig) - 1;
		double balMin = src.getBalayage(numLig, firstRaf);
		double balMax = src.getBalayage(numLig, lastRaf);
		double limitedValue;
		// The two branches handle grids whose balayage rises or falls with the rafale number. For
		// example, balMin 10, balMax 2 and adjusted 12 take the second branch: max(2, min(12, 10))
		// = 10.
		if (balMin <= balMax)
		    limitedValue = Math.max(balMin, Math.min(adjustedValue, balMax));
		else
		    limitedValue = Math.max(balMax, Math.min(adjustedValue, balMin));
		return limitedValue;
	}
	catch (InterruptedException e)
	{
	    return refValue;
	}
    }

    private void resetValue()
    {
	// Snaps while bound and passes the raw value through while adjusting.
	if (bound)
	    changeCurrentValue(getGridAjustedValue(refBalayageNode.getValue().doubleValue()));
	else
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

	if (evtSrc == srcNode && prop == "GridChange")
	    cancelInstance();
	super.handlePropertyChangeEvent(evt);
    }
}
