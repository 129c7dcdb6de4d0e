package priroVio.gui.tabs;

import static org.junit.Assert.assertEquals;

import priroVio.gui.bases.UiFactory;
import priroVio.gui.lang.localized.LocalizedStringConstant;

import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class IndexedTabbedCardPanelTest {

    /** A tab added after an earlier one was removed gets a key of its own (it took the last tab's key and replaced it). */
    @Test
    public void tabAddedAfterARemovalKeepsTheOthers() throws Exception {
        final int[] count = new int[1];
        // Built on the event thread. The count leaves through the array.
        SwingUtilities.invokeAndWait(() -> {
            final IndexedTabbedCardPanel tabs = new IndexedTabbedCardPanel(UiFactory.getSingleton().getTabButtonFactory(), false, Color.GRAY);
            for (String title : new String[] { "A", "B", "C" }) {
                tabs.addTab(new JPanel(), new LocalizedStringConstant(title));
            }
            // Removing the first of three tabs leaves two. The next addTab must make three rather
            // than replace an existing tab.
            tabs.removeTab(0);
            tabs.addTab(new JPanel(), new LocalizedStringConstant("D"));
            count[0] = tabs.getTabCount();
        });
        assertEquals(3, count[0]);
    }
}
