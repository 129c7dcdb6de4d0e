/*
 * Abstract base for leaf items that take no cells and hold no children. Adding or creating
 * sub-items throws UnsupportedOperationException, the child list is the shared empty list, both
 * sizes are 0, and setPosition passes to setPositionFinal. These members are final, so subclasses
 * supply only setData.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.values;

import fr.pelnenia.impact.presenter.controle.rapport.excel.parser.IOrderCreateItem;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItem;

import java.util.List;

public abstract class ExcelItemVoid extends AExcelItem {
	
	public ExcelItemVoid(IExcelItem itemParent, String tagName, String classId) {
		super(itemParent, tagName, classId);
	}
	
	
	// LOCKED
	
	@Override
	final public void addSubItem(IExcelItem item) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	final public List<IExcelItem> getSubItemList() {
		return listSubItemEmpty;
	}
	
	@Override
	abstract public void setData(String text);
	
	@Override
	final public int getCaseOnXLenght() {
		return 0;
	}
	
	@Override
	final public int getCaseOnYLenght() {
		return 0;
	}
	
	
	@Override
	final public void setPosition(ExcelItemPosition pos) {
		setPositionFinal(pos);
	}
	
	@Override
	final public IExcelItem createSubItem(IOrderCreateItem analyseLine) {
		throw new UnsupportedOperationException();
	}

}
