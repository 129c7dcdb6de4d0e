/*
 * Builds the cell grid for each layout type: a Table is created with a row count and a column
 * count, then groups of single cells are merged into larger rectangles. Coordinates given to
 * mergeCells are flat x,y pairs, where x is the column and y the row. TablePixel turns such a
 * Table into pixel rectangles, indexing cells after sorting them by column, then by row. The
 * constants hold panel sizes, gaps, margins and count limits, and ToString formats a Bounds as
 * text.
 */
package fr.pelnenia.impact.util.layouts;

import fr.pelnenia.impact.uimodel.Bounds;
import fr.pelnenia.impact.uimodel.EnumLayoutConfigurableType;

public class LayoutUtils {
	
	public static final int UI_ACQUISITION_PANEL_WIDTH = 1024;
	public static final int UI_ACQUISITION_PANEL_HEIGHT = 557;
	public static final int UI_ACQUISITION_VIEW_GAP = 1;
	public static final int UI_ACQUISITION_MARGIN = 1;
	public static final int UI_ASSISTANT_VIEW_GAP = 1;
	public static final int UI_ASSISTANT_MARGIN = 1;
	public static final int COUNT_OF_SCANS_MAX_PER_LAYOUT = 9;
	public static final int COUNT_OF_LAYOUTS_MAX = 4;
	
