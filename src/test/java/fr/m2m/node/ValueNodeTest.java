/*
 * Tests reading and writing a ValueNode's value and its notifications to JavaFX invalidation and
 * change listeners. Before each test, init builds a fresh node holding "Hello!" and resets the
 * counter. The listener tests count callbacks, and they check that a set made after removal sends
 * no notification.
 */
package fr.m2m.node;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ValueNodeTest {

	private IRWNode<String> node;
	
	/**
	 * Listeners increment this, so it records how many notifications arrived during one test.
	 */
	private int counter;
	
	@Before
	public void init() throws Exception {
		this.node = new ValueNode<String>("Hello!");
		this.counter = 0;
	}
	
	@Test
	public void value() {
		// GET
		Assert.assertEquals("Hello!", this.node.getValue());
		// SET
		this.node.setValue("Is any body here?");
		Assert.assertEquals("Is any body here?", this.node.getValue());
	}
	
	@Test
	public void invalidation_listener() {
		InvalidationListener listener = new InvalidationListener() {
			@Override
			public void invalidated(Observable observable) {
				Assert.assertSame(node, observable);
				Assert.assertEquals("My name is Noa.", node.getValue());
				++counter;
			}
		};
		this.node.addListener(listener);
		this.node.setValue("My name is Noa.");
		this.node.removeListener(listener);
		this.node.setValue("I live in the 2nd floor.");
		// Exactly one call is expected, because the second set happens after the listener was
		// removed.
		Assert.assertEquals(1, this.counter);
	}
	
	@Test
	public void change_listener() {
		ChangeListener<String> listener = new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				Assert.assertSame(node, observable);
				// The old value is the initial one, because the listener only sees the first
				// change made after init.
				Assert.assertEquals("Hello!", oldValue);
				Assert.assertEquals("Are you kiding me?", newValue);
				++counter;
			}
		};
		this.node.addListener(listener);
		this.node.setValue("Are you kiding me?");
		this.node.removeListener(listener);
		this.node.setValue("Yes you definitly are!");
		Assert.assertEquals(1, this.counter);
	}
	
}
