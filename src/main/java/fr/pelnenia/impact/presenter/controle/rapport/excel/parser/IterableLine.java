/*
 * Splits a text on newline characters and iterates the pieces as StringRef objects, each carrying
 * its zero-based line index. Each iterator call starts a fresh pass over the same array.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.parser;

import java.util.Iterator;

public class IterableLine implements Iterable<StringRef> {
	
	final String[] texts;

	public IterableLine(String html) {
		// String.split drops trailing empty pieces, so "a\n\n" gives a single line.
		texts = html.split("\n");		
	}
	
	@Override
	public Iterator<StringRef> iterator() {
		return new Iterator<StringRef>() {
			int i = -1;
			@Override
			public StringRef next() {
				++i;
				return new StringRef(texts[i], i);
			}
			
			@Override
			public boolean hasNext() {
				return i + 1 < texts.length;
			}
		};
	}
}
