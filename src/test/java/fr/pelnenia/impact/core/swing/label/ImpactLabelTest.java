/*
 * Checks ImpactLabel's adjusted text for a 40-letter word followed by "bb", with the maximum width
 * set to a quarter of the whole text's JLabel width. With the html wrapper removed and the text
 * split on spaces, the first two pieces must be equally long and the last piece must be "bb".
 */
package fr.pelnenia.impact.core.swing.label;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Assert;
import org.junit.Test;

public class ImpactLabelTest {

	@Test
	public void adjustedTextSplitsEvenlyAndKeepsTheNextWordApart() throws Exception {
		final String text = "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa bb";
		final String[][] words = new String[1][];
		SwingUtilities.invokeAndWait(() -> {
			final ImpactLabel label = new ImpactLabel();
			label.setMaxTextWidth((int) new JLabel(text).getPreferredSize().getWidth() / 4);
			label.setAdjustedText(text);
			words[0] = label.getText().replace("<html>", "").replace("</html>", "").trim().split(" ");
		});
		Assert.assertEquals("bb", words[0][words[0].length - 1]);
		Assert.assertEquals(words[0][0].length(), words[0][1].length());
	}
}
