package fr.pelnenia.impact.presenter.calibration.calibbal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.SwingUtilities;

import org.hibernate.validator.HibernateValidator;
import org.hibernate.validator.messageinterpolation.ParameterMessageInterpolator;
import org.junit.BeforeClass;
import org.junit.Test;

import fr.pelnenia.impact.core.node.validator.ImpactValidator;
import jakarta.validation.Validation;

import fr.pelnenia.impact.core.node.BoundedNumberFieldValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Sonde;
import fr.pelnenia.impact.uimodel.Transducer;

/**
 * The linear (electronic) scan settings of a salvo: the first and last element fields, as the
 * linear scan screen builds their validators over the salvo's nodes, must keep one whole aperture
 * on the probe.
 */
public class LinearScanSettingsTest {

	/** The bean validator the model facade installs at start, which the property nodes consult. */
	@BeforeClass
	public static void installValidator() {
		// The parameter interpolator builds messages without an expression-language implementation
		// on the class path.
		ImpactValidator.getSingleton().setValidatorCourant(Validation.byProvider(HibernateValidator.class).configure()
				.messageInterpolator(new ParameterMessageInterpolator()).buildValidatorFactory().getValidator());
	}

	@Test
	public void firstAndLastElementsKeepTheApertureOnTheProbe() throws Exception {
		// A 64-element probe, an aperture of 16 and a scan set over the whole probe, from 1 to 64.
		DecMultiLineaire dicing = new DecMultiLineaire();
		dicing.setNbElements(64);
		Sonde probe = new Sonde();
		probe.setDecoupage(dicing);
		Transducer transducer = new Transducer();
		transducer.setSonde(probe);
		BalayageElectronique scan = new BalayageElectronique();
		scan.setOuverture(16);
		scan.setPremierElement(1);
		scan.setDernierElement(64);
		CalibrationBalayage calibrationBalayage = new CalibrationBalayage();
		calibrationBalayage.setBalayage(scan);
		Rafale rafale = new Rafale();
		rafale.setTransducerEmission(transducer);
		rafale.setCalibTirs(calibrationBalayage);

		// The node is made without parents, and its value is set on the event thread.
		RafaleNode rafaleNode = NodeFactory.getInstance().createPropertyNode(null, null, Rafale.class);
		SwingUtilities.invokeAndWait(() -> rafaleNode.setValue(rafale));
		BalayageNode<Balayage> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
		TransducerNode transducerNode = rafaleNode.getTransducerEmissionNode();

		// The validators read the scan and transducer nodes, so later changes to the nodes move
		// their limits.
		BoundedNumberFieldValidatorNode<Integer> first = UiBalayageElectroniquePr.buildFirstElementValidatorNode(balayageNode, transducerNode);
		BoundedNumberFieldValidatorNode<Integer> last = UiBalayageElectroniquePr.buildLastElementValidatorNode(balayageNode, transducerNode);

		// 64 elements with an aperture of 16: the first element runs from 1 to 49, the last from 16 to 64.
		assertEquals(Integer.valueOf(49), first.getMaxValue());
		assertTrue(first.verify(49));
		assertFalse(first.verify(50));
		// 0 and 65 lie off the probe.
		assertFalse(first.verify(0));
		assertEquals(Integer.valueOf(16), last.getMinValue());
		assertTrue(last.verify(16));
		assertFalse(last.verify(15));
		assertFalse(last.verify(65));

		// A wider aperture set on the scan moves both limits.
		SwingUtilities.invokeAndWait(() -> balayageNode.getBalayageElectroniqueNode().getOuvertureNode().setValue(32));
		// With an aperture of 32 the first element runs up to 64 - 32 + 1 = 33 and the last from
		// 32, so 49 and 16 no longer pass.
		assertFalse(first.verify(49));
		assertFalse(last.verify(16));
	}
}
