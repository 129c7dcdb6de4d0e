package fr.pelnenia.impact.presenter.controle.rapport.excel.parser;

/**
 * Kinds of parsed line; Error is never overwritten by AnalyseSubLine.setType.
 */
public enum ParserTypeLine {
	Undefined,
	Error,
	//<Tag class="toto">  </Tag>
	TagOpen,
	//  <Tag>  
	Tag,
	//  </tag>
	TagClose,
	Data,
	Empty,
	Comment
}
