/*
 * Labels every start, end and step unit field of the second-axis sub-bar with the unit of axis
 * index 1. The motion context is borrowed from UiAreaEditionBarPr through getPresenter, so the
 * unit nodes read in install come from that presenter's context.
 */
package fr.pelnenia.impact.presenter.editionBars;
import priroVio.presenter.editionBars.AreaEditionBarMotionContext;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.gui.editionBars.UiAreaSecondAxisEditionBar;
import fr.pelnenia.impact.presenter.reglages.paramacqui.UiAreaSecondAxisBasePr;
import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * Second-axis sub-bar. It shares the parent area bar's context, so both axes are committed or
 * rolled back together.
 */
public class UiAreaSecondAxisEditionBarPr extends UiAreaSecondAxisBasePr<UiAreaSecondAxisEditionBar> {

    public UiAreaSecondAxisEditionBarPr(UiAreaSecondAxisEditionBar component) {
        super(component);
    }

    @Override
    protected AreaEditionBarMotionContext createContext() {
        // Returns the parent's context object itself rather than a copy, so this bar never holds
        // motion state of its own.
        return getPresenter(UiAreaEditionBarPr.class).getContext();
    }

    @Override
    public void install() {
        super.install();

        // Both the increment and the encoded fields use the unit of axis index 1.
        IRONode<EnumUnit> secondAxisUnitNode = getContext().getAxisUnitNode(1);
        // Index 1 matches the parent bar, which shows the second-axis panel only while its axis
        // index is 1.
        addSynchro(secondAxisUnitNode.createUniSynchro(getComponent().getIncrementStartUnitLabel(), "value"));
        addSynchro(secondAxisUnitNode.createUniSynchro(getComponent().getIncrementEndUnitLabel(), "value"));
        addSynchro(secondAxisUnitNode.createUniSynchro(getComponent().getIncrementStepUnitLabel(), "value"));

        addSynchro(secondAxisUnitNode.createUniSynchro(getComponent().getEncodedStartUnitLabel(), "value"));
        addSynchro(secondAxisUnitNode.createUniSynchro(getComponent().getEncodedEndUnitLabel(), "value"));
        addSynchro(secondAxisUnitNode.createUniSynchro(getComponent().getEncodedStepUnitLabel(), "value"));
    }
}
