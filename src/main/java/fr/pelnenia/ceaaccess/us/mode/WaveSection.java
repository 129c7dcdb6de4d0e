package fr.pelnenia.ceaaccess.us.mode;

import fr.pelnenia.xtools.geom.g1d.Interval;

import java.util.List;

/**
 * Une classe de stockage pour {@link IROWaveSection} .
 * 
 *
 */
public class WaveSection implements IROWaveSection {
	/**
	 * Indices locating the wave in the acquisition, in the same order as the data accessor's
	 * ligne, rafale, sequence and tir, plus the receiving channel.
	 */
	private int numIncMec;
	private int numBalMec;
	private int numBalElec;
	private int numTir;
	private int numChannel;
	/**
	 * Holds the list given by the constructor or setIntervals, without copying it. Changes made by
	 * the caller or through getIntervals are seen here. After the no-argument constructor this
	 * field is null, so the interval methods and toString throw a NullPointerException until
	 * setIntervals is called.
	 */
	private List<Interval> listIntervals;

	/**
	 * Génère une invalid waveSection.
	 */
	public WaveSection() {
	};

	/**
	 * Construit une wave section des données brutes donnée.
	 * 
	 * @param numIncMec
	 * @param numBalMec
	 * @param numBalElec
	 * @param numTir
	 * @param numChannel
	 * @param listIntervals une série d'intervalles.
	 */
	public WaveSection(int numIncMec, int numBalMec, int numBalElec, int numTir,int numChannel,
			List<Interval> listIntervals) {
		// Stores every argument as given, without range checks. Negative or out-of-range indices
		// are accepted.
		this.numIncMec = numIncMec;
		this.numBalMec = numBalMec;
		this.numBalElec = numBalElec;
		this.numTir = numTir;
		this.numChannel = numChannel;
		this.listIntervals = listIntervals;
	}

	@Override
	public final int getNumIncMec() {
		return numIncMec;
	}

	@Override
	public final int getNumBalMec() {
		return numBalMec;
	}

	@Override
	public final int getNumBalElec() {
		return numBalElec;
	}

	@Override
	public final int getNumTir() {
		return numTir;
	}

	@Override
	public final Interval getInterval(int index) {
		// Index must be in [0, getNbIntervals()). Otherwise the list throws
		// IndexOutOfBoundsException.
		return listIntervals.get(index);
	}

	@Override
	public final int getNbIntervals() {
		return listIntervals.size();
	}

	@Override
	public List<Interval> getIntervals() {
		return listIntervals;
	}

	/**
	 * @param numIncMec
	 *            the numIncMec to set
	 */
	public void setNumIncMec(int numIncMec) {
		this.numIncMec = numIncMec;
	}

	/**
	 * @param numBalMec
	 *            the numBalMec to set
	 */
	public void setNumBalMec(int numBalMec) {
		this.numBalMec = numBalMec;
	}

	/**
	 * @param numBalElec
	 *            the numBalElec to set
	 */
	public void setNumBalElec(int numBalElec) {
		this.numBalElec = numBalElec;
	}

	/**
	 * @param numTir
	 *            the numTir to set
	 */
	public void setNumTir(int numTir) {
		this.numTir = numTir;
	}

	/**
	 * @param intervals
	 *            the intervals to set
	 */
	public void setIntervals(List<Interval> intervals) {
		// Replaces the list reference. numChannel has no setter and keeps its constructor value.
		this.listIntervals = intervals;
	}
	
	
	@Override
	public String toString() {
		// Only numBalMec and the intervals are printed; the other indices do not appear.
		String str = "WaveSection [" + "numBalMec=" + numBalMec
				+ ", Nb intervals = " + getNbIntervals() + "]\r\n";
		// One line per interval in [min,max] form, each ending with a CRLF.
		for (int i = 0; i < getNbIntervals(); i++) {
			str += "[" + getInterval(i).getMin() + "," + getInterval(i).getMax()
					+ "]\r\n";
		}
		return str;
	

	}

	@Override
	public int getNumChannel() {
		return numChannel;
	}
}
