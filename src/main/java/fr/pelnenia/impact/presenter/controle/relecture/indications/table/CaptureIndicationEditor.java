/*
 * Builds and runs the Swing table that lists capture indications, and keeps the table's row
 * selection and the shared indication selection in step in both directions. Mouse releases,
 * up/down keys and header presses become arrays of row indexes. These go to SelectionManagement,
 * which logs them and pushes the matching indications into the shared selection or into an
 * extended column behaviour. Changes to the shared selection, the data, the characteristic
 * provider or the multi-selection node fire listenerSelectionIndication, which rebuilds the
 * table's row selection from the selected indications. SelectionManagement also subscribes to
 * event bus topics whose string payloads use the same format it logs.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.table;

import fr.privenex.impact.table.CaptureTableSizingProvider;
import fr.privenex.impact.table.ICaptureTableSizingProvider;
import priroVio.gui.bases.IGui;
import priroVio.gui.bases.UiFactory;
import priroVio.gui.editionBars.EditionBarsResourceManager;
import priroVio.gui.editionBars.IEditionBarsResourceManager;
import priroVio.gui.labels.ACVIconLabel;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.slider.CVSliderLayeredPane;
import priroVio.gui.table.ACVTableCellRenderer;
import priroVio.gui.table.ACVTableHeaderCellRenderer;
import priroVio.gui.table.CVSliderTable;
import priroVio.gui.table.CVTableCellRenderer;
import priroVio.gui.table.CVTableHeaderUnitRenderer;

import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureContextSelection;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationSelection;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import org.bushe.swing.event.annotation.AnnotationProcessor;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class CaptureIndicationEditor implements ICaptureIndicationEditor {

    /**
     * Assigned only after init(). The listeners that init() installs read this field only when
     * events fire, so they see the assigned value.
     */
    private final CVSliderLayeredPane<CVSliderTable> scrollPane;
    private final ICaptureIndicationModel indicationModel;

    private final CVSliderTable jTable;
    private final ICaptureIndicationSelection captureIndicationSelection;

    /**
     * Notified on a double-click. addListenerTable refuses duplicates.
     */
    private final List<ICaptureListenerTable> captureListenerTables = new ArrayList<ICaptureListenerTable>();

    private final ICaptureTableSizingProvider captureProviderTableSizing;

    private final SelectionManagement selectionManagement;

    /**
     * Takes the indication model from the manager and builds the editor on the given slider pane.
     */
    public static ICaptureIndicationEditor createCaptureIndicationEditor(ICaptureIndicationManager captureIndicationManager, final CVSliderLayeredPane<CVSliderTable> scrollPane) {
        return new CaptureIndicationEditor(captureIndicationManager.getIndicationModel(), scrollPane);
    }

    private final ICaptureCharacteristicTableEditorProvider charaProvider;

    public CaptureIndicationEditor(final ICaptureIndicationModel captureIndicationModel, final CVSliderLayeredPane<CVSliderTable> scrollPane) {
        indicationModel = captureIndicationModel;

        captureIndicationSelection = captureIndicationModel.getIndicationManager().getIndicationSelection();
        // listenerSelectionIndication is declared below as a field initializer, but Java runs
        // instance initializers before the constructor body, so it is already non-null here. The
        // same holds for tableMouseListener, which the table subclass uses.
        captureIndicationSelection.addListenerPersistantSelection(listenerSelectionIndication);

        jTable = new CVSliderTable(scrollPane, captureIndicationModel.getTableModelToDisplay(), false, false) {
            @Override
            protected ACVTableCellRenderer createTableCellRenderer() {
                return new MyTableCellRender();
            }

            @Override
            protected ACVTableHeaderCellRenderer createTableHeaderCellRenderer() {
                return new MyTableHeaderCellRenderer();
            }

            // Replaces the table's mouse dispatch: press, release, click, enter and exit go only
            // to tableMouseListener, so Swing's built-in click selection never runs. Motion events
            // take a separate dispatch path and still reach the motion listeners.
            @Override
            protected void processMouseEvent(MouseEvent e) {
                if(e.getID()==MouseEvent.MOUSE_ENTERED) {
                    tableMouseListener.mouseEntered(e);
                } else
                if(e.getID()==MouseEvent.MOUSE_RELEASED) {
                    tableMouseListener.mouseReleased(e);
                } else
                if(e.getID()==MouseEvent.MOUSE_PRESSED) {
                    tableMouseListener.mousePressed(e);
                } else
                if(e.getID()==MouseEvent.MOUSE_CLICKED) {
                    tableMouseListener.mouseClicked(e);
                } else
                if(e.getID()==MouseEvent.MOUSE_EXITED) {
                    tableMouseListener.mouseExited(e);
                }
            }
        };
        // Removes the mouse listeners the table already has. A listener is also removed from the
        // motion list only when it is a MouseMotionListener as well.
        final MouseListener[] mouseL = jTable.getMouseListeners();
        for(int i=0;i<mouseL.length;i++) {
            jTable.removeMouseListener(mouseL[i]);
            if(mouseL[i] instanceof MouseMotionListener) {
                jTable.removeMouseMotionListener((MouseMotionListener) mouseL[i]);
            }
        }
        captureProviderTableSizing = new CaptureTableSizingProvider();

        // All three nodes share one listener, so any data, provider or multi-selection change
        // rebuilds the row selection from the selected indications.
        captureIndicationModel.getDataChangedNode().addPropertyChangeListener("value", listenerSelectionIndication);
        captureIndicationModel.getTableCharacteristicManager().getCharacteristicProviderNode().addPropertyChangeListener("value", listenerSelectionIndication);
        captureIndicationModel.getTableModelToDisplay().getMultiSelectionNode().addPropertyChangeListener("value", listenerSelectionIndication);

        selectionManagement=new SelectionManagement();
        // Must be set before init(), which calls customizeTable on it and whose header listener
        // reads it.
        charaProvider=captureIndicationModel.getTableModelToDisplay().getCharaTableEditorProvider();

        init();



        this.scrollPane = scrollPane;

        scrollPane.setView(jTable);
    }

    /**
     * Does not read the event and always rebuilds: it clears the table selection, then selects the
     * row of each indication in the context selection. Rows are looked up per indication, so the
     * right rows come back after a sort or a data change. It is also called directly with null to
     * force a resync.
     */
    private final PropertyChangeListener listenerSelectionIndication = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            final ICaptureContextSelection contextSelection = captureIndicationSelection.getContextSelectionNode().getValue();
            jTable.getSelectionModel().clearSelection();
            for(final ICaptureIndication indication : contextSelection.getAllSelectedIndications()) {
                final int index = indicationModel.getIndicationAccessor().getCaptureRowIndex(indication);
                jTable.getSelectionModel().addSelectionInterval(index, index);
            }
        }
    };

    /**
     * Set by the drag listener and cleared on each press and after each release. whenPressed holds
     * the press time in milliseconds, used to measure how long a click lasted.
     */
    boolean dragged;
    long whenPressed;

    @Override
    public void forceSelectionIndication(final ICaptureIndication indication) {
        // Replays the selection listener with a null event, which rebuilds the table selection
        // from the whole context selection rather than from the argument.
        listenerSelectionIndication.propertyChange(null);
    }

    @Override
    public void addListenerTable(final ICaptureListenerTable listenerTable) {
        // Adding a listener that List.contains already finds throws a RuntimeException.
        if (captureListenerTables.contains(listenerTable))
            throw new RuntimeException("exist");
        captureListenerTables.add(listenerTable);
    }

    @Override
    public void removeListenerTable(final ICaptureListenerTable listenerTable) {
        captureListenerTables.remove(listenerTable);
    }

	@Override
	public CVSliderTable getTable() {
		return jTable;
	}

    /**
     * Configures the header and the table. Needs jTable, charaProvider and selectionManagement
     * already assigned.
     */
    private void init() {
        jTable.getTableHeader().setVisible(true);
        jTable.getTableHeader().setReorderingAllowed(false);
        jTable.getTableHeader().setDefaultRenderer(new MyTableHeaderCellRenderer());
        jTable.getTableHeader().addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // columnAtPoint returns -1 when the press falls outside every column, and then
                // nothing happens.
                final int col = jTable.columnAtPoint(e.getPoint());
                if (col != -1) {
                	//On commit la cellule en cours d'edition
                	indicationModel.getTableModelToDisplay().getCharaTableEditorProvider().notifyCommit();
                	String id=indicationModel.getTableModelToDisplay().getColumnId(col);
                	// For a sortable column: make it the sorted column, advance its sort type with
                	// nextSortedType, and notify so the rows are reordered. The listener call at
                	// the end maps the selected indications onto their new row positions.
                	if(id!=null && indicationModel.getProviderSorter().isSortable(charaProvider.getTypeCharacteristicFromId(id))) {
	                    indicationModel.getProviderSorter().setIdSorted(col);
	                    indicationModel.getProviderSorter().setTypeSorted(ICaptureProviderSorter.SortedType.nextSortedType(indicationModel.getProviderSorter().getTypeSorted()));
	                    indicationModel.getProviderSorter().notifyNewSorted();
	                    jTable.getTableHeader().invalidate();
	                    jTable.getTableHeader().repaint();
	                    listenerSelectionIndication.propertyChange(null);
                	} else
                	if(indicationModel.getTableModelToDisplay().getCharaTableEditorProvider().isExtendedBehaviour(id)) {
                		indicationModel.getTableModelToDisplay().getCharaTableEditorProvider().getExtendedBehaviour(id).actionHeader();
                		jTable.getTableHeader().invalidate();
	                    jTable.getTableHeader().repaint();
	                    jTable.invalidate();
	                    jTable.repaint();
	                    listenerSelectionIndication.propertyChange(null);
                	}
                }
            }
        });

        // Multiple-interval mode allows the non-contiguous row sets that a ctrl-click builds.
        jTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        jTable.setShowHorizontalLines(true);
        jTable.setShowVerticalLines(true);
        // Auto-resize is off, so column widths come from the renderer's minimum widths and the
        // sizing provider.
        jTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jTable.setAutoscrolls(true);

        //mise en forme des couleurs
        jTable.setDefaultRenderer(String.class, new MyTableCellRender());

        //listener
        jTable.addKeyListener(new KeyListener() {
            @Override
            public void keyTyped(KeyEvent e) {}
            @Override
            public void keyReleased(final KeyEvent e) {
                // By key release, the table's own key bindings have already moved the selection,
                // so the rows now selected are pushed into the shared selection.
                if(e.getKeyCode()==KeyEvent.VK_UP || e.getKeyCode()==KeyEvent.VK_DOWN){
    	            final int[] selectRow=  jTable.getSelectedRows();

    	            selectionManagement.select(selectRow);
    	            jTable.getTableHeader().invalidate();
    	            jTable.getTableHeader().repaint();
    	            jTable.invalidate();
    	            jTable.repaint();
                }
            }
            @Override
            public void keyPressed(KeyEvent e) {}
        });


        // Drags are forwarded to the scroll pane's custom listener and set dragged, so the
        // following release counts as a click only if it was short.
        jTable.addMouseMotionListener(new MouseAdapter() {
			@Override
			public void mouseDragged(MouseEvent e) {
				scrollPane.getScrollPane().getCustomMouseListener().mouseDragged(e);
				dragged=true;
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				scrollPane.getScrollPane().getCustomMouseListener().mouseReleased(e);
			}

		});

        jTable.setRowHeight(56);
        // The header's height comes from the resource property loaded into tableHeaderHeight.
        jTable.getTableHeader().setPreferredSize(new Dimension(56, tableHeaderHeight));

        // Runs last, so the provider's table customisations override the defaults set above.
        charaProvider.customizeTable(jTable,indicationModel.getTableModelToDisplay(), captureProviderTableSizing);

    }

    /**
     * Receives the events routed by processMouseEvent. Enter and exit tell the slider pane whether
     * the pointer is over the table.
     */
    private final MouseAdapter tableMouseListener = new MouseAdapter() {
    	public void mouseEntered(MouseEvent e) {
    		scrollPane.setMouseEntered(true);
    	}
    	public void mouseExited(MouseEvent e) {
    		scrollPane.setMouseEntered(false);
    	}
    	public void mouseReleased(MouseEvent e) {
    		try {
	    		//gestion du clic souris
	    		final long timeBetween = e.getWhen() - whenPressed;

				// Forwarded to the scroll pane before any click handling.
				scrollPane.getScrollPane().getCustomMouseListener().mouseReleased(e);

	    		if (e.getClickCount() == 1) {
	                if (e.getButton() == MouseEvent.BUTTON1){
	                	// Counts as a click when there was no drag, or when press to release took
	                	// under 150 ms. For example, a press at 1000 and a release at 1120 give
	                	// 120, so the click still selects.
	                	if(!dragged || timeBetween < 150) {

	                	final boolean ctrl=e.isControlDown();
	                	final boolean shift=e.isShiftDown();
	                	final int col=jTable.columnAtPoint(e.getPoint());
		            	final int row=jTable.rowAtPoint(e.getPoint());

	                	//traitement specific de la selection
	                	if(row!=-1){
	        				int[] selectRow=null;

	                		// Ctrl appends the clicked row to the current selection. A row that is
	                		// already selected can then appear twice in the array.
	                		if(ctrl){
	                            final int []values=jTable.getSelectedRows();
	                            selectRow=new int[values.length+1];
	                            for(int i=0;i<values.length;i++) {
	                                selectRow[i]=values[i];
	                            }
	                            selectRow[selectRow.length-1]=row;
	                		}else
	                			if(shift){
	                                final int []values=jTable.getSelectedRows();
	                                // Shift with exactly one row selected selects the inclusive
	                                // range: with row 5 selected and row 2 clicked, min is 2, max
	                                // is 5 and the array is [2,3,4,5]. With no row or several rows
	                                // selected, Shift acts as a plain click.
	                                if(values.length==1){
		                                final int min=Math.min(values[0],row);
		                                final int max=Math.max(values[0],row);
		                                selectRow=new int[max-min+1];
		                                int val=0;
		                                for(int i=min;i<=max;i++){
		                                    selectRow[val++]=i;
		                                }
	                                }else{
		                                selectRow=new int[1];
		                                selectRow[0]=row;
	                                }
	                			}else{
	                                selectRow=new int[1];
	                                selectRow[0]=row;
	                			}
	        				// On a column with an extended behaviour, start editing the cell and
	        				// go through extendedSelect. Other columns use plain selection.
	        				String id=indicationModel.getTableModelToDisplay().getColumnId(col);
	        				if(charaProvider.isExtendedBehaviour(id)){
	        					jTable.editCellAt(row, col);
		                        selectionManagement.extendedSelect(col, row, selectRow);
	        				}else{
		                        selectionManagement.select(selectRow);
	        				}
	        	            jTable.getTableHeader().invalidate();
	        	            jTable.getTableHeader().repaint();
	        	            jTable.invalidate();
	        	            jTable.repaint();
	                	}
	                }
	            	}

	    		}
        	}finally {
        		// Reset in finally, so an exception during selection handling cannot leave the
        		// flag set for the next release.
        		dragged=false;
        	}
    	}
    	public void mousePressed(MouseEvent e) {
    		scrollPane.getScrollPane().getCustomMouseListener().mousePressed(e);
    		whenPressed = e.getWhen();
    		dragged=false;
    	}

    	public void mouseClicked(MouseEvent e) {
    		scrollPane.getScrollPane().getCustomMouseListener().mouseClicked(e);
    		// getSelectedRow gives the lowest selected row, or -1 when none is selected. That
    		// row's indication becomes the only selection, then every registered listener is told
    		// of the double-click.
    		if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
    			//Récuperer la ligne sur laquelle il y a eu clic
    			final int selectRow = jTable.getSelectedRow();

    			if(selectRow != -1){
    				final ICaptureIndication captureIndication = indicationModel.getIndicationAccessor().getCaptureIndications(selectRow).getCaptureIndication();
    				captureIndicationSelection.selectOnlyIndication(captureIndication);
					for (final ICaptureListenerTable listenerTable : captureListenerTables) {
						listenerTable.onActionDoubleClicked(captureIndication);
					}
				}
			}
		}
	};


    /**
     * Static, so it is read once from the resource manager when the class loads. The cast expects
     * the property to hold an Integer.
     */
    private static int tableHeaderHeight = (Integer) EditionBarsResourceManager.getSingleton().getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.PopupIndications.TableHeaderHeight);
    /**
     * Header renderer that adds a sort caret after the name and unit labels.
     */
    private class MyTableHeaderCellRenderer extends CVTableHeaderUnitRenderer {

        private final ACVIconLabel iconLabel;

        private final CVMatrixPanel editorPane;

        MyTableHeaderCellRenderer() {
            super(EnumUnit.values());
            setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

            iconLabel = UiFactory.getSingleton().getIconLabelFactory().createIconLabel(IGui.EAlignment.CENTER, 16, 16, priroVio.gui.icon.IconResources.Report.CaretDown);

            // A 2-column by 3-row matrix. The second column takes all the extra width (weight
            // 1.0).
            int cols[] = {0, 0};
            int rows[] = {0, 0, 0};

            double cws[] = {0.0, 1.0};
            double rws[] = {0.0, 0.0, 0.0};
            this.editorPane = new CVMatrixPanel();
            this.editorPane.setLayout(cols, rows, cws, rws);
            this.editorPane.addComponent(label, 0, 0, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE);
            this.editorPane.addComponent(unitLabel, 0, 1, 1, 1, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE);
            add(this.editorPane);
            add(iconLabel);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

            // One renderer instance paints every header cell, so the caret is hidden first and
            // shown only for the sorted column.
            iconLabel.setVisible(false);
            // The null check comes before the comparison, which unboxes the sorted id and would
            // throw on null.
            if (indicationModel.getProviderSorter().getIdSorted() != null && indicationModel.getProviderSorter().getIdSorted() == col) { // this column is sorted
                switch (indicationModel.getProviderSorter().getTypeSorted()) {
                    case Down: {
                        iconLabel.setVisible(true);
                        iconLabel.setIconName(priroVio.gui.icon.IconResources.Report.CaretDown);
                        break;
                    }
                    case UP: {
                        iconLabel.setVisible(true);
                        iconLabel.setIconName(priroVio.gui.icon.IconResources.Report.CaretUp);
                        break;
                    }
                    // Only Down and UP have a caret. Any other sort type throws while the sorted
                    // column's header is painted.
                    default: {
                        throw new RuntimeException("");
                    }
                }
            }

            // The minimum width follows the label width plus the gap on both sides: a 80 px label
            // with a gap of 5 gives 90. It is written only when it differs, so repaints do not
            // keep changing the column model.
            final int widthPrefferred = label.getPreferredSize().width + 2 * gap;
            if (widthPrefferred != table.getColumnModel().getColumn(col).getMinWidth()) {
                table.getColumnModel().getColumn(col).setMinWidth(widthPrefferred);
            }
            return c;
        }
    }


    /**
     * Plain cell renderer, used for String cells and through createTableCellRenderer.
     */
    private class MyTableCellRender extends CVTableCellRenderer {
        MyTableCellRender() {
            super();
        }
    }

    /**
     * Turns arrays of row indexes into selection commands and logs each one with its topic name
     * and payload. Its event bus handlers decode the same payload formats.
     */
    public class SelectionManagement
    {
    	public SelectionManagement(){
    		// Registers the annotated topic methods with the event bus, so publications on those
    		// topics reach this instance.
    		AnnotationProcessor.process(this);
    	}
    	/**
    	 * Only repaints. The selection itself is not changed here.
    	 */
    	@EventTopicSubscriber(topic = "Table_Item_Select_All")
        public void onTableViewSelectAll(final String topic, final String fullFilename) {
            jTable.getTableHeader().invalidate();
            jTable.getTableHeader().repaint();
            jTable.invalidate();
            jTable.repaint();
        }

        @EventTopicSubscriber(topic = "Table_Item_Selection_Box")
        public void onTableViewCheckBoxSelection(final String topic, final String fullFilename) {
			// The payload reads "col:row:count;r1;...". For example, "3:7:2;7;8" gives column 3,
			// row 7 and rows [7,8]. A payload with fewer than three ':' fields is ignored.
			String[] value=fullFilename.split(":");
	    	if(value!=null && value.length>=3){
				final int col=Integer.parseInt(value[0]);
				final int row=Integer.parseInt(value[1]);
				String[] valueRows=value[2].split(";");
				if(valueRows!=null && valueRows.length!=0){
					// The array is sized by the leading count and filled from the entries after
					// it.
					int[] val=new int[Integer.parseInt(valueRows[0])];
					for(int i=1;i<valueRows.length;i++){
						val[i-1]=Integer.parseInt(valueRows[i]);
					}

					extendedSelect(col, row, val);

		            jTable.getTableHeader().invalidate();
		            jTable.getTableHeader().repaint();
		            jTable.invalidate();
		            jTable.repaint();
				}
	    	}
		}

		/**
		 * Builds the same payload string that onTableViewCheckBoxSelection parses and logs it. It
		 * then runs the column's extended behaviour with the clicked cell and rows, and resyncs
		 * the table. Expects the column id to have an extended behaviour.
		 */
		public void extendedSelect(int col,int row,int[] selectRow){
				final StringBuilder stringBuilder = new StringBuilder();
				stringBuilder.append(col).append(":").append(row).append(":");
				stringBuilder.append(selectRow.length).append(";");
				for(int i=0;i<selectRow.length;i++){
					stringBuilder.append(selectRow[i]);
					if(i!=selectRow.length-1){
						stringBuilder.append(";");
					}
				}
				String infoLog=stringBuilder.toString();
				//log basique
				Logger.getLogger(CaptureIndicationEditor.class.getName()).info("COMMAND Table_Item_Selection_Box"
						+ " " + String.class.getName() + " " + infoLog
						+ " TIME " + System.currentTimeMillis());

				String id=indicationModel.getTableModelToDisplay().getColumnId(col);
				ICaptureCharacteristicTableEditorProvider.IExtendedBehaviour behaviour=charaProvider.getExtendedBehaviour(id);
				behaviour.action(col, row, selectRow);
		        //on rappelle le listener de selection
		        listenerSelectionIndication.propertyChange(null);
		}

		/**
		 * Encodes the count first, then each index, joined by ";": [2,3,4] gives "3;2;3;4", and an
		 * empty array gives "0;".
		 */
		private String parse( int[] selectedRows){
			final StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(selectedRows.length).append(";");
			for(int i=0;i<selectedRows.length;i++){
				stringBuilder.append(selectedRows[i]);
				if(i!=selectedRows.length-1){
					stringBuilder.append(";");
				}
			}
			return stringBuilder.toString();
		}
		/**
		 * Reverse of parse: "3;2;3;4" gives [2,3,4]. For "0;", split drops the trailing empty
		 * string, which leaves ["0"] and an empty result.
		 */
		private int[] decode(String fullFilename){
			String[] value=fullFilename.split(";");
			if(value!=null && value.length!=0){
				int[] val=new int[Integer.parseInt(value[0])];
				for(int i=1;i<value.length;i++){
					val[i-1]=Integer.parseInt(value[i]);
				}
				return val;
			}
			return new int[0];
		}
        @EventTopicSubscriber(topic = "Table_Item_Selection")
        public void onTableViewSelection(final String topic, final String fullFilename) {
	    	int[] selectRow=decode(fullFilename);
			select(selectRow);
		}


		/**
		 * Logs first, then applies. The logged payload uses the format onTableViewSelection
		 * decodes.
		 */
		public void select(int[] selectRow){
			String infoLog=parse(selectRow);
			Logger.getLogger(CaptureIndicationEditor.class.getName()).info("COMMAND Table_Item_Selection"
					+ " " + String.class.getName() + " " + infoLog
					+ " TIME " + System.currentTimeMillis());
	        selectStandard(selectRow);
		}
		private void selectStandard(int[] selectRow){
			// A null array does nothing. An empty array still passes an empty list to
			// selectMultiIndication.
			if(selectRow!=null){
		        final List<ICaptureIndication> captureIndications = new ArrayList<ICaptureIndication>();
		        for(int i=0;i<selectRow.length;i++) {
		            // Rows at or past the indication count are skipped.
		            if (selectRow[i] < indicationModel.getIndicationAccessor().getCountIndications()) {
		                final ICaptureIndication captureIndication = indicationModel.getIndicationAccessor().getCaptureIndications(selectRow[i]).getCaptureIndication();
		                captureIndications.add(captureIndication);
		            }
		        }
		        // All the matching indications go to the shared selection in one call.
		        captureIndicationSelection.selectMultiIndication(captureIndications);
			}
		}


    }
}
