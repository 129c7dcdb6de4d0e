/*
 * Keeps its value equal to the source instance's amplitude reference. It re-reads the reference in
 * postProcessTransaction after the source reports a SignalDataChange.
 */
package fr.pelnenia.civavisu.us.ibst.util;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.xtools.dn.AROValueNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;

import java.beans.PropertyChangeEvent;

/**
 * Projet de la propriété ampReference de l'IbstSrc dans ce champ valeur.
 */
public final class AmpRefNode extends AROValueNode<Double>
{
	private final IIBSTSrcNode srcNode;
	
	public AmpRefNode(IIBSTSrcNode srcNode)
	{
		super();
		this.srcNode=srcNode;
		listenTo(srcNode);
		// Invalidates at construction, so the first value is read the same way as after a source
		// change.
		cancelInstance();
	}
	
	@Override
	protected void handlePropertyChangeEvent(PropertyChangeEvent evt)
	{
		Object evtsrc=evt.getSource();
		String evtprop=evt.getPropertyName();
		if (evtsrc==srcNode)
		{
			if (evtprop.equals("SignalDataChange"))
			{
				cancelInstance();
			}
		}
		super.handlePropertyChangeEvent(evt);
	}

	@Override
	protected void postProcessTransaction()
		throws UnavailableValueException, InterruptedException
	{
		changeCurrentValue(srcNode.getInstance().getAmpReference());
	}

}
