/*
 * Shows one curve built from signal data as a clipped polyline, with a full-data copy and a
 * limited-data copy of which only one is visible and active at a time. createScan must run before
 * setDataLimited, text export or the accessor getters, since it assigns the accessor and curve
 * fields they use. When a native scan type is set, the curve can be dragged into other views, and
 * a lazily built superposition manager backs a "Superposition" data board. Removing that board
 * clears every superposition through a property listener. A text export service writes the
 * full-data points and the source sampling step to a file the user chooses.
 */
package fr.pelnenia.visudck.us.ibst.ui;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.civa.event.IPropertyListener;
import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.graph.GrObjContainer;
import fr.pelnenia.civavisu.core.graph.GraphicController;
import fr.pelnenia.civavisu.core.graph.curve.ACurveScan;
import fr.pelnenia.civavisu.core.graph.curve.algo.PolyLineAlgo;
import fr.pelnenia.civavisu.core.graph.superposition.ADnDSuperpositionMgr;
import fr.pelnenia.civavisu.core.util.LinePanel;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.swing.UIHelper;
import fr.pelnenia.ui.GraphicTools;
import fr.pelnenia.util.TxtFileReadWrite;
import fr.pelnenia.visudck.core.ui.AViewControl;
import fr.pelnenia.visudck.core.ui.serv.ITxtExportService;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.SignalForm;
import fr.pelnenia.visudck.core.util.awt.GeneralPathClipper;
import fr.pelnenia.visudck.us.ibst.dnd.ScanDataFlavor;
import fr.pelnenia.visudck.us.ibst.graph.EGrScanInfo;
import fr.pelnenia.visudck.us.ibst.graph.IGrScanInfo;
import fr.pelnenia.visudck.us.ibst.ui.roi.RoiNodeMapController;
import fr.pelnenia.visudck.us.ibst.ui.superposition.IbstScanSuperMgr;
import fr.pelnenia.visudck.us.ibst.ui.superposition.IbstScanSuperUi;
import fr.pelnenia.visudck.us.ibst.ui.superposition.TvScanSuperEditor;
import fr.pelnenia.visudck.us.ibst.ui.support.INodesSupport;
import fr.pelnenia.visudck.us.ibst.ui.tv.TvScanTxtExport;
import fr.pelnenia.visudck.us.ibst.ui.visitors.IGlobalViewVisitor;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.util.Messages;

