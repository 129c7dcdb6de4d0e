/*
 * Builds, for a display view, a descriptor of how a region-of-interest capture maps onto data
 * dimensions. It records the gate, salvo and skew ids from the view context, the skew count of the
 * matching rafale, and the dimension behind each cursor axis. It also records whether the view
 * works in true (Vrai) or index coordinates, and which dimensions are fixed or extensible.
 * Instances exist only through the static build methods, which fill the private fields once; the
 * getters then read them. The separate static setDimension runs on an already built instance for
 * three views. It replaces the X/Y cursor dimensions with geometric axes, picks the projectors and
 * the A/B cursor dimensions, and appends to the extensible list. Its choices depend on the scan
 * and increment directions derived from the piece geometry, trajectory and inspection face. Any
 * view type or direction pairing without a case throws UnsupportedOperationException.
 */
package fr.privenex.impact.roi;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.EnumInspectionFaceNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.ICursorGrObjNodeContext;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.utils.raypath.projector.IRaypathProjector;
import fr.pelnenia.impact.utils.raypath.projector.XYRaypathProjector;
import fr.pelnenia.impact.utils.raypath.projector.YRRaypathProjector;
import fr.pelnenia.impact.utils.raypath.projector.YThetaRaypathProjector;
import fr.pelnenia.math.geom3d.Direction3D;
import fr.pelnenia.math.geom3d.Orientation3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the static build methods of this class can create instances. The list getters return the
 * internal lists themselves, so a caller that changes them changes this descriptor.
 */
public final class CaptureRoiIdentification implements ICaptureRoiIdentifiant {

	/**
	 * Extracts the view context and the view type from the view's essentials and delegates to the
	 * two-argument build. The cast throws ClassCastException if the view's context is not an
	 * IIbstViewContextImpact.
	 */
	public static ICaptureRoiIdentifiant build(IView view) {
		return build((IIbstViewContextImpact) view.getViewEssentials().getViewContext(),
				view.getViewEssentials().getViewType().toViewType());
	}

