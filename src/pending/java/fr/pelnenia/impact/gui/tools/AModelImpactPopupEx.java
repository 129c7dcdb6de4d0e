/*
 * Abstract panel for popups that stay centred on the main frame and follow its resizes. One cached
 * PopupComponentAdapter listens on both the popup and the frame. Each resize calls resizePopup,
 * then, while allowMovePopupNode holds true, corrects the stored centre, sets bounds around it
 * from getPreferredSize and queues a second placement on the Swing event queue. Width always comes
 * from fixedWidth; height comes from the height field when it is positive, otherwise from the
 * layout.
 */
package fr.pelnenia.impact.gui.tools;
import java.awt.event.ComponentAdapter;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.swing.panel.APanelEx;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentEvent;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.annotation.AnnotationProcessor;

public abstract class AModelImpactPopupEx extends APanelEx {
    protected boolean autoResized = true;

    protected final int markingStroke = 2;
    protected final int borderMargin = 7;
    protected int fixedWidth = 450;
    private int height;

    private ComponentAdapter popupComponentAdapter;
    private Point centerPopup;
    private final INode<Boolean> allowMovePopupNode;
    private final INode<IFrameImpact> frameImpactNode;

    public AModelImpactPopupEx() {
        // A height of -1 lets the layout choose the preferred height.
        this(-1);
    }

    public AModelImpactPopupEx(int height) {
        this(height, true);
    }

    public AModelImpactPopupEx(int height, boolean autoResized) {
        this.height = height;
        this.autoResized = autoResized;
        allowMovePopupNode = NodeFactory.getInstance().createExternalNode(Boolean.valueOf(true));
        // super.getFrameImpact is required because the final override reads frameImpactNode, which
        // is not yet assigned at this point.
        frameImpactNode = NodeFactory.getInstance().createExternalNode(super.getFrameImpact());

        // The adapter is registered during construction, before any subclass field initializer has
        // run.
        addComponentListeners();
        AnnotationProcessor.process(this);
    }

    @Override
    public final IFrameImpact getFrameImpact() {
        return frameImpactNode.getValue();
    }

    public final INode<Boolean> getAllowMovePopupNode() {
        return allowMovePopupNode;
    }

    public final INode<IFrameImpact> getFrameImpactNode() {
        return frameImpactNode;
    }

    /**
     * Revalidates only when the width actually changes; the new width then shows up through
     * getPreferredSize.
     */
    protected final void setFixedWidth(int pFixedWidth) {
        if (fixedWidth != pFixedWidth) {
            fixedWidth = pFixedWidth;
            revalidate();
        }
    }

    /**
     * Set lazily to half the content pane size and then shifted in place, so a 1000x600 pane
     * starts at (500, 300).
     */
    protected Point getCenterPopup() {
        if (centerPopup == null) {
            centerPopup = new Point(getFrameImpact().getContentPane().getWidth() / 2,
                    getFrameImpact().getContentPane().getHeight() / 2);
        }
        return centerPopup;
    }

    protected ComponentAdapter getPopupComponentAdapter() {
        if (popupComponentAdapter == null) {
            popupComponentAdapter = new PopupComponentAdapter();
        }
        return popupComponentAdapter;
    }

    @Override
    public final Dimension getPreferredSize() {
        Dimension preferredSize = super.getPreferredSize();
        // A positive height fixes both sides, so fixedWidth 450 with height 250 gives 450x250
        // whatever size the layout asks for.
        if (height > 0) {
            preferredSize.setSize(fixedWidth, height);
        } else {
            preferredSize.setSize(fixedWidth, preferredSize.height);
        }
        return preferredSize;
    }

    protected void addComponentListeners(){
        addComponentListener(getPopupComponentAdapter());
        ((FrameImpact) getApplication().getFrame()).addComponentListener(getPopupComponentAdapter());
    }

    /**
     * Removes the same cached adapter that addComponentListeners registered.
     */
    protected void removeComponentListeners(){
        removeComponentListener(getPopupComponentAdapter());
        ((FrameImpact) getApplication().getFrame()).removeComponentListener(getPopupComponentAdapter());
    }

    public void resizePreferredParameters(){
        // Drives the resize logic directly with an event whose source is this popup.
        getPopupComponentAdapter().componentResized(new ComponentEvent(this, ComponentEvent.COMPONENT_RESIZED));
    }

    protected int getFixedWidth() {
        return fixedWidth;
    }

    /**
     * A value of 0 or below hands the height back to the layout, and the popup is placed again at
     * once.
     */
    public void setHeight(int height) {
        this.height = height;
        resizePreferredParameters();
    }

    private class PopupComponentAdapter extends ComponentAdapter {

        @Override
        public void componentResized(ComponentEvent e) {
            resizePopup();

            if (!allowMovePopupNode.getValue()) {
                return;
            }

            updateCenterPopup();

            final int x = getCenterPopup().x;
            final int y = getCenterPopup().y;

            // With autoResized set, the popup stays hidden until the queued pass makes it visible
            // again.
            if (autoResized) {
                setVisible(false);
            }
            setBounds(x - getPreferredSize().width / 2,
                    y - getPreferredSize().height / 2,
                    getPreferredSize().width,
                    getPreferredSize().height);

            e.getComponent().revalidate();//TODO move this statement

            // invokeLater runs this after events already queued, including layout triggered by the
            // revalidate above, so getPreferredSize is read afresh before the final bounds are
            // set. x and y were fixed before this was queued.
            SwingUtilities.invokeLater(() -> {
                setBounds(x - getPreferredSize().width / 2,
                        y - getPreferredSize().height / 2,
                        getPreferredSize().width,
                        getPreferredSize().height);

                if (autoResized) {
                    setVisible(true);
                }
                e.getComponent().revalidate();//TODO move this statement
                e.getComponent().repaint();
            });
        }
    }

    /**
     * Keeps the centre unless it is at or below 0 on an axis or its half-size extent passes the
     * right or bottom edge. For example, with frame height 700, centre y 500 and half height 250,
     * the sum 750 exceeds 700, so y becomes 350.
     */
    private void updateCenterPopup() {
        //Caution MAJ the center position on resizing to the already place of the popup !! otherwise if we resize twice one on the left then other by the right it will change the center at the left !!!
        final double positionCenterX = getCenterPopup().getX();
        final double positionCenterY = getCenterPopup().getY();
        final Dimension preferredSize = getPreferredSize();
        final double halfWidth = preferredSize.getWidth() / 2;
        final double halfHeight = preferredSize.getHeight() / 2;
        // Overflow is tested against the whole frame size, while the first centre comes from the
        // content pane; a reset uses half the frame size.
        final double widthFrame = getFrameImpact().getFrameSize().width;
        final double heightFrame = getFrameImpact().getFrameSize().height;

        //If the popup is outside the frame
        if (positionCenterX <= 0 || (positionCenterX + halfWidth) > widthFrame ||(positionCenterY + halfHeight) > heightFrame ||  positionCenterY <= 0) {

            getCenterPopup().setLocation(widthFrame / 2,heightFrame / 2);//The center of the popup at the center of the panel !
        }
    }

    /**
     * Hook for subclasses, called on each resize.
     */
    protected void resizePopup() {
    }
}
