/*
 * Declares a grid-addressed exporter over an Apache POI XSSF workbook. Implementers supply the
 * sheet size, cell and style lookup, value writing and the two kinds of decoration. The default
 * methods add bounds checks, diagnostic text and position-object overloads on top of them.
 * createDecoratorContext runs validateBounds first, then bundles the cell, the item style and this
 * exporter into one context that a decorator receives. Every ExcelItemPosition overload only
 * unpacks x and y and delegates to its int version.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.declare;

import fr.pelnenia.impact.presenter.controle.rapport.excel.util.ExcelExporterDecoratorContext;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.ExcelItemPosition;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.ExcelItemStyle;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.ExcelItemTools;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItem;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItemFinal;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public interface IExcelExporter {
	
	int getNbrCaseOnX();
	int getNbrCaseOnY();
	
	XSSFWorkbook getExcelWorkBook();
	XSSFSheet getExcelSheet();

	XSSFCell getExcelCell(int x, int y);
	XSSFCellStyle getExcelCellStyle(int x, int y);
	
	ExcelItemStyle getItemStyle(IExcelItem item);

	void setData(IExcelItemFinal item, int x, int y, double data);
	void setData(IExcelItemFinal item, int x, int y, String data);
	
	void decor(IExcelItem item, int x, int y, IExcelExporterDecoratorAny decorator);
	void decor(IExcelItem item, int x, int y, IExcelExporterDecoratorStyle decorator);

	default String getInfo(int x, int y) {
		return "(x,y = " + x + ", " + y + ")";
	}	
	
	default String getInfo(IExcelItem item, int x, int y) {
		return "(x,y = " + x + ", " + y + " - " + item.getNameFull() + ")";
	}	
	
	/**
	 * Checks y before x, so when both are out of range only y is reported. Only the upper limits
	 * from getNbrCaseOnY and getNbrCaseOnX are tested. With 10 rows, y = 10 fails with "(max: 10)"
	 * because valid indices run 0 to 9.
	 */
	default boolean validateBounds(int x, int y) {

		if (y >= getNbrCaseOnY()) {
			ExcelItemTools.setError( "Position Cell : y = " + y + " (max: " + getNbrCaseOnY() + ") - " + getInfo(x, y));
			return false;
		}
	
		if (x >= getNbrCaseOnX()) {
			ExcelItemTools.setError( "Position Cell : x = " + x + " (max: " + getNbrCaseOnX() + ") - " + getInfo(x, y));
			return false;
		}

		return true;		
	}	

	/**
	 * Same checks as the overload above, but the error text also names the item through
	 * getNameFull.
	 */
	default boolean validateBounds(IExcelItem item, int x, int y) {

		if (y >= getNbrCaseOnY()) {
			ExcelItemTools.setError( "Position Cell : y = " + y + " (max: " + getNbrCaseOnY() + ") - " + getInfo(item, x, y));
			return false;
		}
	
		if (x >= getNbrCaseOnX()) {
			ExcelItemTools.setError( "Position Cell : x = " + x + " (max: " + getNbrCaseOnX() + ") - " + getInfo(item, x, y));
			return false;
		}

		return true;		
	}	

	/**
	 * When the position is out of range, the error is already recorded by validateBounds and null
	 * is returned, so callers must test for null before decorating.
	 */
	default ExcelExporterDecoratorContext createDecoratorContext(IExcelItem item, int x, int y) {
		
		if (validateBounds(item, x, y)) {
			
			XSSFCell cell = getExcelCell(x, y);
			ExcelItemStyle itemStyle = getItemStyle(item);
			
			return new ExcelExporterDecoratorContext(x, y, item, cell, itemStyle, this);		
		}
		
		return null;
	}
	
	/**
	 * Dispatches on the runtime type: a boxed Double goes to the double overload and a String to
	 * the String one. Any other value, an Integer or null included, throws a RuntimeException with
	 * no message.
	 */
	default void setData(IExcelItemFinal item, int x, int y, Object data) {
		if (data instanceof Double)
			setData(item, x, y, (double)data);
		else if (data instanceof String)
			setData(item, x, y, (String)data);
		else
			throw new RuntimeException();
	}
	
	default void setData(IExcelItemFinal item, ExcelItemPosition pos, Object data) { setData(item, pos.getX(), pos.getY(), data); }	
	default void setData(IExcelItemFinal item, ExcelItemPosition pos, double data) { setData(item, pos.getX(), pos.getY(), data); }	
	default void setData(IExcelItemFinal item, ExcelItemPosition pos, String data) { setData(item, pos.getX(), pos.getY(), data); }

	default ExcelExporterDecoratorContext createDecoratorContext(IExcelItem item, ExcelItemPosition pos) {
		return createDecoratorContext(item, pos.getX(), pos.getY());
	}	
	
	default void decor(IExcelItem item, ExcelItemPosition pos, IExcelExporterDecoratorStyle decorator) { decor(item, pos.getX(), pos.getY(), decorator); }
	default void decor(IExcelItem item, ExcelItemPosition pos, IExcelExporterDecoratorAny decorator) { decor(item, pos.getX(), pos.getY(), decorator); }
	
}