	/**
	 * Reads the current impact from the global DefaultContext, so that impact node must already
	 * hold a value when this is called. The view context and view type are taken as passed.
	 */
	public static ICaptureRoiIdentifiant build(IIbstViewContextImpact contextImpact, ViewType viewType) {

		CaptureRoiIdentification ri = new CaptureRoiIdentification();

		Impact impact = DefaultContext.getGlobalContext().getImpactNode().getValue();

		ri.contextImpact = contextImpact;
		ri.viewType = viewType;
		ri.gateId = contextImpact.getGateId();
		ri.salvoId = contextImpact.getSalvoId();
		ri.skewId = contextImpact.getSkewId();

		// The skew count is taken from the rafale of the current impact file that matches the
		// context's salvo id.
		Rafale rafale = ImpactTools.getRafaleForImpactFile(impact, ri.salvoId);
		ri.skewCount = ImpactTools.getSkewCount(rafale);

		// Each group of view types sets the Y and X cursor dimensions, the coordinate type, and
		// the fixed and extensible lists. For example, AScan gives Y Amplitude, X Soundpath,
		// Index, and fixed [Increment, Scan, Shot]. AScanVoie and the Echo views leave both lists
		// empty. The projectors and the A/B cursor dimensions stay null here; only setDimension
		// assigns them.
		switch (viewType) {
		// These views use true geometric dimensions (Depth, Distance) and hence the Vrai type; the
		// time-based B-scans below use Soundpath and Shot indices instead.
		case BScanVrai_Tir_Temps:
		case BScanVrai_BalElec_Temps:
		case BScan3DShader:
		case FTPScan2D:
			ri.cursorTypeY = EnumDimension.Depth;
			ri.cursorTypeX = EnumDimension.Distance;
			ri.type = Type.Vrai;
			ri.cursorFixed.add(EnumDimension.Increment);
			ri.cursorFixed.add(EnumDimension.Scan);
			break;
		case BScan_Tir_Temps:
		case BScan_BalElec_Temps:
			ri.cursorTypeY = EnumDimension.Soundpath;
			ri.cursorTypeX = EnumDimension.Shot;
			ri.type = Type.Index;
			ri.cursorFixed.add(EnumDimension.Scan);
			ri.cursorFixed.add(EnumDimension.Increment);
			break;
		case AScan:
			ri.cursorTypeY = EnumDimension.Amplitude;
			ri.cursorTypeX = EnumDimension.Soundpath;
			ri.type = Type.Index;
			ri.cursorFixed.add(EnumDimension.Increment);
			ri.cursorFixed.add(EnumDimension.Scan);
			ri.cursorFixed.add(EnumDimension.Shot);
			break;
		case AScanVoie:
		case EchoVTirs :
			ri.cursorTypeY = EnumDimension.Amplitude;
			ri.cursorTypeX = EnumDimension.Soundpath;
			ri.type = Type.Index; 
			break;
		case EchoHTirs :
			ri.cursorTypeY = EnumDimension.Amplitude;
			ri.cursorTypeX = EnumDimension.Shot;
			ri.type = Type.Index;
			break;
		case EchoVoies :
			ri.cursorTypeY = EnumDimension.Amplitude;
			ri.cursorTypeX = EnumDimension.Channel;
			ri.type = Type.Index;
			break;
		case EchoProfil :
			ri.cursorTypeY = EnumDimension.Soundpath;
			ri.cursorTypeX = EnumDimension.Shot;
			ri.type = Type.Index;
			break;
		case EchoScan :
			ri.cursorTypeY = EnumDimension.Amplitude;
			ri.cursorTypeX = EnumDimension.Scan;
			ri.type = Type.Index;
			break;
		// In the C-scan views, Soundpath is listed as extensible while Shot is fixed, unlike the
		// B-scans, where every listed dimension is fixed.
		case CScanIncMecBalMec:
		case CScanIncMecBalMecCumul:
		case CScanIncMecBalMecF:
			ri.cursorTypeY = EnumDimension.Increment;
			ri.cursorTypeX = EnumDimension.Scan;
			ri.type = Type.Index;
			ri.cursorExtensible.add(EnumDimension.Soundpath);
			ri.cursorFixed.add(EnumDimension.Shot);
			break;
		// TopView and TopViewCyl start with Distance/Scan, but setDimension later overwrites these
		// with X/Y/Z axes and appends to the Depth entry added here.
		case TopView:
		case TopViewCyl:
			ri.cursorTypeY = EnumDimension.Distance;
			ri.cursorTypeX = EnumDimension.Scan;
			ri.type = Type.Vrai;
			ri.cursorFixed.add(EnumDimension.Increment);
			ri.cursorExtensible.add(EnumDimension.Depth);
			break;
		case CScanBalMecBalElecRelecture:
		case CScanBalMecNumTir:
			ri.cursorTypeY = EnumDimension.Shot;
			ri.cursorTypeX = EnumDimension.Scan;
			ri.cursorFixed.add(EnumDimension.Increment);
			ri.cursorExtensible.add(EnumDimension.Soundpath);
			ri.type = Type.Index;
			break;
		case BScanBalMecTps:
		case DScanBalMecTps:
			ri.cursorTypeY = EnumDimension.Soundpath;
			ri.cursorTypeX = EnumDimension.Scan;
			ri.type = Type.Index;
			ri.cursorFixed.add(EnumDimension.Shot);
			ri.cursorFixed.add(EnumDimension.Increment);
			break;
		// DScanBalMecTpsCumul and SideView share this setup. Of the two, only DScanBalMecTpsCumul
		// is handled by setDimension.
		case DScanBalMecTpsCumul:
		case SideView:
			ri.cursorTypeY = EnumDimension.Depth; // Y
			ri.cursorTypeX = EnumDimension.Scan; // X
			ri.type = Type.Vrai;
			ri.cursorFixed.add(EnumDimension.Increment);
			ri.cursorExtensible.add(EnumDimension.Distance);
			break;
		case BScanIncMecTps:
			ri.cursorTypeY = EnumDimension.Soundpath;
			ri.cursorTypeX = EnumDimension.Increment;
			ri.type = Type.Index;
			ri.cursorFixed.add(EnumDimension.Shot);
			ri.cursorFixed.add(EnumDimension.Scan);
			break;
		// Any view type not listed, for example one added to ViewType later, makes build throw
		// instead of returning a partly filled descriptor.
		default:
			throw new UnsupportedOperationException();
		}

		return ri;
	}

