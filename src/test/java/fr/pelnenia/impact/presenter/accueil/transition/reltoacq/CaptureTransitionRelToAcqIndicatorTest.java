/*
 * Puts an Impact whose acquisition layout holds two indicators into an ImpactNode. It then ends a
 * review-to-acquisition transition whose analysed application holds one indicator. Ending the
 * transition on the Swing event thread must put the analysed indicator first and keep the second
 * indicator, so the list still has two.
 */
package fr.pelnenia.impact.presenter.accueil.transition.reltoacq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.FamilleApp;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Indicator;
import fr.pelnenia.impact.uimodel.LayoutAcquisition;

/**
 * Going from the review to the acquisition: the acquisition takes the indicators of the analysed
 * application.
 */
public class CaptureTransitionRelToAcqIndicatorTest {

	/**
	 * Builds the chain Application, FamilleApp, LayoutAcquisition, adding the indicators in order
	 * to the list that getIndicators returns.
	 */
	private static Application application(Indicator... indicators) {
		LayoutAcquisition layout = new LayoutAcquisition();
		for (Indicator indicator : indicators) {
			layout.getIndicators().add(indicator);
		}
		FamilleApp famille = new FamilleApp();
		famille.setLayoutAcquisition(layout);
		Application application = new Application();
		application.setFamilleApp(famille);
		return application;
	}

	@Test
	public void anAnalysisWithFewerIndicatorsFillsTheFirstOnes() throws Exception {
		Impact impact = new Impact();
		Indicator second = new Indicator();
		impact.setApplication(application(new Indicator(), second));
		ImpactNode impactNode = NodeFactory.getInstance().createPropertyNode(null, null, Impact.class);
		// The Impact is set on the event thread, and invokeAndWait returns once the node holds it.
		SwingUtilities.invokeAndWait(() -> impactNode.setValue(impact));
		Indicator analysed = new Indicator();
		// The first constructor argument is null; the node and the analysed application are the
		// inputs that matter here.
		CaptureTransitionRelToAcqIndicator transition = new CaptureTransitionRelToAcqIndicator(null, impactNode, application(analysed));

		SwingUtilities.invokeAndWait(transition::terminateTransition);

		// The indicators are read back through the node's value, after the transition has ended on
		// the event thread.
		List<Indicator> indicators = impactNode.getValue().getApplication().getFamilleApp().getLayoutAcquisition().getIndicators();
		assertEquals(2, indicators.size());
		// assertSame checks identity: the first slot holds the analysed object itself, and the
		// second is the original second indicator.
		assertSame(analysed, indicators.get(0));
		assertSame(second, indicators.get(1));
	}
}
