package fr.pelnenia.civa.util.data.signals;

public interface IDoubleEchIterator extends IEchIterator {

    @Override
    boolean hasNext();

    /**
     * The return type is narrowed so callers can read double samples without a cast.
     */
    @Override
    IDoubleNextEch next();

    /**
     * The next ech of the current iterator over samples of a signal which
     * is providing double value of each sample with as a double.
     */
    public interface IDoubleNextEch extends IEchIterator.INextEch {

        /**
         * These are redeclared so the iterator's sample view is typed as double.
         */
        @Override
        double getDoubleAmplitude();

        @Override
        double getTof();

        @Override
        int getEchNum();
    }
}
