/*
 * Immutable base for depth measures: holds the amplitude, scan coordinates, acquisition indices,
 * time and 3D position of one echo and returns them through the IDepthMeasure getters. The depth
 * value and the min/max links are left to subclasses such as DepthMeasure. Every field is final
 * and set once by the constructor.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.depth;

public abstract class ADepthMeasure implements IDepthMeasure {

    /**
     * Value returned by getAmpMaxValue; DepthAlgo fills it with the echo's amplitude along its
     * maximum.
     */
    private final double ampMaxValue;
    /**
     * DepthAlgo passes the mean depth of all valid echoes here, not a mean amplitude, so this slot
     * holds a depth average for its measures.
     */
    private final double averageAmpValue;
    /**
     * Increment and sweep coordinates of the echo, kept apart from the integer indices below.
     */
    private final double increment;
    private final double balayage;
    /**
     * Integer indices; DepthAlgo takes them in the order increment, sweep, sequence, shot, channel
     * from the echo's acquisition indices.
     */
    private final int numIncrement;
    private final int numBalayage;
    private final int numSequence;
    private final int numTir;
    private final int numChannel;
    private final double tps;
    /**
     * Returned by getAmpMaxX, getAmpMaxY and getAmpMaxZ; DepthAlgo sets all three to NaN when the
     * echo has no usable trajectory point.
     */
    private final double posX;
    private final double posY;
    private final double posZ;

    /**
     *
     * @param ampMaxValue amplitude max
     * @param averageAmpValue valeur moyenne
     * @param incr incrément
     * @param bal balayage
     * @param numIncr index incrément
     * @param numBal index balayage
     * @param sequence séquence
     * @param tir numTir
     * @param numChannel canal
     * @param tps temps
     * @param posX position X
     * @param posY position Y
     * @param posZ position Z
     */
    public ADepthMeasure(double ampMaxValue, double averageAmpValue, double incr, double bal, int numIncr, int numBal, int sequence, int tir, int numChannel, double tps, double posX, double posY,
            double posZ) {
        this.ampMaxValue = ampMaxValue;
        this.averageAmpValue = averageAmpValue;
        this.increment = incr;
        this.balayage = bal;
        this.numIncrement = numIncr;
        this.numBalayage = numBal;
        this.numSequence = sequence;
        this.numTir = tir;
        this.numChannel = numChannel;
        // DepthAlgo stores the echo's time of flight plus the source time offset here.
        this.tps = tps;
        this.posX = posX;
        this.posY = posY;
        this.posZ = posZ;
    }

    @Override
    public double getAmpMaxValue() {
        return ampMaxValue;
    }

    @Override
    public double getAverageAmpValue() {
        return averageAmpValue;
    }

    @Override
    public double getIncrement() {
        return increment;
    }

    @Override
    public int getNumSequence() {
        return numSequence;
    }

    @Override
    public int getNumTir() {
        return numTir;
    }

    @Override
    public int getNumChannel() {
        return numChannel;
    }

    @Override
    public double getTps() {
        return tps;
    }

    @Override
    public double getAmpMaxX() {
        return posX;
    }

    @Override
    public double getAmpMaxY() {
        return posY;
    }

    @Override
    public double getAmpMaxZ() {
        return posZ;
    }

    @Override
    public double getBalayage() {
        return balayage;
    }

    @Override
    public int getNumIncrement() {
        return numIncrement;
    }

    @Override
    public int getNumBalayage() {
        return numBalayage;
    }
}
