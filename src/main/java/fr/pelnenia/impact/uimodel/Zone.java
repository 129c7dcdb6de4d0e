/*
 * Abstract base of the zone model types. It carries no fields and builds an empty ZoneState, and
 * its clone and equality methods add only an exact-class test to the base behaviour.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.ZoneState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "zone")
@XmlSeeAlso({ Zone1D.class, Zone2D.class })
public abstract class Zone extends Pojo {

	public Zone() {
		super();
	}

	protected ZoneState buildState() {
		return new ZoneState();
	}

	public ZoneState getState() {
		return (ZoneState) super.getState();
	}

	protected String getClassName() {
		return "Zone";
	}

	public Zone deepClone() {
		return (Zone) super.deepClone();
	}

	public boolean deepEquals(Object obj) {
		if (obj == this) {
			return true;
		} else if (obj == null || getClass() != obj.getClass()) {
			return false;
		} else {
			return super.deepEquals(obj);
		}
	}
}
