package fr.pelnenia.visudck.us.ibst.ui;

import fr.pelnenia.civavisu.core.graph.curseur.BiHVGraphCursor;
import fr.pelnenia.civavisu.core.graph.curseur.serv.ABiStandardCursor;
import fr.pelnenia.civavisu.core.ui.StdZoomManager;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.ui.GraphicTools;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.CursorState;
import fr.pelnenia.visudck.us.ibst.ui.factories.IBiStandardCursorFactory;
import fr.pelnenia.visudck.us.ibst.ui.support.INodesSupport;
import fr.pelnenia.visudck.us.ibst.ui.visitors.IGlobalViewVisitor;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IValueNode;

import java.awt.Color;
import java.awt.Stroke;
import java.beans.PropertyChangeEvent;

/**
 * Squelette commun a toutes les vues basee sur une visualisation pohysalitque
 * de donnees en temps par ex. Scan, BScan...
 * 
 */
public abstract class ABasicScan extends AScan2D {

	/** SUID */
	private static final long serialVersionUID = -8984739681476732761L;
	
	/** Gestionnaire de zoom */
	protected final StdZoomManager stdZoomMgr;
	/** Curseurs bidimensions */
	private ABiStandardCursor biCursor;
	/** Instance de l'outil graphique */
	private final static GraphicTools gt = GraphicTools.getInstance();
	/** Couleur de curseur 1*/
	private final IValueNode<Color> colorCursor1Node;
	/** Couleur de curseur 2*/
	private final IValueNode<Color> colorCursor2Node;
	/** Epaisseur de curseur 1*/
	private final IValueNode<Stroke> strokeCursor1Node;
	/** Epaisseur de curseur 2*/
	private final IValueNode<Stroke> strokeCursor2Node;
	
	/** Transmission a jour des parametres de curseurs */
	private final CursorStyleUpdater cursorsUpdater = new CursorStyleUpdater();
	
	/** Objet de construction des GrObj */
	private IGrObjFactory grObjFactory; 


	/**
	 * Constructeur.
	 * 
	 * @param typeView type de la vue
	 * @param srcCtx contexte du projet
	 */
	public ABasicScan(final EIbstTypeView typeView, final IIbstViewContext srcCtx, final boolean showColorTbl) {
		super(typeView, srcCtx, showColorTbl);

		// The asynchronous factory is the default and customizeGrObjFactory can replace it after
		// construction.
		this.grObjFactory = new AsynchGrObjFactory();
		this.stdZoomMgr = new StdZoomManager();
		this.setZoomManager(this.stdZoomMgr);
		// enregistrement des modifications de styles de curseurs
		this.colorCursor1Node = gt.getColorCursor1Node();
		this.colorCursor2Node = gt.getColorCursor2Node();
		this.strokeCursor1Node = gt.getStrokeCursor1Node();
		this.strokeCursor2Node = gt.getStrokeCursor2Node();
		// The four shared style nodes come from the GraphicTools singleton, so a style change
		// reaches every open scan. releaseResources must stop listening to these same four nodes,
		// or the scan stays reachable from them.
		this.cursorsUpdater.listenTo(this.colorCursor1Node);
		this.cursorsUpdater.listenTo(this.colorCursor2Node);
		this.cursorsUpdater.listenTo(this.strokeCursor1Node);
		this.cursorsUpdater.listenTo(this.strokeCursor2Node);
	}
	
	@Override
	public void accept(final IGlobalViewVisitor visitor) {
		visitor.visitBasicScan(this);
	}


	/**
	 * Permet la specialisation de l'objet de construction des GrObj
	 * @param grObjFactory l'objet de construction desire
	 */
	public final void customizeGrObjFactory(final IGrObjFactory grObjFactory){
		this.grObjFactory = grObjFactory;
	}

	/**	Permet la definition d autre GrObjFactory par derivation */
	protected final IGrObjFactory getGrObjFactory() {
		return this.grObjFactory;
	}

	/**
	 * Creation des curseurs depuis une source de donnee
	 */
	@Override
	protected void configureCursors(final int[] axisQtes) {
		// creation
		this.biCursor = getCursorFactory().buildCursors(axisQtes);
		// The factory may return null, and then no cursor service is added.
		if (null != this.biCursor) {
			// donnees
			this.biCursor.setColor1(this.colorCursor1Node.getValue());
			this.biCursor.setColor2(this.colorCursor2Node.getValue());
			this.biCursor.setStroke1(this.strokeCursor1Node.getValue());
			this.biCursor.setStroke2(this.strokeCursor2Node.getValue());
			// The initial cursor state comes from the view context so a new scan matches the
			// current cursor mode.
			this.biCursor.setCursorState(getIbstViewContext().getCursorStateNode().getValue());
			
			// ajout au service
			addService(this.biCursor);
		}
	}

