package fr.pelnenia.civavisu.us.common.rapport.model.values;

import fr.pelnenia.civavisu.us.common.rapport.model.IRapportVisitor;

/**
 * {@link BasicEntry} specialized with the {@link String} type and that can be multi-line.
 */
public class BasicTextAreaEntry extends BasicStringEntry
{
	/**
	 * @param value the entry value.
	 */
	public BasicTextAreaEntry(String value)
	{
		// Multi-line support comes only from the visitor dispatch; the value is stored like any
		// string.
		super(value);
	}
	
	@Override
	public void accept(IRapportVisitor visitor) throws InterruptedException
	{
		// Dispatches to the text-area visit method, not the plain string one.
		visitor.visitBasicTextAreaString(this);
	}
}
