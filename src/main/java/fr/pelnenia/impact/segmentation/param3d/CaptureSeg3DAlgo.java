/*
 * Groups 2D segments into 3D capture groups. compute3D seeds a group with each element of each
 * nappe set and grows it breadth-first. For every member it scans the nappe sets adjacent within
 * dy and takes each element that passes both the time and the distance coherence tests. Taken
 * elements are removed through the nappe-set iterators. Each grown group is then truncated to
 * points whose |amp| reaches the characterization threshold, and the surviving groups get their 3D
 * and 2D ellipses built.
 */
package fr.pelnenia.impact.segmentation.param3d;

import fr.pelnenia.impact.presenter.controle.relecture.operators.segmentation.CaptureSegmentationMeasureDataIn;
import fr.pelnenia.impact.presenter.controle.relecture.operators.segmentation.SegmentationAlgo;
import fr.pelnenia.impact.presenter.controle.relecture.operators.segmentation.SegmentationAlgo.Element;
import fr.pelnenia.impact.presenter.controle.relecture.operators.segmentation.SegmentationAlgo.IteratorNappeSet;
import fr.pelnenia.impact.presenter.controle.relecture.operators.segmentation.SegmentationAlgo.NappeSet;
import fr.pelnenia.impact.segmentation.ellipse.CaptureEllipse2D;
import fr.pelnenia.impact.segmentation.ellipse.CaptureEllipse2DFactory;
import fr.pelnenia.impact.segmentation.ellipse.CaptureEllipse3D;
import fr.pelnenia.impact.segmentation.ellipse.CaptureEllipse3DFactory;
import fr.pelnenia.impact.segmentation.param2d.CaptureSeg2DAlgo.PointSeg;
import fr.pelnenia.impact.segmentation.param2d.CaptureSeg2DAlgo.SegmentMultiPoints;
import fr.pelnenia.impact.segmentation.param2d.CaptureSeg2DAlgo.SegmentRange;
import fr.pelnenia.xtools.geom.g3d.Point3d;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class CaptureSeg3DAlgo implements ICaptureSeg3DAlgo {
  
  /**
   * Supplies the salvo id, the 3D consign and the detection consign.
   */
  final CaptureSegmentationMeasureDataIn segConsign;
  /**
   * Supplies the nappe sets and their adjacency lookup.
   */
  final SegmentationAlgo.IResultSeg2DAlgo result2D;

  public CaptureSeg3DAlgo( CaptureSegmentationMeasureDataIn segConsign, SegmentationAlgo.IResultSeg2DAlgo result2D ) {
    this.segConsign = segConsign;
    this.result2D = result2D;
  }
  
  @Override
  public ICaptureSeg3DResult compute3D() {
    List<SegGroupe> groupes = new ArrayList<>();
    List<SegmentationAlgo.NappeSet> l =  result2D.getNappeSets();
    for (SegmentationAlgo.NappeSet napSet : l) {
        for (IteratorNappeSet segments=napSet.iterator(); segments.hasNext(); ) {
            SegGroupe groupe = new SegGroupe(segConsign.getSalvoId());
            Element element = segments.next();
            groupe.add( element );
            segments.removeElement( element );
            // groupe.size() is re-read on every pass, so members added inside the loop are
            // expanded too; growth stops when a pass adds nothing new.
            for (int i = 0; i < groupe.size(); i++) {
                Element element1 = groupe.get( i );
                final List<NappeSet> adjacents = result2D.getNappeSetsAdjacents(element1.getNappeSet(),   segConsign.getSeg3dConsign().getDy() );
                for (NappeSet adj : adjacents) {
                    for (IteratorNappeSet segmentsAdj = adj.iterator(); segmentsAdj.hasNext(); ) {
                        final Element element2 = segmentsAdj.next();
                        if (CaptureSeg3DAlgo.coherence( element1, element2, segConsign.getSeg3dConsign() )) {
                            groupe.add( element2 );
                            segmentsAdj.removeElement( element2 );
                        }
                    }
                }
            }
            // truncature stores a filtered copy, not groupe itself, and only when at least one
            // element keeps enough points.
            truncature( groupes, groupe, segConsign );
        }
    }
    // Both ellipses are built here, so the lazy getters find them already set.
    groupes.forEach( g -> g.computeEllipse3D() );
    groupes.forEach( g -> g.computeEllipse2D() );
    
    
    // The non-empty groups are collected once, so getGroupes can be called any number of times.
    final List<SegGroupe> listGroupe = groupes.stream().filter( gr -> gr.size()>0 ).collect( Collectors.toList() );
    return new ICaptureSeg3DResult() {
      @Override
      public List<SegGroupe> getGroupes() {
        // Each call returns a fresh list, so callers can change it without altering listGroupe;
        // the SegGroupe objects inside are shared.
        return new ArrayList<>( listGroupe );
      }
    };
    
  }

  private static void truncature( List<SegGroupe> groupes, SegGroupe groupe, CaptureSegmentationMeasureDataIn consign ) {
    final double thresholdTroncature = consign.getDetectionConsign().getThresholdCaracterisation();
    SegGroupe segGroupe2 = new SegGroupe(consign.getSalvoId());
    for (Element ele : groupe) {
      List<PointSeg> ps2 = new ArrayList<>();
      for (PointSeg mp : ele.getSegmentMultiPoints().segs) {
        // Compares magnitudes: with threshold 0.5, amps 0.2, -0.7 and 0.9 keep the last two
        // points.
        if (Math.abs( mp.amp ) >= thresholdTroncature) {
          ps2.add( mp );
        }
      }
      SegmentMultiPoints multiPoints2 = null;
      // Single-point segments survive only when isSegement1Point is set; otherwise a segment needs
      // at least two points. The segment id is kept either way.
      if (consign.getDetectionConsign().isSegement1Point()) {
        if (ps2.size()>0) {
          multiPoints2 = new SegmentMultiPoints(ele.getSegmentMultiPoints().getSegmentId(), ps2);
        }
      } else {
        if (ps2.size() > 1) {
          multiPoints2 = new SegmentMultiPoints(ele.getSegmentMultiPoints().getSegmentId(), ps2);
        }
      }
      if (multiPoints2 != null) {
        Element element2 = new Element(ele, multiPoints2);
        segGroupe2.add( element2 );
      }
    }
    if (segGroupe2.size()>0) {
      groupes.add( segGroupe2 );
    }
  }


  /**
   * The distance test runs only when the time test passes.
   */
  private static boolean coherence( Element element1, Element element2, CaptureSeg3DConsign seg3dConsign2 ) {
    if (!CaptureSeg3DAlgo.coherenceTime( element1, element2, seg3dConsign2 )) {
      return false;
    } else if (!CaptureSeg3DAlgo.coherenceDistance( element1, element2, seg3dConsign2 )) {
      return false;
    } return true;
  }


  /**
   * Sums the unit vectors of the two segments' peak points into an axis, without re-normalising it
   * as coherenceDistance does. It projects each segment's compact points on that axis and measures
   * the gap between the two projected intervals.
   */
  private static boolean coherenceTime( Element element1, Element element2, CaptureSeg3DConsign seg3dConsign2 ) {
    PointSeg pointSeg1 = element1.getSegmentMultiPoints().getPointWithMaxAmp();
    PointSeg pointSeg2 = element2.getSegmentMultiPoints().getPointWithMaxAmp();
    // la somme de deux points car vecteur négatif (vitesse)
    final double norm1 = 1.0/Math.sqrt( pointSeg1.vector.getX() * pointSeg1.vector.getX() + pointSeg1.vector.getY() * pointSeg1.vector.getY() + pointSeg1.vector.getZ() * pointSeg1.vector.getZ() );
    final double norm2 = 1.0/Math.sqrt( pointSeg2.vector.getX() * pointSeg2.vector.getX() + pointSeg2.vector.getY() * pointSeg2.vector.getY() + pointSeg2.vector.getZ() * pointSeg2.vector.getZ() );
    final double nx = pointSeg1.vector.getX() * norm1 + pointSeg2.vector.getX() * norm2;
    final double ny = pointSeg1.vector.getY() * norm1 + pointSeg2.vector.getY() * norm2;
    final double nz = pointSeg1.vector.getZ() * norm1 + pointSeg2.vector.getZ() * norm2;

    Point3d[] compact1 = element1.getSegmentMultiPoints().compactSegment();
    Point3d[] compact2 = element2.getSegmentMultiPoints().compactSegment();
    final PointSeg pth = new PointSeg( 0, 0, 0, new Point3d(nx, ny, nz), 0, 0, null );
    final double[] proj1 = SegmentMultiPoints.computeProjeteSegmentOnDroite( compact1, pth );
    final double[] proj2 = SegmentMultiPoints.computeProjeteSegmentOnDroite( compact2, pth );
    double distance = 0.0;
    //test si sur l'axe normal ils sont cote a cote
    if (proj1[1] <= proj2[0]) {
      distance = proj2[0] - proj1[1]; // le min de l'autre - le max l'autre
    } else if (proj2[1] <= proj1[0]) {
      distance = proj1[0] - proj2[1]; // le min de l'autre - le max l'autre
    } else if (proj1[0] <= proj2[0] && proj2[0] <= proj1[1] && proj1[1] <= proj2[1]) {
      distance = proj2[0] - proj1[1]; // le min de l'autre - le max l'autre
    } else if (proj2[0] <= proj1[0] && proj1[0] <= proj2[1] && proj2[1] <= proj1[1]) {
      distance = proj1[0] - proj2[1]; // le min de l'autre - le max l'autre
    } else if (proj1[0] <= proj2[0] && proj2[1] <= proj1[1]) {
      distance = -Double.MAX_VALUE;
    } else if (proj2[0] <= proj1[0] && proj1[1] <= proj2[1]) {
      distance = -Double.MAX_VALUE;
    } else {
      // Every ordering of two intervals is covered above, so this branch is reached only with a
      // NaN or reversed bound.
      throw new UnsupportedOperationException();
    }
    // Passes when distance is at most temporalDistance, with values within 1e-4 counted as equal.
    // For example, [0,2] and [3,5] give 1, which passes for 1 but fails for 0.5.
    if (compare( distance, seg3dConsign2.getTemporalDistance(), 1e-4 ) < 1) return true;
    else return false;

  }


  /**
   * Works like coherenceTime, but uses the elements' scanning directions, normalises their sum
   * again (norm3), and projects the position points. The limit is scanningThreshold.
   */
  private static boolean coherenceDistance( Element element1, Element element2, CaptureSeg3DConsign seg3dConsign2 ) {
    Point3d pointSeg1 = element1.getDirectionBalayage();
    Point3d pointSeg2 = element2.getDirectionBalayage();
    final double norm1 = 1.0/Math.sqrt( pointSeg1.getX() * pointSeg1.getX() + pointSeg1.getY() * pointSeg1.getY() + pointSeg1.getZ() * pointSeg1.getZ() );
    final double norm2 = 1.0/Math.sqrt( pointSeg2.getX() * pointSeg2.getX() + pointSeg2.getY() * pointSeg2.getY() + pointSeg2.getZ() * pointSeg2.getZ() );
    final double nx = pointSeg1.getX() * norm1 + pointSeg2.getX() * norm2;
    final double ny = pointSeg1.getY() * norm1 + pointSeg2.getY() * norm2;
    final double nz = pointSeg1.getZ() * norm1 + pointSeg2.getZ() * norm2;
    final double norm3 = 1.0/Math.sqrt( nx*nx + ny*ny + nz*nz );

    Point3d[] compact1 = element1.getSegmentMultiPoints().getPositionPoints();
    Point3d[] compact2 = element2.getSegmentMultiPoints().getPositionPoints();
    final PointSeg pth = new PointSeg( 0, 0, 0, new Point3d(nx*norm3, ny*norm3, nz*norm3), 0, 0, null );
    final double[] proj1 = SegmentMultiPoints.computeProjeteSegmentOnDroite( compact1, pth );
    final double[] proj2 = SegmentMultiPoints.computeProjeteSegmentOnDroite( compact2, pth );
    double distance = 0.0;
    //test si sur l'axe normal ils sont cote a cote
    if (proj1[1] <= proj2[0]) {
      distance = proj2[0] - proj1[1]; // le min de l'autre - le max l'autre
    } else if (proj2[1] <= proj1[0]) {
      distance = proj1[0] - proj2[1]; // le min de l'autre - le max l'autre
    } else if (proj1[0] <= proj2[0] && proj2[0] <= proj1[1] && proj1[1] <= proj2[1]) {
      distance = proj2[0] - proj1[1]; // le min de l'autre - le max l'autre
    } else if (proj2[0] <= proj1[0] && proj1[0] <= proj2[1] && proj2[1] <= proj1[1]) {
      distance = proj1[0] - proj2[1]; // le min de l'autre - le max l'autre
    } else if (proj1[0] <= proj2[0] && proj2[1] <= proj1[1]) {
      distance = -Double.MAX_VALUE;
    } else if (proj2[0] <= proj1[0] && proj1[1] <= proj2[1]) {
      distance = -Double.MAX_VALUE;
    } else {
      throw new UnsupportedOperationException();
    }
    
    if (compare( distance, seg3dConsign2.getScanningThreshold(), 1e-4 ) < 1) return true;
    else return false;
  }
  

  // 0 when x and y differ by less than eps, otherwise -1 or 1
  private static int compare( double x, double y, double eps ) {
    // Exact equality is tested first because two equal infinities subtract to NaN, which would
    // fail the eps test.
    boolean equals = false;
    if (x == y) {
      equals = true;
    } else {
      equals = Math.abs( x - y ) < eps;
    }
    if (equals) return 0;
    else if (x < y) return -1;
    else return 1;
  }


  /**
   * An element list for one group, tagged with its salvo id and caching its two ellipses.
   */
  public static class SegGroupe extends ArrayList<Element> {
    private CaptureEllipse2D ellipse2d;
    private CaptureEllipse3D ellipse3d;
    private final int salvoId;
    
    public SegGroupe( int salvoId ) {
      this.salvoId = salvoId;      
    }

    public int getSalvoId() {
      return salvoId;
    }

    /**
     * Merges the range of every member's segment into one SegmentRange.
     */
    public SegmentRange getRange() {
      SegmentRange segmentRange = new SegmentRange();
      for (Element ele : this) {
        segmentRange.addSegmentMultiPoints( ele.getSegmentMultiPoints() );
      }
      return segmentRange;
    }
    
    public int getNbSegments() {
      return size();
    }

    /**
     * Returns the index of the first element whose peak amp is largest in magnitude. Starting from
     * Double.MIN_VALUE, the smallest positive double, makes an empty or all-zero group return 0.
     */
    public int getIndiceSegmentWithAmpMax() {
      double ampTmp = Double.MIN_VALUE;
      int indice = 0;
      int count = 0;
      for (Element ele : this) {
        if (Math.abs( ele.getSegmentMultiPoints().getPointWithMaxAmp().amp ) > Math.abs( ampTmp )) {
          ampTmp = ele.getSegmentMultiPoints().getPointWithMaxAmp().amp;
          indice = count; 
        }
        count++;
      }
      return indice;
    }

    /**
     * Runs the same search but returns the segment; the result is null for an empty group or when
     * every peak amp is 0.
     */
    public SegmentMultiPoints getSegmentWithAmpMax() {
      double ampTmp = Double.MIN_VALUE;
      SegmentMultiPoints indice = null;
      for (Element ele : this) {
        if (Math.abs( ele.getSegmentMultiPoints().getPointWithMaxAmp().amp ) > Math.abs( ampTmp )) {
          ampTmp = ele.getSegmentMultiPoints().getPointWithMaxAmp().amp;
          indice = ele.getSegmentMultiPoints(); 
        }
      }
      return indice;
    }

    /**
     * Replaces the cached ellipse with one built from this group.
     */
    public void computeEllipse2D() {
      ellipse2d = CaptureEllipse2DFactory.buildEllipse2D( this );
    }

    public CaptureEllipse2D getEllipse2d() {
      if (ellipse2d == null) {
        computeEllipse2D();
      }
      return ellipse2d;
    }

    public void computeEllipse3D() {
      ellipse3d = CaptureEllipse3DFactory.buildEllipse3D( this );
    }

    public CaptureEllipse3D getEllipse3d() {
      if (ellipse3d == null) {
        computeEllipse3D();
      }
      return ellipse3d;
    }

  }

}
