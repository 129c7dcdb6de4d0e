/*
 * Wraps another signal data part and passes nearly every signal query (time ranges, sample counts
 * and numbers, gains, signal extremes, channel counts, presence flags) to it unchanged, so a
 * subclass only overrides the queries its operator alters. The grid given to the constructor goes
 * to the cached superclass, while the parent answers the forwarded calls. The parent must be
 * non-null, since every forwarded call dereferences it. The modes-per-sample count is the one
 * answer not taken from the parent. Gains are final, so they always equal the parent's.
 */
package fr.pelnenia.civavisu.src.ibst;

/**
 * Core class offering operators for Ibst interface compatible file readers.
 *
 *
 */
abstract public class AIbstOperSignalDataPart extends IbstSignalDataCachePart {
	
	/**
	 * The parent data part.
	 */
	private final IIbstSignalDataPart parent;

	/**
	 * Build the part.
	 * @param parent the parent source.
	 */
	public AIbstOperSignalDataPart(IIbstSignalDataPart parent,IIbstGridPart grid) {
		// The grid goes to the cache superclass before the parent is stored.
		super(grid);
		this.parent=parent;
	}

	public double getPulseWidth(){
		return parent.getPulseWidth();
	}
	@Override
	public int getNbModesByEch() throws InterruptedException {
		// Fixed at zero whatever the parent reports, unlike AIbstSignalDataPart, which forwards
		// this query to its source.
		return 0;
	}

	@Override
	protected double computeTpsEvtSync(int numLig, int numRaf, int numBalElec, int numTir) throws InterruptedException{
		// Fills the superclass's computeTpsEvtSync hook with the parent's public getTimeOfSyncEvt,
		// so this part's sync time matches the parent's for the same line, burst, electronic sweep
		// and shot indices.
		return parent.getTimeOfSyncEvt(numLig, numRaf, numBalElec, numTir);
	}

	@Override
	public double getAbsTimeOfSyncEvt(int numLig, int numRaf, int numBalElec, int numTir) throws InterruptedException{
		return parent.getAbsTimeOfSyncEvt(numLig, numRaf, numBalElec, numTir);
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

	@Override
	public int getNbEch() throws InterruptedException {
		return parent.getNbEch();
	}
	@Override
	public int getNbEchReference() throws InterruptedException{
		return parent.getNbEchReference();
	}

	@Override
	public int getFirstEchNum() throws InterruptedException{
		return parent.getFirstEchNum();
	}
	@Override
	public double getTps(int numEchReference) throws InterruptedException {
		return parent.getTps(numEchReference);
	}
	@Override
	public double getTpsMin()throws InterruptedException{
		return  parent.getTpsMin();
	}
	@Override
	public double getTpsMax()throws InterruptedException{
		return parent.getTpsMax();
	}
	@Override
	public double getTpsMinReference() throws InterruptedException {
		return  parent.getTpsMinReference();
	}

	@Override
	public double getTpsMaxReference() throws InterruptedException {
		return  parent.getTpsMaxReference();
	}

	@Override	
	public double getAmpReference() throws InterruptedException {
		return  parent.getAmpReference();
	}
	/**
	 * Final, so no operator subclass can alter the hardware gain; it always equals the parent's.
	 */
	@Override
	public final double getGainHardware() throws InterruptedException{
		return  parent.getGainHardware();
	}
	/**
	 * Also final: the software gain always comes from the parent.
	 */
	@Override
	public final double getGainSoftware() throws InterruptedException{
		return  parent.getGainSoftware();
	}
	
	@Override
	public int getNumEch(double x) throws InterruptedException{
		return  parent.getNumEch(x);
	}
	@Override
	public int getNumEchInRef(double x) throws InterruptedException{
		return  parent.getNumEchInRef(x);
	}

	@Override
	public double getDt()throws InterruptedException{
		return  parent.getDt();
	}

	@Override
	public double getMaxSigValue() throws InterruptedException{
		return  parent.getMaxSigValue();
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
	/**
	 * Does not throw InterruptedException, matching the parent's declaration.
	 */
	@Override
	public boolean hasSignals() {
		return parent.hasSignals();
	}	
	@Override
	public boolean hasVoies() throws InterruptedException {
		return parent.hasVoies();
	}
	@Override
	public boolean hasPeaks() throws InterruptedException{
		// Forwarded here, whereas AIbstSignalDataPart always answers false.
		return parent.hasPeaks();
	}

}