	/**
	 * Every group passed to mergeCells must form a rectangle, or Table throws; an enum value with
	 * no case reaches default and throws, and a null type fails at the switch with a
	 * NullPointerException.
	 */
	public static Table createLayoutTable( EnumLayoutConfigurableType type ) {
		
		Table table;
		
		switch ( type )
		{
			case VIEW_1: 
				table = new Table(1, 1);
				break;
					
			// Table takes rows first, so VIEW_2_V gives one row of two columns and VIEW_2_H gives
			// two rows of one column.
			case VIEW_2_V: 
				table = new Table(1, 2);
				break;
			
			case VIEW_2_H: 
				table = new Table(2, 1);
				break;
			
			case VIEW_2_V_T_1: 
				// One row of three columns; merging (0,0) and (1,0) joins columns 0 and 1, leaving
				// two cells of widths 2 and 1.
				table = new Table(1, 3);
				table.mergeCells(new int[]{0,0, 1,0});
				break;
			
			case VIEW_2_H_T_1: 
				table = new Table(3, 1);
				table.mergeCells(new int[]{0,1, 0,2});
				break;
			
			case VIEW_3_V: 
				table = new Table(1, 3);
				break;
			
			case VIEW_3_T_3: 
				table = new Table(3, 1);
				break;
			
			case VIEW_3_T_1: 
				table = new Table(2, 2);
				table.mergeCells(new int[]{0,0, 1,0});
				break;
			
			case VIEW_3_T_2: 
				table = new Table(2, 2);
				table.mergeCells(new int[]{0,0, 0,1});
				break;
			
			case VIEW_3_T_5:
				table = new Table(2, 3);
				table.mergeCells(new int[]{0,0, 0,1});
				table.mergeCells(new int[]{1,0, 2,0});
				table.mergeCells(new int[]{1,1, 2,1});
				break;
			
			case VIEW_3_T_4: 
				// Three rows by four columns: column 0 rows 0-1 becomes one cell, columns 1-3 rows
				// 0-1 one 3x2 cell, and all of row 2 one cell, three cells in total.
				table = new Table(3, 4);
				table.mergeCells(new int[]{0,0, 0,1});
				table.mergeCells(new int[]{1,0, 2,0, 3,0, 1,1, 2,1, 3,1});
				table.mergeCells(new int[]{0,2, 1,2, 2,2, 3,2});
				break;
			
			case VIEW_3_T_6: 
				table = new Table(3, 3);
				table.mergeCells(new int[]{0,0, 0,1, 0,2});
				table.mergeCells(new int[]{1,0, 2,0});
				table.mergeCells(new int[]{1,1, 2,1, 1,2, 2,2});
				break;
			
			case VIEW_4: 
				table = new Table(2, 2);
				break;
			
			case VIEW_4_T_3: 
				table = new Table(1, 4);
				break;
			
			case VIEW_4_T_4: 
				table = new Table(2, 4);
				table.mergeCells(new int[]{0,0, 0,1});
				table.mergeCells(new int[]{1,0, 1,1});
				table.mergeCells(new int[]{2,0, 3,0});
				table.mergeCells(new int[]{2,1, 3,1});
				break;
			
			case VIEW_4_T_1: 
				table = new Table(2, 3);
				table.mergeCells(new int[]{0,1, 1,1, 2,1});
				break;
			
			case VIEW_4_T_5: 
				table = new Table(3, 2);
				table.mergeCells(new int[]{0,0, 0,1, 0,2});
				break;
			
			case VIEW_4_T_2:
				table = new Table(3, 4);
				// Each row's columns 1-3 are merged first; column 0 stays as single cells until
				// the last call joins its three rows, giving four cells.
				table.mergeCells(new int[]{1,0, 2,0, 3,0});
				table.mergeCells(new int[]{1,1, 2,1, 3,1});
				table.mergeCells(new int[]{1,2, 2,2, 3,2});
				table.mergeCells(new int[]{0,0, 0,1, 0,2});
				break;
				
			case VIEW_4_T_6: 
				table = new Table(3, 3);
				table.mergeCells(new int[]{0,1, 0,2});
				table.mergeCells(new int[]{1,0, 2,0});
				table.mergeCells(new int[]{1,1, 2,1, 1,2, 2,2});
				break;
			
			case VIEW_4_T_7: 
				table = new Table(3, 4);
				table.mergeCells(new int[]{0,0, 1,0, 2,0, 3,0});
				table.mergeCells(new int[]{0,1, 0,2});
				table.mergeCells(new int[]{1,1, 1,2, 2,1, 2,2});
				table.mergeCells(new int[]{3,1, 3,2});
				break;
			
			case VIEW_4_T_8: 
				table = new Table(3, 2);
				table.mergeCells(new int[]{0,0, 1,0});
				table.mergeCells(new int[]{0,1, 0,2});
				break;
			
			case VIEW_5_T_1: 
				table = new Table(2, 4);
				// (2,0) and (2,1) appear twice; each repeat resolves to a range already in the
				// list and is absorbed by the growing block without changing it, and removing it
				// again from the table has no effect, so the 2x2 block at columns 2-3 leaves five
				// cells.
				table.mergeCells(new int[]{2,0, 3,0, 2,1, 3,1, 2,0, 2,1});
				break;
			
			case VIEW_5_T_4: 
				table = new Table(3, 4);
				table.mergeCells(new int[]{1,0, 2,0});
				table.mergeCells(new int[]{1,1, 2,1});
				table.mergeCells(new int[]{1,2, 2,2});
				table.mergeCells(new int[]{0,0, 0,1, 0,2});
				table.mergeCells(new int[]{3,0, 3,1, 3,2});
				break;
			
			case VIEW_5_T_6: 
				// The top row becomes three cells two columns wide and the bottom row two cells
				// three columns wide, five cells in all.
				table = new Table(2, 6);
				table.mergeCells(new int[]{0,0, 1,0});
				table.mergeCells(new int[]{2,0, 3,0});
				table.mergeCells(new int[]{4,0, 5,0});
				table.mergeCells(new int[]{0,1, 1,1, 2,1});
				table.mergeCells(new int[]{3,1, 4,1, 5,1});
				break;
			
			case VIEW_5_T_7: 
				table = new Table(3, 2);
				table.mergeCells(new int[]{0,1, 0,2});
				break;
			
			case VIEW_5_T_8:
				table = new Table(3, 4);
				table.mergeCells(new int[]{0,0, 1,0});
				table.mergeCells(new int[]{2,0, 3,0});
				table.mergeCells(new int[]{0,1, 0,2, 1,1, 1,2});
				table.mergeCells(new int[]{2,1, 2,2});
				table.mergeCells(new int[]{3,1, 3,2});
				break;
			
			case VIEW_5_T_9: 
				table = new Table(3, 6);
				table.mergeCells(new int[]{0,0, 1,0});
				table.mergeCells(new int[]{2,0, 3,0, 4,0, 5,0});
				table.mergeCells(new int[]{0,1, 0,2, 1,1, 1,2});
				table.mergeCells(new int[]{2,1, 2,2});
				table.mergeCells(new int[]{3,1, 3,2, 4,1, 4,2, 5,1, 5,2});
				break;
			
			case VIEW_6: 
				table = new Table(2, 3);
				break;
			
			case VIEW_6_T_2: 
				table = new Table(3, 2);
				break;
			
			case VIEW_6_T_3: 
				table = new Table(3, 3);
				table.mergeCells(new int[]{0,1, 0,2});
				table.mergeCells(new int[]{1,1, 1,2});
				table.mergeCells(new int[]{2,1, 2,2});
				break;
			
			case VIEW_6_T_4: 
				table = new Table(3, 3);
				table.mergeCells(new int[]{1,0, 2,0});
				table.mergeCells(new int[]{1,1, 2,1});
				table.mergeCells(new int[]{1,2, 2,2});
				break;
			
			case VIEW_6_T_1: 
				table = new Table(3, 6);
				table.mergeCells(new int[]{0,0, 0,1});
				// Repeated pairs behave as in VIEW_5_T_1 and leave a plain 2x2 block.
				table.mergeCells(new int[]{1,0, 2,0, 1,1, 2,1, 1,0, 1,1});
				table.mergeCells(new int[]{3,0, 4,0, 3,1, 4,1, 3,0, 3,1});
				table.mergeCells(new int[]{5,0, 5,1});
				table.mergeCells(new int[]{0,2, 1,2, 2,2});
				table.mergeCells(new int[]{3,2, 4,2, 5,2});
				break;
			
			case VIEW_6_T_5: 
				table = new Table(3, 6);
				table.mergeCells(new int[]{0,0, 1,0});
				table.mergeCells(new int[]{2,0, 3,0, 4,0, 5,0});
				table.mergeCells(new int[]{0,1, 0,2, 1,1, 1,2});
				table.mergeCells(new int[]{2,1, 2,2});
				table.mergeCells(new int[]{3,1, 4,1, 5,1});
				table.mergeCells(new int[]{3,2, 4,2, 5,2});
				break;
			
			case VIEW_8: 
				table = new Table(2, 4);
				break;
			
			case VIEW_7: 
				// Six rows by four columns: columns 0 and 1 each split into two three-row cells,
				// and columns 2-3 into three two-row blocks, giving seven cells.
				table = new Table(6, 4);
				table.mergeCells(new int[]{0,0, 0,1, 0,2});
				table.mergeCells(new int[]{1,0, 1,1, 1,2});
				table.mergeCells(new int[]{0,3, 0,4, 0,5});
				table.mergeCells(new int[]{1,3, 1,4, 1,5});
				table.mergeCells(new int[]{2,0, 3,0, 2,1, 3,1});
				table.mergeCells(new int[]{2,2, 3,2, 2,3, 3,3});
				table.mergeCells(new int[]{2,4, 3,4, 2,5, 3,5});
				break;
			
			case VIEW_9: 
				table = new Table(3, 3);
				break;
			
			case VIEW_5_T_2:
				table = new Table(3, 6);
				table.mergeCells(new int[]{0,0, 1,0, 0,1, 1,1});
				table.mergeCells(new int[]{2,0, 2,1});
				table.mergeCells(new int[]{3,0, 4,0, 5,0, 3,1, 4,1, 5,1});
				table.mergeCells(new int[]{0,2, 1,2});
				table.mergeCells(new int[]{2,2, 3,2, 4,2, 5,2});
				break;
			
			case VIEW_5_T_3:
				table = new Table(3, 6);
				table.mergeCells(new int[]{0,0, 1,0});
				table.mergeCells(new int[]{2,0, 3,0, 4,0, 5,0});
				table.mergeCells(new int[]{0,1, 1,1, 0,2, 1,2});
				table.mergeCells(new int[]{2,1, 2,2});
				table.mergeCells(new int[]{3,1, 4,1, 5,1, 3,2, 4,2, 5,2});
				break;
			
			case VIEW_5_T_5:
				table = new Table(3, 4);
				table.mergeCells(new int[]{0,0, 1,0, 0,1, 1,1});
				table.mergeCells(new int[]{2,0, 2,1});
				table.mergeCells(new int[]{3,0, 3,1});
				table.mergeCells(new int[]{0,2, 1,2});
				table.mergeCells(new int[]{2,2, 3,2});
				break;
				
			default:
				// Reached only for enum values that have no case above.
				throw new RuntimeException("Unknown layout configurable type <"+type.toString()+">  !");				
		} 
		
		return table;
	}
	
	public static final String ToString( Bounds bounds )
	{
		return 	"{ x="+bounds.getX()+
				" y="+bounds.getY()+
				" w="+bounds.getWidth()+
				" h="+bounds.getHeight()+" }";
	}
	
}
