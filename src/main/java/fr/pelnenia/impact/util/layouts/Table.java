package fr.pelnenia.impact.util.layouts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

// each cell in the table has the coordinates x=[0,colCount[  y=[0,rowCount[
public class Table
{
	private final int rowCount;
	private final int colCount;
	/**
	 * Holds one range per visible cell; merged cells replace their parts with a single range.
	 */
	private final List<LayoutRange> ranges;
	private boolean sorted = false;
	
	// Creates a table where each cell covers a single position
	public Table(int rowCount, int colCount) {
		this.rowCount = rowCount;
		this.colCount = colCount;
		// Initial order is row-major, so index = row * colCount + column.
		ranges = new ArrayList<>(rowCount*colCount);
		for (int iRow=0, idx=0; iRow<rowCount; iRow++)
			for (int iCol=0; iCol<colCount; iCol++, idx++) {
				ranges.add(idx, new LayoutRange(iCol, iCol, iRow, iRow));
			}
	}
	
	public int getRowCount() { return rowCount; }
	public int getColCount() { return colCount; }	
	/**
	 * Returns the live list; changes made through it bypass the sorted flag.
	 */
	public List<LayoutRange> getRanges() { return ranges; }	
	public int getCellCount() { return ranges.size(); }
	
	public LayoutRange getCellAt(int idx) {
		// Cells are indexed by column first, then row, not by insertion order.
		sortRanges();
		return ranges.get(idx); 
	}
	
	private void sortRanges() {
		if(sorted) return;
		Collections.sort(ranges, new Comparator<LayoutRange>() {
			@Override
			public int compare(LayoutRange o1, LayoutRange o2) {
				if(o1.getX() == o2.getX()) {
					if(o1.getY() == o2.getY()) return 0;
					else return (o1.getY() < o2.getY()) ? -1 : 1;
				}
				else return (o1.getX() < o2.getX()) ? -1 : 1;
			}
		});
		sorted = true;
	}
	
	// @param cells Array of cells x=cells[i*2] y=cells[i*2+1] with i in [0, cells.length/2[
	public void mergeCells(int[] cells)
	{
		if(cells.length % 2 != 0)
			throw new RuntimeException("Array cell format invalid !");
		int rgCount = cells.length / 2;
		List<LayoutRange> listRg = new ArrayList<>(rgCount);
		for(int i=0; i < rgCount; i++)
			listRg.add(i, getRange(cells[i*2], cells[i*2+1]));
		LayoutRange res = mergeRanges(listRg);
		// Removal is by equals, which LayoutRange inherits, so it removes these exact instances.
		for(LayoutRange r : listRg) ranges.remove(r);
		ranges.add(res);
		sorted=false;
	}
	
	// @param cells Array of cells x=cells[i*2] y=cells[i*2+1] with i in [0, cells.length/2[
	public void removeCells(int[] cells)
	{
		if(cells.length % 2 != 0)
			throw new RuntimeException("Array cell format invalid !");
		int rgCount = cells.length / 2;
		List<LayoutRange> listRg = new ArrayList<>(rgCount);
		for(int i=0; i < rgCount; i++)
			listRg.add(i, getRange(cells[i*2], cells[i*2+1]));
		for(LayoutRange r : listRg) ranges.remove(r);
	}
	
	/**
	 * Repeats passes until one range is left; a pass with no merge throws rather than looping
	 * forever.
	 */
	private LayoutRange mergeRanges(List<LayoutRange> listRg) {
		listRg = new LinkedList<>(listRg);		
		List<LayoutRange> tmp = new LinkedList<>();
		while(listRg.size() > 1)
		{
			boolean merged = false;			
			while(listRg.size() > 0)
			{
				// r1 is a copy that grows as it absorbs neighbours, so later candidates are tested
				// against the larger range and the table's own ranges stay as they are on failure.
				LayoutRange r0 = listRg.remove(0);
				LayoutRange r1 = new LayoutRange(r0.getX(), r0.getX()+r0.getWidth()-1, r0.getY(), r0.getY()+r0.getHeight()-1);
				for(int i=0, size=listRg.size(); i < size; ) {
					if(r1.mergeWith(listRg.get(i))) {
						merged = true;
						listRg.remove(i);
						size--;
					}
					else i++;
				}
				tmp.add(r1);
			}
			if(!merged) throw new RuntimeException("Can not merge theses cells !");
			listRg = tmp;
			tmp = new LinkedList<>();
		}
		return listRg.get(0);
	}
		
	private LayoutRange getRange(int x, int y)
	{
		for(LayoutRange r : ranges) {
			if(r.isIn(x, y)) return r;
		}
		throw new RuntimeException("Cell x="+x+" y="+y+" does not exists !");
	}
	
}
