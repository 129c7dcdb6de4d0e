/*
 * Debug dump of a data node tree built from the events each node has recorded. For a node it
 * prints its name, class and identity hash, plus its value when it is a value node. It then lists
 * each recorded event and recurses into the event source when that source is an ADataNode. The
 * events are read by reflection from the private field debugHelperPropertyChangeEvents of
 * ADataNode.
 */
package fr.pelnenia.xtools.dn;

import java.beans.PropertyChangeEvent;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

public final class PropertyChangeEvents
{
	private PropertyChangeEvents()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * The root starts with no indent.
	 */
	public static String toString(ADataNode dataNode)
	{
		return toString(dataNode, "");
	}

	// dumps the node and, recursively, the nodes at the source of its recorded events
	private static String toString(ADataNode dataNode, String indent)
	{
		assert dataNode != null;
		assert indent != null;

		final List<PropertyChangeEvent> events = getDebugHelperPropertyChangeEvents(dataNode);

		String strValue = "";

		// Only value nodes get their value and identity hash appended to their line.
		if (dataNode instanceof IROValueNode<?>) {
			IROValueNode<?> valueNode = (IROValueNode<?>) dataNode;
			Object value = valueNode.getValue();
			strValue = " - value = " + value + " - (" + System.identityHashCode(dataNode) + ")";
		}

		String str = indent + " - node : " + dataNode + " (" + dataNode.getClass().getName() + ") - ("
				+ System.identityHashCode(dataNode) + ")" + strValue + "\n";

		// Events sit two spaces deeper than their node and sub-nodes four. For example: root at
		// "", its events at "  ", and a source node at "    ".
		indent = indent + "  ";

		for (PropertyChangeEvent event : events)
		{
			str += indent + " - event : " + event + " (" + event.getClass().getName() + ")" + "\n";
			final Object source = event.getSource();

			// Recursion follows the event sources only; events from other kinds of source are
			// listed but not followed.
			if (source instanceof ADataNode) {
				final ADataNode subNode = (ADataNode) source;
				str += toString(subNode, indent + "  ");
			}

		}

		return str;
	}

	// reads the private debug field of ADataNode by reflection
	private static List<PropertyChangeEvent> getDebugHelperPropertyChangeEvents(ADataNode dataNode) {
		// Stays empty if the field cannot be read; the exception is printed and the dump goes on
		// without events.
		List<PropertyChangeEvent> res = Collections.emptyList();
		try {
			final Field debugHelperPropertyChangeEventsField = ADataNode.class.getDeclaredField("debugHelperPropertyChangeEvents");
			// Needed because the field is private to ADataNode.
			debugHelperPropertyChangeEventsField.setAccessible(true);
			res = (List<PropertyChangeEvent>) debugHelperPropertyChangeEventsField.get(dataNode);
		} catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException e) {
			e.printStackTrace();
		}

		return res;
	}
}
