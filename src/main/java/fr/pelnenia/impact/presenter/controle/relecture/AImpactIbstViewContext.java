/*
 * Builds and caches, on first request, the data nodes a view of an IBST source needs: unit nodes,
 * cursor nodes, per-quantity value nodes, pseudo-sequence nodes, signal nodes, coordinate systems,
 * colour maps and limit sets. Nearly every node is derived from the source node returned by
 * getSourceNode() and from the cursor array built by buildCurseurs(), so those two are created
 * first, whichever getter is called. A second, parallel cursor set (getCurseurs2,
 * getProbe2QteCurseur, getQte2Curseur) feeds the "2" signal and ray-path nodes. Subclasses supply
 * the abstract build methods. The gain, time-offset and cursor-state nodes are registered on one
 * shared ChangeNode, which getContextChangedNode() exposes.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.base.data.ISignalNode;
import fr.pelnenia.civavisu.base.ui.IAscanFscanContext;
import fr.pelnenia.civavisu.core.data.axis.IAxisTransformNode;
import fr.pelnenia.civavisu.core.data.curseur.DoubleRangeIntervalleNode;
import fr.pelnenia.civavisu.core.data.curseur.ICoordSystemNode;
import fr.pelnenia.civavisu.core.data.curseur.IDoubleRangeNode;
import fr.pelnenia.civavisu.core.data.curseur.IDoubleRangeSetNode;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMapNode;
import fr.pelnenia.civavisu.core.session.AViewContext;
import fr.pelnenia.civavisu.core.util.contrib.Contributor;
import fr.pelnenia.civavisu.core.util.contrib.v3d.V3DManagerNode;
import fr.pelnenia.civavisu.src.ibst.EIbstCoordinateSystem;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.us.data.IPseudoSequenceNode;
import fr.pelnenia.civavisu.us.data.IPseudoSequenceSerie;
import fr.pelnenia.civavisu.us.data.IbstCoordSystemNode;
import fr.pelnenia.civavisu.us.data.IbstSpecimenCoordSystemNode;
import fr.pelnenia.civavisu.us.ibst.data.EchCurseur;
import fr.pelnenia.civavisu.us.ibst.data.LigneCurseur;
import fr.pelnenia.civavisu.us.ibst.data.LignePSNode;
import fr.pelnenia.civavisu.us.ibst.data.ModelCurseursSet;
import fr.pelnenia.civavisu.us.ibst.data.RafaleCurseur;
import fr.pelnenia.civavisu.us.ibst.data.RafalePSNode;
import fr.pelnenia.civavisu.us.ibst.data.RealCurseursSet;
import fr.pelnenia.civavisu.us.ibst.data.RefBalayageGridNode;
import fr.pelnenia.civavisu.us.ibst.data.RefIncrementGridNode;
import fr.pelnenia.civavisu.us.ibst.data.RefNumSeqGridNode;
import fr.pelnenia.civavisu.us.ibst.data.RefNumTirGridNode;
import fr.pelnenia.civavisu.us.ibst.data.RefTpsGridNode;
import fr.pelnenia.civavisu.us.ibst.data.SequenceCurseur;
import fr.pelnenia.civavisu.us.ibst.data.SequencePSNode;
import fr.pelnenia.civavisu.us.ibst.data.TirCurseur;
import fr.pelnenia.civavisu.us.ibst.data.TirPSNode;
import fr.pelnenia.civavisu.us.ibst.data.TirSeqPSSerieNode;
import fr.pelnenia.civavisu.us.ibst.data.TirSignalNode;
import fr.pelnenia.civavisu.us.ibst.data.VoieSignalNode;
import fr.pelnenia.civavisu.us.ibst.data.VoiesCurseur;
import fr.pelnenia.civavisu.us.ibst.data.axis.AxisFactory;
import fr.pelnenia.civavisu.us.ibst.data.domains.EFixedCursorID;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.civavisu.us.ibst.ui.AFScanIbstSessionViewContext;
import fr.pelnenia.civavisu.us.ibst.ui.AFScanVoieIbstSessionViewContext;
import fr.pelnenia.civavisu.us.ibst.ui.zoom.IbstLocalLimitViewContext;
import fr.pelnenia.civavisu.us.ibst.ui.zoom.IbstQteLimitSetNode;
import fr.pelnenia.civavisu.us.ibst.util.AmpRefNode;
import fr.pelnenia.civavisu.us.ibst.util.AmpUnitNodeBuilder;
import fr.pelnenia.civavisu.us.ibst.util.BalElecUnit;
import fr.pelnenia.civavisu.us.ibst.util.IIbstSubset;
import fr.pelnenia.civavisu.us.ibst.util.IbstSubsetCoordSystemNode;
import fr.pelnenia.civavisu.us.ibst.util.IbstSubsetDimNode;
import fr.pelnenia.common.util.units.AUnitNode;
import fr.pelnenia.common.util.units.FrequencyMhzUnit;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.common.util.units.StaticUnitNode;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.visudck.core.data.CursorStateNode;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.CursorState;
import fr.pelnenia.visudck.us.ibst.data.RayPath3DNode;
import fr.pelnenia.visudck.us.ibst.data.ShotAngleNode;
import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.ConstValueNode;
import fr.pelnenia.xtools.dn.IDataNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.RefValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.dbl.DoubleNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;

public abstract class AImpactIbstViewContext extends AViewContext
    implements IIbstViewContextImpact {

    /**
     * Built lazily through the overridable internalBuildNameTagNode(); stays null until
     * getNameTagNode() is first called.
     */
    private IROValueNode<String> nameTagNode;
    private IValueNode<String> dataTypeNameNode;
    /**
     * Unit-node caches: each one is filled by its build method on the first getter call, and the
     * same instance is returned after that. The protected ones can also be preset by subclasses,
     * which then skips the build.
     */
    protected IUnitNode incUnitNode;
    protected IUnitNode balUnitNode;
    protected IUnitNode numSeqUnitNode;
    protected IUnitNode numTirUnitNode;
    private IUnitNode numVoiUnitNode;
    private IUnitNode tpsUnitNode;
    private IUnitNode tofdUnitNode;
    private IUnitNode depthUnitNode;
    protected IUnitNode tempsDepthUnitNode;

    private IUnitNode xSpecimenUnitNode;
    private IUnitNode ySpecimenUnitNode;
    private IUnitNode zSpecimenUnitNode;
    private IUnitNode rSpecimenUnitNode;
    private IUnitNode thetaSpecimenUnitNode;

    private AUnitNode ampUnitNode;
    private IROValueNode<Double> ampRefNode;
    private AUnitNode freqUnitNode;
    /**
     * Indexed by dimension; the array gets six slots on first use, and each slot is filled on
     * demand by getCoordSystemNode.
     */
    private ICoordSystemNode[] ctrlCoordSys;
		private ICoordSystemNode[] ctrlCoordSysV3D;
    /**
     * Built once by buildCurseurs(). Index 0 is the line cursor, 1 rafale, 2 sequence, 3 tir, 4
     * ech and 5 voies. Slot 5 stays null when the source has no voies. Getters hand out clones of
     * this array, never the array itself.
     */
    private IIntegerNode[] curseurs;

    /**
     * Second cursor set, built by buildCurseurs2() from the probe2 quantity nodes. It has the same
     * layout as curseurs and feeds the "2" signal and ray-path nodes.
     */
    private IIntegerNode[] curseurs2;
    /**
     * Indexed by quantity number. Each of these arrays, like the probe arrays below, is allocated
     * with 24 slots on first use, so an index of 24 or more throws ArrayIndexOutOfBoundsException.
     */
    private IValueNode<Double>[] qteCurseurs;
    private IValueNode<Double>[] qte2Curseurs;
    private IPseudoSequenceNode ligPSNode;
    private IPseudoSequenceNode rafPSNode;
    private IPseudoSequenceNode seqPSNode;
    private IPseudoSequenceNode tirPSNode;
    private IInstanceNode<IPseudoSequenceSerie> tirSeqPSSerieNode;
    private IValueNode<Double> dynNode;
    private IDoubleNode gainNode;
    private IDoubleRangeNode signalLimitsNode;
    private ISignalNode tirSigNode;
    private ISignalNode voiSigNode;
    private ISignalNode tirSig2Node;
    private ISignalNode voiSig2Node;
    /**
     * Axis transforms cached per quantity, 24 slots. Only quantities 6, 7 and 10 are ever stored
     * here.
     */
    private IAxisTransformNode[] qteAxis;
    protected IIBSTSrcNode srcNode;
    private IPropertyValueNode<Double>[] probeQteCurseurs;
    private IPropertyValueNode<Double>[] probe2QteCurseurs;
    private IInstanceNode<IIbstSubset>[] ctrlSubsets;
    private IInstanceNode<IIbstSubset>[] ctrlSubsetsV3DNode;
    private IRampColorMapNode tabCol;
    private IRampColorMapNode depthColorMapNode;
    private IRampColorMapNode tofColorMapNode;

    @SuppressWarnings("deprecation")
    private final Contributor grObjContributor = new Contributor();
    @SuppressWarnings("deprecation")
    private Contributor v3dContributor = null;

    @SuppressWarnings("deprecation")
    private final Contributor roiGraphContributor = new Contributor();

    @SuppressWarnings("deprecation")
    private final Contributor roiContextContributor = new Contributor();

    @SuppressWarnings("deprecation")
    private final Contributor roiEditorContributor = new Contributor();

    private V3DManagerNode v3DServiceSet;

    private IDoubleNode timeOffset;

    private IAscanFscanContext ascanFscanSrcCtx;
    private IAscanFscanContext ascanFscanVoieSrcCtx;

    private IDoubleRangeSetNode qteLimitsNode;
    private IDoubleRangeSetNode dimLimitsNode;
    private IbstLocalLimitViewContext limitedViewCtx;

    /**
     * Wrappers over the base cursors, built only when the source is a concatenation. Once created
     * they are kept even if the source later stops being one.
     */
    private RealCurseursSet.Node realCurseursNode;
    private RealCurseursSet.Node realCurseursNode2;

    private ModelCurseursSet.Node modelCurseursNode;

    private IValueNode<Boolean> isFscanCursorsVisible = null;

    private DoubleNode seuilAlgoProjNode;

    private RayPath3DNode rayPath3DNode = null;

    private RayPath3DNode rayPath3DNode2 = null;

    private CursorStateNode cursorStateNode;
    private IROValueNode<Double> angleOfTirNode;
    private IDoubleNode xSectionThickness;
    private IDoubleNode ySectionThickness;
    private IDoubleNode zSectionThickness;
    private IDoubleNode rSectionThickness;
    private IDoubleNode thetaSectionThickness;

    /**
     * Makes the inherited protected listenTo reachable from the enclosing context, so nodes built
     * here can be attached to the one shared change node.
     */
    protected class ChangeNode extends ADataNode {
      public void listenForChange(IDataNode n) {
        this.listenTo(n);
      }

    };

    /**
     * Single change node for the whole context. getGainNode, getTimeOffsetNode and
     * getCursorStateNode each register their node here once, at creation.
     */
    private final ChangeNode chgNode = new ChangeNode();

    private IValueNode<EFixedCursorID> incMecFixedNode;
    private IValueNode<EFixedCursorID> balMecFixedNode;
    private IValueNode<EFixedCursorID> balElecFixedNode;
    private IValueNode<EFixedCursorID> tirFixedNode;

    @Override
    public final ChangeNode getContextChangedNode() {
      return chgNode;
    }

    /**
     * The three mechanical/electronic fixed-mode nodes start at WHOLE_DOMAIN, while the tir node
     * below starts at CURRENT_VALUE. Each is created on the first call and reused afterwards.
     */
    @Override
    public IValueNode<EFixedCursorID> getIncMecFixedNode() {
      if(incMecFixedNode==null) {
        incMecFixedNode =
          new ValueNode<EFixedCursorID>(EFixedCursorID.WHOLE_DOMAIN);
      }
      return incMecFixedNode;
    }

    @Override
    public IValueNode<EFixedCursorID> getBalMecFixedNode() {
      if(balMecFixedNode==null) {
        balMecFixedNode =
          new ValueNode<EFixedCursorID>(EFixedCursorID.WHOLE_DOMAIN);
      }
      return balMecFixedNode;
    }

    @Override
    public IValueNode<EFixedCursorID> getBalElecFixedNode() {
      if(balElecFixedNode==null) {
        balElecFixedNode =
          new ValueNode<EFixedCursorID>(EFixedCursorID.WHOLE_DOMAIN);
      }
      return balElecFixedNode;
    }

    @Override
    public IValueNode<EFixedCursorID> getTirFixedNode() {
      if(tirFixedNode==null) {
        tirFixedNode =
          new ValueNode<EFixedCursorID>(EFixedCursorID.CURRENT_VALUE);
      }
      return tirFixedNode;
    }


  /**
   * Final so caching cannot be bypassed; subclasses change the node only by overriding
   * internalBuildNameTagNode(), which runs at most once per context.
   */
  @Override
  public final IROValueNode<String> getNameTagNode() {
    if (nameTagNode == null) {
      nameTagNode = internalBuildNameTagNode();
    }
    return nameTagNode;
  }

  /**
   * Default is an empty ValueNode<String>, returned through the read-only interface.
   */
  protected IROValueNode<String> internalBuildNameTagNode() {
    return new ValueNode<String>();
  }

  @Override
  public final IValueNode<String> getDataTypeNameNode() {
    if (dataTypeNameNode == null) {
      dataTypeNameNode = internalBuildDataTypeNameNode();
    }
    return dataTypeNameNode;
  }

  protected IValueNode<String> internalBuildDataTypeNameNode() {
    return new ValueNode<String>();
  }

    /**
     * Every unit getter below follows the same pattern: null check, one call to its build method,
     * then the cached node on every later call. If a build method returns null, it is called again
     * on the next request.
     */
    @Override
    public final IUnitNode getIncrementUnitNode() {
        if (incUnitNode == null) {
            incUnitNode = buildIncrementUnitNode();
        }
        return incUnitNode;
    }
    protected abstract IUnitNode buildIncrementUnitNode();

    @Override
    public final IUnitNode getBalayageUnitNode() {
        if (balUnitNode == null) {
            balUnitNode = buildBalayageUnitNode();
        }
        return balUnitNode;
    }
    protected abstract IUnitNode buildBalayageUnitNode();

    @Override
    public final IUnitNode getNumSequenceUnitNode() {
        if (numSeqUnitNode == null) {
            numSeqUnitNode = buildNumSequenceUnitNode();
        }
        return numSeqUnitNode;
    }

    /**
     * Shared static unit node, so every context that keeps this default returns the same instance.
     */
    protected IUnitNode buildNumSequenceUnitNode() {
        return BalElecUnit.DEFAULT_BAL_ELEC_NODE;
    }

    @Override
    public final IUnitNode getNumTirUnitNode() {
        if (numTirUnitNode == null) {
            numTirUnitNode = buildNumTirUnitNode();
        }
        return numTirUnitNode;
    }
    protected abstract IUnitNode buildNumTirUnitNode();

    @Override
    public final IUnitNode getNumVoieUnitNode() {
        if (numVoiUnitNode == null) {
            numVoiUnitNode = buildNumVoieUnitNode();
        }
        return numVoiUnitNode;
    }
    protected abstract IUnitNode buildNumVoieUnitNode();

    @Override
    public final IUnitNode getTempsUnitNode() {
        if (tpsUnitNode == null) {
            tpsUnitNode = buildTempsUnitNode();
        }
        return tpsUnitNode;
    }
    protected abstract IUnitNode buildTempsUnitNode();

    /**
     * The only unit getter here that is not final, so subclasses may replace the caching as well.
     */
    @Override
    public IUnitNode getTofdUnitNode() {
        if (tofdUnitNode == null) {
            tofdUnitNode = buildTofdUnitNode();
        }
        return tofdUnitNode;
    }
    protected abstract IUnitNode buildTofdUnitNode();

    @Override
    public final IUnitNode getXUnitNode() {
        if (xSpecimenUnitNode == null) {
            xSpecimenUnitNode = buildXSpecimenUnitNode();
        }
        return xSpecimenUnitNode;
    }
    protected abstract IUnitNode buildXSpecimenUnitNode();

    @Override
    public final IUnitNode getYUnitNode() {
        if (ySpecimenUnitNode == null) {
            ySpecimenUnitNode = buildYSpecimenUnitNode();
        }
        return ySpecimenUnitNode;
    }
    protected abstract IUnitNode buildYSpecimenUnitNode();

    @Override
    public final IUnitNode getZUnitNode() {
        if (zSpecimenUnitNode == null) {
            zSpecimenUnitNode = buildZSpecimenUnitNode();
        }
        return zSpecimenUnitNode;
    }
    protected abstract IUnitNode buildZSpecimenUnitNode();

    @Override
    public final IUnitNode getRUnitNode() {
        if (rSpecimenUnitNode == null) {
            rSpecimenUnitNode = buildRSpecimenUnitNode();
        }
        return rSpecimenUnitNode;
    }
    protected abstract IUnitNode buildRSpecimenUnitNode();

    @Override
    public final IUnitNode getThetaUnitNode() {
        if (thetaSpecimenUnitNode == null) {
            thetaSpecimenUnitNode = buildThetaSpecimenUnitNode();
        }
        return thetaSpecimenUnitNode;
    }
    protected abstract IUnitNode buildThetaSpecimenUnitNode();

    @Override
    public final IUnitNode getDepthUnitNode() {
        if (depthUnitNode == null) {
            depthUnitNode = buildDepthUnitNode();
        }
        return depthUnitNode;
    }
    protected abstract IUnitNode buildDepthUnitNode();

    @Override
    public final IUnitNode getDepthForAScanUnitNode() {
        if (tempsDepthUnitNode == null) {
            tempsDepthUnitNode = buildDepthForAscanUnitNode();
        }
        return tempsDepthUnitNode;
    }
    protected abstract IUnitNode buildDepthForAscanUnitNode();

    @Override
    public final AUnitNode getAmpUnitNode() {
        if (ampUnitNode == null) {
            ampUnitNode = buildAmpUnitNode();
        }
        return ampUnitNode;
    }
    /**
     * The raw cast lets the typed source node be passed to AmpUnitNodeBuilder.build, which takes
     * an untyped IInstanceNode.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    protected AUnitNode buildAmpUnitNode() {
        return AmpUnitNodeBuilder.build((IInstanceNode) getSourceNode());
    }
    
    /*
     * @return reference amplitude value
    */
  @Override
  public IROValueNode<Double> getAmpRefNode() {
    // Built from the source node the first time it is requested. The node is not rebuilt if the
    // source node is replaced later.
    if (ampRefNode == null) {
      ampRefNode = new AmpRefNode(getSourceNode());
    }
    return ampRefNode;
  }

    @Override
    public final AUnitNode getFrequencyUnitNode() {
        if (freqUnitNode == null) {
            freqUnitNode = buildFrequencyUnitNode();
        }
        return freqUnitNode;
    }
    /**
     * Default frequency unit is a fixed MHz unit wrapped in a StaticUnitNode.
     */
    protected AUnitNode buildFrequencyUnitNode() {
        return new StaticUnitNode(new FrequencyMhzUnit());
    }

    /**
     * dim is asserted to be 0 to 3 when assertions are on. The cache array has six slots, so any
     * index from 0 to 5 can be stored.
     */
    @Override
    public final ICoordSystemNode getCoordSystemNode(int dim) {
        assert dim == 0 || dim == 1 || dim == 2 || dim == 3;
        if (ctrlCoordSys != null && ctrlCoordSys[dim]!=null) {
            return ctrlCoordSys[dim];
        }
        if (ctrlCoordSys == null) {
           ctrlCoordSys = new ICoordSystemNode[6];
        }
        ctrlCoordSys[dim] = buildCoordSystemNode(dim);
        return ctrlCoordSys[dim];
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
  private ICoordSystemNode buildCoordSystemNode(int dim) {
        // Combines three views of the same dimension: the plan node, a coordinate system derived
        // from getSubsetNode(dim), and a specimen coordinate system built from the source, cursors
        // 0 and 1, the plan and the coordinate-system choice for dim. getCurseurs() is called
        // twice, but the clones share the same cursor nodes.
        return new IbstCoordSystemNode(
            this.getPlanNode(dim),
            (IInstanceNode) new IbstSubsetCoordSystemNode(this.getSubsetNode(dim)),
            (IInstanceNode) new IbstSpecimenCoordSystemNode(
                (IInstanceNode<IIBSTSrc>) this.getSourceNode(),
                (IROValueNode<Integer>) this.getCurseurs()[0],
                (IROValueNode<Integer>) this.getCurseurs()[1],
                this.getPlanNode(dim),
                this.getCoordinateSystemNode(dim),
                dim)
            );
  }

	/**
	 * Same caching scheme as getCoordSystemNode, but kept in a separate array, so each dimension
	 * can have both a normal and a V3D coordinate system at once.
	 */
	@Override
	public final ICoordSystemNode getCoordSystemForV3DNode(int dim) {
		assert dim == 0 || dim == 1 || dim == 2 || dim == 3;
		if (ctrlCoordSysV3D != null && ctrlCoordSysV3D[dim]!=null) {
			return ctrlCoordSysV3D[dim];
		}
		if (ctrlCoordSysV3D == null) {
			ctrlCoordSysV3D = new ICoordSystemNode[6];
		}
		ctrlCoordSysV3D[dim] = buildCoordSystemForV3DNode(dim);
		return ctrlCoordSysV3D[dim];
	}

	@SuppressWarnings("unchecked")
  private ICoordSystemNode buildCoordSystemForV3DNode(int dim) {
		// Uses only the ray-path subset. Unlike buildCoordSystemNode, it adds no plan or specimen
		// coordinate system.
		return new IbstSubsetCoordSystemNode(this.getRayPathSubsetNode(dim));
	}

	/**
	 * Caches one subset node per dimension for the V3D path, kept apart from ctrlSubsets.
	 */
	private IInstanceNode<IIbstSubset> getRayPathSubsetNode(int dim) {
		assert dim == 0 || dim == 1 || dim == 2 || dim == 3;
		if (ctrlSubsetsV3DNode != null && ctrlSubsetsV3DNode[dim]!=null) {
			return ctrlSubsetsV3DNode[dim];
		}
		if (ctrlSubsetsV3DNode == null) {
			ctrlSubsetsV3DNode = new IInstanceNode[6];
		}
		ctrlSubsetsV3DNode[dim] = buildSubsetV3DNode(dim);
		return ctrlSubsetsV3DNode[dim];

	}

	private IbstSubsetDimNode buildSubsetV3DNode(int dim) {
		// Always forces the GLOBAL coordinate system through a constant node, whatever
		// getCoordinateSystemNode(dim) holds for this dimension.
		return new IbstSubsetDimNode(
				this.getSourceNode(),
				this.getCurseurs(),
				new ConstValueNode(EIbstCoordinateSystem.GLOBAL),
				dim);



	}

    /**
     * Lazily creates the probe node for quantity qte through the abstract buildProbeQteCurseurs.
     * The cursor builders and buildQteCurseurs all start from these nodes, so the subclass build
     * method must not itself call getCurseurs() or getQteCurseur for the same index.
     */
    @Override
    public final IPropertyValueNode<Double> getProbeQteCurseur(int qte) {
      if (probeQteCurseurs != null && probeQteCurseurs[qte]!=null) {
          return probeQteCurseurs[qte];
      }
      if (probeQteCurseurs == null) {
        @SuppressWarnings("unchecked")
        IPropertyValueNode<Double>[] nodes = new IPropertyValueNode[24];
        probeQteCurseurs = nodes;
      }
      probeQteCurseurs[qte] = buildProbeQteCurseurs(qte);
      return probeQteCurseurs[qte];
    }

    /**
     * Lets callers test for an existing probe node without triggering its construction.
     */
    @Override
    public boolean isProbeQteCurseurInitialized(int qte) {
      return probeQteCurseurs != null && probeQteCurseurs[qte] != null;
    }

    protected abstract IPropertyValueNode<Double> buildProbeQteCurseurs(int qte);

    /**
     * Mirror of getProbeQteCurseur for the second cursor set, with its own 24-slot array.
     */
    @Override
    public final IPropertyValueNode<Double> getProbe2QteCurseur(int qte) {
      if (probe2QteCurseurs != null && probe2QteCurseurs[qte]!=null) {
          return probe2QteCurseurs[qte];
      }
      if (probe2QteCurseurs == null) {
        @SuppressWarnings("unchecked")
        IPropertyValueNode<Double>[] nodes = new IPropertyValueNode[24];
        probe2QteCurseurs = nodes;
      }
      probe2QteCurseurs[qte] = buildProbe2QteCurseurs(qte);
      return probe2QteCurseurs[qte];
    }

    @Override
    public boolean isProbe2QteCurseurInitialized(int qte) {
      return probe2QteCurseurs != null && probe2QteCurseurs[qte] != null;
    }

    protected abstract IPropertyValueNode<Double> buildProbe2QteCurseurs(int qte);


    /**
     * clone() copies only the array: callers may reorder or null out entries without affecting the
     * cache, but they share the cursor nodes themselves.
     */
    @Override
    public final IIntegerNode[] getCurseurs() {
        if (curseurs != null) {
            // return a copy so callers cannot alter the cached array
            return curseurs.clone();
        }
        this.curseurs = buildCurseurs();
        return curseurs.clone();
    }

      @Override
      public final IIntegerNode[] getCurseurs2() {
        if (curseurs2 != null) {
          // return a copy so callers cannot alter the cached array
          return curseurs2.clone();
        }
        this.curseurs2 = buildCurseurs2();
        return curseurs2.clone();
      }


    /**
     * For a concatenated source, the first call wraps base cursors 0 to 3 in a
     * RealCurseursSet.Node and caches it. Each call then returns a fresh four-element array of its
     * line, rafale, sequence and tir nodes. Otherwise the six-element base clone is returned, so
     * callers get length 4 or 6 depending on the source.
     */
    @Override
    public final IIntegerNode[] getRealCurseurs() {
      if( this.getSourceNode().getInstance().isConcatenation()) {
        if(realCurseursNode==null) {
          IIntegerNode[] c = this.getCurseurs();
          realCurseursNode = new RealCurseursSet.Node(this.getSourceNode(),c[0],c[1],c[2],c[3]);
        }
        return new IIntegerNode[] { //
          this.realCurseursNode.getLineNode(), //
          this.realCurseursNode.getRafNode(), //
          this.realCurseursNode.getSeqNode(), //
          this.realCurseursNode.getTirNode() //
        };
      } else {
        //Retourn les curseurs de base pour toutes les autres img (=true) et (=false).
        return this.getCurseurs();
      }
    }

    /**
     * Same logic as getRealCurseurs, applied to the second cursor set and its own cached
     * RealCurseursSet.Node.
     */
    @Override
      public final IIntegerNode[] getRealCurseurs2() {
        if( this.getSourceNode().getInstance().isConcatenation()) {
          if(realCurseursNode2==null) {
            IIntegerNode[] c = this.getCurseurs2();
            realCurseursNode2 = new RealCurseursSet.Node(this.getSourceNode(),c[0],c[1],c[2],c[3]);
          }
          return new IIntegerNode[] { //
            this.realCurseursNode2.getLineNode(), //
            this.realCurseursNode2.getRafNode(), //
            this.realCurseursNode2.getSeqNode(), //
            this.realCurseursNode2.getTirNode() //
          };
        } else {
          //Retourn les curseurs de base pour toutes les autres img (=true) et (=false).
          return this.getCurseurs2();
        }
      }


    /**
     * Built once from whatever getRealCurseurs() returns on the first call, so the model cursors
     * wrap the real cursors for concatenations and the base cursors otherwise. Only indices 0 to 3
     * are used.
     */
    @Override
    public final IIntegerNode[] getModelCurseurs() {
      if(modelCurseursNode==null) {
        IIntegerNode[] c = this.getRealCurseurs();
        modelCurseursNode = new ModelCurseursSet.Node(this.getSourceNode(),c[0],c[1],c[2],c[3]);
      }
      return new IIntegerNode[] { //
        this.modelCurseursNode.getLineNode(),//
        this.modelCurseursNode.getRafNode(),//
        this.modelCurseursNode.getSeqNode(),//
        this.modelCurseursNode.getTirNode()//
      };
    }


    /**
     * Order matters: the rafale cursor needs the line cursor, and the voies cursor needs cursors 0
     * to 3, so they must be created after them. Each cursor wraps the probe node of its quantity:
     * 6 line, 7 rafale, 2 sequence, 3 tir, 10 ech, 4 voies.
     */
    protected IIntegerNode[] buildCurseurs()
    {
        IIBSTSrcNode srcNode = this.getSourceNode();
        IIntegerNode[] curseurs = new IIntegerNode[6];
        curseurs[0] = new LigneCurseur(getProbeQteCurseur(6), srcNode);
        curseurs[1] = new RafaleCurseur(getProbeQteCurseur(7), srcNode, curseurs[0]);
        curseurs[2] = new SequenceCurseur(getProbeQteCurseur(2), srcNode);
        curseurs[3] = new TirCurseur(getProbeQteCurseur(3), srcNode);
        curseurs[4] = new EchCurseur(getProbeQteCurseur(10), srcNode);
        // Without voies, slot 5 stays null. getVoieSignalNode then passes null as its channel
        // cursor.
        if (this.hasVoies())
        {
            curseurs[5] =
                new VoiesCurseur(
                    getProbeQteCurseur(4),
                    srcNode,
                    curseurs[0],
                    curseurs[1],
                    curseurs[2],
                    curseurs[3]);
        }
        return curseurs;
    }

     /**
   * @return le tableau de IntegerNode des curseurs.
      */
    protected IIntegerNode[] buildCurseurs2()
    {
        IIBSTSrcNode srcNode = this.getSourceNode();
        IIntegerNode[] curseurs = new IIntegerNode[6];
        // Same construction as buildCurseurs, but every cursor is driven by the probe2 nodes, so
        // the two sets move independently.
        curseurs[0] = new LigneCurseur(getProbe2QteCurseur(6), srcNode);
        curseurs[1] = new RafaleCurseur(getProbe2QteCurseur(7), srcNode, curseurs[0]);
        curseurs[2] = new SequenceCurseur(getProbe2QteCurseur(2), srcNode);
        curseurs[3] = new TirCurseur(getProbe2QteCurseur(3), srcNode);
        curseurs[4] = new EchCurseur(getProbe2QteCurseur(10), srcNode);
        if (this.hasVoies())
        {
            curseurs[5] =
                new VoiesCurseur(
                    getProbe2QteCurseur(4),
                    srcNode,
                    curseurs[0],
                    curseurs[1],
                    curseurs[2],
                    curseurs[3]);
        }
        return curseurs;
    }

    /**
     * Caches the quantity node returned by buildQteCurseurs(idx); the first call for an index also
     * creates the probe node for that index.
     */
    @Override
    public final IValueNode<Double> getQteCurseur(int idx) {
        if (qteCurseurs != null && qteCurseurs[idx]!=null) {
            return qteCurseurs[idx];
        }
        if (qteCurseurs == null) {
          @SuppressWarnings("unchecked")
          IValueNode<Double>[] nodes = new IValueNode[24];
          qteCurseurs = nodes;
        }
        qteCurseurs[idx] = buildQteCurseurs(idx);
        return qteCurseurs[idx];
    }

    /**
     * Second-set counterpart of getQteCurseur, backed by buildQte2Curseurs and its own 24-slot
     * cache.
     */
    @Override
    public final IValueNode<Double> getQte2Curseur(int idx) {
     if (qte2Curseurs != null && qte2Curseurs[idx]!=null) {
         return qte2Curseurs[idx];
     }
     if (qte2Curseurs == null) {
       @SuppressWarnings("unchecked")
       IValueNode<Double>[] nodes = new IValueNode[24];
       qte2Curseurs = nodes;
     }
     qte2Curseurs[idx] = buildQte2Curseurs(idx);
     return qte2Curseurs[idx];
    }



    /**
     * Maps a quantity index to its value node. Indices 6, 7, 2, 3 and 10 become grid reference
     * nodes over the probe node. Indices 17 to 20 and 22 become RefValueNode instances seeded with
     * an initial value. Every other index returns the probe node itself, so quantity and probe
     * share one node.
     */
    protected IValueNode<Double> buildQteCurseurs(int idx) {
        IPropertyValueNode<Double> probeNode = this.getProbeQteCurseur(idx);
        IIBSTSrcNode srcNode = this.getSourceNode();
        // Resolved up front for every index, including those that never use src.
        IIBSTSrc src = srcNode.getInstance();
        IValueNode<Double> mainNode;
        double val = 0.;
        switch(idx) {
            case 6:
                mainNode = new RefIncrementGridNode(probeNode, srcNode);
                break;

            case 7:
                // The rafale grid also depends on the line cursor, so this call forces the whole
                // cursor array to be built first.
                mainNode = new RefBalayageGridNode(this.getCurseurs()[0], probeNode, srcNode);
                break;
            case 2:
                mainNode = new RefNumSeqGridNode(probeNode, srcNode);
                break;
            case 3:
                mainNode = new RefNumTirGridNode(probeNode, srcNode);
                break;
            case 10:
                mainNode = new RefTpsGridNode(probeNode, srcNode);
                break;

            case 17:
                // The x centre of the user bounds is used only when getGeomCylRadius() is NaN or
                // infinite; a finite radius leaves the value at 0. An interrupted bounds query
                // also leaves 0.
                if( null != src && !Double.isFinite(src.getGeomCylRadius()) ) {
                    try {
                        val = src.getUserBounds().getDx().getCenterValue();
                    } catch( final InterruptedException e ) {
                      // keep the default value
                    }
                }
                mainNode = new RefValueNode<Double>(probeNode);
                mainNode.setValue(val);
                break;

            case 18:
                // Unlike 17 and 19, the y centre is taken whenever a source instance exists,
                // whatever the radius.
                if( null != src ) {
                    try {
                        val = src.getUserBounds().getDy().getCenterValue();
                    } catch( final InterruptedException e ) {
                      // keep the default value
                    }
                }
                mainNode = new RefValueNode<Double>(probeNode);
                mainNode.setValue(val);
                break;
            case 19:
                if( null != src && !Double.isFinite(src.getGeomCylRadius()) ) {
                    try {
                        val = src.getUserBounds().getDz().getCenterValue();
                    } catch( final InterruptedException e ) {
                      // keep the default value
                    }
                }
                mainNode = new RefValueNode<Double>(probeNode);
                mainNode.setValue(val);
                break;
            case 20:
                // Starts at 1 and becomes half the radial bound maximum when a source exists. For
                // example, getDr().getMax() of 40 gives an initial value of 20.
                val = 1.;
                if( null != src ) {
                    try {
                        val = src.getUserBounds().getDr().getMax() / 2.;
                    } catch( final InterruptedException e ) {
                      // keep the default value
                    }
                }
                mainNode = new RefValueNode<Double>(probeNode);
                mainNode.setValue(val);
                break;
            case 22:
                mainNode = new RefValueNode<Double>(probeNode);
                // Initial value is π/4, about 0.785.
                mainNode.setValue(.25 * Math.PI);
                break;

            default:
                mainNode = probeNode;
                break;
        }
        // This can only be reached through the default branch, when the probe node is null. The
        // caller then gets an independent node holding 0.
        if(mainNode == null) {
            mainNode = new ValueNode<Double>(0.);
        }

        return mainNode;
    }

    /** Construction pour les double curseurs
     * @param idx
     * @return valueNode
     */
    protected IValueNode<Double> buildQte2Curseurs(int idx) {
      IPropertyValueNode<Double> probeNode = this.getProbe2QteCurseur(idx);
      IIBSTSrcNode srcNode = this.getSourceNode();
      IValueNode<Double> mainNode;
      IIBSTSrc src = srcNode.getInstance();
      double val = 0.;
      switch(idx) {
        case 6:
          mainNode = new RefIncrementGridNode(probeNode, srcNode);
          break;
        case 7:
          // The line cursor is rebuilt here from probe2 quantity 6, rather than taken from
          // getCurseurs2()[0]. It therefore follows the same probe node through a separate
          // LigneCurseur instance.
          mainNode =
              new RefBalayageGridNode(
                    new LigneCurseur(getProbe2QteCurseur(6), srcNode), probeNode, srcNode);
          break;

        case 2:
          mainNode = new RefNumSeqGridNode(probeNode, srcNode);
          break;

        case 3:
          mainNode = new RefNumTirGridNode(probeNode, srcNode);
          break;
        case 10:
          mainNode = new RefTpsGridNode(probeNode, srcNode);
          break;

        case 17:
            if( null != src && !Double.isFinite(src.getGeomCylRadius()) ) {
                try {
                    val = src.getUserBounds().getDx().getCenterValue();
                } catch( final InterruptedException e ) {
                  // keep the default value
                }
            }
            mainNode = new RefValueNode<Double>(probeNode);
            mainNode.setValue(val);
            break;
        case 18:
            if( null != src ) {
                try {
                    val = src.getUserBounds().getDy().getCenterValue();
                } catch( final InterruptedException e ) {
                  // keep the default value
                }
            }
            // This branch and case 22 use the RefValueNode constructor that also receives the
            // source node, whereas the other cases pass only the probe node.
            mainNode = new RefValueNode<Double>(probeNode, srcNode);
            mainNode.setValue(val);
            break;

        case 19:
            if( null != src && !Double.isFinite(src.getGeomCylRadius()) ) {
                try {
                    val = src.getUserBounds().getDz().getCenterValue();
                } catch( final InterruptedException e ) {
                  // keep the default value
                }
            }
            mainNode = new RefValueNode<Double>(probeNode);
            mainNode.setValue(val);
            break;
        case 20:
            val = 1.;
            if( null != src ) {
                try {
                  // In this set, the radial default is replaced only when the radius is finite, so
                  // a non-finite radius keeps 1.
                  if (Double.isFinite(src.getGeomCylRadius())){
                      val = src.getUserBounds().getDr().getMax() / 2.;
                  }
                } catch( final InterruptedException e ) {
                  // keep the default value
                }
            }
            mainNode = new RefValueNode<Double>(probeNode);
            mainNode.setValue(val);
            break;
        case 22:
            mainNode = new RefValueNode<Double>(probeNode, srcNode);
            mainNode.setValue(.25 * Math.PI);
            break;

        default:
            mainNode = probeNode;
            break;
      }
      if(mainNode == null) {
          mainNode = new ValueNode<Double>(0.);
      }

      return mainNode;
    }

    @Override
    public final IPseudoSequenceNode getLignePSNode() {
        if (ligPSNode == null) {
            ligPSNode = buildLignePSNode();
        }
        return ligPSNode;
    }
    /**
     * Each pseudo-sequence node gets the cursors of the other axes. The line node takes quantity 7
     * plus the sequence and tir cursors, rafale takes line, sequence and tir, sequence takes line,
     * rafale and tir, tir takes line, rafale and sequence.
     */
    protected IPseudoSequenceNode buildLignePSNode() {
        IIntegerNode[] tabCurs = this.getCurseurs();
        IIBSTSrcNode srcNode = this.getSourceNode();
        return new LignePSNode(srcNode, this.getQteCurseur(7),
                tabCurs[2], tabCurs[3]);
    }
    @Override
    public final IPseudoSequenceNode getRafalePSNode() {
        if (rafPSNode == null) {
            rafPSNode = buildRafalePSNode();
        }
        return rafPSNode;
    }
    protected IPseudoSequenceNode buildRafalePSNode() {
        IIntegerNode[] tabCurs = this.getCurseurs();
        IIBSTSrcNode srcNode = this.getSourceNode();
        return new RafalePSNode(srcNode, tabCurs[0], tabCurs[2], tabCurs[3]);
    }
    @Override
    public final IPseudoSequenceNode getSequencePSNode() {
        if (seqPSNode == null) {
            seqPSNode = buildSequencePSNode();
        }
        return seqPSNode;
    }
    protected IPseudoSequenceNode buildSequencePSNode() {
        IIntegerNode[] tabCurs = this.getCurseurs();
        IIBSTSrcNode srcNode = this.getSourceNode();
        return new SequencePSNode(srcNode, tabCurs[0], tabCurs[1], tabCurs[3]);
    }
    @Override
    public final IPseudoSequenceNode getTirPSNode() {
        if (tirPSNode == null) {
            tirPSNode = buildTirPSNode();
        }
        return tirPSNode;
    }
    protected IPseudoSequenceNode buildTirPSNode() {
        IIntegerNode[] tabCurs = this.getCurseurs();
        IIBSTSrcNode srcNode = this.getSourceNode();
        return new TirPSNode(srcNode, tabCurs[0], tabCurs[1], tabCurs[2]);
    }
    @Override
    public final IInstanceNode<IPseudoSequenceSerie> getTirSeqPSSerieNode() {
        if (tirSeqPSSerieNode == null) {
            tirSeqPSSerieNode = buildTirSeqPSSerieNode();
        }
        return tirSeqPSSerieNode;
    }
    /**
     * The tir/sequence series depends only on the line and rafale cursors.
     */
    protected IInstanceNode<IPseudoSequenceSerie> buildTirSeqPSSerieNode() {
        IIntegerNode[] tabCurs = this.getCurseurs();
        IIBSTSrcNode srcNode = this.getSourceNode();
        return new TirSeqPSSerieNode(srcNode, tabCurs[0], tabCurs[1]);
    }

    /**
     * Registration with the change node happens only when the node is first built. A node preset
     * some other way would never be attached.
     */
    @Override
    public final IDoubleNode getGainNode() {
      if (gainNode == null) {
        gainNode = this.buildGainNode();
        this.getContextChangedNode().listenForChange(gainNode);
      }
      return gainNode;
    }
    
    /**
     * @return the gain node
     */
    protected abstract IDoubleNode buildGainNode();
    
    protected abstract IValueNode<Double> buildDynamiqueNode();

    @Override
    public final IValueNode<Double> getDynamiqueNode() {
      if (dynNode == null) {
        dynNode = buildDynamiqueNode();
      }
      return dynNode;
    }
    @Override
    public final IAxisTransformNode getImageAxisTransformNode(int qte) {
        // These quantities have no image axis transform; null is returned before any array is
        // allocated.
        if (   (qte == 0)
            || (qte == 1)
            || (qte == 2)
            || (qte == 3)
            || (qte == 4)
            || (qte == 5)
            || (qte == 12)
            || (qte == 13)
            || (qte == 21)) {
            return null;
        }
        if (qteAxis == null) {
          IAxisTransformNode[] nodes =
              new IAxisTransformNode[24];
          qteAxis = nodes;
        }
        // The value is stored only after a successful build. Quantities without a case throw
        // UnsupportedOperationException on every call, because nothing is ever cached for them.
        if (qteAxis[qte] == null) {
          qteAxis[qte] = this.buildImageAxisTransformNode(qte);
        }
        return qteAxis[qte];
    }
    protected final IAxisTransformNode buildImageAxisTransformNode(int qte) {
        // Each supported quantity is paired with a cursor index for AxisFactory: 10 with cursor 5,
        // 6 with cursor 0, 7 with cursor 1.
        switch(qte) {
            case 10:
                return AxisFactory.getTransformNode(getSourceNode(), getCurseurs(),
                        5, 10);
            case 6:
                return AxisFactory.getTransformNode(getSourceNode(), getCurseurs(),
                        0, 6);
            case 7:
                return AxisFactory.getTransformNode(getSourceNode(), getCurseurs(),
                        1, 7);
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * True whenever the line count is not exactly 1, so 0 lines also gives true; 3 lines gives
     * true and 1 gives false. Any exception while reaching the source yields false. The other has*
     * and isConcat checks below use the same fallback.
     */
    @Override
    public final boolean hasLignes() {
        boolean rc = true;
        try {
            IIBSTSrc src = this.getSourceNode().getInstance();
            rc = src.getNbLigne() != 1;
        } catch(Exception e) {
            rc = false;
        }
        return rc;
    }

    @Override
    public final boolean hasRealLignes() {
      boolean rc = true;
      try {
         IIBSTSrc src = this.getSourceNode().getInstance();
         rc = src.hasRealLignes();
      } catch(Exception e) {
         rc = false;
      }
      return rc;
    }

    @Override
    public final boolean hasAngle() {
      boolean rc = true;
      try {
         IIBSTSrc src = this.getSourceNode().getInstance();
         rc = src.hasAngle();
      } catch(Exception e) {
         rc = false;
      }
      return rc;
    }

    /**
     * Uses the maximum rafale count across the source. A value of 1 means there is no rafale axis.
     */
    @Override
    public final boolean hasRafales() {
        boolean rc = true;
        try {
            IIBSTSrc src = this.getSourceNode().getInstance();
            rc = src.getNbRafaleMax() != 1;
        } catch(Exception e) {
            rc = false;
        }
        return rc;
    }

    @Override
    public final boolean hasRealRafales() {
      boolean rc = true;
      try {
          IIBSTSrc src = this.getSourceNode().getInstance();
          rc = src.hasRealRafales();
      } catch(Exception e) {
          rc = false;
      }
      return rc;
    }

    @Override
    public final boolean hasSequences() {
        boolean rc = true;
        try {
            IIBSTSrc src = this.getSourceNode().getInstance();
            rc = src.getNbSequence() != 1;
        } catch(Exception e) {
            rc = false;
        }
        return rc;
    }

    @Override
    public final boolean hasRealSequences() {
      boolean rc = true;
      try {
          IIBSTSrc src = this.getSourceNode().getInstance();
          rc = src.hasRealSequences();
      } catch(Exception e) {
          rc = false;
      }
      return rc;
    }

    @Override
    public final boolean hasTirs() {
        boolean rc = true;
        try {
            IIBSTSrc src = this.getSourceNode().getInstance();
            rc = src.getNbTir() != 1;
        } catch(Exception e) {
            rc = false;
        }
        return rc;
    }

    @Override
    public final boolean hasRealTirs() {
      boolean rc = true;
      try {
           IIBSTSrc src = this.getSourceNode().getInstance();
           rc = src.hasRealTirs();
      } catch(Exception e) {
           rc = false;
      }
      return rc;
    }

    @Override
    public final boolean isConcat() {
      boolean rc = true;
      try {
         IIBSTSrc src = this.getSourceNode().getInstance();
         rc = src.isConcatenation();
      } catch(Exception e) {
         rc = false;
      }
      return rc;
    }

    @Override
    public final boolean hasVoies() {
        boolean rc = true;
        try {
            IIBSTSrc src = this.getSourceNode().getInstance();
            rc = src.hasVoies();
        } catch(Exception e) {
            rc = false;
        }
        return rc;
    }

    @Override
    public final boolean hasSignals() {
        boolean rc = true;
        try {
            IIBSTSrc src = this.getSourceNode().getInstance();
            rc = src.hasSignals();
        } catch(Exception e) {
            rc = false;
        }
        return rc;
    }
    
	@Override
	public final boolean hasRayPath() {
		boolean rc = true;
		try {
			IIBSTSrc src = this.getSourceNode().getInstance();
			rc = src.hasRayPath();
		} catch(Exception e) {
			rc = false;
		}
		return rc;
	}
    
    @Override
    public final ISignalNode getTirSignalNode() {
        if( this.tirSigNode == null ) {
            this.tirSigNode = this.buildTirSignalNode();
        }
        return this.tirSigNode;
    }
    /**
     * Built from the base cursors 0 to 3 at first use. Later changes to the cursor values reach it
     * only through those node references.
     */
    private ISignalNode buildTirSignalNode() {
        IIntegerNode[] tabCurs = this.getCurseurs();
        return new TirSignalNode(this.getSourceNode(),
                tabCurs[0], tabCurs[1], tabCurs[2], tabCurs[3]);
    }

    @Override
	public final ISignalNode getTirSignal2Node() {
		if( this.tirSig2Node == null ) {
            this.tirSig2Node = this.buildTirSignal2Node();
        }
        return this.tirSig2Node;
	}
	/**
	 * Same signal type as the first set, driven by the second cursor set.
	 */
	private ISignalNode buildTirSignal2Node() {
        IIntegerNode[] tabCurs = this.getCurseurs2();
        return new TirSignalNode(this.getSourceNode(),
                tabCurs[0], tabCurs[1], tabCurs[2], tabCurs[3]);
    }

    @Override
    public final ISignalNode getVoieSignalNode() {
        if( this.voiSigNode == null ) {
            this.voiSigNode = this.buildVoieSignalNode();
        }
        return this.voiSigNode;
    }
    private ISignalNode buildVoieSignalNode() {
        IIntegerNode[] tabCurs = this.getCurseurs();
        // Adds the voies cursor from slot 5, which is null when the source has no voies.
        return new VoieSignalNode(this.getSourceNode(),
                tabCurs[0], tabCurs[1], tabCurs[2], tabCurs[3], tabCurs[5]);
    }

    @Override
    public final ISignalNode getVoieSignal2Node() {
        if( this.voiSig2Node == null ) {
            this.voiSig2Node = this.buildVoieSignal2Node();
        }
        return this.voiSig2Node;
    }
    private ISignalNode buildVoieSignal2Node() {
        IIntegerNode[] tabCurs = this.getCurseurs2();
        return new VoieSignalNode(this.getSourceNode(),
                tabCurs[0], tabCurs[1], tabCurs[2], tabCurs[3], tabCurs[5]);
    }

    @Override
    public final IDoubleRangeNode getSignalLimits() {
        if( this.signalLimitsNode == null ) {
            this.signalLimitsNode = this.buildSignalLimits();
        }
        return this.signalLimitsNode;
    }
    /**
     * Both the full range and the current range start as [tpsMin, tpsMax], and the last argument
     * is five sample steps. For example, tpsMin 0, tpsMax 100 and dt 0.5 give a range 0 to 100
     * with 2.5. On failure null is returned, so getSignalLimits retries on its next call.
     */
    protected IDoubleRangeNode buildSignalLimits() {
        try {
            IIBSTSrc src = this.getSourceNode().getInstance();
            double tpsMin = src.getTpsMin();
            double tpsMax = src.getTpsMax();
            return new DoubleRangeIntervalleNode(tpsMin, tpsMax, tpsMin, tpsMax, 5. * src.getDt());
        } catch(UnavailableInstanceException e) {
          // no limits available
        } catch (InterruptedException e) {
          // no limits available
        }
        return null;
    }

    /**
     * Created with the context and never replaced, unlike the V3D contributor, which is created on
     * demand.
     */
    @SuppressWarnings("deprecation")
    @Override
    public Contributor getGrObjContributor() {
        return this.grObjContributor;
    }

    @SuppressWarnings("deprecation")
    @Override
	public Contributor getV3DContributor() {
		if (this.v3dContributor == null) {
			this.v3dContributor = new Contributor();
		}
		return v3dContributor;
	}

	/**
	 * The manager is bound to the V3D contributor on first use. Asking for the manager therefore
	 * also creates the contributor.
	 */
	@Override
	public V3DManagerNode getV3DManager() {
		if (this.v3DServiceSet == null) {
			this.v3DServiceSet = new V3DManagerNode(this.getV3DContributor());
		}
		return v3DServiceSet;
	}

    /**
     * Central dependency: almost every build method here calls this getter. buildSourceNode()
     * therefore runs once, at the first request for any derived node.
     */
    @Override
    public final IIBSTSrcNode getSourceNode() {
        if (srcNode == null) {
            srcNode = buildSourceNode();
        }
        return srcNode;
    }
    protected abstract IIBSTSrcNode buildSourceNode();

    @Override
    public final IInstanceNode<IIbstSubset> getSubsetNode(int dim) {
        // Same 0 to 3 assertion and six-slot array as the coordinate-system cache. Each entry
        // follows the coordinate-system choice of its dimension, unlike the GLOBAL-only V3D
        // subsets.
        assert dim == 0 || dim == 1 || dim == 2 || dim == 3;
        if (ctrlSubsets != null && ctrlSubsets[dim]!=null) {
            return ctrlSubsets[dim];
        }
        if (ctrlSubsets == null) {
          @SuppressWarnings("unchecked")
          IInstanceNode<IIbstSubset>[] nodes =
          new IInstanceNode[6];
          ctrlSubsets = nodes;
        }
        ctrlSubsets[dim] = buildSubsetNode(dim);
        return ctrlSubsets[dim];
    }

    private IbstSubsetDimNode buildSubsetNode(int dim) {
        return new IbstSubsetDimNode(this.getSourceNode(),
                this.getCurseurs(), this.getCoordinateSystemNode(dim), dim);
    }

    @Override
    public final IRampColorMapNode getTofColorMapNode() {
        if (tofColorMapNode == null) {
            tofColorMapNode = buildTofColorTable();
        }
        return tofColorMapNode;
    }
    @Override
    public final IRampColorMapNode getDepthColorMapNode() {
        if (depthColorMapNode == null) {
            depthColorMapNode = buildDepthColorTable();
        }
        return depthColorMapNode;
    }

    @Override
    public final IRampColorMapNode getTablesCouleurs() {
        if (tabCol == null) {
            tabCol = buildTableCouleurs();
        }
        return tabCol;
    }

  protected abstract IRampColorMapNode buildTofColorTable();
  protected abstract IRampColorMapNode buildDepthColorTable();
    protected abstract IRampColorMapNode buildTableCouleurs();

  /**
   * Like the gain node, it is attached to the change node once, when it is built.
   */
  @Override
    public final IDoubleNode getTimeOffsetNode() {
        if (this.timeOffset == null) {
            this.timeOffset = this.buildTimeOffset();
            this.getContextChangedNode().listenForChange(this.timeOffset);
        }
        return this.timeOffset;
    }

    protected abstract IDoubleNode buildTimeOffset();

    @Override
    public final IIbstViewContext getLimitedViewContext() {
        if (this.limitedViewCtx == null) {
            this.limitedViewCtx = this.buildLimitedViewContext();
        }
        return this.limitedViewCtx;
    }
    /**
     * Gives the limited context a reference to this context. Both limit-set getters below read
     * from it, so they share one limit set.
     */
    protected IbstLocalLimitViewContext buildLimitedViewContext() {
        return new IbstLocalLimitViewContext(this);

    }

    @Override
    public final IDoubleRangeSetNode getQtesLimitsNode() {
        if (this.qteLimitsNode == null) {
            this.qteLimitsNode = this.buildQtesLimitsNode();
        }
        return this.qteLimitsNode;
    }

    /**
     * The cast always holds, because the cached field is declared as IbstLocalLimitViewContext.
     * Quantity limits wrap the shared limit set, while dimension limits return it directly.
     */
    protected IDoubleRangeSetNode buildQtesLimitsNode() {
        IbstLocalLimitViewContext limitedViewContext = (IbstLocalLimitViewContext) this.getLimitedViewContext();
        return new IbstQteLimitSetNode(limitedViewContext.getLimitSetNode());
    }

    @Override
    public final IDoubleRangeSetNode getDimLimitsNode() {
        if (this.dimLimitsNode == null) {
            this.dimLimitsNode = this.buildDimLimitsNode();
        }
        return this.dimLimitsNode;
    }

    protected IDoubleRangeSetNode buildDimLimitsNode() {
        IbstLocalLimitViewContext limitedViewContext = (IbstLocalLimitViewContext) this.getLimitedViewContext();
        return limitedViewContext.getLimitSetNode();
    }

    /**
     * Thicknesses exist only for quantities 17 to 20, which default to 1, and 22, which defaults
     * to 0.1. Any other value returns null and caches nothing.
     */
    @Override
    public final IDoubleNode getSectionThicknessNode(int dim) {
      switch(dim) {
        case 17:
          if (this.xSectionThickness == null) {
            this.xSectionThickness = new DoubleNode(1.);
          }
          return this.xSectionThickness;
        case 18:
          if (this.ySectionThickness == null) {
            this.ySectionThickness = new DoubleNode(1.);
          }
          return this.ySectionThickness;
        case 19:
          if (this.zSectionThickness == null) {
            this.zSectionThickness = new DoubleNode(1.);
          }
          return this.zSectionThickness;
        case 20:
          if (this.rSectionThickness == null) {
            this.rSectionThickness = new DoubleNode(1.);
          }
          return this.rSectionThickness;
        case 22:
          if (this.thetaSectionThickness == null) {
            this.thetaSectionThickness = new DoubleNode(.1);
          }
          return this.thetaSectionThickness;
        default:
          return null;
      }
    }

    @Override
    public final IAscanFscanContext getAscanFscanSrcCtx() {
        if (this.ascanFscanSrcCtx == null) {
            this.ascanFscanSrcCtx = this.buildAscanFscanSrcCtx();
        }
        return this.ascanFscanSrcCtx;
    }
    /**
     * Both A-scan/F-scan contexts receive this context and are built once each.
     */
    protected IAscanFscanContext buildAscanFscanSrcCtx() {
        return new AFScanIbstSessionViewContext(this);
    }

    @Override
    public final IAscanFscanContext getAscanFscanVoieSrcCtx() {
        if (this.ascanFscanVoieSrcCtx == null) {
            this.ascanFscanVoieSrcCtx = this.buildAscanFscanVoieSrcCtx();
        }
        return this.ascanFscanVoieSrcCtx;
    }
    protected IAscanFscanContext buildAscanFscanVoieSrcCtx() {
        return new AFScanVoieIbstSessionViewContext(this);
    }

    /**
     * Defaults to hidden (FALSE) unless a subclass overrides the builder.
     */
    @Override
    public final IValueNode<Boolean> isFscanCursorsVisibleNode() {
        if(this.isFscanCursorsVisible == null) {
            this.isFscanCursorsVisible = buildFscanCursorsVisibleNode();
        }
        return this.isFscanCursorsVisible;
    }

    protected IValueNode<Boolean> buildFscanCursorsVisibleNode() {
        return new ValueNode<Boolean>(Boolean.FALSE);
    }

    @Override
    public final void setFscanCursorsVisible(Object changeSource, boolean isFSCanCursorsVisible) {
        // changeSource is not used; the value is set directly on the node, which is created first
        // if needed.
        this.isFscanCursorsVisibleNode().setValue(Boolean.valueOf(isFSCanCursorsVisible));
    }

    @Override
    public final RayPath3DNode getRayPath3DNode() {
        if (null == this.rayPath3DNode ){
            this.rayPath3DNode = this.buildRayPath3DNode();
        }
        return this.rayPath3DNode;
    }

    @Override
    public final RayPath3DNode getRayPath3DNode2() {
        if (null == this.rayPath3DNode2 ){
            this.rayPath3DNode2 = this.buildRayPath3DNode2();
        }
        return this.rayPath3DNode2;
    }

    protected RayPath3DNode buildRayPath3DNode() {
        // getCurseurs() is called once per argument; each call returns a new clone, but all of
        // them hold the same cursor nodes, so cursors 0 to 4 are passed consistently.
        return new RayPath3DNode(this.getSourceNode(),
                this.getCurseurs()[0],
                this.getCurseurs()[1],
                this.getCurseurs()[2],
                this.getCurseurs()[3],
                this.getCurseurs()[4]
                );
    }

    protected RayPath3DNode buildRayPath3DNode2() {
      // The same five cursor slots are taken from the second set, so this path tracks the probe2
      // positions.
      return new RayPath3DNode(this.getSourceNode(),
              this.getCurseurs2()[0],
              this.getCurseurs2()[1],
              this.getCurseurs2()[2],
              this.getCurseurs2()[3],
              this.getCurseurs2()[4]
              );
  }

    @Override
    public final DoubleNode getSeuilAlgoProjNode() {
        if ( null == this.seuilAlgoProjNode ){
            this.seuilAlgoProjNode = this.buildSeuilAlgoProjNode();
        }
        return this.seuilAlgoProjNode;
    }
    protected abstract DoubleNode buildSeuilAlgoProjNode();

    @Override
    public final CursorStateNode getCursorStateNode() {
        if (cursorStateNode==null) {
            cursorStateNode = buildCursorStateNode();
            this.getContextChangedNode().listenForChange(cursorStateNode);
        }
        return cursorStateNode;
    }

    /**
     * Starts in CursorState.ONE. getCursorStateNode registers the result with the change node at
     * creation.
     */
    protected CursorStateNode buildCursorStateNode() {
        return new CursorStateNode(CursorState.ONE);
    }

    @Override
    public final IROValueNode<Double> getAngleOfShotNode() {
      if (angleOfTirNode==null) {
          angleOfTirNode = buildAngleOfTirNode();
      }
      return angleOfTirNode;
    }

    private IROValueNode<Double> buildAngleOfTirNode() {
      // The shot angle is computed from the source and the tir cursor (index 3) of the first
      // cursor set.
      return (IROValueNode<Double>) new ShotAngleNode((IInstanceNode<IIBSTSrc>)getSourceNode(), this.getCurseurs()[3]);
    }
}
