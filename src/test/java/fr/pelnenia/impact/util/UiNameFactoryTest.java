package fr.pelnenia.impact.util;

import org.junit.Assert;
import org.junit.Test;

/**
 * Name registry of the UI fields: a registered component gives back its name, and once removed a
 * plain component (no UI name of its own) is refused instead of being looked up elsewhere.
 */
public class UiNameFactoryTest {

	@Test
	public void registeredComponentHasItsNameAndRemovedOneIsUnknown() throws Exception {
		// The factory is a shared instance. Removing the component at the end leaves it as it was
		// found.
		UiNameFactory factory = UiNameFactory.getInstance();
		Object component = new Object();
		factory.putNameOnUiField("Home_Test_Component", component, null, true, true);
		Assert.assertEquals("Home_Test_Component", factory.getName(component));

		factory.remove(component);
		// The refusal is a RuntimeException whose message starts with "Unknown field".
		try {
			factory.getName(component);
			Assert.fail("an unregistered component has no name");
		} catch (RuntimeException expected) {
			Assert.assertTrue(expected.getMessage().startsWith("Unknown field"));
		}
	}
}
