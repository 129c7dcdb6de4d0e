/*
 * Turns an HTML-like report text into an Apache POI workbook. parse walks the text piece by piece,
 * parseSubLine classifies each piece as an opening, closing or self-closing tag, data, comment or
 * empty, and the result drives ImpactEXCELStackItem: opening tags push a child item, closing tags
 * return to the parent and data fills the current item. generate runs the steps in a fixed order
 * (parse, pack, export, after-export) on the workbook and sheet made in the constructor.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel;

import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemCategory;
import fr.pelnenia.impact.presenter.controle.rapport.ImpactRapportTextResourceProvider;
import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelExporter;
import fr.pelnenia.impact.presenter.controle.rapport.excel.parser.AnalyseSubLine;
import fr.pelnenia.impact.presenter.controle.rapport.excel.parser.IterableLine;
import fr.pelnenia.impact.presenter.controle.rapport.excel.parser.IterableSubLine;
import fr.pelnenia.impact.presenter.controle.rapport.excel.parser.ParserTypeLine;
import fr.pelnenia.impact.presenter.controle.rapport.excel.parser.StringRef;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.ExcelItemRapport;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.ExcelItemTools;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.control.ExcelItemStackControlerDefault;

import java.net.URI;
import java.util.ArrayList;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ImpactEXCELParser {
	final String html;
	final String cssContent;
	final boolean previewMode;
	
	final XSSFWorkbook workbook;
	final XSSFSheet sheet;
	final ImpactEXCELStackItem stackItems;
	
	/**
	 * Starts with an empty workbook holding one sheet and a stack whose root is an
	 * ExcelItemRapport, so parsing begins with the root as current item.
	 */
	public ImpactEXCELParser(
			String html,
			String cssContent,
			URI productIconURI,
			boolean previewMode)
	{
		this.html = html;
		this.cssContent = cssContent;
		this.previewMode = previewMode;
		
		this.workbook = new XSSFWorkbook();
	    this.sheet = workbook.createSheet("Datatypes in Java");
	    
	    stackItems = new ImpactEXCELStackItem(new ExcelItemStackControlerDefault());
	    
	    stackItems.setItemRoot(new ExcelItemRapport("rapport"));
	}	
	
	/**
	 * Splits a tag header into a name and attributes stored in result; the loops rely on each
	 * extract call consuming text from line.
	 */
	protected void parseKeyAttribut(AnalyseSubLine result,StringRef line) {
		StringRef tag = line.extractUntil(" ");
		if (tag == null) {
			ExcelItemTools.setError(result,"no tagOpen");
			return;
		}
		if (tag.length() == 0) {
			ExcelItemTools.setError(result,"tagOpen is empty");
			return;
		}
		result.setTagName(tag.getText());
		
		// Each pass reads a key up to '=' and then a value, either between quotes or up to the
		// next space; the key "class" becomes the class id, any other key a plain attribute.
		while(line.length() > 0) {
			StringRef key = line.extractUntil("=");
			if (key == null) {
				continue;
			}
			if (line.length() > 0) {
				StringRef value = null;
				if (line.getText().charAt(0) == '"') {
					value = line.extract("\"", "\"");
				}else {
					value = line.extractUntil(" ");
				}
				if (value != null) {
					if (key.getText().equals("class")) {
						result.setClassId(value.getText());						
					}else {
						result.setKeyAttribut(key.getText(), value.getText());							
					}
				}
			}else {
				// a trailing "/" marks a self-closing tag
				if (key.getText().equals("/")) {
					result.setType(ParserTypeLine.Tag);
				}
				break;
			}
		}
	}	

	/**
	 * At a '<' the piece runs through the next '>', otherwise up to the next '<'; so "<td>12</td>"
	 * is cut into the opening tag, "12" and the closing tag.
	 */
	public static StringRef [] parseLineToSubLines(StringRef line) {
		ArrayList<StringRef> list = new ArrayList<StringRef>();
		StringRef subLine;
		while(line.length() > 0) {
			if (line.getText().charAt(0) == '<') {
				subLine = line.extractWithTags("<", ">");
			}else {
				subLine = line.extractBefore("<");
			}
			if (subLine != null) {
				list.add(subLine);
			}
		}
		return list.toArray(new StringRef[list.size()]);
	}

	/**
	 * Starts from the sub-line's own type; a sub-line already in error, an empty one or a comment
	 * comes back without further work.
	 */
	protected AnalyseSubLine parseSubLine(StringRef subLine) {
		AnalyseSubLine result = new AnalyseSubLine(subLine);
		
		if (subLine.isError() == true) {
			return result;
		}
		
		switch(subLine.getType()) 
		{
			case Empty:
				return result;
			case Comment: {
				return result;
			}
			case TagOpen:{
				StringRef header = subLine.extractTagOpen();
				if (header != null) {
					if (header.isError()) {
						return result;
					}
					// A header starting with "!--" is an HTML comment, stored as comment text
					// instead of a tag.
					if (header.getText().indexOf("!--") == 0) {
						result.setComment(header.getText());
						result.setType(ParserTypeLine.Comment);
						return result;
					}
					// A space means attributes follow the name and need parseKeyAttribut;
					// otherwise the whole header is the tag name.
					if (header.getText().contains(" ")) {
						result.setType(ParserTypeLine.TagOpen);
						this.parseKeyAttribut(result, header);						
						return result;
					}else {
						result.setType(ParserTypeLine.TagOpen);						
						result.setTagName(header.getText());
						return result;
					}
				}else {
					ExcelItemTools.setError("no header extracted");
					return result;
				}
				
			}
			case TagClose:{
				StringRef closer = subLine.extractTagClose();
				if (closer != null) {
					if (closer.isError() == true) {
						return result;
					}
					// A closer is accepted only while the analysis is undefined or an opening; if
					// it already has a tag name, that name must equal the closer's, else the
					// result is flagged.
					if (result.getType() == ParserTypeLine.Undefined || result.getType() == ParserTypeLine.TagOpen ) {
						if (result.getTagName().length() > 0) {
						    if (result.getTagName().equals(closer.getText()) == false) {
						    	return ExcelItemTools.setError(result,"tag not correct : " + result.getTagName() + " - " + closer.getText());	
						    }
						}
						result.setTagName(closer.getText());
						result.setType(ParserTypeLine.TagClose);
						return result;
					}else {
						return ExcelItemTools.setError(result,"line not tagged : " + closer.getText());
					}
				}else {
					ExcelItemTools.setError("no footer extracted");
					return result;
				}
			}
			case Data: {
				result.setData(subLine.trim());
				result.setType(ParserTypeLine.Data);
				return result;
			}
			default:
				return ExcelItemTools.setError(result,"sub line undefined : " + subLine.getType());
		}
	}
	
	/**
	 * The REMARKS category title arms one flag and a later piece containing "fieldValue" arms the
	 * second; the next data piece then goes to setDataRemarks and both flags clear, so only that
	 * one value is routed as remarks.
	 */
	protected void parse(String htmlText) 
	{
		IterableSubLine it = new IterableSubLine(new IterableLine(htmlText));
		 boolean  remarks = false;
		 boolean  fieldValue = false;
	     for (StringRef subLine: it) {
	    	 if (subLine.getText().equals(ImpactRapportTextResourceProvider.getCategoryName(RapportItemCategory.REMARKS))) {
	    		 remarks = true;
	    	 }
	    	 if (remarks) {
	    		 if (subLine.getText().contains("fieldValue")) fieldValue = true;		    		 
	    	 }
	    	 
	         AnalyseSubLine analyseLine = this.parseSubLine(subLine);
	         // A piece in error is reported with its original text and then skipped, so it opens,
	         // closes or fills no item.
	         if (analyseLine.isError()) {
	        	 ExcelItemTools.setError("-- " + analyseLine.getTextOrigin());
	        	 analyseLine.show(0);
	         }else {
		         switch (analyseLine.getType()) {
		         	case TagOpen:
			         		this.stackItems.incIndexer(analyseLine);
			 	            break;
		         	case TagClose:
		         		this.stackItems.decIndexer(analyseLine.getTagName());
		         		break;
		         	case Data:
		         		if (remarks && fieldValue) {
		         			this.stackItems.setDataRemarks(analyseLine.getData());
		         			remarks = false;
		         			fieldValue = false;
		         		}else {
		         			this.stackItems.setData(analyseLine.getData());		         			
		         		}
		         		break;
		         	case Empty:
		         	case Comment:
		         		break;
		         	// A self-closing tag opens, fills and closes an item in one step, leaving the
		         	// depth unchanged.
		         	case Tag:
		         		this.stackItems.incIndexer(analyseLine);
		         		this.stackItems.setData(analyseLine.getData());
		         		this.stackItems.decIndexer(analyseLine.getTagName());
		         		break;
		         	default:
		         		ExcelItemTools.setError("(error)");			         		
		         }	        	 
	         }
	    }
	    // After the last piece the root must be current again; any other item means opening and
	    // closing tags did not balance.
	    if (stackItems.getCurrentItem() != stackItems.getItemRoot()) {
	    	ExcelItemTools.setError("root not finish parsing");
	    }
	}
	
	/**
	 * Parsing must come first because pack measures the item tree, and export needs the positions
	 * pack assigns; the after-export step then sizes columns and finishes decorations.
	 */
	public XSSFWorkbook generate() {
		parse(this.html);
		IExcelExporter exporter = this.stackItems.pack(workbook, sheet);
		this.stackItems.exportToWorkbook(exporter);
		this.stackItems.afterExportToWorkbook(exporter);
		return workbook;
	}
	
}
