/*
 * Presents the amplitude color map in the preferences panel. The edited map comes from the
 * preferences node of the UiPrefSystemPr presenter's context, while the stored preference is read
 * from the global context. Values pass through a unit converter that is built lazily and rebuilt
 * from the amplitude unit preference, which can be decibel or percent. The min and max unit labels
 * are bound to the amplitude unit node during install, after the base bindings.
 */
package fr.pelnenia.impact.presenter.palette;

import priroVio.gui.tools.ACVPresenter;
import priroVio.presenter.panels.preferences.UiPrefSystemPr;

import fr.pelnenia.impact.context.ColorMapContext;
import fr.pelnenia.impact.context.PreferencesContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.EnumUnitNode;
import fr.pelnenia.impact.gui.palette.UiPrefPaletteSelectorAmp;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpDecibelUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpPercentUnit;
import fr.pelnenia.impact.presenter.converter.unit.UnitConverter;
import fr.pelnenia.impact.uimodel.EnumUnit;

import org.jdesktop.beansbinding.Converter;

public class UiPrefPaletteSelectorAmpPr extends UiPrefPaletteSelectorPr<UiPrefPaletteSelectorAmp> {

    public UiPrefPaletteSelectorAmpPr(UiPrefPaletteSelectorAmp component) {
        super(component);
    }

    @Override
    public void install() {
        super.install();

        // Both unit labels, max and min, are bound to the same unit node, so switching the unit
        // updates both captions together.
        addSynchro(getAmpEnumUnitNode().createSynchro(getComponent().getLblMaxUnit(), "value"));
        addSynchro(getAmpEnumUnitNode().createSynchro(getComponent().getLblMinUnit(), "value"));

    }

    @Override
    protected IRONode<? extends Converter<Double, Double>> getConverterNode() {
        // The converter node is created on the first call and cached in the inherited field. Later
        // calls return the same node, which is computed from ampUnitNode.
        if (converterNode == null) {
            final EnumUnitNode ampUnitNode = ACVPresenter.getPresenter(UiPrefSystemPr.class).getContext().getPreferencesNode()
                    .getAmpUnitNode();

            converterNode = new AComputeNode<UnitConverter>(UnitConverter.class, ampUnitNode) {

                @Override
                protected UnitConverter computePropertyValue() {
                    if (ampUnitNode.getValue() == EnumUnit.DECIBEL) {
                        return new UnitConverter(new AmpDecibelUnit(1));
                    } else if (ampUnitNode.getValue() == EnumUnit.PERCENT) {
                        return new UnitConverter(new AmpPercentUnit(1));
                    }

                    // Any unit value other than DECIBEL or PERCENT, null included, makes the
                    // computation throw instead of returning a converter.
                    throw new UnsupportedOperationException();
                }
            };

        }

        return converterNode;
    }

    @Override
    public ColorMapContext createContext() {
        // The context wraps the amplitude color map of the UiPrefSystemPr presenter, not the
        // global context used by getPreferencesColorMapNode below.
        return new ColorMapContext(
                ACVPresenter.getPresenter(UiPrefSystemPr.class).getContext().getPreferencesNode()
                        .getAmpColorMapNode());
    }

    @Override
    protected ColorMapNode getPreferencesColorMapNode() {
        return DefaultContext.getGlobalContext().getPreferencesNode().getAmpColorMapNode();
    }

}
