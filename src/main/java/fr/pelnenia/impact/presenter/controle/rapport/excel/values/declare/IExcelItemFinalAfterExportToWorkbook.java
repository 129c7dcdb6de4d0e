/*
 * Final item with an extra step, finishDecor, for work on the exporter after export; it declares
 * Exception, so callers must handle failure.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare;

import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelExporter;

public interface IExcelItemFinalAfterExportToWorkbook extends IExcelItemFinal {

    public void finishDecor(IExcelExporter excelExport) throws Exception;
    
}
