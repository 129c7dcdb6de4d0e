/*
 * Base for palette selectors shown in the preferences panel. The constructor puts the presenter in
 * preference mode and hides the apply-to choice. Install binds the min and max fields to the
 * inherited min and max nodes. Validate and cancel go straight to onValidate and onCancel, and the
 * color map is taken from the context that each subclass builds in createContext.
 */
package fr.pelnenia.impact.presenter.palette;

import fr.pelnenia.impact.context.ColorMapContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.gui.palette.base.UiPaletteSelectorBase;
import fr.pelnenia.impact.presenter.palette.base.UiPaletteSelectorBasePr;

public abstract class UiPrefPaletteSelectorPr<C extends UiPaletteSelectorBase> extends UiPaletteSelectorBasePr<C> {

    private INode<Boolean> prefPaletteShowedNode;

    public UiPrefPaletteSelectorPr(C component) {
        super(component);

        // Preference mode is set in the constructor, so it is already in place before install or
        // any subclass constructor code runs.
        setMode(EnumPaletteMode.PREFERENCE_MODE);

        getComponent().setVisibleApplyTo(false);
    }

    @Override
    public void install() {
        super.install();

        // Each field is bound to its node through the "value" property, so edits in either one
        // update the node.
        addSynchro(getMinNode().createSynchro(getComponent().getFtfMin(), "value"));
        addSynchro(getMaxNode().createSynchro(getComponent().getFtfMax(), "value"));
    }

    @Override
    protected INode<Boolean> getPaletteShowedNode() {
        // Created once on first use as an external node that starts at FALSE. It stays separate
        // from any view's shown state.
        if (prefPaletteShowedNode == null) {
            prefPaletteShowedNode = NodeFactory.getInstance().createExternalNode(Boolean.FALSE);
        }

        return prefPaletteShowedNode;
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.presenter.palette.base.UiPaletteSelectorBasePr#getColorMapNode()
     */
    @Override
    protected ColorMapNode getColorMapNode() {
        // The color map always comes from the context, so it is whatever node the subclass passed
        // to ColorMapContext.
        return getContext().getColorMapNode();
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.presenter.palette.base.UiPaletteSelectorBasePr#validate()
     */
    @Override
    protected void validate() {
        // There is no local copy to commit here; validation goes directly to the inherited
        // handler.
        onValidate();
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.presenter.palette.base.UiPaletteSelectorBasePr#cancel()
     */
    @Override
    protected void cancel() {
        onCancel();
    }

}
