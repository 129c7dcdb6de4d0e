package fr.pelnenia.civa.util.data.signals;

public interface IShortEchIterator extends IEchIterator {

    @Override
    boolean hasNext();

    /**
     * The return type is narrowed so both short and double amplitudes are reachable without a
     * cast.
     */
    @Override
    IShortNextEch next();

    /**
     * The next ech of the current iterator over samples of a signal which
     * is providing short values or double values.
     */
    public interface IShortNextEch extends IEchIterator.INextEch {

        /**
         * This is the raw native value. getDoubleAmplitude gives the same sample widened to
         * double.
         */
        short getShortAmplitude();

        @Override
        double getDoubleAmplitude();

        @Override
        double getTof();

        @Override
        int getEchNum();
    }
}