	/**
	 * Nettoyage de la scene et des reference sur les graphiques
	 */
	@Override
	protected void internalClearGraph() {
		super.internalClearGraph();// graphiques du GridGraph

		
		// Only the cursor graphic is removed; the field keeps pointing at the cursor.
		if (this.biCursor != null) {
			// retrait du graphique
			removeGraphic(this.biCursor);
		}
	}

	/**
	 * Liberation des ressources durant la fermeture
	 */
	@Override
	public void releaseResources() {
		// liberation
		super.releaseResources();
		
		//liberation listener
		this.cursorsUpdater.stopListening(this.colorCursor1Node);
		this.cursorsUpdater.stopListening(this.colorCursor2Node);
		this.cursorsUpdater.stopListening(this.strokeCursor1Node);
		this.cursorsUpdater.stopListening(this.strokeCursor2Node);
	}
	
	@Override
	protected ABoundListener createBoundListener() {
		return new GridBoundListener();
	}

	/**
	 * Rafraichit les styles de curseurs lorsque celui ci est different
	 */
	private class CursorStyleUpdater extends ANodeListener {

		@Override
		protected void handlePropertyChangeEvent(final PropertyChangeEvent evt) {
			// Style events can arrive before configureCursors has built the cursor, and then they
			// are ignored. The next build reads the current node values anyway.
			if (evt != null  && null != ABasicScan.this.biCursor) {
				// le noeud
				final Object src = evt.getSource();
				// action en fonction du noeud
				if (src == ABasicScan.this.colorCursor1Node) {
				    // Sources are compared by identity because each node is a distinct shared
				    // instance.
				    ABasicScan.this.biCursor.setColor1(ABasicScan.this.colorCursor1Node.getValue());
				} else if (src == ABasicScan.this.colorCursor2Node) {
					ABasicScan.this.biCursor.setColor2(ABasicScan.this.colorCursor2Node.getValue());
				} else if (src == ABasicScan.this.strokeCursor1Node) {
					ABasicScan.this.biCursor.setStroke1(ABasicScan.this.strokeCursor1Node.getValue());
				} else if (src == ABasicScan.this.strokeCursor2Node) {
					ABasicScan.this.biCursor.setStroke2(ABasicScan.this.strokeCursor2Node.getValue());
				}
			}
		}
	}
	
	/** 
	 * Indique si une version iso-metrique est utilisable.
	 * @return true si une version iso-metrique est utilisable
	 */
	protected abstract boolean isIsometricScanAvailable();
	
	/**
	 * Fabrique de curseurs singletons temporels
	 *
	 */
	protected static class BasicScanBiStandardCursorFactory implements IBiStandardCursorFactory {

		/** Support des noeuds */
		private final INodesSupport nodesLibrary;
		
		/**
		 * Constructeur
		 * @param nodesLibrary Support des noeuds
		 */
		public BasicScanBiStandardCursorFactory(final INodesSupport nodesLibrary) {
			this.nodesLibrary = nodesLibrary;
		}


		/**
		 * {@inheritDoc}
		 */
		@Override
		public ABiStandardCursor buildCursors(final int[] axisQtes) {
			
			// Element 0 of axisQtes is the horizontal axis and element 1 the vertical one, so the
			// array must hold at least two entries.
			IValueNode<Double> xCurs = this.nodesLibrary.getQteCurseur(axisQtes[0]);
			IValueNode<Double> yCurs = this.nodesLibrary.getQteCurseur(axisQtes[1]);
			
			IValueNode<Double> x2Curs = this.nodesLibrary.getQte2Curseur(axisQtes[0]);
			IValueNode<Double> y2Curs = this.nodesLibrary.getQte2Curseur(axisQtes[1]);
			
			final IUnitNode xUnitNode = getUnitNode(this.nodesLibrary, axisQtes[0]);
			final IUnitNode yUnitNode = getUnitNode(this.nodesLibrary, axisQtes[1]);

			// Each axis pairs a first and a second cursor node with its unit node, so two-cursor
			// mode can read both positions.
			return BiHVGraphCursor.build(xCurs, x2Curs, xUnitNode, yCurs, y2Curs, yUnitNode, true);
			
		}

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void set0Curseur() {
		super.set0Curseur();
		// biCursor is used without a null check, so these cursor-count changes assume
		// configureCursors has produced a cursor.
		this.biCursor.setCursorState(CursorState.NONE);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void set1Curseur() {
		super.set1Curseur();
		this.biCursor.setCursorState(CursorState.ONE);
	}

	@Override
	protected void set2Curseurs() {
		super.set2Curseurs();
		this.biCursor.setCursorState(CursorState.TWO);
	}
}
