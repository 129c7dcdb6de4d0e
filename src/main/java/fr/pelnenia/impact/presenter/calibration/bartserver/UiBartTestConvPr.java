/*
 * Builds the conventional-channel test screen: one A-scan view per emission channel, up to the
 * platform maximum, each placed in its own scan pane. createScans first drops the cached view
 * context and reinstalls the cursor manager and the zoom manager on the new model. It then creates
 * the views from the highest channel down to channel 0. Each view gets a data accessor, scan
 * services, an identity transform node that is shared with the cursor manager, and a zoom capture
 * service. The view fields back the fixed IDs "AScan1" to "AScan4", so a field must be assigned
 * before getIdFromView is asked about its view. The signal-form node is created once, holding
 * WAVE, and is shared by every accessor and every pane.
 */
package fr.pelnenia.impact.presenter.calibration.bartserver;

import priroVio.gui.tools.ACVScanSlavePresenter;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.ScanAssistantSelectedNode;
import fr.pelnenia.impact.core.node.model.ScanTransformNode;
import fr.pelnenia.impact.gui.calibration.bartserver.UiBartServer;
import fr.pelnenia.impact.gui.calibration.bartserver.UiBartTestConv;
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

import java.util.ArrayList;
import java.util.List;

public final class UiBartTestConvPr extends ACVScanSlavePresenter<UiBartTestConv>{
	/**
	 * Channel 0 (common) view, shown in the north-west pane with ID "AScan1"; it is built for
	 * every supported channel count.
	 */
	private IView viewAscan1;
	/**
	 * Channel 1 view in the north-east pane ("AScan2"); it is built only when the platform count
	 * is 2 or more.
	 */
	private IView viewAscan2;
	/**
	 * Channel 2 view in the south-west pane ("AScan3"); it is built only when the count is 3 or 4.
	 */
	private IView viewAscan3;
	/**
	 * Channel 3 view in the south-east pane ("AScan4"); it is built only when the count is 4.
	 */
	private IView viewAscan4;
	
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
	
	/**
	 * Registers this presenter for the TEST_CONV mode of the base presenter.
	 */
	public UiBartTestConvPr(UiBartTestConv    aComponent){
		super(aComponent,UiBartServer.EnumBartMode.TEST_CONV);
	}
	
