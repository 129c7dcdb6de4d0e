/*
 * Keeps a RampColorMapInstance in step with a data-domain node, the chosen color set and ramp
 * shape, and any pending ramp bounds. Setters only record the choice in colorSetIdx, rampIdx or
 * newRamp and call cancelInstance; updateValue, run by postProcessTransaction, builds the
 * instance. A rebuild derives a presentation domain from the data domain, then a ramp domain from
 * that, then a ramp that is either the pending newRamp or the previous ramp rescaled from the
 * previous ramp domain. Unless fixed keys were given, the allowed keys follow the ColorSetMgr key
 * node; handlePropertyChangeEvent flags its changes and the next rebuild applies them.
 */
package fr.pelnenia.civavisu.core.graph.ctbl;

import fr.pelnenia.civavisu.core.palette.PaletteContextMgr;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.geom.g1d.Interval;

import java.beans.PropertyChangeEvent;

public final class RampColorMapNode extends ARampColorMapNode {

    /**
     * Keys the color set index refers to; replaced from the ColorSetMgr key node when that node
     * changes and no fixed keys were given.
     */
    private String[] authColorSetKeys;
    
    /**
     * Copy of the keys passed in, or null when the node follows the ColorSetMgr key list.
     */
    private final String[] fixedAuthColorSetKeys;

    private final IRampColorMap.RampShape[] authRamps;

    private int colorSetIdx;

    private int rampIdx;

    private final IROValueNode<Interval> dataDomainNode;

    /**
     * Ramp domain and ramp of the last built instance; buildRamp rescales lastRamp from
     * lastRampDomain when no new ramp is pending.
     */
    private Interval lastRampDomain;

    private Interval lastRamp;

    /**
     * Ramp asked for by a setter, used by the next rebuild and then cleared; null means the
     * previous ramp is rescaled.
     */
    private Interval newRamp;

    /**
     * Set when the ColorSetMgr key list changes for a node without fixed keys; cleared by
     * updateValue.
     */
    private boolean isColorSetKeysNodeChanged = false;
    
    public RampColorMapNode(final IROValueNode<Interval> valueDomainNode) {
        this(valueDomainNode, null, 0, null, 0);
    }

    public RampColorMapNode(IROValueNode<Interval> valueDomainNode, String colorSetKey,
            IRampColorMap.RampShape rampShape) {
        this(valueDomainNode,
                (colorSetKey != null ? new String[] {colorSetKey} : null), 0,
                (rampShape != null ? new IRampColorMap.RampShape[] {rampShape} : null), 0);
    }

    /**
     * A null domain node, or a null entry in either array, throws IllegalArgumentException. Null
     * or empty keys mean the ColorSetMgr list, and null or empty shapes default to SYMETRIC and
     * ANTISYMETRIC. Out-of-range indices select the last entry.
     */
    public RampColorMapNode(IROValueNode<Interval> valueDomainNode,
            String[] authColorSetKeys, int colorSetIdx,
            IRampColorMap.RampShape[] authRamps, int rampIdx) {

        if (valueDomainNode == null) {
            throw new IllegalArgumentException();
        }
        if (authColorSetKeys != null
                && authColorSetKeys.length != 0) {
            for (String key : authColorSetKeys) {
                if (key == null) {
                    throw new IllegalArgumentException();
                }
            }
            // Two separate clones, so the caller's array can't later change either the fixed keys
            // or the working keys.
            this.fixedAuthColorSetKeys = authColorSetKeys.clone();
            authColorSetKeys = fixedAuthColorSetKeys.clone();
        } else {
            authColorSetKeys = ColorSetMgr.getColorSetKeysNode().getValue();
            this.fixedAuthColorSetKeys = null;
        }
        
        if (colorSetIdx < 0 || colorSetIdx > authColorSetKeys.length - 1) {
            colorSetIdx = authColorSetKeys.length - 1;
        }

        if (authRamps != null
                && authRamps.length != 0) {
            for (IRampColorMap.RampShape rampShape : authRamps) {
                if (rampShape == null) {
                    throw new IllegalArgumentException();
                }
            }
            authRamps = authRamps.clone();
        } else {
            authRamps = new IRampColorMap.RampShape[] {IRampColorMap.RampShape.SYMETRIC,
                    IRampColorMap.RampShape.ANTISYMETRIC};
        }

        if (rampIdx < 0 || rampIdx > authRamps.length - 1) {
            rampIdx = authRamps.length - 1;
        }

        this.dataDomainNode = valueDomainNode;
        this.authColorSetKeys = authColorSetKeys;
        this.colorSetIdx = colorSetIdx;
        this.authRamps = authRamps;
        this.rampIdx = rampIdx;
        
        // Both the data domain and the shared key list feed handlePropertyChangeEvent.
        listenTo(valueDomainNode);
        listenTo(ColorSetMgr.getColorSetKeysNode());
        
        cancelInstance();
    }