	private IIbstViewContextImpact contextImpact;
	private ViewType viewType;
	/**
	 * Vrai for geometric views, Index for views addressed by shot, soundpath or scan indices;
	 * build sets it in every case it accepts.
	 */
	private ICaptureRoiIdentifiant.Type type;
	private int salvoId;
	private int gateId;
	private int skewId;
	private int skewCount;
	/**
	 * Dimensions behind the vertical and horizontal cursor. build sets them, and setDimension may
	 * replace them with axis dimensions.
	 */
	private EnumDimension cursorTypeY, cursorTypeX;
	/**
	 * Both projectors remain null unless setDimension reaches one of its cases. projector goes
	 * with the X/Y cursors and projectorA with the A/B cursors.
	 */
	private IRaypathProjector projector;
	private IRaypathProjector projectorA;
	/**
	 * Secondary cursor dimensions, assigned only by setDimension.
	 */
	private EnumDimension cursorTypeA, cursorTypeB;
	/**
	 * Insertion order is kept, so build's entries come first and any entry from setDimension
	 * follows. For example, TopView with scan X and increment Y gives extensible [Depth, Z].
	 */
	private final List<EnumDimension> cursorFixed = new ArrayList<EnumDimension>();
	private final List<EnumDimension> cursorExtensible = new ArrayList<EnumDimension>();
	private boolean cumul;

	/**
	 * Private, so the build factories are the only way to obtain an instance.
	 */
	private CaptureRoiIdentification() {
	}

	@Override
	public int getGateId() {
		return this.gateId;
	}

	@Override
	public int getSalvoId() {
		return this.salvoId;
	}

	@Override
	public int getSkewCount() {
		return this.skewCount;
	}

	@Override
	public int getSkewId() {
		return this.skewId;
	}

	@Override
	public IIbstViewContextImpact getViewContextImpact() {
		return this.contextImpact;
	}

	@Override
	public ViewType getViewType() {
		return this.viewType;
	}

	@Override
	public Type getType() {
		return this.type;
	}

	@Override
	public EnumDimension getCursorYType() {
		return this.cursorTypeY;
	}

	@Override
	public EnumDimension getCursorXType() {
		return this.cursorTypeX;
	}

	@Override
	public EnumDimension getCursorAType() {
		return this.cursorTypeA;
	}

	@Override
	public EnumDimension getCursorBType() {
		return this.cursorTypeB;
	}

	/**
	 * Returns the live internal list, not a copy.
	 */
	@Override
	public List<EnumDimension> getCursorFixed() {
		return this.cursorFixed;
	}

	@Override
	public List<EnumDimension> getCursorExtensible() {
		return this.cursorExtensible;
	}

	@Override
	public boolean isCumul() {
		return this.cumul;
	}

	@Override
	public IRaypathProjector getProjector() {
		return this.projector;
	}

	@Override
	public IRaypathProjector getProjectorA() {
		return this.projectorA;
	}

