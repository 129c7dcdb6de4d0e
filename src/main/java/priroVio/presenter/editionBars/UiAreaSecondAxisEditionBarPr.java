/*
 * Binds the second-axis area panel to the context owned by UiAreaEditionBarPr, so it edits the
 * same motion state as the bar and the first-axis panel. install makes all six unit labels,
 * increment and encoded, follow the unit of the second axis.
 */
package priroVio.presenter.editionBars;

import priroVio.gui.editionBars.UiAreaSecondAxisEditionBar;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.reglages.paramacqui.UiAreaSecondAxisBasePr;
import fr.pelnenia.impact.uimodel.EnumUnit;

public class UiAreaSecondAxisEditionBarPr extends UiAreaSecondAxisBasePr<UiAreaSecondAxisEditionBar> {
    public UiAreaSecondAxisEditionBarPr(UiAreaSecondAxisEditionBar component) {
        super(component);
    }
    
    @Override
    public AreaEditionBarMotionContext createContext() {
    	// The shared context is returned instead of a new one, so edits here are validated or
    	// undone by the bar presenter.
    	return ACVPresenter.getPresenter(UiAreaEditionBarPr.class).getContext();
    }
    
    @Override
    public void install() {
    	super.install();
        // Index 1 selects the second axis, matching the axis index that shows this panel.
        final IRONode<EnumUnit> secondAxisUnitNode = getContext().getAxisUnitNode(1);
        
        // Local unit sync to button associated units label
        addSynchro(secondAxisUnitNode.createUniSynchro(getComponent().getIncrementStartUnitLabel(), "value"));
        addSynchro(secondAxisUnitNode.createUniSynchro(getComponent().getIncrementEndUnitLabel(), "value"));
        addSynchro(secondAxisUnitNode.createUniSynchro(getComponent().getIncrementStepUnitLabel(), "value"));

        addSynchro(secondAxisUnitNode.createUniSynchro(getComponent().getEncodedStartUnitLabel(), "value"));
        addSynchro(secondAxisUnitNode.createUniSynchro(getComponent().getEncodedEndUnitLabel(), "value"));
        addSynchro(secondAxisUnitNode.createUniSynchro(getComponent().getEncodedStepUnitLabel(), "value"));
	}
}
