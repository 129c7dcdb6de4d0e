/*
 * One data cell inside a table column. It writes its value the same way as a plain value item,
 * then asks the exporter to decorate that same position. The decorator sets white colours on the
 * item through the exporter.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.values;

import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelExporter;
import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelExporterDecoratorStyle;
import fr.pelnenia.impact.presenter.controle.rapport.excel.util.ExcelExporterDecoratorContext;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItem;

import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;

/**
 * Decrit une cellule de donnée (intersection ligne x colonne).
 */
public class ExcelItemTableColumnCell extends ExcelItemValue {

	public ExcelItemTableColumnCell(IExcelItem itemParent, String tagName, String classId) {
		super(itemParent, tagName, classId);
	}

	@Override
	public void setData(String text) {
		super.setData(text);
	}

	@Override
	public void exportToFinal(IExcelExporter exporter, ExcelItemPosition position) {
		super.exportToFinal(exporter, position);

		// Decoration runs after the value is written, at the same position, so it applies to the
		// cell just filled.
		exporter.decor(this, position, new IExcelExporterDecoratorStyle() {
			@Override
			public XSSFCellStyle decor(XSSFCellStyle cellStyle, ExcelExporterDecoratorContext decoratorContext) {
				// Uses WHITE1 for both colour arguments, and applies them through the exporter
				// captured from the enclosing call rather than through the style passed in.
				ExcelItemContainerTools.makeColor(decoratorContext.getItem(), IndexedColors.WHITE1, IndexedColors.WHITE1,
						exporter);
				// Returns the style unchanged; all the colouring goes through makeColor.
				return cellStyle;
			}
		});
	}

}
