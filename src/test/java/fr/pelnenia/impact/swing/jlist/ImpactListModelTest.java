/*
 * Replaces the values of a slider list with a shorter list and checks that a selection now out of
 * range is cleared rather than kept.
 */
package fr.pelnenia.impact.swing.jlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class ImpactListModelTest {

    @Test
    public void replacingTheValuesDropsASelectionBeyondTheNewSize() throws Exception {
        // The Swing list is built and used on the event thread.
        SwingUtilities.invokeAndWait(() -> {
            final ImpactSliderList<String> list = new ImpactSliderList<>();
            list.setAvailableValues(Arrays.asList("a", "b", "c"));
            list.setSelectedIndex(2);

            list.setAvailableValues(Arrays.asList("d"));

            assertEquals(-1, list.getSelectedIndex());
            assertNull(list.getSelectedValue());
        });
    }
}
