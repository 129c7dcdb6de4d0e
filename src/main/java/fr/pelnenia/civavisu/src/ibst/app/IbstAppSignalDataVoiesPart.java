/*
 * Builds channel-based signals for the grid: the signal at a position is the per-sample envelope
 * over all its channels, taking the largest absolute value across channels at each sample, while a
 * single-channel request returns that channel's raw samples. Display indices from the grid are
 * turned into the application's real indices before data is read, and the iterator does the
 * reverse for each accessor it walks. Time queries ignore position and fall back on the shared
 * time axis. The iterator fills and returns one reused Next object on every step.
 */
package fr.pelnenia.civavisu.src.ibst.app;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.ceaaccess.us.IIBSTApplication;
import fr.pelnenia.ceaaccess.us.IIbstAppDataAccessor;
import fr.pelnenia.ceaaccess.us.IIbstAppDataAccessorIter;
import fr.pelnenia.civa.util.Flags;
import fr.pelnenia.civa.util.data.MutableAmpMaxTofData;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.IIbstGridPart;
import fr.pelnenia.tdsalgo.Signal;

import java.util.Arrays;

/**
 * Modèle utilisant les signaux enveloppes par voies
 *
 */
public class IbstAppSignalDataVoiesPart extends IbstAppSignalDataPart {

	private int[][][][] nbVoies;

	public IbstAppSignalDataVoiesPart(IIBSTApplication app, IIbstGridPart grid) {
		super(app, grid);
	}

	public boolean hasSommes() throws InterruptedException {
		return false;
	}

	public boolean hasVoies() throws InterruptedException {
		return true;
	}

	public int getNbModesByEch() throws InterruptedException {
		return 0;
	}

	/**
	 * Envelope across channels, for example channel 0 = [-3, 1] and channel 1 = [2, -4] give [3,
	 * 4]; values starts at zero, so a sequence with no channels yields an all-zero signal.
	 */
	protected Signal computeSignal(int numLig, int numRaf, int numSeq,
			int numTir) throws InterruptedException {
		final double[] values = new double[nbEch];
		final double[] tmp = new double[nbEch];

		// Index 2 of the real indices is the sequence, which sets how many channels are read.
		final int[] is = getGrid().getRealIndexes(new int[] {numLig, numRaf, numSeq}, null);
		int nbVoies = getApp().getNbVoiesElem(is[2]);
		for (int i = 0; i < nbVoies; i++) {
			getApp().getElemSigValues(is[0], is[1], is[2], numTir, i,
					tmp, 0);
			for (int j = 0; j < nbEch; j++) {
				tmp[j] = (tmp[j] < 0) ? -tmp[j] : tmp[j];
				if (values[j] < tmp[j]) {
					values[j] = tmp[j];
				}
			}
		}
		return new Signal(t0, dt, values, null);
	}

	protected Signal computeSignalVoie(int numLig, int numRaf, int numSeq,
			int numTir, int numVoi) throws InterruptedException {
		final double[] values = new double[nbEch];

		final int[] is = getGrid().getRealIndexes(new int[] {numLig, numRaf, numSeq}, null);
		getApp().getElemSigValues(is[0], is[1], is[2], numTir, numVoi, values, 0);
		return new Signal(t0, dt, values, null);
	}

	/**
	 * Largest channel count over all sequences, for example counts 2, 5, 3 give 5; with no
	 * sequences the result stays -1.
	 */
	public int getNbVoiesMax() throws InterruptedException {
		IIBSTApplication app = getApp();
		final int nbSeq = app.getNbSequence();
		int max = -1;
		int nbV = -1;
		for (int j = 0; j < nbSeq; j++) {
			nbV = app.getNbVoiesElem(j);
			max = (nbV > max ? nbV : max);
		}

		return max;
	}

	public int getNbVoies(int numLig, int numRaf, int numSeq, int numTir)
			throws InterruptedException {
		// numSeq goes to the application as given, without the grid conversion that computeSignal
		// applies.
		IIBSTApplication app = getApp();
		return app.getNbVoiesElem(numSeq);
	}

	/**
	 * {@inheritDoc}
	 */
	public double getAbsTimeOfSyncEvt(int numLig, int numRaf, int numSeq,
			int numTir) throws InterruptedException {
		return getTimeOfSyncEvt(numLig, numRaf, numSeq, numTir);
	}

	/**
	 * Absolute and reference times coincide with the common time axis here, so the position
	 * arguments are ignored.
	 */
	@Override
	public double getAbsoluteTpsMax(int numLig, int numRaf, int numSeq,
			int numTir) throws InterruptedException {
		return getTpsMax();
	}

	@Override
	public double getAbsoluteTpsMin(int numLig, int numRaf, int numSeq,
			int numTir) throws InterruptedException {
		return getTpsMin();
	}

	@Override
	public double getAbsoluteTps(int numLig, int numRaf, int numSeq,
			int numTir, int numEch) throws InterruptedException {
		return getTps(numEch);
	}

	@Override
	public double getRefTimeOfNumEch(int numLig, int numRaf, int numSeq,
			int numTir, int numEch) throws InterruptedException {
		return getTps(numEch);
	}

	protected AppChannelsDataAccessorIterator newDataAccessorIterator(
			IDomainDefinition domaine, Flags flags, final int typeOnde)
			throws InterruptedException {
		IIBSTApplication app = getApp();
		// The requested domain is mapped to real indices before the application builds its
		// accessor iterator.
		IIbstAppDataAccessorIter iterator = app
				.getDataAccessorFor(getGrid().getRealDomaine(domaine));
		return new AppChannelsDataAccessorIterator(iterator, typeOnde);
	}