	/**
	 * Rebuilds every view for aModelImpact; calling it again replaces the views and pane contents
	 * with new ones.
	 */
	public void createScans(IModelImpact aModelImpact){
		// Without this reset, getViewContext would return the context cached for the previous
		// model, and the new views would read from it.
		resetViewContext();
		//-----------------------
		// Décrochage du curseur
		//-----------------------
		unstallBartServerCursorNodeManager();
		// Stored in the inherited field before the managers below are installed.
		bartModelImpact = aModelImpact;
		// Builds and caches a new context here, because the reset just above cleared the old one.
		IIbstViewContextImpact	lViewContext	= getViewContext(aModelImpact);
		//----------------------------------------
		// Remise ŕ 0 de tous les curseur B-scan
		// NB : N'existent pas pour le BartServer
		//----------------------------------------
		getBartServerCursorNodeManager().install(lViewContext, 0);
		
		//-----------------------------
		// Branchement du ZoomManager
		//-----------------------------
		getZoomNodeManager().install(this.getZoomNodeContext(aModelImpact));

		//-----------------------------------------------------------------
		// Nombre d'AScan ŕ afficher compte tenu du type de plate-forme
		//--------------------------------------------------------------------
		int lCountOfConvChannelEmission = GekkoUtil.getApplication().getHAL()
				.getPlatformProperties().getCountOfConvChannelEmissionMax();

		//----------------------------------
		//-- Création des Scans & SCM
		//----------------------------------
		List<IView> lViews = new ArrayList<IView>();
		//------------------------------------------------
		// Passage des arguments
		//------------------------------------------------
		// Node Externe pour empęcher un refresh constant de IndexShot,
		// alors que la valeur reçue n'a pas changé,
		// mais indispensable pour différencier les AScan créés par CND
		//------------------------------------------------------------------------------------------------------------
		IRONode<Integer> lIntegerNode = NodeFactory.getInstance().createExternalNode(Integer.valueOf(0));

		//------------------------------------------------
		// Création Spécifiquement des AScan SCM1 ŕ SCM4
		//------------------------------------------------
		IAScanAccessorFactory lIAScanAccessorFactory;
		// The same two locals are reassigned for each channel; only the view each one produces is
		// kept, in a field.
		AScanViewEssential lPresenter;
		// Pas de break entre 4, 3 et 2 : chaque cas crée aussi les AScan des voies inférieures
		switch (lCountOfConvChannelEmission) {
		// A single emission channel needs no extra view: control goes straight to building the
		// common channel-0 view.
		case 1:
			break;
		// Falls through to cases 3 and 2, so a count of 4 builds channels 3, 2 and 1 in that
		// order, and then channel 0 after the switch.
		case 4:
			//== SCM 3
			lIAScanAccessorFactory = new AScanAccessorFactory(
					aModelImpact, lViewContext 
					, this.getApplication().getHAL().getPlatformTools()
					, this.getFrameReaderManager()
					, lIntegerNode
					, this.getEnumSignalFormNode(),3 , ModelConstants.NUMERIZATION_GATE_ID);
			// The channel index (3 here) and the digitising gate must match the values given to the
			// accessor factory just above, or the view and its data would address different
			// channels.
			lPresenter = new AScanViewEssential(lViewContext, lIAScanAccessorFactory, getBartServerCursorNodeManager(),getZoomNodeManager()
					, NodeFactory.getInstance().createExternalNode(Boolean.valueOf(false))
					,3,ModelConstants.NUMERIZATION_GATE_ID
					,ViewType.AScan,false);
			// The field must be set before getIdFromView is called on the next line, because that
			// method matches by comparing with the fields.
			viewAscan4 = lPresenter.createView();
			// The pane is given the ID "AScan4", which getViewFromId later maps back to this
			// field.
			this.getComponent().getSouthEastScanPane().setScanView(viewAscan4
					, getIdFromView(	viewAscan4)
					, new ScanAssistantSelectedNode(viewAscan4));
			// The pane's A-scan services use the same signal-form node as the accessor factory, so
			// both see the same WAVE setting.
			this.getComponent().getSouthEastScanPane().setServices(ScanServicesFactory.createServices(this.getComponent().getSouthEastScanPane()
					, EnumScanType.A_SCAN
					, this.getEnumSignalFormNode	()
					));

			// One transform node is handed to both the pane's transformation services and the
			// cursor manager, so the cursor is drawn with the pane's current transform.
			ScanTransformNode	l_viewAscan4TransformNode	= ScanServicesFactory.createIdentityScanTransformNode();
			this.getComponent().getSouthEastScanPane().addServices(ScanServicesFactory.createTransformationServices(this.getComponent().getSouthEastScanPane()
					, l_viewAscan4TransformNode
					, this));

			getBartServerCursorNodeManager().setAssistantCursorGrObj(viewAscan4, ViewType.AScan, l_viewAscan4TransformNode);
			// ------------------------
			// Capture d'écran du ZOOM
			// ------------------------
			addCaptureZoomInService(viewAscan4);
			// Views are collected highest channel first; with a count of 4 the final list is
			// AScan4, AScan3, AScan2, AScan1.
			lViews.add(viewAscan4);
		// Entered directly for a count of 3; it builds channel 2 and then falls through to channel
		// 1.
		case 3:
			//== SCM 2
			lIAScanAccessorFactory = new AScanAccessorFactory(
					aModelImpact, lViewContext 
					, this.getApplication().getHAL().getPlatformTools()
					, this.getFrameReaderManager()
					, lIntegerNode
					, this.getEnumSignalFormNode(),2 , ModelConstants.NUMERIZATION_GATE_ID);
			lPresenter = new AScanViewEssential(lViewContext, lIAScanAccessorFactory, getBartServerCursorNodeManager(),getZoomNodeManager()
					, NodeFactory.getInstance().createExternalNode(Boolean.valueOf(false))
					,2,ModelConstants.NUMERIZATION_GATE_ID
					,ViewType.AScan,false);
			viewAscan3 = lPresenter.createView();
			this.getComponent().getSouthWestScanPane().setScanView(viewAscan3
					, getIdFromView(	viewAscan3)
					, new ScanAssistantSelectedNode(viewAscan3));
			this.getComponent().getSouthWestScanPane().setServices(ScanServicesFactory.createServices(this.getComponent().getSouthWestScanPane()
					, EnumScanType.A_SCAN
					, this.getEnumSignalFormNode	()
					));

			ScanTransformNode	l_viewAscan3TransformNode	= ScanServicesFactory.createIdentityScanTransformNode();
			this.getComponent().getSouthWestScanPane().addServices(ScanServicesFactory.createTransformationServices(this.getComponent().getSouthWestScanPane()
					, l_viewAscan3TransformNode
					, this));

			getBartServerCursorNodeManager().setAssistantCursorGrObj(viewAscan3, ViewType.AScan, l_viewAscan3TransformNode);
			// ------------------------
			// Capture d'écran du ZOOM
			// ------------------------
			addCaptureZoomInService(viewAscan3);
			lViews.add(viewAscan3);
		// For a count of 2 only channel 1 is built here; with channel 0 after the switch that
		// gives two views.
		case 2:
			//== SCM 1
			lIAScanAccessorFactory = new AScanAccessorFactory(
					aModelImpact, lViewContext 
					, this.getApplication().getHAL().getPlatformTools()
					, this.getFrameReaderManager()
					, lIntegerNode
					, this.getEnumSignalFormNode(),1 , ModelConstants.NUMERIZATION_GATE_ID);
			lPresenter = new AScanViewEssential(lViewContext, lIAScanAccessorFactory, getBartServerCursorNodeManager(),getZoomNodeManager()
					, NodeFactory.getInstance().createExternalNode(Boolean.valueOf(false))
					,1,ModelConstants.NUMERIZATION_GATE_ID
					,ViewType.AScan,false);
			viewAscan2 = lPresenter.createView();
			this.getComponent().getNorthEastScanPane().setScanView(viewAscan2
					, getIdFromView(	viewAscan2)
					, new ScanAssistantSelectedNode(viewAscan2));
			this.getComponent().getNorthEastScanPane().setServices(ScanServicesFactory.createServices(this.getComponent().getNorthEastScanPane()
					, EnumScanType.A_SCAN
					, this.getEnumSignalFormNode	()
					));

			ScanTransformNode	l_viewAscan2TransformNode	= ScanServicesFactory.createIdentityScanTransformNode();
			this.getComponent().getNorthEastScanPane().addServices(ScanServicesFactory.createTransformationServices(this.getComponent().getNorthEastScanPane()
					, l_viewAscan2TransformNode
					, this));

			getBartServerCursorNodeManager().setAssistantCursorGrObj(viewAscan2, ViewType.AScan, l_viewAscan2TransformNode);
			// ------------------------
			// Capture d'écran du ZOOM
			// ------------------------
			addCaptureZoomInService(viewAscan2);
			lViews.add(viewAscan2);
			// Stops the fall-through, so that the default case does not throw after valid channels
			// have been built.
			break;
		// Any count other than 1 to 4 (for example 0 or 5) throws before any view exists, but the
		// cursor and zoom managers are already installed on the new context.
		default:
			throw new UnsupportedOperationException();
		}

		//----------------------------
		//Création de l'AScan commun
		//---------------------------
		lIAScanAccessorFactory = new AScanAccessorFactory(
				aModelImpact, lViewContext 
				, this.getApplication().getHAL().getPlatformTools()
				, this.getFrameReaderManager()
				, lIntegerNode
				, this.getEnumSignalFormNode(),0 , ModelConstants.NUMERIZATION_GATE_ID);
		// Channel 0 is built for every accepted count, using the same index and gate as the source
		// factory in getViewContext.
		lPresenter = new AScanViewEssential(lViewContext, lIAScanAccessorFactory, getBartServerCursorNodeManager(),getZoomNodeManager()
				, NodeFactory.getInstance().createExternalNode(Boolean.valueOf(false))
				,0,ModelConstants.NUMERIZATION_GATE_ID
				,ViewType.AScan,false);
		viewAscan1 = lPresenter.createView();
		this.getComponent().getNorthWestScanPane().setScanView(viewAscan1
				, getIdFromView(	viewAscan1)
				, new ScanAssistantSelectedNode(viewAscan1));
		this.getComponent().getNorthWestScanPane().setServices(ScanServicesFactory.createServices(this.getComponent().getNorthWestScanPane()
				, EnumScanType.A_SCAN
				, this.getEnumSignalFormNode	()
				));

		ScanTransformNode	l_viewAscan1TransformNode	= ScanServicesFactory.createIdentityScanTransformNode();
		this.getComponent().getNorthWestScanPane().addServices(ScanServicesFactory.createTransformationServices(this.getComponent().getNorthWestScanPane()
				, l_viewAscan1TransformNode
				, this));

		getBartServerCursorNodeManager().setAssistantCursorGrObj(viewAscan1, ViewType.AScan, l_viewAscan1TransformNode);
		// ------------------------
		// Capture d'écran du ZOOM
		// ------------------------
		addCaptureZoomInService(viewAscan1);
		// The common view is added last; with a count of 1 it is the only entry.
		lViews.add(viewAscan1);

		//------------------------------------------------------------
		// "INSTALL DES VUES"
		//------------------------------------------------------------
		setViews(lViews);
		//Installation des gestionnaires d'info bulles via le getApplication
		//qui est fourni au départ de la GekkoVueMVPApplication (commande getInstance() si on est dans ACV1)
		getApplication().setViews(getViews());


	}

