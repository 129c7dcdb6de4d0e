package fr.pelnenia.civa.util.data.signals;

/**
 * A double signal.
 */
public interface IDoubleSignal extends ISignal {

    /**
     * Accessors are redeclared here only to anchor the double signal contract. They add no new
     * behaviour.
     */
    @Override
    double getTStart();

    @Override
    int getEchNumStart();

    @Override
    double getDt();

    @Override
    int getLength();

    @Override
    double getDoubleAmplitude(int echNum);

    @Override
    EnumNativeType getNativeType();

    /**
     * Call the correct visitor method on a signal visitor using the signal implementation
     * as hierarchy information of signal to visit.
     *
     * @param v visitor encapsulating the operation to call on current signal.
     */
    @Override
    public void accept(ISignalVisitor v);

    /**
     * Call the correct visitor method on a signal visitor using the signal implementation
     * as hierarchy information of signal to visit.
     *
     * @param v visitor encapsulating the operation to call on current signal.
     */
    public void accept(IDoubleSignalVisitor v);

    /**
     * The return type is narrowed so iteration yields double samples.
     */
    @Override
    IDoubleEchIterator getEchIterator();

    /**
     * The bounds are sample numbers within [getEchNumStart(), getEchNumStart() + getLength()].
     */
    @Override
    IDoubleEchIterator getEchIterator(int fromEch, int toEch);

    /**
     * The clone stays a double signal.
     */
    @Override
    public IDoubleSignal cloneAsImmutable();
}
