package fr.pelnenia.civa.util.data.signals;

/**
 * Any signal that has short values associated to a sample number must implement
 * this interface.
 * This interface describe signal of defined values by short but also allow read of double value
 */
public interface IShortSignal extends ISignal {

    /**
     * Accessors are redeclared here only to anchor the short signal contract.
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
    public void accept(IShortSignalVisitor v);

    /**
     * This is the native-typed read. getDoubleAmplitude returns the same sample as a double.
     */
    short getShortAmplitude(int echNum);

    /**
     * The return type is narrowed so iteration yields short samples.
     */
    @Override
    IShortEchIterator getEchIterator();

    @Override
    IShortEchIterator getEchIterator(int fromEch, int toEch);

    @Override
    public IShortSignal cloneAsImmutable();
}
