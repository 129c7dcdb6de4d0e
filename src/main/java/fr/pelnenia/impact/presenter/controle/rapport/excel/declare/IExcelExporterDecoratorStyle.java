/*
 * Callback that receives a cell style with its decorator context and returns the style to use; it
 * may throw any exception.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.declare;

import fr.pelnenia.impact.presenter.controle.rapport.excel.util.ExcelExporterDecoratorContext;

import org.apache.poi.xssf.usermodel.XSSFCellStyle;

public interface IExcelExporterDecoratorStyle {
	XSSFCellStyle decor(XSSFCellStyle styleCell, ExcelExporterDecoratorContext context) throws Exception ;
}
