/*
 * Base node of a tree of layout items describing an Excel report; each item holds its parent,
 * depth, tag, class id, sub-items and decorators. Layout runs in phases: computeLength sizes the
 * tree bottom-up from the subclasses' cell counts, subclasses place items and store the result
 * through setPositionFinal, and exportTo walks the children, sending leaf items to exportToFinal.
 * Search helpers walk down the tree by class or finder, or up the parent chain. Overlay and
 * preference settings change how subclasses place an item.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.values;

import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelExporter;
import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelExporterDecoratorAny;
import fr.pelnenia.impact.presenter.controle.rapport.excel.parser.IOrderCreateItem;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.EExcelItemPositionOverlay;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.EExcelItemPositionPreference;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItem;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItemFinal;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItemPositionProxy;

import java.util.ArrayList;
import java.util.List;

public abstract class AExcelItem implements IExcelItem
{
	/**
	 * Shared empty lists returned when an item has no sub-items or decorators, so callers get an
	 * empty list instead of null; every item shares them, so they must not be modified.
	 */
	static final ArrayList<IExcelItem> listSubItemEmpty = new ArrayList<IExcelItem>();
	static final ArrayList<IExcelExporterDecoratorAny> listDecoratorAnyEmpty = new ArrayList<IExcelExporterDecoratorAny>();
	

	/**
	 * Depth in the tree: 0 for a root, otherwise the parent's depth plus one.
	 */
	final int deph;
	final String tagName;
	final String classId;
	final  IExcelItem itemParent;
	/**
	 * Source line index; -1 means unset and suppresses the prefix in getNameFull.
	 */
	int indexLine=-1;
	
	boolean trace ;

	 ExcelItemPosition position ;
	 ExcelItemLength length ;

	 ArrayList<IExcelItem> listSubItem;
	 ArrayList<IExcelExporterDecoratorAny> listDecoratorAny;
	 IExcelItemPositionProxy positionProxyOverlay ;
	 EExcelItemPositionOverlay positionOverlay = EExcelItemPositionOverlay.NONE;
	 
	 EExcelItemPositionPreference positionPreference = EExcelItemPositionPreference.NONE;
	
	
	//for computing container size 
	int nbrCaseOnXMin = 0;//minimum
	int nbrCaseOnYMin = 0;//minimum

	

	
	//-------------------------------------------------------------------------------------
	public AExcelItem(IExcelItem itemParent,String tagName,String classId)
	//------------------------------------------------------------------------------------
	{
		// A null tag name is rejected; a null class id becomes an empty string, so later equals
		// and length calls need no null check.
		if(tagName==null) throw new RuntimeException();
		if(classId == null) classId="";
		this.tagName=tagName;
		this.classId=classId;
		this.itemParent=itemParent;
		if(itemParent != null) {
			// Example: a child of a depth-1 parent gets depth 2; addSubItem checks this ordering.
			this.deph= itemParent.getDepthIndex() + 1;
		}
		else {
			this.deph=0;
		}	
	}

	@Override
	public IExcelItem getItemParent() { return itemParent; }

	
	@Override
	public final String getTagName() { return tagName; }
	@Override
	public String getClassId() { return classId; }
	@Override
	public String getNameFull()
	//--------------------------
	{
			String r = "";
			if(getIndexLine() >= 0) {r+="["+getIndexLine()+"] ";}
			 r += tagName;
			if(classId.length() > 0) {r+=":"+classId;}
			r +=  " (" + getDepthIndex() + ")";
			return r;

	}
	
	@Override
	public final String getPath() { return ExcelItemTools.getPath(this,".");}
	@Override
	public final int getDepthIndex() {return deph;}
	
	
	@Override
	public boolean  isGraphicBox() { return false; }
	
	@Override
	public boolean isItemPositionOverlay() {return positionOverlay.isItemPositionOverlay();}
	@Override
	public boolean isItemPositionOverlayOnX() {return positionOverlay.isItemPositionOverlayOnX();}
	@Override
	public boolean isItemPositionOverlayOnY() {return positionOverlay.isItemPositionOverlayOnY();}
	
	
	@Override
	public boolean isItemPreferredPosition() {return positionPreference.isItemPreferredPosition();}

	@Override
	public final void setPositionProxyOverlay(IExcelItemPositionProxy positionProxyOverlay) 
	//--------------------------------------------------------------------------------------------
	{
		// Keeps a proxy present exactly when the overlay type is not NONE, so the type must be set
		// before the proxy, as setPositionOverlay does.
		if(positionOverlay== EExcelItemPositionOverlay.NONE) {
			if(positionProxyOverlay!=null) throw new RuntimeException();
		}
		else {
			if(positionProxyOverlay==null) throw new RuntimeException();
		}
		this.positionProxyOverlay = positionProxyOverlay; 
	}
	@Override
	public IExcelItemPositionProxy getPositionProxyOverlay() { return positionProxyOverlay;}

	@Override
	public final void setPositionFinal(ExcelItemPosition pos)
	//-----------------------------------------------------------------------------------------------------------------
	{
		// Stores a copy, so later changes to the caller's object do not move this item, then
		// checks the position against the parent.
		position=pos.clone();
		ExcelItemContainerTools.checkItemParentPosition(this);
	}
	
	@Override
	public ExcelItemPosition getPosition(){
		// Null until a position has been stored; otherwise a copy is returned, so callers cannot
		// change the stored position.
		if(position == null) {return null;}
		return position.clone();
	}

	@Override
	public ExcelItemLength getLength(){ return length;}

	@Override
	public ExcelItemLength computeLength()
	//--------------------------------------
	{
		// Children are sized first so the subclass length getters can use their results; the
		// result is cached for getLength.
		for(IExcelItem subItem : getSubItemList()) {
			subItem.computeLength();
		}
		length = new ExcelItemLength(getCaseOnXLenght(), getCaseOnYLenght());
		return  length;
	}

	
	@Override
	public void addSubItem(IExcelItem subItem)
	//-----------------------------------------------------------
	{
		
		// A sub-item must be deeper than this item; otherwise the error is reported through
		// ExcelItemTools.setException.
		if(subItem.getDepthIndex() <= getDepthIndex()) {
			ExcelItemTools.setException("internal error on depth index");
		}	
		
		if( listSubItem == null ) {
			listSubItem = new ArrayList<IExcelItem>();
		}
		listSubItem.add(subItem);
	}
	
	@Override
	public List<IExcelItem> getSubItemList(){ if(listSubItem == null) return listSubItemEmpty;  return listSubItem;}
	
	@Override
	public boolean isClassIdInSubItemList(String classId) {
		IExcelItem it = getClassIdInSubItemList(classId);
		return (it != null);
	}
	
	@Override
	public IExcelItem getLastInSubItemList() {
		if(listSubItem == null) {return null;}
		if(listSubItem.size() > 0) {
			return listSubItem.get( listSubItem.size()-1);
		}
		return null;
	}
	@Override
	public IExcelItem getClassIdInSubItemList(String classId)
	//--------------------------------------------------------
	{
		if(listSubItem == null) {return null;}
		for(IExcelItem it:listSubItem) {
			if(it.getClassId().equals(classId)) {return it;}
		}
		return null;
	}
	
	
	/**
	 * Depth-first search that returns the first match in list order; matching uses exact class
	 * equality, so a subclass of clazz does not match, and an item without sub-items returns null.
	 */
	@Override
	public <T extends IExcelItem> T getSubItem(Class<T> clazz)
	//--------------------------------------------------------------------------
	{
		if(listSubItem == null) return null;
		if(this.getClass () == clazz ) return (T)this;
		for(IExcelItem subItem:listSubItem) {
			T item = subItem.getSubItem(clazz);
			if(item != null) return item;
		}
		return null;
	}
	
	@Override
	public <T extends IExcelItem> ArrayList<T> findInSubSubItemList(IExcelItemFinder finder)
	//--------------------------------------------------------------------------
	{
		ArrayList<T> listItems = new ArrayList<T>();
		collectInSubSubItemList(listItems, finder);
		return listItems;
	}
	
	
	@Override
	public <T extends IExcelItem> void collectInSubSubItemList(ArrayList<T> listItems,IExcelItemFinder finder)
	//--------------------------------------------------------------------------
	{
		// Pre-order walk: this item is tested before its descendants, so results come in tree
		// order; each sub-item is cast to AExcelItem.
		if(finder.isItemFound(this)) listItems.add( (T)this);
		if(listSubItem == null) return;
		for(IExcelItem it:listSubItem) {
			 ((AExcelItem)it).collectInSubSubItemList(listItems,finder);
		}
	}
	
	
	/**
	 * Walks up from this item until an ancestor satisfies finder and returns the items passed, or
	 * null if no ancestor matches. Example: for C under B under A with finder matching A, both
	 * flags true give [C, B, A] and both false give [B].
	 */
	@Override
	public <T extends IExcelItem> ArrayList<T> findInOverStackItem(boolean storeFirstItem, boolean storeLastItem, IExcelItemFinder finder)
	//--------------------------------------------------------------------------
	{
		ArrayList<T> listItems = new ArrayList<T>();
		IExcelItem it = this;
		if(storeFirstItem) listItems.add((T)it);
		while(it.getItemParent() != null) {
			it = it.getItemParent();
			if(finder.isItemFound(it)) {
				//end
				if(storeLastItem) listItems.add((T)it);
				return listItems;
			}
			listItems.add((T)it);
		}
		return null;
	}
	
	
	
	
	
	@Override
	public  EExcelItemPositionOverlay getPositionOverlay() {return positionOverlay;}

	@Override
	public EExcelItemPositionPreference getPositionPreference() {return positionPreference;}
	
	
	/**
	 * The type is assigned before the proxy so the proxy check sees the new type.
	 */
	public void setPositionOverlay(EExcelItemPositionOverlay typeOverlay, IExcelItemPositionProxy positionProxyOverlay) {
		this.positionOverlay=typeOverlay;
		this.setPositionProxyOverlay(positionProxyOverlay);
	}
	
	
	public void setPositionPreference(EExcelItemPositionPreference positionPreference) {this.positionPreference = positionPreference;}
	
	
	@Override
	public void addDecorator(IExcelExporterDecoratorAny decoratorAny)
	//--------------------------------------------------------------------
	{
		if( listDecoratorAny == null ) {
			listDecoratorAny = new ArrayList<IExcelExporterDecoratorAny>();
		}
		listDecoratorAny.add(decoratorAny);
	}
	
	
	@Override
	public void setCaseOnXMinimum(int nbrX) {
		// Lowering a minimum is allowed but logged as a warning.
		if(nbrCaseOnXMin>nbrX) ExcelItemTools.printWarning("nbr case minimum on X : "+nbrCaseOnXMin+" to "+nbrX);
		this.nbrCaseOnXMin=nbrX;
	}
	
	@Override
	public void setCaseOnYMinimum(int nbrY) {
		if(nbrCaseOnYMin>nbrY) ExcelItemTools.printWarning("nbr case minimum on Y : "+nbrCaseOnYMin+" to "+nbrY);
		this.nbrCaseOnYMin=nbrY;
	}
	
	@Override
	public int getCaseOnXMinimum() {return nbrCaseOnXMin;
	}
	@Override
	public int getCaseOnYMinimum() {return nbrCaseOnYMin;}

	
	
	@Override
	public boolean isDecoratorAnyList() {return listDecoratorAny != null;}
	

	@Override
	public ArrayList<IExcelExporterDecoratorAny> getDecoratorAnyList() {
		if(listDecoratorAny != null ) {return listDecoratorAny;}
		return listDecoratorAnyEmpty;
	}

	/**
	 * Shared by all items; the counter is tested before it is incremented, so it runs from 0 to 41
	 * and a line break follows every 42 dots.
	 */
	static int counterShowExportFinal;
	void showExportOneFinal(IExcelItem item) {
		System.out.print(".");
		if(counterShowExportFinal++ > 40) {
			counterShowExportFinal = 0;
			System.out.print("\n");
		}
	}
	
	
	@Override
	public void exportTo(IExcelExporter exporter)
	//-------------------------------
	{
		// Leaves implementing IExcelItemFinal write themselves through exportToFinal and other
		// items recurse through exportTo, so the tree is exported depth-first in insertion order.
		for(IExcelItem item :getSubItemList()) {
			if(item instanceof IExcelItemFinal) {
				((IExcelItemFinal)item).exportToFinal(exporter);
			}
			else {
				item.exportTo(exporter);
			}	
		}

	}
	
	
	@Override
	public void setIndexLine(int indexLine) { this.indexLine=indexLine; }
	@Override
	public int getIndexLine() { return indexLine; }
	
	@Override
	public void setTrace(boolean t) { trace = t; }
	@Override
	public boolean isTraced() { return trace; }

	
	
	/**
	 * Cell counts on each axis, supplied by the subclass; computeLength reads them after sizing
	 * the children.
	 */
	@Override
	public abstract int getCaseOnXLenght() ;
	@Override
	public abstract int getCaseOnYLenght() ;
	
	@Override
	public abstract void setPosition(ExcelItemPosition pos) ;
	
	@Override
	public abstract IExcelItem createSubItem(IOrderCreateItem orderCreateItem);
	
	@Override
	public abstract void setData( String data );
	
	
	
	
	
}
