/*
 * JAXB adapter that turns XML text into a ByteBuffer and back, delegating both directions to the
 * binary-data helpers on Pojo.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;

import java.nio.ByteBuffer;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class Adapter1 extends XmlAdapter<String, ByteBuffer> {
    @Override
    public ByteBuffer unmarshal(String value) {
        return Pojo.parseBinaryData(value);
    }

    @Override
    public String marshal(ByteBuffer value) {
        return Pojo.printBinaryData(value);
    }

    protected String getClassName() { return "Adapter1"; }
}
