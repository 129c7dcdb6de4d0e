/*
 * Shows an imaging algorithm's result as a two-dimensional scan whose axes are chosen by quantity
 * IDs, taken either from the view type or given explicitly. The view builds an inner panel,
 * IndexedScanSupport, that extends AIndexedScan and answers IScanCivaSupport by forwarding each
 * call to the panel's own method, reading the enclosing view's axis arrays and rectified flag as
 * it goes. The panel's scales factory receives a NodesSupportAdapter that passes every node
 * through from the panel's nodes support except the amplitude unit, which it builds from the enum
 * unit node and the source's amplitude reference. setAbsAmpEnabled stores the rectified flag,
 * hands it to TDS algorithms and refreshes the bounds, and the panel's user frame then clamps its
 * y range at zero. An optional listener on the amplitude enum unit node is added at construction
 * and removed in releaseResources.
 */
package fr.pelnenia.impact.imagerie.vue.old_view2d;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.base.data.ISignalInstance;
import fr.pelnenia.civavisu.core.data.curseur.IDoubleRangeNode;
import fr.pelnenia.civavisu.core.data.curseur.IDoubleRangeSetNode;
import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.graph.GraphicController;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMapNode;
import fr.pelnenia.civavisu.core.ui.CvViewGroup;
import fr.pelnenia.civavisu.core.util.IAxisTransform;
import fr.pelnenia.civavisu.mt.common.ui.context.IScanContext;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.data.IPseudoSequence;
import fr.pelnenia.civavisu.us.ibst.data.domains.EFixedCursorID;
import fr.pelnenia.civavisu.us.ibst.data.domains.FixedCursorNode;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.civavisu.us.ibst.util.IIbstSubset;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.impact.core.effect.IEffectStandAlone;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.algo.common.IImageResult;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.node.AmplitudeImpactUnitNode;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;
import fr.pelnenia.impact.imagerie.vue.common.scaleFactory.DefaultImpactScaleFactory;
import fr.pelnenia.impact.moteur.algo.IAlgoImpact;
import fr.pelnenia.impact.moteur.algo.IAlgoTDS;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.CursorState;
import fr.pelnenia.visudck.us.ibst.data.DomainDefInstanceNode;
import fr.pelnenia.visudck.us.ibst.data.IRayPath3DNode;
import fr.pelnenia.visudck.us.ibst.ui.AIndexedScan;
import fr.pelnenia.visudck.us.ibst.ui.AScan2D;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;
import fr.pelnenia.visudck.us.ibst.ui.factories.IBiStandardCursorFactory;
import fr.pelnenia.visudck.us.ibst.ui.factories.IScalesFactory;
import fr.pelnenia.visudck.us.ibst.ui.roi.RoiNodeMapController;
import fr.pelnenia.visudck.us.ibst.ui.support.IAscanFscanNodesSupport;
import fr.pelnenia.visudck.us.ibst.ui.support.INodesSupport;
import fr.pelnenia.xtools.dn.AROValueNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;
import fr.pelnenia.xtools.geom.g1d.Interval;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;
import fr.pelnenia.xtools.srv.IServiceProvider;

import javafx.beans.InvalidationListener;

import javax.swing.JPanel;

/**
 * Class for representing any typeview of tirs/voies based view,depending on the set of axis IDs
 * (this can be set from the outside, or with subclasses which provide them).
 *
 */
public class ViewIndexedScan<R extends IImageResult,A extends IAlgoImpact<?,R>,PC> extends AViewAlgoImage<R,A,PC> {
    /**
     * View type handed to the AIndexedScan superclass when the panel is built.
     */
    final EIbstTypeView typeView;
    /**
     * Quantity IDs of the displayed axes. In the scan context, index 0 feeds the x cursor and unit
     * nodes and index 1 feeds the y ones, so the array needs at least two entries once those
     * getters run. isAxisView scans the whole array.
     */
    final int[] axisQtes;
    /**
     * Fixed dimensions, kept only so the panel's getFixedDimensions can return them.
     */
    final int[] fixedDims;

