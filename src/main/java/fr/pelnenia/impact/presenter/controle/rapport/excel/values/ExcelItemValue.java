/*
 * Holds one parsed key/value cell. setData decides whether the text is a number with a unit or
 * plain text. Export writes the value, puts the unit one column to the right and places an
 * optional calibrated item two columns to the right. A value without a label exports itself at its
 * own position and takes one row. Once a label is attached, it takes no row and exportToFinal()
 * does nothing, so export happens only through the positioned overload.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.values;

import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelExporter;
import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelExporterDecoratorStyle;
import fr.pelnenia.impact.presenter.controle.rapport.excel.util.ExcelExporterDecoratorContext;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItem;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItemFinal;

import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;

/**
 * An Excel block for Input / outputs data case A single key and value, item
 * final in a block Container <br>
 * <br>
 * Key data Sub Line balise one case value Can contains a "ExcelItemValue", is
 * never sub contained <br>
 * Can contain a calibrated value "ExcelItemCalibrated" <br>
 * <br>
 * Empty item <br>
 * 
 */
public class ExcelItemValue extends AExcelItemFinal implements IExcelItemFinal {

	ExcelItemLabel itemLabel;
	ExcelItemCalibrated itemCalibrated;

	Object value;
	String unit;

	public ExcelItemValue(IExcelItem itemParent, String tagName, String classId) {
		super(itemParent, tagName, classId);
	}

	public ExcelItemLabel getItemLabel() {
		return itemLabel;
	}

	public Object getValue() {
		return value;
	}

	public String getUnit() {
		return unit;
	}

	public void setItemLabel(ExcelItemLabel itemLabel) {
		this.itemLabel = itemLabel;
	}

	public void setItemCalibrated(ExcelItemCalibrated itemCalibrated) {
		this.itemCalibrated = itemCalibrated;
	}

	public void setValue(Object value) {
		this.value = value;
		ExcelItemTools.printMessage("(+) Value: \"" + value + "\"");
	}

	public void setUnit(String unit) {
		this.unit = unit;
		ExcelItemTools.printMessage("(+) Unit: \"" + unit + "\"");
	}

	@Override
	public void setData(String text) {
		analyseValue(text);
	}

	/**
	 * Remarks skip number detection: the text only gets its special characters converted and is
	 * stored as a string, with no unit.
	 */
	public void setDataRemarks(String text) {
		text = ExcelItemSpecialCharTools.convertSpecialCharactersInvFull(text);
		setValue(text);
	}

	/**
	 * find a numerical value, 
	 * else is a text
	 * 
	 * @param textValue
	 */
	protected void analyseValue(String textValue) {

		// The analyser works on its own converted copy of the text. On the number path, value
		// becomes the parsed double, boxed, and unit becomes the analyser's unit text. Otherwise
		// the original text is converted here and stored as a string, and the unit stays unset.
		ExcelItemValueTools.AnalyseValueInItem analyse = ExcelItemValueTools.analyseValue(textValue);

		if (analyse.isNumericValue()) {
			setValue(analyse.getValue());
			setUnit(analyse.getTextUnit());
		}
		else {
			// convert special characters
			textValue = ExcelItemSpecialCharTools.convertSpecialCharactersInvFull(textValue);
			setValue(textValue);
		}
	}

	@Override
	public boolean isEmpty() {
		// Only the value counts; a unit on its own does not make the item non-empty.
		return this.value == null;
	}

	@Override
	public int getCaseOnXLenght() {
		// Two columns for the value and its unit, plus the calibrated item's width: with a
		// calibrated width of 3, the item spans 5 columns.
		return 2 + (this.itemCalibrated != null ? this.itemCalibrated.getCaseOnXLenght() : 0);
	}

	@Override
	public int getCaseOnYLenght() {
		return !hasParent() ? 1 : 0;
	}
	
	public void exportToFinal(IExcelExporter exporter, ExcelItemPosition position) {
		if (this.value != null) {
			// The value cell is Arial bold, right-aligned and centred vertically, so it sits
			// against the unit cell beside it.
			exporter.setData(this, position, this.value);
			exporter.decor(this, position, new IExcelExporterDecoratorStyle() {
				@Override
				public XSSFCellStyle decor(XSSFCellStyle cellStyle, ExcelExporterDecoratorContext decoratorContext) {
					decoratorContext.getExcelCell();
					decoratorContext.getItem();
					XSSFFont f = decoratorContext.createExcelFont();
					f.setFontName("Arial");
					f.setBold(true);
					cellStyle.setFont(f);
					cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
					cellStyle.setAlignment(HorizontalAlignment.RIGHT);
					return cellStyle;
				}
			});
		}
		if (this.unit != null) {
			exporter.setData(this, position.getX() + 1, position.getY(), this.unit);
			exporter.decor(this, position.getX()  + 1, position.getY(), new IExcelExporterDecoratorStyle() {
				@Override
				public XSSFCellStyle decor(XSSFCellStyle cellStyle, ExcelExporterDecoratorContext decoratorContext) {
					decoratorContext.getExcelCell();
					decoratorContext.getItem();
					cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
					cellStyle.setAlignment(HorizontalAlignment.LEFT);
					return cellStyle;
				}
			});
		}
		if (this.itemCalibrated != null) {
			// The calibrated item starts after the value and unit columns, which matches the width
			// reported by getCaseOnXLenght.
			this.itemCalibrated.exportToFinal(exporter, position.add(2, 0));
		}
	}

	@Override
	public void exportToFinal(IExcelExporter exporter) {
		if (!hasParent())
			exportToFinal(exporter, position);
	}
	
	private boolean hasParent() {
		return this.itemLabel != null;
	}

}
