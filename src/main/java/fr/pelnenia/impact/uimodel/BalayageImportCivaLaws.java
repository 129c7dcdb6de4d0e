/*
 * Holds the settings of a scan variant fed from an imported file: counts, a wave type, a file path
 * and two imported payloads typed as Object but written to XML as strings. Each setter passes the
 * change through doBeforeModelDataChange, which can block it, and then through
 * doAfterModelDataChange under a PN_ property name. buildState combines the inherited fields with
 * these nine into a BalayageImportCivaLawsState. deepClone copies the fields declared here by
 * reference, and deepEquals adds them to the inherited comparison.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.uimodel.state.BalayageImportCivaLawsState;
import fr.pelnenia.impact.uimodel.state.BeamCharacteristicsState;
import fr.pelnenia.impact.uimodel.state.PatchworkState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * FIELD access makes JAXB bind the protected fields directly, so values read from XML bypass the
 * change hooks. propOrder fixes the order of the nine elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "balayageImportCivaLaws", propOrder = {
        "ns",
        "nt",
        "typeOnde",
        "pathfile",
        "importReglages",
        "importtrajets",
        "countMaxEmitters",
        "countMaxReceivers",
        "countShots"
})
public class BalayageImportCivaLaws
        extends Balayage {

    // ns and nt are plain ints with no range check. Any value, negatives included, is stored if
    // the hook allows it.
    protected int ns;
    protected int nt;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumTypeOnde typeOnde;
    // The path is stored as given. This class does not open the file or check that it exists.
    @XmlElement(required = true)
    protected String pathfile;
    // The field is declared as Object but is written to XML as a String through Adapter2;
    // type=String.class gives JAXB that XML type.
    @XmlElement(required = true, type = String.class)
    @XmlJavaTypeAdapter(Adapter2 .class)
    protected Object importReglages;
    // Like importReglages, but converted by Adapter4.
    @XmlElement(required = true, type = String.class)
    @XmlJavaTypeAdapter(Adapter4 .class)
    protected Object importtrajets;
    // The three counts are independent ints. Nothing in this class ties them to ns, to nt or to
    // each other.
    protected int countMaxEmitters;
    protected int countMaxReceivers;
    protected int countShots;

    // Each constant names the property for the change hooks and equals the field name and its
    // propOrder entry.
    public static final String PN_NS = "ns";
    public static final String PN_NT = "nt";
    public static final String PN_TYPEONDE = "typeOnde";
    public static final String PN_PATHFILE = "pathfile";
    public static final String PN_IMPORTREGLAGES = "importReglages";
    public static final String PN_IMPORTTRAJETS = "importtrajets";
    public static final String PN_COUNTMAXEMITTERS = "countMaxEmitters";
    public static final String PN_COUNTMAXRECEIVERS = "countMaxReceivers";
    public static final String PN_COUNTSHOTS = "countShots";

    public int getNs() {
        return ns;
    }

    // The int is boxed so the hooks get Objects. When doBeforeModelDataChange returns false, ns is
    // left unchanged and no after-notification is sent. Every setter below follows this check,
    // write, notify order.
    public void setNs(int value) {
        Object oldValue = this.ns;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_NS, oldValue, newValue, null)) {
            this.ns = value;
            doAfterModelDataChange(PN_NS, oldValue, newValue, null);
        }
    }

    public int getNt() {
        return nt;
    }

    public void setNt(int value) {
        Object oldValue = this.nt;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_NT, oldValue, newValue, null)) {
            this.nt = value;
            doAfterModelDataChange(PN_NT, oldValue, newValue, null);
        }
    }

    public EnumTypeOnde getTypeOnde() {
        return typeOnde;
    }

    public void setTypeOnde(EnumTypeOnde value) {
        Object oldValue = this.typeOnde;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_TYPEONDE, oldValue, newValue, null)) {
            this.typeOnde = value;
            doAfterModelDataChange(PN_TYPEONDE, oldValue, newValue, null);
        }
    }

    public String getPathfile() {
        return pathfile;
    }

    public void setPathfile(String value) {
        Object oldValue = this.pathfile;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_PATHFILE, oldValue, newValue, null)) {
            this.pathfile = value;
            doAfterModelDataChange(PN_PATHFILE, oldValue, newValue, null);
        }
    }

    public Object getImportReglages() {
        return importReglages;
    }

    // Any Object is accepted, and the hooks receive the same references as the old and new values,
    // with no copy made.
    public void setImportReglages(Object value) {
        Object oldValue = this.importReglages;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_IMPORTREGLAGES, oldValue, newValue, null)) {
            this.importReglages = value;
            doAfterModelDataChange(PN_IMPORTREGLAGES, oldValue, newValue, null);
        }
    }

    public Object getImporttrajets() {
        return importtrajets;
    }

    public void setImporttrajets(Object value) {
        Object oldValue = this.importtrajets;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_IMPORTTRAJETS, oldValue, newValue, null)) {
            this.importtrajets = value;
            doAfterModelDataChange(PN_IMPORTTRAJETS, oldValue, newValue, null);
        }
    }

    public int getCountMaxEmitters() {
        return countMaxEmitters;
    }

    public void setCountMaxEmitters(int value) {
        Object oldValue = this.countMaxEmitters;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_COUNTMAXEMITTERS, oldValue, newValue, null)) {
            this.countMaxEmitters = value;
            doAfterModelDataChange(PN_COUNTMAXEMITTERS, oldValue, newValue, null);
        }
    }

    public int getCountMaxReceivers() {
        return countMaxReceivers;
    }

    public void setCountMaxReceivers(int value) {
        Object oldValue = this.countMaxReceivers;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_COUNTMAXRECEIVERS, oldValue, newValue, null)) {
            this.countMaxReceivers = value;
            doAfterModelDataChange(PN_COUNTMAXRECEIVERS, oldValue, newValue, null);
        }
    }

    public int getCountShots() {
        return countShots;
    }

    public void setCountShots(int value) {
        Object oldValue = this.countShots;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_COUNTSHOTS, oldValue, newValue, null)) {
            this.countShots = value;
            doAfterModelDataChange(PN_COUNTSHOTS, oldValue, newValue, null);
        }
    }

    // importReglages and importtrajets go into the state by reference, so the snapshot and this
    // object share them. The int fields are copied by value.
    @Override
    protected BalayageImportCivaLawsState buildState() {
        int nsState = ns;
        int ntState = nt;
        EnumTypeOnde typeOndeState = typeOnde;
        String pathfileState = pathfile;
        Object importReglagesState = importReglages;
        Object importtrajetsState = importtrajets;
        int countMaxEmittersState = countMaxEmitters;
        int countMaxReceiversState = countMaxReceivers;
        int countShotsState = countShots;
        boolean lawsValidityState = lawsValidity;
        Object reglagesState = reglages;
        RaypathContainer raypathsState = raypaths;
        Object trajetsState = trajets;
        Object trajetsNominalState = trajetsNominal;
        int nbSkipsState = nbSkips;
        // The two lists must be ObservableListImpact instances, or the casts throw a
        // ClassCastException.
        List<Double> focalPointsState = ((ObservableListImpact) this.focalPoints).getState();
        EnumReflexionDisplay reflexionDisplayState = reflexionDisplay;
        List<BeamCharacteristicsState> beamCharacteristicsState = ((ObservableListImpact) this.beamCharacteristics).getState();
        // patchwork must be non-null, or this call throws a NullPointerException.
        PatchworkState patchworkState = patchwork.getState();
        return new BalayageImportCivaLawsState(
                lawsValidityState,
                reglagesState,
                raypathsState,
                trajetsState,
                trajetsNominalState,
                nbSkipsState,
                focalPointsState,
                reflexionDisplayState,
                beamCharacteristicsState,
                patchworkState,
                nsState,
                ntState,
                typeOndeState,
                pathfileState,
                importReglagesState,
                importtrajetsState,
                countMaxEmittersState,
                countMaxReceiversState,
                countShotsState);
    }

    // Narrows the inherited state by a cast, which fails with a ClassCastException if
    // super.getState returns another type.
    @Override
    public BalayageImportCivaLawsState getState() {
        return(BalayageImportCivaLawsState)super.getState();
    }

    // The null checks only skip assigning null. Each non-null field is copied by reference, which
    // is enough for the enum constant and the immutable String. importReglages and importtrajets,
    // however, end up as the very same objects in the clone and in the original, so a change made
    // inside one is visible through the other.
    @Override
    public BalayageImportCivaLaws deepClone() {
        BalayageImportCivaLaws result = (BalayageImportCivaLaws)super.deepClone();
        if (this.typeOnde != null) {
            result.typeOnde = this.typeOnde;
        }
        if (this.pathfile != null) {
            result.pathfile = this.pathfile;
        }
        if (this.importReglages != null) {
            result.importReglages = this.importReglages;
        }
        if (this.importtrajets != null) {
            result.importtrajets = this.importtrajets;
        }
        return result;
    }

    // Only an object of exactly this class can match. The int fields use ==, and the others go
    // through the two-argument deepEquals. For example, two objects that differ only in
    // countShots, 3 against 4, pass every other term and return false at the last one.
    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            BalayageImportCivaLaws balayageImportCivaLaws = ((BalayageImportCivaLaws) other);
            // The && chain stops at the first mismatch, so when ns or nt differ the helper is
            // never called for the Object fields.
            result = (
                    (this.ns == balayageImportCivaLaws.ns)
                            && (this.nt == balayageImportCivaLaws.nt)
                            && deepEquals(this.typeOnde, balayageImportCivaLaws.typeOnde)
                            && deepEquals(this.pathfile, balayageImportCivaLaws.pathfile)
                            && deepEquals(this.importReglages, balayageImportCivaLaws.importReglages)
                            && deepEquals(this.importtrajets, balayageImportCivaLaws.importtrajets)
                            && (this.countMaxEmitters == balayageImportCivaLaws.countMaxEmitters)
                            && (this.countMaxReceivers == balayageImportCivaLaws.countMaxReceivers)
                            && (this.countShots == balayageImportCivaLaws.countShots));
        }
        return result;
    }

    // Returns a fixed literal, which does not change if the class is renamed or subclassed.
    @Override
    protected String getClassName() {
        return "BalayageImportCivaLaws";
    }

}
