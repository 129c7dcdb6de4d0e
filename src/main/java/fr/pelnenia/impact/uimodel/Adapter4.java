/*
 * JAXB adapter that maps XML text to an untyped value and back through Pojo's trajets parse and
 * print helpers.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class Adapter4 extends XmlAdapter<String, Object> {
    @Override
    public Object unmarshal(String value) {
        return Pojo.parseTrajetsData(value);
    }

    @Override
    public String marshal(Object value) {
        return Pojo.printTrajetsData(value);
    }

    protected String getClassName() { return "Adapter4"; }
}
