/*
 * Splits a segment of amplitude points into pieces, each cut around one peak. The static split
 * call makes a fresh splitter, so piece ids restart at 1, then drains a FIFO work list. Each pass
 * takes the head and finds its local maxima from runs of rising and falling amplitude. Runs are
 * grouped until their signed lengths add up to at least Dx in magnitude, and the highest maximum
 * is kept. The stretch around that peak where amp stays at or above the characterization threshold
 * is emitted, and the remainders on either side are queued again.
 */
package fr.pelnenia.impact.segmentation.param2d;

import fr.pelnenia.impact.segmentation.param2d.CaptureSeg2DAlgo.PointSeg;
import fr.pelnenia.impact.segmentation.param2d.CaptureSeg2DAlgo.SegmentMultiPoints;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.IntPredicate;
import java.util.stream.IntStream;

public class CaptureSegSplitter {

  private final CaptureSeg2DConsign seg2dConsign;
  /**
   * Id for the next piece; each split call uses a new instance, so ids are counted per call.
   */
  private int nextSegmentId;

  private CaptureSegSplitter( CaptureSeg2DConsign seg2dConsign ) {
    this.seg2dConsign = seg2dConsign;
    this.nextSegmentId = 1;
  }

  /**
   * Returns pieces in the order they are finished. The input itself comes back only when it cannot
   * be split on the first pass.
   */
  public static List<SegmentMultiPoints> split( SegmentMultiPoints segment, CaptureSeg2DConsign seg2dConsign ) {
    return new CaptureSegSplitter( seg2dConsign ).splitSegment( segment );
  }

  private List<SegmentMultiPoints> splitSegment( SegmentMultiPoints segment ) {
    List<SegmentMultiPoints> segmentsToProcess = new ArrayList<>( Collections.singletonList( segment ) );
    List<SegmentMultiPoints> result = new ArrayList<>();

    // Each pass removes the head and may append up to two remainders, so the list works as a FIFO
    // queue.
    while ( !segmentsToProcess.isEmpty() ) {
      splitSegments( segmentsToProcess, result );
    }
    return result;
  }

  private void splitSegments( List<SegmentMultiPoints> segmentsToProcess, List<SegmentMultiPoints> result ) {
    int Dx = seg2dConsign.getDx();

    SegmentMultiPoints seg = segmentsToProcess.remove( 0 );
    
    List<PointSeg> pointSegs = seg.segs;
    List<Integer> localMaxIndexes = computeLocalMaxIndexes( pointSegs, Dx );
    int globalMaxIndexOfIndex = computeIndexMaxOfMax( pointSegs, localMaxIndexes );

    // The index is -1 for a flat or monotone segment: it yields a single run, and
    // computeMaxIndexes needs at least two.
    if ( globalMaxIndexOfIndex < 0 || seg2dConsign.getCharacterizationThreshold() == 0 ) {
      result.add( seg ); // Cannot split.
    } else {

      double threshold = seg2dConsign.getCharacterizationThreshold();
      IntPredicate crossedThresholdPredicate = i -> pointSegs.get( i ).amp < threshold;

      // Scans left from the point just before the peak, and the cut starts right after the nearest
      // point below the threshold, or at 0. Example: peak at 5, point 3 below, point 4 above,
      // gives fromIndex 4.
      int fromIndex = StreamUtil.reverseIntRange( 0, globalMaxIndexOfIndex ).filter( crossedThresholdPredicate ).map( i -> i + 1 ).findFirst().orElse( 0 );
      // Scans right starting at the peak itself; the first point below the threshold is excluded,
      // so toIndex is its index or the size.
      int toIndex = IntStream.range( globalMaxIndexOfIndex, pointSegs.size() ).filter( crossedThresholdPredicate ).findFirst().orElse( pointSegs.size() );

      // subList gives views backed by the input's point list, so the pieces share it. Ids go to
      // the centre piece first, then left, then right.
      SegmentMultiPoints newSegment = new SegmentMultiPoints( nextSegmentId(), pointSegs.subList( fromIndex, toIndex ) );
      result.add( newSegment );

      // The left remainder [0, fromIndex) and the right remainder [toIndex, size) are queued for
      // their own passes.
      if ( fromIndex > 0 ) {
        SegmentMultiPoints s1 = new SegmentMultiPoints( nextSegmentId(), pointSegs.subList( 0, fromIndex ) );
        segmentsToProcess.add( s1 );
      }

      if ( toIndex < pointSegs.size() ) {
        SegmentMultiPoints s2 = new SegmentMultiPoints( nextSegmentId(), pointSegs.subList( toIndex, pointSegs.size() ) );
        segmentsToProcess.add( s2 );
      }
    }

  }

  private int nextSegmentId() {
    return nextSegmentId++;
  }

