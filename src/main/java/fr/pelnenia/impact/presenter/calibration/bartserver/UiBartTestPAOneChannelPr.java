package fr.pelnenia.impact.presenter.calibration.bartserver;

import priroVio.gui.tools.ACVScanSlavePresenter;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.ScanAssistantSelectedNode;
import fr.pelnenia.impact.core.node.model.ScanTransformNode;
import fr.pelnenia.impact.gui.calibration.bartserver.UiBartServer;
import fr.pelnenia.impact.gui.calibration.bartserver.UiBartTestPAOneChannel;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.acq.AScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessorFactory;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactChildGain;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactChildPreferences;
import fr.pelnenia.impact.imagerie.ibst.SrcNodePorteFactory;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view2d.AScanViewEssential;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.scanServices.ScanServicesFactory;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.util.ModelConstants;

/**
 * Slave presenter for the TEST_PA1CH mode: a single A-scan on channel 0 in one pane.
 */
public final class UiBartTestPAOneChannelPr extends ACVScanSlavePresenter<UiBartTestPAOneChannel>{
	private IView viewAscan;
	
	//------------------------------------------------------------------------------
	// Architecture IBST : constituants proprement dits sur lesquelles se branchent
	// les scanSlavePresenter.
	//-----------------------------------------------------------------------------
	IIbstViewContextImpact viewContext;
	//------------------------------------------------------------------------------
	// Node servant ŕ activer ou pas la saisie du SignalFormNode dans le ScanPane
	// Ce node est rempli avec la valeur WAVE.
	//------------------------------------------------------------------------------
	private INode<EnumSignalForm> bartServerSignalFormNode;
	
	public UiBartTestPAOneChannelPr(UiBartTestPAOneChannel    aComponent){
		super(aComponent,UiBartServer.EnumBartMode.TEST_PA1CH);
	}

	@Override
	protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes() {
		return new IScanLayeredPane[] {getComponent().getScanPane()};
	}
	
	/**
	 * Same sequence as the conventional test, but for one view. The context is reset first so that
	 * getViewContext builds one for this model.
	 */
	public void createScans(IModelImpact aModelImpact){
		resetViewContext();
		//-----------------------
		// Décrochage du curseur
		//-----------------------
		unstallBartServerCursorNodeManager();
		bartModelImpact = aModelImpact;
		// The same context is shared by the cursor manager and the A-scan so both read the same
		// source.
		IIbstViewContextImpact lViewContext = getViewContext(aModelImpact);
		//----------------------------------------
		// Remise ŕ 0 de tous les curseur B-scan
		// NB : N'existent pas pour le BartServer
		//----------------------------------------
		getBartServerCursorNodeManager().install(lViewContext, 0);
		//-----------------------------
		// Branchement du ZoomManager
		//-----------------------------
		getZoomNodeManager().install(this.getZoomNodeContext(aModelImpact));
		//------------------------------------------------
		// Passage des arguments
		//------------------------------------------------
		// Node Externe pour empęcher un refresh constant de IndexShot,
		// alors que la valeur reçue n'a pas changé,
		// mais indispensable pour différencier les AScan créés par CND
		//------------------------------------------------------------------------------------------------------------
		IRONode<Integer> lIntegerNode = NodeFactory.getInstance().createExternalNode(Integer.valueOf(0));

		//------------------------------------------------
		// Création de l'AScan
		//------------------------------------------------
		IAScanAccessorFactory lIAScanAccessorFactory = new AScanAccessorFactory(
				aModelImpact, lViewContext 
				, this.getApplication().getHAL().getPlatformTools()
				, this.getFrameReaderManager()
				, lIntegerNode
				, this.getEnumSignalFormNode(),0 , ModelConstants.NUMERIZATION_GATE_ID);
		// Channel 0 and the digitising gate must match the accessor factory above and the source factory in
		// getViewContext.
		AScanViewEssential lPresenter = new AScanViewEssential(lViewContext, lIAScanAccessorFactory, getBartServerCursorNodeManager(),getZoomNodeManager()
				, NodeFactory.getInstance().createExternalNode(Boolean.valueOf(false))
				,0,ModelConstants.NUMERIZATION_GATE_ID
				,ViewType.AScan,false);
		// Must be stored before getIdFromView, which throws for a view it does not know.
		viewAscan = lPresenter.createView();
		this.getComponent().getScanPane().setScanView(viewAscan
				, getIdFromView(	viewAscan)
				, new ScanAssistantSelectedNode(viewAscan));
		this.getComponent().getScanPane().setServices(ScanServicesFactory.createServices(this.getComponent().getScanPane()
				, EnumScanType.A_SCAN
				, this.getEnumSignalFormNode	()
				));

		// Identity transform node owned by this pane only, used by both the transformation
		// services and the assistant cursor.
		ScanTransformNode	l_viewAscanTransformNode	= ScanServicesFactory.createIdentityScanTransformNode();
		this.getComponent().getScanPane().addServices(ScanServicesFactory.createTransformationServices(this.getComponent().getScanPane()
				, l_viewAscanTransformNode
				, this));

		getBartServerCursorNodeManager().setAssistantCursorGrObj(viewAscan, ViewType.AScan, l_viewAscanTransformNode);
		// ------------------------
		// Capture d'écran du ZOOM
		// ------------------------
		addCaptureZoomInService(viewAscan);

		//------------------------------------------------------------
		// "INSTALL DES VUES"
		//------------------------------------------------------------
		setViews(viewAscan);
		//Installation des gestionnaires d'info bulles via le getApplication
		//qui est fourni au départ de la GekkoVueMVPApplication (commande getInstance() si on est dans ACV1)
		getApplication().setViews(getViews());
	}

