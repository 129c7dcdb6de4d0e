package fr.pelnenia.civavisu.us.common.rapport.model.values;

import fr.pelnenia.civavisu.us.common.rapport.model.IRapportVisitor;

/**
 * {@link BasicEntry} specialized with the {@link String} type.
 */
public class BasicStringEntry extends BasicEntry<String>
{
	/**
	 * @param value the entry value.
	 */
	public BasicStringEntry(String value)
	{
		// Indent defaults to 0.
		super(String.class, value);
	}
	
	/** 
	 * @param value the entry value.
	 * @param indent the indentation index.
	 */
	public BasicStringEntry(String value, int indent)
	{
		// Indent is the only extra data compared with the single-argument form.
		super(String.class, value,indent);
	}
	
	@Override
	public void accept(IRapportVisitor visitor) throws InterruptedException
	{
		// Subclasses for images and text areas override this so visitors can tell them apart.
		visitor.visitBasicEntryString(this);
	}
}
