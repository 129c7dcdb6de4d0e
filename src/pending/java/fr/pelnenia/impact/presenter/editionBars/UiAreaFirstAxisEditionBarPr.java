/*
 * Presenter for the first-axis part of the area edition bar. It reuses the context of the
 * UiAreaEditionBarPr presenter rather than building its own, so its edits are committed or undone
 * by that bar's validate and cancel handlers. It keeps the encoded start, end and step unit labels
 * in line with the unit of axis 0, and shows seconds on the time labels.
 */
package fr.pelnenia.impact.presenter.editionBars;
import priroVio.presenter.editionBars.AreaEditionBarMotionContext;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.gui.editionBars.UiAreaFirstAxisEditionBar;
import fr.pelnenia.impact.presenter.reglages.paramacqui.UiAreaFirstAxisBasePr;
import fr.pelnenia.impact.uimodel.EnumUnit;

public class UiAreaFirstAxisEditionBarPr extends UiAreaFirstAxisBasePr<UiAreaFirstAxisEditionBar> {

    public UiAreaFirstAxisEditionBarPr(UiAreaFirstAxisEditionBar component) {
        super(component);
    }

    @Override
    protected AreaEditionBarMotionContext createContext() {
        // Returning the parent bar's context means both presenters share one context and see the
        // same axis index and units.
        return getPresenter(UiAreaEditionBarPr.class).getContext();
    }

    @Override
    public void install() {
        super.install();

        // Index 0 selects the first axis, so these labels follow whatever unit that axis currently
        // has.
        IRONode<EnumUnit> firstAxisUnitNode = getContext().getAxisUnitNode(0);
        addSynchro(firstAxisUnitNode.createUniSynchro(getComponent().getEncodedStartUnitLabel(), "value"));
        addSynchro(firstAxisUnitNode.createUniSynchro(getComponent().getEncodedEndUnitLabel(), "value"));
        addSynchro(firstAxisUnitNode.createUniSynchro(getComponent().getEncodedStepUnitLabel(), "value"));

        // A node holding a fixed SECONDS value, so the three time unit labels always read seconds.
        IRONode<EnumUnit> timeDurationNode = NodeFactory.getInstance().createExternalNode(EnumUnit.SECONDS);
        addSynchro(timeDurationNode.createUniSynchro(getComponent().getTimeStartUnitLabel(), "value"));
        addSynchro(timeDurationNode.createUniSynchro(getComponent().getTimeEndUnitLabel(), "value"));
        addSynchro(timeDurationNode.createUniSynchro(getComponent().getTimeStepUnitLabel(), "value"));
    }
}
