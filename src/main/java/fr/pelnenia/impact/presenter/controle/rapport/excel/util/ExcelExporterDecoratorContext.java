/*
 * Bundles what a decorator needs to style one exported item: the item, its grid coordinates, its
 * target cell and style, and the exporter that owns the workbook. All values are fixed at
 * construction. The cell lookup and the font and style factories forward to the exporter, so a
 * decorator can reach neighbouring cells and create formatting objects without holding the
 * workbook itself.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.util;

import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelExporter;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.ExcelItemStyle;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItem;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;

/* ****************************************************************************************** */
/* ****************************************************************************************** */
/* ****************************************************************************************** */
/* ****************************************************************************************** */
public class ExcelExporterDecoratorContext 
//=======================================================
{
	private final XSSFCell cell;					
	private final ExcelItemStyle itemStyle;
	private final IExcelItem item;
	private final int xCell;
	private final int yCell;
	private final IExcelExporter exporter;
	
	
	/**
	 * Parameter order is x, y, item, cell, style, exporter; x and y are stored as given and are
	 * not checked against the cell's own row and column.
	 */
	public ExcelExporterDecoratorContext( int x , int y , IExcelItem item,XSSFCell cell,ExcelItemStyle itemStyle , IExcelExporter exporter)
	//-------------------------------------------------------------
	{
		this.xCell=x;
		this.yCell=y;
		this.item=item;
		this.cell=cell;
		this.itemStyle=itemStyle;
		this.exporter=exporter;
	}
	
	public IExcelExporter getExporter() {return exporter;}

	public int getXCell() {return xCell;}
	public int getYCell() {return yCell;}
	public IExcelItem getItem() {return item;}
	public XSSFCell getExcelCell() {return cell;}
	/**
	 * Looks up the cell through the exporter rather than the stored cell, so any position the
	 * exporter manages can be reached.
	 */
	public XSSFCell getExcelCell(int x , int y) {return exporter.getExcelCell(x , y);}
	
	public ExcelItemStyle getItemStyle() {return itemStyle;}
	/**
	 * Each call adds a new font to the workbook; a caller that wants to reuse one must keep the
	 * returned instance.
	 */
	public XSSFFont createExcelFont() {return exporter.getExcelWorkBook().createFont();}
	/**
	 * Each call adds a new cell style to the workbook, so styles should be created once and reused
	 * where possible.
	 */
	public XSSFCellStyle createExcelCellStyle() {return exporter.getExcelWorkBook().createCellStyle();}
	

}
