package fr.pelnenia.impact.presenter.controle.relecture.operators.peak;

import fr.privenex.impact.roi.math.CaptureInterval1D;

/**
 * Implémentation par defaut de {@link ICapturePeakMeasure}
 */
public class CapturePeakMeasure implements ICapturePeakMeasure {
	/**
	 * Immutable value holder: every field is final and set once by a constructor, so instances can
	 * be shared between nodes without copying.
	 */
	private final double ampValue;
	private final double averageAmpValue;
	private final double increment;
	private final double balayage;
	private final int numIncrement;
	private final int numBalayage;
	private final int numSequence;
	private final int numTir;
	private final int numChannel;
	/**
	 * The only field the copy constructor lets the caller replace; all others are taken from the
	 * source measure.
	 */
	private final double tps;
	private final double depth;
	private final double posX;
    private final double posY;
    private final double posZ;
    
    private final CaptureTypeMeasure typeMeasure;
    private final double averageTofValue;
    private final double averageSoundPathTofValue;
    private final double averageSoundPathMmValue;
    
    /**
     * Both intervals may be null, since the shorter constructor passes null for each and the copy
     * constructor forwards whatever the source returns.
     */
    private final CaptureInterval1D captureIntervalX;
    private final CaptureInterval1D captureIntervalY;

	/**
	 * Constructeur.
	 * 
	 * @param ampValue la valeur de l'amplitude
	 * @param averageAmpValue la valeur moyenne de l'amplitude
	 * @param incr la valeur de l'incrément
	 * @param bal la valeur du balayage
	 * @param numIncr le numéro de l'incrément
	 * @param numBal le numéro du balayage
	 * @param sequence le numéro de la séquence
	 * @param tir le numéro du tir
	 * @param numChannel le numéro du canal
	 * @param tps le temps en ordonnée
	 * @param depth la profondeur
	 * @param posX la position en X
	 * @param posY la positon en Y
	 * @param posZ la position en Z
	 * @param typeMeasure le type de mesure
	 * @param averageTofValue la valeur moyenne de TOF
	 * @param averageSoundPathTofValue la valeur moyenne de SoundPathTOF
	 * @param averageSoundPathMmValue la valeur moyenne de SoundPathMM
	 */
	public CapturePeakMeasure(final double ampValue, final double averageAmpValue, final double incr, final double bal,
	        final int numIncr, final int numBal, final int sequence, final int tir, final int numChannel, final double tps,
	        final double depth, final double posX, final double posY, final double posZ, final CaptureTypeMeasure typeMeasure, 
	        final double averageTofValue, final double averageSoundPathTofValue, final double averageSoundPathMmValue) {
		// Delegates with null intervals, so getInterval1dX and getInterval1dY return null for
		// measures built this way.
		this(ampValue, averageAmpValue, incr, bal, numIncr, numBal, sequence, tir, numChannel, tps, depth, posX, posY, posZ, typeMeasure, averageTofValue, averageSoundPathTofValue, averageSoundPathMmValue, null, null);
	}

	/**
	 * Constructeur.
	 * 
	 * @param ampValue la valeur de l'amplitude
	 * @param averageAmpValue la valeur moyenne de l'amplitude
	 * @param incr la valeur de l'incrément
	 * @param bal la valeur du balayage
	 * @param numIncr le numéro de l'incrément
	 * @param numBal le numéro du balayage
	 * @param sequence le numéro de la séquence
	 * @param tir le numéro du tir
	 * @param numChannel le numéro du canal
	 * @param tps le temps en ordonnée
	 * @param depth la profondeur
	 * @param posX la position en X
	 * @param posY la positon en Y
	 * @param posZ la position en Z
	 * @param typeMeasure le type de mesure
	 * @param averageTofValue la valeur moyenne de TOF
	 * @param averageSoundPathTofValue la valeur moyenne de SoundPathTOF
	 * @param averageSoundPathMmValue la valeur moyenne de SoundPathMM
	 * @param captureIntervalX l'intervalle de capture en X (peut être null)
	 * @param captureIntervalY l'intervalle de capture en Y (peut être null)
	 */
	public CapturePeakMeasure(final double ampValue, final double averageAmpValue, final double incr, final double bal, final int numIncr,
	        final int numBal, final int sequence, final int tir, final int numChannel, final double tps, final double depth, final double posX,
	        final double posY, final double posZ, final CaptureTypeMeasure typeMeasure, final double averageTofValue, final double averageSoundPathTofValue,
	        final double averageSoundPathMmValue, final CaptureInterval1D captureIntervalX, final CaptureInterval1D captureIntervalY) {
		this.ampValue = ampValue;
		this.averageAmpValue = averageAmpValue;
		this.typeMeasure = typeMeasure;
		this.increment = incr;
		this.balayage = bal;
		this.numIncrement = numIncr;
		this.numBalayage = numBal;
		this.numSequence = sequence;
		this.numTir = tir;
		this.numChannel = numChannel;
		this.tps = tps;
		this.depth = depth;
		this.posX = posX;
        this.posY = posY;
        this.posZ = posZ;
        this.averageTofValue = averageTofValue;
        this.averageSoundPathTofValue = averageSoundPathTofValue;
        this.averageSoundPathMmValue = averageSoundPathMmValue;
        this.captureIntervalX = captureIntervalX;
        this.captureIntervalY = captureIntervalY;
	}

