package fr.pelnenia.impact.contrainte;

import fr.m2m.capture.authentification.UserLevel;
import fr.pelnenia.impact.uimodel.CaptureHomeActivation;
import fr.pelnenia.impact.uimodel.ModuleActivation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Builds the tree of module activations (what the user may open or edit) for a user level: every
 * module is enabled, except the user management and the access to Windows, which are kept for the
 * administrator.
 */
public final class ModuleActivationContextFactory {

	private ModuleActivationContextFactory() {
	}

	public static CaptureHomeActivation createCaptureHomeActivation(UserLevel userLevel) {
		final CaptureHomeActivation home = buildEnabled(CaptureHomeActivation.class);
		final boolean administrator = userLevel == UserLevel.Administrator;
		// These two are set after buildEnabled, replacing the enabled state it gave them.
		home.getUserManagementActivation().setEnabled(administrator);
		home.getGoToWindowsAccessActivation().setEnabled(administrator);
		return home;
	}

	/** Creates an enabled activation with all its sub-activations, created and enabled too. */
	private static <T extends ModuleActivation> T buildEnabled(Class<T> activationClass) {
		try {
			// Each activation class needs an accessible no-argument constructor; without one, the
			// build fails with IllegalStateException.
			final T activation = activationClass.getDeclaredConstructor().newInstance();
			activation.setEnabled(true);
			for (final Method method : activationClass.getMethods()) {
				final Class<?>[] parameters = method.getParameterTypes();
				// Every one-argument setter taking a ModuleActivation gets a fresh enabled
				// subtree. The types must not reach themselves through these setters, or the
				// recursion does not end.
				if (method.getName().startsWith("set") && parameters.length == 1
						&& ModuleActivation.class.isAssignableFrom(parameters[0])) {
					method.invoke(activation, buildEnabled(parameters[0].asSubclass(ModuleActivation.class)));
				}
			}
			return activation;
		} catch (InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
			throw new IllegalStateException("Cannot build " + activationClass.getSimpleName(), e);
		}
	}
}
