/*
 * Presents the amplitude palette editor for one salvo: it reads and writes the amplitude color map
 * kept in the salvo palette map under the layout acquisition node, and shows its min and max
 * labels in the amplitude unit chosen in the preferences. install binds both unit labels to that
 * unit node. entryRoutine copies the view's dynamic into the reference node, and the lazily built
 * converter node divides by that value to turn palette bounds into decibel or percent values. When
 * an apply mode is set, validate deep-clones the edited map into the current salvo, or into the
 * all-salvos entry and every salvo, then runs the base validation.
 */
package fr.pelnenia.impact.presenter.palette;

import fr.pelnenia.impact.context.ColorMapContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.EnumUnitNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.SalvoPaletteMapNode;
import fr.pelnenia.impact.exceptions.UnknownModeException;
import fr.pelnenia.impact.gui.palette.UiPaletteSelectorAmp;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpDecibelUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpPercentUnit;
import fr.pelnenia.impact.presenter.converter.unit.UnitConverter;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.ModelConstants;

import org.jdesktop.beansbinding.Converter;

public class UiPaletteSelectorAmpPr extends UiViewPaletteSelectorPr<UiPaletteSelectorAmp> {

	public UiPaletteSelectorAmpPr(UiPaletteSelectorAmp component) {
		super(component);
	}

	@Override
	public void install() {
		super.install();
		// Both unit labels stay synchronized with the preference amplitude unit, so switching
		// between decibel and percent relabels them while the view is open.
		this.addSynchro(this.getAmpEnumUnitNode().createSynchro(this.getComponent().getLblMaxUnit(), "value"));
		this.addSynchro(this.getAmpEnumUnitNode().createSynchro(this.getComponent().getLblMinUnit(), "value"));
	}

	@Override
	protected ColorMapNode getColorMapNode() {
		// The salvo palette map is looked up through the global context on every call, then the
		// element for the current salvo id node is selected.
		SalvoPaletteMapNode salvoPaletteMapNode = DefaultContext.getGlobalContext().getImpactNode()
				.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSalvoPaletteMapNode();
		return salvoPaletteMapNode.getElementNode(this.getSalvoIdNode()).getAmpColorMapNode();
	}

	@Override
	public ColorMapContext createContext() {
		// The context's entry step loads a clone of the salvo's stored amplitude color map, so
		// edits made through the context act on a copy rather than on the stored map.
		return new ColorMapContext(this.getColorMapNode()) {
			@Override
			public void entry() {
				this.getCloneNode()
				.setValue(UiPaletteSelectorAmpPr.this.getSalvoPaletteNode(UiPaletteSelectorAmpPr.this.getSalvoIdNode().getValue())
						.getAmpColorMapNode().cloneValue());
			}
		};
	}

	@Override
	protected void updateLocalApplyPaletteNode() {
		// Seeds the local apply mode from a clone of the salvo's stored apply-palette setting, so
		// changing the local choice leaves the stored one untouched.
		this.getLocalApplyPaletteNode().setValue(this.getSalvoPaletteNode(this.getSalvoIdNode().getValue())
				.getAmpColorMapNode().getEnumApplyPaletteNode().cloneValue());
	}

	@Override
	public void entryRoutine() {
		super.entryRoutine();
		// Dynamic update
		if (this.getViewContext() != null) {
			// Without a view context there is no dynamic to read, and the reference node keeps its
			// previous value.
			this.getRefNode().setValue(this.getViewContext().getDynamicNode().getValue());
		}
		// The overlay color parameter field and its label are made visible each time the view is
		// entered.
		this.getComponent().getOverlayColorParameter().getMainComponent().setVisible(true);
		this.getComponent().getOverlayColorParameter().getLblField().setVisible(true);
	}

	@Override
	protected IRONode<? extends Converter<Double, Double>> getConverterNode() {

		// Built once and cached in the inherited field; later calls return the same node.
		if (this.converterNode == null) {
			final EnumUnitNode ampUnitNode = this.getContext().getPreferencesNode().getAmpUnitNode();

			// Recomputes when the amplitude unit node changes and reads the dynamic from the
			// reference node at compute time. Example: a dynamic of 2 gives a unit scale of 1/2 =
			// 0.5 for the decibel or percent unit.
			this.converterNode = new AComputeNode<UnitConverter>(UnitConverter.class, ampUnitNode) {
				{
					UiPaletteSelectorAmpPr.this.addActivityUpdate(this);
				}

				@Override
				protected UnitConverter computePropertyValue() {
					double dynamic = UiPaletteSelectorAmpPr.this.getRefNode().getValue();

					if (ampUnitNode.getValue() == EnumUnit.DECIBEL) {
						return new UnitConverter(new AmpDecibelUnit(1. / dynamic));
					} else if (ampUnitNode.getValue() == EnumUnit.PERCENT) {
						return new UnitConverter(new AmpPercentUnit(1. / dynamic));
					} else {
						// Units other than decibel and percent have no amplitude conversion here.
						throw new UnsupportedOperationException();
					}
				}
			};
		}

		return this.converterNode;
	}

	/**
	 * Get preferences color map node
	 * 
	 * @return preferences color map node
	 */
	@Override
	protected ColorMapNode getPreferencesColorMapNode() {
		return DefaultContext.getGlobalContext().getPreferencesNode().getAmpColorMapNode();
	}

	@Override
	protected void validate() {
		// Without an apply mode nothing is written, and the base validation is skipped as well.
		if (!this.hasApplyMode())
			return;

		final ColorMap colorMap = this.getColorMapNode().getValue();
		final int salvoIdx = this.getSalvoIdNode().getValue();

		switch (this.getLocalApplyPaletteNode().getValue()) {
		case ALL_SALVOES:
			// ALL_SALVOES writes the shared all-salvos entry first, then each salvo visited by the
			// iteration; every target gets its own deep clone, so a later edit to one map does not
			// change another.
			this.getSalvoPaletteNode(ModelConstants.ALL_SALVOS_ID).getAmpColorMapNode().setValue(colorMap.deepClone());
			ForEachProcedures.rafaleNodes(new ForEachProcedures.IForEachProcess<RafaleNode>() {
				@Override
				public ForEachProcedures.IForEachProcess.ProcessState processItem(RafaleNode rafaleNode) {
					UiPaletteSelectorAmpPr.this
							.getSalvoPaletteNode(rafaleNode.getPropertyIndexNode().getValue())
							.getAmpColorMapNode().setValue(colorMap.deepClone());
					return ForEachProcedures.IForEachProcess.ProcessState.CONTINUE;
				}
			});
			break;
		case CURRENT_SALVO:
			this.getSalvoPaletteNode(salvoIdx).getAmpColorMapNode().setValue(colorMap.deepClone());
			break;
		default:
			// Any other apply mode is rejected with UnknownModeException before the base
			// validation runs.
			throw new UnknownModeException();
		}
		super.validate();

	}

}