import java.awt.Color;
import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.geom.GeneralPath;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ATvScan extends AIndexedScan {
	
	private static final long serialVersionUID = 4444848241790384095L;
	
	private static final Messages UI_LABELS = new Messages(ATvScan.class, "UiLabels");
	private static final Logger LOGGER = Logger.getLogger(AEchoDyScan.class.getName());
	private static final Messages ERRORS = new Messages(AEchoDyScan.class, "ErrorMessages");
	
	/**
	 * Built on first use by getTvScanSuperMgr and left null while the native type is None.
	 */
	private IbstScanSuperMgr scanSuperMgr = null;
	
	/**
	 * accessor reads the full node support and limitaccessor the limited one; both are assigned in
	 * createScan and each feeds one curve.
	 */
	private GraphicController.AAccessorNode accessor,limitaccessor;
	/**
	 * scan draws the full data and limitscan the limited data; setDataLimited makes exactly one of
	 * them visible and active.
	 */
	private ACurveScan scan,limitscan;
	
	/**
	 * Key of the superposition board in the data board service, also matched against the key of
	 * BOARD_REMOVED events.
	 */
	private static final String SUPERPOSITION_DATA_BOARD = "SUPERPOSITION_DATA_BOARD";
	
	public ATvScan(EIbstTypeView typeView, IIbstViewContext srcCtx) {
		super(typeView, srcCtx);
		
		addService(ITxtExportService.class, new TxtExportService());
	}
	
	@Override
	public final void configUI() {
		super.configUI();
		// With a None native type no manager exists, so none is installed.
		if (getNativeType() != EGrScanInfo.None) {
			setSuperpositionManager((ADnDSuperpositionMgr) getTvScanSuperMgr());
		}
	}
	
	/**
	 * Returns null when the native type is None, so buildScanSuperUI then receives null.
	 */
	private IbstScanSuperMgr getTvScanSuperMgr() {
		if (null == scanSuperMgr && getNativeType() != EGrScanInfo.None)
			scanSuperMgr = new IbstScanSuperMgr(new TvScanSuperMgr(), getNativeType(), getAuthTypes());
		return scanSuperMgr;
	}
	
	protected abstract EGrScanInfo getNativeType();
	
	protected abstract EGrScanInfo[] getAuthTypes();
	
	/**
	 * Adapter the manager calls back to get the current source node, to recognise drops from this
	 * same view and to build per-graph editors.
	 */
	private class TvScanSuperMgr implements IbstScanSuperMgr.IIbstCurveSuperMgr {
		public IInstanceNode<IIBSTSrc> getSourceNode() {
			return internalGetCurrentViewContext().getSourceNode();
		}

		public boolean isSameViewContext(IIbstViewContext dropVC) {
			// Reference comparison, so only the identical view context object counts as the same
			// view.
			return dropVC == internalGetCurrentViewContext();
		}

		public LinePanel buildEditor(IbstScanSuperMgr.GraphInfo graphInfo, IInstanceNode<IIBSTSrc> srcNode) {
			return new TvScanSuperEditor(graphInfo, srcNode);
		}
	}
	
	@Override
	protected final LinePanel buildScanSuperUI() {
		return new IbstScanSuperUi(getTvScanSuperMgr());
	}
			
    protected abstract GraphicController.AAccessorNode createAccessorNode(INodesSupport nodesSupport);

	public IROValueNode<SignalForm> getSignalFormNode() {
		return internalGetSignalFormNode();
	}

	private class TvScan extends ACurveScan {
		TvScan(GraphicController.AAccessorNode acc) {
			super(acc, new PolyLineAlgo());
		}

		@Override
		protected final GeneralPath internalGetGeneralPath(CoordContext ctx_ro, GeneralPath gp) {
			// Clips the path to the direct user bounds before drawing, so points outside the
			// visible area are cut off.
			return GeneralPathClipper.clip(ctx_ro.getUserBounds().getDirect(), gp);
		}
	}

	@Override
	protected final GrObj createScan() {
		accessor=createAccessorNode(internalGetNodesSupport());
	    limitaccessor=createAccessorNode(internalGetLimitedNodesSupport());
        scan = new TvScan(accessor);
        limitscan = new TvScan(limitaccessor);
		// Only the full-data curve takes the curve colour from GraphicTools; limitscan keeps its
		// default colour.
		scan.setColor(GraphicTools.getInstance().getColorCurveNode().getValue());
        // Drag support needs both authorised types and a real native type; otherwise neither curve
        // can be dragged out.
        if(getAuthTypes()!=null && getNativeType()!=EGrScanInfo.None) {
			scan.setGraphTransferable(new TvTransferable());
			limitscan.setGraphTransferable(new TvTransferable());

		}
		// Both curves live in one container; setDataLimited decides which one is shown.
		GrObjContainer container = new GrObjContainer();

		container.addGraphic(scan);
		container.addGraphic(limitscan);
        return container;
	}


	@Override
	protected final void setDataLimited(boolean limit) {
        super.setDataLimited(limit);
        // For example, setDataLimited(true) hides and deactivates scan and shows limitscan; false
        // does the reverse.
        if (limit) {
            scan.setVisible(false);
	        scan.setActive(false);
            limitscan.setVisible(true);
            limitscan.setActive(true);
        }
        else {
	        scan.setVisible(true);
	        scan.setActive(true);
            limitscan.setVisible(false);
            limitscan.setActive(false);
        }
    }

	/**
	 * Offers a single flavor whose payload describes this view's scan, so a drop target can
	 * rebuild the curve.
	 */
	private class TvTransferable implements Transferable {
		private DataFlavor scanDataFlavor;

		public TvTransferable() {
			try {
				// The anonymous flavor reads the current view context at each call rather than
				// storing it; on ClassNotFoundException the trace is printed and the field stays
				// null.
				scanDataFlavor = new ScanDataFlavor(null, getNativeType()) {
					public IIbstViewContext getIbstViewContext() {
						return internalGetCurrentViewContext();
					}
				};
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}

		public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
			// Only the matching flavor yields data; any other flavor raises
			// UnsupportedFlavorException.
			if (scanDataFlavor.equals(flavor))
				return new IGrScanInfo() {
					public IIbstViewContext getIbstViewContext() {
						return internalGetCurrentViewContext();
					}

					public EGrScanInfo getTypeScan() {
						return getNativeType();
					}

					// Each call builds a new curve on the full-data accessor, even when the drag
					// started from limitscan, so every drop gets its own graphic that shares the
					// data accessor.
					public GrObj createGraph() {
						return new TvScan(accessor);
					}
				};
			throw new UnsupportedFlavorException(flavor);
		}

		public DataFlavor[] getTransferDataFlavors() {
			return new DataFlavor[] { scanDataFlavor };
		}

		public boolean isDataFlavorSupported(DataFlavor flavor) {
			return flavor.equals(scanDataFlavor);
		}
	}

	@Override
	protected void handleOpenSuperposition() {
		// Does nothing without a data board service; the board and its collapsible pane are built
		// only once, while focus, visibility and selection are applied on every call.
		AViewControl.IServiceUI serviceUI = getDataBoardService();
		if (null != serviceUI) {
			if (!serviceUI.isBoardExisting(SUPERPOSITION_DATA_BOARD)) {
				serviceUI.addBoard(SUPERPOSITION_DATA_BOARD,
						UI_LABELS.getString("Superposition"));

				// A new superposition panel is built here, so it exists only for the lifetime of
				// this board.
				Component comp = UIHelper.createCollapsiblePane(buildScanSuperUI(),
						UI_LABELS.getString("SuperpositionParam"),
						serviceUI.buildDockActionListener("Superposition", this), false, false);

				serviceUI.addToolBox(SUPERPOSITION_DATA_BOARD, comp);
			}

			serviceUI.ensureFocusGained(this);
			serviceUI.ensureDataBoardVisibleOf(this);
			serviceUI.setSelectedBoard(SUPERPOSITION_DATA_BOARD);
		}
	}

	@Override
	protected final void handleCloseSuperposition() {
		AViewControl.IServiceUI serviceUI = getDataBoardService();
		// Checked first so closing twice, or before opening, does nothing.
		if (null != serviceUI && serviceUI.isBoardExisting(SUPERPOSITION_DATA_BOARD)) {
			serviceUI.removeBoard(SUPERPOSITION_DATA_BOARD);
		}
	}
	
	@Override
	protected final void registerDataBoardServiceListener() {
		super.registerDataBoardServiceListener();
		
		AViewControl.IServiceUI serviceUI = getDataBoardService();
		if (null != serviceUI) {
			// The same listener instance is added here and removed in
			// unregisterDataBoardServiceListener, so the pair stays balanced.
			serviceUI.addPropertyListener(listener);
		}
	}
	
	@Override
	protected final void unregisterDataBoardServiceListener() {
		super.unregisterDataBoardServiceListener();
		
		AViewControl.IServiceUI serviceUI = getDataBoardService();
		if (null != serviceUI) {
			serviceUI.removePropertyListener(listener);
		}
	}
	
	private final PropertyListenerDataBoard listener = new PropertyListenerDataBoard();
	private class PropertyListenerDataBoard implements IPropertyListener {
		
		
		public PropertyListenerDataBoard() {
		}
		
		
		public void propertyChanged(Object source, String propId, Object... objs) {
			// Reacts only to BOARD_REMOVED from the current service carrying exactly one argument
			// equal to this view's board key; it then drops all superpositions, since their editor
			// board is gone.
			if (source == getDataBoardService()) {
				if (propId.equals("BOARD_REMOVED") && null != objs && objs.length == 1) {
					String key = (String) objs[0];
					if (key.equals(SUPERPOSITION_DATA_BOARD)) {
						getTvScanSuperMgr().removeAll();
					}
				}
			}
		}
	}
	
	@Override
	protected final List<SignalForm> getAcceptedSignalFormParameters() {
		// Only these three signal forms are accepted; the enabled list below matches it but stays
		// overridable.
		return Arrays.asList(SignalForm.HF, SignalForm.ENVELOPPE, SignalForm.REDRESSE);
	}

	@Override
	protected List<SignalForm> getEnabledSignalFormParameters() {
		return Arrays.asList(SignalForm.HF, SignalForm.ENVELOPPE, SignalForm.REDRESSE);
	}
	
	/**
	 * Export always uses the full-data accessor, not the limited one, and writes against the first
	 * axis quantity.
	 */
	private class TxtExportService implements ITxtExportService {
		
		public void export() {
			IIBSTSrc src = internalGetNodesSupport().getSourceNode().getInstance();
			PolyLineAlgo.Accessor acc = (PolyLineAlgo.Accessor)accessor.getInstance();
			// No accessor instance means no data, so export stops without a message.
			if (acc == null) return;

			double[][] values;
			try {
				values = acc.getPoints(null);
			} catch (InterruptedException e1) {
				// An interrupted data read is logged as a warning and stops the export before any
				// file is chosen.
				LOGGER.log(Level.WARNING, ERRORS.getString("errDataAccess"));
				return;
			}
			
			// recuperation de la dt
			double dt;
			try {
				dt = src.getDt();
			} catch (InterruptedException e) {
				LOGGER.log(Level.WARNING, ERRORS.getString("errDataAccess"));
				return;
			}
			
			// construction de l'exporteur
			TvScanTxtExport txtExport =  new TvScanTxtExport();
			
			// recuperation du path
			File fichier = TxtFileReadWrite.choixFichier();
			
			// When no file is chosen nothing is written.
			if (null != fichier) {
				// Export vers fichier
				txtExport.export(dt, values, getAxisQuantities()[0], fichier);
			}
		}
	}

	@Override
	protected int internalGetAuthorizedRoiTypes() {
		return 0;
	}

	@Override
	public IInstanceNode<IDomainDefinition> getGlobalDomainDefNode() {
		return null;
	}

	@Override
	public IInstanceNode<IDomainDefinition> getLimitedDomainDefNode() {
		return null;
	}

	public PolyLineAlgo.Accessor getPolyLineAlgoAccessor(){
		// The cast assumes the accessor holds a PolyLineAlgo.Accessor, as the PolyLineAlgo curves
		// built in createScan use; it is valid only after createScan.
		return (PolyLineAlgo.Accessor) accessor.getInstance();
	}
//getter

	public GraphicController.AAccessorNode getAccessor() {
		return accessor;
	}

	@Override
	public void accept(IGlobalViewVisitor visitor) {
		// Double dispatch so the visitor handles this view through its TV-scan branch.
		visitor.visitTvScan(this);
	}

	@Override
	protected RoiNodeMapController internalBuildRoiNodeController() { return null; }
}
