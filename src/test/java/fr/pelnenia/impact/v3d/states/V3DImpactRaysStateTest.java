package fr.pelnenia.impact.v3d.states;

import java.awt.Color;
import java.lang.reflect.Proxy;

import org.junit.Assert;
import org.junit.Test;

import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.util.IRaysStateInfo;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.util.V3DColorRGB;

/**
 * A selected ray is drawn in the theme's near-field colour, also when the theme colour has
 * components between 0 and 255.
 */
public class V3DImpactRaysStateTest {

	@Test
	public void selectedRayTakesTheThemeNearFieldColour() {
		// The theme field is static and shared by every test, so its value is saved here and put
		// back in the finally block.
		final Color saved = UiColorFactory.Specific.View3D.RAY_NEARFIELD;
		// The colour as a theme file sets it (ThemeManager writes the field).
		UiColorFactory.Specific.View3D.RAY_NEARFIELD = new Color(255, 102, 0, 255);
		try {
			// Only isSelected answers, with true; every other method returns null.
			final IRaysStateInfo selected = (IRaysStateInfo) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class<?>[] { IRaysStateInfo.class },
					(proxy, method, args) -> method.getName().equals("isSelected") ? Boolean.TRUE : null);
			final V3DImpactRaysState state = new V3DImpactRaysState(Repere3D.ABSOLU, selected, 1, false, false, 0, false, 5900, 2330);

			// Components run from 0 to 1: 255 / 255 = 1.0 and 102 / 255 = 0.4.
			final V3DColorRGB colour = state.getColorNominal(V3DImpactRaysState.EnumField.NEAR_FIELD);
			Assert.assertEquals(1.0, colour.getR(), 1e-6);
			Assert.assertEquals(0.4, colour.getG(), 1e-6);
			Assert.assertEquals(0.0, colour.getB(), 1e-6);
		} finally {
			UiColorFactory.Specific.View3D.RAY_NEARFIELD = saved;
		}
	}
}