    /**
     * Written by setAbsAmpEnabled and read by the panel's getUserFrame; it is false until the
     * first call.
     */
    private boolean rectified = false;

    /**
     * Amplitude enum unit. The panel's scales factory reads it through NodesSupportAdapter, and
     * the optional context listener is attached to it.
     */
    private IRONode<EnumUnit> ampUnitNode;
    private final InvalidationListener listenerViewContext;

    /**
     * Cache for the panel's getUserBoundNodeSupport. It is a field of the view rather than of the
     * panel, so every panel this view builds shares the same node.
     */
    private IRONode<RectangularArea> userBoundNodeSupport;


    /**
     * Takes the axis quantities and fixed dimensions from the view type and registers no listener.
     */
    public ViewIndexedScan(final EIbstTypeView typeView, final String idName,
            IViewEssentials viewEssentials, A algo,IRONode<EnumUnit> ampUnitNode) {
        this(typeView, typeView.getAxisQuantities(),typeView.getFixedDimensions(), idName, viewEssentials, algo,
        		ampUnitNode);
    }

    /**
     * Same as the first constructor, but it registers the given listener on ampUnitNode.
     */
    public ViewIndexedScan(final EIbstTypeView typeView, final String idName,
            IViewEssentials viewEssentials, A algo,IRONode<EnumUnit> ampUnitNode, InvalidationListener listenerViewContext) {
        this(typeView, typeView.getAxisQuantities(),typeView.getFixedDimensions(), idName, viewEssentials, algo,
                ampUnitNode, listenerViewContext);
    }

    /**
     * Explicit axes without a listener. It passes null, so nothing is registered now or removed
     * later.
     */
    public ViewIndexedScan(final EIbstTypeView typeView, final int[] axisQtes,final int[] fixedDims, final String idName,
            IViewEssentials viewEssentials, A algo,IRONode<EnumUnit> ampUnitNode) {
    	this(typeView, axisQtes, fixedDims, idName, viewEssentials, algo,
    			ampUnitNode, null);
    }

    /**
     * Every other constructor ends here. Both arrays are stored as given, not copied, so later
     * writes by the caller show up in the view.
     */
    public ViewIndexedScan(final EIbstTypeView typeView, final int[] axisQtes,final int[] fixedDims, final String idName,
            IViewEssentials viewEssentials, A algo,IRONode<EnumUnit> ampUnitNode, InvalidationListener listenerViewContext) {
        // The superclass is built from the name, essentials and algorithm before any field of this
        // view is set.
        super(idName, viewEssentials, algo);
        this.typeView = typeView;
        this.axisQtes = axisQtes;
        this.fixedDims=fixedDims;
        this.ampUnitNode=ampUnitNode;
        this.listenerViewContext=listenerViewContext;
        // The listener is registered only when given, and releaseResources removes it under the
        // same test. With a non-null listener, ampUnitNode must not be null or this line throws.
        if(listenerViewContext!=null)
        	ampUnitNode.addListener(listenerViewContext);
    }

    @Override
    public void releaseResources() {
        // The parent releases its resources first, and the listener is detached after that.
        super.releaseResources();
        // Mirrors the registration in the constructor so the view stops notifying the listener
        // once released.
        if(listenerViewContext!=null)
            ampUnitNode.removeListener(listenerViewContext);
    }

    /**
     * Builds a new panel on each call. The panel is an inner class, so it reads this view's fields
     * directly rather than copies of them.
     */
    @Override
    protected IScanCivaSupport buildScanCivaIntern() {
        return new IndexedScanSupport();
    }

    @Override
    public void setAbsAmpEnabled(boolean enabled) {
        // The flag is stored before updateBounds runs, because updateBounds reads it through
        // getUserFrame to decide whether to clamp the y range.
        rectified = enabled;

        IAlgoImpact<?, R> algo = getAlgo();
        // Only TDS algorithms take the rectification setting; for other algorithms only the
        // displayed bounds change.
        if (algo instanceof IAlgoTDS)
            ((IAlgoTDS)algo).setAbsAmpEnabled(rectified);

        // Recomputes the external user bounds so the clamped or unclamped frame takes effect at
        // once.
        updateBounds();
    }


