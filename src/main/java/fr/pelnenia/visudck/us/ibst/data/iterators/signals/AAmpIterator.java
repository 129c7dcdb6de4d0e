package fr.pelnenia.visudck.us.ibst.data.iterators.signals;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.civa.util.Flags;
import fr.pelnenia.civa.util.IInterruptedIterator;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessor;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessorIterator;
import fr.pelnenia.civavisu.src.ibst.util.IBSTIndexationTool;
import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.visudck.us.ibst.data.algo.tools.IEnvelopeComputer;
import fr.pelnenia.visudck.us.ibst.data.algo.tools.IEnvelopeComputerFactory;

import java.util.NoSuchElementException;

/**
 * Iterate over ultrasonic data from a IBST src like argument at construction. We use the maximum data available
 * in order to get the data value along max and reference.
 * 
 *
 */
public abstract class AAmpIterator extends DataAcquisition implements IInterruptedIterator<DataAcquisition> {

    /**
     * The same instance is refilled and returned by every call to next(), so callers must copy it
     * before advancing.
     */
    protected DataAcquisition             next;
    protected IDataAccessorIterator iterator;
    protected IDataAccessor              currentDataAccessor = null;

    // Sources parameters
    protected final IIBSTSrc                      ibst;
    protected final double                 ampThreshold;
    private final boolean            storingRayPath;
    protected final IBSTIndexationTool     indexTool;
    // caches
    protected final double                 shortNormalizationFactor;

    /**
     * Time step, start and end of the source time range, read once at construction.
     */
    private final double ibstDt;
    private final double ibstT0;
    private final double ibstTMax;


    protected final IEnvelopeComputer envelopeComputer;
    /**
     * Opens a data accessor iterator over the given domain with the given flags and caches the source parameters
     * used while iterating.
     * @throws InterruptedException 
     * 
     */
    public AAmpIterator(final IIBSTSrc ibst, final IDomainDefinition domaineDef, final double ampThreshold, final double gain, final boolean computingDepth,
                        IEnvelopeComputerFactory envelopeComputerFactory, Flags flags) throws InterruptedException  {
        if (null == ibst) {
            throw new IllegalArgumentException("ibst can't be null.");
        }
        if (null == domaineDef) {
            throw new IllegalArgumentException("domaineDef can't be null.");
        }
        if (null == flags) {
            throw new IllegalArgumentException("flags can't be null.");
        }
        // toutes les données nécessaires pour les itérateurs
        this.ibst = ibst;
        this.ampThreshold = ampThreshold;
        this.storingRayPath = computingDepth;

        // The flags choose what each data accessor carries; subclasses pass the ones their
        // hasNext() reads.
        this.iterator = ibst.getDataAccessorIterator(domaineDef, flags,ibst.getMaskOnde());
        this.next = new DataAcquisition();

        // maps amplitudes relative to the reference amplitude (with gain) onto the short range
        this.shortNormalizationFactor = Short.MAX_VALUE / ibst.getAmpReference() * gain;

        this.indexTool = ibst.getIndexationTool();
        
        this.ibstDt = ibst.getDt();
        this.ibstT0 = ibst.getTpsMin();
        this.ibstTMax = ibst.getTpsMax();
        
        // Without a factory no envelope is computed and every returned acquisition carries a null
        // envelope.
        this.envelopeComputer = null != envelopeComputerFactory ? envelopeComputerFactory.getEnvelopeComputer(ibst) : null;
    }

    /**
     * hasNext() must run before findNext(), since subclasses load the accessor and cached maxima
     * there.
     */
    @Override
    public final DataAcquisition next() throws InterruptedException{
        if (!hasNext()) {
            throw new NoSuchElementException("EOF");
        }
        findNext();
        this.next.setAmpAlongRef(this.getAmpAlongRef());
        this.next.setAmpAlongMax(this.getAmpAlongMax());
        this.next.setTof(this.getTof());
        this.next.setRelativeEchNum(this.getRelativeEchNum());
        this.next.setNumEchReference(this.getReferenceEchNum());
        this.next.numPass = this.numPass;
        this.next.setNumId(this.getNumId());
        this.next.incr = this.incr;
        this.next.bal = this.bal;
        // The ray path is copied only when requested, otherwise the shared instance keeps whatever
        // it held before.
        if (this.storingRayPath) {
            this.next.trajet3D = this.trajet3D;
        }
        this.next.setEnvelop(this.getEnvelop());
        return this.next;
    }

    /**
     * Find next value and fill the current object with it. It's now easy to create a copy of the object.
     * @throws InterruptedException 
     */
    protected abstract void findNext() throws InterruptedException;

    /**
     * Small object to store Scan data: the amplitude along the reference as a short, the amplitude along the max,
     * the sample number and the time of flight.
     */
    public static class SigValue {
        public short ampAlongRef;
        public double ampAlongMax;
        public int       numEch;
        public double    tof; //real timeOfFlight
        public SigValue(final short ampAlongRef, final double ampAlongMax, final int numEch, final double tof) {
            this.ampAlongRef = ampAlongRef;
            this.ampAlongMax = ampAlongMax;
            this.tof = tof;
            this.numEch = numEch;
        }
    }

    protected final double getIbstDt() {
        return this.ibstDt;
    }
    
    protected final double getIbstT0() {
        return this.ibstT0;
    }
    
    protected final double getIbstTMax() {
        return this.ibstTMax;
    }

    protected final boolean isStoringRayPath() {
        return this.storingRayPath;
    }
    
    
    
}
