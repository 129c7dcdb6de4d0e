/*
 * Sizes a one-point DAC list drawn by the calibration amplitude renderer on the event thread, with
 * no calibration support set, and checks that its preferred height is positive.
 */
package fr.pelnenia.impact.gui.calibration.calibamp.mono;

import static org.junit.Assert.assertTrue;

import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Test;

import fr.pelnenia.impact.presenter.calibration.calibamp.DacPoint;
import fr.pelnenia.impact.presenter.calibration.calibamp.IDacPoint;

/**
 * The DAC point list is laid out before its renderer gets the calibration support.
 */
public class UiCellListCalibrationAmplitudeRendererTest {

    @Test
    public void listIsSizedBeforeTheSupportIsSet() throws Exception {
        // A one-slot array lets the event-thread lambda hand the height back to the test thread.
        final int[] height = new int[1];
        SwingUtilities.invokeAndWait(() -> {
            final JList<IDacPoint> list = new JList<>(new IDacPoint[] { new DacPoint(12., 20.) });
            list.setCellRenderer(new UiCellListCalibrationAmplitudeRenderer());
            height[0] = list.getPreferredSize().height;
        });
        assertTrue(height[0] > 0);
    }
}
