package fr.pelnenia.civa.util.data.signals;

import fr.pelnenia.check.ConditionUtil;
import fr.pelnenia.civa.util.algos.AlgoToStringSignalVisitor;

/**
 * This class implements some common methods reusable by real implementations of
 * signal.
 */
public abstract class ASignal implements ISignal {

    /**
     * Reserve possibility to instantiate this class and access its method. This
     * method has the same place as a private one (kind of abstract class) to
     * prevent misused of signal.
     */
    protected ASignal() {
    }

    /**
     * This constructor initializes common attribute to every signals.
     *
     * @param tStart Time used as reference for each echos.
     * @param echNumStart number of first sample of the signal.
     * @param dt Distance between two samples in second or any time unit.
     */
    public ASignal(final double tStart,
            final int echNumStart,
            final double dt) {

        // These checks are assertions, so they run only when assertions are enabled, and only
        // tStart and dt are checked.
        assert ConditionUtil.checkReal(tStart, "tStart");
        assert ConditionUtil.checkReal(dt, "dt");

        this.tStart = tStart;
        this.echNumStart = echNumStart;
        this.dt = dt;
    }

    /**
     * Time to rebase on echo shift value.
     */
    private double tStart;

    @Override
    public double getTStart() {
        return tStart;
    }

    protected void setTStart(final double tStart) {
        assert ConditionUtil.checkReal(tStart, "tStart");
        this.tStart = tStart;
    }
    /**
     * Number of the first sample.
     * See {@link ISignal#getEchNumStart() } for more information.
     */
    private int echNumStart;

    @Override
    public int getEchNumStart() {
        return echNumStart;
    }

    protected void setEchNumStart(final int echNumStart) {
        this.echNumStart = echNumStart;
    }
    /**
     * Sampling value (inverse of frequency).
     */
    private double dt;

    @Override
    public double getDt() {
        return dt;
    }

    protected void setDt(final double dt) {
        assert ConditionUtil.checkReal(dt, "dt");
        this.dt = dt;
    }

    @Override
    public double getTof(final int echNum) {
        // The valid range is [echNumStart, echNumStart + length). With assertions off, a number
        // outside it is still extrapolated linearly.
        assert getEchNumStart() <= echNum;
        assert echNum < getEchNumStart() + getLength();

        // For example, with tStart=2.0, echNumStart=10, dt=0.5 and echNum=14, the result is 2.0 +
        // 4*0.5 = 4.0.
        return tStart + (echNum - echNumStart) * dt;
    }

    @Override
    public String toString() {
        // The text is produced by a visitor, so every signal type is printed through its own visit
        // overload.
        return AlgoToStringSignalVisitor.toString(this);
    }
}
