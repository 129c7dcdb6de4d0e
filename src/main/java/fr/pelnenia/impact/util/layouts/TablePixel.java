/*
 * Maps each cell of a Table to a pixel rectangle inside a width by height area, keeping margin
 * pixels around the edge and gap pixels between neighbouring cells.
 */
package fr.pelnenia.impact.util.layouts;

import java.awt.Rectangle;

public class TablePixel {
	
	private final Table tableSupport;
	private final int width;
	private final int height;
	private final int gap;
	private final int margin;
	private double cellWidth;
	private double cellHeight;
	
	public TablePixel(Table tableSupport, int width, int height, int gap, int margin) {
		this.tableSupport = tableSupport;
		this.width = width;
		this.height = height;
		this.gap = gap;
		this.margin = margin;	
		update();
	}

	public final void update() {
		// With width 1024, margin 1, gap 1 and two columns, cellWidth is (1024 - 2 - 1) / 2 =
		// 510.5; the fraction is kept until getCellRect truncates to int.
		cellWidth = (double)(width - 2*margin - (tableSupport.getColCount()-1) * gap) / tableSupport.getColCount();
		cellHeight = (double)(height - 2*margin - (tableSupport.getRowCount()-1) * gap) / tableSupport.getRowCount();
	}
	
	public Rectangle getCellRect(Rectangle rect, int idx)
	{
		LayoutRange rg = tableSupport.getCellAt(idx);
		double dX = margin + rg.getX() * (cellWidth + gap);
		double dY = margin + rg.getY() * (cellHeight + gap);
		int x1 = (int)dX;
		// A cell spanning n columns covers n cell widths plus the n-1 gaps between them.
		int x2 = (int)(dX + cellWidth * rg.getWidth() + gap * (rg.getWidth()-1));
		int y1 = (int)dY;
		int y2 = (int)(dY + cellHeight * rg.getHeight() + gap * (rg.getHeight()-1));
		// A non-null rect is reused in place and returned; null allocates a new one.
		if(rect == null)
			 rect = new Rectangle(x1, y1, x2-x1, y2-y1);
		else rect.setBounds(x1, y1, x2-x1, y2-y1);
		return rect;
	}
	
}
