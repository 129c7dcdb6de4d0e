package fr.pelnenia.v3d.view;

import fr.pelnenia.xtools.dn.ValueNode;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Manages the cursor to show depending on the cursors announced by various
 * parts of the application.
 * If no Cursor is specified in a given manager, we display default cursor.
 * The priority uses a simple arbitration between the cursors announced :
 * the cursor of the greatest priority which announces one is shown.
 */
public final class CursorManager {

	/**
	 * Node holding the cursor currently selected by this manager.
	 */
	private final ValueNode<Cursor> cursorNode = new ValueNode<Cursor>(
			Cursor.getDefaultCursor());

	/**
	 * This attribute allows to keep the various cursors each time. This is only
	 * created when necessary for asking to use a mouse's cursor.
	 */
	private Map<CursorPriority, List<Cursor>> mapCursors;

	/**
	 * Returns the node holding the cursor currently selected.
	 * 
	 * @return the node holding the cursor currently selected.
	 */
	public ValueNode<Cursor> getCursorNode() {
		return cursorNode;
	}

	/**
	 * Adds a cursor in the cursor manager's management.
	 * 
	 * @param cursor
	 *            : cursor to add in the management.
	 * @param priority
	 *            : priority to add this cursor.
	 */
	public void addCursor(Cursor cursor, CursorPriority priority) {
		if (mapCursors == null) {
			mapCursors = new EnumMap<CursorPriority, List<Cursor>>(CursorPriority.class);
		}
		// Cursors are kept per priority in insertion order, and a cursor may appear several times
		// in the same list or under several priorities.
		List<Cursor> list = mapCursors.get(priority);
		if (list == null) {
			list = new ArrayList<Cursor>();
			mapCursors.put(priority, list);
		}
		list.add(cursor);
		updateCursorValue();
	}

	/**
	 * Removes a cursor from the cursor manager's management. The first
	 * occurrence of the Cursor's instance is removed from the list of each
	 * priority.
	 * 
	 * @param cursor
	 *            : cursor to remove from the management.
	 */
	public void removeCursor(Cursor cursor) {
		if (mapCursors == null) {
			return;
		}
		// One call removes a single occurrence from every priority, so a cursor added twice at one
		// priority needs two calls to disappear.
		for (CursorPriority priority : CursorPriority.values()) {
			List<Cursor> list = mapCursors.get(priority);
			if (list != null) {
				list.remove(cursor);
				if (list.isEmpty()) {
					// Empty lists are dropped so that an empty map can be recognised below and
					// released.
					mapCursors.remove(priority);
				}
			}
		}
		if (mapCursors.isEmpty()) {
			mapCursors = null;
		}
		updateCursorValue();
	}

	/**
	 * Updates the cursor's node's value with the last cursor added at the
	 * highest priority, or the default cursor if there is none.
	 */
	private void updateCursorValue() {
		if (mapCursors != null) {
			// Enum declaration order is the priority order: HIGH is scanned before MIDDLE and LOW,
			// so the first non-empty list wins.
			for (CursorPriority priority : CursorPriority.values()) {
				List<Cursor> list = mapCursors.get(priority);
				if (list != null && !list.isEmpty()) {
					// Within a priority the most recently added cursor wins, e.g. adding A then B
					// at HIGH shows B until B is removed.
					cursorNode.setValue(list.get(list.size() - 1));
					return;
				}
			}
		}
		// Reached when no cursor is announced at all, including after the last one is removed.
		cursorNode.setValue(Cursor.getDefaultCursor());
	}

}
