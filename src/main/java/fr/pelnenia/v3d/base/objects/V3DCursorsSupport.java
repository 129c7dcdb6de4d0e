package fr.pelnenia.v3d.base.objects;

import fr.pelnenia.v3d.base.IV3DViewContext;
import fr.pelnenia.v3d.view.CursorPriority;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.List;

/**
 * This class implements a support allowing an object to add / remove cursors to any observats listening to its context.
 * <pre>
 * Note the added cursors are kept by this support and removed from a context when the object leaves it.
 * </pre>
 * @see V3DContextListenerSupport
 * @see IV3DViewContext<br>
 */
public final class V3DCursorsSupport {
    private final List<Cursor> lsAddedCursors;
    private IV3DViewContext context;	
    private boolean active;
    
    public V3DCursorsSupport() {
        lsAddedCursors = new ArrayList<>();
    }

    /**
     * Cursors added through this support are removed from the old context when it changes.
     * install() does not re-add them to the new context.
     */
    public void setContext(IV3DViewContext context) {
    	if (this.context!=context) {
    		uninstall(this.context);
    		this.context = context;
    		install(this.context, active);	
    	}    	
    }
        
	/**
	 * The cursor is recorded even without a context so that uninstall() can later remove it. A
	 * duplicate add is recorded twice, and each remove drops one entry.
	 */
	protected final void addCursor(Cursor cursor, CursorPriority priority) {
		lsAddedCursors.add(cursor);
		if (context!=null) context.addCursor(cursor, priority);
	}
	
	protected final void removeCursor(Cursor cursor) {
		if (lsAddedCursors!=null) {
            // The context is touched only for cursors this support added, so cursors owned by
            // others are left in place.
            if (lsAddedCursors.remove(cursor)) {
                if (context!=null) context.removeCursor(cursor);
            }
        }
	}
	
	private void install(IV3DViewContext context, boolean active) {
		if (context==null) return;
	}
	
	private void uninstall(IV3DViewContext context) {
		if (context==null) return;
		for (Cursor cursor : lsAddedCursors) context.removeCursor(cursor);
	}
}
