/*
 * Specialises IInterruptedIterator to IDataAccessor elements without adding any members.
 */
package fr.pelnenia.civavisu.src.ibst.dataaccessor;

import fr.pelnenia.civa.util.IInterruptedIterator;

public interface IDataAccessorIterator extends IInterruptedIterator<IDataAccessor>
{

}
