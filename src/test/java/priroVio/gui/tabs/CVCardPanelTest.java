/*
 * Checks that CVCardPanel finds its cards by enum constant even when toString differs from the
 * name. It also checks that a card left by next can be selected again. Each panel is built and
 * queried on the Swing thread, and the card shown is carried out in a one-element array.
 */
package priroVio.gui.tabs;

import static org.junit.Assert.assertSame;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class CVCardPanelTest {

    /** An enum whose display text is not its constant name. */
    private enum Mode {
        FIRST, SECOND;

        @Override
        public String toString() {
            // Gives Mode 0 and Mode 1, so the display text never equals FIRST or SECOND.
            return "Mode " + ordinal();
        }
    }

    @Test
    public void selectingACardShowsItWhenTheEnumOverridesToString() throws Exception {
        final JPanel second = new JPanel();
        final Component[] shown = new Component[1];
        SwingUtilities.invokeAndWait(() -> {
            CVCardPanel<Mode> cards = new CVCardPanel<>();
            cards.add(new JPanel(), Mode.FIRST);
            cards.add(second, Mode.SECOND);
            cards.setSelectedItem(Mode.SECOND);
            shown[0] = cards.getCurrentCard();
        });
        assertSame(second, shown[0]);
    }

    @Test
    public void theCardLeftByNextCanBeSelectedAgain() throws Exception {
        final JPanel first = new JPanel();
        final Component[] shown = new Component[1];
        SwingUtilities.invokeAndWait(() -> {
            CVCardPanel<Mode> cards = new CVCardPanel<>();
            cards.add(first, Mode.FIRST);
            cards.add(new JPanel(), Mode.SECOND);
            cards.setSelectedItem(Mode.FIRST);
            // next moves off FIRST, so selecting FIRST again must switch back.
            cards.next();
            cards.setSelectedItem(Mode.FIRST);
            shown[0] = cards.getCurrentCard();
        });
        assertSame(first, shown[0]);
    }
}
