package fr.pelnenia.impact.presenter.controle.relecture.operators.depth;

public class DepthMeasure extends ADepthMeasure {

    /**
     * Set only on the min measure built by DepthAlgo; on the max measure it is null.
     */
    private final IDepthMeasure depthMeasureMax;

    private final double depthValue;
    
    
    /**
     * @param depth profondeur
     * @param ampMaxValue amplitude max
     * @param averageAmpValue amplitude moyenne
     * @param incr incrément
     * @param bal balayage
     * @param numIncr  index incrément
     * @param numBal index balayage
     * @param sequence  séquence
     * @param tir Numéro Tir
     * @param numChannel  canal
     * @param tps  temps
     * @param posX position X
     * @param posY position Y
     * @param posZ position Z
     * @param depthMeasureMax mesure de profondeur max
     */
    public DepthMeasure(double depth, double ampMaxValue, double averageAmpValue, double incr, double bal, int numIncr, int numBal, int sequence, int tir, int numChannel, double tps,
            double posX, double posY, double posZ, IDepthMeasure depthMeasureMax) {
        super(ampMaxValue, averageAmpValue, incr, bal, numIncr, numBal, sequence, tir, numChannel, tps, posX, posY, posZ);
        depthValue = depth;
        this.depthMeasureMax = depthMeasureMax;
    }

    @Override
    public double getDepthValue() {
        return depthValue;
    }

    @Override
    public IDepthMeasure getDepthMinMeasure() {
        // The instance itself is the min measure. On a max measure this returns the max itself and
        // getDepthMaxMeasure returns null.
        return this;
    }

    @Override
    public IDepthMeasure getDepthMaxMeasure() {
        return depthMeasureMax;
    }
}
