package fr.pelnenia.impact.gui.reglages.layouts.component;

import static org.junit.Assert.assertTrue;

import fr.pelnenia.impact.GeneralInfo;

import java.awt.GraphicsEnvironment;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

public class LayoutViewConfigurationTest {

    /**
     * A view row of the display editor, as wide as the layout card's view (its half of the frame,
     * 506 px inside the card's border and scroll pane), shows its salvo, view type and gate combo
     * boxes whole (the gate boxes and their arrows lay past the frame's right edge).
     */
    @Test
    public void theComboBoxesLieInsideTheLayoutCardsView() throws Exception {
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        final int viewWidth = GeneralInfo.WIDTH / 2 - 6;
        final String[] outside = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            final LayoutViewConfiguration row = new LayoutViewConfiguration();
            row.setSize(viewWidth, row.getPreferredSize().height);
            row.doLayout();
            for (final JComboBox<?> box : new JComboBox<?>[] { row.getCboSalvo(), row.getCboViewType(), row.getCboGate() }) {
                if (box.getWidth() < box.getPreferredSize().width || box.getX() + box.getWidth() > viewWidth) {
                    outside[0] = box.getBounds() + " in " + viewWidth + " px";
                }
            }
        });
        assertTrue(String.valueOf(outside[0]), outside[0] == null);
    }
}
