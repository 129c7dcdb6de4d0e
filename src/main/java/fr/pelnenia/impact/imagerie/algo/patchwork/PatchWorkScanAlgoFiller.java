/*
 * Builds and evaluates a per-pixel image from a set of patches, each patch interpolating between
 * two shots and carrying an arrival-time window. preBuildAlgo runs once per drawing size and
 * transform: for each row, each patch yields a column span, and each pixel in it that falls inside
 * the patch gets a PatchCoord with a fractional shot coordinate, the arrival time and the time
 * range spanned by the pixel's corners. buildData then takes one pixel's PatchCoord list and reads
 * the accessor's shot signals over those time ranges. Each patch gives an amplitude, possibly
 * blended between two neighbouring shots, and the pixel value is the largest of these divided by
 * the reference amplitude.
 */
package fr.pelnenia.impact.imagerie.algo.patchwork;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.algo.common.IScanAlgoFiller;
import fr.pelnenia.impact.imagerie.algo.common.ScanAlgoTools;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.IPatchWorkAccessor;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.LinkedList;
import java.util.List;

public class PatchWorkScanAlgoFiller implements IScanAlgoFiller<IPatchWorkAccessor, PatchWorkScanAlgoFiller.Pixel> {

   // CONSTANTES

   private final static double EPSILON = 1.e-6;

   // METHODES PUBLIQUES

