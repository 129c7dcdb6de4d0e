package priroVio.gui.scrollPane;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import fr.pelnenia.impact.core.swing.panel.IClickable;

/**
 * Scroll pane of the touch screen: its content is scrolled by dragging it (see
 * {@link #getCustomMouseListener()}); scrolling hides the overlay (the numeric popup) open on
 * the screen.
 */
public class CVScrollPane extends JScrollPane {

    private final Component overlay;
    private Component priorityComponent;
    private boolean mouseEntered;
    private final MouseAdapter dragListener = new MouseAdapter() {
        private Point origin;
        private Point pressPoint;

        @Override
        public void mousePressed(final MouseEvent e) {
            // A press on the priority component leaves origin null, so the drag and the release
            // tap are left to that component.
            origin = isOnPriorityComponent(e) ? null : SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), CVScrollPane.this);
            // pressPoint keeps the press position for the tap test, while origin moves with each
            // drag step.
            pressPoint = origin;
        }

        @Override
        public void mouseDragged(final MouseEvent e) {
            if (origin == null) {
                return;
            }
            final Point point = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), CVScrollPane.this);
            // Moving the finger right or down scrolls the view left or up: dx = origin.x -
            // point.x, e.g. from x 100 to 130 gives -30.
            scrollBy(origin.x - point.x, origin.y - point.y);
            origin = point;
        }

        /**
         * A release near its press (a tap, not a drag) clicks the {@link IClickable} under it.
         */
        @Override
        public void mouseReleased(final MouseEvent e) {
            final Component view = getViewport().getView();
            // A release under 30 pixels from the press counts as a tap. It is measured in pane
            // coordinates, so the scroll made by the drag does not count.
            if (origin != null && view != null && pressPoint.distance(SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), CVScrollPane.this)) < 30) {
                final Point point = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), view);
                // Walks up from the deepest component to the first IClickable, stopping at the
                // viewport; only that one is clicked, in its own coordinates.
                for (Component c = SwingUtilities.getDeepestComponentAt(view, point.x, point.y); c != null && c != getViewport(); c = c.getParent()) {
                    if (c instanceof IClickable) {
                        final Point p = SwingUtilities.convertPoint(view, point, c);
                        ((IClickable) c).click(p.x, p.y);
                        break;
                    }
                }
            }
            origin = null;
        }
    };

    public CVScrollPane(final Component view, final Component overlay, final boolean showButton) {
        super(view);
        this.overlay = overlay;
        setBorder(null);
        setShowButton(showButton);
        // Any view move, by drag or scroll bar, hides the overlay if it is showing.
        getViewport().addChangeListener(e -> {
            if (this.overlay != null && this.overlay.isShowing()) {
                this.overlay.setVisible(false);
            }
        });
        getViewport().addMouseListener(dragListener);
        getViewport().addMouseMotionListener(dragListener);
    }

    /**
     * Listener scrolling the pane when its content is dragged; add it to the components of the
     * view that take the mouse events.
     */
    public MouseAdapter getCustomMouseListener() {
        return dragListener;
    }

    /**
     * Component whose drags are its own (they do not scroll the pane).
     */
    public void setPriorityComponent(final Component priorityComponent) {
        this.priorityComponent = priorityComponent;
    }

    private boolean isOnPriorityComponent(final MouseEvent e) {
        return priorityComponent != null && (e.getComponent() == priorityComponent
                || SwingUtilities.isDescendingFrom(e.getComponent(), priorityComponent));
    }

    /**
     * Shows the scroll bars (as needed) or hides them, the content still scrolling by drag.
     */
    public void setShowButton(final boolean showButton) {
        setVerticalScrollBarPolicy(showButton ? VERTICAL_SCROLLBAR_AS_NEEDED : VERTICAL_SCROLLBAR_NEVER);
        setHorizontalScrollBarPolicy(showButton ? HORIZONTAL_SCROLLBAR_AS_NEEDED : HORIZONTAL_SCROLLBAR_NEVER);
    }

    public boolean isMouseEntered() {
        return mouseEntered;
    }

    public void setMouseEntered(final boolean mouseEntered) {
        this.mouseEntered = mouseEntered;
        repaint();
    }

    private void scrollBy(final int dx, final int dy) {
        final JViewport viewport = getViewport();
        final Component view = viewport.getView();
        if (view == null) {
            return;
        }
        final Point position = viewport.getViewPosition();
        final int maxX = Math.max(0, view.getWidth() - viewport.getWidth());
        final int maxY = Math.max(0, view.getHeight() - viewport.getHeight());
        // Clamped to 0..max, e.g. a 1000-high view in a 400-high viewport scrolls y within 0..600.
        viewport.setViewPosition(new Point(Math.max(0, Math.min(maxX, position.x + dx)),
                Math.max(0, Math.min(maxY, position.y + dy))));
    }
}
