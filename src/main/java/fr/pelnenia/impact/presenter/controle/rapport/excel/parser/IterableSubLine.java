/*
 * Flattens an IterableLine into a stream of sub-lines. Each source line goes through
 * ImpactEXCELParser.parseLineToSubLines, and the resulting array is served one element at a time.
 * hasNext does the loading, so it must be called before each next. getIndex is the position inside
 * the current line's array, not a running count.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.parser;

import fr.pelnenia.impact.presenter.controle.rapport.excel.ImpactEXCELParser;

import java.util.Iterator;

public class IterableSubLine implements IIterableSubLine<StringRef> {

	final IterableLine iterableLine;
	
	public IterableSubLine(IterableLine iterableLine) {
		this.iterableLine = iterableLine;
	}
	
	@Override
	public IIteratorSubLine<StringRef> iterator() {
		return new IIteratorSubLine<StringRef>() {
			
			int i = -1;
			Iterator<StringRef> iteratorLine = iterableLine.iterator();
			StringRef[] subLines = new StringRef[] {};

			@Override
			public int getIndex()
			{
				return i;
			}
			
			@Override
			public StringRef next()
			{
				++i;
				return subLines[i];
			}
			
			@Override
			public boolean hasNext()
			{
				// Skips lines that yield no sub-lines until one is found or input ends
				for(;;) {
					if (i+1 < subLines.length)
						break;
					if ( ! iteratorLine.hasNext())
						return i+1<subLines.length;
					
					StringRef[] subLinesNext = ImpactEXCELParser.parseLineToSubLines(iteratorLine.next());
					if (subLinesNext == null)
						continue;
					if (subLinesNext.length <= 0)
						continue;
					
					// Resetting to -1 makes the following next return element 0 of the new array.
					// For example, a line split into three sub-lines yields indices 0, 1 and 2,
					// and then hasNext loads the next line.
					i = -1;
					subLines = subLinesNext;
				}
				
				return i+1 < subLines.length;
			}
		};
	}
}
