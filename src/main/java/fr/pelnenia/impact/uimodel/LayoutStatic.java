/*
 * A layout variant that adds no fields: its overrides narrow the return types and build a
 * LayoutStaticState from the name and scans.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.uimodel.state.LayoutStaticState;
import fr.pelnenia.impact.uimodel.state.ScanState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "layoutStatic")
@XmlSeeAlso({
    // Lets JAXB bind LayoutMultiPlanRotation wherever a LayoutStatic is expected.
    LayoutMultiPlanRotation.class
})
public class LayoutStatic
    extends Layout
{


    @Override
    protected LayoutStaticState buildState() {
        String nomState = nom;
        List<ScanState> scansState = ((ObservableListImpact<Scan> ) scans).getState();
        return new LayoutStaticState(nomState, scansState);
    }

    @Override
    public LayoutStaticState getState() {
        return ((LayoutStaticState) super.getState());
    }

    @Override
    public LayoutStatic deepClone() {
        return (LayoutStatic) super.deepClone();
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // The exact class check keeps a LayoutStatic from equalling a LayoutMultiPlanRotation or a
        // LayoutConfigurable with the same content.
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        // With no fields of its own, the rest is just the Layout comparison.
        return super.deepEquals(other);
    }

    @Override
    protected String getClassName() {
        return "LayoutStatic";
    }

}