   @Override
   public IScanAlgoFiller.PixelGrid<Pixel> preBuildAlgo(IPatchWorkAccessor ic, CoordContext ctx, IScanAlgoFiller.PixelGrid<Pixel> pixelGrid)
         throws InterruptedException {
      // initialisations
      final int width = ctx.getDevDrawWidth(), height = ctx.getDevDrawHeight();
      // The previous grid's content is emptied before a fresh grid sized to the drawing area
      // replaces it, so nothing from an earlier build is carried over.
      if (pixelGrid != null) {
         pixelGrid.clear();
      }
      pixelGrid = new IScanAlgoFiller.PixelGrid<>(width, height);
      final AffineTransform localTransform = ctx.getLocalTransform();
      // No shear means the draw-to-user mapping keeps rows aligned with user x, so a row maps to a
      // fixed user y.
      final boolean horizontal = (localTransform.getShearX() == 0.0) && (localTransform.getShearY() == 0.0);
      // Zero scale terms mean the transform is a quarter-turn rotation, so a row maps to a fixed
      // user x instead; any other transform falls through to the exception.
      final boolean vertical = (localTransform.getScaleX() == 0.0) && (localTransform.getScaleY() == 0.0);
      final Point2D imgPoint = new Point2D.Double();
      final Point2D userPoint = new Point2D.Double();
      final Rectangle2D imgRect = new Rectangle2D.Double();
      final Rectangle2D userRect = new Rectangle2D.Double();
      for (int j = 0; j < height; j++) {
         // parcours des patchs
         for (PatchData patchData : ic.getPatchList()) {
            // calcul l'xmin et l'xmax
            final int imin, imax;
            // Row j is taken back to user space to get its constant coordinate. The patch gives
            // its extent along the other axis, and both ends are mapped back to draw columns.
            if (horizontal) {
               imgPoint.setLocation(0.0, j);
               ctx.getDraw2UserImageTransform().transform(imgPoint, userPoint);
               final double y = userPoint.getY();
               final double xmin = patchData.computeXMin(y);
               // A non-finite bound means the patch does not cross this row, so the patch is
               // skipped for it.
               if (!Double.isFinite(xmin)) {
                  continue;
               }
               userPoint.setLocation(xmin, y);
               ctx.getUser2DrawImageTransform().transform(userPoint, imgPoint);
               final int ixmin = (int) Math.round(imgPoint.getX());
               final double xmax = patchData.computeXMax(y);
               if (!Double.isFinite(xmax)) {
                  continue;
               }
               userPoint.setLocation(xmax, y);
               ctx.getUser2DrawImageTransform().transform(userPoint, imgPoint);
               final int ixmax = (int) Math.round(imgPoint.getX());
               // imin is clamped to 0..width and imax to -1..width-1, so a span entirely off-image
               // gives an empty loop. For example, ixmin=-5 and ixmax=-2 give imin=0 and imax=-1,
               // and no pixel is visited.
               imin = MathUtil.clamp(Math.min(ixmin, ixmax), 0, width);
               imax = MathUtil.clamp(Math.max(ixmin, ixmax), -1, width - 1);
            } else if (vertical) {
               imgPoint.setLocation(0.0, j);
               ctx.getDraw2UserImageTransform().transform(imgPoint, userPoint);
               final double x = userPoint.getX();
               final double ymin = patchData.computeYMin(x);
               if (!Double.isFinite(ymin)) {
                  continue;
               }
               userPoint.setLocation(x, ymin);
               ctx.getUser2DrawImageTransform().transform(userPoint, imgPoint);
               final int iymin = (int) Math.round(imgPoint.getX());
               final double ymax = patchData.computeYMax(x);
               if (!Double.isFinite(ymax)) {
                  continue;
               }
               userPoint.setLocation(x, ymax);
               ctx.getUser2DrawImageTransform().transform(userPoint, imgPoint);
               final int iymax = (int) Math.round(imgPoint.getX());
               // In the rotated case user y maps to draw x, so the position is bounded by width.
               imin = MathUtil.clamp(Math.min(iymin, iymax), 0, width);
               imax = MathUtil.clamp(Math.max(iymin, iymax), -1, width - 1);
            } else {
               // Transforms that are neither axis-aligned nor a quarter-turn rotation are not
               // handled.
               throw new UnsupportedOperationException();
            }

            // parcours des pixels
            for (int i = imin; i <= imax; i++) {
               // calcul du rectangle associe au pixel dans l'image principale
               imgRect.setRect(i - 0.5, j - 0.5, 1.0, 1.0);
               // The pixel's unit square, centred on (i, j), is mapped to user space. Its centre
               // is used for the patch tests and its corners for the time range.
               ScanAlgoTools.transformRectangle(imgRect, userRect, ctx.getDraw2UserImageTransform());

               // calcul de alpha
               final double shotAlpha = patchData.computeShotAlpha(userRect.getCenterX(), userRect.getCenterY());
               // A position outside the patch gives an alpha outside 0..1. EPSILON lets pixels
               // right on a patch edge through despite rounding.
               if ((shotAlpha < -EPSILON) || (shotAlpha > (1.0 + EPSILON))) {
                  continue;
               }

               // calcul le temps d'arrivee du pixel
               final double time = patchData.computeTime(userRect.getCenterX(), userRect.getCenterY());
               // The allowed time window is interpolated linearly between the two shots' windows.
               // For example, shotAlpha=0.25, T1min=10 and T2min=20 give tmin=12.5.
               final double tmin = (1.0 - shotAlpha) * patchData.getT1min() + shotAlpha * patchData.getT2min();
               final double tmax = (1.0 - shotAlpha) * patchData.getT1max() + shotAlpha * patchData.getT2max();
               if ((time < tmin) || (time > tmax)) {
                  continue;
               }

               // calcul du temps de debut et de fin en ne prenant en compte que les coins
               final double t1 = patchData.computeTime(userRect.getMinX(), userRect.getMinY());
               final double t2 = patchData.computeTime(userRect.getMaxX(), userRect.getMinY());
               final double t3 = patchData.computeTime(userRect.getMaxX(), userRect.getMaxY());
               final double t4 = patchData.computeTime(userRect.getMinX(), userRect.getMaxY());
               // The spread of times over the four corners gives the time interval that one pixel
               // covers, which buildData later uses to pick samples.
               final double minTime = MathUtil.min(t1, t2, t3, t4);
               final double maxTime = MathUtil.max(t1, t2, t3, t4);

               // recuperation du pixel
               Pixel pixel = pixelGrid.getPixel(i, j);
               // Pixels are created lazily, so grid cells never touched by a patch stay null.
               // Overlapping patches each add their own PatchCoord to the same pixel.
               if (pixel == null) {
                  pixel = new Pixel();
                  pixelGrid.setPixel(i, j, pixel);
               }
               final double shotIndex1 = patchData.getShotIndex1();
               final double shotIndex2 = patchData.getShotIndex2();
               // The fractional shot coordinate lies between the patch's two shot indices. For
               // example, indices 4 and 6 with alpha 0.5 give 5.0.
               final double shotCoord = shotIndex1 + shotAlpha * (shotIndex2 - shotIndex1);
               pixel.addPatchCoord(new PatchCoord(shotCoord, minTime, maxTime, time));
            }
         }
      }
      return pixelGrid;
   }

