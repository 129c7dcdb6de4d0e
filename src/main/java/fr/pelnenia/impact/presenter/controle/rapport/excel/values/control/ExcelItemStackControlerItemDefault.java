/*
 * Creates the specialised report items for markup lines inside containers, dispatching first on
 * tag name and then on class id. Divs become boxes, blocks, titles, table columns or clear
 * markers; spans become titles, labels, values and text; img tags become image items placed
 * according to their ancestors. Some branches also change items that were already built: they flip
 * the orientation of enclosing containers, link a value to the label created just before it, or
 * give an image's parent the image's placement. Containers created here receive a fresh instance
 * of this same class as their controller. Unmatched input yields null, which createSubItem returns
 * without stamping a line index.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.values.control;

import fr.pelnenia.impact.presenter.controle.rapport.ImpactRapportEXCELBuilder;
import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelExporterDecoratorAny;
import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelItemStackControlerItem;
import fr.pelnenia.impact.presenter.controle.rapport.excel.parser.IOrderCreateItem;
import fr.pelnenia.impact.presenter.controle.rapport.excel.util.ExcelExporterDecoratorContext;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.AExcelItem;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.AExcelItemFinal;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.ExcelItemBlock;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.ExcelItemCalibrated;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.ExcelItemContainerTools;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.ExcelItemContainerValues;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.ExcelItemImage;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.ExcelItemInset;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.ExcelItemLabel;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.ExcelItemProperty;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.ExcelItemStyleCatalog;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.ExcelItemTableColumnData;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.ExcelItemTableColumnHeader;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.ExcelItemText;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.ExcelItemTitle;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.ExcelItemTools;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.ExcelItemValue;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.EExcelContainerSubItemOrientation;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.EExcelItemPositionOverlay;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.EExcelItemPositionPreference;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItem;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItemSubItemOrientable;

import java.util.ArrayList;

import org.apache.poi.ss.usermodel.BorderStyle;

/**
 * Holds no instance state; the only shared object is the static decorBox, so a new instance can be
 * created for each container.
 */
