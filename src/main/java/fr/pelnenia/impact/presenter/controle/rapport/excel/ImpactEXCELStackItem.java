/*
 * Builds the report's item tree during parsing, then lays it out and writes it to a POI sheet. A
 * current-item pointer follows the tag nesting: incIndexer creates a child of the current item and
 * makes it current, decIndexer returns to the parent, and setData or setDataRemarks fill whichever
 * item is current. pack equalizes widths, assigns positions and returns an ExcelExporterStack;
 * exportToWorkbook and afterExportToWorkbook work through that exporter, so pack must run first.
 * The style catalog is found or created lazily under the root.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel;

import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelExporter;
import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelExporterDecoratorAny;
import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelExporterDecoratorStyle;
import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelItemStackControler;
import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IImpactEXCELStack;
import fr.pelnenia.impact.presenter.controle.rapport.excel.parser.IOrderCreateItem;
import fr.pelnenia.impact.presenter.controle.rapport.excel.util.ExcelExporterDecoratorContext;
import fr.pelnenia.impact.presenter.controle.rapport.excel.util.XSSFSheetImpact;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.ExcelItemContainerTools;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.ExcelItemPosition;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.ExcelItemStyle;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.ExcelItemStyleCatalog;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.ExcelItemTools;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.ExcelItemValue;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItem;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItemFinal;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItemFinalAfterExportToWorkbook;

import java.util.ArrayList;

import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ImpactEXCELStackItem implements IImpactEXCELStack {
	final IExcelItemStackControler stackControler;
	/**
	 * Counts pushes minus pops from 0; x_indexLabelInRowContainer moves in step, so both equal the
	 * depth below the root and are what getCurrentTab and getIndex return.
	 */
	private int x_numTab = 0;
	private int x_indexLabelInRowContainer = 0; 
	
	private IExcelItem rootItem;
	private IExcelItem currentItem;
	private ExcelItemStyleCatalog styleItem;
	
	public ImpactEXCELStackItem(IExcelItemStackControler stackControler)
	{
		this.stackControler = stackControler;
	}
	
	/**
	 * Must be called before any push, since it sets both the root and the starting current item.
	 */
	public void setItemRoot(IExcelItem root) {
		this.rootItem = root;
		setCurrentItem(root);
	}
	
	/**
	 * These casts are unchecked, so a wrong target type fails with a ClassCastException only where
	 * the caller uses the result.
	 */
	private <T extends IExcelItem> T setCurrentItem(IExcelItem currentItem) {
		this.currentItem = currentItem;
		return (T) this.currentItem;
	}
	
	public <T extends IExcelItem> T getItemRoot() {
		return (T) this.rootItem;
	}
	
	public <T extends IExcelItem> T getCurrentItem() {
		return (T) this.currentItem;
	}	
	
	/**
	 * Looks for an ExcelItemStyleCatalog among the root's sub-items and, if none exists, creates
	 * one with the root as parent; the result is kept in styleItem for later calls.
	 */
	public ExcelItemStyleCatalog getItemStyle() {
		if (this.styleItem == null) {
			styleItem = this.getItemRoot().getSubItem(ExcelItemStyleCatalog.class);
			if (styleItem == null) {
				styleItem = new ExcelItemStyleCatalog(getItemRoot(),"style","");
			}
		}
		return styleItem;
	}

	
	/**
	 * Keeps the tree consistent: the item must already name the current item as its parent,
	 * otherwise a RuntimeException is thrown before anything is added.
	 */
	private <T extends IExcelItem> T pushSubItem(IExcelItem item) {
		if (this.getCurrentItem() != item.getItemParent()) {
			throw new RuntimeException();
		}
		this.getCurrentItem().addSubItem(item);
		return this.setCurrentItem(item);
	}
	
	/**
	 * The current item's own factory is asked first; only when it returns null does the stack
	 * controller build the child, whose parent must be the current item for pushSubItem to accept
	 * it.
	 */
	public <T extends IExcelItem> T createAndPushSubItem(IOrderCreateItem analyseLine) {
		IExcelItem item = this.getCurrentItem();
		IExcelItem subItem = item.createSubItem(analyseLine);
		if (subItem == null) {
			subItem = stackControler.createSubItem(getCurrentItem(), analyseLine);			
		}
		return pushSubItem(subItem);
	}	
	
	/**
	 * Only the pointer moves to the parent; the left item stays attached in the tree.
	 */
	public <T extends IExcelItem> T popCurrentItem() {
		return this.setCurrentItem(this.getCurrentItem().getItemParent());
	}

	@Override
	public void incIndexer(IOrderCreateItem analyseLine) {
		int inc = 1;
		this.x_numTab += inc;
		this.x_indexLabelInRowContainer += inc;
		this.createAndPushSubItem(analyseLine);
	}

	@Override
	public void decIndexer(String tagName) {
		int inc = 1;
		this.x_numTab -= inc;
		this.x_indexLabelInRowContainer -= inc;
		this.popCurrentItem();
	}

	public void setData(String text) {
		IExcelItem item = this.getCurrentItem();
		item.setData(text);
	}	
	
	/**
	 * Remarks apply only to an ExcelItemValue; for any other current item the text is dropped.
	 */
	public void setDataRemarks(String text) {
		IExcelItem item = this.getCurrentItem();
		if (item instanceof ExcelItemValue) {
			((ExcelItemValue)item).setDataRemarks(text);
		}
	}
	
	@Override
	public int getCurrentTab() {
		return this.x_numTab;
	}
	
	@Override
	public int getIndex() {
		return this.x_indexLabelInRowContainer;
	}
	
	/**
	 * Exporter over a fixed grid of lxExp by lyExp cells; as an inner class it reaches the
	 * enclosing stack's style catalog from getItemStyle.
	 */
	class ExcelExporterStack implements IExcelExporter 
	{
		final int lxExp;
		final int lyExp;
		
		final XSSFSheet sheetExp;
		final XSSFWorkbook workbookExp;
		final XSSFSheetImpact sheetImpactExp;
		ExcelExporterStack(
				int lx,
				int ly,
				XSSFSheetImpact sheetImpact,
				XSSFSheet sheet, 
				XSSFWorkbook workbook)
		{
			this.lxExp = lx;
			this.lyExp = ly;
			this.sheetImpactExp = sheetImpact;
			this.sheetExp = sheet;
			this.workbookExp = workbook;
		}
		
		@Override
		public int getNbrCaseOnX() { return lxExp; }

		@Override
		public int getNbrCaseOnY() { return lyExp; }
		
		@Override
		public XSSFWorkbook getExcelWorkBook() {
			return this.workbookExp;
		}		

		@Override
		public XSSFSheet getExcelSheet() {
			return this.sheetExp;
		}		
		
		/**
		 * Gives null for coordinates validateBounds rejects; otherwise the cell comes from
		 * XSSFSheetImpact.
		 */
		@Override
		public XSSFCell getExcelCell(int x,int y) {
			if (validateBounds(x, y) == false) {
				return null;
			}
			return this.sheetImpactExp.getCell(x, y);
		}

		@Override
		public ExcelItemStyle getItemStyle(IExcelItem item) {
			return ImpactEXCELStackItem.this.getItemStyle().getStyleCell(item);
		}		

		@Override
		public XSSFCellStyle getExcelCellStyle(int x,int y) {
			if (validateBounds(x, y)==false) {
				return null;
			}
			return this.sheetImpactExp.getCellStyle(x, y);
		}				
		
		@Override
		public void setData(IExcelItemFinal item,int x,int y,double data) {
			if (validateBounds(item,x, y) == false) {
				return;
			}
			XSSFCell cell = getExcelCell(x,y);
			cell.setCellType(CellType.NUMERIC);
			cell.setCellValue(data);			
		}
		
		@Override
		public void setData(IExcelItemFinal item,int x,int y,String data) {
			if (validateBounds(item,x, y) == false) {
				return;
			}
			// A null string is not written: the cell keeps its content and a warning naming the
			// item and position is printed.
			if (data != null) {
				XSSFCell cell = getExcelCell(x,y);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(data);
			}else {
				ExcelItemTools.printWarning("Export : data == null" + " - " + getInfo(item,x,y));
			}
			
		}
		
		/**
		 * Hands the decorator a context with position, item, cell, item style and this exporter;
		 * any exception it throws is caught here and passed to ExcelItemTools.setException.
		 */
		@Override
		public void decor(IExcelItem item,int x,int y,IExcelExporterDecoratorAny decorator) {
			if (validateBounds(item,x, y) == false) {
				return;
			}
			XSSFCell cell = getExcelCell(x,y);
			ExcelItemStyle itemStyle = getItemStyle(item);
			ExcelExporterDecoratorContext decorContext = new ExcelExporterDecoratorContext(x, y, item, cell,itemStyle,this);
			try {
				decorator.decor(decorContext);			
			}catch (Exception e) {
				ExcelItemTools.setException(e);
			}			
		}
		
		/**
		 * The decorator gets the cell's current style and returns the style to apply; the cell is
		 * updated only when it returns normally.
		 */
		@Override
		public void decor(IExcelItem item,int x,int y,IExcelExporterDecoratorStyle decorator) {
			if (validateBounds(item,x, y) == false) {
				return;
			}
			XSSFCell cell = getExcelCell(x,y);
			ExcelItemStyle itemStyle = getItemStyle(item);
			ExcelExporterDecoratorContext decorContext = new ExcelExporterDecoratorContext(x, y, item, cell,itemStyle,this);
			XSSFCellStyle cellStyle = getExcelCellStyle(x,y);
			try {
				cellStyle = decorator.decor(cellStyle, decorContext);
				cell.setCellStyle(cellStyle);
			}catch(Exception e) {
				ExcelItemTools.setException(e);
			}
		}		
		
	}
	
	/**
	 * lx and ly are read from the root at the start, before the widening steps, and are the grid
	 * size given to XSSFSheetImpact and the exporter.
	 */
	public IExcelExporter pack(XSSFWorkbook workbook,XSSFSheet sheet) {
		ExcelItemTools.printStep("--------------------------< 01 - Start    Pack >");
		
		int lx = this.rootItem.getCaseOnXLenght();
		int ly = this.rootItem.getCaseOnYLenght();
		
		ExcelItemTools.printMessage("case on X lenght : "+ lx);
		ExcelItemTools.printMessage("case on Y lenght : "+ ly);
		
		//uniformisa block
		ExcelItemTools.printStep("--------------------------< 02 - Extend Pack-0 >");
		// Step 02 gives every block, blockFile and reportHeader item the same minimum width: with
		// widths 3, 5 and 4 the loops find 5 and set it on all three.
		ArrayList<IExcelItem> list = this.rootItem.findInSubSubItemList(new IExcelItem.IExcelItemFinder() {
			@Override
			public boolean isItemFound(IExcelItem it) {
				String clId =it.getClassId();
				if (clId.equals("block")) {
					return true;
				}else if (clId.equals("blockFile")) {
					return true;	
				}else if (clId.equals("reportHeader")) {
					return true;	
				}
				return false;
			}
			
		});
		
		int ix = 0;
		
		for(IExcelItem it : list) {
			if (ix <  it.getCaseOnXLenght()) {
				ix =  it.getCaseOnXLenght(); 
			}
		}
		
		for(IExcelItem it : list) {
			it.setCaseOnXMinimum(ix);
		}
		
		//get Position
		ExcelItemTools.printStep("--------------------------< 03 - Set Position >");
		this.rootItem.setPosition(new ExcelItemPosition(0,0));
		
		//uniformisa insideBlock
		ExcelItemTools.printStep("--------------------------< 04 - Extend Pack-1 >");
		ArrayList<IExcelItem> list1 = this.rootItem.findInSubSubItemList(new IExcelItem.IExcelItemFinder() {
			@Override
			public boolean isItemFound(IExcelItem it) {
				String clId =it.getClassId();
				if (clId.equals("insideBlock")) {
					return true;
				}
				return false;
			}
		});
		
		// For each insideBlock, the graphic-box items found above it are widened from their
		// parents, walking the list from last entry to first; when no list comes back, the
		// insideBlock itself is widened.
		for(IExcelItem it : list1) {
			ArrayList<IExcelItem> listOver = it.findInOverStackItem(true, true, new IExcelItem.IExcelItemFinder() {
				@Override
				public boolean isItemFound(IExcelItem it) {
					return it.isGraphicBox();
				}
			});
			if (listOver != null) {
				 int i = listOver.size()-1;
				 while(i >= 0) {
					 IExcelItem itOver = listOver.get(i--);
					 ExcelItemContainerTools.extendXlenghtFromParent(itOver); 
				 }
			}else {
				ExcelItemContainerTools.extendXlenghtFromParent(it);				
			}
		}
		
		//get Position (bis)
		ExcelItemTools.printStep("--------------------------< 03 - Set  Position (bis) >");		
		// Positions are assigned again because step 04 may have widened items since the first
		// pass.
		this.rootItem.setPosition(new ExcelItemPosition(0,0));		
		
		
		ExcelItemTools.printStep("--------------------------< 05 - Create Export >");
		// The catalog gets the workbook and sheet here, before any export call reaches it through
		// getItemStyle.
		this.getItemStyle().setWorkbook(workbook);
		this.getItemStyle().setSheet(sheet);
		
		XSSFSheetImpact sheetImpact = new XSSFSheetImpact(lx,ly,sheet);
		IExcelExporter exportToWorkbook = new ExcelExporterStack(lx, ly, sheetImpact,sheet,workbook);
		
		
		ExcelItemTools.printStep("--------------------------< 06 - End      Pack >");
		
		return exportToWorkbook;
	}
	

	
	/**
	 * Writes the tree through the exporter from pack, starting at the root.
	 */
	public void exportToWorkbook(IExcelExporter exportToWorkbook) {
		ExcelItemTools.printStep("--------------------------< 07 - Start Export To Workbook >");
		this.getItemRoot().exportTo(exportToWorkbook);				
		ExcelItemTools.printStep("--------------------------< 08 - End   Export To Workbook >");		
	}
	
	/**
	 * Runs once all cells hold content, since autoSizeColumn measures what is already there;
	 * columns 0 to lx-1 are sized, then each non-empty IExcelItemFinalAfterExportToWorkbook gets
	 * finishDecor, with an exception from one item caught so the rest still run.
	 */
	protected void afterExportToWorkbook(IExcelExporter exportToWorkbook) {
		int lx = exportToWorkbook.getNbrCaseOnX();
		
		XSSFSheet sheet = exportToWorkbook.getExcelSheet();
		ExcelItemTools.printStep("--------------------------< 09 - Start After Export >");		

		for(int i = 0 ; i < lx ; i++) {
			sheet.autoSizeColumn(i);
		}
		
		
		ArrayList<IExcelItemFinalAfterExportToWorkbook> listImage = this.getItemRoot().findInSubSubItemList(IExcelItemFinalAfterExportToWorkbook.class);
		
		for(IExcelItemFinalAfterExportToWorkbook it : listImage) {
			if (it.isEmpty()==false) {
				try {
					it.finishDecor(exportToWorkbook);					
				}catch (Exception e) {
					ExcelItemTools.setException(e);
				}
			}
		}
		ExcelItemTools.printStep("--------------------------< 10 - End   After Export >");				
	}
	
}
