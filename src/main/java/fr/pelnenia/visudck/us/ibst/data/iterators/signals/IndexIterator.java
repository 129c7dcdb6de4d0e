/*
 * Walks every data accessor the source returns for a domain and sets only the acquisition index on
 * one reused DataAcquisition, with no amplitude threshold and no filtering. hasNext defers
 * directly to the underlying iterator. next turns the accessor's five index numbers into a single
 * index through the source's indexation tool.
 */
package fr.pelnenia.visudck.us.ibst.data.iterators.signals;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.civa.util.Flags;
import fr.pelnenia.civa.util.IInterruptedIterator;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessor;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessorIterator;
import fr.pelnenia.civavisu.src.ibst.util.IBSTIndexationTool;
import fr.pelnenia.civavisu.src.ibst.util.IBSTIndices;
import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;

import java.util.NoSuchElementException;

/**
 * Iterate over the data accessors of a IBST src like argument at construction and only provides the index of each
 * acquisition.
 * 
 *
 */
public final class IndexIterator implements IInterruptedIterator<DataAcquisition> {

    /**
     * Every next call returns this same instance, so a result kept by the caller is overwritten by
     * the following call; numId is the only value set on it here.
     */
    protected DataAcquisition             next;
    protected IDataAccessorIterator iterator;
    protected IDataAccessor              currentDataAccessor = null;

    protected final IBSTIndexationTool     indexTool;

    /**
     * Opens a data accessor iterator over the given domain. The storingRayPath and ampThreshold parameters are not
     * used.
     * @throws InterruptedException 
     * 
     */
    public IndexIterator(final boolean storingRayPath, final IIBSTSrc ibst, final IDomainDefinition domaineDef, final double ampThreshold) throws InterruptedException  {
        Flags flags = Flags.valueOf(7);

        this.iterator = ibst.getDataAccessorIterator(domaineDef, flags,ibst.getMaskOnde());
        this.next = new DataAcquisition();

        this.indexTool = ibst.getIndexationTool();
    }

    @Override
    public final DataAcquisition next() throws InterruptedException{
        if (!hasNext()) {
            throw new NoSuchElementException("EOF");
        }
        this.currentDataAccessor = iterator.next();
        IBSTIndices indices = new IBSTIndices(currentDataAccessor.getNumIncMec(), currentDataAccessor.getNumBalMec(),
                currentDataAccessor.getNumBalElec(), currentDataAccessor.getNumTir(),
                currentDataAccessor.getNumChannel());
        this.next.setNumId(indexTool.getIndexFromIndices(indices));
        return this.next;
    }

    /**
     * No accessor is skipped, so each element of the underlying iterator yields exactly one
     * result.
     */
    @Override
    public boolean hasNext() throws InterruptedException {
        return this.iterator.hasNext();
    }

    
}
