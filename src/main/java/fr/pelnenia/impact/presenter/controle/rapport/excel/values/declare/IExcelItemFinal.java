/*
 * Leaf kind of report item that can report itself empty and has its own final export step besides
 * exportTo.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare;

import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelExporter;

public interface IExcelItemFinal extends IExcelItem {

    public boolean isEmpty();
    public void exportToFinal( IExcelExporter excelExport );
}