	/**
	 * Nothing to prepare before the model is initialised; every view is built in createScans.
	 */
	@Override
	protected void preInitModel() {
		// rien
	}
	
	/**
	 * Forces getViewContext to build a new context on its next call.
	 */
	private void resetViewContext(){
		viewContext	= null;
	}

	/**
	 * Lazily builds the context and caches it until resetViewContext: a base context over the
	 * source factory, wrapped in a preferences layer that reports Bart mode, wrapped again in a
	 * gain layer fed by the zero constant node.
	 */
	protected IIbstViewContextImpact getViewContext(IModelImpact aModel){
		if (viewContext	== null){
			// The context reads channel 0 and the digitising gate, the same values as the common AScan.
			IbstViewContextImpact lVCI	= new IbstViewContextImpact(new SrcNodePorteFactory(aModel,getResetScansNode(),this.getFrameReaderManager(),0,0,ModelConstants.NUMERIZATION_GATE_ID));

			IbstViewContextImpactChildPreferences	lChild	= new IbstViewContextImpactChildPreferences(	lVCI){
				@Override
				protected boolean isBart() {
					// Makes the preferences layer take its Bart-mode path.
					return true;
				}		
			};	
			viewContext	= new IbstViewContextImpactChildGain(lChild, NodeFactory.getInstance().getZeroConstNode()); //zero constant
		}

		return viewContext;
	}

