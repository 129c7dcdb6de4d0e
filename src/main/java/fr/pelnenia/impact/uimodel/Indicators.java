/*
 * Models an indicators collection: a list of Indicator objects plus a required creation date and
 * creation version, tagged with model version "1.0". The constructor registers this object with
 * the list through initParent, and the list is edited in place through getIndicator. The date and
 * version objects are replaced whole through setters guarded by the change hooks. buildState nests
 * the list's state and both children's states into an IndicatorsState. deepClone gives the copy
 * its own clones of all three, and deepEquals walks them plus the version constant.
 */
package fr.pelnenia.impact.uimodel;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "indicators", propOrder = {
    "indicator",
    "creationDate",
    "creationVersion"
})
public class Indicators
    extends fr.pelnenia.impact.core.Pojo
{

    protected List<fr.pelnenia.impact.uimodel.Indicator> indicator = new fr.pelnenia.impact.core.ObservableListImpact();
    @XmlElement(required = true)
    protected fr.pelnenia.impact.uimodel.DateTimeInfo creationDate;
    @XmlElement(required = true)
    protected fr.pelnenia.impact.uimodel.InfoVersion creationVersion;
    // Shared by all instances; buildState puts it into the state as MODEL_VERSIONState.
    @XmlAttribute(name = "modelVersion")
    public final static String MODEL_VERSION = "1.0";
    public static final String PN_INDICATOR = "indicator";
    public static final String PN_CREATIONDATE = "creationDate";
    public static final String PN_CREATIONVERSION = "creationVersion";
    // Holds the Java field name, which differs from the XML attribute name "modelVersion".
    public static final String PN_MODEL_VERSION = "MODEL_VERSION";

    public Indicators() {
        super();
        if (indicator!= null) {
            ((fr.pelnenia.impact.core.ObservableListImpact) indicator).initParent(this);
        }
    }

    // The returned list is live, so adding an Indicator here changes this object without any
    // setter. A null field is replaced by a new empty observable list first.
    public List<fr.pelnenia.impact.uimodel.Indicator> getIndicator() {
        if (indicator == null) {
            indicator = new fr.pelnenia.impact.core.ObservableListImpact();
        }
        return this.indicator;
    }

    public fr.pelnenia.impact.uimodel.DateTimeInfo getCreationDate() {
        return creationDate;
    }

    // A vetoed change leaves creationDate unchanged and skips the after hook; setCreationVersion
    // follows the same rule.
    public void setCreationDate(fr.pelnenia.impact.uimodel.DateTimeInfo value) {
        Object oldValue = this.creationDate;
        Object newValue = value;
        if (doBeforeModelDataChange("creationDate", oldValue, newValue, null)) {
            this.creationDate = value;
            doAfterModelDataChange("creationDate", oldValue, newValue, null);
        }
    }

    public fr.pelnenia.impact.uimodel.InfoVersion getCreationVersion() {
        return creationVersion;
    }

    public void setCreationVersion(fr.pelnenia.impact.uimodel.InfoVersion value) {
        Object oldValue = this.creationVersion;
        Object newValue = value;
        if (doBeforeModelDataChange("creationVersion", oldValue, newValue, null)) {
            this.creationVersion = value;
            doAfterModelDataChange("creationVersion", oldValue, newValue, null);
        }
    }

    protected fr.pelnenia.impact.uimodel.state.IndicatorsState buildState() {
        List<fr.pelnenia.impact.uimodel.state.IndicatorState> indicatorState = ((fr.pelnenia.impact.core.ObservableListImpact) indicator).getState();
        // getState is called directly on both creationDate and creationVersion, so both must be
        // set before a state is built.
        fr.pelnenia.impact.uimodel.state.DateTimeInfoState creationDateState = creationDate.getState();
        fr.pelnenia.impact.uimodel.state.InfoVersionState creationVersionState = creationVersion.getState();
        String MODEL_VERSIONState = MODEL_VERSION;
        return new fr.pelnenia.impact.uimodel.state.IndicatorsState(indicatorState, creationDateState, creationVersionState, MODEL_VERSIONState);
    }

    public fr.pelnenia.impact.uimodel.state.IndicatorsState getState() {
        return ((fr.pelnenia.impact.uimodel.state.IndicatorsState) super.getState());
    }

    public Indicators deepClone() {
        Indicators result = ((Indicators) super.deepClone());
        if (indicator!= null) {
            result.indicator = ((fr.pelnenia.impact.core.ObservableListImpact) indicator).deepClone(result);
        }
        if (creationDate!= null) {
            // Each child clone receives the new Indicators as its argument, so the copy holds its
            // own date and version objects rather than sharing this object's.
            result.creationDate = ((fr.pelnenia.impact.uimodel.DateTimeInfo) creationDate.deepClone(result));
        }
        if (creationVersion!= null) {
            result.creationVersion = ((fr.pelnenia.impact.uimodel.InfoVersion) creationVersion.deepClone(result));
        }
        return result;
    }

    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            Indicators indicators = ((Indicators) other);
            // Compares the list, the date, the version and then the version constant, stopping at
            // the first mismatch.
            result = (((deepEquals(indicator, indicators.indicator)&&deepEquals(creationDate, indicators.creationDate))&&deepEquals(creationVersion, indicators.creationVersion))&&deepEquals(MODEL_VERSION, indicators.MODEL_VERSION));
        }
        return result;
    }

    protected String getClassName() {
        return "Indicators";
    }

}
