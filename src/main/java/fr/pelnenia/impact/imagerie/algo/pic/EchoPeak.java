/*
 * Stores a fixed number of echo peaks as parallel arrays of state, amplitude and time, one index
 * per peak; resetPeaks marks every entry as no data and setPeak marks one entry valid.
 */
package fr.pelnenia.impact.imagerie.algo.pic;

import fr.pelnenia.impact.core.utils.maths.MathUtil;

import java.util.Arrays;

public class EchoPeak implements IEchoPeak {

    /**
     * Has zero peaks, so any indexed getter on it throws.
     */
    public static final IEchoPeak INVALID_ECHO_PEAK = new EchoPeak(0);
    private final Peak.EPeakState[] states;
    private final double[] amps, times;

    public EchoPeak(int count)
    {
        // States stay null until resetPeaks runs, so every isX query is false on a new instance.
        this.states = new Peak.EPeakState[count];
        this.amps = new double[count];
        this.times = new double[count];
    }

    public void resetPeaks()
    {
        // A NaN time marks the absence of a measurement, and the amplitude falls back to 0.
        Arrays.fill(states, Peak.EPeakState.NoData);
        Arrays.fill(amps, 0.0);
        Arrays.fill(times, Double.NaN);
    }

    public void setPeak(int index, double amp, double time) {
        this.states[index] = Peak.EPeakState.Valid;
        this.amps[index] = amp;
        this.times[index] = time;
    }

    @Override
    public int getPeakCount() {
        return states.length;
    }

    @Override
    public boolean isValid(int index)
    {
        return states[index] == Peak.EPeakState.Valid;
    }

    @Override
    public boolean isNoData(int index)
    {
        return states[index] == Peak.EPeakState.NoData;
    }

    @Override
    public boolean isNotDetected(int index)
    {
        return states[index] == Peak.EPeakState.NotDetected;
    }

    @Override
    public boolean isSynchroLoss(int index)
    {
        return states[index] == Peak.EPeakState.SynchroLoss;
    }

    @Override
    public double getAmp(int index)
    {
        return amps[index];
    }

    @Override
    public double getTime(int index)
    {
        return times[index];
    }

    /**
     * Only Valid entries are carried over; entries in any other state, including NotDetected or
     * SynchroLoss, come out as NoData.
     */
    @Override
    public IEchoPeak clone() {
        EchoPeak clone = new EchoPeak(getPeakCount());
        clone.resetPeaks();
        for (int i : MathUtil.count(getPeakCount())) {
            if (isValid(i)) {
                clone.setPeak(i, getAmp(i), getTime(i));
            }
        }
        return clone;
    }
}
