/*
 * Presents the depth palette editor: its color map is the global depth color map, its min and max
 * labels follow the preference distance unit, and the displayed scale is inverted. The converter
 * node maps palette values onto the source's user depth bounds, converted by MmInchConverter and
 * put in ascending order. When an apply mode is set, validate copies the edited map into the depth
 * map of each gate that has an available palette, in all salvoes, in the current salvo, or in the
 * current gate only, and then runs the base validation.
 */
package fr.pelnenia.impact.presenter.palette;

import priroVio.gui.lang.LocalizedResources;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.converter.IntervalConverter;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.EnumUnitNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.exceptions.UnknownModeException;
import fr.pelnenia.impact.gui.palette.UiPaletteSelectorDepth;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.text.DecimalFormat;

import org.jdesktop.beansbinding.Converter;

public class UiPaletteSelectorDepthPr extends UiViewPaletteSelectorPr<UiPaletteSelectorDepth> {

	public UiPaletteSelectorDepthPr(UiPaletteSelectorDepth component) {
		super(component);
	}

	@Override
	public void install() {
		super.install();
		// Both unit labels stay synchronized with the preference distance unit, so a unit change
		// relabels them.
		this.addSynchro(this.getDistanceUnitNode().createSynchro(this.getComponent().getLblMaxUnit(), "value"));
		this.addSynchro(this.getDistanceUnitNode().createSynchro(this.getComponent().getLblMinUnit(), "value"));
		this.getComponent().getLblMin().setLocalizedString(this.createLS(LocalizedResources.Specific.Analysis.Rapport.Generation.Indications.LBL_MAX));
		this.getComponent().getLblMax().setLocalizedString(this.createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Options.LBL_RESOLUTION_MIN));
	}

	private EnumUnitNode getDistanceUnitNode() {
		// Read from the application's model facade preferences on every call rather than being
		// kept in a field.
		return this.getApplication().getImpactModelFacade().getPreferencesNode()
				.getDistanceUnitNode();
	}

	@Override
	public IRONode<? extends Converter<Double, Double>> getConverterNode() {
		if (this.converterNode == null) {
			// Depends on this presenter and on the color map with its min and max nodes, and is
			// registered for activity updates through the initializer.
			this.converterNode = new AComputeNode<IntervalConverter>(IntervalConverter.class, this,
					this.getColorMapNode(), this.getColorMapNode().getMinNode(), this.getColorMapNode().getMaxNode()) {
				{
					UiPaletteSelectorDepthPr.this.addActivityUpdate(this);
				}

				@Override
				protected IntervalConverter computePropertyValue() {

					double min, max;
					
					try {
						// Both depth bounds are read from the source's user bounds reference and
						// passed through MmInchConverter's forward conversion.
						min = MmInchConverter.get().convertForward(Double.valueOf(UiPaletteSelectorDepthPr.this.getViewContext().getSourceNode().getInstance().getUserBoundsReference().getDepthMin()));
						max = MmInchConverter.get().convertForward(Double.valueOf(UiPaletteSelectorDepthPr.this.getViewContext().getSourceNode().getInstance().getUserBoundsReference().getDepthMax()));
					} catch (UnavailableInstanceException | InterruptedException e) {
						// An unavailable source or an interrupted wait is rethrown unchecked, so
						// no converter is produced in that case.
						throw new RuntimeException(e);
					}
					
					// Reversed bounds are swapped: a depth min of 40 and a max of 10 give an
					// interval from 10 to 40.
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
	 * Get preferences color map node
	 * 
	 * @return preferences color map node
	 */
	@Override
	protected ColorMapNode getPreferencesColorMapNode() {
		return DefaultContext.getGlobalContext().getPreferencesNode().getDepthColorMapNode();
	}

	@Override
	protected boolean isInverted() {
		return true;
	}

	@Override
	protected INode<DecimalFormat> getDfNode() {
		// Values are formatted with the preferences decimal format obtained with arguments 2 and
		// 3, in place of the inherited format.
		return DefaultContext.getGlobalContext().getPreferencesNode().getDecimalFormatNode(2, 3);
	}

	@Override
	protected boolean isAmplitudePalette() {
		// Reports this palette to the base presenter as not being an amplitude palette.
		return false;
	}

	@Override
	protected void validate() {
		if (!this.hasApplyMode())
			return;

		final ColorMap colorMap = this.getColorMapNode().getValue();
		// The salvo index comes from the global current salvo, not from a salvo id node kept by
		// this presenter.
		final int salvoIdx = DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().getValue();

		switch (this.getLocalApplyPaletteNode().getValue()) {
		case ALL_SALVOES:
			// ALL_SALVOES walks the calibration salvo list by position, and the loop index i is
			// used as the salvo index for getGatePaletteNode.
			ListPropertyNode<Rafale> listNode = this.getContext().getImpactNode().getCalibrationNode()
					.getRafalesNode().getListRafaleNode();
			for (int i = 0; i < listNode.size(); i++) {
				RafaleNode rafaleNode = (RafaleNode) listNode.getNodeAt(Rafale.class, i);
				// Only the gates that getGateIdAvailablePalette reports for the salvo receive the
				// map, and each gate gets its own deep clone.
				for (final int gateId : ImpactView2DTools.getGateIdAvailablePalette(rafaleNode.getValue())) {
					this.getGatePaletteNode(i, gateId).getDepthColorMapNode().setValue(colorMap.deepClone());
				}
			}
			break;
		case CURRENT_SALVO:
			Rafale salvo = DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue();
			for (final int gateId : ImpactView2DTools.getGateIdAvailablePalette(salvo)) {
				this.getGatePaletteNode(salvoIdx, gateId).getDepthColorMapNode().setValue(colorMap.deepClone());
			}
			break;
		case CURRENT_GATE:
			// CURRENT_GATE writes a single gate: the global current gate index within the current
			// salvo.
			this.getGatePaletteNode(salvoIdx, DefaultContext.getGlobalContext().getCurrentPorteIndexProperty().getValue())
					.getDepthColorMapNode().setValue(colorMap.deepClone());
			break;
		default:
			throw new UnknownModeException();
		}
		super.validate();
	}

	@Override
	protected ColorMapNode getColorMapNode() {
		// The global depth color map is both the map being edited and the source that validate
		// copies from.
		return DefaultContext.getGlobalContext().getDepthColorMapNode();
	}
	
}
