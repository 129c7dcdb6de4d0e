/*
 * Models a container of exported indicator values, tagged with model version "1.0". The
 * constructor registers this object with its observable list through initParent, and
 * getIndicatorsExport hands out that list for in-place edits because no setter exists. buildState
 * pairs the list's state with the version in an IndicatorsExportsState. deepClone copies the list
 * under the new owner, and deepEquals compares the list and then the version after the base check.
 */
package fr.pelnenia.impact.uimodel;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "indicatorsExports", propOrder = {
    "indicatorsExport"
})
public class IndicatorsExports
    extends fr.pelnenia.impact.core.Pojo
{

    protected List<fr.pelnenia.impact.uimodel.IndicatorsExport> indicatorsExport = new fr.pelnenia.impact.core.ObservableListImpact();
    @XmlAttribute(name = "modelVersion")
    public final static String MODEL_VERSION = "1.0";
    public static final String PN_INDICATORSEXPORT = "indicatorsExport";
    // Holds the Java field name, not the XML attribute name "modelVersion".
    public static final String PN_MODEL_VERSION = "MODEL_VERSION";

    public IndicatorsExports() {
        super();
        if (indicatorsExport!= null) {
            ((fr.pelnenia.impact.core.ObservableListImpact) indicatorsExport).initParent(this);
        }
    }

    // A null field is replaced by a new empty observable list before the list is returned.
    public List<fr.pelnenia.impact.uimodel.IndicatorsExport> getIndicatorsExport() {
        if (indicatorsExport == null) {
            indicatorsExport = new fr.pelnenia.impact.core.ObservableListImpact();
        }
        return this.indicatorsExport;
    }

    protected fr.pelnenia.impact.uimodel.state.IndicatorsExportsState buildState() {
        // The cast relies on the field holding an ObservableListImpact, which both the initializer
        // and getIndicatorsExport supply.
        List<fr.pelnenia.impact.uimodel.state.IndicatorsExportState> indicatorsExportState = ((fr.pelnenia.impact.core.ObservableListImpact) indicatorsExport).getState();
        String MODEL_VERSIONState = MODEL_VERSION;
        return new fr.pelnenia.impact.uimodel.state.IndicatorsExportsState(indicatorsExportState, MODEL_VERSIONState);
    }

    public fr.pelnenia.impact.uimodel.state.IndicatorsExportsState getState() {
        return ((fr.pelnenia.impact.uimodel.state.IndicatorsExportsState) super.getState());
    }

    public IndicatorsExports deepClone() {
        IndicatorsExports result = ((IndicatorsExports) super.deepClone());
        if (indicatorsExport!= null) {
            // Passing result makes the copied list belong to the new object instead of this one.
            result.indicatorsExport = ((fr.pelnenia.impact.core.ObservableListImpact) indicatorsExport).deepClone(result);
        }
        return result;
    }

    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // Requires an exact class match, so a subclass instance is never equal to an instance of
        // this class.
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            IndicatorsExports indicatorsExports = ((IndicatorsExports) other);
            result = ((deepEquals(indicatorsExport, indicatorsExports.indicatorsExport)&&deepEquals(MODEL_VERSION, indicatorsExports.MODEL_VERSION))&&true);
        }
        return result;
    }

    protected String getClassName() {
        return "IndicatorsExports";
    }

}
