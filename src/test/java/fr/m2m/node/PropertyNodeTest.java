/*
 * Tests property nodes bound to one shared parent node that starts null, covering reads after the
 * parent is set, writes through to the bean, invalidation listener counts and a trigger fed by
 * three sibling nodes.
 */
package fr.m2m.node;

import java.util.Objects;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;

import org.jdesktop.beans.AbstractBean;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class PropertyNodeTest
{
	private IRWNode<Transducer> transducerNode;
	private IRWNode<String> nameNode;
	private IRWNode<Integer> pulseVoltageNode;
	private IRWNode<Double> pulseWidthNode;

	private int counter;

	@Before
	public void init()
	{
		// With a null parent, no property node listens to any bean until a transducer is set.
		transducerNode = new ValueNode<Transducer>(null);
		nameNode = new PropertyNode<String>(transducerNode, "name");
		pulseVoltageNode = new PropertyNode<Integer>(transducerNode, "pulseVoltage");
		pulseWidthNode = new PropertyNode<Double>(transducerNode, "pulseWidth");

		counter = 0;
	}

	@Test
	public void value()
	{
		Transducer transducer = new Transducer("PA1", 50, 100d);

		transducerNode.setValue(transducer);

		Assert.assertEquals("PA1", nameNode.getValue());
		Assert.assertEquals(Integer.valueOf(50), pulseVoltageNode.getValue());
		Assert.assertEquals(Double.valueOf(100d), pulseWidthNode.getValue());
		pulseVoltageNode.setValue(80);

		// The written 80 lands on the transducer bean itself, not only in the node.
		Assert.assertEquals(80L, transducer.getPulseVoltage());
	}

	@Test
	public void invalidation_listener()
	{
		InvalidationListener listener = new InvalidationListener()
		{
			@Override
			public void invalidated(Observable observable)
			{
				counter++;
			}
		};
		pulseWidthNode.addListener(listener);

		Transducer transducer = new Transducer("PA1", 50, 100d);
		transducerNode.setValue(transducer);
		// Setting the parent fires the width node's invalidation once; the same pass attaches the
		// state listener to the new transducer.
		Assert.assertEquals(1L, counter);

		pulseWidthNode.setValue(200d);
		// The write reaches the bean, whose change event invalidates the node through its state
		// listener, so the count is 2.
		Assert.assertEquals(2L, counter);

		pulseWidthNode.setValue(200d);
		// An equal width makes the setter fire nothing, so no invalidation follows and the count
		// stays 2.
		Assert.assertEquals(2L, counter);
	}

	@Test
	public void node_trigger()
	{
		ANodeTrigger trigger = new ANodeTrigger()
		{
			@Override
			protected void invalidated()
			{
				counter++;
			}
		};
		trigger.addDependency(nameNode);
		trigger.addDependency(pulseVoltageNode);
		trigger.addDependency(pulseWidthNode);

		Transducer transducer = new Transducer("PA1", 50, 100d);
		transducerNode.setValue(transducer);
		// All three nodes pre-invalidate before any post-invalidates, so the trigger counts up to
		// 3, then down to 0, and calls invalidated only once.
		Assert.assertEquals(1L, counter);
	}

	/**
	 * <p> Title: Transducer Class </p>
	 * Simple transducer bean used by the tests.
	 */
	public static class Transducer
		extends AbstractBean
	{
		private String name;

		private int pulseVoltage;

		private double pulseWidth;

		public Transducer(String name, int pulseVoltage, double pulseWidth)
		{
			this.name = name;
			this.pulseVoltage = pulseVoltage;
			this.pulseWidth = pulseWidth;
		}

		public void setName(String name)
		{
			if(!Objects.equals(this.name, name))
			{
				String oldName = this.name;
				this.name = name;
				firePropertyChange("name", oldName, name);
			}
		}

		public String getName()
		{
			return name;
		}

		public void setPulseVoltage(int pulseVoltage)
		{
			// Only a real change fires an event, which is what lets an equal write leave listeners
			// silent.
			if(!Objects.equals(this.pulseVoltage, pulseVoltage))
			{
				int oldPulseVoltage = this.pulseVoltage;
				this.pulseVoltage = pulseVoltage;
				firePropertyChange("pulseVoltage", oldPulseVoltage, pulseVoltage);
			}
			this.pulseVoltage = pulseVoltage;
		}

		public int getPulseVoltage()
		{
			return pulseVoltage;
		}

		public void setPulseWidth(double pulseWidth)
		{
			if(!Objects.equals(this.pulseWidth, pulseWidth))
			{
				double oldPulseWidth = this.pulseWidth;
				this.pulseWidth = pulseWidth;
				firePropertyChange("pulseWidth", oldPulseWidth, pulseWidth);
			}
			this.pulseWidth = pulseWidth;
		}

		public double getPulseWidth()
		{
			return pulseWidth;
		}
	}
}
