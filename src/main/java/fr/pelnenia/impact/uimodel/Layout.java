/*
 * Base model for a named layout that owns an observable list of scans, with subclasses registered
 * for JAXB through @XmlSeeAlso. The constructor ties the list to its owner via initParent;
 * buildState, deepClone and deepEquals cover the name and the list, and each subclass extends them
 * with its own fields.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.LayoutState;
import fr.pelnenia.impact.uimodel.state.ScanState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "layout", propOrder = {
    "nom",
    "scans"
})
@XmlSeeAlso({
    // Lets JAXB bind the listed subclasses wherever a Layout is expected, for example as elements
    // of a list of layouts.
    LayoutConfigurable.class,
    LayoutStatic.class
})
public class Layout extends Pojo {

    @XmlElement(required = true)
    protected String nom;
    // There is no setter for scans; callers change the list returned by getScans in place.
    @XmlElement(required = true)
    protected List<Scan> scans = new ObservableListImpact<Scan>();
    public static final String PN_NOM = "nom";
    public static final String PN_SCANS = "scans";

    // super() runs first, then the field initializer creates the list, so scans is already
    // non-null when initParent is called.
    public Layout() {
        super();
        if (this.scans != null) {
            ((ObservableListImpact<Scan> ) this.scans).initParent(this);
        }
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String value) {
        Object oldValue = this.nom;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_NOM, oldValue, newValue, null)) {
            this.nom = value;
            doAfterModelDataChange(PN_NOM, oldValue, newValue, null);
        }
    }

    public List<Scan> getScans() {
        if (scans == null) {
            scans = new ObservableListImpact<Scan>();
        }
        return this.scans;
    }

    @Override
    protected LayoutState buildState() {
        String nomState = nom;
        // The list builds the scan states itself; the cast relies on scans being an
        // ObservableListImpact.
        List<ScanState> scansState = ((ObservableListImpact<Scan> ) scans).getState();
        return new LayoutState(nomState, scansState);
    }

    @Override
    public LayoutState getState() {
        return ((LayoutState) super.getState());
    }

    @Override
    public Layout deepClone() {
        Layout result = ((Layout) super.deepClone());
        if (nom != null) {
            result.nom = this.nom;
        }
        if (scans != null) {
            // The list copies itself and is handed result, the new layout, rather than this one.
            result.scans = ((ObservableListImpact<Scan> ) scans).deepClone(result);
        }
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            Layout layout = ((Layout) other);
            result = (result&&deepEquals(this.nom, layout.nom));
            // The scan lists are compared with the same inherited helper used for the name.
            result = (result&&deepEquals(this.scans, layout.scans));
        }
        return result;
    }

    protected String getClassName() {
        return "Layout";
    }

}