    /**
     * Scan panel backing this view. It forwards the IScanCivaSupport calls to the panel's own
     * methods and reads the axis quantities and rectified flag of the enclosing view.
     */
    private class IndexedScanSupport extends AIndexedScan implements IScanCivaSupport,
														IEffectStandAlone {

        /**
         * Stays null until internalGetBiStandardCursorFactory is first called.
         */
        private IBiStandardCursorFactory cursorFactory;
        /**
         * Cache for getGlobalDomainDefNode; it stays null until the first call.
         */
        IInstanceNode<IDomainDefinition> domainDefNode;
        public IndexedScanSupport() {
            // The view context is cast to IIbstViewContext, so this view only works with an IBST
            // view context.
            super(ViewIndexedScan.this.typeView, (IIbstViewContext) getViewEssentials().getViewContext());
            setMarginDims(new CoordContext.MarginDimension(15.,0., 0., 15.));
            // The scales factory is given an adapter rather than the raw nodes support, so the
            // amplitude scale follows ampUnitNode.
            customizeScalesFactory(buildScalesFactory());
        }

        @Override
        protected int internalGetAuthorizedRoiTypes() {
            // A-scan, F-scan and the all-F views allow no ROI type at all; every other type keeps
            // the inherited set.
            if (getTypeView() == EIbstTypeView.Ascan
                    || getTypeView() == EIbstTypeView.Fscan || getTypeView() == EIbstTypeView.TirTvAllF || getTypeView() == EIbstTypeView.TirEchoAllF)
                return 0;
            else
                return super.internalGetAuthorizedRoiTypes();
        }

        /**
         * Only the two all-F views lose the controller. A-scan and F-scan still get the inherited
         * one, although internalGetAuthorizedRoiTypes allows them no ROI type.
         */
        @Override
        protected RoiNodeMapController internalBuildRoiNodeController() {
            // No ROI controller for these views
            if (getTypeView() == EIbstTypeView.TirTvAllF || getTypeView() == EIbstTypeView.TirEchoAllF)
                return null;
            else
                return super.internalBuildRoiNodeController();
        }


        /**
         * Returns the enclosing view's array itself, not a copy.
         */
        public int[] getAxisQuantities() {
            return axisQtes;
        }
        /**
         * Also returns the enclosing view's array itself.
         */
        public int[] getFixedDimensions() {
        	return fixedDims;
        }

        /**
         * Runs from the constructor, so it uses whatever getNodesSupport returns at that moment.
         */
        private IScalesFactory buildScalesFactory() {
            IIbstViewContext viewContext = (IIbstViewContext) getViewEssentials().getViewContext();
            // Only the scales factory sees the adapter. The cursor factory, scan context and
            // domain definition in this panel call getNodesSupport directly and so bypass the
            // adapter's amplitude unit.
            return new DefaultImpactScaleFactory(viewContext, new NodesSupportAdapter(getNodesSupport(),ampUnitNode));

        }

        /**
         * The scan graphic is supplied by the enclosing view's createScan, not built by the panel.
         */
        protected GrObj createScan(){
            return ViewIndexedScan.this.createScan();
        }

        @Override
        public void configUI() {
            super.configUI();
            // No data limited for indexed scans.
            setDataLimited(false);
        }

        protected IBiStandardCursorFactory internalGetBiStandardCursorFactory() {
            // Created lazily on first request and then reused for the life of the panel.
            if (cursorFactory == null) {
                cursorFactory = new BasicScanBiDesignCursorFactory(getNodesSupport());
            }
            return cursorFactory;
        }

        /**
         * Each getter looks its node up through getNodesSupport on every call instead of caching
         * it. X uses the quantity cursors of axisQtes[0], while Y uses the probe quantity cursors
         * of axisQtes[1].
         */
        protected IScanContext buildScanContext() {
            return new IScanContext() {

                @Override
                public IROValueNode<Double> getXCursor1Node() {
                    return getNodesSupport().getQteCurseur(axisQtes[0]);
                }

                @Override
                public IROValueNode<Double> getXCursor2Node() {
                    return getNodesSupport().getQte2Curseur(axisQtes[0]);
                }

                // For axes {10, 3}, the x unit is the A-scan depth unit, and the y unit is looked
                // up through AScan2D for quantity 3. The raw casts skip generic checking, so the
                // unit type of the returned node is not verified at compile time.
                @Override
                public IROValueNode<IUnit> getXUnitNode() {
                    // Depth quantity of the A-scan
                    if (axisQtes[0] == 10) {
                        return (IROValueNode) getNodesSupport().getDepthForAScanUnitNode();
                    }
                    else {
                        return (IROValueNode) AScan2D.getUnitNode(getNodesSupport(), axisQtes[0]);
                    }

                }

                @Override
                public IROValueNode<Double> getYCursor1Node() {
                    return getNodesSupport().getProbeQteCurseur(axisQtes[1]);
                }

                @Override
                public IROValueNode<Double> getYCursor2Node() {
                    return getNodesSupport().getProbe2QteCurseur(axisQtes[1]);
                }

                @Override
                public IROValueNode<IUnit> getYUnitNode() {
                    // Depth quantity of the A-scan
                    if (axisQtes[1] == 10) {
                        return (IROValueNode) getNodesSupport().getDepthForAScanUnitNode();
                    }
                    else {
                        return (IROValueNode) AScan2D.getUnitNode(getNodesSupport(), axisQtes[1]);
                    }

                }

                // The cursor state comes from the IBST view context rather than from the nodes
                // support. The raw cast drops the generic check.
                @Override
                public IROValueNode<CursorState> getCursorStateNode() {
                    return (IROValueNode) getIbstViewContext().getCursorStateNode();
                }
            };
        }

        /**
         * From here through setExternalUserBoundsSupport, each method forwards to the inherited
         * panel method of the same name without the Support suffix. This lets the view drive the
         * panel through IScanCivaSupport.
         */
        @Override
        public void directRotateSupport() {
            directRotate();
        }

        @Override
        public void setColorBarVisibleSupport(boolean visible) {
            setColorBarVisible(visible);
        }

        @Override
        public void addGraphicSupport(GrObj grObj) {
            addGraphic(grObj);
        }

        @Override
        public void addGraphicSupport(GrObj grObj, CvViewGroup vg) {
            addGraphic(grObj, vg);
        }

        @Override
        public void addServiceSupport(GrObj grObj) {
            addService(grObj);
        }

        @Override
        public void addServiceSupport(GrObj grObj, CvViewGroup vg) {
            addService(grObj, vg);
        }

        @Override
        public void removeServiceSupport(GrObj grObj) {
            removeService(grObj);
        }

        @Override
        public void setZoomedUserBoundsSupport(RectangularArea zoomUserBounds) {
            setZoomedUserBounds(zoomUserBounds);
        }

        @Override
        public void setExternalUserBoundsSupport(RectangularArea userBounds) {
            setExternalUserBounds(userBounds);
        }

        @Override
        public IRONode<RectangularArea> getUserBoundNodeSupport() {
            // Read through a local so the cached field is assigned once and the same node is
            // returned on every later call.
            IRONode<RectangularArea> loc = userBoundNodeSupport;
            if (loc == null) {
                // Wraps the panel's external bounds node in an XToolsValueNode typed to
                // RectangularArea.
                userBoundNodeSupport = loc = new XToolsValueNode<RectangularArea>(getExternalBoundsNode(), RectangularArea.class);
            }
            return loc;
        }

        @Override
        public <T> T getServiceComponentSupport(Class<T> cl) {
            IServiceProvider sp = getServiceProvider();
            // Returns null both when no service provider exists and when it lacks the requested
            // component.
            if (sp!=null && sp.hasServiceComponent(cl)) return (T) sp.getServiceComponent(cl);
            return null;
        }

       /**
        * The panel itself is the Swing component that the view embeds.
        */
       @Override
       public JPanel getJPanelSupport() {return this;}

       /**
        * Forwards to the panel's UI setup; postConfigUISupport below does the same for the later
        * setup stage.
        */
       @Override
       public void configUISupport() {configUI();}

       @Override
       public void postConfigUISupport() {postConfigUI();}

       /**
        * Always null: indexed scans have no limited domain, only the global one.
        */
       public IInstanceNode<IDomainDefinition> getLimitedDomainDefNode() {
    	   return null;
       }

       /**
        * Worked example: with rectified set, a y range of [-3, 5] becomes [0, 5] and one of [-4,
        * -1] becomes [0, 0]. The x range passes through unchanged, and without the flag the
        * parent's frame is returned as is.
        */
       @Override
       protected RectangularArea getUserFrame() {
           RectangularArea userFrame = super.getUserFrame();
           if (rectified) {
               // Rectified amplitude: the y range is clamped to non-negative values
             return new RectangularArea(userFrame.getXRange(), new Interval(Math.max(0, userFrame.getYRange().getMin()), Math.max(0, userFrame.getYRange().getMax())));
          }
             return userFrame;
       }

	/**
	 * Built lazily and cached in domainDefNode. The cursor nodes are raw-cast to
	 * IROValueNode<Integer>, which compiles without any type check.
	 */
	public IInstanceNode<IDomainDefinition> getGlobalDomainDefNode() {
		if(null == domainDefNode) {
			IInstanceNode<IIBSTSrc> srcNode= getNodesSupport().getSourceNode();
			// The four fixed-cursor modes go to DomainDefInstanceNode in the order incMec, balMec,
			// balElec, tir, which differs from the order in which the getters below are declared.
			IIntegerNode[] curseurs=getNodesSupport().getCurseurs();
			// The domain definition is built from cursors 2, 3 and 0 and the quantity-7 cursor, so
			// getCurseurs() must return at least four entries. The node is built once and cached;
			// later changes to the axis quantities are not picked up.
			domainDefNode= (IInstanceNode) new DomainDefInstanceNode((IROValueNode<Integer>)curseurs[2],
					(IROValueNode<Integer>)curseurs[3],(IROValueNode<Integer>)curseurs[0],
					getNodesSupport().getQteCurseur(7),
					srcNode,getIncMecFixed(), getBalMecFixed(), getBalElecFixed(), getTirFixed());
		}
		return domainDefNode;
	}

	/**
	 * Each fixed-cursor getter returns WHOLE_DOMAIN when its quantity is one of the view's axes
	 * and CURRENT_VALUE otherwise, so displayed axes span their whole range while the other
	 * dimensions stay at the cursor.
	 */
	protected IROValueNode<EFixedCursorID> getIncMecFixed() {
		// Quantities 6, 2, 3 and 7 are tested by incMec, balElec, tir and balMec in turn. Example:
		// with axisQtes {3, 6}, getIncMecFixed and getTirFixed return WHOLE_DOMAIN_CST, while
		// getBalElecFixed and getBalMecFixed return CURRENT_VALUE_CST.
		if(isAxisView(6))
			return FixedCursorNode.WHOLE_DOMAIN_CST;
		return FixedCursorNode.CURRENT_VALUE_CST;
	}

	protected IROValueNode<EFixedCursorID> getBalElecFixed() {
		if(isAxisView(2))
			return FixedCursorNode.WHOLE_DOMAIN_CST;
		return FixedCursorNode.CURRENT_VALUE_CST;
	}

	protected IROValueNode<EFixedCursorID> getTirFixed() {
		if(isAxisView(3))
			return FixedCursorNode.WHOLE_DOMAIN_CST;
		return FixedCursorNode.CURRENT_VALUE_CST;
	}

	protected IROValueNode<EFixedCursorID> getBalMecFixed() {
		if(isAxisView(7))
			return FixedCursorNode.WHOLE_DOMAIN_CST;
		return FixedCursorNode.CURRENT_VALUE_CST;
	}

	/**
	 * Linear scan of the axis quantities; an empty array yields false, so every dimension is fixed
	 * at its current value.
	 */
	private boolean isAxisView(int quantityID) {
		// Returns at the first match, so duplicate IDs in the array change nothing.
		for (int i = 0; i < axisQtes.length; i++) {
			if(axisQtes[i] == quantityID)
				return true;
		}
		return false;
	}


	/**
	 * Overrides the panel's updateBounds. Each call rebuilds the frame through getUserFrame, so
	 * the clamp follows the current rectified flag.
	 */
	@Override
	public void updateBounds() {
		 // Applies the possibly rectified user frame as the external bounds.
		 setExternalUserBounds((RectangularArea) getUserFrame());

	}
    }

