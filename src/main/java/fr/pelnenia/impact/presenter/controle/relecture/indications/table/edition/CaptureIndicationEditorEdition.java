/*
 * Builds the edition table shown at the top of the capture: a one-row table over the model's
 * edition table model, placed as the view of the given slider layered pane. Clicking a column
 * header stores that column index in the general context's current-measure node, and the header
 * renderer reads the same node on every paint to highlight the matching column and widen it to fit
 * its label. Mouse enter and exit on the table toggle a flag on the layered pane, and drags are
 * forwarded to the pane's own scroll listener. Listener registration and forced indication
 * selection have no effect here.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.table.edition;

import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.privenex.impact.table.CaptureTableSizingProvider;
import priroVio.gui.editionBars.EditionBarsResourceManager;
import priroVio.gui.editionBars.IEditionBarsResourceManager;
import priroVio.gui.slider.CVSliderLayeredPane;
import priroVio.gui.table.ACVTableCellRenderer;
import priroVio.gui.table.CVSliderTable;
import priroVio.gui.table.CVTableHeaderUnitRenderer;

import fr.pelnenia.impact.measurements.table.ICaptureTableMeasureGeneralContext;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureIndicationEditor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureIndicationModel;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureListenerTable;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * <p>
 * This class defines a editor displayed at the top of the capture. It allows capture caracteristics selection and modification.
 * Les caracteristics sont choisie en fonction des indications a analysé.
 * </p>
 *
 */
public class CaptureIndicationEditorEdition implements ICaptureIndicationEditor {

	/**
	 * The same layered pane that receives the table as its view. The mouse listeners installed by
	 * init read it only when events fire, after the constructor has assigned it.
	 */
	private final CVSliderLayeredPane<CVSliderTable> scrollPane;
	private final ICaptureIndicationModel indicationModel;
	private final CVSliderTable jTable;
	private final CaptureTableSizingProvider captureProviderTableSizing;

