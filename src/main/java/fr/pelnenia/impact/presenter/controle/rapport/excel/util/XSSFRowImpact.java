/*
 * Wraps one newly created sheet row. Each cell and each cell style is created on first request and
 * cached in a per-column array, so repeated lookups return the same objects; column indices must
 * lie in 0..nbrColumn-1.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.util;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;

/* ****************************************************************************************** */
/**
 * One sheet row whose cells and cell styles are created on first access and cached.
 */
/* ****************************************************************************************** */
public class XSSFRowImpact
//=======================================================
{
	final XSSFSheet sheet;
	final  XSSFRow row;
	final  XSSFCell[] cells;
	final  XSSFCellStyle[] cellStyles;
	
	public XSSFRowImpact(int indexRow,int nbrColumn, XSSFSheet sheet)
	//-----------------------------------------------------
	{
		this.sheet=sheet;
		// The row is created at construction, so this index becomes a physical row in the sheet
		// even if no cell is ever requested.
		row=sheet.createRow(indexRow);
		cells= new XSSFCell[nbrColumn];
		cellStyles= new XSSFCellStyle[nbrColumn];
	}
	
	/**
	 * An index outside 0..nbrColumn-1 throws ArrayIndexOutOfBoundsException from the cache array.
	 */
	public XSSFCell getCell(int indexColumn)
	//-----------------------------------------------------
	{
		if(cells[indexColumn] == null) {
			cells[indexColumn] = row.createCell(indexColumn);
		}	
		return cells[indexColumn];
	}
	/**
	 * The style is created in the workbook but not assigned to the cell here, so the caller must
	 * apply it; each column gets its own style.
	 */
	public XSSFCellStyle getCellStyle(int indexColumn)
	//-----------------------------------------------------
	{
		if(cellStyles[indexColumn] == null) {
			cellStyles[indexColumn] = sheet.getWorkbook().createCellStyle();
		}	
		return cellStyles[indexColumn];
	}
	
}
