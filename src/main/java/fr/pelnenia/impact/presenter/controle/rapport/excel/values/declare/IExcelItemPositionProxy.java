/*
 * Hook that receives an item and its default computed position and returns the position to use,
 * which may be the default itself.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare;

import fr.pelnenia.impact.presenter.controle.rapport.excel.values.ExcelItemPosition;

public interface IExcelItemPositionProxy {
    public ExcelItemPosition computePosition( IExcelItem item, ExcelItemPosition positionDefaultComputed );
}
