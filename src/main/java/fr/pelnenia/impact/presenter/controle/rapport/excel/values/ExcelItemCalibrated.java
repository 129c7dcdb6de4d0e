/*
 * Leaf item holding one text value, converted from raw data by a special-character conversion,
 * that fills a single cell when exported. On its own it takes one column and one row and exports
 * itself at its own position. Once linked to an ExcelItemValue it reports zero rows and skips
 * self-export, so only a caller of the position overload writes it. The written cell uses bold
 * green Arial, centred vertically and left aligned, with a white fill when the parent is a table
 * column.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.values;

import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelExporter;
import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelExporterDecoratorStyle;
import fr.pelnenia.impact.presenter.controle.rapport.excel.util.ExcelExporterDecoratorContext;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItem;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItemFinal;

import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;

public class ExcelItemCalibrated extends AExcelItemFinal implements IExcelItemFinal
{
	/**
	 * When non-null this item counts as attached: it takes no rows and exportToFinal(exporter)
	 * does nothing.
	 */
	private ExcelItemValue itemValue;
	private String calibrated;

	public ExcelItemCalibrated(IExcelItem itemParent, String tagName, String classId)
	{
		super(itemParent, tagName, classId);
	}

	public ExcelItemValue getItemValue()
	{
		return itemValue;
	}

	public void setItemValue(ExcelItemValue itemValue)
	{
		this.itemValue = itemValue;
	}

	public String getCalibrated()
	{
		return calibrated;
	}

	public void setCalibrated(String calibrated)
	{
		this.calibrated = calibrated;
		ExcelItemTools.printMessage("(+) Calibrated: \""+calibrated+"\"");
	}

	@Override
	public void setData(String text)
	{
		// Raw text is converted first; setCalibrated then stores and logs the converted value.
		setCalibrated(ExcelItemSpecialCharTools.convertSpecialCharactersInvFull(text));
	}

	@Override
	public boolean isEmpty()
	{
		// Only null counts as empty, so an empty string set through setData still counts as
		// content.
		return calibrated == null;
	}

	@Override
	public int getCaseOnXLenght()
	{
		return 1;
	}

	@Override
	public int getCaseOnYLenght()
	{
		// An attached item adds no height to its container's layout; a standalone one takes one
		// row.
		return (!hasParent())? 1: 0;
	}

	/**
	 * Writes the value and its style at the given position; nothing is written while the value is
	 * null.
	 */
	public void exportToFinal(IExcelExporter exporter, ExcelItemPosition position )
	{
		if ( calibrated != null)
		{
			exporter.setData(this, position, calibrated);

			exporter.decor(this, position, new IExcelExporterDecoratorStyle()
			{
				@Override
				public XSSFCellStyle decor(XSSFCellStyle cellStyle, ExcelExporterDecoratorContext decoratorContext)
				{
					IExcelItem item = decoratorContext.getItem();
					// itemParent comes from the superclass; inside table column data both colours
					// are set to white.
					if ( itemParent instanceof ExcelItemTableColumnData)
					{
						ExcelItemContainerTools.makeColor(item, IndexedColors.WHITE1, IndexedColors.WHITE1, exporter);
					}
					// A new font is created and attached on each styling call.
					XSSFFont f = decoratorContext.createExcelFont();
					f.setFontName("Arial");
					f.setColor(IndexedColors.GREEN.getIndex());
					f.setBold(true);
					cellStyle.setFont(f);
					cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
					cellStyle.setAlignment(HorizontalAlignment.LEFT);
					return cellStyle;
				}
			});
		}
	}

	@Override
	public void exportToFinal(IExcelExporter exporter)
	{
		// Only standalone items export themselves, using the position field set during layout.
		if ( hasParent() ==false)
		{
			exportToFinal(exporter, position);
		}
	}

	private boolean hasParent()
	{
		return itemValue != null;
	}

}