	protected double internalComputeMaxTirFromPeak(int numLig, int numRaf,
			int numSeq, int numTir) throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	protected double internalComputeTpsMaxTirFromPeak(int numLig, int numRaf,
			int numSeq, int numTir) throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Walks the application's accessors and exposes each one's position in display indices; the
	 * public fields hold the values of the latest step.
	 */
	public final class AppChannelsDataAccessorIterator
			extends
			IbstAppSignalDataPart.AAppDataAccessorIterator<IbstAppSignalDataVoiesPart.Next> {
		private final IIbstAppDataAccessorIter parent;
		private final IbstAppSignalDataVoiesPart.Next next;
		private IIbstAppDataAccessor appDataAccessor = null;

		public int numIncMec = -1;
		public int numBalMec = -1;
		public int numBalElec = -1;
		public int numTir = -1;
		public int numChannel = -1;
		public double posIncMec = Double.NaN;
		public double posBalMec = Double.NaN;

		private final int cacheRidx[] = new int[3];
		private int cacheDidx[] = new int[3];

		public AppChannelsDataAccessorIterator(
				IIbstAppDataAccessorIter parent, int typeOnde)
				throws InterruptedException {
			this.parent = parent;
			// A single Next is created once and refilled on every step, so callers must finish
			// with it before asking for the next one.
			next = new Next(typeOnde);
		}

		@Override
		protected Next internalNext() throws InterruptedException {
			findNext();
			next.appDataAccessor = appDataAccessor;
			next
					.copyPos(posIncMec, posBalMec, numIncMec, numBalMec,
							numBalElec, numTir, numChannel);
			return next;
		}

		/**
		 * Advances the parent, then maps its real line, raster and sequence indices to display
		 * indices; the result is reassigned because the grid may return a new array instead of
		 * filling cacheDidx.
		 */
		private void findNext() throws InterruptedException {
			appDataAccessor = parent.next();
			cacheRidx[0] = appDataAccessor.getNumLig();
			cacheRidx[1] = appDataAccessor.getNumRaf();
			cacheRidx[2] = appDataAccessor.getNumSeq();
			cacheDidx = getGrid().getDisplayIndexes(cacheRidx, cacheDidx);
			numIncMec = cacheDidx[0];
			numBalMec = cacheDidx[1];
			numBalElec = cacheDidx[2];
			numTir = appDataAccessor.getNumTir();
			numChannel = appDataAccessor.getNumChannel();
			posIncMec = getGrid().getIncrement(numIncMec);
			// The scan position needs both the increment and scan display indices, so it comes
			// after they are set.
			posBalMec = getGrid().getBalayage(numIncMec, numBalMec);
		}

		@Override
		public boolean hasNext() throws InterruptedException {
			return parent.hasNext();
		}
	}

	public class Next extends AAppNext {
		public IIbstAppDataAccessor appDataAccessor = null;

		private final int maskOnde;
		private double[] trajCache = null;

		public Next(int maskOnde) {
			this.maskOnde = maskOnde;
		}

		@Override
		protected void internalFillSignalValue(double[] values)
				throws InterruptedException {
			final int _nbEch = getNbEch();
			final int nbVoies = getApp().getNbVoiesElem(
					appDataAccessor.getNumSeq());
			// The caller's array may hold older samples, and the max below starts from zero, so it
			// is cleared first.
			Arrays.fill(values, 0);
			double[] tmp = new double[_nbEch];
			for (int i = 0; i < nbVoies; i++) {
				appDataAccessor.getElemSigValuesForTir(tmp, i);
				for (int j = 0; j < _nbEch; j++) {
					tmp[j] = (tmp[j] < 0) ? -tmp[j] : tmp[j];
					if (values[j] < tmp[j]) {
						values[j] = tmp[j];
					}
				}
			}
		}

		@Override
		protected void internalFillSignalVoieValue(double[] values)
				throws InterruptedException {
			appDataAccessor.getElemSigValuesForTir(values);
		}

		@Override
		public RayPath3D getRayPath3D() throws InterruptedException {
			return getRayPath3D(maskOnde);
		}

		@Override
		public RayPath3D getRayPath3D(int maskOnde)
				throws InterruptedException {
			// The application returns four doubles per point, x, y, z then time, and receives the
			// previous array back for reuse; for example 8 values give 2 points, 6 coordinates and
			// 2 times, and any trailing values short of four are dropped.
			trajCache = appDataAccessor.getRayPath3D(maskOnde, trajCache);
			if (trajCache != null) {
				final int nbPts = trajCache.length / 4;
				final double[] trajectoires = new double[nbPts * 3];
				final double[] tps = new double[nbPts];
				for (int pt = 0; pt < nbPts; pt++) {
					trajectoires[3 * pt] = trajCache[4 * pt];
					trajectoires[3 * pt + 1] = trajCache[4 * pt + 1];
					trajectoires[3 * pt + 2] = trajCache[4 * pt + 2];
					tps[pt] = trajCache[4 * pt + 3];
				}
				return new RayPath3D(trajectoires, tps);
			}
			// No path from the application gives an empty path rather than null.
			return new RayPath3D(new double[0], new double[0]);
		}

		@Override
		protected double internalComputeMaxTirFromPeak()
				throws InterruptedException {
			throw new UnsupportedOperationException();
		}

		@Override
		protected double internalComputeTpsMaxTirFromPeak()
				throws InterruptedException {
			throw new UnsupportedOperationException();
		}

		@Override
		protected void internalComputeAmpMaxTofTirFromPeak(
				MutableAmpMaxTofData data) throws InterruptedException {
			throw new UnsupportedOperationException();
		}
	}
}