	@Override
	protected void preInitModel() {
		// rien
	}

	/**
	 * Resets the scans node after the base install, so the source built on it starts empty.
	 */
	@Override
	public void install() {
		super.install();
		getResetScansNode().reset();
	}
	
	private void resetViewContext(){
		viewContext	= null;
	}

	/**
	 * Cached until resetViewContext. Bart mode is forced and the gain is tied to a zero constant
	 * node.
	 */
	protected IIbstViewContextImpact getViewContext(IModelImpact aModel){
		if (viewContext	== null){
			IbstViewContextImpact lVCI	= new IbstViewContextImpact(new SrcNodePorteFactory(aModel,getResetScansNode(),this.getFrameReaderManager(),0,0,ModelConstants.NUMERIZATION_GATE_ID));

			IbstViewContextImpactChildPreferences	lChild	= new IbstViewContextImpactChildPreferences(	lVCI){
				@Override
				protected boolean isBart() {
					return true;
				}		
			};	
			viewContext	= new IbstViewContextImpactChildGain(lChild, NodeFactory.getInstance().getZeroConstNode()); //zero constant
		}

		return viewContext;
	}

	/**
	 * Only the id "AScan" is known; any other id throws, and a null id throws
	 * NullPointerException.
	 */
	@Override
	public IView getViewFromId(String anIdView) {
		if (anIdView.equals("AScan")) {
			return viewAscan;
		}
		throw new UnsupportedOperationException();
	}


	/**
	 * Matches by reference; before createScans the field is null, so only a null view matches.
	 */
	@Override
	public String getIdFromView(IView aView) {
		if (aView == viewAscan) {
			return "AScan";
		}
		throw new UnsupportedOperationException();
	}

	/**
	 * Created lazily with WAVE and reused, so the accessor and the pane services share the same
	 * node.
	 */
	@Override
	public INode<EnumSignalForm> getEnumSignalFormNode(){
		if(bartServerSignalFormNode ==	null){
			bartServerSignalFormNode	= NodeFactory.getInstance().createExternalNode(EnumSignalForm.WAVE);
		}
		return bartServerSignalFormNode;
	}
}
