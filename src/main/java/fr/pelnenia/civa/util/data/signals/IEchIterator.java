package fr.pelnenia.civa.util.data.signals;

/**
 * An iterator over samples of a signal..
 * The iterator can be closable if the implementation use resource to provide the
 * following interval of values for samples. In this case, hasNext property does
 * not imply that resource is closed so the usage of try (...) finally block has
 * to be used.
 */
public interface IEchIterator extends AutoCloseable {

    /**
     * If this iterator still have following sample to be iterated.
     *
     * @return true if there is still a sample to iterate, false otherwise
     */
    boolean hasNext();

    /**
     * The next ech of the current iterator over samples of a signal
     * This interface work over any defined type of echo as a double.
     *
     * @return returns the next sample.
     */
    INextEch next();

    /**
     * close declares no checked exception, so it can be used in try-with-resources without a
     * catch.
     */
    @Override
    public void close();

    /**
     * Implementations may reuse a single instance whose values change on each next() call, so the
     * values should be read before advancing.
     */
    public interface INextEch {

        /**
         * The double value of next sample.
         *
         * @return double value of the next sample.
         */
        double getDoubleAmplitude();

        /**
         * Time of flight used to retrieve or guess corresponding echo.
         *
         * @return time of flight of the next sample
         */
        double getTof();

        /**
         * Num of Echo.
         *
         * @return position of the sample in signal
         */
        int getEchNum();
    }
}
