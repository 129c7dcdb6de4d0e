package fr.pelnenia.impact.core.swing.panel;

import fr.pelnenia.impact.core.utils.tools.SwingTools;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JComponent;

/**
 * Represents a checker of {@link ImpactScrollPane} ancestor.
 *
 */
public abstract class ImpactScrollAncestrorChecker
{
    /** Hierarchy listener added to the component. */
    private final HierarchyListener hierarchyListener;

    /**
     * the state of the component. True if it's inside a scroll pane.
     */
    private boolean inside = false;

    /**
     * Default constructor.
     * @param component the component that needs to be checked for parent
     */
    public ImpactScrollAncestrorChecker(JComponent component)
    {
        super();
        // Reacts only to PARENT_CHANGED, and notifies only on a transition, so repeated
        // reparenting within the same state sends nothing.
        hierarchyListener = new HierarchyListener()
        {
            @Override
            public void hierarchyChanged(HierarchyEvent e)
            {
                final long flags = e.getChangeFlags();

                if ((flags & HierarchyEvent.PARENT_CHANGED) != 0)
                {
                    // Any ImpactScrollPane ancestor counts, not just the direct parent.
                    if (SwingTools.getAncestrorComponent(component, ImpactScrollPane.class) != null)
                    {
                        if (!inside)
                        {
                            notifyInsideScrollPane();
                            // The flag is set after the notification, so a callback still sees the
                            // previous state.
                            inside = true;
                        }
                    }
                    else
                    {
                        if (inside)
                        {
                            notifyOutsideScrollPane();
                            inside = false;
                        }
                    }
                }
            }
        };

        // The listener is never removed, so it lives as long as the component.
        component.addHierarchyListener(hierarchyListener);
    }

    /**
     * Notify that the component is inside the scroll pane.
     */
    protected abstract void notifyInsideScrollPane();

    /**
     * Notify that the component is outside the scroll pane.
     */
    protected abstract void notifyOutsideScrollPane();
}
