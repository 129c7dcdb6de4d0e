/*
 * Derived node that mirrors a firmware-properties source node and holds either a Bart wrapper of
 * its standard properties or null. The constructor registers a change listener on the source and
 * then applies the source's current value once, so the node is filled before any change arrives.
 */
package fr.pelnenia.impact.model.data;

import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.m2m.hal.fw.properties.EHALFwPropertiesType;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

public class HALFwStandardPropertiesWrapperForBartNode extends ANode<IHALFirmwareProperties> {

	private final IRONode<IHALFirmwareProperties> fwPropertiesSourceNode;

	public HALFwStandardPropertiesWrapperForBartNode(IRONode<IHALFirmwareProperties> fwProperties) {
		super(null);
		this.fwPropertiesSourceNode = fwProperties;
		fwPropertiesSourceNode.addListener(new ChangeListener<IHALFirmwareProperties>() {
			@Override
			public void changed(ObservableValue<? extends IHALFirmwareProperties> observable,
					IHALFirmwareProperties oldValue, IHALFirmwareProperties newValue) {
				HALFwStandardPropertiesWrapperForBartNode.this.updateValue(newValue);
			}
		});
		updateValue(fwProperties.getValue());
	}

	private void updateValue(final IHALFirmwareProperties newValue) {
		// Only standard-type properties are wrapped, in a new wrapper each time; a null source
		// value or any other type sets this node to null.
		if (newValue != null && newValue.type() == EHALFwPropertiesType.EHALFwStandardProperties) {
			setValue(new HALFwStandardPropertiesWrapperForBart(newValue.asFwStandardProperties()));
		} else {
			setValue(null);
		}
	}
}