    @Override
    public void setColorSetKey(final String key) {
        if (key == null) {
            throw new IllegalArgumentException();
        }

        // An unknown key, or the key already selected, changes nothing. A match selects the key,
        // applies that key's palette defaults and invalidates the value.
        for (int i = 0; i < this.authColorSetKeys.length; i++) {
            if (this.authColorSetKeys[i].equals(key) && this.colorSetIdx != i) {
                this.colorSetIdx = i;
                setDefaultContext(key);
                cancelInstance();
                return;
            }
        }
    }

    /**
     * A key with no palette context keeps the current shape and ramp.
     */
    private void setDefaultContext(final String key) {

        final IPaletteContext paletteContext = PaletteContextMgr.getPaletteContext(key);

        if (paletteContext != null) {
            computeSetDefaultContext(paletteContext);
        }
    }

    /**
     * Applies the context's shape without invalidating; this throws IllegalArgumentException if
     * the shape isn't allowed here. It then scales the thresholds by the domain max of the
     * instance built before the color set changed: thresholds -0.5 and 1 with a domain max of 8
     * ask for the ramp [-4, 8].
     */
    private void computeSetDefaultContext(final IPaletteContext paletteContext) {

        setRampTypeWOUpdate(paletteContext.getRampeShape());

        final IRampColorMap instance = getValue();
        if (instance != null) {
            setMinMaxWOUpdate(paletteContext.getMinThreshold() * instance.getDomain().getMax(),
                                paletteContext.getMaxThreshold() * instance.getDomain().getMax());
        }
    }

    /**
     * Records newRamp and calls cancelInstance when there is no instance, or when either bound
     * differs from the current ramp.
     */
    private void setMinMaxWOUpdate(final double newMin, final double newMax) {
        final IRampColorMap instance = getValue();

        if (instance != null) {
            final Interval ramp = instance.getRamp();
            if (ramp.getMax() != newMax
                    || ramp.getMin() != newMin) {
                this.newRamp = new Interval(newMin, newMax);
                cancelInstance();
            }
        } else {
            this.newRamp = new Interval(newMin, newMax);
            cancelInstance();
        }
    }

    @Override
    public void setColorSetKey(int idx) {

        // An out-of-range index selects the last key: with 4 keys, 9 becomes 3.
        if (idx < 0 || idx > this.authColorSetKeys.length - 1) {
            idx = this.authColorSetKeys.length - 1;
        }

        if (this.colorSetIdx != idx) {
            this.colorSetIdx = idx;
            setDefaultContext(idx);
            cancelInstance();
        }

    }

    private void setDefaultContext(final int idx) {
        setDefaultContext(this.authColorSetKeys[idx]);
    }

    @Override
    public final void setRampType(final IRampColorMap.RampShape newRampType) {
        setRampTypeWOUpdate(newRampType);
        cancelInstance();
    }

    /**
     * Selects the shape without invalidating; null or a shape missing from authRamps throws
     * IllegalArgumentException.
     */
    public final void setRampTypeWOUpdate(final IRampColorMap.RampShape newRampType) {

        if (newRampType == null) {
            throw new IllegalArgumentException();
        }

        for (int i = 0; i < this.authRamps.length; i++) {
            if (this.authRamps[i] == newRampType) {
                if (i != this.rampIdx) {
                    this.rampIdx = i;
                }
                return;
            }
        }
        throw new IllegalArgumentException();
    }

    @Override
    public void setRampType(final int idx) {

        int rampIdx = idx;

        // An out-of-range index selects the last shape; the value is invalidated only when the
        // index changes.
        if (rampIdx < 0 || rampIdx > this.authRamps.length - 1) {
            rampIdx = this.authRamps.length - 1;
        }

        if (this.rampIdx != rampIdx) {
            this.rampIdx = rampIdx;
            cancelInstance();
        }

    }

    @Override
    public void setRamp(final Interval ramp) {

        // A null ramp is accepted and lets the next rebuild rescale the previous ramp.
        this.newRamp = ramp;
        cancelInstance();
    }

    @Override
    public void setMax(final double newMax) {

        // Keeps the current ramp min; with no instance, the pending ramp is the single point
        // [newMax, newMax].
        final IRampColorMap instance = getValue();

        if (instance != null) {
            final Interval ramp = instance.getRamp();
            if (ramp.getMax() != newMax) {
                this.newRamp = new Interval(ramp.getMin(), newMax);
                cancelInstance();
            }
        } else {
            this.newRamp = new Interval(newMax, newMax);
            cancelInstance();
        }
    }

    @Override
    public void setMin(final double newMin) {

        // Keeps the current ramp max; with no instance, the pending ramp is the single point
        // [newMin, newMin].
        final IRampColorMap instance = getValue();

        if (instance != null) {
            final Interval ramp = instance.getRamp();
            if (ramp.getMin() != newMin) {
                this.newRamp = new Interval(newMin, ramp.getMax());
                cancelInstance();
            }
        } else {
            this.newRamp = new Interval(newMin, newMin);
            cancelInstance();
        }
    }