    /**
     * Delegates every call to the wrapped nodes support except getAmpUnitNode, which builds its
     * own amplitude unit from the enum unit node and the source's amplitude reference.
     */
    private static class NodesSupportAdapter implements INodesSupport {

        /**
         * The support that every method except getAmpUnitNode forwards to.
         */
        private final INodesSupport srcNodesSupport;
    	/**
    	 * Enum unit passed to AmplitudeImpactUnitNode when the amplitude unit is first built.
    	 */
    	private final IRONode<EnumUnit> ampEnumUnitNode;
        /**
         * Null until the first getAmpUnitNode call; after that it holds the shared amplitude unit
         * node.
         */
        private IUnitNode ampUnitNode;

        /**
         * Only stores its arguments. No node is built and nothing is listened to until
         * getAmpUnitNode is called.
         */
        public NodesSupportAdapter(final INodesSupport srcNodesSupport, IRONode<EnumUnit> ampUnitNode) {
            this.srcNodesSupport = srcNodesSupport;
            this.ampEnumUnitNode = ampUnitNode;
        }

        /**
         * From here on, each override returns the wrapped support's result unchanged, except
         * getAmpUnitNode.
         */
        @Override
        public IInstanceNode<IIBSTSrc> getSourceNode() {
            return this.srcNodesSupport.getSourceNode();
        }

