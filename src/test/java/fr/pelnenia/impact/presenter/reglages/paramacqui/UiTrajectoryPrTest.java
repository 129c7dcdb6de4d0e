/*
 * Checks UiTrajectoryPr.computePositionCount on two axes. An encoded axis from 10 down to 0 by 2
 * must count 6 positions. An increment axis from 0 to 50 with step 0 must give a count that is not
 * finite.
 */
package fr.pelnenia.impact.presenter.reglages.paramacqui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;

import org.junit.Test;

public class UiTrajectoryPrTest {

    @Test
    public void anAxisHoldsDistanceOverStepPlusOnePositions() {
        final TrajectoryEncodedAxis axis = new TrajectoryEncodedAxis();
        axis.setStart(10);
        axis.setEnd(0);
        axis.setStep(2);
        // Both ends counted, whatever the direction: 10 -> 0 by 2 gives 6 positions.
        assertEquals(6, UiTrajectoryPr.computePositionCount(axis), 0);
    }

    @Test
    public void aZeroStepGivesNoFiniteCount() {
        final TrajectoryIncrementAxis axis = new TrajectoryIncrementAxis();
        axis.setStart(0);
        axis.setEnd(50);
        axis.setStep(0);
        assertFalse(Double.isFinite(UiTrajectoryPr.computePositionCount(axis)));
    }
}
