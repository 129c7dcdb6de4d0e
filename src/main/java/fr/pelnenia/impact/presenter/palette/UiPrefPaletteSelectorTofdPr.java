/*
 * Presents the TOFD amplitude color map in the preferences panel. The edited map comes from the
 * UiPrefSystemPr presenter's context, and the stored preference from the global context. The
 * converter and both unit labels follow the TOFD amplitude unit node of the global preferences,
 * not the general amplitude unit, so these two can differ from the plain amplitude selector.
 * Install adds the unit bindings after the base min and max bindings.
 */
package fr.pelnenia.impact.presenter.palette;

import priroVio.gui.tools.ACVPresenter;
import priroVio.presenter.panels.preferences.UiPrefSystemPr;

import fr.pelnenia.impact.context.ColorMapContext;
import fr.pelnenia.impact.context.PreferencesContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.gui.palette.UiPrefPaletteSelectorTofd;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpDecibelUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpPercentUnit;
import fr.pelnenia.impact.presenter.converter.unit.UnitConverter;
import fr.pelnenia.impact.uimodel.EnumUnit;

import org.jdesktop.beansbinding.Converter;

public class UiPrefPaletteSelectorTofdPr extends UiPrefPaletteSelectorPr<UiPrefPaletteSelectorTofd> {

    public UiPrefPaletteSelectorTofdPr(UiPrefPaletteSelectorTofd component) {
        super(component);
    }

    @Override
    public ColorMapContext createContext() {
        // The context wraps the TOFD amplitude color map of the UiPrefSystemPr presenter, so edits
        // act on that node until validation.
        return new ColorMapContext(
                ACVPresenter.getPresenter(UiPrefSystemPr.class).getContext().getPreferencesNode()
                        .getTofdAmpColorMapNode());
    }

    @Override
    public void install() {
        super.install();
        
        // The unit labels follow the TOFD unit preference, as the converter does.
        addSynchro( DefaultContext.getGlobalContext().getPreferencesNode().getTofdAmpUnitNode().createSynchro(getComponent().getLblMaxUnit(), "value"));
        addSynchro( DefaultContext.getGlobalContext().getPreferencesNode().getTofdAmpUnitNode().createSynchro(getComponent().getLblMinUnit(), "value"));

    }

    
    @Override
    protected ColorMapNode getPreferencesColorMapNode() {
        // The stored preference is read from the global context, which is a different source from
        // the presenter context used in createContext.
        return DefaultContext.getGlobalContext().getPreferencesNode().getTofdAmpColorMapNode();
    }

    @Override
    protected IRONode<? extends Converter<Double, Double>> getConverterNode() {
        // Built once on first call and cached in the inherited converterNode field. Each later
        // call returns the same compute node.
        if (converterNode == null) {
            // The unit node is the TOFD-specific one from the global preferences, which is the
            // same node the unit labels are bound to in install.
            final INode<EnumUnit> ampUnitNode = DefaultContext.getGlobalContext().getPreferencesNode().getTofdAmpUnitNode();
        
            converterNode = new AComputeNode<UnitConverter>(UnitConverter.class, ampUnitNode) {

                @Override
                protected UnitConverter computePropertyValue() {
                    // Decibel and percent each get a converter built with a unit argument of 1.
                    // Any other value, including null, reaches the throw below.
                    if (ampUnitNode.getValue() == EnumUnit.DECIBEL) {
                        return new UnitConverter(new AmpDecibelUnit(1));
                    } else if (ampUnitNode.getValue() == EnumUnit.PERCENT) {
                        return new UnitConverter(new AmpPercentUnit(1));
                    }

                    throw new UnsupportedOperationException();
                }
            };

        }

        return converterNode;
    }

}
