/*
 * Presents the Tof palette editor, whose min and max labels are fixed to microseconds and whose
 * displayed scale is inverted. Its converter node maps palette values onto the source's time
 * range, taken from getTpsMin and getTpsMax and put in ascending order. When an apply mode is set,
 * validate deep-clones the edited global Tof color map into the Tof map of each gate with an
 * available palette, across all salvoes, in the current salvo, or in the current gate only, and
 * then runs the base validation.
 */
package fr.pelnenia.impact.presenter.palette;

import priroVio.gui.lang.LocalizedResources;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.converter.IntervalConverter;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.exceptions.UnknownModeException;
import fr.pelnenia.impact.gui.palette.UiPaletteSelectorTof;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import org.jdesktop.beansbinding.Converter;

public class UiPaletteSelectorTofPr extends UiViewPaletteSelectorPr<UiPaletteSelectorTof> {

	public UiPaletteSelectorTofPr(UiPaletteSelectorTof component) {
		super(component);
	}
	
	@Override
	public void install() {
		super.install();
		// The unit labels are set once here instead of being bound to a preference node, so they
		// always show microseconds.
		this.getComponent().getLblMaxUnit().setValue(EnumUnit.MICROSECONDS);
		this.getComponent().getLblMinUnit().setValue(EnumUnit.MICROSECONDS);
		this.getComponent().getLblMin().setLocalizedString(this.createLS(LocalizedResources.Specific.Analysis.Rapport.Generation.Indications.LBL_MAX));
		this.getComponent().getLblMax().setLocalizedString(this.createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Options.LBL_RESOLUTION_MIN));
	}

	@Override
	public IRONode<? extends Converter<Double, Double>> getConverterNode() {

		if (this.converterNode == null) {
			// No dependency nodes are passed to this node; it is only registered for activity
			// updates in the initializer.
			this.converterNode = new AComputeNode<IntervalConverter>(IntervalConverter.class) {
				{
					UiPaletteSelectorTofPr.this.addActivityUpdate(this);
				}

				@Override
				protected IntervalConverter computePropertyValue() {

					// The defaults 0 and 1 are kept when the source cannot be read, because the
					// exception is only printed. If only the second read fails, min holds the real
					// value and max stays 1.
					double min = 0 ;
					double max = 1;
					try {
						min = UiPaletteSelectorTofPr.this.getViewContext().getSourceNode().getInstance().getTpsMin();
						max = UiPaletteSelectorTofPr.this.getViewContext().getSourceNode().getInstance().getTpsMax();
						
					} catch (UnavailableInstanceException | InterruptedException e) {
						e.printStackTrace();
					}
					
					// Reversed times are swapped: 12 and 5 give an interval from 5 to 12.
					if (max < min) {
						return new IntervalConverter(max, min) ;
					} else {
						return new IntervalConverter(min, max) ;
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
		return DefaultContext.getGlobalContext().getTofColorMapNode();
	}

	/**
	 * Get preferences color map node
	 * 
	 * @return preferences color map node
	 */
	@Override
	protected ColorMapNode getPreferencesColorMapNode() {
		return DefaultContext.getGlobalContext().getPreferencesNode().getTofColorMapNode();
	}

	@Override
	protected boolean isInverted() {
		return true;
	}

	@Override
	protected boolean isAmplitudePalette() {
		return false;
	}

	@Override
	protected void validate() {
		if (!this.hasApplyMode())
			return;
		// The salvo index comes from the global current salvo property.
		final int salvoIdx = DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().getValue();
		final ColorMap colorMap = this.getColorMapNode().getValue();
		switch (this.getLocalApplyPaletteNode().getValue()) {
		case ALL_SALVOES:
			// ALL_SALVOES walks the calibration salvo list by position, and the loop index i is
			// used as the salvo index.
			ListPropertyNode<Rafale> listNode = this.getContext().getImpactNode().getCalibrationNode()
					.getRafalesNode().getListRafaleNode();
			for (int i = 0; i < listNode.size(); i++) {
				RafaleNode rafaleNode = (RafaleNode) listNode.getNodeAt(Rafale.class, i);
				// Only the gates that getGateIdAvailablePalette reports for the salvo are written,
				// and each one gets its own deep clone.
				for (final int gateId : ImpactView2DTools.getGateIdAvailablePalette(rafaleNode.getValue())) {
					this.getGatePaletteNode(i, gateId).getTofColorMapNode().setValue(colorMap.deepClone());
				}
			}
			break;
		case CURRENT_SALVO:
			Rafale salvo = DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue();
			for (final int gateId : ImpactView2DTools.getGateIdAvailablePalette(salvo)) {
				this.getGatePaletteNode(salvoIdx, gateId).getTofColorMapNode().setValue(colorMap.deepClone());
			}
			break;
		case CURRENT_GATE:
			// CURRENT_GATE writes a single gate: the global current gate index within the current
			// salvo.
			this.getGatePaletteNode(salvoIdx, DefaultContext.getGlobalContext().getCurrentPorteIndexProperty().getValue())
					.getTofColorMapNode().setValue(colorMap.deepClone());
			break;
		default:
			// Any other apply mode is rejected with UnknownModeException.
			throw new UnknownModeException();
		}
		super.validate();
	}

}
