/*
 * Stores one ExcelItemStyle for each item key, made on first request. Styles reach the workbook
 * and sheet only through an access object that reads this catalog's fields at call time. So
 * setWorkbook and setSheet may be called after styles exist, but must be called before any style
 * makes a font or cell style.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.values;

import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItem;

import java.util.HashMap;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Define a catalog of cell styles, with an interface giving access to the
 * workbook and sheet.
 */
public class ExcelItemStyleCatalog extends ExcelItemVoid {

	/**
	 * Raw style text collected piece by piece from setData.
	 */
	String style = "";
	XSSFWorkbook workbook;
	XSSFSheet sheet;

	/**
	 * Style for each key; entries are added on first request and never removed.
	 */
	final HashMap<String, ExcelItemStyle> dico = new HashMap<>();

	public ExcelItemStyleCatalog(IExcelItem itemParent, String tagName, String classId) {
		super(itemParent, tagName, classId);
	}

	@Override
	public void setData(String text) {
		style += text;
	}

	public String getKey(IExcelItem item) {
		// Example: an item with tag "cell" and class "cell" gives the key "cell:cell".
		return item.getTagName() + ":" + item.getClassId();
	}

	public void setWorkbook(XSSFWorkbook workbook) {
		this.workbook = workbook;
	}

	public void setSheet(XSSFSheet sheet) {
		this.sheet = sheet;
	}

	/**
	 * Reads the fields on each call rather than copying them, so later calls to setWorkbook and
	 * setSheet still reach styles made earlier.
	 */
	ExcelItemStyleAccess access = new ExcelItemStyleAccess() {
		@Override
		public XSSFWorkbook getExcelWorkBook() {
			return workbook;
		}

		@Override
		public XSSFSheet getExcelSheet() {
			return sheet;
		}
	};

	public ExcelItemStyle getStyleCell(IExcelItem item) {
		String k = getKey(item);
		// Items that share a tag and class get the same style object.
		if (dico.containsKey(k)) {
			return dico.get(k);
		}

		ExcelItemStyle st = new ExcelItemStyle(access, k);
		dico.put(k, st);
		return st;
	}
}