    /**
     * A null data domain gives null. LINEAR keeps the data domain, while the other shapes extend
     * it to also reach -min and -max, so [-2, 6] is extended to cover 2 and -6.
     */
    private static Interval buildPresentationDomain(final Interval dataDomain,
            final IRampColorMap.RampShape rampShape) {
        Interval presentationDomain = null;

        if (dataDomain != null) {
            switch (rampShape) {
            case LINEAR:
                presentationDomain = dataDomain;
                break;
            case SYMETRIC:
            case ANTISYMETRIC:
                presentationDomain =
                    dataDomain.getExtendedTo(-dataDomain.getMin()).getExtendedTo(-dataDomain.getMax());
                break;
            default:
                assert false;
            }
        }

        return presentationDomain;
    }

    /**
     * LINEAR uses the presentation domain; the other shapes use [0, max], for example [0, 6] when
     * max is 6. The argument must not be null.
     */
    private static Interval buildRampDomain(final Interval presentationDomain,
            final IRampColorMap.RampShape rampShape) {
        Interval newRampDomain = null;

        switch (rampShape) {
        case LINEAR:
            newRampDomain = presentationDomain;
            break;
        case SYMETRIC:
        case ANTISYMETRIC:
            newRampDomain = new Interval(0, presentationDomain.getMax());
            break;
        default:
            assert false;
        }

        return newRampDomain;
    }

    /**
     * Returns newRampDomain when neither ramp is non-empty. Otherwise it starts from newRamp or,
     * when that is null, from oldRamp's bounds moved to the same relative positions in
     * newRampDomain: old domain [0, 10] and old ramp [2, 8] with new domain [0, 20] give [4, 16].
     * That ramp then goes through getChangedTo with newRampDomain, called on oldRamp when one
     * exists.
     */
    private static Interval buildRamp(final Interval oldRamp,
            final Interval newRamp,
            final Interval oldRampDomain,
            final Interval newRampDomain) {

        assert newRampDomain != null;
        // == binds before ^, so this holds only when oldRamp and oldRampDomain are both null or
        // both set.
        assert (oldRamp == null) ^ (oldRampDomain == null) == false;

        if (oldRamp != null && !oldRamp.isEmpty() || newRamp != null && !newRamp.isEmpty()) {

            Interval ramp = newRamp;

            if (ramp == null) {
                ramp =
                    new Interval(newRampDomain.getValueAt(oldRampDomain.getRelativePosition(oldRamp.getMin())),
                                newRampDomain.getValueAt(oldRampDomain.getRelativePosition(oldRamp.getMax())));
            }

            if (oldRamp == null) {
                ramp = ramp.getChangedTo(ramp, newRampDomain);
            } else {
                ramp = oldRamp.getChangedTo(ramp, newRampDomain);
            }
            return ramp;
        } else {
            return newRampDomain;
        }
    }

    @Override
    protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
        // Only nodes without fixed keys follow the ColorSetMgr key list; the flag defers the key
        // refresh to updateValue.
        if (evt.getSource() == ColorSetMgr.getColorSetKeysNode() && this.fixedAuthColorSetKeys == null) {
            this.isColorSetKeysNodeChanged = true;
        }

        super.handlePropertyChangeEvent(evt);
    }

    @Override
    protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
        updateValue();
    }

    private void updateValue() throws UnavailableInstanceException, InterruptedException {
        
        // Refreshes the keys before building. colorSetIdx is kept, and RampColorMapInstance falls
        // back to the last key if that index is now out of range.
        if (this.isColorSetKeysNodeChanged) {
            assert this.fixedAuthColorSetKeys == null;
            this.authColorSetKeys = ColorSetMgr.getColorSetKeysNode().getValue();
            
            this.isColorSetKeysNodeChanged = false;
        }
        
        IRampColorMap newInstance = null;

        final Interval dataDomain = this.dataDomainNode.getValue();

        // With no data domain the value becomes null, while newRamp, lastRamp and lastRampDomain
        // are kept for a later rebuild.
        if (dataDomain == null) {
            changeCurrentValue(null);
        } else {
            final Interval presentationDomain = buildPresentationDomain(dataDomain, this.authRamps[this.rampIdx]);

            final Interval newRampDomain = buildRampDomain(presentationDomain, this.authRamps[this.rampIdx]);

            Interval ramp = null;

            // newRamp is used once here and then cleared; the result and its ramp domain are kept
            // for rescaling at the next rebuild.
            ramp = buildRamp(this.lastRamp, this.newRamp, this.lastRampDomain, newRampDomain);

            this.newRamp = null;

            this.lastRamp = ramp;
            this.lastRampDomain = newRampDomain;

            // Throws IllegalArgumentException if the selected key has no color set in ColorSetMgr.
            newInstance = new RampColorMapInstance(this.authColorSetKeys, this.colorSetIdx,
                        this.authRamps, this.rampIdx, ramp, presentationDomain);
            changeCurrentValue(newInstance);

        }

    }

}