        @Override
        public IIntegerNode[] getCurseurs() {
            return this.srcNodesSupport.getCurseurs();
        }

        @Override
        public IIntegerNode[] getCurseurs2() {
            return this.srcNodesSupport.getCurseurs2();
        }

        @Override
        public IIntegerNode[] getRealCurseurs() {
            return this.srcNodesSupport.getRealCurseurs();
        }

        @Override
        public IIntegerNode[] getRealCurseurs2() {
            return this.srcNodesSupport.getRealCurseurs2();
        }

        @Override
        public IPropertyValueNode<Double> getProbeQteCurseur(final int qte) {
            return this.srcNodesSupport.getProbeQteCurseur(qte);
        }

        @Override
        public IPropertyValueNode<Double> getProbe2QteCurseur(final int qte) {
            return this.srcNodesSupport.getProbe2QteCurseur(qte);
        }

        @Override
        public boolean isProbeQteCurseurInitialized(final int qte) {
            return this.srcNodesSupport.isProbeQteCurseurInitialized(qte);
        }

        @Override
        public boolean isProbe2QteCurseurInitialized(final int qte) {
            return this.srcNodesSupport.isProbe2QteCurseurInitialized(qte);
        }

        @Override
        public IValueNode<Double> getQteCurseur(final int qte) {
            return this.srcNodesSupport.getQteCurseur(qte);
        }

