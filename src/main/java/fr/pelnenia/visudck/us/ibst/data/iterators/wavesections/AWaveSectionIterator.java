/*
 * Iterates over wave sections with a subclass-supplied step: each call to next() first checks
 * hasNext(), then runs findNext(), then copies this object's own inherited wave-section fields
 * into one reused WaveSection and returns it. The source and domain definition are fixed at
 * construction and must not be null.
 */
package fr.pelnenia.visudck.us.ibst.data.iterators.wavesections;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.ceaaccess.us.mode.IROWaveSection;
import fr.pelnenia.ceaaccess.us.mode.WaveSection;
import fr.pelnenia.civa.util.IInterruptedIterator;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;

import java.util.NoSuchElementException;

public abstract class AWaveSectionIterator extends WaveSection implements IInterruptedIterator<IROWaveSection>
{
    private final IIBSTSrc ibst;
	private final IDomainDefinition domainDef;
	/**
	 * The same instance is returned by every next() call, so a caller that keeps a previous result
	 * sees it overwritten by the following call.
	 */
	protected final WaveSection next;
  
    public AWaveSectionIterator(final IIBSTSrc ibst, final IDomainDefinition domainDef) throws InterruptedException
    {
    	if (ibst == null) throw new IllegalArgumentException("ibst can't be null.");
    	if (domainDef == null) throw new IllegalArgumentException("domaineDef can't be null.");
    	
    	this.ibst = ibst;
        this.domainDef = domainDef;
        
        this.next = new WaveSection();
    }
	
	protected abstract void findNext() throws InterruptedException;

	@Override
	public final IROWaveSection next() throws InterruptedException
	{
		if (! hasNext())
		{
			throw new NoSuchElementException("EOF");
		}
		findNext();
		
		// The copy reads this object's getters, so findNext() must leave the current section's
		// values in these inherited fields before they are copied.
		next.setNumIncMec(getNumIncMec());
		next.setNumBalMec(getNumBalMec());
		next.setNumBalElec(getNumBalElec());
		next.setNumTir(getNumTir());
		next.setIntervals(getIntervals());

		return next;
	}

	public IIBSTSrc getIbst()
	{
		return ibst;
	}
	
	public IDomainDefinition getDomainDef()
	{
		return domainDef;
	}
}
