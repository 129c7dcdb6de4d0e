/*
 * Binds the first-axis area panel to the context owned by UiAreaEditionBarPr, so both presenters
 * read and write the same motion state. install shows the first axis's unit (index 0) on the
 * encoded start, end and step labels, and seconds on the three time labels.
 */
package priroVio.presenter.editionBars;

import priroVio.gui.editionBars.UiAreaFirstAxisEditionBar;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.presenter.reglages.paramacqui.UiAreaFirstAxisBasePr;
import fr.pelnenia.impact.uimodel.EnumUnit;

public class UiAreaFirstAxisEditionBarPr extends UiAreaFirstAxisBasePr<UiAreaFirstAxisEditionBar> {
    public UiAreaFirstAxisEditionBarPr(UiAreaFirstAxisEditionBar component) {
        super(component);
    }
    
    @Override
    public AreaEditionBarMotionContext createContext() {
    	// The area edition bar presenter is looked up here, and its context is returned instead of
    	// a new one.
    	return ACVPresenter.getPresenter(UiAreaEditionBarPr.class).getContext();
    }
    
    @Override
    public void install() {
    	super.install();
        final IRONode<EnumUnit> firstAxisUnitNode = getContext().getAxisUnitNode(0);
        
        // Local unit sync to button associated units label
        addSynchro(firstAxisUnitNode.createUniSynchro(getComponent().getEncodedStartUnitLabel(), "value"));
        addSynchro(firstAxisUnitNode.createUniSynchro(getComponent().getEncodedEndUnitLabel(), "value"));
        addSynchro(firstAxisUnitNode.createUniSynchro(getComponent().getEncodedStepUnitLabel(), "value"));

        // A node fixed at SECONDS feeds the time labels. Nothing else holds it, so those labels
        // keep showing seconds.
        final IRONode<EnumUnit> timeDurationNode = NodeFactory.getInstance().createExternalNode(EnumUnit.SECONDS);
        addSynchro(timeDurationNode.createUniSynchro(getComponent().getTimeStartUnitLabel(), "value"));
        addSynchro(timeDurationNode.createUniSynchro(getComponent().getTimeEndUnitLabel(), "value"));
        addSynchro(timeDurationNode.createUniSynchro(getComponent().getTimeStepUnitLabel(), "value"));
	}
    
}
