/*
 * Each test builds nodes from NodeFactory, stacks a derived node on them, writes through the set
 * helper and reads the results on the test thread. Together the tests cover recomputation,
 * coalesced invalidation, refused writes, validation with rounding, field bounds, unit conversion,
 * offset bounds and a property node with a null key.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.uimodel.Gain;
import priroVio.gui.panels.assistants.ComponentFactory;
import priroVio.gui.textFields.CVNumberTextField;

import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import org.jdesktop.beansbinding.Converter;
import org.junit.Assert;
import org.junit.Test;

/**
 * Invalidation, validation and unit conversion rules of the nodes, through the node factory.
 */
public class NodeRulesTest
{
    /** Node values are written on the Swing event thread. */
    private static <T> void set(final INode<T> node, final T value) throws Exception
    {
        // invokeAndWait blocks until the write is done, so reads after set see it; an exception
        // from setValue arrives wrapped in an InvocationTargetException.
        SwingUtilities.invokeAndWait(() -> node.setValue(value));
    }

    @Test
    public void computeNodeFollowsItsDependency() throws Exception
    {
        final INode<Double> source = NodeFactory.getInstance().createExternalNode(1.0);
        // source is passed to the constructor and read in computePropertyValue; 1.0 gives 2.0, and
        // after 3.0 is written the node reads 6.0.
        final IRONode<Double> doubled = new AComputeNode<Double>(Double.class, source)
        {
            @Override
            protected Double computePropertyValue()
            {
                return source.getValue() * 2;
            }
        };
        Assert.assertEquals(2.0, doubled.getValue(), 0);
        set(source, 3.0);
        Assert.assertEquals(6.0, doubled.getValue(), 0);
    }

    @Test
    public void triggerFiresOnceForAChangeReachingSeveralDependencies() throws Exception
    {
        final INode<Double> source = NodeFactory.getInstance().createExternalNode(1.0);
        final IRONode<Double> plusOne = new AComputeNode<Double>(Double.class, source)
        {
            @Override
            protected Double computePropertyValue()
            {
                return source.getValue() + 1;
            }
        };
        final IRONode<Double> minusOne = new AComputeNode<Double>(Double.class, source)
        {
            @Override
            protected Double computePropertyValue()
            {
                return source.getValue() - 1;
            }
        };
        final AtomicInteger calls = new AtomicInteger();
        final AMultiInvalidationTrigger trigger = new AMultiInvalidationTrigger()
        {
            @Override
            protected void invalidated()
            {
                calls.incrementAndGet();
            }
        };
        // Both dependencies derive from source, so one write reaches the trigger along two paths;
        // the count of 1 asserts a single invalidated call.
        trigger.addDependencies(plusOne, minusOne);
        set(source, 5.0);
        Assert.assertEquals(1, calls.get());
        // 5+1 and 5−1 show that both nodes recomputed even though the trigger fired only once.
        Assert.assertEquals(6.0, plusOne.getValue(), 0);
        Assert.assertEquals(4.0, minusOne.getValue(), 0);
    }

    @Test(expected = UnsupportedOperationException.class)
    public void unsettableNodeRefusesAValue() throws Throwable
    {
        // The false second argument yields a node that refuses writes, as the expected exception
        // shows.
        final INode<Integer> constant = NodeFactory.getInstance().createExternalNode(1, false);
        try
        {
            set(constant, 2);
        }
        catch (final java.lang.reflect.InvocationTargetException e)
        {
            // Rethrowing the cause lets expected match setValue's own
            // UnsupportedOperationException rather than the wrapper.
            throw e.getCause();
        }
    }

    @Test
    public void validatedNodeFormatsWritesAndReportsInvalidValues() throws Exception
    {
        final INode<Double> ref = NodeFactory.getInstance().createExternalNode(1.0);
        // The validator has maximum 10, minimum 0 and step 0.5, as the offset test's 0..10 and the
        // rounding below show.
        final IRONode<INumberValidator<Double>> validator = NodeFactory.getInstance()
                .createExternalNode(new BasicDoubleValidator(10.0, 0.0, 0.5));
        final NumberValidatedNode<Double> validated = new NumberValidatedNode<>(ref, validator);

        // Written values are rounded to the resolution before they reach the reference node.
        set(validated, 3.3);
        // 3.3 lies 0.2 from 3.5 and 0.3 from 3.0, so 3.5 is stored.
        Assert.assertEquals(3.5, ref.getValue(), 1e-9);
        Assert.assertTrue(validated.getValidatorNode().getValue());

        // A value out of the bounds, written on the reference, makes the validator invalid.
        set(ref, 12.0);
        // 12.0 is read back unchanged: validation flags it because 12 exceeds 10, but it does not
        // clamp it.
        Assert.assertEquals(12.0, validated.getValue(), 0);
        Assert.assertFalse(validated.getValidatorNode().getValue());
    }

