/*
 * Holds a device's wireless link details as a JAXB-mapped model object: MAC address, receive and
 * transmit rates, connected and secured flags, signal quality, authentication and cipher algorithm
 * names, and SSID. Each setter passes its change through the inherited doBeforeModelDataChange
 * hook, which can cancel it. Only when that hook agrees does the setter write the field and then
 * call doAfterModelDataChange. buildState copies every field into a WlanInfoState snapshot.
 * deepClone and deepEquals extend the base copy and comparison with this class's fields.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.WlanInfoState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB reads and writes the fields directly rather than through the getters, and emits them in the
 * propOrder sequence. Only the four String fields are marked required, since the primitive fields
 * always hold a value.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WlanInfo", propOrder = { "macAdress", "rxRate", "txRate", "connected", "signalQuality", "secured",
		"authenticationAlgorithm", "cipherAlgorithm", "ssid" })
public class WlanInfo extends Pojo {

	@XmlElement(required = true)
	protected String macAdress;
	protected long rxRate;
	protected long txRate;
	protected boolean connected;
	protected long signalQuality;
	protected boolean secured;
	@XmlElement(required = true)
	protected String authenticationAlgorithm;
	@XmlElement(required = true)
	protected String cipherAlgorithm;
	@XmlElement(required = true)
	protected String ssid;
	// Property names handed to the change hooks, one per field and spelled exactly like the fields
	// and the propOrder entries. Keep them in step when renaming a field.
	public static final String PN_MACADRESS = "macAdress";
	public static final String PN_RXRATE = "rxRate";
	public static final String PN_TXRATE = "txRate";
	public static final String PN_CONNECTED = "connected";
	public static final String PN_SIGNALQUALITY = "signalQuality";
	public static final String PN_SECURED = "secured";
	public static final String PN_AUTHENTICATIONALGORITHM = "authenticationAlgorithm";
	public static final String PN_CIPHERALGORITHM = "cipherAlgorithm";
	public static final String PN_SSID = "ssid";

	public String getMacAdress() {
		return this.macAdress;
	}

	public void setMacAdress(String macAdress) {
		// Old and new values are captured as Object so that every property, primitive or not,
		// reaches the hooks through the same signature.
		final Object _old__macAdress = this.macAdress;
		final Object _new__macAdress = macAdress;
		// When the before hook returns false, both the assignment and the after hook are skipped
		// and macAdress keeps its old value. Every setter here passes null as the last hook
		// argument.
		if (doBeforeModelDataChange(PN_MACADRESS, _old__macAdress, _new__macAdress, null)) {
			this.macAdress = macAdress;
			// Runs only after the field is written, so anything reading getMacAdress from this
			// hook already sees the new value.
			doAfterModelDataChange(PN_MACADRESS, _old__macAdress, _new__macAdress, null);
		}
	}

	public long getRxRate() {
		return this.rxRate;
	}

	public void setRxRate(long rxRate) {
		// The long is autoboxed here. For example, setRxRate(54) on a fresh object hands the hooks
		// Long 0 as the old value and Long 54 as the new one.
		final Object _old__rxRate = this.rxRate;
		final Object _new__rxRate = rxRate;
		if (doBeforeModelDataChange(PN_RXRATE, _old__rxRate, _new__rxRate, null)) {
			this.rxRate = rxRate;
			doAfterModelDataChange(PN_RXRATE, _old__rxRate, _new__rxRate, null);
		}
	}

	public long getTxRate() {
		return this.txRate;
	}

	public void setTxRate(long txRate) {
		final Object _old__txRate = this.txRate;
		final Object _new__txRate = txRate;
		if (doBeforeModelDataChange(PN_TXRATE, _old__txRate, _new__txRate, null)) {
			this.txRate = txRate;
			doAfterModelDataChange(PN_TXRATE, _old__txRate, _new__txRate, null);
		}
	}

	public boolean isConnected() {
		return this.connected;
	}

	public void setConnected(boolean connected) {
		final Object _old__connected = this.connected;
		final Object _new__connected = connected;
		// Both values are boxed to Boolean. Setting the same value again still goes through both
		// hooks, because the setter never compares old and new itself.
		if (doBeforeModelDataChange(PN_CONNECTED, _old__connected, _new__connected, null)) {
			this.connected = connected;
			doAfterModelDataChange(PN_CONNECTED, _old__connected, _new__connected, null);
		}
	}

	public long getSignalQuality() {
		return this.signalQuality;
	}

	public void setSignalQuality(long signalQuality) {
		final Object _old__signalQuality = this.signalQuality;
		final Object _new__signalQuality = signalQuality;
		if (doBeforeModelDataChange(PN_SIGNALQUALITY, _old__signalQuality, _new__signalQuality, null)) {
			this.signalQuality = signalQuality;
			doAfterModelDataChange(PN_SIGNALQUALITY, _old__signalQuality, _new__signalQuality, null);
		}
	}

	public boolean isSecured() {
		return this.secured;
	}

	public void setSecured(boolean secured) {
		final Object _old__secured = this.secured;
		final Object _new__secured = secured;
		if (doBeforeModelDataChange(PN_SECURED, _old__secured, _new__secured, null)) {
			this.secured = secured;
			doAfterModelDataChange(PN_SECURED, _old__secured, _new__secured, null);
		}
	}

	public String getAuthenticationAlgorithm() {
		return this.authenticationAlgorithm;
	}

	public void setAuthenticationAlgorithm(String authenticationAlgorithm) {
		final Object _old__authenticationAlgorithm = this.authenticationAlgorithm;
		final Object _new__authenticationAlgorithm = authenticationAlgorithm;
		if (doBeforeModelDataChange(PN_AUTHENTICATIONALGORITHM, _old__authenticationAlgorithm,
				_new__authenticationAlgorithm, null)) {
			this.authenticationAlgorithm = authenticationAlgorithm;
			doAfterModelDataChange(PN_AUTHENTICATIONALGORITHM, _old__authenticationAlgorithm,
					_new__authenticationAlgorithm, null);
		}
	}

	public String getCipherAlgorithm() {
		return this.cipherAlgorithm;
	}

	public void setCipherAlgorithm(String cipherAlgorithm) {
		final Object _old__cipherAlgorithm = this.cipherAlgorithm;
		final Object _new__cipherAlgorithm = cipherAlgorithm;
		if (doBeforeModelDataChange(PN_CIPHERALGORITHM, _old__cipherAlgorithm, _new__cipherAlgorithm, null)) {
			this.cipherAlgorithm = cipherAlgorithm;
			doAfterModelDataChange(PN_CIPHERALGORITHM, _old__cipherAlgorithm, _new__cipherAlgorithm, null);
		}
	}

	public String getSsid() {
		return this.ssid;
	}

	public void setSsid(String ssid) {
		final Object _old__ssid = this.ssid;
		final Object _new__ssid = ssid;
		if (doBeforeModelDataChange(PN_SSID, _old__ssid, _new__ssid, null)) {
			this.ssid = ssid;
			doAfterModelDataChange(PN_SSID, _old__ssid, _new__ssid, null);
		}
	}

	// Each field is read into a local and passed to the WlanInfoState constructor in propOrder
	// order. The String references are shared with this object, which works because String is
	// immutable.
	protected WlanInfoState buildState() {
		final String macAdressState = this.macAdress;
		final long rxRateState = this.rxRate;
		final long txRateState = this.txRate;
		final boolean connectedState = this.connected;
		final long signalQualityState = this.signalQuality;
		final boolean securedState = this.secured;
		final String authenticationAlgorithmState = this.authenticationAlgorithm;
		final String cipherAlgorithmState = this.cipherAlgorithm;
		final String ssidState = this.ssid;

		return new WlanInfoState(macAdressState, rxRateState, txRateState, connectedState,
				signalQualityState, securedState, authenticationAlgorithmState, cipherAlgorithmState, ssidState);
	}

	public WlanInfoState getState() {
		// Covariant override, so callers receive a WlanInfoState without casting it themselves.
		return (WlanInfoState) super.getState();
	}

	protected String getClassName() {
		return "WlanInfo";
	}

	public WlanInfo deepClone() {
		// Starts from the base copy, then assigns this object's four String references to it. A
		// null field is skipped, so the clone keeps whatever the base copy gave that field.
		final WlanInfo result = (WlanInfo) super.deepClone();
		if (this.macAdress != null) {
			result.macAdress = this.macAdress;
		}
		if (this.authenticationAlgorithm != null) {
			result.authenticationAlgorithm = this.authenticationAlgorithm;
		}
		if (this.cipherAlgorithm != null) {
			result.cipherAlgorithm = this.cipherAlgorithm;
		}
		if (this.ssid != null) {
			result.ssid = this.ssid;
		}
		return result;
	}

	public boolean deepEquals(Object obj) {
		// Identity returns true at once. The getClass test then rejects null and any object of
		// another class, including subclasses.
		if (obj == this) {
			return true;
		} else if (obj == null || getClass() != obj.getClass()) {
			return false;
		} else {
			boolean result = super.deepEquals(obj);
			if (result == true) {
				WlanInfo object = (WlanInfo) obj;
				// This assignment replaces the true from the base check. Every later line is
				// guarded by &&, so comparison stops at the first mismatch. String fields use the
				// two-argument deepEquals from the base class, and primitives use ==.
				result = deepEquals(macAdress, object.macAdress);
				result = result && rxRate == object.rxRate;
				result = result && txRate == object.txRate;
				result = result && connected == object.connected;
				result = result && signalQuality == object.signalQuality;
				result = result && secured == object.secured;
				result = result && deepEquals(authenticationAlgorithm, object.authenticationAlgorithm);
				result = result && deepEquals(cipherAlgorithm, object.cipherAlgorithm);
				result = result && deepEquals(ssid, object.ssid);
			}
			return result;
		}
	}
}
