/*
 * Callback that acts on one cell through its decorator context and may throw any exception.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.declare;

import fr.pelnenia.impact.presenter.controle.rapport.excel.util.ExcelExporterDecoratorContext;

public interface IExcelExporterDecoratorAny {
	void decor(ExcelExporterDecoratorContext context) throws Exception;
}