  private List<Integer> computeLocalMaxIndexes( List<PointSeg> pointSegs, int Dx ) {
    int variation;
    List<Integer> listVariation = new ArrayList<>();
    // Steps by each run's length, so the next run starts at the turning point. Example: amps
    // 1,2,3,1,0 give runs +2 then -2, then 0 at the last point, which ends the loop.
    for (int i=0; i < pointSegs.size(); i+=Math.abs( variation )) {
      variation = computeVariation(i, pointSegs);
      if (variation == 0) break;
      listVariation.add( variation );
    }
    // Small wobbles are merged. With runs +1,-1,+3,-4 and Dx 3, the first group ends at run 2 (sum
    // 3), so the peak is at point 5 and the bump at point 1 is ignored.
    List<Integer> listMaxIndexes = computeMaxIndexes( listVariation, Dx );
    List<Integer> listMaxIndexesComplet = new ArrayList<>();
    // The last grouped index is skipped. The index of the maximum is the sum of the run lengths up
    // to the last run of group j, so runs of +2 and -3 put the maximum at point 2.
    for (int j = 0; j < listMaxIndexes.size()-1; j++) {
      if (listVariation.get( listMaxIndexes.get( j ) ) > 0) //On prends que les maximums locaux
        listMaxIndexesComplet.add( computeSumAbsolute( listVariation,0, listMaxIndexes.get( j ) ) );
    }


    return listMaxIndexesComplet;
  }

  /**
   * Returns the signed length of the monotone run from indexStart. It is positive when amp rises
   * and negative when amp is equal or falls, since the test is >=. It is 0 when fewer than two
   * points remain.
   */
  private int computeVariation( int indexStart, List<PointSeg> pointSegs) {
    int index = indexStart;
    int intervalle = 0;
    if(indexStart < pointSegs.size()-1) {
      PointSeg pointSeg = pointSegs.get( index );
      PointSeg pointSegNext = pointSegs.get( index + 1 );
      boolean result = pointSeg.amp >= pointSegNext.amp;
      // The first iteration always matches, so a run has length at least 1 and the caller always
      // advances.
      for (; index < pointSegs.size() - 1; index++) {
        pointSeg = pointSegs.get( index );
        pointSegNext = pointSegs.get( index + 1 );
        boolean temp = pointSeg.amp >= pointSegNext.amp;
        if (result != temp) break;
      }
      intervalle = (result) ? indexStart - index : index - indexStart;
    }
    return intervalle;
  }

  /**
   * Returns the run index that closes each group. Fewer than two runs give no groups, and a tail
   * whose sum never reaches dx is dropped.
   */
  private List<Integer> computeMaxIndexes( List<Integer> listIntervalle, int dx ) {
    List<Integer> listMaxIndexes = new ArrayList<>();
    if (listIntervalle.size() >= 2) {
      // parmi chaque intervalles... trouver ceux supérieur à dx.
      for (int indexStart = 0; indexStart < listIntervalle.size();) {
        //on ajoute listIntervalle(0) à listIntervalle(1), listIntervalle(2)...
        //on s'arrête quand on dépasse dx
        int indexEnd = getIndexEnd( listIntervalle, dx, indexStart );
        if (indexEnd < 0) return listMaxIndexes;
        listMaxIndexes.add( indexEnd );
        indexStart = indexEnd + 1;
      }
    }
    return listMaxIndexes;
  }

  /**
   * Returns -1 when the sums from indexStart never reach dx in magnitude; a dx of 0 or less closes
   * every group at its first run.
   */
  private int getIndexEnd( List<Integer> listIntervalle, int dx, int indexStart ) {
    int indexEnd = indexStart;
    for (; indexEnd < listIntervalle.size(); indexEnd++) {
      int temp = Math.abs( computeSum( listIntervalle, indexStart, indexEnd ) );
      if (temp >= dx) break;
    }
    return (indexEnd < listIntervalle.size()) ? indexEnd : -1;
  }

  private int computeSum( List<Integer> listIntervalle, int indexStart, int indexEnd ) {
    int sum = 0;
    for (int i = indexStart; i <= indexEnd; i++) {
      sum += listIntervalle.get( i );
    }
    return sum;
  }

  private int computeSumAbsolute( List<Integer> listIntervalle, int indexStart, int indexEnd ) {
    int sum = 0;
    for (int i = indexStart; i <= indexEnd; i++) {
      sum += Math.abs( listIntervalle.get( i ) );
    }
    return sum;
  }

  /**
   * Returns the candidate point index with the highest amp, the first one on ties, or -1 for an
   * empty candidate list.
   */
  private int computeIndexMaxOfMax( final List<PointSeg> pointSegs, List<Integer> listMaxIndexesComplet ) {
    int indexResult = -1;
    double tempAmp = Double.NEGATIVE_INFINITY;
    for (int i = 0; i < listMaxIndexesComplet.size(); i++) {
      if (pointSegs.get(listMaxIndexesComplet.get( i )).amp > tempAmp) {
        indexResult = listMaxIndexesComplet.get( i );
        tempAmp = pointSegs.get(listMaxIndexesComplet.get( i )).amp;
      }
    }
    return indexResult;
  }
  
  
  public final static class StreamUtil {

    private StreamUtil() {
      throw new UnsupportedOperationException();
    }

    /**
     * Yields to-1 down to from, because max - i mirrors each value of the range; for example, (0,
     * 3) gives 2, 1, 0.
     */
    public static IntStream reverseIntRange( int from, int to ) {
      int max = from + to - 1;
      return IntStream.range( from, to ).map( i -> max - i );
    }


  }
  
}
