package priroVio.gui.scrollPane;

import java.awt.event.HierarchyEvent;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Tells when a component enters or leaves a scroll pane (one of its ancestors), so it can leave
 * the mouse to the scroll pane while inside it.
 */
public abstract class CVScrollAncestrorChecker {

    private boolean insideScrollPane;

    protected CVScrollAncestrorChecker(final JComponent component) {
        component.addHierarchyListener(e -> {
            // Only parent changes can move the component into or out of a scroll pane; other
            // hierarchy events are ignored.
            if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) == 0) {
                return;
            }
            final boolean inside = SwingUtilities.getAncestorOfClass(JScrollPane.class, component) != null;
            // Notifies only on a change, so moving within the same scroll pane sends nothing.
            if (inside != insideScrollPane) {
                insideScrollPane = inside;
                if (inside) {
                    notifyInsideScrollPane();
                } else {
                    notifyOutsideScrollPane();
                }
            }
        });
    }

    protected abstract void notifyInsideScrollPane();

    protected abstract void notifyOutsideScrollPane();
}
