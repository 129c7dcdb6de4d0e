/*
 * Supplies the amplitude unit formatter for the beam balancing view as a computed node whose value
 * is rebuilt from the view context's amplitude unit node through UnitFormatterBuilder. The node
 * lists the balancing support's computed flag as a dependency. A listener attached to the
 * amplitude unit node calls invalidate after each of its transactions. The support's view context
 * must already be set when this node is constructed, because the constructor reads it to attach
 * that listener.
 */
package fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.UnitFormatterBuilder;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

/**
 * The Class AmpFormatterNode.
 */
class AmpFormatterNode extends AComputeNode<IUnitFormatter> {
    // Invalidates the formatter whenever the amplitude unit changes
    private final ANodeListener nodeListener = new ANodeListener() {

        @Override
        protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
            AmpFormatterNode.this.invalidate();
        }
    };

    /**
     * Instantiates a new amp formatter node.
     * 
     * @param balancing
     *            balancing
     * @param type
     *            type
     * @param activity
     *            activity
     */
    @SuppressWarnings("unchecked")
    AmpFormatterNode(final BeamBalancingSupport balancing, @SuppressWarnings("rawtypes") final Class type, final IActivity activity) {
        // The raw Class is handed to the generic super constructor, which is why the unchecked
        // warning is suppressed on the constructor.
        super(type, activity);

        // The support must be stored before the next two lines, since both read through it: the
        // dependency comes from its computedNode field and the listener target comes from its view
        // context.
        this.balancing = balancing;

        this.addDependency(this.balancing.computedNode);

        // The view context is read once, here, so a null context throws a NullPointerException at
        // construction, and a context set later is never listened to by this instance.
        this.nodeListener.listenTo(this.balancing.getViewCtx().getAmpUnitNode());
    }

    final BeamBalancingSupport balancing;

    @Override
    protected IUnitFormatter computePropertyValue() {

        // A new formatter is built on each computation from the unit node's current value, so no
        // formatter is cached beyond the node's own value.
        return UnitFormatterBuilder.build(this.balancing.getViewCtx().getAmpUnitNode());
    }

}
