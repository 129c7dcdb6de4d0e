package priroVio.gui.dropup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.NodeFactory;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.ComboPopup;

import org.junit.Assume;
import org.junit.Test;

import priroVio.gui.bases.IGui;
import priroVio.gui.comboBox.CVCbbListModel;

/**
 * An edition bar's mode drop-up as the program joins it: made by the factory as ACVEditionBar
 * makes it, bound as ACVEditionBarPr binds it (its selectedItem to the edition mode node, its
 * listModel to the modes offered, its action opening the mode menu), a mode change taking its
 * bar out of the frame's layered pane (FrameImpact.hideEditionBar), which also holds the top
 * ribbon.
 */
public class CVDropupTest {

    @Test
    public void aChoiceInItsListTakesItsBarOutAndLeavesTheRibbon() throws Exception {
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        final JFrame frame = new JFrame();
        final JPanel bar = new JPanel();
        final JComponent ribbon = new JPanel();
        final ACVDropup<EditionMode, ?> dropup = DropupFactory.getSingleton().createDropup(EditionMode.class,
                new CVCbbListModel<>(EditionMode.values()), IGui.ESize.SMALL, 160, false);
        final ANode<EditionMode> mode = NodeFactory.getInstance().createNode(EditionMode.Analysis);
        final AtomicInteger actions = new AtomicInteger();
        try {
            SwingUtilities.invokeAndWait(() -> {
                bar.add(dropup);
                // Bar and ribbon share the layer just below the palette layer, so the last check
                // on that layer shows exactly which of them remain.
                frame.getLayeredPane().add(bar, Integer.valueOf(JLayeredPane.PALETTE_LAYER - 1));
                frame.getLayeredPane().add(ribbon, Integer.valueOf(JLayeredPane.PALETTE_LAYER - 1));
                ribbon.setBounds(0, 0, 400, 40);
                bar.setBounds(0, 250, 400, 50);
                frame.setSize(400, 300);
                frame.setVisible(true);
                // The listener is added before the binding, so an action fired by the binding's
                // first selection would be counted; the count must still be 0.
                dropup.addActionListener(e -> actions.incrementAndGet());
                mode.createSynchro(dropup, "selectedItem").bind();
                // Indication is the first row offered, so a click at (5, 5) in the list lands on
                // it.
                NodeFactory.getInstance().createNode(new CVCbbListModel<>(EditionMode.Indication, EditionMode.Analysis))
                        .createUniSynchro(dropup, "listModel").bind();
                // Removing the bar on a mode change does what FrameImpact.hideEditionBar does.
                mode.addPropertyChangeListener("value", e -> frame.getLayeredPane().remove(bar));
                dropup.requestFocus();
            });
            // A click on the box gives it the focus and opens its list.
            for (int i = 0; i < 50 && !dropup.isFocusOwner(); i++) {
                Thread.sleep(100);
            }
            // Focus arrives later than requestFocus; the wait above lasts at most 50 x 100 ms = 5
            // s, and the focus check fails if it never came.
            SwingUtilities.invokeAndWait(() -> {
                assertEquals("the binding's selection is no action", 0, actions.get());
                assertTrue(dropup.isFocusOwner());
                dropup.showPopup();
                // In the basic combo box UI, accessible child 0 is the popup.
                final JList<?> list = ((ComboPopup) dropup.getUI().getAccessibleChild(dropup, 0)).getList();
                // A press followed by a release at the same point, as a real click gives.
                for (final int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
                    list.dispatchEvent(new MouseEvent(list, id, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
                }
                assertEquals(EditionMode.Indication, mode.getValue());
                assertEquals("the choice is one action", 1, actions.get());
                assertArrayEquals("the bar is out, the ribbon stays", new Component[] { ribbon },
                        frame.getLayeredPane().getComponentsInLayer(JLayeredPane.PALETTE_LAYER - 1));
            });
        } finally {
            // Disposed in finally, so a failed assertion does not leave the window open.
            frame.dispose();
        }
    }
}
