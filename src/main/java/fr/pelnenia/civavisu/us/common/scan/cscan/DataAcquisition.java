package fr.pelnenia.civavisu.us.common.scan.cscan;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.mt.common.algo.IEnvelope;
import fr.pelnenia.civavisu.mt.common.algo.ISample;

/**
 * Classe representant un point d'acquisition
 * 
 */
public class DataAcquisition implements ISample {

    /**
     * incr and bal are the acquisition point's coordinates in the local AxisRef X/Y frame, as
     * given to the full constructor.
     */
    public double incr = 0.0;
    public double bal = 0.0;

    /**
     * Numero de passe
     */
    public short numPass;

    /**
     * Numero qui permet d'identifier cette mesure de maniere unique
     */
    private long numId;


    /**
     * Amplitude de la courbe de ref au moment de l'acqui (max ou min)
     */
    public short ampAlongRef;


    /**
     * Amplitude au max de la courbe
     */
    public double ampAlongMax;

    /**
     * Temps de vol
     */
    private double tof;

    /**
     * Numero d'echantillon relatif a une acquisition
     */

    private int relativeEchNum;

    /**
     * Numero d'echantillon relatif a une acquisition de reference
     */
    private int referenceEchNum;

    /**
     * Profondeur du point mesure
     */
    private float depth;

    /**
     * Trajet 3D PHYSIQUE du point mesure
     */
    public RayPath3D trajet3D;

    /**
     * Courbe enveloppe de l'echographie.
     */
    private IEnvelope envelope;

    /**
     * Constructeur
     */
    public DataAcquisition() {
        // NaN marks a depth that was never set; it stays NaN until setDepth or the full
        // constructor supplies one.
        depth = Float.NaN;
        // The default constructor leaves the trajectory and envelope null and all numeric fields
        // zero, so callers must fill them before the sample is used.
        trajet3D = null;

    }

    /**
     * Constructeur
     * 
     * @param numPass
     *            Numero de passe
     * @param incr
     *            Abscisse (dans le repere local AxisRef X/Y) du point d'acquisition
     * @param bal
     *            Ordonnee (dans le repere local AxisRef X/Y) du point d'acquisition
     * @param index
     *            Numero d'identification de la mesure
     * @param ampAlongRef
     *            Amplitude relevee sur la courbe de reference
     * @param ampAlongMax
     *            Amplitude maximale sur l'ensemble de la courbe
     * @param tpsVol
     *            Temps de vol
     * @param numEch_relative
     *            Numero d'echantillon relatif a une acquisition
     * @param numEch_reference
     *            Numero d'echantillon relatif a une acquisition de reference
     * @param depth
     *            Profondeur
     * @param trajet3D
     * 
     */
    public DataAcquisition(short numPass, double incr, double bal, long index, short ampAlongRef, double ampAlongMax, double tpsVol,
            int numEch_relative, int numEch_reference, float depth, RayPath3D trajet3D, IEnvelope envelope) {
        this.numPass = numPass;
        this.incr = incr;
        this.bal = bal;
        this.numId = index;
        this.ampAlongRef = ampAlongRef;
        this.ampAlongMax = ampAlongMax;
        this.tof = tpsVol;
        this.relativeEchNum = numEch_relative;
        this.referenceEchNum = numEch_reference;
        this.depth = depth;
        this.trajet3D = trajet3D;
        this.envelope = envelope;
    }

    /**
     * Constructeur - copie
     *
     * @param source
     */
    public DataAcquisition(final DataAcquisition source) {
        this.numPass = source.numPass;
        this.incr = source.incr;
        this.bal = source.bal;
        this.numId = source.numId;
        this.ampAlongRef = source.ampAlongRef;
        this.ampAlongMax = source.ampAlongMax;
        this.tof = source.tof;
        this.relativeEchNum = source.relativeEchNum;
        this.referenceEchNum = source.referenceEchNum;
        this.depth = source.depth;
        // The copy is shallow: trajet3D and envelope are shared by reference with the source, so
        // changing one of those objects affects both acquisitions.
        this.trajet3D = source.trajet3D;
        this.envelope = source.envelope;
    }

    /**
     * Fixe l'amplitude de la courbe de ref au moment de l'acqui (max ou min)
     * 
     * @param amp
     *            Amplitude
     */
    public void setAmpAlongRef(short amp) {
        this.ampAlongRef = amp;
    }

    /**
     * Retourne l'amplitude de la courbe de ref au moment de l'acqui (max ou min)
     * 
     * @return Amplitude
     */
    public short getAmpAlongRef() {
        return (this.ampAlongRef);
    }

    /**
     * Fixe l'amplitude au max de la courbe
     * 
     * @param amp
     *            Amplitude
     */
    public void setAmpAlongMax(double amp) {
        this.ampAlongMax = amp;
    }

    /**
     * Retourne l'amplitude au max de la courbe
     * 
     * @return Amplitude
     */
    public double getAmpAlongMax() {
        return (this.ampAlongMax);
    }

    /**
     * Fixe la profondeur
     * 
     * @param depth
     */
    public void setDepth(float depth) {
        this.depth = depth;
    }

    /**
     * Retourne la profondeur
     * 
     * @return profondeur
     */
    public float getDepth() {
        return (this.depth);
    }

    public void setTof(double temp) {
        this.tof = temp;
    }

    /**
     * Retourne le temps de vol
     * 
     * @return temps de vol
     */
    public double getTof() {
        return (this.tof);
    }

    /**
     * Retourne le numero d'echantillon relatif a une acquisition
     * 
     * @return numEch_ref
     */
    public int getRelativeEchNum() {
        return (this.relativeEchNum);
    }

    /**
     * Fixe le numero d'echantillon relatif a une acquisition
     * 
     * @param numEch_ref
     */
    public void setRelativeEchNum(int numEch_ref) {
        this.relativeEchNum = numEch_ref;
    }

    /**
     * Retourne le numero d'echantillon relatif a une acquisition de reference
     * 
     * @return numEch_reference
     */
    public int getReferenceEchNum() {
        return (this.referenceEchNum);
    }

    /**
     * Fixe le numero d'echantillon relatif a une acquisition de reference
     * 
     * @param referenceEchNum
     */
    public void setNumEchReference(int referenceEchNum) {
        // The setter's name differs from the getter getReferenceEchNum, so searches for one will
        // not find the other.
        this.referenceEchNum = referenceEchNum;

    }

    /**
     * Retourne le numero d'identification de la mesure
     * 
     * @return num
     */
    public long getNumId() {
        return (this.numId);
    }

    /**
     * Fixe le numero d'identification de la mesure
     * 
     * @param num
     */
    public void setNumId(long num) {
        this.numId = num;
    }

    /*
     * (non-Javadoc)
     * 
     * @see fr.pelnenia.civavisu.mt.common.algo.ISample#setEnvelop(fr.pelnenia.civavisu.mt.common.algo. IEnvelope)
     */
    @Override
    public final void setEnvelop(final IEnvelope envelop) {
        // setEnvelop and getEnvelop are final, so subclasses cannot change how the envelope is
        // stored.
        this.envelope = envelop;
    }

    /*
     * (non-Javadoc)
     * 
     * @see fr.pelnenia.civavisu.mt.common.algo.ISample#getEnvelop()
     */
    @Override
    public final IEnvelope getEnvelop() {
        return (this.envelope);
    }
}
