/*
 * Builds a grid verification with one measure that has no rows, and checks that its HTML summary
 * both starts and ends with a table, even when there are no rows.
 */
package fr.pelnenia.impact.presenter.infos;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import javax.swing.JPanel;

import org.junit.Test;

import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.GridVerification;
import fr.pelnenia.impact.uimodel.GridVerificationMeasure;

public class InfoGridVerificationMeasureTest {

	@Test
	public void rowsOfAMeasureSitInATable() {
		GridVerification gridVerification = new GridVerification();
		// A measure without rows: no side drilled hole detected.
		gridVerification.getMeasures().add(new GridVerificationMeasure());
		IActivity activity = (IActivity) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IActivity.class }, (p, m, a) -> null);
		// No node is given; the summary is built from the verification passed to createBodyResume.
		InfoGridVerificationMeasure info = new InfoGridVerificationMeasure(activity, null, new JPanel());

		StringBuffer html = new StringBuffer();
		info.createBodyResume(html, gridVerification, 500);

		assertTrue(html.toString(), html.toString().startsWith("<table") && html.toString().endsWith("</table>"));
	}
}
