/*
 * Derives inclusive end indices, total position counts and a range test from the start and count
 * getters that a concrete IDomainDefinition supplies.
 */
package fr.pelnenia.ceaaccess.us;

public abstract class ADomainDefinition implements IDomainDefinition
{

	/**
	 * The end index is start + count - 1, inclusive: start 3 with count 4 ends at 6, and a count
	 * of 0 gives start - 1, an empty range.
	 */
	public int getEndIncMec() throws InterruptedException
	{
		return getStartIncMec() + getNbIncMec() - 1;
	}

	public int getEndBalMec(final int incMec) throws InterruptedException
	{
		return getStartBalMec(incMec) + getNbBalMec(incMec) - 1;
	}

	public int getEndBalElec() throws InterruptedException
	{
		return getStartBalElec() + getNbBalElec() - 1;
	}

	public int getEndTir() throws InterruptedException
	{
		return getStartTir() + getNbTir() - 1;
	}

	public int getEndChannel() throws InterruptedException
	{
		return getStartChannel() + getNbChannels() - 1;
	}

	public int getAllTirsCount() throws InterruptedException
	{
		// Mechanical scans are summed per increment because their count depends on the increment;
		// increments with 3 and 5 scans, 2 electronic scans, 1 tir and 4 channels give 8*2*1*4 =
		// 64.
		return getIncBalMecCount()
			* getNbBalElec()
			* getNbTir()
			* getNbChannels();
	}

	public boolean isIn(final int incMec, final int balMec, final int balElec) throws InterruptedException
	{
		// The increment is checked first because the mechanical scan bounds depend on it; tir and
		// channel are not tested here.
		if (incMec < getStartIncMec()) return false;
		if (getEndIncMec() < incMec) return false;
		if (balMec < getStartBalMec(incMec)) return false;
		if (getEndBalMec(incMec) < balMec) return false;
		if (balElec < getStartBalElec()) return false;
		if (getEndBalElec() < balElec) return false;
		return true;
	}

	// utility methods

	/**
	 * Retourne le nombre total d'incréments*balayages mécaniques à parcourir
	 * 
	 * @return
	 */
	protected final int getIncBalMecCount() throws InterruptedException
	{
		int incBalMecCount = 0;
		int startIncMec = getStartIncMec();
		int toIncMec = startIncMec + getNbIncMec();
		for (int numIncMec = startIncMec; numIncMec < toIncMec; numIncMec++)
		{
			incBalMecCount += getNbBalMec(numIncMec);
		}
		return incBalMecCount;
	}
	
}