   /**
    * Each PatchCoord gives one amplitude, and the result is the largest of them scaled by the
    * reference amplitude. A pixel whose coordinates all hit empty signals yields 0.
    */
   @Override
   public float buildData(IPatchWorkAccessor ic, Pixel pixel) {
      float res = 0.0f;
      // parcours des coordonnees de patchs (chaque patch s'ils se superposent en contenant le pixel)
      for (int patchIndex = 0, patchCount = pixel.getPatchCoordList().size(); patchIndex < patchCount; patchIndex++) {
         final PatchCoord patchCoord = pixel.getPatchCoordList().get(patchIndex);

         // calcul des tirs entre lesquels interpoler le signal
         final int shotIndex1 = Math.max(ic.getShotIds().get(0), (int) Math.floor(patchCoord.getShotCoord()));
         // The shot coordinate is bracketed by its floor and ceiling, held inside the first and
         // last shot ids. For example, 3.4 gives shots 3 and 4 and a blend weight alpha2 of 0.4.
         // An integral coordinate such as 5.0, or one clamped at an end, gives a single shot.
         final int shotIndex2 = Math.min(ic.getShotIds().get(ic.getShotIds().size() - 1), (int) Math.ceil(patchCoord.getShotCoord()));
         // With a single shot no blending between shots is needed.
         if (shotIndex1 == shotIndex2) {
            // interpolation inutile : un seul tir
            final float startTime = (float) (patchCoord.getStartTime());
            final float endTime = (float) (patchCoord.getEndTime());
            final float time = (float) patchCoord.getTime();
            final ISignalData signal = ic.getSignal(shotIndex1);
            // An empty signal contributes nothing, so res is left unchanged for this patch.
            if (!signal.getSamples().isEmpty()) {
               final List<ISampleData> samples = signal.limit(startTime, endTime).getSamples();
               final float value;
               // When samples fall inside the pixel's time range, the amplitude is the largest
               // absolute sample value there.
               if (!samples.isEmpty()) {
                  float max = 0.0f;
                  for (int sampleIndex = 0, sampleCount = samples.size(); sampleIndex < sampleCount; sampleIndex++) {
                     final ISampleData sample = samples.get(sampleIndex);
                     max = Math.max(max, Math.abs(sample.getValue()));
                  }
                  value = max;
               } else {
                  // cas ou l'intervalle synchro se trouve sous le gate
                  final ISampleData sample1 = signal.getPreviousSample(startTime);
                  final float a1 = Math.abs(sample1.getValue());
                  final float t1 = sample1.getTime();
                  final ISampleData sample2 = signal.getNextSample(endTime);
                  final float a2 = Math.abs(sample2.getValue());
                  final float t2 = sample2.getTime();
                  // The weights passed for a1 and a2 are linear interpolation weights at time and
                  // add up to 1. For example, t1=2, t2=6 and time=3 give 0.75 for a1 and 0.25 for
                  // a2.
                  value = ic.getMagFilter().filter2((time - t2) / (t1 - t2), (time - t1) / (t2 - t1), a1, a2);
               }
               res = Math.max(res, value);
            }
         } else {
            // interpolation
            final float alpha2 = (float) (patchCoord.getShotCoord() - shotIndex1);

            // valeurs au tir 1
            final float startTime = (float) (patchCoord.getStartTime());
            final float endTime = (float) (patchCoord.getEndTime());
            final float time = (float) patchCoord.getTime();
            final ISignalData signal1 = ic.getSignal(shotIndex1);
            // If the first shot's signal is empty, this patch contributes nothing and the second
            // shot is not read.
            if (!signal1.getSamples().isEmpty()) {
               final List<ISampleData> samples1 = signal1.limit(startTime, endTime).getSamples();
               final float value1;
               if (!samples1.isEmpty()) {
                  float max1 = 0.0f;
                  for (int sampleIndex = 0, sampleCount = samples1.size(); sampleIndex < sampleCount; sampleIndex++) {
                     final ISampleData sample = samples1.get(sampleIndex);
                     max1 = Math.max(max1, Math.abs(sample.getValue()));
                  }
                  value1 = max1;
               } else {
                  // cas ou l'intervalle synchro se trouve sous le gate
                  final ISampleData sample1 = signal1.getPreviousSample(startTime);
                  final float a1 = Math.abs(sample1.getValue());
                  final float t1 = sample1.getTime();
                  final ISampleData sample2 = signal1.getNextSample(endTime);
                  final float a2 = Math.abs(sample2.getValue());
                  final float t2 = sample2.getTime();
                  value1 = ic.getMagFilter().filter2((time - t2) / (t1 - t2), (time - t1) / (t2 - t1), a1, a2);
               }

               // valeurs au tir 2
               final ISignalData signal2 = ic.getSignal(shotIndex2);
               // Both shots must have samples before a blended value is produced.
               if (!signal2.getSamples().isEmpty()) {
                  final List<ISampleData> samples2 = signal2.limit(startTime, endTime).getSamples();
                  final float value2;
                  if (!samples2.isEmpty()) {
                     float max2 = 0.0f;
                     for (int sampleIndex = 0, sampleCount = samples2.size(); sampleIndex < sampleCount; sampleIndex++) {
                        final ISampleData sample = samples2.get(sampleIndex);
                        max2 = Math.max(max2, Math.abs(sample.getValue()));
                     }
                     value2 = max2;
                  } else {
                     // cas ou l'intervalle synchro se trouve sous le gate
                     final ISampleData sample1 = signal2.getPreviousSample(startTime);
                     final float a1 = Math.abs(sample1.getValue());
                     final float t1 = sample1.getTime();
                     final ISampleData sample2 = signal2.getNextSample(endTime);
                     final float a2 = Math.abs(sample2.getValue());
                     final float t2 = sample2.getTime();
                     value2 = ic.getMagFilter().filter2((time - t2) / (t1 - t2), (time - t1) / (t2 - t1), a1, a2);
                  }
                  // The two shot amplitudes are combined with weights 1-alpha2 and alpha2, so a
                  // coordinate closer to shot 2 favours value2.
                  res = Math.max(res, ic.getMagFilter().filter2(1.0f - alpha2, alpha2, value1, value2));
               }
            }
         }
      }
      // Amplitudes are made relative to the accessor's reference amplitude.
      return (float) (res / ic.getAmpRef());
   }

