package fr.pelnenia.impact.presenter.controle.rapport.excel.values;

import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItem;

/**
 The ExcelItemValues is orientable and allow to be shift e.g. in vertical direction
 As value, the data is a String or a ItemValues
 */
public class ExcelItemContainerValues extends ExcelItemOrientable
{

    /**
     * The orientation and shift behavior come from ExcelItemOrientable; this class only decides
     * how string data becomes a sub-item.
     */
    public ExcelItemContainerValues(IExcelItem itemParent, String tagName, String classId)
    {
        super(itemParent, tagName, classId);
    }

    /**
     The "String data" is used to init sub-item. The ItemString is used to defined the text
     @param text
     */
    @Override
    public void setData(String text)
    {
        // Every call adds one more text sub-item and keeps the earlier ones, so calling it twice
        // gives two texts.
        ExcelItemText item = new ExcelItemText(this, "text", "text");
        item.setText(text);
        this.addSubItem(item);
    }

}
