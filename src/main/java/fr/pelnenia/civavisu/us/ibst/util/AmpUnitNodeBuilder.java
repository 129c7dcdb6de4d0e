/*
 * Creates an AmplitudeUnitNode bound to the given source and switches it to dB before returning
 * it.
 */
package fr.pelnenia.civavisu.us.ibst.util;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.common.util.units.AUnitNode;
import fr.pelnenia.xtools.dn.IInstanceNode;

/**
 * UnitNode d'amplitude d'un signal IBST, dB par défaut.
 */
final public class AmpUnitNodeBuilder
{
	/**
	 * Static factory only; the class is never instantiated.
	 */
	private AmpUnitNodeBuilder()
	{
		// vide
	}
	
	public static AUnitNode build(IInstanceNode<IIBSTSrc> srcNode)
	{
		AmplitudeUnitNode ampUnitNode=new AmplitudeUnitNode(srcNode);
		ampUnitNode.setUnit("dB");
		return ampUnitNode;
	}
}
