package priroVio.gui.list;

import priroVio.gui.icon.IconResources;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.popups.CVMessagePopup;
import priroVio.gui.slider.CVSliderLayeredPane;

import fr.pelnenia.impact.gui.tools.popup.saveas.NewFolderPopup;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

/**
 * The Class ElementBrowsePopup.
 *
 * @param <E> the element type
 */
public abstract class ElementBrowsePopup<E> extends ACVPopup {

	/** The slider list. */
	protected CVSliderList<E>							sliderList;
	/** The slider layered pane. */
	private CVSliderLayeredPane<CVSliderList<E>>		sliderLayeredPane;

	private JButton										btnNew;
	private JButton										btnDelete;

	private NewFolderPopup								newFolderPopup;
	private CVMessagePopup								deletePopup;

	private ACVListCellRenderer<E>						cellRenderer;

	/**
	 * Instantiates a new element browse popup.
	 *
	 * @param title the title
	 */
	public ElementBrowsePopup(ILocalizedString title) {
		// 500 is passed to the popup base together with the title.
		super(title, 500);
		// getSliderLayeredPane and getSliderList create each other lazily.
		initComponents();
	}

	/**
	 * Inits the components.
	 */
	private void initComponents() {
		getCentralPanel().setBorder(new EmptyBorder(0, 0, 0, 0));
		getCentralPanel().setLayout(new BorderLayout());
		getCentralPanel().add(getSliderLayeredPane(), BorderLayout.CENTER);

		getBottomLeftButtonBand().setLayout(new FlowLayout(FlowLayout.LEFT, 18, 20));
		getBottomLeftButtonBand().add(getBtnNew());
		getBottomLeftButtonBand().add(getBtnDelete());
	}

	/**
	 * Gets the slider list.
	 *
	 * @return the slider list
	 */
	public CVSliderList<E> getSliderList() {
		if (sliderList == null) {
			// The layered pane is built first and calls getSliderList while sliderList is still
			// null. In that nested call getSliderLayeredPane also sees a null field, so the two
			// getters recurse into each other before either field is set.
			sliderList = new CVSliderList<E>(getSliderLayeredPane());
			sliderList.setCellRenderer(getCellRenderer());
			// Multiple interval selection lets several elements be acted on at once, for example
			// by the delete button.
			sliderList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}
		return sliderList;
	}

	/**
	 * Gets the cell renderer.
	 *
	 * @return the cell renderer
	 */
	public ACVListCellRenderer<E> getCellRenderer() {
		if (cellRenderer == null) {
			// The subclass factory runs only once, so the renderer set on the list is stable.
			cellRenderer = createCellRenderer();
		}
		return cellRenderer;
	}

	/**
	 * Creates the cell renderer.
	 *
	 * @return the cell renderer
	 */
	protected abstract ACVListCellRenderer<E> createCellRenderer();

	/**
	 * Gets the slider layered pane.
	 *
	 * @return the slider layered pane
	 */
	protected CVSliderLayeredPane<CVSliderList<E>> getSliderLayeredPane() {
		if (sliderLayeredPane == null) {
			sliderLayeredPane = new CVSliderLayeredPane<>();
			// The scroll pane is given the frame's numeric popup as priority component.
			sliderLayeredPane.getScrollPane().setPriorityComponent(getFrameImpact().getNumericPopup());
			sliderLayeredPane.setOpaque(false);
			sliderLayeredPane.setView(getSliderList());
		}
		return sliderLayeredPane;
	}

	/**
	 * Gets the btn new.
	 *
	 * @return the btn new
	 */
	public JButton getBtnNew() {
		if (btnNew == null) {
			// The new and delete buttons only get icons here; their actions are left to
			// subclasses.
			btnNew = createCentralIconButton(IconResources.CentralPanel.Button.Plus);
		}
		return btnNew;
	}

	public JButton getBtnDelete() {
		if (btnDelete == null) {
			btnDelete = createCentralIconButton(IconResources.CentralPanel.Button.Delete);
		}
		return btnDelete;
	}

	public NewFolderPopup getAddNewFolderPopup() {
		if (newFolderPopup == null) {
			newFolderPopup = new NewFolderPopup();
		}
		return newFolderPopup;
	}

	public CVMessagePopup getDeletePopup() {
		if (deletePopup == null) {
			// 250 is the second argument to CVMessagePopup, alongside the delete-field message.
			deletePopup = new CVMessagePopup(createLS(LocalizedResources.General.PopUp.Browse.LBL_DELETE_FIELD), 250);
		}
		return deletePopup;
	}

}
