/*
 * Drives the nozzle weld panel from the weld node of the specimen context it shares with UiWeldPr.
 * The card panel only follows the weld: its selected card is the enum entry that matches the
 * runtime class of the weld. The profile combobox is bound both ways. Picking an entry builds a
 * new weld model for that entry and the current nozzle, and this model is the value written back
 * through the binding.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.nozzle.weld;

import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.ACVPresenter;
import priroVio.presenter.panels.assistants.specimen.UiWeldPr;

import fr.pelnenia.impact.context.SpecimenContext;
import fr.pelnenia.impact.core.converter.ForwardConverter;
import fr.pelnenia.impact.gui.prepverif.piece.nozzle.weld.UiNozzleWeld;
import fr.pelnenia.impact.uimodel.NozzleWeld;

import org.jdesktop.beansbinding.Converter;

public class UiNozzleWeldPr extends ACVContextPresenter<UiNozzleWeld, SpecimenContext> {
	public UiNozzleWeldPr(UiNozzleWeld component) {
		super(component);
	}

	@Override
	public void install() {
		super.install();
		
		addSynchro(getContext().getNozzleWeldNode().createUniSynchro(getComponent().getCardPanel(), "selectedItem", new ForwardConverter<NozzleWeld, UiNozzleWeld.EnumCardNozzleWeld>() {
			@Override
			public UiNozzleWeld.EnumCardNozzleWeld convertForward(NozzleWeld nozzleWeld) {
				return UiNozzleWeld.EnumCardNozzleWeld.getValue(nozzleWeld.getClass());
			}
		}));
		
		addSynchro(getContext().getNozzleWeldNode().createSynchro(getComponent().getProfileCombobox(), "selectedItem", new Converter<NozzleWeld, UiNozzleWeld.EnumCardNozzleWeld>() {
			@Override
			public UiNozzleWeld.EnumCardNozzleWeld convertForward(NozzleWeld nozzleWeld) {
				return UiNozzleWeld.EnumCardNozzleWeld.getValue(nozzleWeld.getClass());
			}

			@Override
			public NozzleWeld convertReverse(UiNozzleWeld.EnumCardNozzleWeld value) {
				// The nozzle is read from the geometry node when the reverse conversion runs, so
				// the new weld is built for the nozzle current at that moment.
				return UiNozzleWeld.EnumCardNozzleWeld.createModel(value, UiNozzleWeldPr.this.getContext().getGeometrieNode().getNozzleNode().getValue());
			}
		}));
	}

	@Override
	public SpecimenContext createContext() {
		// Shares the context of UiWeldPr, so the weld and geometry nodes are the same objects that
		// presenter uses.
		return ACVPresenter.getPresenter(UiWeldPr.class).getContext();
	}

	@Override
	protected void preInitModel() { }
}
