/*
 * Describes how coordinates are shown in four modes: XYZ uses three coordinates, the others two.
 * Each constant builds, on the first call of the matching getter, small arrays giving the
 * coordinate order, axis labels, colours and flags for used and opposite axes. The order array's
 * length is the coordinate count, while the label, colour, used and opposite lookups accept
 * indexes 0 to 2 for every mode, so callers ask isUsed before drawing the third one.
 */
package fr.pelnenia.v3d.data;

import fr.pelnenia.v3d.util.V3DColorRGB;

public enum CoordDisplay {

	XYZ, XZi, YZi, UV;
	
	/**
	 * Caches built on first read and null until then; transient, so they take no part in
	 * serialization.
	 */
	private transient int[] order;
	
	private transient String[] labels;
	
	private transient V3DColorRGB[] colors;
	
	private transient boolean[] opposites;
	
	private transient boolean[] used;
	
	public int getNumberOfCoords()
	{
		if (order == null)
		{
			synchronized(this)
			{
				order = createOrder(this);
			}
		}
		
		return order.length;
	}
	
	public int getIndexCoord(int i)
	{
		if (order == null)
		{
			synchronized(this)
			{
				order = createOrder(this);
			}
		}
		// Unlike the other getters, the bound here is the mode's own count: for XZi,
		// getIndexCoord(1) returns 1 and getIndexCoord(2) throws.
		if (i >= 0 && i < order.length)
			return order[i];
		throw new IllegalArgumentException();
	}
	
	public String getLabel(int i)
	{
		if (i >= 0 && i < 3)
		{
			if (labels == null)
			{
				synchronized(this)
				{
					labels = createLabels(this);
				}
			}
			
			return labels[i];
		}
		throw new IllegalArgumentException();
	}
	
	public V3DColorRGB getColor(int i)
	{
		if (i >= 0 && i < 3)
		{
			if (colors == null)
			{
				synchronized(this)
				{
					colors = createColors(this);
				}
			}
			
			return colors[i];
		}
		
		throw new IllegalArgumentException();
	}
	
	public boolean isUsed(int i)
	{
		if (i >= 0 && i < 3)
		{
			if (used == null)
			{
				synchronized(this)
				{
					used = createUsed(this);
				}
			}
			return used[i];
		}
		
		throw new IllegalArgumentException();
	}
	
	public boolean isOpposite(int i)
	{
		if (i >= 0 && i < 3)
		{
			if (opposites == null)
			{
				synchronized(this)
				{
					opposites = createOpposites(this);
				}
			}
			
			return opposites[i];
		}
		
		throw new IllegalArgumentException();
	}

	
	private static int[] createOrder(CoordDisplay mode)
	{
		switch(mode)
		{
			case XYZ : return new int[] {0, 1, 2};
			case XZi : return new int[] {0, 1};
			case YZi : return new int[] {0, 1};
			case UV  : return new int[] {0, 1};
		}
		
		// A constant added to the enum without a case in these switches makes its getters throw
		// UnsupportedOperationException.
		throw new UnsupportedOperationException();
	}
	
	private static String[] createLabels(CoordDisplay mode)
	{
		switch(mode)
		{
			case XYZ : return new String[] {"X", "Y", "Z"};
			case XZi : return new String[] {"X", "Z", ""};
			case YZi : return new String[] {"Y", "Z", ""};
			case UV  : return new String[] {"U", "V", ""};
		}
		
		throw new UnsupportedOperationException();
	}
	
	private static V3DColorRGB[] createColors(CoordDisplay mode)
	{
		switch(mode)
		{
			case XYZ : return new V3DColorRGB[] {V3DColorRGB.RED, V3DColorRGB.GREEN, V3DColorRGB.BLUE};
			// In the two-coordinate modes the colours follow the axes: XZi shows X red and Z blue,
			// YZi shows Y green and Z blue.
			case XZi : return new V3DColorRGB[] {V3DColorRGB.RED, V3DColorRGB.BLUE, V3DColorRGB.GREEN};
			case YZi : return new V3DColorRGB[] {V3DColorRGB.GREEN, V3DColorRGB.BLUE, V3DColorRGB.RED};
			case UV  : return new V3DColorRGB[] {V3DColorRGB.RED, V3DColorRGB.GREEN, V3DColorRGB.BLUE};
		}
		
		throw new UnsupportedOperationException();
	}

	private static boolean[] createUsed(CoordDisplay mode)
	{
		switch(mode)
		{
			case XYZ : return new boolean[] {true, true, true};
			case XZi : return new boolean[] {true, true, false};
			case YZi : return new boolean[] {true, true, false};
			case UV  : return new boolean[] {true, true, false};
		}
		
		throw new UnsupportedOperationException();
	}
	
	private static boolean[] createOpposites(CoordDisplay mode)
	{
		switch(mode)
		{
			case XYZ : return new boolean[] {false, false, false};
			// Only the second coordinate of XZi and YZi is flagged opposite.
			case XZi : return new boolean[] {false, true, false};
			case YZi : return new boolean[] {false, true, false};
			case UV  : return new boolean[] {false, false, false};
		}
		
		throw new UnsupportedOperationException();
	}
	
}
