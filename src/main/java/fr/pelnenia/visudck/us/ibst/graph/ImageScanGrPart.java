/*
 * Splits scan-image production into a pre-processing step and a drawing step. The pre-processing
 * step runs the scan algorithm and caches its result. The drawing step paints the cached image
 * with the color model passed at draw time. Pre-processing builds or rebuilds only while the cache
 * is empty, and reload empties it so the next pass recomputes. On validation, a wrapper giving
 * live access to the algorithm's grid, result and coordinate mapping is published to the result
 * node.
 */
package fr.pelnenia.visudck.us.ibst.graph;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.mt.common.algo.AlgoResult;
import fr.pelnenia.civavisu.mt.common.algo.Cell;
import fr.pelnenia.civavisu.mt.common.algo.CellCoord;
import fr.pelnenia.civavisu.mt.common.algo.IBasicGrid;
import fr.pelnenia.civavisu.mt.common.algo.IGrid;
import fr.pelnenia.civavisu.mt.common.graph.AGraphicPart;
import fr.pelnenia.civavisu.mt.common.graph.EReloadOption;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.common.algo.ICellData;
import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.visudck.core.ui.serv.IDisplayedDataService;
import fr.pelnenia.visudck.us.ibst.data.algo.IAlgoScan;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;

/**
 * Sert à diviser en 2 l'opération de création d'une image de scan:
 *
 * - Tout d'abord, précalculer le scan des images
 * - ensuite, afficher les résultats précalculés
 *
 */
public class ImageScanGrPart extends AGraphicPart<ColorModel> {
   
   private final IAlgoScan<? extends ICellData> algo;
   
   /** résultat de traitement à stocker */
   private AlgoResult cache = null;
   
   /** rebuilt (rafraîchit)? */
   private final boolean rebuild;
   
   private final IValueNode<IAlgoResult> algoResultNode;
   
   /** Constructeur
    * 
    * @param algo       algorithme
    * @param rebuild    rebuild (rafraîchir!)?
    * @param algoResultNode noeud recevant le résultat de l'algorithme
    */
   public ImageScanGrPart(IAlgoScan<? extends ICellData> algo,
                          boolean rebuild,
                          IValueNode<IAlgoResult> algoResultNode) {
      this.algo = algo;
      this.rebuild = rebuild;
      this.algoResultNode = algoResultNode;
   }

   @Override
   protected void doPreProcess(IDataProgress dp) throws InterruptedException {
      // A rebuild runs only if it was requested and the grid is already ready. If it was requested
      // on a grid that is not ready, the grid is reset and a full build with progress runs
      // instead.
      boolean flagRebuild = rebuild && algo.isGridReady();
      if (rebuild && !algo.isGridReady()) {
         algo.resetGrid();
      }
      
      // A non-null cache skips all algorithm work; only reload clears it.
      if (cache == null) {
         if (flagRebuild) {
            algo.rebuild();
         }
         else {
            algo.build(dp);
         }
         
         // If the grid is still not ready after building, the cache stays null, so doDraw paints
         // nothing and the next pre-process tries again.
         if (algo.isGridReady()) {
            cache = algo.getResult();
         }
      }
   }

   @Override
   public void reload(EReloadOption reloadOption) {
      super.reload(reloadOption);
      cache = null;
   }

   @Override
   public void doValidateProcessInSwing() {
      super.doValidateProcessInSwing();
      // The wrapper reads the algorithm each time it is queried, so it reflects any result
      // computed after this call.
      algoResultNode.setValue(new MyAlgoResult(algo));
   }
   
