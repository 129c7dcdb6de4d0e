/*
 * Report item whose sub-items follow an orientation, with separate horizontal and vertical margins
 * and an inset, which a placement strategy reads when it sizes and positions the item.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare;

import fr.pelnenia.impact.presenter.controle.rapport.excel.values.ExcelItemInset;

public interface IExcelItemSubItemOrientable extends IExcelItem {
    
    public void setOrientationSubItem( EExcelContainerSubItemOrientation orientation );
    public EExcelContainerSubItemOrientation getOrientationSubItem();
    public void setMargin( int marginHorizontal, int marginVertical );
    public int getMarginHorizontal();
    public int getMarginVertical();
    public void setInset( ExcelItemInset inset );
    public ExcelItemInset getInset();
}
