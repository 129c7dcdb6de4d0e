/*
 * Installs a bean validator, a preferences node in millimetres and a proxy application. It then
 * writes the HTML summary of a steel plate piece with a 2.5D plane geometry and checks that every
 * table the summary opens is also closed. The application is cleared after the class, so its
 * proxies do not reach later tests.
 */
package fr.pelnenia.impact.presenter.infos;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.hibernate.validator.HibernateValidator;
import org.hibernate.validator.messageinterpolation.ParameterMessageInterpolator;
import org.junit.AfterClass;
import org.junit.Test;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.node.validator.ImpactValidator;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.Cao2D5Plane;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Preferences;
import jakarta.validation.Validation;
import m2m.capture.application.IApplication;
import priroVio.gui.lang.LocalizationResourceManager;

public class InfoPieceTest {

	@AfterClass
	public static void forgetApplication() {
		GekkoUtil.initialize(null);
	}

	@Test
	public void geometryRowsSitInATable() throws Exception {
		// Hibernate Validator with the parameter message interpolator, which needs no expression
		// language, becomes the validator the model nodes check against.
		ImpactValidator.getSingleton().setValidatorCourant(Validation.byProvider(HibernateValidator.class).configure()
				.messageInterpolator(new ParameterMessageInterpolator()).buildValidatorFactory().getValidator());
		PreferencesNode preferences = (PreferencesNode) NodeFactory.getInstance().createPropertyNode(null, null, Preferences.class);
		Preferences values = new Preferences();
		values.setDistanceUnit(EnumUnit.MILIMETER);
		// The preferences are set on the Swing event thread, so the millimetre unit is in place
		// before the summary reads it.
		SwingUtilities.invokeAndWait(() -> preferences.setValue(values));
		// The facade answers every call with the preferences node, whatever method is asked for.
		IFacade facade = (IFacade) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IFacade.class }, (p, m, a) -> preferences);
		// The application answers getLangManager with the real language manager and every other
		// call with the facade.
		GekkoUtil.initialize((IApplication) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IApplication.class },
				(p, m, a) -> m.getName().equals("getLangManager") ? LocalizationResourceManager.getSingleton().getLangManager() : facade));
		PieceParametrique piece = new PieceParametrique();
		piece.setIdNom("plate");
		piece.setMateriau(new Materiau());
		piece.getMateriau().setIdNom("steel");
		piece.setGeometrie(new Cao2D5Plane());
		IActivity activity = (IActivity) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IActivity.class }, (p, m, a) -> null);

		StringBuffer html = new StringBuffer();
		// The check below counts tags with split and a limit of -1. That limit keeps trailing
		// empty pieces, so each array's length is the match count plus one and equal lengths mean
		// equal counts.
		new InfoPiece(activity, null, new JPanel()).createBodyResume(html, piece, 500);

		// As many tables opened as closed: the geometry rows are not left outside a table.
		assertEquals(html.toString(), html.toString().split("<table", -1).length, html.toString().split("</table>", -1).length);
	}
}
