/*
 * Exposes the ROI color preference as one shared value node: reads go to CivaPreferences with red
 * as the fallback, and writes store the color there and then call notifyDataNodeChange.
 */
package fr.pelnenia.civa.prefs;

import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;

import java.awt.Color;

public class DefaultRoiColorNode extends ADataNode implements IValueNode<Color> {

	private static final DefaultRoiColorNode DEFAULT_ROI_COLOR_NODE = new DefaultRoiColorNode();

	public static IValueNode<Color> getSingleton() {
		return DEFAULT_ROI_COLOR_NODE;
	}

	/**
	 * Constructor, private.
	 */
	private DefaultRoiColorNode() {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Color getValue() throws UnavailableValueException {
		return CivaPreferences.getColorRoi(Color.red);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setValue(Color value) {
		// The comparison is by reference, so a distinct Color object with the same components
		// still writes and notifies.
		if(value != this.getValue()) {
			CivaPreferences.setColorRoi(value);
			this.notifyDataNodeChange();
		}
	}

    @Override
    public boolean isSettable() {
        return true;
    }

    @Override
	public void setAjusting(boolean ajusting) {
		this.changeAjusting(ajusting);
	}
}
