/*
 * JAXB adapter that maps XML text to an untyped value and back through Pojo's profil parse and
 * print helpers.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class Adapter6 extends XmlAdapter<String, Object> {
    @Override
    public Object unmarshal(String value) {
        return Pojo.parseProfilData(value);
    }

    @Override
    public String marshal(Object value) {
        return Pojo.printProfilData(value);
    }

    protected String getClassName() { return "Adapter6"; }
}
