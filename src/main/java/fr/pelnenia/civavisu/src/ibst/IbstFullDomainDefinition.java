/*
 * Domain definition spanning a whole IBST source. Each start and count is asked of the source on
 * every call, with no copy kept, so the domain follows the source as it is when queried.
 * Increments, mechanical movements per increment, electronic sequences and shots each take the
 * source's first number and size, while channels are fixed.
 */
package fr.pelnenia.civavisu.src.ibst;

import fr.pelnenia.ceaaccess.us.ADomainDefinition;

/**
 *
 * Domain covering the whole IBST source
 */
public class IbstFullDomainDefinition extends ADomainDefinition
{
	private final IIBSTSrc ibstSrc;

	public IbstFullDomainDefinition(final IIBSTSrc ibstSrc)
	{
		super();
		this.ibstSrc = ibstSrc;
	}

	@Override
	public int getStartIncMec()
	throws InterruptedException {
		return ibstSrc.getFirstLigneNum();
	}

	@Override
	public int getNbIncMec()
	throws InterruptedException {
		return ibstSrc.getNbLigne();
	}

	@Override
	public int getStartBalMec(final int incMec)
	throws InterruptedException {
		return ibstSrc.getFirstRafaleNum(incMec);
	}

	@Override
	public int getNbBalMec(final int incMec)
	throws InterruptedException {
		return ibstSrc.getNbRafale(incMec);
	}

	@Override
	public int getStartBalElec()
	throws InterruptedException {
		return ibstSrc.getFirstSequenceNum();
	}

	@Override
	public int getNbBalElec()
	throws InterruptedException {
		return ibstSrc.getNbSequence();
	}

	@Override
	public int getStartTir()
	throws InterruptedException {
		return ibstSrc.getFirstTirNum();
	}

	@Override
	public int getNbTir() throws InterruptedException {
		return ibstSrc.getNbTir();
	}

	/**
	 * Always a single channel starting at index 0, whatever the source holds.
	 */
	@Override
	public int getNbChannels() throws InterruptedException {
		return 1;
	}

	@Override
	public int getStartChannel() throws InterruptedException {
		return 0;
	}

}
