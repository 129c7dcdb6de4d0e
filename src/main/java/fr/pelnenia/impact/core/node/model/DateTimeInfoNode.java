/*
 * Splits a date-time value into a DateNode and a TimeNode, each found by property name and model
 * class.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.Date;
import fr.pelnenia.impact.uimodel.DateTimeInfo;
import fr.pelnenia.impact.uimodel.Time;

public class DateTimeInfoNode extends APropertyNode<DateTimeInfo> {

    public DateTimeInfoNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<DateTimeInfo> cl) {
        super(parentNode, keyProperty, cl);
    }

    /**
     * The casts expect the children under "date" and "time" to be DateNode and TimeNode.
     */
    public DateNode getDateNode() {
        return (DateNode) getChildNode("date", Date.class);
    }

    public TimeNode getTimeNode() {
        return (TimeNode) getChildNode("time", Time.class);
    }

}
