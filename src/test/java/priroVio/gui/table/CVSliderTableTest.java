package priroVio.gui.table;

import static org.junit.Assert.assertEquals;

import priroVio.gui.checkbox.ICheckboxStateFactory.EnumCheckboxState;
import priroVio.gui.slider.CVSliderLayeredPane;

import org.junit.Test;

public class CVSliderTableTest {

    @Test
    public void selectAllStateFollowsTheRowCheckboxes() {
        final CVSliderTable table = new CVSliderTable(new CVSliderLayeredPane<>(),
                new Object[][] { { true, "v1" }, { false, "v2" } }, new String[] { "", "name" }, false, true);
        assertEquals(EnumCheckboxState.HALF_CHECKED, table.getAllCheckboxState());

        table.switchAllActivations(true);
        assertEquals(EnumCheckboxState.SELECTED_DEFAULT, table.getAllCheckboxState());

        table.switchAllActivations(false);
        assertEquals(EnumCheckboxState.UNSELECTED_DEFAULT, table.getAllCheckboxState());
    }
}
