/*
 * Text item that decodes character codes, stores the result and writes it to one cell. While no
 * text is set, it takes up no space and exports nothing.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.values;

import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelExporter;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItem;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItemFinal;

/**
 * Decrit un texte complet, ou le texte peut contenir des caracteres spéciaux.
 */
public class ExcelItemText extends AExcelItemFinal implements IExcelItemFinal {

	String text;

	public ExcelItemText(IExcelItem itemParent, String tagName, String classId) {
		super(itemParent, tagName, classId);
	}

	public void setText(String text) {
		this.text = text;
		ExcelItemTools.printMessage("(+) Text: \"" + text + "\"");
	}

	/**
	 * Hook that subclasses can override to change how incoming text is prepared; by default it
	 * only decodes character codes.
	 */
	protected String analyseText(String txt) {
		txt = ExcelItemSpecialCharTools.convertSpecialCharactersInvFull(txt);
		return txt;
	}

	@Override
	public void setData(String text) {
		setText(analyseText(text));
	}

	@Override
	public boolean isEmpty() {
		return text == null;
	}

	@Override
	public int getCaseOnXLenght() {
		// Zero when empty, so an item with no text adds no width or height to its container's
		// layout.
		return isEmpty() ? 0 : 1;
	}

	@Override
	public int getCaseOnYLenght() {
		return isEmpty() ? 0 : 1;
	}

	@Override
	public void exportToFinal(IExcelExporter exporter) {
		if (isEmpty())
			return;
		// Writes at the inherited position, so layout must have set it before export.
		exporter.setData(this, position, text);
	}

}
