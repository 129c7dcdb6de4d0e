/*
 * Exposes the fields of a WlanInfo value as string, boolean and integer property nodes, each
 * looked up by its property key; the class keeps no state of its own.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.StringPropertyNode;
import fr.pelnenia.impact.uimodel.WlanInfo;

/**
 * Wlan informations node.
 *
 */
public class WlanInfoNode extends APropertyNode<WlanInfo> {

    /**
     * Basic ctor
     */
    public WlanInfoNode(final IRONode<?> parentNode, final IRONode<?> keyProperty, final Class<WlanInfo> cl) {
        super(parentNode, keyProperty, cl);
    }

    /**
     * @return the ssidName
     */
    public StringPropertyNode getSsidName() {
        // Getter names do not follow the keys: getSsidName reads "ssid", getIsConnected reads
        // "connected" and getIsSecured reads "secured", so search by key when tracing a property.
        return getStringNode("ssid");
    }

    /**
     * @return the macAdress
     */
    public StringPropertyNode getMacAdress() {
        return getStringNode("macAdress");
    }

    /**
     * @return the auth algorithm
     */
    public StringPropertyNode getAuthAlgorithm() {
        // Reads the full key "authenticationAlgorithm", while the getter name is abbreviated.
        return getStringNode("authenticationAlgorithm");
    }

    /**
     * @return the cipher algorithm
     */
    public StringPropertyNode getCipherAlgorithm() {
        return getStringNode("cipherAlgorithm");
    }

    /**
     * @return the is connected
     */
    public BooleanPropertyNode getIsConnected() {
        return getBooleanNode("connected");
    }

    /**
     * @return the secured
     */
    public BooleanPropertyNode getIsSecured() {
        return getBooleanNode("secured");
    }

    /**
     * @return the signalQuality
     */
    public IntegerPropertyNode getSignalQuality() {
        return getIntegerNode("signalQuality");
    }

    /**
     * @return the rxRate
     */
    public IntegerPropertyNode getRxRate() {
        // Rx and tx rates are integer properties read under "rxRate" and "txRate"; the node adds
        // no unit or conversion.
        return getIntegerNode("rxRate");
    }

    /**
     * @return the txRate
     */
    public IntegerPropertyNode getTxRate() {
        return getIntegerNode("txRate");
    }
}
