package fr.pelnenia.visudck.us.ibst.data.iterators;

import fr.pelnenia.civavisu.mt.common.algo.IAccessor;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;

/**
 * An implementor is used to visit an IBST.
 */
public interface IIbstAccessor<DA> extends IAccessor<DA> {
	
	/**
	 * @return the current IBST to be treated by the implementor.
	 */
	public abstract IIBSTSrc getIBSTSrc();
}
