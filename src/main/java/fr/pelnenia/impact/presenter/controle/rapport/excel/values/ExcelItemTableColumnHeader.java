/*
 * Header cell of a table column. It writes its text like a plain text item, then styles every cell
 * across the parent's width with a bold grey header look. A one-column parent gets one styled
 * cell, and a wider parent gets its whole header row shaded.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.values;

import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelExporter;
import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelExporterDecoratorStyle;
import fr.pelnenia.impact.presenter.controle.rapport.excel.util.ExcelExporterDecoratorContext;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItem;

import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;

/**
 * Decrit une cellule de l'entete d'une colonne de donnée.
 */
public class ExcelItemTableColumnHeader extends ExcelItemText {

	public ExcelItemTableColumnHeader(IExcelItem itemParent, String tagName, String classId) {
		super(itemParent, tagName, classId);
	}

	/**
	 * One decorator per header, reused for every cell it styles: bold black Arial at 12 points,
	 * left aligned, on a solid light grey fill.
	 */
	IExcelExporterDecoratorStyle decorColumn = new IExcelExporterDecoratorStyle() {
		@Override
		public XSSFCellStyle decor(XSSFCellStyle cellStyle, ExcelExporterDecoratorContext decoratorContext) {
			XSSFFont f = decoratorContext.createExcelFont();
			f.setFontHeightInPoints((short) 12);
			f.setFontName("Arial");
			f.setColor(IndexedColors.BLACK.getIndex());
			f.setBold(true);
			cellStyle.setFont(f);
			cellStyle.setAlignment(HorizontalAlignment.LEFT);
			// RGB 200, 200, 200 is used both as foreground and background, so the fill looks the
			// same whatever colour the pattern uses.
			XSSFColor color = ExcelItemContainerTools.createCustomColor(200, 200, 200);
			cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
			cellStyle.setFillForegroundColor(color);
			cellStyle.setFillBackgroundColor(color);
			return cellStyle;
		}
	};

	@Override
	public void exportToFinal(IExcelExporter exporter) {
		super.exportToFinal(exporter);
		// An empty header writes nothing, and no shaded cells are left behind.
		if (isEmpty())
			return;
		// Width comes from the parent, so the header spans as many columns as the container it
		// belongs to.
		int nbrX = itemParent.getCaseOnXLenght();
		for (int x = 0; x < nbrX; x++) {
			// Example: a parent three columns wide styles the cells at x, x+1 and x+2 of the
			// header's own row.
			exporter.decor(this, getPosition().add(x, 0), decorColumn);
		}
	}

}
