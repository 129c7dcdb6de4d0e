/*
 * Turns a software gain in decibels, read from a read-only node, into a linear amplitude factor
 * exposed as an IDoubleNode. A listener on the source node's value property cancels the current
 * instance on each change, so the next read recomputes through newInstance; close unregisters that
 * listener.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.xtools.dn.AInstanceValueNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValuedInstance;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class GainSoftAdapterNode extends AInstanceValueNode<Double> implements IDoubleNode {

	private final IRONode<Double> gainSoftNode;
    private final PropertyChangeListener gainSoftListener;

    public GainSoftAdapterNode(IRONode<Double> gainSoftNode) {
		this.gainSoftNode = gainSoftNode;
        this.gainSoftListener = new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				cancelInstance();
			}
        };
        this.gainSoftNode.addPropertyChangeListener("value", this.gainSoftListener);

        cancelInstance();
	}

	@Override
	protected IValuedInstance<Double> newInstance() throws UnavailableInstanceException {
		final Double gainSoft = gainSoftNode.getValue();
		if( gainSoft != null) {
			// Amplitude decibels to ratio, 10^(dB/20): 20 dB gives 10, 6 dB about 1.995, 0 dB
			// gives 1 and -20 dB gives 0.1.
			return new ValuedInstance<>(Math.pow(10, (double)gainSoft / 20));
		}
		// OK / Neutral gain
		return new ValuedInstance<>(1.0d);
	}

    @Override
    public void close() {
        super.close();
        // Uses the listener object stored at construction, so the removal matches the earlier
        // registration.
        gainSoftNode.removePropertyChangeListener("value", this.gainSoftListener);
    }

}
