package fr.pelnenia.impact.presenter.controle.rapport;

import org.junit.Assert;
import org.junit.Test;

/**
 * Report text written into the HTML page the report is built from.
 */
public class ImpactHTMLBuilderTest {

	@Test
	public void angleBracketsInTheTextAreWrittenAsText() {
		ImpactHTMLBuilder builder = new ImpactHTMLBuilder();
		builder.addSpanSection("fieldValue", "Amplitude < 80 % <b>");

		// The '<' and '>' characters become numeric character references, so "<b>" shows as text
		// and not as a tag. The '%' is kept as it is.
		Assert.assertEquals("<span class=\"fieldValue\">Amplitude &#60; 80 % &#60;b&#62;</span>\n", builder.getGeneratedContent());
	}
}
