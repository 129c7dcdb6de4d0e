/*
 * Presents the Tofd amplitude palette editor, whose unit comes from the current salvo's amplitude
 * unit in the global context rather than from a preference. entryRoutine stores the view's dynamic
 * in the reference node, and the lazily built converter node divides by that value. In decibel the
 * converter is a single unit conversion; in percent it combines an interval converter built with 1
 * and -1 with the percent unit conversion. When an apply mode is set, validate deep-clones the
 * edited global Tofd amplitude map into each salvo's palette or only the current salvo's, then
 * runs the base validation.
 */
package fr.pelnenia.impact.presenter.palette;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.converter.IntervalConverter;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.exceptions.UnknownModeException;
import fr.pelnenia.impact.gui.palette.UiPaletteSelectorTofd;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpDecibelUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpPercentUnit;
import fr.pelnenia.impact.presenter.converter.node.CombinedConverterNode;
import fr.pelnenia.impact.presenter.converter.unit.UnitConverter;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.EnumUnit;

import org.jdesktop.beansbinding.Converter;

public class UiPaletteSelectorTofdPr extends UiViewPaletteSelectorPr<UiPaletteSelectorTofd> {

	public UiPaletteSelectorTofdPr(UiPaletteSelectorTofd component) {
		super(component);
	}
	@Override
	public void install() {
		super.install();
		// Both unit labels follow the current salvo's amplitude unit, so moving to a salvo with
		// another unit relabels them.
		this.addSynchro(DefaultContext.getGlobalContext().getCurrentRafaleAmpUnitNode()
					.createSynchro(this.getComponent().getLblMaxUnit(), "value"));
		this.addSynchro(DefaultContext.getGlobalContext().getCurrentRafaleAmpUnitNode()
				.createSynchro(this.getComponent().getLblMinUnit(), "value"));
	}
	
	@Override
	public void entryRoutine() {
		super.entryRoutine();
		if (this.getViewContext() != null) {
			// The dynamic is copied only when a view context exists; otherwise the reference node
			// keeps its earlier value.
			this.getRefNode().setValue(this.getViewContext().getDynamicNode().getValue());
		}
	}
	
	@Override
	protected IRONode<? extends Converter<Double, Double>> getConverterNode() {

		if (this.converterNode == null) {

			final INode<EnumUnit> ampUnitNode = DefaultContext.getGlobalContext()
					.getCurrentRafaleAmpUnitNode();

			// Recomputes when the current salvo's amplitude unit node changes, and is registered
			// for activity updates in the initializer.
			this.converterNode = new AComputeNode<Converter<Double, Double>>(null, ampUnitNode) {
				{
					UiPaletteSelectorTofdPr.this.addActivityUpdate(this);
				}

				@Override
				protected Converter<Double, Double> computePropertyValue() {
					double dynamic = UiPaletteSelectorTofdPr.this.getRefNode().getValue();

					if (ampUnitNode.getValue() == EnumUnit.DECIBEL) {
						return new UnitConverter(new AmpDecibelUnit(1. / dynamic));
					} else if (ampUnitNode.getValue() == EnumUnit.PERCENT) {
						// Percent mode combines an IntervalConverter built with 1 and -1 with the
						// percent unit scaled by 1/dynamic; for example, a dynamic of 4 gives a
						// scale of 0.25.
						return new CombinedConverterNode.CombinedConverter<>(
								new IntervalConverter(1., -1.), 
								new UnitConverter(new AmpPercentUnit(1. / dynamic))
						);	
					} else {
						// Units other than decibel and percent have no conversion here.
						throw new UnsupportedOperationException();
					}
				}
			};
		}
		return this.converterNode;
	}

	/**
	 * Get color map node
	 * 
	 * @return color map node
	 */
	@Override
	protected ColorMapNode getColorMapNode() {
		return DefaultContext.getGlobalContext().getTofdAmpColorMapNode();
	}
	
	/**
	 * Get preferences color map node
	 * 
	 * @return preferences color map node
	 */
	@Override
	protected ColorMapNode getPreferencesColorMapNode() {
		return DefaultContext.getGlobalContext().getPreferencesNode().getTofdAmpColorMapNode();
	}

	@Override
	protected void validate() {
		if (!this.hasApplyMode())
			return;

		final ColorMap colorMap = this.getColorMapNode().getValue();
		switch (this.getLocalApplyPaletteNode().getValue()) {
		case ALL_SALVOES:
			// ALL_SALVOES writes each salvo's own palette through its property index; unlike the
			// amplitude presenter, no shared all-salvos entry is written.
			ForEachProcedures.rafaleNodes(new ForEachProcedures.IForEachProcess<RafaleNode>() {
				@Override
				public ForEachProcedures.IForEachProcess.ProcessState processItem(RafaleNode rafaleNode) {
					UiPaletteSelectorTofdPr.this
							.getSalvoPaletteNode(rafaleNode.getPropertyIndexNode().getValue())
							.getTofdAmpColorMapNode().setValue(colorMap.deepClone());
					return ForEachProcedures.IForEachProcess.ProcessState.CONTINUE;
				}
			});
			break;
		case CURRENT_SALVO:
			// CURRENT_SALVO uses the global current salvo index property.
			this.getSalvoPaletteNode(DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().getValue()).getTofdAmpColorMapNode()
					.setValue(colorMap.deepClone());
			break;
		default:
			// Any other apply mode is rejected with UnknownModeException, and the base validation
			// is not reached.
			throw new UnknownModeException();
		}
		super.validate();

	}

}