    @Test
    public void validatedNodeBoundsTheFieldItIsBoundTo() throws Exception
    {
        final IRONode<INumberValidator<Double>> validator = NodeFactory.getInstance()
                .createExternalNode(new BasicDoubleValidator(20.0, -20.0, 0.1));
        final NumberValidatedNode<Double> gain = new NumberValidatedNode<>(NodeFactory.getInstance().createExternalNode(0.0), validator);
        final CVNumberTextField<Double> field = ComponentFactory.getSingleton().createDoubleField(76, 40);
        // Binding the field's value property on the event thread gives the field a validator built
        // from the node's bounds, -20..20.
        SwingUtilities.invokeAndWait(() -> gain.createSynchro(field, "value"));

        // As the acquisition's gain adjustment field: 99 and -25 refused, 20 kept.
        Assert.assertFalse(field.getValidator().verify(99.0));
        Assert.assertFalse(field.getValidator().verify(-25.0));
        // 20 is accepted, so the maximum bound is inclusive.
        Assert.assertTrue(field.getValidator().verify(20.0));
    }

    @Test
    public void convertedNodeShowsInchesAndStoresMillimetres() throws Exception
    {
        final Converter<Double, Double> mmToInch = new Converter<Double, Double>()
        {
            @Override
            public Double convertForward(final Double mm)
            {
                // 25.4 mm make an inch, so 50.8 mm reads 2.0 inches.
                return mm / 25.4;
            }

            @Override
            public Double convertReverse(final Double inch)
            {
                return inch * 25.4;
            }
        };
        final INumberNode<Double> millimetres = NodeFactory.getInstance().createNumberNode(50.8);
        // Reads go through convertForward and writes through convertReverse, so writing 1.0 inch
        // stores 25.4 mm in the source.
        final ConvertedDoubleNode inches = new ConvertedDoubleNode(millimetres,
                NodeFactory.getInstance().createExternalNode(mmToInch));

        Assert.assertEquals(2.0, inches.getValue(), 1e-9);
        set(inches, 1.0);
        Assert.assertEquals(25.4, millimetres.getValue(), 1e-9);
    }

    @Test
    public void offsetNodeBoundsAreShiftedByItsOffset() throws Exception
    {
        // The source is itself validated, which gives the shifted node bounds to shift.
        final INumberNode<Double> source = new NumberValidatedNode<>(NodeFactory.getInstance().createExternalNode(1.0),
                NodeFactory.getInstance().createExternalNode(new BasicDoubleValidator(10.0, 0.0, 0.5)));
        final ConvertedOffsetNode shifted = new ConvertedOffsetNode(source, NodeFactory.getInstance().createExternalNode(5.0));

        // Source 0..10 reads 5..15 once shifted by 5.
        Assert.assertEquals(6.0, shifted.getValue(), 0);
        Assert.assertEquals(5.0, shifted.getDefaultValidator().getMinValue(), 0);
        Assert.assertEquals(15.0, shifted.getDefaultValidator().getMaxValue(), 0);
        // The source's 1.0 reads 6; 12 lies inside 5..15 and passes, while 3 is below 5 and fails.
        Assert.assertTrue(shifted.getDefaultValidator().verify(12.0));
        Assert.assertFalse(shifted.getDefaultValidator().verify(3.0));
    }

    @Test
    public void propertyNodeWithANullKeyOnABeanHasNoValue() throws Exception
    {
        final INode<Gain> gainNode = NodeFactory.getInstance().createExternalNode(new Gain());
        // Given a class rather than a value, the key node starts with no value, so the property
        // key is null.
        final INode<String> keyNode = NodeFactory.getInstance().createExternalNode(String.class);
        final IRONode<Object> property = NodeFactory.getInstance().createPropertyNode(gainNode, keyNode, Object.class);
        Assert.assertNull(property.getValue());
        // a new bean in the parent moves the listener while the key is still null
        set(gainNode, new Gain());
        // Replacing the parent bean keeps the property null, and the write raises no exception.
        Assert.assertNull(property.getValue());
    }
}
