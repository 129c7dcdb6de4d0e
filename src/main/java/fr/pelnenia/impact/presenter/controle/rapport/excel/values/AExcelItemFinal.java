/*
 * Base for leaf items, which hold no sub-items and write their own content. Creating or adding
 * sub-items and the generic export throw UnsupportedOperationException; parents export a leaf
 * through exportToFinal instead, which AExcelItem.exportTo picks for IExcelItemFinal items.
 * Positioning stores the given position, or the one computed by the overlay proxy when a proxy is
 * set.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.values;

import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelExporter;
import fr.pelnenia.impact.presenter.controle.rapport.excel.parser.IOrderCreateItem;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItem;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItemFinal;

import java.util.List;

public abstract class AExcelItemFinal extends AExcelItem implements IExcelItemFinal
{
	
	//-------------------------------------------------------------------------------------
	public AExcelItemFinal(IExcelItem itemParent,String tagName,String classId)
	//------------------------------------------------------------------------------------
	{
		super(itemParent,tagName,classId);
	}
	
	/**
	 * With an overlay proxy, the stored position is what the proxy computes from this item and the
	 * offered position; either way setPositionFinal copies it and checks it against the parent.
	 */
	@Override
	public final void setPosition(ExcelItemPosition pos) {
		if(getPositionProxyOverlay() != null) {
			
			this.setPositionFinal(getPositionProxyOverlay().computePosition(this,pos));
		}
		else {
			this.setPositionFinal(pos);
		}
	}

	
	@Override
	public final IExcelItem createSubItem(IOrderCreateItem analyseLine)
	//------------------------------------------------------------
	{
		throw new UnsupportedOperationException();
	}
	
	@Override
	public final void addSubItem(IExcelItem item)
	//--------------------------------------------------------------------------------------------------------------------------------------------------------------------
	{
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Returns the shared empty list, so the computeLength and export loops do nothing for a leaf.
	 */
	@Override
	public final List<IExcelItem> getSubItemList(){ return listSubItemEmpty; }
	
	/**
	 * Calling exportTo on a leaf throws; the parent's export dispatches to exportToFinal instead.
	 */
	@Override
	public final void exportTo(IExcelExporter exporter)
	//-------------------------------------
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public abstract void exportToFinal(IExcelExporter exporter);
	
	
	
	
	
	
	
}
