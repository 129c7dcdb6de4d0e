/*
 * Presenter of the popup that lists the DXF files of the specimen's parametric piece. preInitModel
 * copies that piece's DXF list into a new model for the slider list. The context is borrowed from
 * the specimen presenter rather than built here. On entry the OK button is disabled, and a
 * selection listener enables it only while a row is selected.
 */
package fr.pelnenia.impact.presenter.prepverif.piece;

import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.ACVPresenter;
import priroVio.presenter.panels.assistants.specimen.UiSpecimenPr;

import fr.pelnenia.impact.context.SpecimenContext;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.gui.prepverif.piece.DxfFileBrowsePopup;
import fr.pelnenia.impact.uimodel.Dxf;

import java.util.List;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DxfFileBrowsePopupPr extends ACVContextPresenter<DxfFileBrowsePopup, SpecimenContext> {
	public DxfFileBrowsePopupPr(DxfFileBrowsePopup component) {
		super(component);
	}

	@Override
	protected void preInitModel() {
		getComponent().getSliderList().setModel(createListModel(getDxfListNode()));		
	}

	public static CVCbbListModel<Dxf> createListModel(List<Dxf> dxfList) {
		// Elements are added in list order to a new model; an empty list gives an empty model, and
		// later changes to the list do not reach it.
		CVCbbListModel<Dxf> defaultListModel = new CVCbbListModel<Dxf>();
		for (Dxf dxf : dxfList) {
			defaultListModel.addElement(dxf);
		}
		return defaultListModel;
	}

	private ListPropertyNode<Dxf> getDxfListNode() {
		return getContext().getPieceNode().getPieceParametriqueNode().getDxfListNode();
	}
	
	@Override
	public SpecimenContext createContext() {
		// Returns the specimen presenter's own context, so both presenters read the same piece
		// node.
		return ACVPresenter.getPresenter(UiSpecimenPr.class).getContext();
	}
	
	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		// Each entry resets OK to disabled, so it cannot be pressed until the listener sees a
		// selection.
		getComponent().getBtnOk().setEnabled(false);
	}
	
	@Override
	public void install() {
		super.install();
		getComponent().getSliderList().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// An index of -1 means no row is selected; the listener runs on every selection
				// change, including when the selection is cleared.
				if(getComponent().getSliderList().getSelectedIndex()!=-1) {
					getComponent().getBtnOk().setEnabled(true);
				}else{
					getComponent().getBtnOk().setEnabled(false);
				}
			}
		});
	}
}
