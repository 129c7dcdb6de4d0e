/*
 * Builds a multi-split pane on the event thread from six provided components and three true flags,
 * then checks that the vertical scroll component sits in the pane's component tree.
 */
package fr.pelnenia.visudck.core.ui;

import static org.junit.Assert.assertTrue;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import fr.pelnenia.xtools.dn.ValueNode;

public class MultiSplitPaneTest {

    @Test
    public void bothScrollAreasWithMultiViewShowTheVerticalScrollBar() throws Exception {
        // Held outside the provider so the test can look up the very instance it handed over.
        final Component vScroll = new JLabel("v");
        final MultiSplitPane[] pane = new MultiSplitPane[1];
        // Nodes are read and listened to on the event thread only.
        SwingUtilities.invokeAndWait(() -> pane[0] = new MultiSplitPane(new MultiSplitPane.IPanelProvider() {
            @Override public Component getMainComponent() { return new JLabel("main"); }
            @Override public Component getUpComponent() { return new JLabel("up"); }
            @Override public Component getRightComponent() { return new JLabel("right"); }
            @Override public Component getCornerComponent() { return new JLabel("corner"); }
            @Override public Component getHScrollComponent() { return new JLabel("h"); }
            @Override public Component getVScrollComponent() { return vScroll; }
        }, new ValueNode<Boolean>(true), new ValueNode<Boolean>(true), new ValueNode<Boolean>(true)));

        // isDescendingFrom follows parent links, so how deeply the component is nested inside the
        // pane does not matter.
        assertTrue(SwingUtilities.isDescendingFrom(vScroll, pane[0]));
    }
}
