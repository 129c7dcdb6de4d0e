/*
 * Title item that stores decoded text, writes it to one cell and then styles that cell by class
 * id. The classes "titleHeader", "blockTitle1" and "blockTitle2" each get a bold black Arial font,
 * aligned left, at falling sizes. Any other class id leaves the cell style unchanged. An empty
 * title takes no space, so no cell is written or styled.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.values;

import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelExporter;
import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelExporterDecoratorStyle;
import fr.pelnenia.impact.presenter.controle.rapport.excel.util.ExcelExporterDecoratorContext;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItem;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItemFinal;

import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;

/**
 * Decrit un titre complet.
 */
public class ExcelItemTitle extends AExcelItemFinal implements IExcelItemFinal {

	String title;

	public ExcelItemTitle(IExcelItem itemParent, String tagName, String classId) {
		super(itemParent, tagName, classId);
	}

	public void setTitle(String title) {
		this.title = title;
		ExcelItemTools.printMessage("(+) Title: \"" + title + "\"");
	}

	@Override
	public void setData(String text) {
		// Decodes "&#...;" codes so the sheet shows the characters, not the code text.
		text = ExcelItemSpecialCharTools.convertSpecialCharactersInvFull(text);
		setTitle(text);
	}

	@Override
	public boolean isEmpty() {
		return title == null;
	}

	@Override
	public int getCaseOnXLenght() {
		// Zero when no title is set, so empty titles do not make room in the layout.
		return isEmpty() ? 0 : 1;
	}

	@Override
	public int getCaseOnYLenght() {
		return isEmpty() ? 0 : 1;
	}

	@Override
	public void exportToFinal(IExcelExporter exporter) {
		// Return early so an unset title neither writes text nor leaves a styled blank cell.
		if (isEmpty())
			return;
		// Text goes in first, and decoration follows at the same position.
		exporter.setData(this, this.getPosition(), title);
		exporter.decor(this, this.getPosition(), new IExcelExporterDecoratorStyle() {
			@Override
			public XSSFCellStyle decor(XSSFCellStyle cellStyle, ExcelExporterDecoratorContext decoratorContext) {
				IExcelItem item = decoratorContext.getItem();
				// Each class is checked on its own; the ids are different strings, so at most one
				// branch runs.
				if (item.getClassId().equals("titleHeader")) {
					// Largest heading at 24 points, the only one also centred vertically.
					XSSFFont f = decoratorContext.createExcelFont();
					f.setFontHeightInPoints((short) 24);
					f.setFontName("Arial");
					f.setColor(IndexedColors.BLACK.getIndex());
					f.setBold(true);
					cellStyle.setFont(f);
					cellStyle.setAlignment(HorizontalAlignment.LEFT);
					cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
				}
				if (item.getClassId().equals("blockTitle1")) {
					// Second-level heading at 18 points.
					XSSFFont f = decoratorContext.createExcelFont();
					f.setFontHeightInPoints((short) 18);
					f.setFontName("Arial");
					f.setColor(IndexedColors.BLACK.getIndex());
					f.setBold(true);
					cellStyle.setFont(f);
					cellStyle.setAlignment(HorizontalAlignment.LEFT);
				}
				if (item.getClassId().equals("blockTitle2")) {
					// No font height is set here, so the font keeps the workbook's default size
					// while still being bold Arial.
					XSSFFont f = decoratorContext.createExcelFont();
					f.setFontName("Arial");
					f.setColor(IndexedColors.BLACK.getIndex());
					f.setBold(true);
					cellStyle.setFont(f);
					cellStyle.setAlignment(HorizontalAlignment.LEFT);
				}
				// Returns the same style whether or not a branch changed it.
				return cellStyle;
			}
		});
	}

}
