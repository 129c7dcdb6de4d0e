package fr.pelnenia.civa.util.data.signals;

/**
 * A mutable signal class which can be used by algorithms that has to store
 * result in a signal container. It provides setter methods for internal values.
 */
public abstract class AMutableSignal extends ASignal implements ISignal {

    /**
     * @See {@link ASignal#ASignal()}
     */
    public AMutableSignal() {
    }

    /**
     * @See {@link ASignal#ASignal(double, int, double)}
     */
    public AMutableSignal(final double tStart, final int echNumStart, final double dt) {
        // The base constructor asserts that tStart and dt are real values. Here echNumStart is
        // stored without any check.
        super(tStart, echNumStart, dt);
    }

    /**
     * {@see ASignal#setTStart(double)}
     */
    @Override
    public void setTStart(final double tStart) {
        // This override only widens the protected setter to public, so algorithms can fill a
        // result container. The base class still runs the real-value assertion.
        super.setTStart(tStart);
    }

    /**
     * {@see ASignal#setEchNumStart(int)}
     */
    @Override
    public void setEchNumStart(final int echNumStart) {
        super.setEchNumStart(echNumStart);
    }

    /**
     * {@see ASignal#setDt(double)}
     */
    @Override
    public void setDt(final double dt) {
        super.setDt(dt);
    }
}