	/**
	 * Read once when the class loads. The resource property is cast to Integer, so any other type
	 * fails class initialization.
	 */
	private static int tableHeaderHeight = (Integer) EditionBarsResourceManager.getSingleton().getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.PopupIndications.TableHeaderHeight);
	/**
	 * contexte general de la table
	 */
	private final ICaptureTableMeasureGeneralContext generalContext;

	/**
	 * @param captureIndicationManager
	 * @param capturePanelLayeredPane
	 */
	public static ICaptureIndicationEditor createCaptureIndicationEditor(ICaptureIndicationManager captureIndicationManager, CVSliderLayeredPane<CVSliderTable> capturePanelLayeredPane) {


		// Only the manager's indication model is used; the manager itself is not kept.
		return new CaptureIndicationEditorEdition(captureIndicationManager.getIndicationModel(), capturePanelLayeredPane);
	}

	public CaptureIndicationEditorEdition(ICaptureIndicationModel captureIndicationModel, CVSliderLayeredPane<CVSliderTable> capturePanelLayeredPane) {
		super();

		this.indicationModel = captureIndicationModel;

		// The table reads its columns from the edition table model, whose one row holds only empty
		// cells.
		jTable= new CVSliderTable(capturePanelLayeredPane, captureIndicationModel.getTableModelToDisplayEdition(),false , false);

		captureProviderTableSizing = new CaptureTableSizingProvider();

		// The cast requires the table characteristic manager to hold a measurement general context
		// of this type. Both the header click listener and the header renderer share this context.
		generalContext = (ICaptureTableMeasureGeneralContext)captureIndicationModel.getTableCharacteristicManager().getMeasGeneralContext();

		// init must run after jTable is built, since every step configures that table or its
		// header.
		init();
		scrollPane = capturePanelLayeredPane;
		capturePanelLayeredPane.setView(jTable);

	}


	/**
	 * Initialisation etat graphique des tables
	 */
	private void init() {
		jTable.getTableHeader().setVisible(true);
		// With reordering off, the view column index equals the model column index. This lets the
		// click listener and the renderer compare indices directly.
		jTable.getTableHeader().setReorderingAllowed(false);
		jTable.getTableHeader().setDefaultRenderer(new MyTableHeaderCellRenderer());
		jTable.getTableHeader().setResizingAllowed(false);
		jTable.getTableHeader().addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				int col = jTable.columnAtPoint(e.getPoint());
				// columnAtPoint returns -1 when the click falls outside every column, so such
				// clicks leave the selection unchanged.
				if (col != -1) {
					generalContext.getCurrentMeasIntegerContextNode().setValue(col);
					// on doit forcer le repaint du header
					jTable.getTableHeader().invalidate();
					// The repaint makes the renderer run again, moving the highlight to the newly
					// stored column.
					jTable.getTableHeader().repaint();
				}
			}
		});
		jTable.setDefaultRenderer(String.class, new MyTableCellRender());
		jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jTable.setShowHorizontalLines(false);
		jTable.setShowVerticalLines(false);
		// Auto-resize is off, so each column keeps the minimum width set by the header renderer
		// instead of sharing the viewport width.
		jTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		jTable.setAutoscrolls(true);
		jTable.setRowHeight(56);
		jTable.setPreferredScrollableViewportSize(new Dimension(56, 56));
		jTable.getTableHeader().setPreferredSize(new Dimension(56, tableHeaderHeight));
		// Tells the layered pane whether the pointer is over the table.
		jTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				scrollPane.setMouseEntered(true);
			}
			@Override
			public void mouseExited(MouseEvent e) {
				scrollPane.setMouseEntered(false);
			}
		});

		jTable.addMouseMotionListener(new MouseAdapter() {
			@Override
			public void mouseDragged(MouseEvent e) {
				// Dragging over the table is handed to the scroll pane's own listener, so a drag
				// on the table acts as a drag on the pane.
				scrollPane.getScrollPane().getCustomMouseListener().mouseDragged(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				scrollPane.getScrollPane().getCustomMouseListener().mouseReleased(e);
			}
		});
	}


	/**
	 * CVSliderTable cell renderer
	 */
	private class MyTableCellRender extends ACVTableCellRenderer{

		MyTableCellRender(){

		}

	}

	/** Table header cell renderer */
	private class MyTableHeaderCellRenderer extends CVTableHeaderUnitRenderer{

		MyTableHeaderCellRenderer () {
			// The base header renderer receives every EnumUnit value.
			super(EnumUnit.values());
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {

			Component c=super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
			// The selected column comes from the shared node, which the header click listener
			// updates.
			int currentSelectedMeasColumn = generalContext.getCurrentMeasIntegerContextNode().getValue();
			if (currentSelectedMeasColumn==col) {
				c.setBackground(UiColorFactory.Specific.Analysis.Table.Header.BACKGROUND_SELECTED);
			}
			// The width is the label's preferred width plus one gap on each side; for example, a
			// label of 80 with a gap of 4 gives 88. The minimum width is reset only when it
			// differs, so repeated paints do not keep updating the column model.
			int widthPrefferred = label.getPreferredSize().width+2*gap;
			if (widthPrefferred!=table.getColumnModel().getColumn(col).getMinWidth()) {
				table.getColumnModel().getColumn(col).setMinWidth(widthPrefferred);
			}

			return c;
		}
	}

	@Override
	public CVSliderTable getTable() {
		return jTable;
	}

	/**
	 * Listeners are not stored, so registering one has no effect.
	 */
	@Override
	public void addListenerTable(ICaptureListenerTable listenerTable) {

	}

	@Override
	public void removeListenerTable(ICaptureListenerTable listenerTable) {

	}

	/**
	 * Has no effect on the table's selection.
	 */
	@Override
	public void forceSelectionIndication(ICaptureIndication indication) {

	}
}
