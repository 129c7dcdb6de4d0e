/*
 * Answers signal queries by forwarding them to an IIBSTSrc source, on top of the cached signal
 * part built on the given grid. Pulse width, modes per sample, central frequency and the
 * alternative-waves flag all come from the source, as do time ranges, sample numbers, gains,
 * channel counts and the sums, channels and signals flags. Peaks are the exception: hasPeaks is
 * fixed at false. The sync event time reaches the superclass hook computeTpsEvtSync from the
 * source's getTimeOfSyncEvt. The source must be non-null, since every forwarded call dereferences
 * it. Gains are final, so subclasses always report the source's values.
 */
package fr.pelnenia.civavisu.src.ibst;

/**
 * Core class offering operators for Ibst interface compatible file readers.
 * This class offers empty implantations for operator specific methods.
 * 
 * 
 */
abstract public class AIbstSignalDataPart extends IbstSignalDataCachePart {
	
	/**
	 * The parent source.
	 */
	private final IIBSTSrc parent;

	/**
	 * Build the part.
	 * @param parent the parent source.
	 */
	public AIbstSignalDataPart(IIBSTSrc parent,IIbstGridPart grid) {
		// The grid goes to the cache superclass before the source is stored.
		super(grid);
		this.parent=parent;
	}



	@Override
	public double getDt()throws InterruptedException{
		return  parent.getDt();
	}


	public double getPulseWidth(){
		return parent.getPulseWidth();
	}

	/**
	 * Forwarded to the source here, while AIbstOperSignalDataPart fixes this count at zero.
	 */
	public int getNbModesByEch() throws InterruptedException{
		return parent.getNbModesByEch();
	}
	@Override
	public int getNbEch() throws InterruptedException {
		return parent.getNbEch();
	}
	@Override
	public int getNbEchReference() throws InterruptedException{
		return parent.getNbEchReference();
	}

	@Override
	public int getFirstEchNum() throws InterruptedException {
		return parent.getFirstEchNum();
	}
	@Override
	public int getNumEch(double x) throws InterruptedException{
		return parent.getNumEch(x);
	}
	@Override
	public int getNumEchInRef(double x) throws InterruptedException{
		return parent.getNumEchInRef(x);
	}

	@Override
	public double getTps(int numEchReference) throws InterruptedException {
		return parent.getTps(numEchReference);
	}
	@Override
	public double getTpsMin() throws InterruptedException{
		return  parent.getTpsMin();
	}
	@Override
	public double getTpsMax() throws InterruptedException {
		return parent.getTpsMax();
	}
	@Override
	public double getTpsMinReference() throws InterruptedException{
		return  parent.getTpsMinReference();
	}

	@Override
	public double getTpsMaxReference() throws InterruptedException {
		return  parent.getTpsMaxReference();
	}
	@Override
	public double getMaxSigValue() throws InterruptedException{
		return  parent.getMaxSigValue();
	}
	
	@Override	
	public double getAmpReference() throws InterruptedException {
		return  parent.getAmpReference();
	}
	/**
	 * Central frequency is read from the source on each call, with no caching in this class.
	 */
	@Override
	public double getFrequenceCentrale() throws InterruptedException{		
		return parent.getFrequenceCentrale();
	}
	
	/**
	 * Final: subclasses cannot change the hardware gain, which always comes from the source.
	 */
	@Override
	public final double getGainHardware() throws InterruptedException{
		return  parent.getGainHardware();
	}
	/**
	 * Final as well: the software gain always equals the source's.
	 */
	@Override
	public final double getGainSoftware() throws InterruptedException{
		return  parent.getGainSoftware();
	}
	
	@Override
	public double getMinSigValue() throws InterruptedException{
		return  parent.getMinSigValue();
	}
	
	@Override
	public int getNbVoies(int numLig, int numRaf, int numBalElec, int numTir)  throws InterruptedException {
		return parent.getNbVoies(numLig, numRaf, numBalElec, numTir);
	}
	
	@Override
	public int getNbVoiesMax() throws InterruptedException {
		return parent.getNbVoiesMax();
	}
	@Override
	public boolean hasSommes() throws InterruptedException {
		return parent.hasSommes();
	}
	@Override
	public boolean hasVoies() throws InterruptedException {
		return parent.hasVoies();
	}

	@Override
	public boolean hasSignals() {
		return parent.hasSignals();
	}
	@Override
	public boolean hasPeaks() throws InterruptedException{
		// Always false whatever the source holds; a reader with peaks has to override this.
		return false;
	}
	
	@Override
	public boolean isAlternativesWaves() throws InterruptedException{
		return parent.isAlternativesWaves();
	}
	
	
	

	@Override
	protected double computeTpsEvtSync(int numLig, int numRaf, int numBalElec, int numTir) throws InterruptedException{
		// Supplies the superclass's sync-time hook from the source's public getTimeOfSyncEvt for
		// the same indices.
		return parent.getTimeOfSyncEvt(numLig, numRaf, numBalElec, numTir);
	}

	@Override
	public double getAbsTimeOfSyncEvt(int numLig, int numBalMec, int numBalElec, int numTir) throws InterruptedException{
		// The second index, named numBalMec here and numRaf elsewhere, is passed to the source in
		// the same position.
		return parent.getAbsTimeOfSyncEvt(numLig, numBalMec, numBalElec, numTir);
	}

	@Override
	public double getAbsoluteTpsMax(int numLig, int numRaf, int numBalElec, int numTir) throws InterruptedException{
		return parent.getAbsoluteTpsMax(numLig, numRaf, numBalElec, numTir);
	}

	@Override
	public double getAbsoluteTpsMin(int numLig, int numRaf, int numBalElec, int numTir) throws InterruptedException{
		return parent.getAbsoluteTpsMin(numLig, numRaf, numBalElec, numTir);
	}

	@Override
	public double getAbsoluteTps(int numLig, int numRaf, int numBalElec, int numTir, int numEch) throws InterruptedException {
		return parent.getAbsoluteTps(numLig, numRaf, numBalElec, numTir, numEch);
	}

	@Override
	public double getRefTimeOfNumEch(int numLig, int numRaf, int numBalElec, int numTir, int numEchReference) throws InterruptedException {
		return parent.getRefTimeOfNumEch(numLig, numRaf, numBalElec, numTir, numEchReference);
	}




}
