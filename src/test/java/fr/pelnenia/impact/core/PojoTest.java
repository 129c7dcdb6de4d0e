package fr.pelnenia.impact.core;

import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.validator.ImpactValidator;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMono;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Rafale;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import jakarta.validation.Validation;

import org.hibernate.validator.HibernateValidator;
import org.hibernate.validator.messageinterpolation.ParameterMessageInterpolator;
import org.junit.Assert;
import org.junit.Test;

/**
 * Change events, transactions and deep copies of the model beans.
 */
public class PojoTest
{
    @Test
    public void transactionHoldsTheChangeUntilItCloses()
    {
        final Gain gain = new Gain();
        final List<PropertyChangeEvent> events = new ArrayList<>();
        // Only changes of PN_GAINNUMSOMME reach this listener.
        gain.addPropertyChangeListener(Gain.PN_GAINNUMSOMME, events::add);

        // While the transaction is open, the property's change events are held back.
        gain.openTransaction(Gain.PN_GAINNUMSOMME);
        gain.setGainNumSomme(3.0);
        gain.setGainNumSomme(4.0);
        Assert.assertTrue(events.isEmpty());

        // Closing fires one event, from the value before the transaction (0.0 on a new Gain) to
        // the last value (4.0). The 3.0 in between is never reported.
        gain.closeTransaction(Gain.PN_GAINNUMSOMME);
        Assert.assertEquals(1, events.size());
        Assert.assertEquals(0.0, events.get(0).getOldValue());
        Assert.assertEquals(4.0, events.get(0).getNewValue());
    }

    @Test
    public void deepCloneIsEqualButIndependent()
    {
        final Gain gain = new Gain();
        gain.setGainAnaElementaire(12.0);
        final Gain clone = gain.deepClone();
        Assert.assertTrue(Pojo.deepEquals(gain, clone));

        // Changing the clone leaves the original at 12.0, so this property is not shared.
        clone.setGainAnaElementaire(13.0);
        Assert.assertFalse(Pojo.deepEquals(gain, clone));
        Assert.assertEquals(12.0, gain.getGainAnaElementaire(), 0);
    }

    /**
     * The single-shot amplitude calibration screen's settings trigger hangs on the current salvo's
     * node (DefaultContext); the device settings read the model's node of the same salvo, taken
     * from the salvo list (ModelImpact). A Delay change reaches the trigger through the screen's
     * node: the model's node must already give it, not the value before.
     */
    @Test
    public void aTriggerOnOneNodeOfABeanReadsItsOtherNodesUpToDate() throws Exception
    {
        // the bean validator the model facade installs at start, which the property nodes consult
        ImpactValidator.getSingleton().setValidatorCourant(Validation.byProvider(HibernateValidator.class).configure()
                .messageInterpolator(new ParameterMessageInterpolator()).buildValidatorFactory().getValidator());
        // The model node's path goes through getCalibrationAmplitudeMonoNode, so the salvo needs a
        // CalibrationAmplitudeMono.
        final Rafale rafale = new Rafale();
        rafale.setCalibAmplitude(new CalibrationAmplitudeMono());
        final ObservableListCore<Rafale> rafales = new ObservableListCore<>();
        rafales.add(rafale);
        final ListPropertyNode<Rafale> listNode = NodeFactory.getInstance().createListNode(rafales, Rafale.class);
        // Cursor 0 points the screen's node at the same salvo as the model's node at index 0 of
        // the list.
        final RafaleNode current = NodeFactory.getInstance().createPropertyNode(listNode, new ContextCursor<>(0), Rafale.class);
        final DoublePropertyNode screenDelay = current.getCalibrationAmplitudeNode().getDepartNode();
        final IRONode<Double> modelDelay = ((RafaleNode) listNode.getNodeAt(Rafale.class, 0)).getCalibrationAmplitudeNode()
                .getCalibrationAmplitudeMonoNode().getDepartNode();
        final List<Double> sent = new ArrayList<>();
        sent.add(modelDelay.getValue()); // the settings made as the screen opens
        new AMultiInvalidationTrigger()
        {
            @Override
            protected void invalidated()
            {
                sent.add(modelDelay.getValue());
            }
        }.addDependency(screenDelay);

        // Writes run on the event thread. The trigger must read each new value through the model's
        // node, giving 0.0, 1.0, 2.0. A stale read would give 0.0, 0.0, 1.0.
        SwingUtilities.invokeAndWait(() -> screenDelay.setValue(1.0));
        SwingUtilities.invokeAndWait(() -> screenDelay.setValue(2.0));
        Assert.assertEquals(Arrays.asList(0.0, 1.0, 2.0), sent);
    }
}
