/*
 * Exposes a date as three separate integer nodes for day, month and year.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.Date;

public class DateNode extends APropertyNode<Date> {

    public DateNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Date> cl) {
        super(parentNode, keyProperty, cl);
    }

    /**
     * No range or calendar check is made here; each field is an independent integer node.
     */
    public IntegerPropertyNode getDayNode() {
        return getIntegerNode("day");
    }

    public IntegerPropertyNode getMonthNode() {
        return getIntegerNode("month");
    }

    public IntegerPropertyNode getYearNode() {
        return getIntegerNode("year");
    }

}
