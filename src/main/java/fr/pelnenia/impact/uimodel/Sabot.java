/*
 * Model node extending Etape that carries an identifier, a GeometrieSabot, and creation date and
 * version objects, bound to XML in the propOrder shown. Each setter sends its change through the
 * inherited doBeforeModelDataChange and doAfterModelDataChange hooks, so the change can be refused
 * before it happens and observed after it. buildState turns the current values, including the
 * inherited etat, into a SabotState, taking each child object's own getState. deepClone and
 * deepEquals extend the inherited versions with this class's four fields, and deepClone clones the
 * child nodes under the new object as parent.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.DateTimeInfoState;
import fr.pelnenia.impact.uimodel.state.GeometrieSabotState;
import fr.pelnenia.impact.uimodel.state.InfoVersionState;
import fr.pelnenia.impact.uimodel.state.SabotState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sabot", propOrder = {
    "idNom",
    "geometrieSabot",
    "creationDate",
    "creationVersion"
})
public class Sabot
    extends fr.pelnenia.impact.uimodel.Etape
{

    @XmlElement(required = true)
    protected String idNom;
    @XmlElement(required = true)
    protected fr.pelnenia.impact.uimodel.GeometrieSabot geometrieSabot;
    @XmlElement(required = true)
    protected fr.pelnenia.impact.uimodel.DateTimeInfo creationDate;
    @XmlElement(required = true)
    protected fr.pelnenia.impact.uimodel.InfoVersion creationVersion;
    @XmlAttribute(name = "modelVersion")
    public static final String MODEL_VERSION = "1.1";
    // The PN_ constants hold the same strings the setters pass as property names, so change
    // listeners can match events against them instead of repeating literals.
    public static final String PN_IDNOM = "idNom";
    public static final String PN_GEOMETRIESABOT = "geometrieSabot";
    public static final String PN_CREATIONDATE = "creationDate";
    public static final String PN_CREATIONVERSION = "creationVersion";
    public static final String PN_MODEL_VERSION = "MODEL_VERSION";

    public String getIdNom() {
        return idNom; 
    }

    public void setIdNom(String value) {
        // Old and new values are held as Object for the hook calls. The assignment happens only
        // when doBeforeModelDataChange returns true, and doAfterModelDataChange runs only once the
        // field holds the new value.
        Object oldValue = this.idNom;
        Object newValue = value;
        if (this.doBeforeModelDataChange("idNom", oldValue, newValue, null)) {
        this.idNom = value;
        this.doAfterModelDataChange("idNom", oldValue, newValue, null);
    }
    }

    public fr.pelnenia.impact.uimodel.GeometrieSabot getGeometrieSabot() {
        return geometrieSabot;
    }

    public void setGeometrieSabot(fr.pelnenia.impact.uimodel.GeometrieSabot value) {
        Object oldValue = this.geometrieSabot;
        Object newValue = value;
        if (this.doBeforeModelDataChange("geometrieSabot", oldValue, newValue, null)) {
        this.geometrieSabot = value;
        this.doAfterModelDataChange("geometrieSabot", oldValue, newValue, null);
    }
    }

    public fr.pelnenia.impact.uimodel.DateTimeInfo getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(fr.pelnenia.impact.uimodel.DateTimeInfo value) {
        Object oldValue = this.creationDate;
        Object newValue = value;
        if (this.doBeforeModelDataChange("creationDate", oldValue, newValue, null)) {
        this.creationDate = value;
        this.doAfterModelDataChange("creationDate", oldValue, newValue, null);
    }
    }

    public fr.pelnenia.impact.uimodel.InfoVersion getCreationVersion() {
        return creationVersion;
    }

    public void setCreationVersion(fr.pelnenia.impact.uimodel.InfoVersion value) {
        Object oldValue = this.creationVersion;
        Object newValue = value;
        if (this.doBeforeModelDataChange("creationVersion", oldValue, newValue, null)) {
        this.creationVersion = value;
        this.doAfterModelDataChange("creationVersion", oldValue, newValue, null);
    }
    }

    @Override
    protected SabotState buildState() { 
    	String idNomState = this.idNom;
    	GeometrieSabotState geometrieSabotState = this.geometrieSabot.getState();
    	DateTimeInfoState creationDateState = this.creationDate.getState();
    	InfoVersionState creationVersionState = this.creationVersion.getState();
    	String MODEL_VERSIONState = MODEL_VERSION;
    	fr.pelnenia.impact.uimodel.EnumEtatEtape etatState = this.etat;

        // Arguments are positional: the inherited etat comes first, then the own fields in
        // propOrder order, then the model version constant.
        return new SabotState(
        		etatState,
        		 idNomState,
        		 geometrieSabotState,
        		 creationDateState,
        		 creationVersionState,
        		 MODEL_VERSIONState        );
    }

    @Override
    public SabotState getState(){
        // Narrows the inherited state to SabotState so callers get the typed snapshot without
        // casting.
        return (SabotState) super.getState();
    }


    @Override
    public Sabot deepClone() {
    	// The result starts from super.deepClone. Each non-null child node is then replaced by a
    	// clone made with the new object as its parent, so the copy shares no GeometrieSabot,
    	// DateTimeInfo or InfoVersion instance with the source. Null fields are skipped and keep
    	// whatever super.deepClone left in the result.
    	Sabot result = (Sabot) super.deepClone();
    	                                if (this.idNom != null) {
                                result.idNom = this.idNom;
                            }
                                if (this.geometrieSabot != null) {
                    result.geometrieSabot = (fr.pelnenia.impact.uimodel.GeometrieSabot) this.geometrieSabot.deepClone(result);
                    }
                                if (this.creationDate != null) {
                    result.creationDate = (fr.pelnenia.impact.uimodel.DateTimeInfo) this.creationDate.deepClone(result);
                    }
                                if (this.creationVersion != null) {
                    result.creationVersion = (fr.pelnenia.impact.uimodel.InfoVersion) this.creationVersion.deepClone(result);
                    }
                                            
                                        	return result;
    }

    @Override
    public boolean deepEquals(Object other) {
    	boolean result = false;
    	// The same instance short-circuits to true. A null or a different runtime class, including
    	// a subclass, gives false before any field is read.
    	if (other == this) {
    		result = true;
    	} else if ((other == null)||(this.getClass()!= other.getClass())) {
    		result = false;
    	} else {
    		result = super.deepEquals(other);
    		if (result) {
    			fr.pelnenia.impact.uimodel.Sabot sabot = ((fr.pelnenia.impact.uimodel.Sabot) other);
    			// Own fields are compared only after the inherited comparison has succeeded. Each
    			// pair goes through the two-argument deepEquals helper, which may receive null
    			// values.
    			result = this.deepEquals(this.idNom, sabot.idNom)
	    		&& this.deepEquals(this.geometrieSabot, sabot.geometrieSabot)
	    		&& this.deepEquals(this.creationDate, sabot.creationDate)
	    		&& this.deepEquals(this.creationVersion, sabot.creationVersion)
	    		&& this.deepEquals(MODEL_VERSION, MODEL_VERSION);
    		}
    	}
    	return result;    	
    }

	@Override
	protected String getClassName() {		
		return "Sabot";
	}

}
