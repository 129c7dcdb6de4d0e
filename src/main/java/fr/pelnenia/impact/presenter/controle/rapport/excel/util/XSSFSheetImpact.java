/*
 * Builds a fixed grid of nbrRow rows by nbrColumn columns over a sheet and routes cell and style
 * lookups to the matching row wrapper, which creates them on demand.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.util;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFSheet;

/* ****************************************************************************************** */
public class XSSFSheetImpact
//=======================================================
{
	
	final  XSSFRowImpact[] rows;

	
	/**
	 * All rows 0..nbrRow-1 are created in the sheet right away.
	 */
	public XSSFSheetImpact (int nbrColumn,int nbrRow, XSSFSheet sheet)
	//-----------------------------------------------------
	{
		rows = new XSSFRowImpact[nbrRow];
		for(int y=0;y<nbrRow;y++) {
			rows[y] = new XSSFRowImpact(y, nbrColumn, sheet);
		}
	}
	/**
	 * Arguments are column then row, the reverse of the array nesting.
	 */
	public XSSFCell getCell(int indexColumn,int indexRow)
	//-----------------------------------------------------
	{
		return  rows[indexRow].getCell(indexColumn);
	}
	public XSSFCellStyle getCellStyle(int indexColumn,int indexRow)
	//-----------------------------------------------------
	{
		 return  rows[indexRow].getCellStyle(indexColumn);
	}
	

}
