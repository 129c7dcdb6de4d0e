package fr.pelnenia.impact.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EditionModeTest {

    @Test
    public void subModesAreEditedByTheBarOfTheirGroup() {
        assertEquals(EditionMode.UTSettings, EditionMode.UT_Receiver.convertedMode());
        assertEquals(EditionMode.Indication, EditionMode.Ind_Creation.convertedMode());
        assertEquals(EditionMode.Motion, EditionMode.AnalysisOffsets.convertedMode());
        assertEquals(EditionMode.Gate, EditionMode.Gate.convertedMode());
        // The mode selector shows only the UT sub-modes under their group.
        assertEquals(EditionMode.UTSettings, EditionMode.UT_Data.convertedUT());
        assertEquals(EditionMode.Ind_Creation, EditionMode.Ind_Creation.convertedUT());
    }

    @Test
    public void onlyNoneHasNoEditionBar() {
        assertTrue(EditionMode.None.isNormalMode());
        assertFalse(EditionMode.Cursor.isNormalMode());
    }

    @Test
    public void modesSharingALabelNameTheSameKey() {
        assertEquals(EditionMode.Gate.getKey(), EditionMode.SoftGate.getKey());
        assertEquals("EditionBar.UTSettings", EditionMode.UTSettings.getResourceKey());
    }
}
