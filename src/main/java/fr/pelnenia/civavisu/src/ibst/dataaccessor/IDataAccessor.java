package fr.pelnenia.civavisu.src.ibst.dataaccessor;

import fr.pelnenia.civa.util.data.MutableAmpMaxTofData;
import fr.pelnenia.civa.util.data.signals.ISignal;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.tdsalgo.Signal;

/**
 * Interface servant à fournir un accès aux informations écho
 */
public interface IDataAccessor
{
    /**
     * Every signal and value getter here may block and throws InterruptedException; the counter
     * getters below never do.
     */
    public Signal getSumSignal() throws InterruptedException;

    public ISignal getMutableSumSignal() throws InterruptedException;

    /**
     * @return le signal sur la constante en cours de traitement
     * @throws InterruptedException
     */
    public Signal getChannelSignal() throws InterruptedException;

    /**
     * @return le signal sur la constante en cours de traitement
     * @throws InterruptedException
     */
    public ISignal getMutableChannelSignal() throws InterruptedException;

    public double getMaxTirValue() throws InterruptedException;

    public double getTimeOfFlightValue() throws InterruptedException;

    public void getAmpMaxTofValue(MutableAmpMaxTofData mutableData) throws InterruptedException;

    public double getPosIncMec() throws InterruptedException;

    public double getPosBalMec() throws InterruptedException;

    public RayPath3D getRayPath3D() throws InterruptedException;

    /**
     * indexMax bounds the ray path to build; its meaning is left to the implementation.
     */
    public RayPath3D getRayPath3D(int indexMax) throws InterruptedException;

    public int getNumIncMec();

    public int getNumBalMec();

    public int getNumBalElec();

    public int getNumTir();

    public int getNumChannel();
}
