/*
 * Base for items that hold and arrange sub-items. Size and position are delegated to a 2D
 * placement object, which is given this container and its sub-item orientation. On export the
 * container first applies its decorators at its own top-left cell, then exports its sub-items
 * through the inherited walk, so its position must be set before export.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.values;

import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelExporter;
import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelExporterDecoratorAny;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.EExcelContainerSubItemOrientation;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItem;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItemContainerPlacement;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItemSubItemOrientable;

public abstract class AExcelItemContainer extends AExcelItem implements IExcelItemSubItemOrientable
{
	
	int marginHorizontal = 0;
	int marginVertical = 0;
	
	EExcelContainerSubItemOrientation orientationSubItem = EExcelContainerSubItemOrientation.Undefined ;
	/**
	 * Starts as a default inset; setInset replaces the instance as given.
	 */
	ExcelItemInset inset = new ExcelItemInset();
	
	private final IExcelItemContainerPlacement placement;
	

	//-------------------------------------------------------------------------------------
	public AExcelItemContainer(	IExcelItem itemParent,
								String tagName,
								String classId,
								EExcelContainerSubItemOrientation orientationSubItem)
	//------------------------------------------------------------------------------------
	{
		super(itemParent,tagName,classId);
		// Every container uses the same placement strategy, fixed at construction.
		this.placement = new ExcelItemContainerPlacement2D();
		setOrientationSubItem(orientationSubItem);
	}

	
	@Override
	public void setOrientationSubItem(EExcelContainerSubItemOrientation orientationSubItem) {this.orientationSubItem = orientationSubItem;}
	@Override
	public EExcelContainerSubItemOrientation getOrientationSubItem() { return orientationSubItem;}

	/**
	 * Margins are counted in cells, horizontal first, then vertical.
	 */
	@Override
	public void setMargin(int nbrCaseHorizontal,int nbrCaseVertical)
	//------------------------------------------------------------------------
	{
		marginHorizontal = nbrCaseHorizontal;
		marginVertical = nbrCaseVertical;
	}
	
	@Override
	public int getMarginHorizontal() { if(marginHorizontal>0) return marginHorizontal; return marginHorizontal;}
	@Override
	public int getMarginVertical() { if(marginVertical>0) return marginVertical; return marginVertical;}

	@Override
	public void setInset(ExcelItemInset inset)
	//----------------------------------------
	{
		this.inset = inset;
	}
	
	@Override
	public ExcelItemInset getInset() { return inset; }
	

	@Override
	public int getCaseOnXLenght() {
		return placement.getCaseOnXLenght(this, this.getOrientationSubItem());
	}
	
	@Override
	public int getCaseOnYLenght() {
		return placement.getCaseOnYLenght(this, this.getOrientationSubItem());
	}
	
	/**
	 * Final, so container positioning always goes through the placement object with this container
	 * and the requested position.
	 */
	@Override
	public final void setPosition(ExcelItemPosition pos) {
		placement.setPosition(this,pos);
	}
	

	
	@Override
	public void exportTo(IExcelExporter exporter)
	//-------------------------------
	{
		if(isDecoratorAnyList()) {
			for(IExcelExporterDecoratorAny deco : getDecoratorAnyList() ) {
				// Each decorator gets the container's top-left cell from getPosition, which is
				// null before placement; decorators run before the sub-items are exported, so
				// sub-item output is written after them.
				exporter.decor(this, this.getPosition().getX(), this.getPosition().getY() , deco);
			}
		}
		super.exportTo( exporter);
	}
}
