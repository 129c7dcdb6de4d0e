/*
 * Base for containers laid out vertically or horizontally. Sub-item creation goes through a
 * pluggable controller, so the parser can build label/value pairs without the container knowing
 * their types. Raw text is rejected unless a subclass overrides setData.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.values;

import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelItemStackControlerItem;
import fr.pelnenia.impact.presenter.controle.rapport.excel.parser.IOrderCreateItem;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.EExcelContainerSubItemOrientation;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItem;

/**
 * Abstract class of oriented container, can be in Vertical or Horizontal. Have
 * a special controler which can handle Label/Value Item.
 */
public abstract class ExcelItemOrientable extends AExcelItemContainer {

	/**
	 * Stays null until setSetterLabelValueControler is called; until then no sub-items can be
	 * created.
	 */
	IExcelItemStackControlerItem controlerLabelValue;

	public ExcelItemOrientable(IExcelItem itemParent, String tagName, String classId,
			EExcelContainerSubItemOrientation orientationSubItem) {
		super(itemParent, tagName, classId, orientationSubItem);
	}

	public ExcelItemOrientable(IExcelItem itemParent, String tagName, String classId) {
		// Leaves the orientation Undefined when a subclass does not pick one.
		this(itemParent, tagName, classId, EExcelContainerSubItemOrientation.Undefined);
	}

	public void setSetterLabelValueControler(IExcelItemStackControlerItem setterLabelValue) {
		this.controlerLabelValue = setterLabelValue;
	}

	@Override
	public IExcelItem createSubItem(IOrderCreateItem analyseLine) {
		if (controlerLabelValue != null) {
			// Passes this container as the parent, so the controller can attach the new item to
			// it.
			return controlerLabelValue.createSubItem(this, analyseLine);
		}
		// Null tells the caller that no sub-item was made for this line.
		return null;
	}

	@Override
	public void setData(String str) {
		// Containers hold sub-items, not text; subclasses such as the table column turn text into
		// children by overriding this.
		throw new UnsupportedOperationException();
	}

}
