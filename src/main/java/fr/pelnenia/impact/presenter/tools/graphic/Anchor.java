/*
 * Nine anchor positions, each packed as a bit set of side flags so callers ask top(), bottom(),
 * left() or right() instead of switching on the constant; corners set two flags, edges one.
 */
package fr.pelnenia.impact.presenter.tools.graphic;

public enum Anchor
{
	/**
	 * No flag is set, so all four side queries return false.
	 */
	CENTER(0),
	TOP_LEFT(Anchor.TOP_FLAG | Anchor.LEFT_FLAG),
	TOP(Anchor.TOP_FLAG),
	TOP_RIGHT(Anchor.TOP_FLAG | Anchor.RIGHT_FLAG),
	RIGHT(Anchor.RIGHT_FLAG),
	BOTTOM_RIGHT(Anchor.BOTTOM_FLAG | Anchor.RIGHT_FLAG),
	BOTTOM(Anchor.BOTTOM_FLAG),
	BOTTOM_LEFT(Anchor.BOTTOM_FLAG | Anchor.LEFT_FLAG),
	LEFT(Anchor.LEFT_FLAG);
	
	private static final int TOP_FLAG = 1 << 2;
	
	private static final int BOTTOM_FLAG = 1 << 3;
	
	private static final int LEFT_FLAG = 1 << 0;
	
	private static final int RIGHT_FLAG = 1 << 1;
	
	private final int flags;
	
	private Anchor(int flags)
	{
		this.flags = flags;
	}
	
	public boolean top()
	{
		return (flags & TOP_FLAG) != 0;
	}
	
	public boolean bottom()
	{
		return (flags & BOTTOM_FLAG) != 0;
	}
	
	public boolean left()
	{
		return (flags & LEFT_FLAG) != 0;
	}
	
	public boolean right()
	{
		return (flags & RIGHT_FLAG) != 0;
	}
}
