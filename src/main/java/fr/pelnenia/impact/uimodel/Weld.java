/*
 * Serves as the abstract, field-less base of the weld types named in @XmlSeeAlso, which makes
 * those subclasses known to JAXB when a Weld is bound.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.WeldState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Weld
 * 
 * <p>Weld complex type的 Java 类。
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "weld")
@XmlSeeAlso({
    TeeWeld.class,
    NozzleWeld.class,
    WeldSTS.class
})
public abstract class Weld
    extends Pojo
{


    // With no fields, it always returns an empty WeldState; subclasses build their own state types
    // instead.
    protected WeldState buildState() {
  
        return new WeldState(
          );
    }

    public WeldState getState() {
        return ((WeldState) super.getState());
    }

    public Weld deepClone() {
        return (Weld) super.deepClone();
    }

    // Rejects a different runtime class before deferring to Pojo, so subclasses calling super get
    // this class check again.
    public boolean deepEquals(final Object o) {
        if (o == this) {
            return true;
        }
        if ((o == null)||(getClass()!= o.getClass())) {
            return false;
        }
        return super.deepEquals(o);
    }

    protected String getClassName() {
        return "Weld";
    }

}