        @Override
        public IValueNode<Double> getQte2Curseur(final int qte) {
            return this.srcNodesSupport.getQte2Curseur(qte);
        }

        @Override
        public IUnitNode getBalayageUnitNode() {
            return this.srcNodesSupport.getBalayageUnitNode();
        }

        @Override
        public IUnitNode getIncrementUnitNode() {
            return this.srcNodesSupport.getIncrementUnitNode();
        }

        @Override
        public IUnitNode getNumSequenceUnitNode() {
            return this.srcNodesSupport.getNumSequenceUnitNode();
        }

        @Override
        public IUnitNode getNumTirUnitNode() {
            return this.srcNodesSupport.getNumTirUnitNode();
        }

        @Override
        public IUnitNode getNumVoieUnitNode() {
            return this.srcNodesSupport.getNumVoieUnitNode();
        }

        @Override
        public IUnitNode getFrequencyUnitNode() {
            return this.srcNodesSupport.getFrequencyUnitNode();
        }

        @Override
        public IUnitNode getAmpUnitNode() {
            // Built lazily and cached, so every caller shares one amplitude unit node.
            if (this.ampUnitNode==null)
            {
                // Value node that holds the current source's amplitude reference and stays in step
                // with the source node it listens to.
                AROValueNode<Double> ampRefNode = new AROValueNode<Double>() {
                    {
						// Recomputes the reference whenever the source changes. The instance is
						// cancelled until the first transaction supplies a value.
						listenTo(getSourceNode());
                        cancelInstance();
                    }

                    protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
                        // Assumes the source instance is an IIBSTSrc; any other instance type
                        // raises a ClassCastException here.
                        changeCurrentValue(((IIBSTSrc) getSourceNode().getInstance()).getAmpReference());
                    }
                };
                // Combines the enum unit with the reference value, wrapped as a Double
                // XToolsValueNode, into the amplitude unit that the scales factory reads.
                this.ampUnitNode= new AmplitudeImpactUnitNode(ampEnumUnitNode, new XToolsValueNode<Double>(ampRefNode, Double.class));
            }
            return ampUnitNode;
        }