public class ExcelItemStackControlerItemDefault implements IExcelItemStackControlerItem{
    /**
     * Returns null for any tag not listed, for a table whose class is not reportHeader, and for an
     * img without a src attribute.
     */
    public IExcelItem createSubItemFull(IExcelItem itemParent, IOrderCreateItem analyseLine) {
        String tagName = analyseLine.getTagName();
        String classId = analyseLine.getClassId();
        if (tagName.equals("div")){
            return createSubItemDiv(itemParent, tagName, classId);
        } else if (tagName.equals("span")){
            return createSubItemSpan(itemParent, tagName, classId);
        } else if (tagName.equals("style")){
            return new ExcelItemStyleCatalog(itemParent, tagName, classId);
        } else if ((tagName.equals("table"))&&(classId.equals("reportHeader"))){
            ExcelItemBlock item = new ExcelItemBlock(itemParent, tagName, classId, true);
            item.addDecorator(decorBox);
            item.setOrientationSubItem(EExcelContainerSubItemOrientation.Horizontal);
            item.setSetterLabelValueControler(new ExcelItemStackControlerItemDefault());
            return item;
        } else if (tagName.equals("img")){
            // Without a src attribute no image item is built, and control falls through to return
            // null.
            String imageFile = analyseLine.getAttributFromKey("src");
            if (imageFile != null){
                // The image branches are tested in order, so a blockLogo parent wins even when the
                // grandparent is images_container. The branches differ in the last constructor
                // argument, in placement and in side effects on ancestors.
                if (itemParent.getClassId().equals("blockLogo")){
                    ExcelItemImage item = new ExcelItemImage(itemParent, tagName, classId,ImpactRapportEXCELBuilder.itemImage_NbrCaseHalfBox);
                    // a logo lays out every enclosing report header horizontally
                    ArrayList<IExcelItem> listReportHeader = item.findInOverStackItem(false, true, new IExcelItem.IExcelItemFinder() {
                        @Override
                        public boolean isItemFound(IExcelItem it) {
                            return it.getClassId().equals("reportHeader");
                        }
                    });
                    // The null check covers the case where the search returns no list; nothing is
                    // reoriented then.
                    if (listReportHeader != null){
                        for (IExcelItem it: listReportHeader){
                            ((IExcelItemSubItemOrientable)it).setOrientationSubItem(EExcelContainerSubItemOrientation.Horizontal);
                        }
                    }
                    item.setData(imageFile);
                    return item;
                } else if (itemParent.getItemParent().getClassId().equals("images_container")){
                    ExcelItemImage item = new ExcelItemImage(itemParent, tagName, classId,2);
                    item.setPositionOverlay(EExcelItemPositionOverlay.CENTER, ExcelItemContainerTools.proxyPositionCenter);
                    item.setData(imageFile);
                    return item;
                } else if (itemParent.getClassId().equals("insideBlock")){
                    ExcelItemImage item = new ExcelItemImage(itemParent, tagName, classId,ImpactRapportEXCELBuilder.itemImage_NbrCaseHalfBox);
                    item.setPositionPreference(EExcelItemPositionPreference.RIGHT);
                    item.setData(imageFile);
                    return item;
                } else if (itemParent.getClassId().equals("blockContent")){
                    ExcelItemImage item = new ExcelItemImage(itemParent, tagName, classId,ImpactRapportEXCELBuilder.itemImage_NbrCaseHalfBox);
                    itemParent.getItemParent().setTrace(true);
                    item.setPositionPreference(EExcelItemPositionPreference.RIGHT);
                    ((AExcelItem)itemParent).setPositionPreference(EExcelItemPositionPreference.RIGHT);
                    item.setPositionOverlay(EExcelItemPositionOverlay.OVERLAY_ONLY_HORIZONTAL, ExcelItemContainerTools.proxyPositionTopRight);
                    ((AExcelItem)itemParent).setPositionOverlay(EExcelItemPositionOverlay.OVERLAY_ONLY_HORIZONTAL, ExcelItemContainerTools.proxyPositionTopRight);
                    item.setData(imageFile);
                    return item;
                }else {
                    ExcelItemImage item = new ExcelItemImage(itemParent, tagName, classId,ImpactRapportEXCELBuilder.itemImage_NbrCaseHalfBox);
                    item.setData(imageFile);
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Thin wrapper over createSubItemFull: the parsed line index and the debug dump are applied
     * only to a real item, and null is handed back to the caller unchanged.
     */
    @Override
    public IExcelItem createSubItem(IExcelItem itemParent, IOrderCreateItem analyseLine) {
        IExcelItem item = createSubItemFull(itemParent, analyseLine);
        if (item != null){
            item.setIndexLine(analyseLine.getIndexLine());
            ExcelItemTools.debugItemBlock(item);
        }
        return item;
    }

    /**
     * Dispatches div lines on class id; the parent's state matters only for blockContent and the
     * two table column kinds. Unknown classes return null.
     */
    public IExcelItem createSubItemDiv(IExcelItem itemParent, String tagName, String classId) {
        // A box is a bordered vertical container; decorBox is only attached as a decorator here
        // and runs later through the exporter.
        if (classId.equals("box")){
            ExcelItemContainerValues item = new ExcelItemContainerValues(itemParent, tagName, classId);
            item.addDecorator(decorBox);
            item.setOrientationSubItem(EExcelContainerSubItemOrientation.Vertical);
            item.setSetterLabelValueControler(new ExcelItemStackControlerItemDefault());
            return item;
        } else if (classId.equals("block")){
            // block and insideBlock get the same inset, with 1 as its last argument, while
            // blockFile gets none. All three are built with true as the last constructor argument.
            ExcelItemBlock item = new ExcelItemBlock(itemParent, tagName, classId, true);
            item.setInset(new ExcelItemInset(0, 0, 0, 1));
            item.setSetterLabelValueControler(new ExcelItemStackControlerItemDefault());
            return item;
        } else if (classId.equals("blockFile")){
            ExcelItemBlock item = new ExcelItemBlock(itemParent, tagName, classId, true);
            item.setSetterLabelValueControler(new ExcelItemStackControlerItemDefault());
            return item;
        } else if (classId.equals("insideBlock")){
            ExcelItemBlock item = new ExcelItemBlock(itemParent, tagName, classId, true);
            item.setInset(new ExcelItemInset(0, 0, 0, 1));
            item.setSetterLabelValueControler(new ExcelItemStackControlerItemDefault());
            return item;
        } else if (classId.equals("blockContent")){
            ExcelItemContainerValues  item = new ExcelItemContainerValues(itemParent, tagName, classId);
            // The first inset argument is 1 only when a blockTitle1 was added to the parent before
            // this content. For example, block > [blockTitle1, blockContent] gives (1,1,0,0),
            // while content that comes first or alone gives (0,1,0,0).
            int left = itemParent.isClassIdInSubItemList("blockTitle1") ? 1:0;
            item.setInset(new ExcelItemInset(left, 1, 0, 0));
            item.setOrientationSubItem(EExcelContainerSubItemOrientation.Vertical);
            item.setSetterLabelValueControler(new ExcelItemStackControlerItemDefault());
            return item;
        } else if (classId.equals("blockTitle1")){
            if (itemParent.getClassId().equals("block")){
            }
            // Titles are leaf items and receive no controller.
            ExcelItemTitle item = new ExcelItemTitle(itemParent, tagName, classId);
            return item;
        } else if (classId.equals("blockTitle2")){
            if (itemParent.getClassId().equals("insideBlock")){
            }
            ExcelItemTitle item = new ExcelItemTitle(itemParent, tagName, classId);
            return item;
        } else if (classId.equals("blockLogo")){
            ExcelItemContainerValues item = new ExcelItemContainerValues(itemParent, tagName, classId);
            item.setOrientationSubItem(EExcelContainerSubItemOrientation.Vertical);
            item.setSetterLabelValueControler(new ExcelItemStackControlerItemDefault());
            return item;
        } else if (classId.equals("list_images")){
            ExcelItemContainerValues item = new ExcelItemContainerValues(itemParent, tagName, classId);
            item.setOrientationSubItem(EExcelContainerSubItemOrientation.Vertical);
            item.setSetterLabelValueControler(new ExcelItemStackControlerItemDefault());
            return item;
        } else if (classId.equals("images_container")){
            ExcelItemContainerValues item = new ExcelItemContainerValues(itemParent, tagName, classId);
            item.setOrientationSubItem(EExcelContainerSubItemOrientation.Vertical);
            item.setSetterLabelValueControler(new ExcelItemStackControlerItemDefault());
            return item;
        } else if (classId.equals("tableColumnHeader")){
            // A column header inside a box makes that box stack vertically. When the box's own
            // parent has class table, that grandparent is set to stack horizontally, so several
            // boxes under one table are placed next to each other, each holding its cells
            // vertically.
            if (itemParent.getClassId().equals("box")){
                ((IExcelItemSubItemOrientable)itemParent).setOrientationSubItem(EExcelContainerSubItemOrientation.Vertical);
                if (itemParent.getItemParent().getClassId().equals("table")) {
                    ((IExcelItemSubItemOrientable)itemParent.getItemParent()).setOrientationSubItem(EExcelContainerSubItemOrientation.Horizontal);
                }
            }
            ExcelItemTableColumnHeader item = new ExcelItemTableColumnHeader(itemParent, tagName, classId);
            return item;
        } else if (classId.equals("tableColumnData")){
            if (itemParent.getClassId().equals("box")){
                ((IExcelItemSubItemOrientable)itemParent).setOrientationSubItem(EExcelContainerSubItemOrientation.Vertical);
                if (itemParent.getItemParent().getClassId().equals("table")) {
                    ((IExcelItemSubItemOrientable)itemParent.getItemParent()).setOrientationSubItem(EExcelContainerSubItemOrientation.Horizontal);
                }
            }
            // Unlike headers, data columns get a controller, so their own sub-items are created by
            // this class as well.
            ExcelItemTableColumnData item = new ExcelItemTableColumnData(itemParent, tagName, classId);
            item.setSetterLabelValueControler(new ExcelItemStackControlerItemDefault());
            return item;
        } else if ((classId.equals("clear"))||(classId.equals("clearRight"))||(classId.equals("clearLeft"))){
            ExcelItemProperty item = new ExcelItemProperty(itemParent, tagName, classId);
            return item;
        }
        return null;
    }

    /**
     * Stateless decorator shared by every instance. When invoked, it draws a thin border around
     * the decorated item through makeBox, using the exporter taken from the context.
     */
    final static IExcelExporterDecoratorAny decorBox = new IExcelExporterDecoratorAny() {
        @Override
        public void decor(ExcelExporterDecoratorContext decoratorContext) {
            IExcelItem item = decoratorContext.getItem();
            ExcelItemContainerTools.makeBox(item, BorderStyle.THIN, decoratorContext.getExporter());
        }
    };

    public IExcelItem createSubItemSpan(IExcelItem itemParent, String tagName, String classId) {
        // Span classes map to leaf items, and any class not listed falls back to a text item, so
        // this method never returns null.
        if (classId.equals("titleHeader")){
            ExcelItemTitle item = new ExcelItemTitle(itemParent, tagName, classId);
            return item;
        } else if (classId.equals("fieldLabel")){
            AExcelItemFinal item = new ExcelItemLabel(itemParent, tagName, classId);
            return item;
        } else if (classId.equals("fieldValue")){
            // A value is linked both ways to the last item already in its parent, which is cast to
            // a label, so the label and value must appear in that order within one parent.
            ExcelItemValue itemValue = new ExcelItemValue(itemParent, tagName, classId);
            ExcelItemLabel itemlabel = ((ExcelItemLabel) itemParent.getLastInSubItemList());
            // No link is made when the parent returns no previous sub-item.
            if (itemlabel != null){
                itemValue.setItemLabel(itemlabel);
                itemlabel.setItemValue(itemValue);
            }
            return itemValue;
        } else if (classId.equals("fieldCalibrated")){
            // Calibrated fields link the same way to the preceding value, forming a label, value,
            // calibrated chain within one parent.
            ExcelItemCalibrated itemCalibrated = new ExcelItemCalibrated(itemParent, tagName, classId);
            ExcelItemValue itemValue = (ExcelItemValue) itemParent.getLastInSubItemList();
            if (itemValue != null){
                itemCalibrated.setItemValue(itemValue);
                itemValue.setItemCalibrated(itemCalibrated);
            }
            return itemCalibrated;
        } else if (classId.equals("version")){
            ExcelItemText item = new ExcelItemText(itemParent, tagName, classId);
            return item;
        }
        ExcelItemText item = new ExcelItemText(itemParent, tagName, classId);
        return item;
    }

}
