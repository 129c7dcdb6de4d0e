/*
 * Builds the generic container item for a parsed markup line, using its tag and class id to decide
 * whether the container gets a child-item controller and in which direction its sub-items stack.
 * Every path returns a new ExcelItemContainerValues attached to the given parent. An unrecognised
 * tag, or an unrecognised div class, only prints a warning and still yields a container with
 * Undefined orientation and no controller. Flagged containers receive an
 * ExcelItemStackControlerItemDefault, whose createSubItem handles span, img, style and classed div
 * lines below them.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.values.control;

import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelItemStackControler;
import fr.pelnenia.impact.presenter.controle.rapport.excel.parser.IOrderCreateItem;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.ExcelItemContainerValues;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.ExcelItemTools;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.EExcelContainerSubItemOrientation;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItem;

public class ExcelItemStackControlerDefault implements IExcelItemStackControler{
    @Override
    public IExcelItem createSubItem(IExcelItem itemParent, IOrderCreateItem analyseLine) {
        String tagName = analyseLine.getTagName();
        String classId = analyseLine.getClassId();
        int marginHorizontal = 0;
        int marginVertical = 0;
        boolean providerCreateSubItem = false;
        EExcelContainerSubItemOrientation orientation = EExcelContainerSubItemOrientation.Undefined;
        // A null tag skips all matching, so the result is a bare container with zero margins and
        // Undefined orientation.
        if (tagName!=null){
            switch (tagName){
                case "div":
                    switch (classId){
                        // A div with an empty class id is handled the same as class "table": its
                        // children stack vertically.
                        case "":
                        case "table":
                            providerCreateSubItem = true;
                            orientation = EExcelContainerSubItemOrientation.Vertical;
                            break;
                        case "footer":
                            providerCreateSubItem = true;
                            orientation = EExcelContainerSubItemOrientation.Horizontal;
                            break;
                        default:
                            ExcelItemTools.printWarning("Item: \""+tagName+":"+classId+"\" => no Setter / no Orientation");
                            break;
                    }
                    break;
                // Tables get a controller but keep orientation Undefined here.
                case "table":
                    providerCreateSubItem = true;
                    break;
                case "ul":
                    providerCreateSubItem = true;
                    orientation = EExcelContainerSubItemOrientation.Vertical;
                    // The list is indented only when the parent already holds a blockTitle2
                    // sub-item: with such a title present marginHorizontal is 1, otherwise 0.
                    // marginVertical stays 0 on every path.
                    marginHorizontal = itemParent.isClassIdInSubItemList("blockTitle2") ? 1:0;
                    break;
                case "li":
                case "tr":
                case "td":
                    providerCreateSubItem = true;
                    orientation = EExcelContainerSubItemOrientation.Vertical;
                    break;
                case "body":
                case "html":
                case "meta":
                case "head":
                    orientation = EExcelContainerSubItemOrientation.Vertical;
                    providerCreateSubItem = true;
                    break;
                default:
                    ExcelItemTools.printWarning("Item: \""+tagName+":"+classId+"\" => no Setter / no Orientation");
                    break;
            }
        }
        // The item is built even when no case matched, so this method never returns null.
        ExcelItemContainerValues item = new ExcelItemContainerValues(itemParent, tagName, classId);
        if (providerCreateSubItem){
            item.setSetterLabelValueControler(new ExcelItemStackControlerItemDefault());
        }
        item.setIndexLine(analyseLine.getIndexLine());
        item.setOrientationSubItem(orientation);
        item.setMargin(marginHorizontal, marginVertical);
        // Debug output runs last, so it shows the index, orientation and margin already applied.
        ExcelItemTools.debugItemBlock(item);
        return item;
    }

}
