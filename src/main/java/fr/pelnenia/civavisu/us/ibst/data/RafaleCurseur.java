/*
 * Integer node holding a rafale number for the current line of an IIBSTSrc. The line comes from an
 * optional line cursor or else the source's first line, and it is clamped to the source's line
 * range. When a balayage node is given, the rafale number is looked up from its value, and writes
 * are turned into a balayage value. Without one, the node defaults to the line's first rafale and
 * stores writes directly.
 */
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;
import fr.pelnenia.xtools.dn.intg.IntegerNode;

import java.beans.PropertyChangeEvent;

public class RafaleCurseur extends IntegerNode
{
	private final IInstanceNode<IIBSTSrc>	srcNode;
	private final IValueNode<Double>    	balNode;
	private final IIntegerNode				ligCurs;

	/**
	 * srcNode is required; balNode and ligCurs may be null, and every use of them checks for that.
	 */
	public RafaleCurseur(IValueNode<Double> balNode, IInstanceNode<IIBSTSrc> srcNode, IIntegerNode ligCurs)
	{
		if (srcNode == null)
			throw new IllegalArgumentException();
		this.balNode = balNode;
		this.srcNode = srcNode;
		this.ligCurs = ligCurs;
		listenTo(balNode);
		listenTo(srcNode);
		listenTo(ligCurs);
		cancelInstance();
	}
	
	/**
	 * With a balayage node, its adjusting flag is the one that matters, so the flag is forwarded
	 * there.
	 */
	@Override
	public void setAjusting(boolean ajusting)
	{
		if (balNode != null)
			balNode.setAjusting(ajusting);
		else
			changeAjusting(ajusting);
	}

	@Override 
	public void setValue(Integer v)
	{
		try
		{
			IIBSTSrc src = srcNode.getInstance();
			int numLig = (ligCurs != null) ? ligCurs.getValue() : src.getFirstLigneNum();
			int min,max;

			min = src.getFirstLigneNum();
			max = min + src.getNbLigne() - 1;
			if (numLig < min)
				numLig = min;
			else if (numLig > max)
				numLig = max;

			min = src.getFirstRafaleNum(numLig);
			max = min + src.getNbRafale(numLig) - 1;
			if (v < min)
				v = min;
			else if (v > max)
				v = max;
			// With a balayage node, the clamped rafale is written as its balayage value, and this
			// node's value then follows from the recomputation.
			if (balNode != null)
				balNode.setValue(src.getBalayage(numLig,v));
			else
				super.setValue(v);
		}
		catch (Exception e)
		{
		}
	}
	
	@Override
	protected void handlePropertyChangeEvent(PropertyChangeEvent evt)
	{
		final Object evtsrc = evt.getSource();
		final String propnam = evt.getPropertyName();
		
		if (evtsrc == srcNode)
		{
			if (propnam == "GridChange")
				cancelInstance();
		}
		
		super.handlePropertyChangeEvent(evt);
	}
	
	/**
	 * The value is recomputed only when the source is valid; the assert flags an invalid source
	 * when assertions are enabled.
	 */
	@Override
	protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException
	{
		assert srcNode.isValid();
		if (srcNode.isValid())
			resetValue();
	}
	
	/**
	 * Uses the same line clamping as setValue, then derives the rafale from the balayage value, or
	 * falls back to the line's first rafale.
	 */
	private void resetValue() throws UnavailableValueException, InterruptedException
	{
		IIBSTSrc src = srcNode.getInstance();
		int numLig = (ligCurs != null) ? ligCurs.getValue() : src.getFirstLigneNum();
		int min,max;

		min = src.getFirstLigneNum();
		max = min + src.getNbLigne() - 1;
		if (numLig < min)
			numLig = min;
		else if (numLig > max)
			numLig = max;
		
		int val = (balNode != null) ? src.getNumRafale(numLig,balNode.getValue()): src.getFirstRafaleNum(numLig);
		changeCurrentValue(val);
	}
}
