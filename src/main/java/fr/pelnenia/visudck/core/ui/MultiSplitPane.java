/*
 * Panel that arranges up to six components from an IPanelProvider into nested split panes. The
 * arrangement depends on three boolean nodes: horizontal scroll area, vertical scroll area and
 * multi-view. The constructor attaches one listener to all three nodes, builds the fixed frame
 * (mainSplitPanel centred in mainPanel, mainPanel centred in this panel) and calls updateUi. After
 * that, every transaction on any node calls updateUi again. updateUi empties all five split panes,
 * refills them for the current flags, and attaches or detaches the vertical scroll column on this
 * panel's leading side and the horizontal bar at the bottom of mainPanel.
 */
package fr.pelnenia.visudck.core.ui;

import fr.pelnenia.ui.GraphicTools;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

public final class MultiSplitPane
        extends JPanel {
    private static final long serialVersionUID = -3217432313228827004L;
    
    /**
     * Vertical column added at this panel's leading side. It holds the vertical scroll component
     * and, in some layouts, fillers.
     */
    private final JSplitPane vScrollPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    /**
     * Stacks the up component above the main component, or holds only the main component when
     * multi-view is off.
     */
    private final JSplitPane centerPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    /**
     * Stacks the corner component above the right component. It is used only when multi-view is
     * on.
     */
    private final JSplitPane rightPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    /**
     * Splits the main area between centerPane on the left and rightPane on the right.
     */
    private final JSplitPane mainSplitPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    /**
     * Horizontal strip at the bottom of mainPanel holding the horizontal scroll component and, in
     * some layouts, a filler.
     */
    private final JSplitPane hScrollPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    private final JPanel mainPanel = new JPanel();
    
    private final IROValueNode<Boolean> hScrollingAreaNode;
    private final IROValueNode<Boolean> vScrollingAreaNode;
    private final IROValueNode<Boolean> multiViewEnableNode;
    
    /**
     * A single listener is shared by the three flag nodes, so a change to any of them triggers the
     * same full rebuild.
     */
    private final AdapterListener lst = new AdapterListener();
    
    private final IPanelProvider panelProvider;
    
    /**
     * @param panelProvider
     * @param hScrollingAreaNode
     * @param vScrollingAreaNode
     * @param multiViewEnableNode
     */
    public MultiSplitPane(IPanelProvider panelProvider,
            IROValueNode<Boolean> hScrollingAreaNode,
            IROValueNode<Boolean> vScrollingAreaNode,
            IROValueNode<Boolean> multiViewEnableNode) {
        super();
        this.panelProvider = panelProvider;
        this.hScrollingAreaNode = hScrollingAreaNode;
        this.vScrollingAreaNode = vScrollingAreaNode;
        this.multiViewEnableNode = multiViewEnableNode;
        
        lst.listenTo(hScrollingAreaNode);
        lst.listenTo(vScrollingAreaNode);
        lst.listenTo(multiViewEnableNode);
        // This must run before updateUi, which adds panes to this panel and to mainPanel with
        // BorderLayout constraints that only work once those layouts are set.
        private_init();
        
        updateUi(true);
        
    }
    
    private void private_init() {
        // With continuous layout off, each split pane re-lays out its children only when a divider
        // drag ends, not during the drag.
        vScrollPane.setContinuousLayout(false);
        hScrollPane.setContinuousLayout(false);
        rightPane.setContinuousLayout(false);
        centerPane.setContinuousLayout(false);
        mainSplitPanel.setContinuousLayout(false);
        
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(mainSplitPanel, BorderLayout.CENTER);
        
        setLayout(new BorderLayout());
        add(mainPanel, BorderLayout.CENTER);
        
    }
    
    /**
     * Supplies the six components. updateUi calls the getters that the current flags need on every
     * rebuild, so returning the same instances each time keeps those components stable across
     * rebuilds.
     */
    public interface IPanelProvider {
        Component getMainComponent();
        
        Component getUpComponent();
        
        Component getRightComponent();
        
        Component getCornerComponent();
        
        Component getHScrollComponent();
        
        Component getVScrollComponent();
        
    }
    
    @Override
    public void setBackground(Color bg) {
        super.setBackground(bg);
        
        // The JPanel constructor can call setBackground while the look and feel installs its
        // defaults, before field initializers run, so mainSplitPanel may still be null here.
        if (null != mainSplitPanel) {
            mainSplitPanel.setBackground(bg);
        }
    }
    
    // /////////////////////////////////////////////////////////////////////////////////////////////
    // / Model listener
    // /////////////////////////////////////////////////////////////////////////////////////////////
    
    private class AdapterListener
            extends ANodeListener {
        
        @Override
        protected void postProcessTransaction() throws UnavailableInstanceException,
                InterruptedException {
            // Rebuilds the whole arrangement once any of the three nodes finishes a transaction.
            updateUi(false);
        }
        
    }
    
    private void updateUi(boolean useDefautValue) {
        
        // Each node must hold a non-null Boolean, because auto-unboxing throws
        // NullPointerException otherwise.
        boolean hScrollingArea = hScrollingAreaNode.getValue();
        boolean vScrollingArea = vScrollingAreaNode.getValue();
        boolean slicingArea = multiViewEnableNode.getValue();
        
        // Every pane is emptied first because a JSplitPane add without constraints fills the left
        // or top slot when it is empty and the right or bottom slot otherwise. The adds below rely
        // on that order.
        mainSplitPanel.removeAll();
        vScrollPane.removeAll();
        hScrollPane.removeAll();
        centerPane.removeAll();
        rightPane.removeAll();
        
        // All three flags set: vertical column at the leading side, horizontal strip at the
        // bottom, and the main area split between centerPane (up over main) and rightPane (corner
        // over right).
        if (hScrollingArea && vScrollingArea && slicingArea)
        
        {
            add(vScrollPane, BorderLayout.BEFORE_LINE_BEGINS);
            mainPanel.add(hScrollPane, BorderLayout.PAGE_END);
            mainSplitPanel.add(centerPane);
            
            mainSplitPanel.add(rightPane);
            
            // The ShellPanels are fillers that keep the scroll bar lined up with the neighbouring
            // panes. A split pane shows only two components, so the scroll component and the lower
            // filler share one side.
            vScrollPane.add(new ShellPanel());
            JPanel vScrollWithFiller = new JPanel(new BorderLayout());
            vScrollWithFiller.add(panelProvider.getVScrollComponent(), BorderLayout.CENTER);
            vScrollWithFiller.add(new ShellPanel(), BorderLayout.PAGE_END);
            vScrollPane.add(vScrollWithFiller);
            
            hScrollPane.add(panelProvider.getHScrollComponent());
            hScrollPane.add(new ShellPanel());
            
            centerPane.add(panelProvider.getUpComponent());
            centerPane.add(panelProvider.getMainComponent());
            
            rightPane.add(panelProvider.getCornerComponent());
            rightPane.add(panelProvider.getRightComponent());
        } else if (hScrollingArea && vScrollingArea && !slicingArea)
        
        {
            // Both scroll areas without multi-view: mainSplitPanel gets only centerPane, which
            // holds just the main component. The vertical column puts the scroll component above a
            // filler.
            add(vScrollPane, BorderLayout.BEFORE_LINE_BEGINS);
            mainPanel.add(hScrollPane, BorderLayout.PAGE_END);
            mainSplitPanel.add(centerPane);
            
            vScrollPane.add(panelProvider.getVScrollComponent());
            vScrollPane.add(new ShellPanel());
            
            hScrollPane.add(panelProvider.getHScrollComponent());
            
            centerPane.add(panelProvider.getMainComponent());
        } else if (hScrollingArea && !vScrollingArea && !slicingArea)
        
        {
            // Horizontal scroll only. Removing a component that is not a child of this container
            // does nothing, so this is harmless when the column was already detached.
            remove(vScrollPane);
            mainPanel.add(hScrollPane, BorderLayout.PAGE_END);
            mainSplitPanel.add(centerPane);
            
            centerPane.add(panelProvider.getMainComponent());
            hScrollPane.add(panelProvider.getHScrollComponent());
            
        } else if (!hScrollingArea && vScrollingArea && !slicingArea)
        
        {
            add(vScrollPane, BorderLayout.BEFORE_LINE_BEGINS);
            // Vertical scroll only: the column holds the scroll component alone, and the
            // horizontal strip is detached from mainPanel.
            mainPanel.remove(hScrollPane);
            mainSplitPanel.add(centerPane);
            
            vScrollPane.add(panelProvider.getVScrollComponent());
            
            centerPane.add(panelProvider.getMainComponent());
        } else if (!hScrollingArea && !vScrollingArea && slicingArea) {
            // Multi-view without scroll areas: both scroll panes are detached and only the split
            // main area remains.
            remove(vScrollPane);
            mainPanel.remove(hScrollPane);
            
            mainSplitPanel.add(centerPane);
            mainSplitPanel.add(rightPane);
            
            centerPane.add(panelProvider.getUpComponent());
            centerPane.add(panelProvider.getMainComponent());
            
            rightPane.add(panelProvider.getCornerComponent());
            rightPane.add(panelProvider.getRightComponent());
            
        } else if (!hScrollingArea && vScrollingArea && slicingArea) {
            add(vScrollPane, BorderLayout.BEFORE_LINE_BEGINS);
            mainPanel.remove(hScrollPane);
            mainSplitPanel.add(centerPane);
            mainSplitPanel.add(rightPane);
            
            // The filler takes the top slot and the scroll component the bottom one. The all-flags
            // case instead wraps the scroll component with a second filler below it.
            vScrollPane.add(new ShellPanel());
            vScrollPane.add(panelProvider.getVScrollComponent());
            
            centerPane.add(panelProvider.getUpComponent());
            centerPane.add(panelProvider.getMainComponent());
            
            rightPane.add(panelProvider.getCornerComponent());
            rightPane.add(panelProvider.getRightComponent());
            
        } else if (hScrollingArea && !vScrollingArea && slicingArea)
        
        {
            // Horizontal scroll with multi-view: the strip pairs the scroll component with a
            // filler in its right slot, and the vertical column is detached.
            remove(vScrollPane);
            mainPanel.add(hScrollPane, BorderLayout.PAGE_END);
            mainSplitPanel.add(centerPane);
            mainSplitPanel.add(rightPane);
            
            centerPane.add(panelProvider.getUpComponent());
            centerPane.add(panelProvider.getMainComponent());
            hScrollPane.add(panelProvider.getHScrollComponent());
            hScrollPane.add(new ShellPanel());
            
            rightPane.add(panelProvider.getCornerComponent());
            rightPane.add(panelProvider.getRightComponent());
            
        } else
        
        {
            // Remaining case, with all three flags false: the main component goes straight into
            // mainSplitPanel with no right side, and both scroll panes are detached.
            remove(vScrollPane);
            mainPanel.remove(hScrollPane);
            mainSplitPanel.add(panelProvider.getMainComponent());
            
        }
        
        // Marks this panel invalid and queues a layout pass for the rebuilt hierarchy.
        revalidate();
    }
    
    /**
     * Blank filler whose background follows the shared background colour node.
     */
    private static class ShellPanel
            extends JPanel {
        private static final long serialVersionUID = -604411624391164457L;
        
        private final BackgroudColorNodeListener backgroudColorNodeListener =
                new BackgroudColorNodeListener();
        
        public ShellPanel() {
            // Takes the current background colour at creation, then the listener reapplies it
            // after each change to the node.
            setBackground(GraphicTools.getInstance().getColorBackGroundNode().getValue());
            backgroudColorNodeListener.listenTo(GraphicTools.getInstance().getColorBackGroundNode());
        }
        
        private class BackgroudColorNodeListener
                extends ANodeListener {
            @Override
            protected void postProcessTransaction() throws UnavailableInstanceException,
                    InterruptedException {
                setBackground(GraphicTools.getInstance().getColorBackGroundNode().getValue());
            }
        }
    }
}