        @Override
        public IDoubleNode getTimeOffsetNode() {
            return this.srcNodesSupport.getTimeOffsetNode();
        }

        @Override
        public IRampColorMapNode getTablesCouleurs() {
            return this.srcNodesSupport.getTablesCouleurs();
        }

        @Override
        public IRampColorMapNode getTofColorMapNode() {
            return this.srcNodesSupport.getTofColorMapNode();
        }

        @Override
        public IRampColorMapNode getDepthColorMapNode() {
            return this.srcNodesSupport.getDepthColorMapNode();
        }

        @Override
        public IDoubleNode getGainNode() {
            return this.srcNodesSupport.getGainNode();
        }

        /**
         * The has* queries below report exactly what the wrapped support reports; the adapter adds
         * no checks of its own.
         */
        @Override
        public boolean hasLignes() {
            return this.srcNodesSupport.hasLignes();
        }

        @Override
        public boolean hasRafales() {
            return this.srcNodesSupport.hasRafales();
        }

        @Override
        public boolean hasSequences() {
            return this.srcNodesSupport.hasSequences();
        }

        @Override
        public boolean hasTirs() {
            return this.srcNodesSupport.hasTirs();
        }

        @Override
        public boolean hasVoies() {
            return this.srcNodesSupport.hasVoies();
        }

        @Override
        public boolean hasRealLignes() {
            return this.srcNodesSupport.hasRealLignes();
        }

        @Override
        public boolean hasRealRafales() {
            return this.srcNodesSupport.hasRealRafales();
        }

        @Override
        public boolean hasRealSequences() {
            return this.srcNodesSupport.hasRealSequences();
        }

        @Override
        public boolean hasRealTirs() {
            return this.srcNodesSupport.hasRealTirs();
        }

        @Override
        public boolean hasSignals() {
            return this.srcNodesSupport.hasSignals();
        }

        @Override
        public boolean hasRayPath() {
            return this.srcNodesSupport.hasRayPath();
        }

        @Override
        public boolean hasAngle() {
            return this.srcNodesSupport.hasAngle();
        }

        @Override
        public IValueNode<Double> getDynamiqueNode() {
            return this.srcNodesSupport.getDynamiqueNode();
        }

        @Override
        public IInstanceNode<ISignalInstance> getTirSignalNode() {
            return this.srcNodesSupport.getTirSignalNode();
        }

        @Override
        public IInstanceNode<ISignalInstance> getTirSignal2Node() {
            return this.srcNodesSupport.getTirSignal2Node();
        }

        @Override
        public IInstanceNode<ISignalInstance> getVoieSignalNode() {
            return this.srcNodesSupport.getVoieSignalNode();
        }

        @Override
        public IInstanceNode<ISignalInstance> getVoieSignal2Node() {
            return this.srcNodesSupport.getVoieSignal2Node();
        }

