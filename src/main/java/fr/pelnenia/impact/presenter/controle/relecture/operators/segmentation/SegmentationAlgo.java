/*
 * Runs a segmentation in three stages over one source's acquisitions: a detection on each
 * acquisition, a 2D segmentation for each group of acquisitions sharing the same i and b values,
 * then one 3D segmentation over all groups. run passes each group's valid detections to a 2D step
 * and wraps each 2D result in a NappeSet with a scan direction. It collects these in a
 * ResultSeg2DAlgo ordered by i then b, which the 3D step then consumes. Each NappeSet wraps its 2D
 * segments in Elements that point back to it, and its iterator lets a caller drop elements while
 * walking.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.segmentation;

import fr.pelnenia.civa.util.IInterruptedIterator;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.util.IBSTIndexationTool;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.measurements.indicators.ACaptureAlgo;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureSignalAcquisition;
import fr.pelnenia.impact.segmentation.detection.CaptureSegDetectionAlgoFactory;
import fr.pelnenia.impact.segmentation.detection.ICaptureSegDetectionAlgo;
import fr.pelnenia.impact.segmentation.detection.ICaptureSegDetectionResult;
import fr.pelnenia.impact.segmentation.param2d.CaptureSeg2DAlgo;
import fr.pelnenia.impact.segmentation.param2d.ICaptureSeg2DAlgo;
import fr.pelnenia.impact.segmentation.param2d.ICaptureSeg2DResult;
import fr.pelnenia.impact.segmentation.param3d.CaptureSeg3DAlgo;
import fr.pelnenia.impact.segmentation.param3d.ICaptureSeg3DAlgo;
import fr.pelnenia.impact.segmentation.param3d.ICaptureSeg3DResult;
import fr.pelnenia.visudck.us.ibst.data.iterators.IIbstAccessor;
import fr.pelnenia.xtools.geom.g3d.Point3d;
import fr.pelnenia.xtools.geom.g3d.Vector3d;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SegmentationAlgo extends ACaptureAlgo<ICaptureSegmentationMeasure> {

    private final IIbstAccessor<CaptureSignalAcquisition> datas;

    //les informations de geometrie
    private final boolean isCylndric;
    private final boolean isExternal;
    private final double depthRef;

    //Outils
    private final IBSTIndexationTool indexTool;
    private final int numInputSegment;
    private final CaptureSegmentationMeasureDataIn dataIn;
    /**
     * Chosen once in the constructor; run uses it to pick the direction vector, hands it to every
     * 2D step and exposes it on the returned measure.
     */
    private final boolean modeBalayageElectronic;

    public SegmentationAlgo(IIbstAccessor<CaptureSignalAcquisition> datas, CaptureSegmentationMeasureDataIn dataIn) {
	this.datas = datas;
	this.dataIn = dataIn;
	this.indexTool = datas.getIBSTSrc().getIndexationTool();
	// The final fields are assigned inside the try, so the catch has to leave by throwing for the
	// fields to count as definitely assigned.
	try {
	    this.depthRef = datas.getIBSTSrc().getUserBoundsReference().getDepthRef();
	    final double geomCylRadius = datas.getIBSTSrc().getGeomCylRadius();
	    this.isCylndric = Double.isFinite(geomCylRadius);
	    this.isExternal = true;//le cas interne est traite comme externe

	    this.numInputSegment = datas.getIBSTSrc().getNumInputSegment();

	    // Example: 4 sequences with 1 tir gives true; 4 sequences with 2 tirs, or 1 sequence with
	    // 1 tir, gives false.
	    if (datas.getIBSTSrc().getNbSequence() > 1 && datas.getIBSTSrc().getNbTir() == 1) {
		this.modeBalayageElectronic = true;
	    } else {
		this.modeBalayageElectronic = false;
	    }

	} catch (InterruptedException ex) {
	    throw new RuntimeException(ex);
	}

    }

    @Override
    public ICaptureSegmentationMeasure run() throws InterruptedException {

	// Without parameters no detection algorithm can be built, so run yields no measure at all
	// instead of an empty one.
	if (dataIn == null) {
	    //les parametres ne sont pas precises
	    return null;
	}

	final IInterruptedIterator<CaptureSignalAcquisition> iterator = datas.getDataIterator();
	if (iterator == null) {
	    return null;
	}
	final IIBSTSrc src = datas.getIBSTSrc();

	final ICaptureSegDetectionAlgo detectionAlgo = CaptureSegDetectionAlgoFactory.build(dataIn.getDetectionConsign());
	int cpt = 0;
	// Every acquisition creates its group's entry before detection runs, so a group whose
	// detections are all invalid still exists with an empty list and still goes through the 2D
	// step.
	final Map<MapKey2<Integer, Integer>, List<ICaptureSegDetectionResult>> map = new HashMap<>();
	while (iterator.hasNext()) {
	    // True for cpt 0, 1000, 2000 and so on, so cancellation is checked before the first
	    // acquisition and then once per thousand.
	    if (cpt % 1000 == 0) {
		//control de l'annulation
		checkCancelled();
	    }

	    final CaptureSignalAcquisition captureSignalAcquisition = iterator.next();
	    final MapKey2<Integer, Integer> key2 = new MapKey2<>(captureSignalAcquisition.i, captureSignalAcquisition.b);
	    List<ICaptureSegDetectionResult> list = map.get(key2);
	    if (list == null) {
		list = new ArrayList<>();
		map.put(key2, list);
	    }
	    //on run la detection puis ajoute a la liste
	    final ICaptureSegDetectionResult result = detectionAlgo.computeDetection(captureSignalAcquisition);
	    if (result.valid()) {
		list.add(result);
	    }
	    cpt++;
	}
	final Set<MapKey2<Integer, Integer>> valKey = map.keySet();
	final ResultSeg2DAlgo resultSeg2DAlgo = new ResultSeg2DAlgo();
	// HashMap gives no order here; the final order comes from the sort done in
	// ResultSeg2DAlgo.add.
	for (MapKey2<Integer, Integer> key2 : valKey) {
	    final List<ICaptureSegDetectionResult> list = map.get(key2);
	    final ICaptureSeg2DAlgo seg2dAlgo = new CaptureSeg2DAlgo(dataIn.getSeg2dConsign(), list, modeBalayageElectronic);
	    final ICaptureSeg2DResult result = seg2dAlgo.compute2D();
	    final Nappe nappe = new Nappe();
	    nappe.i = key2.getKey1();
	    nappe.b = key2.getKey2();
	    final Vector3d vecTir = src.getDirectionTir();
	    final Vector3d vecSeq = src.getDirectionBalayageElectronique();
	    // In electronic-scan mode the sequence direction is used, otherwise the tir direction; it
	    // is copied into a Point3d stored on the NappeSet.
	    final Vector3d vec = modeBalayageElectronic ? vecSeq : vecTir;
	    final NappeSet nappeSet = new NappeSet(result, nappe, new Point3d(vec.getX(), vec.getY(), vec.getZ()));
	    resultSeg2DAlgo.add(nappeSet);
	}
	// Runs only after every group has been added, so the 3D step sees the complete, sorted
	// collection.
	final ICaptureSeg3DAlgo seg3dAlgo = new CaptureSeg3DAlgo(dataIn, resultSeg2DAlgo);
	final ICaptureSeg3DResult iCaptureSeg3DResult = seg3dAlgo.compute3D();
	// The returned measure holds the 3D result, the 2D collection and the mode as they stand at
	// the end of run.
	return new ICaptureSegmentationMeasure() {
	    @Override
	    public ICaptureSeg3DResult getCaptureSeg3DResult() {
		return iCaptureSeg3DResult;
	    }

	    @Override
	    public IResultSeg2DAlgo getResultSeg2DAlgo() {
		return resultSeg2DAlgo;
	    }

	    @Override
	    public boolean isModeBalayageElectornic() {
		return modeBalayageElectronic;
	    }
	};

    }

    public interface IResultSeg2DAlgo {

	List<NappeSet> getNappeSets();

	List<NappeSet> getNappeSetsAdjacents(NappeSet nappeSet, int dy);
    }

    public interface IteratorNappeSet extends Iterator<Element> {

	void removeElement(Element element);
    }

    public static class NappeSet {

	public ICaptureSeg2DResult captureSeg2DResult;
	public Nappe nappe;
	public Point3d direction;
	final List<Element> list;

	public NappeSet(ICaptureSeg2DResult captureSeg2DResult, Nappe nappe, Point3d direction) {
	    this.captureSeg2DResult = captureSeg2DResult;
	    this.nappe = nappe;
	    this.direction = direction;
	    this.list = new ArrayList<>();
	    // One Element per 2D segment, in the order given by getSegments, each pointing back to
	    // this set and its Nappe.
	    for (CaptureSeg2DAlgo.SegmentMultiPoints multiPoints : captureSeg2DResult.getSegments()) {
		list.add(new Element(this, nappe, multiPoints));
	    }
	}

	/**
	 * hasNext loads the element at position and next returns that loaded element while moving
	 * position forward, so every next must follow a hasNext. removeElement deletes by position, at
	 * index position-1, which is the element last returned by next, then steps back. Example: with
	 * [A, B, C], after next returned A, removeElement deletes A, and the next hasNext loads B.
	 */
	public IteratorNappeSet iterator() {
	    return new IteratorNappeSet() {
		int position = 0;
		Element next = null;

		@Override
		public boolean hasNext() {
		    if (position >= list.size()) {
			next = null;
			return false;
		    }
		    next = list.get(position);
		    return true;
		}

		@Override
		public Element next() {
		    if (position < list.size()) {
			position++;
		    }

		    return next;
		}

		@Override
		public void removeElement(Element element) {
		    // Nothing has been returned yet, so there is no element to remove.
		    if (position == 0) {
			return;
		    }
		    position--;
		    list.remove(position);
		}
	    };
	}
    }

    public static class Element {

	final private CaptureSeg2DAlgo.SegmentMultiPoints segmentMultiPoints;
	final private Nappe nappe;
	final private NappeSet nappeSet;

	public Element(NappeSet nappeSet, Nappe nappe, CaptureSeg2DAlgo.SegmentMultiPoints segmentMultiPoints) {
	    this.nappeSet = nappeSet;
	    this.nappe = nappe;
	    this.segmentMultiPoints = segmentMultiPoints;
	}

	/**
	 * Contructeur a partir d'une autre element et d'un nouveau segment 2D
	 * @param ele
	 * @param multiPoints2
	 */

	public Element(Element ele, CaptureSeg2DAlgo.SegmentMultiPoints multiPoints2) {

	    // The new element shares the source's set and Nappe but is not added to that set's list.
	    this.nappeSet = ele.nappeSet;
	    this.nappe = ele.nappe;
	    this.segmentMultiPoints = multiPoints2;
	}

	public NappeSet getNappeSet() {
	    return nappeSet;
	}

	public Point3d getDirectionBalayage() {
	    return nappeSet.direction;
	}

	public CaptureSeg2DAlgo.SegmentMultiPoints getSegmentMultiPoints() {
	    return segmentMultiPoints;
	}

	public Nappe getNappe() {
	    return nappe;
	}
    }

    public static class Nappe {

	public int i;
	public int b;
	public int s;
	public int t;
    }

    public static class ResultSeg2DAlgo implements IResultSeg2DAlgo {

	final List<NappeSet> nappeSets;

	public ResultSeg2DAlgo() {
	    this.nappeSets = new ArrayList<>();
	}
	/**
	 * Orders by i ascending, then by b through the difference of the two values. Example: (1,5)
	 * sorts before (2,0), and (1,3) sorts before (1,5) because 5-3 is positive.
	 */
	final Comparator comparatorNappeSet = new Comparator<NappeSet>() {
	    @Override
	    public int compare(NappeSet o1, NappeSet o2) {
		if (o1.nappe.i < o2.nappe.i) {
		    return -1;
		}
		if (o1.nappe.i > o2.nappe.i) {
		    return +1;
		}
		if (o1.nappe.i == o2.nappe.i) {
		    return o1.nappe.b - o2.nappe.b;
		}
		return 0;
	    }
	};

	public void add(NappeSet nappeSet) {
	    nappeSets.add(nappeSet);
	    // Sorting after each add keeps the list ordered at all times, at the cost of one full sort
	    // per added set.
	    Collections.sort(nappeSets, comparatorNappeSet);
	}

	@Override
	public List<NappeSet> getNappeSets() {
	    // The live list is returned, so callers see later additions and any change they make.
	    return nappeSets;
	}

	@Override
	public List<NappeSet> getNappeSetsAdjacents(NappeSet nappeSet, int dy) {
	    final List<NappeSet> nappeSetsAdjacents = new ArrayList<>();
	    // Window of up to dy sets on each side, clamped to the list. Example: 5 sets, nappeSet at
	    // index 1, dy 2 gives indices 0 to 3, returning those at 0, 2 and 3. With dy 0 the result
	    // is empty.
	    final int indice = nappeSets.indexOf(nappeSet);
	    final int indiceMin = Math.max(0, indice - dy);
	    final int indiceMax = Math.min(indice + dy, nappeSets.size() - 1);

	    for (int i = indiceMin; i <= indiceMax; i++) {
		if (nappeSets.get(i) != nappeSet) {
		    nappeSetsAdjacents.add(nappeSets.get(i));
		}
	    }
	    return nappeSetsAdjacents;
	}
    }
}
