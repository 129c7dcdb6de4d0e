/*
 * Orientation value taken by the sub-item orientation setter and by container placement length
 * queries; Undefined is the third choice beside the two axes.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare;

public enum EExcelContainerSubItemOrientation {
    Undefined, 
    Horizontal, 
    Vertical;
}
