package fr.pelnenia.impact.core;

import fr.pelnenia.impact.uimodel.Gain;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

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
        gain.addPropertyChangeListener(Gain.PN_GAINNUMSOMME, events::add);

        gain.openTransaction(Gain.PN_GAINNUMSOMME);
        gain.setGainNumSomme(3.0);
        gain.setGainNumSomme(4.0);
        Assert.assertTrue(events.isEmpty());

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

        clone.setGainAnaElementaire(13.0);
        Assert.assertFalse(Pojo.deepEquals(gain, clone));
        Assert.assertEquals(12.0, gain.getGainAnaElementaire(), 0);
    }
}
