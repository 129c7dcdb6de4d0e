package fr.pelnenia.impact.v3d.colornodes;

import static org.junit.Assert.assertEquals;

import javax.swing.SwingUtilities;

import org.hibernate.validator.HibernateValidator;
import org.hibernate.validator.messageinterpolation.ParameterMessageInterpolator;
import org.junit.BeforeClass;
import org.junit.Test;

import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.validator.ImpactValidator;
import fr.pelnenia.impact.uimodel.ColorItem;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.EnumColorMode;
import fr.pelnenia.impact.v3d.color.V3DColorMap;
import jakarta.validation.Validation;

/**
 * The 3D colour table built from a palette.
 */
public class V3DColorMapNodeTest {

	/** The bean validator the model facade installs at start. */
	@BeforeClass
	public static void installValidator() {
		// Installed once, before any test builds a property node, as the model facade installs it
		// at start.
		ImpactValidator.getSingleton().setValidatorCourant(Validation.byProvider(HibernateValidator.class).configure()
				.messageInterpolator(new ParameterMessageInterpolator()).buildValidatorFactory().getValidator());
	}

	/** A discrete palette over 0 to 100, as the stored palettes are: band opacities stay between the min and max opacity. */
	@Test
	public void discreteBandOpacityFollowsTheRelativePositionOfTheBand() throws Exception {
		ColorMap palette = new ColorMap();
		palette.setColorMode(EnumColorMode.DISCRETE);
		palette.setMin(0);
		palette.setMax(100);
		palette.setBelowMinColor(color());
		palette.setAboveMaxColor(color());
		palette.getColorItems().add(color());
		palette.getColorItems().add(color());
		// Three positions bound two bands, one per colour item, as fractions of the 0 to 100
		// range.
		palette.getPositions().add(0.0);
		palette.getPositions().add(0.5);
		palette.getPositions().add(1.0);
		// The cast goes through Object because the factory's declared return type does not convert
		// to ColorMapNode directly.
		ColorMapNode colorMapNode = (ColorMapNode) (Object) NodeFactory.getInstance().createPropertyNode(null, null, ColorMap.class);
		// Node values are set on the event thread; invokeAndWait returns only once the palette is
		// stored.
		SwingUtilities.invokeAndWait(() -> colorMapNode.setValue(palette));

		// A band's opacity comes from its middle: 0.2 + 0.8 * 0.25 = 0.4 and 0.2 + 0.8 * 0.75 =
		// 0.8.
		V3DColorMap colorMap = new V3DColorMapNode(colorMapNode, NodeFactory.getInstance().createExternalNode(0.2),
				NodeFactory.getInstance().createExternalNode(1.0)).getValue();

		// bands 0-0.5 and 0.5-1 have their middles at 0.25 and 0.75: opacities 0.4 and 0.8
		assertEquals(0.4 * 255, colorMap.getColors()[0].getA(), 1e-6);
		assertEquals(0.8 * 255, colorMap.getColors()[1].getA(), 1e-6);
	}

	/**
	 * Every colour is the same opaque red, so only the computed opacity tells the bands apart.
	 */
	private static ColorItem color() {
		ColorItem item = new ColorItem();
		item.setRed(255);
		item.setAlpha(255);
		return item;
	}
}