	@Override
	protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes() {
		// Panes are listed NW, NE, SE, SW, which is the order of the views for channels 0, 1, 3
		// and 2.
		return new IScanLayeredPane[] { this.getComponent().getNorthWestScanPane(),
				this.getComponent().getNorthEastScanPane(),
				this.getComponent().getSouthEastScanPane(),
				this.getComponent().getSouthWestScanPane() };
	}
	
	/**
	 * Maps a pane ID back to its view field; an ID for a channel the platform did not build
	 * returns a field that createScans left unassigned.
	 */
	@Override
	public IView getViewFromId(String anIdView) {
		if (anIdView.equals("AScan1")) {
			return viewAscan1;
		} else if (anIdView.equals("AScan2")) {
			return viewAscan2;
		} else if (anIdView.equals("AScan3")) {
			return viewAscan3;
		} else if (anIdView.equals("AScan4")) {
			return viewAscan4;
		}
		// IDs other than the four fixed ones are rejected.
		throw new UnsupportedOperationException();
	}


	/**
	 * Compares references, not equals, so only the exact view objects stored in the fields are
	 * recognised.
	 */
	@Override
	public String getIdFromView(IView aView) {
		if (aView == viewAscan1) {
			return "AScan1";
		} else if (aView == viewAscan2) {
			return "AScan2";
		} else if (aView == viewAscan3) {
			return "AScan3";			
		} else if (aView == viewAscan4) {
			return "AScan4";
		}

		// Any other view, for example one from an earlier createScans call, is rejected.
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Creates the node once and then returns that same instance, so every accessor factory and
	 * every pane service shares one WAVE node.
	 */
	@Override
	public INode<EnumSignalForm> getEnumSignalFormNode(){
		if(bartServerSignalFormNode ==	null){
			bartServerSignalFormNode	= NodeFactory.getInstance().createExternalNode(EnumSignalForm.WAVE);
		}
		return bartServerSignalFormNode;
	}
}
