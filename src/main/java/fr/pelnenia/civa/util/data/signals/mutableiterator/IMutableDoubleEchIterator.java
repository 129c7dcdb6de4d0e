/*
 * Joins the double-valued sample iterator with the contract to set a range and release the
 * iterator.
 */
package fr.pelnenia.civa.util.data.signals.mutableiterator;

import fr.pelnenia.civa.util.data.signals.IDoubleEchIterator;

public interface IMutableDoubleEchIterator extends IDoubleEchIterator, IMutableEchIterator{
}
