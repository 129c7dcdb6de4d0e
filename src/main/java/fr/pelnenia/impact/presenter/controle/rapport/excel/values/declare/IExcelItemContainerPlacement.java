/*
 * Placement strategy that takes an orientable item and an orientation, reports the item's extent
 * in cells on each axis and applies a computed position to it.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare;

import fr.pelnenia.impact.presenter.controle.rapport.excel.values.ExcelItemPosition;

public interface IExcelItemContainerPlacement {
    
    public int getCaseOnXLenght( IExcelItemSubItemOrientable item, EExcelContainerSubItemOrientation orientation );
    public int getCaseOnYLenght( IExcelItemSubItemOrientable item, EExcelContainerSubItemOrientation orientation );
    public void setPosition( IExcelItemSubItemOrientable item, ExcelItemPosition position );
}
