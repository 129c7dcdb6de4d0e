/*
 * Exposes the editable parts of a Sonde value as nodes. The scalar fields filterOn, freqCentrale
 * and idNom come back as typed property nodes looked up by field name. The FirFilter, Decoupage
 * and ConfigurationSonde sub-objects come back as nested model nodes: each is obtained from
 * getChildNode with its property name and class, then cast to its node class.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.StringPropertyNode;
import fr.pelnenia.impact.uimodel.ConfigurationSonde;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.FirFilter;
import fr.pelnenia.impact.uimodel.Sonde;

public class SondeNode extends APropertyNode<Sonde>{

	public SondeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Sonde> cl) {
		super(parentNode, keyProperty, cl);
	}
	
	public BooleanPropertyNode getFilterOnNode(){
		return getBooleanNode ("filterOn");
	}
	
	public DoublePropertyNode getFreqCentraleNode(){
		return getDoubleNode ("freqCentrale");
	}
	
	public FirFilterNode getFirFilterNode(){
		// The cast relies on getChildNode producing a FirFilterNode for the FirFilter class; any
		// other node type would make this call throw ClassCastException.
		return (FirFilterNode) getChildNode("firFilter", FirFilter.class);
	}
	
	public StringPropertyNode getIdNomNode(){
		return getStringNode ("idNom");
	}

	public DecoupageNode<Decoupage> getDecoupageNode(){
		return (DecoupageNode<Decoupage>) getChildNode("decoupage", Decoupage.class);
	}
	
	public ConfigurationSondeNode<ConfigurationSonde> getConfigurationSondeNode(){
		return (ConfigurationSondeNode<ConfigurationSonde>) getChildNode("configurationSonde", ConfigurationSonde.class);
	}

}