	/**
	 * Copies every value of the given measure but replaces tps, giving the same peak placed at
	 * another time ordinate; the source must not be null.
	 */
	public CapturePeakMeasure(final ICapturePeakMeasure capturePeakMeasure, final  double tps) {
		this.ampValue = capturePeakMeasure.getAmpMaxValue();
		this.averageAmpValue = capturePeakMeasure.getAverageAmpValue();
		this.typeMeasure = capturePeakMeasure.getTypeMeasure();
		this.increment = capturePeakMeasure.getIncrement();
		this.balayage = capturePeakMeasure.getBalayage();
		this.numIncrement = capturePeakMeasure.getNumIncrement();
		this.numBalayage = capturePeakMeasure.getNumBalayage();
		this.numSequence = capturePeakMeasure.getNumSequence();
		this.numTir = capturePeakMeasure.getNumTir();
		this.numChannel = capturePeakMeasure.getNumChannel();
		this.tps = tps;
		this.depth = capturePeakMeasure.getDepth();
		// Positions are read back through the AmpMax getters, which this class maps to posX, posY
		// and posZ, so a copy keeps the same coordinates.
		this.posX = capturePeakMeasure.getAmpMaxX();
        this.posY = capturePeakMeasure.getAmpMaxY();
        this.posZ = capturePeakMeasure.getAmpMaxZ();
        this.averageTofValue = capturePeakMeasure.getAverageTofValue();
        this.averageSoundPathTofValue = capturePeakMeasure.getAverageSoundPathTofValue();
        this.averageSoundPathMmValue = capturePeakMeasure.getAverageSoundPathMmValue();
        // Intervals are shared by reference with the source rather than duplicated.
        this.captureIntervalX = capturePeakMeasure.getInterval1dX();
        this.captureIntervalY = capturePeakMeasure.getInterval1dY();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
    public double getAverageSoundPathMmValue() {
	    return averageSoundPathMmValue;
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
    public CaptureTypeMeasure getTypeMeasure() {
	    return typeMeasure;
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
    public double getAverageTofValue() {
	    return averageTofValue;
    }
	
	/**
     * {@inheritDoc}
     */
	@Override
    public double getAverageSoundPathTofValue() {
        return averageSoundPathTofValue;
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getDepth() {
		return depth;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getAmpMaxValue() {
		return ampValue;
	}
	
	/**
     * {@inheritDoc}
     */
	@Override
    public double getAverageAmpValue() {
        return averageAmpValue;
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getIncrement() {
		return increment;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getNumSequence() {
		return numSequence;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getNumTir() {
		return numTir;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getNumChannel() {
		return numChannel;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getTps() {
		return tps;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getAmpMaxX() {
		return posX;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getAmpMaxY() {
		return posY;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getAmpMaxZ() {
		return posZ;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getBalayage() {
		return balayage;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getNumIncrement() {
		return numIncrement;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getNumBalayage() {
		return numBalayage;
	}
	
	/**
     * {@inheritDoc}
     */
    @Override
    public CaptureInterval1D getInterval1dX() {
        return captureIntervalX;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public CaptureInterval1D getInterval1dY() {
        return captureIntervalY;
    }
}
