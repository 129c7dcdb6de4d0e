package fr.pelnenia.civa.util.data.signals;

/**
 * Any signal that has one value by point of discretization.
 *
 * This type of signal store for each sample n an amplitude (extension "double
 * getAmplitude(int echNum)"), a real amplitude which give the temporal time of
 * flight corresponding to the application of speed of sound in the environment.
 *
 * It's also implying that each amplitude number is only related to only one
 * sample. A one islands problem.
 */
public interface ISignal {

    /**
     * A signal can have several type of representation of one value. This
     * representation is invariant and is determinated at setup time.
     *
     * @return type of operations allowed on this values.
     */
    EnumNativeType getNativeType();

    /**
     * Time to rebase on echo shift value.
     * This value is a real value. This value can be negative to provide
     * possibility provide possibility of moving back by number of samples of echos.
     *
     * @return the reference instant time.
     */
    double getTStart();

    /**
     * Number of the first sample of the signal.
     * Samples of the signal are numbered in the range
     * [getEchNumStart() getEchNumStart() + getLength()[.
     *
     * @return the absolute position of the first sample in the echo primary containing source (i.e. sample linked to waves generator)
     */
    int getEchNumStart();

    /**
     * Sampling value (inverse of frequency).
     * This operation is an accessor to information concerning discretion of signal.
     * Any implementation have constraint of having this information.
     *
     * @return the time or distance between two samples (use in other context than UT)
     */
    double getDt();

    /**
     * Number of points available.
     * This operation is an accessor to information concerning discretion of signal.
     * Any implementation have constraint of having this information.
     *
     *
     * @return return the number of sample handled by this internal collection.
     */
    int getLength();

    /**
     * Provides sample at a precise index.
     *
     * @param echNum: number of sample that has to be accessed.
     *
     * @return a sample matching the accession.
     */
    double getDoubleAmplitude(int echNum);

    /**
     * Time of flight of a sample.
     *
     * @param echNum number of the sample.
     *
     * @return the time of flight of the given sample.
     */
    double getTof(int echNum);

    /**
     * To retrieve a sample by iteration, you rely on a signal to give you an iterator implementation.
     * An iterator implementation make assumption on some facts about a iteration. This special case can
     * be special for signal implementation algorithm and new behavior can be defined by usage of iteration.
     *
     * @return a sample iterator
     */
    IEchIterator getEchIterator();

    /**
     * Getter for an iterator over real sample of the signal.
     *
     * @param fromEch lower bound of the signal.
     * @param toEch upper bound of the signal.
     * @return an iterator over intersection of the bounds and real samples.
     */
    IEchIterator getEchIterator(int fromEch, int toEch);

    /**
     * Make a copy of this signal into an immutable signal.
     * Copy of internal data are provided as references to the cloned signal by this method.
     *
     * @return clone of full internal contained attributes of original signal casted as an immutable.
     */
    public ISignal cloneAsImmutable();

    /**
     * Tells whether the signal holds data.
     *
     * @return true if the signal is defined by holding data, false otherwise. False means that all methods are unworkable.
     */
    boolean isDefined();

    /**
     * Call the correct visitor method on a signal visitor using the signal implementation
     * as hierarchy information of signal to visit.
     *
     * @param v visitor encapsulating the operation to call on current signal.
     */
    public void accept(ISignalVisitor v);
}
