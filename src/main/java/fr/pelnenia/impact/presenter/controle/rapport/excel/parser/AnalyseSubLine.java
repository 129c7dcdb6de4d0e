/*
 * Holds the parsed form of one sub-line: the original text and line index taken from a StringRef,
 * plus a type, tag name, class id, data, comment and key/attribute pairs. The parser fills it
 * through the setters, and consumers read it through IOrderCreateItem. Once the type is Error it
 * stays Error. Overwriting a non-empty field with a different value prints a warning but still
 * replaces the value. show prints every field for inspection.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.parser;

import fr.pelnenia.impact.presenter.controle.rapport.excel.values.ExcelItemTools;

import java.util.HashMap;
import java.util.Map;

public class AnalyseSubLine implements IOrderCreateItem {
			
	private final String textOrigin;
	private ParserTypeLine type = ParserTypeLine.Undefined;	
	private String tagName = "";		
	private String classId = "";
	private String data = "";
	private String comment = "";
	private int indexLine = -1;

	/**
	 * Created on the first setKeyAttribut call, so null means no attribute was ever set.
	 */
	private HashMap<String, String> listkeyAttr;

	public AnalyseSubLine(StringRef sref) {
		this.textOrigin = sref.getText();
		this.indexLine = sref.getIndexLine();
	}

	@Override
	public int getIndexLine() { return indexLine;}
	public boolean isError() { return type==ParserTypeLine.Error;}
	public String getTextOrigin() { return textOrigin;}
	public ParserTypeLine getType() { return type; }
	@Override
	public String getTagName() { return tagName; }
	@Override
	public String getClassId() {
		if (classId==null)
			classId = "";
		return classId;
	}
	@Override
	public String getData() { return data; }
	@Override
	public String getComment() { return comment; }
	@Override
	public String getAttributFromKey(String key) {
		if (listkeyAttr == null)
			return null;
		if ( ! listkeyAttr.containsKey(key))
			return null;
		return listkeyAttr.get(key);
	}
	
	/**
	 * Error is sticky: after it is set, later calls only print a warning and leave the type
	 * unchanged.
	 */
	public void setType(ParserTypeLine type) {
		if (this.type!=ParserTypeLine.Error)
			this.type = type;
		else
			ExcelItemTools.printWarning("Type already in error");
	}
	
	
	/**
	 * Warns only when the current value is non-empty and differs from the new one. The comparison
	 * uses the new value before trimming, so setting tag name " A" after "A" warns even though "A"
	 * is stored again.
	 */
	void checkError(String thisRef, String newRef, String textError) {
		if (thisRef.length() > 0) {
			if (! thisRef.equals(newRef)) {
				ExcelItemTools.printWarning(textError + " - Member already defined : " + thisRef + " to " + newRef);	
			}
		}
	}
	public void setClassId(String classId) {
		checkError(this.classId, classId, "Class");
		this.classId = classId.trim();			
	}
	public void setComment(String comment) {
		checkError(this.comment, comment, "Comment");
		this.comment = comment;
	}
	public void setData(String data) {
		checkError(this.data, data, "Data");
		this.data = data;
	}
	public void setTagName(String tagName) {
		checkError(this.tagName, tagName, "tagName");
		this.tagName = tagName.trim();			
	}
	/**
	 * Trims both key and attribute, and a repeated key replaces the earlier attribute.
	 */
	public void setKeyAttribut(String key, String attribut) {
		if (listkeyAttr == null)
			listkeyAttr = new HashMap<>();
		listkeyAttr.put(key.trim(), attribut.trim());
	}

	public void show(int i) {				
		ExcelItemTools.printMessage( "--------- [" + i + "] " + textOrigin);
		
		ExcelItemTools.printMessage( "Type    : " + type);		
		ExcelItemTools.printMessage( "tagName : " + tagName);
		ExcelItemTools.printMessage( "class   : " + classId);
		ExcelItemTools.printMessage( "data    : " + data );

		
		if (listkeyAttr != null)
			for (Map.Entry<String, String> tag: listkeyAttr.entrySet()) {			
				ExcelItemTools.printMessage( "- key   : " + tag.getKey());
				ExcelItemTools.printMessage( "- vale  : " + tag.getValue());
			}		
	}
}