        /**
         * Returned as is, because the adapter replaces nothing beyond the amplitude unit.
         */
        @Override
        public IAscanFscanNodesSupport getAscanFscanNodesSupport() {
            return this.srcNodesSupport.getAscanFscanNodesSupport();
        }

        @Override
        public IAscanFscanNodesSupport getAscanFscanVoiesNodesSupport() {
            return this.srcNodesSupport.getAscanFscanVoiesNodesSupport();
        }

        @Override
        public IUnitNode getTempsUnitNode() {
            return this.srcNodesSupport.getTempsUnitNode();
        }

        @Override
        public IUnitNode getXUnitNode() {
            return this.srcNodesSupport.getXUnitNode();
        }

        @Override
        public IUnitNode getYUnitNode() {
            return this.srcNodesSupport.getYUnitNode();
        }

        @Override
        public IUnitNode getZUnitNode() {
            return this.srcNodesSupport.getZUnitNode();
        }

        @Override
        public IDoubleRangeNode getSignalLimits() {
            return this.srcNodesSupport.getSignalLimits();
        }

        @Override
        public IROValueNode<Double> getAngleOfShotNode() {
            return this.srcNodesSupport.getAngleOfShotNode();
        }

        @Override
        public IDoubleRangeSetNode getQtesLimitsNode() {
            return this.srcNodesSupport.getQtesLimitsNode();
        }

        @Override
        public IInstanceNode<IPseudoSequence> getLignePSNode() {
            return this.srcNodesSupport.getLignePSNode();
        }

        @Override
        public IInstanceNode<IPseudoSequence> getRafalePSNode() {
            return this.srcNodesSupport.getRafalePSNode();
        }

        @Override
        public IInstanceNode<IPseudoSequence> getSequencePSNode() {
            return this.srcNodesSupport.getSequencePSNode();
        }

        @Override
        public IInstanceNode<IPseudoSequence> getTirPSNode() {
            return this.srcNodesSupport.getTirPSNode();
        }

        /**
         * The subset and axis-transform lookups pass the dimension or quantity ID through
         * untouched.
         */
        @Override
        public IInstanceNode<IIbstSubset> getSubsetNode(final int dim) {
            return this.srcNodesSupport.getSubsetNode(dim);
        }

        @Override
        public IInstanceNode<IAxisTransform> getImageAxisTransformNode(final int qteID) {
            return this.srcNodesSupport.getImageAxisTransformNode(qteID);
        }

        /**
         * Accessor nodes are looked up by view type in the wrapped support.
         */
        @Override
        public GraphicController.AAccessorNode getAccessorNode(final EIbstTypeView evt) {
            return this.srcNodesSupport.getAccessorNode(evt);
        }

        @Override
        public IRayPath3DNode getRayPath3DNode() {
            return this.srcNodesSupport.getRayPath3DNode();
        }

        @Override
        public IRayPath3DNode getRayPath3DNode2() {
            return this.srcNodesSupport.getRayPath3DNode2();
        }

        @Override
        public IInstanceNode<IValuedInstance<CoordSystemImm>> getCoordSystemImmNode(final int qteID) {
            return this.srcNodesSupport.getCoordSystemImmNode(qteID);
        }

        @Override
        public IROValueNode<String> getTagNode() {
            return this.srcNodesSupport.getTagNode();
        }

        @Override
        public IUnitNode getTofdUnitNode() {
            return this.srcNodesSupport.getTofdUnitNode();
        }

        @Override
        public IUnitNode getRUnitNode() {
            return this.srcNodesSupport.getRUnitNode();
        }

        @Override
        public IUnitNode getThetaUnitNode() {
            return this.srcNodesSupport.getThetaUnitNode();
        }

        @Override
        public IUnitNode getDepthUnitNode() {
            return this.srcNodesSupport.getDepthUnitNode();
        }

        /**
         * The scan context reads the depth unit for quantity 10 through the panel's own support,
         * not through this adapter.
         */
        @Override
        public IUnitNode getDepthForAScanUnitNode() {
            return this.srcNodesSupport.getDepthForAScanUnitNode();
        }

    }
}