	/**
	 * Must be called after build, because it appends to cursorExtensible and overwrites fields
	 * that build set. vt is used as given rather than read from ri. salvoId selects which
	 * positioning node provides the inspection face.
	 */
	public static void setDimension(CaptureRoiIdentification ri, ViewType vt, int salvoId,
			ICursorGrObjNodeContext grContext) {

		GeometrieNode geomNode = grContext.getPieceNode().getGeometrieNode();
		MotionTrajectoryNode trajNode = grContext.getMotionNode().getTrajectoryNode();
		EnumInspectionFaceNode faceNode = grContext.getPositionningNode(salvoId).getEnumInspectionFaceNode();

		// Computes all ten direction flags from the same geometry, trajectory and face values. The
		// if chains below test pairs in a fixed order and the first true pair wins, so reordering
		// the branches can change the result when several pairs hold.
		boolean scanX = ImpactTools.isScanningAlongX(geomNode.getValue(), trajNode.getValue(), faceNode.getValue());
		boolean scanY = ImpactTools.isScanningAlongY(geomNode.getValue(), trajNode.getValue(), faceNode.getValue());
		boolean scanZ = ImpactTools.isScanningAlongZ(geomNode.getValue(), trajNode.getValue(), faceNode.getValue());
		boolean scanR = ImpactTools.isScanningAlongRadius(geomNode.getValue(), trajNode.getValue(), faceNode.getValue());
		boolean scanT = ImpactTools.isScanningAlongTheta(geomNode.getValue(), trajNode.getValue(), faceNode.getValue());
		boolean incrX = ImpactTools.isIncrementAlongX(geomNode.getValue(), trajNode.getValue(), faceNode.getValue());
		boolean incrY = ImpactTools.isIncrementAlongY(geomNode.getValue(), trajNode.getValue(), faceNode.getValue());
		boolean incrZ = ImpactTools.isIncrementAlongZ(geomNode.getValue(), trajNode.getValue(), faceNode.getValue());
		boolean incrR = ImpactTools.isIncrementAlongRadius(geomNode.getValue(), trajNode.getValue(),
				faceNode.getValue());
		boolean incrT = ImpactTools.isIncrementAlongTheta(geomNode.getValue(), trajNode.getValue(),
				faceNode.getValue());

		// For top views, each supported scan/increment pair sets new X/Y cursor dimensions, two
		// projectors and the A/B dimensions. A pairing with no branch, such as scan X with
		// increment Z, throws. The cartesian pairs append Z to the extensible list; the theta and
		// radius pairs append nothing.
		if (vt == ViewType.TopView || vt == ViewType.TopViewCyl) {
			if (scanX && incrY) {
				ri.cursorTypeY = EnumDimension.Y;
				ri.cursorTypeX = EnumDimension.X;
				ri.cursorExtensible.add(EnumDimension.Z);
				{
					// projector works in the absolute frame. projectorA uses a frame at the origin
					// whose orientation is built from DX, DZ and the inverse of DY.
					final Repere3D rep = Repere3D.ABSOLU;
					ri.projector = new XYRaypathProjector(rep);
				}
				{
					final Repere3D rep = new Repere3D(Point3D.ORIGINE,
							new Orientation3D(Direction3D.DX, Direction3D.DZ, Direction3D.DY.inv()));
					ri.projectorA = new XYRaypathProjector(rep);
				}
				ri.cursorTypeB = EnumDimension.Z;
				ri.cursorTypeA = EnumDimension.X;
			} else if (scanY && incrX) {
				ri.cursorTypeY = EnumDimension.X;
				ri.cursorTypeX = EnumDimension.Y;
				ri.cursorExtensible.add(EnumDimension.Z);
				{
					final Repere3D rep = Repere3D.ABSOLU;
					ri.projector = new XYRaypathProjector(rep);
				}
				{
					final Repere3D rep = new Repere3D(Point3D.ORIGINE,
							new Orientation3D(Direction3D.DY, Direction3D.DZ, Direction3D.DX));
					ri.projectorA = new XYRaypathProjector(rep);
				}
				ri.cursorTypeB = EnumDimension.Z;
				ri.cursorTypeA = EnumDimension.X;
			} else if (scanY && incrZ) {
				// Unlike the scan-Y/increment-X case, here projector uses a rotated frame (DY, DZ,
				// DX) and projectorA an explicit DX, DY, DZ frame, with A on Z and B on X.
				ri.cursorTypeY = EnumDimension.Y;
				ri.cursorTypeX = EnumDimension.X;
				ri.cursorExtensible.add(EnumDimension.Z);
				{
					final Repere3D rep = new Repere3D(Point3D.ORIGINE,
							new Orientation3D(Direction3D.DY, Direction3D.DZ, Direction3D.DX));
					ri.projector = new XYRaypathProjector(rep);
				}
				{
					final Repere3D rep = new Repere3D(Point3D.ORIGINE,
							new Orientation3D(Direction3D.DX, Direction3D.DY, Direction3D.DZ));
					ri.projectorA = new XYRaypathProjector(rep);
				}
				ri.cursorTypeB = EnumDimension.X;
				ri.cursorTypeA = EnumDimension.Z;
			} else if (scanZ && incrY) {
				ri.cursorTypeY = EnumDimension.X;
				ri.cursorTypeX = EnumDimension.Y;
				ri.cursorExtensible.add(EnumDimension.Z);
				{
					final Repere3D rep = new Repere3D(Point3D.ORIGINE,
							new Orientation3D(Direction3D.DY, Direction3D.DZ, Direction3D.DX));
					ri.projector = new XYRaypathProjector(rep);
				}
				{
					final Repere3D rep = new Repere3D(Point3D.ORIGINE,
							new Orientation3D(Direction3D.DZ, Direction3D.DX, Direction3D.DY));
					ri.projectorA = new XYRaypathProjector(rep);
				}
				ri.cursorTypeB = EnumDimension.Z;
				ri.cursorTypeA = EnumDimension.X;
			} else if (scanT && incrR) {
				ri.cursorTypeY = EnumDimension.Z;
				ri.cursorTypeX = EnumDimension.X;
				{
					final Repere3D rep = new Repere3D(Point3D.ORIGINE,
							new Orientation3D(Direction3D.DX, Direction3D.DZ, Direction3D.DY.inv()));
					ri.projector = new XYRaypathProjector(rep);
				}
				{
					final Repere3D rep = Repere3D.ABSOLU;
					ri.projectorA = new YThetaRaypathProjector(rep);
				}
				ri.cursorTypeB = EnumDimension.Y;
				ri.cursorTypeA = EnumDimension.X;
			} else if (scanR && incrT) {
				ri.cursorTypeY = EnumDimension.Z;
				ri.cursorTypeX = EnumDimension.X;
				{
					final Repere3D rep = new Repere3D(Point3D.ORIGINE,
							new Orientation3D(Direction3D.DX, Direction3D.DZ, Direction3D.DY.inv()));
					ri.projector = new XYRaypathProjector(rep);
				}
				{
					final Repere3D rep = Repere3D.ABSOLU;
					ri.projectorA = new YRRaypathProjector(rep);
				}
				ri.cursorTypeB = EnumDimension.Y;
				ri.cursorTypeA = EnumDimension.X;
			} else if (scanT && incrY) {
				ri.cursorTypeY = EnumDimension.X;
				ri.cursorTypeX = EnumDimension.Y;
				{
					final Repere3D rep = Repere3D.ABSOLU;
					ri.projector = new YThetaRaypathProjector(rep);
				}
				{
					final Repere3D rep = new Repere3D(Point3D.ORIGINE,
							new Orientation3D(Direction3D.DX, Direction3D.DZ, Direction3D.DY.inv()));
					ri.projectorA = new XYRaypathProjector(rep);
				}
				ri.cursorTypeB = EnumDimension.Z;
				ri.cursorTypeA = EnumDimension.X;
			} else if (scanY && incrT) {
				ri.cursorTypeY = EnumDimension.Y;
				ri.cursorTypeX = EnumDimension.X;
				{
					final Repere3D rep = Repere3D.ABSOLU;
					ri.projector = new YThetaRaypathProjector(rep);
				}
				{
					final Repere3D rep = Repere3D.ABSOLU;
					ri.projectorA = new YRRaypathProjector(rep);
				}
				ri.cursorTypeB = EnumDimension.Y;
				ri.cursorTypeA = EnumDimension.X;
			} else
				throw new UnsupportedOperationException();

		}
		else if (vt == ViewType.DScanBalMecTpsCumul) {
			if (scanX && incrY) {
				// Vertical cursor on Z and horizontal on X; Y joins Distance in the extensible
				// list.
				ri.cursorTypeY = EnumDimension.Z;
				ri.cursorTypeX = EnumDimension.X;
				ri.cursorExtensible.add(EnumDimension.Y);
				{
					final Repere3D rep = new Repere3D(Point3D.ORIGINE,
							new Orientation3D(Direction3D.DX, Direction3D.DZ, Direction3D.DY.inv()));
					ri.projector = new XYRaypathProjector(rep);
				}
				{
					final Repere3D rep = Repere3D.ABSOLU;
					ri.projectorA = new XYRaypathProjector(rep);
				}
				ri.cursorTypeB = EnumDimension.Y;
				ri.cursorTypeA = EnumDimension.X;
			} else if (scanY && incrX) {
				ri.cursorTypeY = EnumDimension.Z;
				ri.cursorTypeX = EnumDimension.X;
				ri.cursorExtensible.add(EnumDimension.Y);
				{
					final Repere3D rep = new Repere3D(Point3D.ORIGINE,
							new Orientation3D(Direction3D.DY, Direction3D.DZ, Direction3D.DX));
					ri.projector = new XYRaypathProjector(rep);
				}
				{
					final Repere3D rep = Repere3D.ABSOLU;
					ri.projectorA = new XYRaypathProjector(rep);
				}
				ri.cursorTypeB = EnumDimension.X;
				ri.cursorTypeA = EnumDimension.Y;
			} else if (scanY && incrZ) {
				ri.cursorTypeY = EnumDimension.X;
				ri.cursorTypeX = EnumDimension.Z;
				ri.cursorExtensible.add(EnumDimension.Increment);
				{
					final Repere3D rep = new Repere3D(Point3D.ORIGINE,
							new Orientation3D(Direction3D.DX, Direction3D.DY, Direction3D.DZ));
					ri.projector = new XYRaypathProjector(rep);
				}
				{
					final Repere3D rep = new Repere3D(Point3D.ORIGINE,
							new Orientation3D(Direction3D.DY, Direction3D.DZ, Direction3D.DX));
					ri.projectorA = new XYRaypathProjector(rep);
				}
				ri.cursorTypeB = EnumDimension.Y;
				ri.cursorTypeA = EnumDimension.X;
			} else if (scanZ && incrY) {
				ri.cursorTypeY = EnumDimension.Z;
				ri.cursorTypeX = EnumDimension.X;
				ri.cursorExtensible.add(EnumDimension.Increment);
				{
					final Repere3D rep = new Repere3D(Point3D.ORIGINE,
							new Orientation3D(Direction3D.DZ, Direction3D.DX, Direction3D.DY));
					ri.projector = new XYRaypathProjector(rep);
				}
				{
					final Repere3D rep = new Repere3D(Point3D.ORIGINE,
							new Orientation3D(Direction3D.DY, Direction3D.DZ, Direction3D.DX));
					ri.projectorA = new XYRaypathProjector(rep);
				}
				ri.cursorTypeB = EnumDimension.X;
				ri.cursorTypeA = EnumDimension.Y;
			} else if (scanT && incrY) {
				ri.cursorTypeY = EnumDimension.Z;
				ri.cursorTypeX = EnumDimension.X;
				{
					final Repere3D rep = new Repere3D(Point3D.ORIGINE,
							new Orientation3D(Direction3D.DX, Direction3D.DZ, Direction3D.DY.inv()));
					ri.projector = new XYRaypathProjector(rep);
				}
				{
					final Repere3D rep = Repere3D.ABSOLU;
					ri.projectorA = new YThetaRaypathProjector(rep);
				}
				ri.cursorTypeB = EnumDimension.Y;
				ri.cursorTypeA = EnumDimension.X;
			} else if (scanY && incrT) {
				ri.cursorTypeY = EnumDimension.X;
				ri.cursorTypeX = EnumDimension.Z;
				{
					final Repere3D rep = Repere3D.ABSOLU;
					ri.projector = new YRRaypathProjector(rep);
				}
				{
					final Repere3D rep = Repere3D.ABSOLU;
					ri.projectorA = new YThetaRaypathProjector(rep);
				}
				ri.cursorTypeB = EnumDimension.X;
				ri.cursorTypeA = EnumDimension.Z;
			} else if (scanT && incrR) {
				ri.cursorTypeY = EnumDimension.Y;
				ri.cursorTypeX = EnumDimension.X;
				{
					final Repere3D rep = Repere3D.ABSOLU;
					ri.projector = new YThetaRaypathProjector(rep);
				}
				{
					final Repere3D rep = new Repere3D(Point3D.ORIGINE,
							new Orientation3D(Direction3D.DX, Direction3D.DZ, Direction3D.DY.inv()));
					ri.projectorA = new XYRaypathProjector(rep);
				}
				ri.cursorTypeB = EnumDimension.Z;
				ri.cursorTypeA = EnumDimension.X;
			} else if (scanR && incrT) {
				ri.cursorTypeY = EnumDimension.Y;
				ri.cursorTypeX = EnumDimension.X;
				{
					final Repere3D rep = Repere3D.ABSOLU;
					ri.projector = new YRRaypathProjector(rep);
				}
				{
					final Repere3D rep = new Repere3D(Point3D.ORIGINE,
							new Orientation3D(Direction3D.DX, Direction3D.DZ, Direction3D.DY.inv()));
					ri.projectorA = new XYRaypathProjector(rep);
				}
				ri.cursorTypeB = EnumDimension.Z;
				ri.cursorTypeA = EnumDimension.X;
			} else
				throw new UnsupportedOperationException();
		} else {
			throw new UnsupportedOperationException();
		}

	}

}
