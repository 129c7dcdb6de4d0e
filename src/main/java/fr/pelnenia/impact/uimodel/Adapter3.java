/*
 * JAXB adapter that converts between XML text and a RaypathContainer, with Pojo's
 * parseRaypathContainer and printRaypathContainer doing the conversion.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.core.RaypathContainer;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class Adapter3 extends XmlAdapter<String, RaypathContainer> {
    @Override
    public RaypathContainer unmarshal(String value) {
        return Pojo.parseRaypathContainer(value);
    }

    @Override
    public String marshal(RaypathContainer value) {
        return Pojo.printRaypathContainer(value);
    }

    protected String getClassName() { return "Adapter3"; }
}
