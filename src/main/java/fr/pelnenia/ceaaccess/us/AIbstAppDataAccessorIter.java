/*
 * Walks the (incMec, balMec, balElec, tir, channel) positions of a domain like an odometer, with
 * channel fastest and increment slowest, skipping positions that the domain's isIn rejects.
 * hasNext computes the next position lazily through findNext and caches it until next is called.
 * next copies the indices into one shared ANext instance and returns it, so every call returns the
 * same object, overwritten by the following call.
 */
package fr.pelnenia.ceaaccess.us;

import fr.pelnenia.civa.util.data.signals.ISignal;

import java.util.NoSuchElementException;

public abstract class AIbstAppDataAccessorIter implements IIbstAppDataAccessorIter
{

	protected final IDomainDefinition domaine;
	/** Index du curseur. -1 si en réserve, [0,size-1] sinon. */
	protected int cursor = -1;
	protected final int size;
	protected int numIncMec = -1;
	protected int numBalMec = -1;
	protected int numBalElec = -1;
	protected int numTir = -1;
	protected int numChannel = -1;
	/** the return instance of {@link #next()} */
	protected final ANext next;
	/**
	 * Keeps repeated hasNext calls from advancing the position; next clears it.
	 */
	private boolean nextComputed = false;
	/** vaut false si next est hors scope. TODO be virtual */
	protected boolean hasNext = false;

	public AIbstAppDataAccessorIter(IDomainDefinition domaine, ANext next) throws InterruptedException
	{
		this.domaine = domaine;
		this.size = domaine.getAllTirsCount();
		this.next = next;
		// Gives the shared ANext access to the domain through getDomaine.
		this.next.setOwner(this); // double link
	}

	public final boolean hasNext() throws InterruptedException
	{
		if (!nextComputed)
		{
			findNext();
			nextComputed = true;
		}
		return hasNext;
	}

	public final IIbstAppDataAccessor next() throws InterruptedException, NoSuchElementException
	{
		if (!hasNext()) throw new NoSuchElementException("EOF");
		next.numIncMec = numIncMec;
		next.numBalMec = numBalMec;
		next.numBalElec = numBalElec;
		next.numTir = numTir;
		next.numChannel = numChannel;
		nextComputed = false;
		return next;
	}

	protected void findNext() throws InterruptedException
	{// TODO be virtualize
		// Stops on an empty domain or once the cursor has covered all size positions.
		if (size == 0 || cursor == size - 1)
		{
			hasNext = false;
			return;
		}
		boolean isIn;
		do
		{

			if (cursor == -1)
			{
				numIncMec = domaine.getStartIncMec();
				numBalMec = domaine.getStartBalMec(numIncMec);
				numBalElec = domaine.getStartBalElec();
				numTir = domaine.getStartTir();
				numChannel = domaine.getStartChannel();
				cursor = 0;
			}
			else
			{
				// Carry chain: with channels starting at 0 and a count of 2, channel 1 becomes 2,
				// passes the end 1, resets to 0 and bumps the tir, which may carry in turn.
				numChannel++;
				if (numChannel > domaine.getStartChannel() + domaine.getNbChannels() - 1)
				{
					numChannel = domaine.getStartChannel();
					numTir++;
				}
				if (numTir > domaine.getStartTir() + domaine.getNbTir() - 1)
				{
					numTir = domaine.getStartTir();
					numBalElec++;
				}
				if (numBalElec > domaine.getStartBalElec() + domaine.getNbBalElec() - 1)
				{
					numBalMec++;
					numBalElec = domaine.getStartBalElec();
				}
				if (numBalMec > domaine.getStartBalMec(numIncMec) + domaine.getNbBalMec(numIncMec) - 1)
				{
					numIncMec++;
					// Once the last increment is passed, the indices are left beyond the end, so
					// isIn rejects them.
					if (numIncMec < domaine.getStartIncMec() + domaine.getNbIncMec())
					{
						// Le passage se fait seulement si le tour n'est pas terminé.
						numTir = domaine.getStartTir();
						numBalElec = domaine.getStartBalElec();
						numBalMec = domaine.getStartBalMec(numIncMec);
					}
				}
				cursor++;
			}
			// Positions outside isIn are skipped until the cursor reaches size - 1; hasNext takes
			// the result of the last test.
			isIn = domaine.isIn(numIncMec, numBalMec, numBalElec);
		}
		while (!isIn && cursor < size - 1); // On ne s'occupe pas du bord
		// opposé, on rajoutera si
		// nécessaire
		this.hasNext = isIn;
	}

	/**
	 * Holds the current indices, exposed as ligne, rafale, séquence, tir and channel; the signal
	 * methods report no mutable signal and throw unless a subclass overrides them.
	 */
	protected static abstract class ANext implements IIbstAppDataAccessor
	{
		public int numIncMec = -1;
		public int numBalMec = -1;
		public int numBalElec = -1;
		public int numTir = -1;
		public int numChannel = -1;
		private AIbstAppDataAccessorIter owner;

		private void setOwner(final AIbstAppDataAccessorIter owner)
		{
			this.owner = owner;
		}

		public final int getNumLig()
		{
			return this.numIncMec;
		}

		public final int getNumRaf()
		{
			return this.numBalMec;
		}

		public final int getNumSeq()
		{
			return this.numBalElec;
		}

		public final int getNumTir()
		{
			return this.numTir;
		}

		public int getNumChannel()
		{
			return this.numChannel;
		}
	
		protected final IDomainDefinition getDomaine()
		{
			return this.owner.domaine;
		}

		public boolean isMutableSignalAvailable()
		{
			return false;
		}

		public ISignal getSumSigMutableSignalForTir() throws InterruptedException
		{
			throw new UnsupportedOperationException();
		}

	}

}
