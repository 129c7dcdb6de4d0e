/*
 * Small runnable check of how a BeansBinding property-state listener behaves when it registers
 * another listener while being notified. main builds the bean, calls init to attach the first
 * listener to the "value" property, then changes the value twice; each change fires a property
 * change through AbstractBean.
 */
package fr.pelnenia.impact.test;

import java.util.Objects;

import org.jdesktop.beans.AbstractBean;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.PropertyStateEvent;
import org.jdesktop.beansbinding.PropertyStateListener;

public class TestProperty extends AbstractBean {

	BeanProperty<TestProperty, Integer> prop;
	Integer value = 0;
	String VALUE = "value";

	public Integer getValue() {
		return value;
	}

	public void setValue(Integer v) {
		// Objects.equals avoids a null check and skips the event when nothing changed, including
		// null to null.
		if (!Objects.equals(value, v)) {
			Integer oldValue = value;
			value = v;
			firePropertyChange(VALUE, oldValue, v);
		}
	}

	public void init() {
		prop = BeanProperty.create(VALUE);
		prop.addPropertyStateListener(this, new PropertyStateListener() {
			public void propertyStateChanged(PropertyStateEvent pse) {
				System.err.println("1 : " + getValue());
				// Every run of the outer listener adds one more nested listener, so listeners
				// accumulate with each change.
				prop.addPropertyStateListener(TestProperty.this,
						new PropertyStateListener() {
							public void propertyStateChanged(
									PropertyStateEvent pse) {
								System.err.println("2 : " + getValue());
							}
						});
			}
		});
	}

	public static void main(String[] args) {
		TestProperty test = new TestProperty();
		test.init();
		test.setValue(2);
		test.setValue(3);
		System.exit(0);
	}
}
