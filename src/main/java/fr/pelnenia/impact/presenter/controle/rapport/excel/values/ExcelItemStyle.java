/*
 * Keeps the visual settings for one item key: colours, font size and bold. It also owns a single
 * workbook cell style, made on first request through the access object. The workbook is read from
 * the access object each time a font or cell style is made, not when the style is built.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.values;

import java.awt.Color;

import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;

/**
 * Define a style for cell, coloration, font. Define styles for unique item and
 * inherit methods.
 */
public class ExcelItemStyle {

	/**
	 * Key given by the catalog, in the form "tag:classId".
	 */
	final String nameId;

	/**
	 * Flag that callers set and read; nothing in this class changes it or uses it.
	 */
	public boolean initialized;

	public Color color = Color.gray;
	public Color backgroundColor = Color.white;
	public Color foregroundColor = Color.black;
	public int fontHeightInPoints = 12;
	public boolean bold = false;

	XSSFCellStyle cellStyle;

	final ExcelItemStyleAccess access;

	public ExcelItemStyle(ExcelItemStyleAccess access, String nameId) {
		this.nameId = nameId;
		this.access = access;
	}

	public String getNameId() {
		return nameId;
	}

	public void setInitialized(boolean modifDef) {
		this.initialized = modifDef;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public XSSFFont createExcelFont() {
		// Makes a new font in the workbook on every call, so callers should cache it if they need
		// to reuse it.
		return access.getExcelWorkBook().createFont();
	}

	public XSSFCellStyle getExcelCellStyleFromItemStyle() {
		// Lazy creation: every later call returns the same cell style, so changes to it apply to
		// all cells that use this style.
		if (cellStyle == null) {
			cellStyle = access.getExcelWorkBook().createCellStyle();
		}
		return cellStyle;
	}

	public int getFontHeightInPoints() {
		return fontHeightInPoints;
	}

	public Color getColor() {
		return color;
	}

	public Color getBackgroundColor() {
		return backgroundColor;
	}

	public Color getForegroundColor() {
		return foregroundColor;
	}

	public boolean isBold() {
		return bold;
	}

}