   @Override
   public boolean isOver(CoordContext ctx, Point p) {
      IBasicGrid grid = algo.getGrid();
      if (grid == null) return false;
      
      Point2d pt = new Point2d(p.getX(), p.getY());
      // Converts the device pixel to user coordinates so it can be compared with the grid bounds.
      pt = pt.getTransformed(ctx.getDev2UserTransform());
      
      // si la transformation locale permute les axes (shears non nuls), il faut inverser
      // les coordonnées du point.
      AffineTransform tr = ctx.getLocalTransform();
      // For example, a local transform mapping (x, y) to (y, x) has both shears equal to 1 and
      // zero scale.
      if (tr.getShearX() != 0d && tr.getShearY() != 0d) {
         pt = new Point2d(pt.getY(), pt.getX());
      }
      
      RectangularArea r = new RectangularArea(grid.getXMin(), grid.getYMin(),
                                              grid.getXMax(), grid.getYMax());
      return r.isInside(pt);
   }

   @Override
   protected void doDraw(Graphics2D g, CoordContext ctx, ColorModel colorModel) {
      if (cache != null) {
         // The cached raster is wrapped rather than recomputed, so changing the color model
         // recolors the image without rerunning the algorithm.
         BufferedImage image = new BufferedImage(
            colorModel, cache.getImage().getRaster(), false, null
         );
         g.drawImage(image, null, null);
      }
   }

   private static class MyAlgoResult implements IAlgoResult  {
      private final IAlgoScan<? extends ICellData> algo;

      /** Constructeur
       * 
       * @param algo algorithme
       */
      public MyAlgoResult(IAlgoScan<? extends ICellData> algo) {
         this.algo = algo;
      }
      
      @Override
      public CellCoord getGridPointFromPhyPoint(Point2D pt) {
         Point2D ptDst = new Point2D.Double();
         CoordContext ctx = algo.getCoordContext();
         if (null == ctx) return null;
         ctx.getUser2DevTransform().transform(pt, ptDst);
         // Adding 0.5 before truncating rounds to the nearest pixel for non-negative values. For
         // example, device x 12.6 gives 13, and with a left margin of 10 the result is i = 3.
         int i = (int) (ptDst.getX() + 0.5);
         i = (int) (i - ctx.getLmargin());
         int j = (int) (ptDst.getY() + 0.5);
         j = (int) (j - ctx.getTmargin());
         return new CellCoord(i,j);
      }

      @Override
      public Point2D getPhyPointFromGridPoint(CellCoord pt) {
         Point2D toReturn = new Point2D.Double();
         CoordContext ctx = algo.getCoordContext();
         if (null == ctx) return null;
         // This is the inverse of getGridPointFromPhyPoint: cell i = 3 with a left margin of 10
         // becomes device x 13, then user coordinates.
         Point2D ptSrc = new Point2D.Double(pt.i + ctx.getLmargin(),
                                            pt.j + ctx.getTmargin());
         
         ctx.getDev2UserTransform().transform(ptSrc, toReturn);
         
         return toReturn;
      }

      @Override
      public ICellData getDataAt(CellCoord pt) {
         return getDataAt(pt.i, pt.j);
      }
      
      @Override
      public ICellData getDataAt(int i, int j) {
         IGrid<DataAcquisition, ? extends ICellData> grid = algo.getGrid();
         AlgoResult result = algo.getResult();
         // Returns null for a missing grid or result, or for a point outside the grid, before the
         // ids array is indexed.
         if (grid == null || !grid.contains(i,j) || result == null) {
            return null;
         }
         
         int w = grid.getWidth();
         int[] maxIds = result.getMaxIds();
         // The ids are stored row by row, so with w = 100, cell (3, 2) reads index 203. An id of
         // -1 means no cell holds data for that point.
         int id = maxIds[(i + j*w)];
         if (id != -1) {
            Cell<? extends ICellData> cell = grid.getCellAt(id);
            return null != cell ? cell.getData() : null;
         }
         else {
            return null;
         }
         
      }

      @Override
      public IIBSTSrc getIBSTSrc() {
         return algo.getSrc();
      }

      @Override
      public IDisplayedDataService.DisplayedData getDisplayedData() {
         return algo.getDisplayedData();
      }

      @Override
      public AlgoResult getResult() {
         return algo.getResult();
      }

      @Override
      public CoordContext getCoordContext() {
         return algo.getCoordContext();
      }
      
   }
}
