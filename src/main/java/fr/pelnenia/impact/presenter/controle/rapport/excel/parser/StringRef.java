/*
 * Mutable line of text with its source line index and an error flag, used by the parser as a
 * cursor. Each extract method cuts a leading piece off, returns it as a new StringRef with the
 * same line index and keeps the rest in text. trim and length also change the stored text, because
 * length trims it first. getType classifies whatever text remains by its first characters.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.parser;

import fr.pelnenia.impact.presenter.controle.rapport.excel.values.ExcelItemTools;

public class StringRef {

	private String text;
	private boolean error;
	private int indexLine = -1;

	public StringRef() {
		text = "";
	}

	/**
	 * Copies all three fields into an instance made with the no-argument constructor.
	 */
	@Override
	public StringRef clone()
	{
		StringRef t = new StringRef();
		t.text = this.text;
		t.error = this.error;
		t.indexLine = this.indexLine;
		return t;
	}

	public StringRef(String text) {
		this.text = text;
	}

	public StringRef(String text, int indexLine) {
		this.text = text;
		this.indexLine = indexLine;
	}

	public int getIndexLine() { return indexLine; }

	/**
	 * Returns char 0 for empty text; getLastChar does the same.
	 */
	public char getFirstChar()
	{
		if (text.length() > 0)
			return text.charAt(0);
		return 0;
	}

	public char getLastChar()
	{
		if (text.length() > 0)
			return text.charAt(text.length() - 1);
		return 0;
	}

	public String getText() {
		return text;
	}

	public String trim() {
		return text = text.trim();
	}

	public int length() {
		return trim().length();
	}

	public boolean isError() {
		return error;
	}

	public void makeError() {
		this.error = true;
	}

	public String replaceAll(String regex, String replacement) {
		text = text.replaceAll(regex, replacement);
		return text;
	}

	/**
	 * "</" is tested before "<" because every closing tag also starts with "<". Leading spaces are
	 * not skipped, so "  <A>" is Data unless it was trimmed first.
	 */
	public ParserTypeLine getType()
	{

		if (text.indexOf("</") == 0)
			return ParserTypeLine.TagClose;
		if (text.indexOf("<") == 0)
			return ParserTypeLine.TagOpen;
		if (text.length() > 0)
			return ParserTypeLine.Data;
		return ParserTypeLine.Empty;
	}

	/**
	 * Because s1 is 0 and the test is s2 > s1, a stop found at position 0 or not found at all
	 * takes the whole text. For "ab>cd" with ">" and deleteTagStop true, the method returns "ab"
	 * and leaves "cd". Only one character of tagStop is ever removed. An empty piece gives null.
	 */
	StringRef extractTo(String tagStop, boolean deleteTagStop) {
		String tins = "";
		int s1 = -1;
		int s2 = -1;
		s1 = 0;
		s2 = text.indexOf(tagStop, s1);
		if (s2 > s1 ) {
			tins = text.substring(s1, s2);
			text = text.substring(s2+(deleteTagStop?1:0));
		}
		else {
			tins = text;
			text = "";
		}

		if (tins.length() == 0)
			return null;
		return new StringRef(tins, this.getIndexLine());
	}

	public StringRef extractUntil(String tagStop) { return extractTo(tagStop, true); }

	public StringRef extractBefore(String tagStop) { return extractTo(tagStop, false); }

	/**
	 * For "x<A>rest" with "<" and ">", s1 = 2 and s2 = 3, so the method returns "A" and leaves
	 * "rest". Anything before start is discarded along with the end character. Empty content such
	 * as "<>", or a missing end, records an error and returns null without changing text.
	 */
	public StringRef extract(String start, String end) {

		int s1 = -1;
		int s2 = -1;
		s1 = text.indexOf(start);
		if (s1 >= 0)
		{
			s1 += start.length();
			s2 = text.indexOf(end, s1);
			if (s2 > s1)
			{
				String tin = text.substring(s1, s2);
				text = text.substring(s2+1);
				return new StringRef(tin, this.getIndexLine());
			}
			else
				ExcelItemTools.setError( "incorrect extraction : " + text);
		}
		return null;
	}

	/**
	 * Adds the delimiters back around the extracted content, so "<A>" stays "<A>".
	 */
	public StringRef extractWithTags(String start, String end) {
		StringRef ext = extract(start, end);
		if (ext != null)
			ext.text = start + ext.text + end;
		return ext;
	}

	/**
	 * extract already rejects "<>", so this branch is reached for whitespace-only content such as
	 * "< >", which length trims to empty.
	 */
	public StringRef extractTagOpen() {
		StringRef open = extract("<", ">");
		if (open!=null && open.length() == 0)
		{
			open.makeError();
			ExcelItemTools.setError( "tagOpen is empty");
			return null;
		}
		return open;
	}

	/**
	 * "</ >" yields null. "</A B>" is flagged as an error but still returned, so callers must
	 * check isError. "</ A>" passes because length trims it to "A" first.
	 */
	public StringRef extractTagClose() {
		StringRef closer = extract("</", ">");
		if (closer!=null)
		{
			if (closer.length() == 0)
			{
				closer.makeError();
				ExcelItemTools.setError( "tagCloser is empty");
				return null;
			}
			if (closer.text.contains(" "))
			{
				closer.makeError();
				ExcelItemTools.setError( "tagCloser not correct : ");
				return closer;
			}
		}
		return closer;
	}
}
