package fr.pelnenia.impact.core.node.model;

import static org.junit.Assert.assertEquals;

import javax.swing.SwingUtilities;

import org.hibernate.validator.HibernateValidator;
import org.hibernate.validator.messageinterpolation.ParameterMessageInterpolator;
import org.junit.BeforeClass;
import org.junit.Test;

import jakarta.validation.Validation;

import fr.m2m.capture.collection.list.array.IntArrayList;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.validator.ImpactValidator;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.AxisType;
import fr.pelnenia.impact.uimodel.EnumDisplacement;
import fr.pelnenia.impact.util.ImpactTools;

/**
 * The scanner screen's coder axis: its resolution is in coder points per millimetre (the
 * resolution calibration divides the points counted by the distance travelled, a preset is written
 * to the coder as preset x resolution), so a count read on the axis's input is a position of
 * start + count / resolution.
 */
public class CoderAxisPositionTest {

	/**
	 * Counts per coder input. The axis below reads input 1, whose count is 400, and the other
	 * entries differ so that reading the wrong input shows.
	 */
	private static final IntArrayList CODERS = new IntArrayList(new int[] { 999, 400, 0 });

	/** The bean validator the model facade installs at start, which the property nodes consult. */
	@BeforeClass
	public static void installValidator() {
		// ParameterMessageInterpolator resolves message parameters without Expression Language, so
		// the validator builds with no EL implementation on the class path.
		ImpactValidator.getSingleton().setValidatorCourant(Validation.byProvider(HibernateValidator.class).configure()
				.messageInterpolator(new ParameterMessageInterpolator()).buildValidatorFactory().getValidator());
	}

	/**
	 * Start 10 mm and resolution 20 points/mm. A non-inverted translation then reads 10 + 400 / 20
	 * = 30.
	 */
	private static AxeCodeur axis(EnumDisplacement displacement, boolean inverted) {
		AxeCodeur axe = new AxeCodeur();
		axe.setInput(1);
		axe.setStart(10.0);
		axe.setResolution(20.0);
		axe.setInverted(inverted);
		AxisType type = new AxisType();
		type.setDisplacement(displacement);
		axe.setType(type);
		return axe;
	}

	@Test
	public void axisNodeTurnsTheCountOfItsInputIntoAPositionFromItsStart() throws Exception {
		AxeCodeurNode node = NodeFactory.getInstance().createPropertyNode(null, null, AxeCodeur.class);
		// The value is set on the event thread, and invokeAndWait returns only once that is done,
		// so the read below sees the new axis.
		SwingUtilities.invokeAndWait(() -> node.setValue(axis(EnumDisplacement.TRANSLATION, false)));
		// 400 points at 20 points/mm: 20 mm on from the start at 10 mm.
		assertEquals(30.0, node.getPositionExtractorNode().getValue().getPosition(0f, CODERS), 1e-9);

		// An increment axis counts steps: the raw count, whatever the start and resolution.
		SwingUtilities.invokeAndWait(() -> node.getAxisTypeNode().getEnumDisplacementNode().setValue(EnumDisplacement.INCREMENT));
		assertEquals(400.0, node.getPositionExtractorNode().getValue().getPosition(0f, CODERS), 1e-9);
	}

	@Test
	public void acquisitionExtractorRunsAnInvertedAxisBackwardsUnlessTheHardwareInvertsIt() {
		AxeCodeur inverted = axis(EnumDisplacement.TRANSLATION, true);
		IPositionExtractor software = ImpactTools.buildCoderPositionExtractor(inverted, false);
		IPositionExtractor hardware = ImpactTools.buildCoderPositionExtractor(inverted, true);
		// Software inversion runs the count back from the start: 10 - 400 / 20 = -10. With
		// hardware inversion the count is taken as it comes: 10 + 20 = 30.
		assertEquals(-10.0, software.getPosition(0f, CODERS), 1e-9);
		assertEquals(30.0, hardware.getPosition(0f, CODERS), 1e-9);
		// An inverted trajectory turns the software inversion back; the offset moves the start.
		assertEquals(35.0, ImpactTools.buildCoderPositionExtractor(inverted, 5.0, false, true).getPosition(0f, CODERS), 1e-9);
	}
}
