/*
 * Contract for a node in a tree of Excel report items, linking each item to its parent and its
 * sub-items and letting callers search below or around it with a finder predicate. Items take raw
 * data through setData, state their extent in cells with minimums, and receive a position that can
 * go through an overlay proxy and be shaped by overlay and preference modes. They carry decorators
 * and a line index, and export themselves to an exporter. The default search methods all route
 * through findInSubSubItemList with a finder, so an implementation only has to supply that one.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare;

import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelExporter;
import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelExporterDecoratorAny;
import fr.pelnenia.impact.presenter.controle.rapport.excel.parser.IOrderCreateItem;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.ExcelItemLength;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.ExcelItemPosition;

import java.util.ArrayList;
import java.util.List;

public interface IExcelItem {
    public String getTagName();
    public String getClassId();
    public String getNameFull();
    public String getPath();
    
    public IExcelItem getItemParent();
    public int getDepthIndex();
    public boolean isGraphicBox();
    
    public void addSubItem(IExcelItem item);
    public List<IExcelItem> getSubItemList();
    public boolean isClassIdInSubItemList(String classid);
    public <T extends IExcelItem> T getSubItem(Class<T> theClass);
    public IExcelItem getLastInSubItemList();
    public IExcelItem getClassIdInSubItemList(String classid);

    /**
     * Adds matches to a list the caller supplies, whereas findInSubSubItemList returns a new list;
     * the type parameter T is fixed by the caller and is not checked against the matches here.
     */
    public <T extends IExcelItem> void collectInSubSubItemList( ArrayList<T> itemList, IExcelItemFinder finder);
    public <T extends IExcelItem> ArrayList<T> findInSubSubItemList( IExcelItemFinder finder );
    /**
     * Matches items whose class id equals the given string exactly, so the comparison is
     * case-sensitive and a differing letter is enough to miss an item.
     */
    public default ArrayList<IExcelItem> findInSubSubItemList ( String classid ) {
        return findInSubSubItemList( new IExcelItem.IExcelItemFinder() {
            @Override
            public boolean isItemFound(IExcelItem it) {
                return ( it.getClassId().equals(classid) );
            }
        } );
    }
    /**
     * Matches by runtime class and not by class id, so the result can hold items of several
     * concrete classes.
     */
    public default <T extends IExcelItem> ArrayList<T> findInSubSubItemList ( Class<T> classid ) {
        return findInSubSubItemList( new IExcelItem.IExcelItemFinder() {
            @Override
            public boolean isItemFound(IExcelItem it) {
                // isAssignableFrom also accepts subclasses and implementing classes, so asking for
                // IExcelItem.class matches every item the search visits.
                return ( classid.isAssignableFrom(it.getClass()) );
            }
        } );
    }
    public <T extends IExcelItem> ArrayList<T> findInOverStackItem( boolean includeMe, boolean includeSub, IExcelItemFinder finder );

    /**
     * Builds a sub-item from a parser order; the item returned is not said here to be added to the
     * sub-item list, so callers should not assume it.
     */
    public IExcelItem createSubItem ( IOrderCreateItem order );

    public void setData(String data);

    public int getCaseOnXLenght();
    public int getCaseOnYLenght();
    /**
     * Minimums are set separately from the lengths read above, so a placement can impose a floor
     * on an item's cell extent.
     */
    public void setCaseOnXMinimum( int x );
    public void setCaseOnYMinimum( int y );
    public int getCaseOnXMinimum();
    public int getCaseOnYMinimum();
    
    /**
     * The proxy given here receives the item together with the position computed by default, and
     * the position it returns is the one to use.
     */
    public void setPositionProxyOverlay(IExcelItemPositionProxy proxy);
    public IExcelItemPositionProxy getPositionProxyOverlay();
    public void setPosition(ExcelItemPosition position);
    public void setPositionFinal(ExcelItemPosition position);
    public ExcelItemPosition getPosition();
    public boolean isItemPositionOverlay();
    public boolean isItemPositionOverlayOnX();
    public boolean isItemPositionOverlayOnY();
    public boolean isItemPreferredPosition();
    public EExcelItemPositionOverlay getPositionOverlay();
    public EExcelItemPositionPreference getPositionPreference();
    public ExcelItemLength computeLength();
    public ExcelItemLength getLength();
        
    public void addDecorator( IExcelExporterDecoratorAny decorator );
    public boolean isDecoratorAnyList();
    public ArrayList<IExcelExporterDecoratorAny> getDecoratorAnyList();

    public void exportTo(IExcelExporter excelExport);
    public void setIndexLine( int index );
    public int getIndexLine();
    
    public void setTrace( boolean trace );
    public boolean isTraced();
    
    /**
     * Predicate handed to the search methods; the defaults above supply it as anonymous classes
     * that close over their argument.
     */
    public static interface IExcelItemFinder {
        public boolean isItemFound( IExcelItem it );
    }
}