   // CLASSES AUXILIAIRES

   public static class Pixel {

      // CHAMPS

      /** Liste des coordonnees ou il y a des temps d'arrivees */
      private final List<PatchCoord> patchCoordList = new LinkedList<>();

      // METHODES PUBLIQUES

      /**
       * Ajoute une coordonnee de patch.
       * 
       * @param patchCoord Coordonnee de patch.
       */
      public void addPatchCoord(final PatchCoord patchCoord) {
         // Entries are appended in the order patches are visited in preBuildAlgo, one for each
         // patch covering this pixel.
         this.patchCoordList.add(patchCoord);
      }

      /**
       * @return la liste des patch coordonnees.
       */
      public List<PatchCoord> getPatchCoordList() {
         return this.patchCoordList;
      }

      /**
       * Mise a zero de la structure.
       */
      public void clear() {
         this.patchCoordList.clear();
      }
   }

   /**
    * Immutable record of one patch hit on a pixel: a fractional shot coordinate, the corner-based
    * time range, and the arrival time at the pixel centre.
    */
   public static class PatchCoord {

      // CHAMPS

      private final double shotCoord;

      private final double startTime;
      private final double endTime;
      private final double time;

      // CONSTRUCTEURS

      /**
       * Constructeur.
       * @param shotCoord Coordonnee de tir
       * @param startTime Temps de debut.
       * @param endTime Temps de fin.
       * @param time Temps.
       */
      public PatchCoord(double shotCoord, double startTime, double endTime, double time) {
         this.shotCoord = shotCoord;
         this.startTime = startTime;
         this.endTime = endTime;
         this.time = time;
      }

      // METHODES PUBLIQUES

      public double getShotCoord() {
         return this.shotCoord;
      }

      public double getStartTime() {
         return this.startTime;
      }

      public double getEndTime() {
         return this.endTime;
      }

      public double getTime() {
         return this.time;
      }
   }

}
