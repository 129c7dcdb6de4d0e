/*
 * Checks that a timezone-from-id node whose id input carries no id still resolves to a timezone,
 * here the only one held in a single-group list.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.uimodel.Timezone;
import fr.pelnenia.impact.uimodel.TimezoneGroup;
import fr.pelnenia.impact.uimodel.Timezones;

import org.junit.Assert;
import org.junit.Test;

public class TimezoneFromIDNodeTest
{
    @Test
    public void unsetIdFallsBackToTheDefaultTimezone()
    {
        final Timezone paris = new Timezone();
        paris.setIdTZ(716);
        final TimezoneGroup europe = new TimezoneGroup();
        europe.setIdTZGp(7);
        europe.getTimezone().add(paris);
        final Timezones timezones = new Timezones();
        timezones.getTimezoneGroup().add(europe);

        // The id node is made from its type alone, so it holds no id; the list node wraps the one
        // group built above.
        final TimezoneFromIDNode node = new TimezoneFromIDNode(NodeFactory.getInstance().createExternalNode(Integer.class),
                NodeFactory.getInstance().createExternalNode(timezones));

        Assert.assertSame(paris, node.getValue());
    }
}
