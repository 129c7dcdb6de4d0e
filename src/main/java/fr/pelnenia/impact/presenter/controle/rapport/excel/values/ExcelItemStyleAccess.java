/*
 * Gives a style access to the workbook and sheet in use when it is called.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.values;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public interface ExcelItemStyleAccess {
	public XSSFWorkbook getExcelWorkBook();
	public XSSFSheet getExcelSheet();
}
