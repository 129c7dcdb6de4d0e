package fr.pelnenia.impact.imagerie.vue.view2d;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.us.ibst.util.units.ISectionsUnit;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.ibst.unit.ConverterUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.ILogUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.depth.ITofdUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.depth.SectionsConverterUnit;
import fr.pelnenia.impact.imagerie.vue.common.scaleFactory.IDrawContext;
import fr.pelnenia.impact.imagerie.vue.common.scaleFactory.linear.LinearDrawContext;
import fr.pelnenia.impact.imagerie.vue.common.scaleFactory.log.LogDrawContext;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureGrObj;
import fr.pelnenia.impact.scanServices.TransformService;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.Polygon;
import java.awt.geom.AffineTransform;

/** {@link IGrObj graphic object} dedicated to scale drawing in capture mode.
*/
public class CaptureScaleGrObj extends ACaptureGrObj {

   /** Reference to the x axis {@link IUnit unit} {@link IRONode node}. */
   private final IRONode<IUnit> xUnitNode;
   /** Reference to the y axis {@link IUnit unit} {@link IRONode node}. */
   private final IRONode<IUnit> yUnitNode;
   /** Reference to the x axis background color {@link IRONode node}. */
   private final IRONode<Color> xBackgroundColorNode;
   /** Reference to the y axis background color {@link IRONode node}. */
   private final IRONode<Color> yBackgroundColorNode;
   /** Reference to the x axis foreground color {@link IRONode node}. */
   private final IRONode<Color> xForegroundColorNode;
   /** Reference to the y axis foreground color {@link IRONode node}. */
   private final IRONode<Color> yForegroundColorNode;
   /** Whether the scale has to be thought as bottom scale (<code>true</code>) or as left scale (<code>false</code>). */
   private final boolean isBottom; // if false, implies is left

   /** Build a {@link IGrObj graphic object} with the given unit {@link IRONode node} references, the given color {@link IRONode node} references, and with the given orientation.
    */
   public CaptureScaleGrObj(
         IRONode<IUnit> xUnitNode,
         IRONode<IUnit> yUnitNode,
         IRONode<Color> xBackgroundColorNode,
         IRONode<Color> yBackgroundColorNode,
         IRONode<Color> xForegroundColorNode,
         IRONode<Color> yForegroundColorNode,
         boolean isBottom
      ) {
      this.xUnitNode = xUnitNode;
      this.yUnitNode = yUnitNode;
      this.xBackgroundColorNode = xBackgroundColorNode;
      this.yBackgroundColorNode = yBackgroundColorNode;
      this.xForegroundColorNode = xForegroundColorNode;
      this.yForegroundColorNode = yForegroundColorNode;
      this.isBottom = isBottom;
      addDependency(xUnitNode);
      addDependency(yUnitNode);
      addDependency(xBackgroundColorNode);
      addDependency(yBackgroundColorNode);
      addDependency(xForegroundColorNode);
      addDependency(yForegroundColorNode);
   }

   /** {@inheritDoc}
    */
   @Override
   public void draw(Graphics2D gr, CoordContext ctx) {
      // The original transform is saved here and restored at the end of draw, because every branch
      // but the TOFD one composes an extra transform onto gr.
      AffineTransform trOri = gr.getTransform();
      // Shifts the origin left by the left margin and down by the top margin; the background
      // rectangles and the axis transform below are expressed relative to this shifted origin.
      gr.translate(-ctx.getLmargin(), ctx.getTmargin());
      boolean isHorizontal = isHorizontal(ctx, isBottom);
      boolean isReverse = isReverse(ctx);
      boolean isDirect = isDirect(ctx, isBottom);
      int gridWidth = isHorizontal
            ? (int) (ctx.getPixwidth() - ctx.getRmargin())
            : (int) ctx.getLmargin();
      int gridHeight = isHorizontal
            ? (int) ctx.getBmargin()
            : (int) (ctx.getPixheight() - ctx.getTmargin());
      if (isHorizontal)
         paintBottomScaleBackground(gr, gridWidth, gridHeight, (int) ctx.getLmargin(), (int) ctx.getRmargin(), ctx.getDevDrawHeight(), isReverse);
      else
         paintLeftScaleBackground(gr, gridWidth, gridHeight, (int) ctx.getBmargin(), (int) ctx.getTmargin(), isReverse);
      // With a reversed (rotated) orientation, a horizontally drawn scale shows the y unit and a
      // vertical one shows the x unit; the colors follow the same swap.
      IUnit unit;
      if (isHorizontal)
         unit = isReverse ? yUnitNode.getValue() : xUnitNode.getValue();
      else
         unit = isReverse ? xUnitNode.getValue() : yUnitNode.getValue();
      // Returns the underlying TOFD unit if unwrapping reaches one, otherwise the unit itself, so
      // a sections unit still reaches the sections branch.
      IUnit convertedUnit = getTofdUnit(unit);
      double min = isBottom ? ctx.getXmin() : ctx.getYmin();
      double max = isBottom ? ctx.getXmax() : ctx.getYmax();
      double drawMin;
      double drawMax;
      // For a vertical axis the drawn start is the top, so a direct vertical axis runs from max
      // down to min, the opposite of the horizontal case.
      if (isHorizontal) {
         drawMin = isDirect ? min : max;
         drawMax = isDirect ? max : min;
      } else {
         drawMin = isDirect ? max : min;
         drawMax = isDirect ? min : max;
      }
      double drawWidth = isHorizontal ? ctx.getDrawWidth() : ctx.getDrawHeight();
      double drawHeight = isHorizontal ? ctx.getBmargin() / 2 : ctx.getLmargin() / 2;
      AffineTransform transform = new AffineTransform();
      // The horizontal case only translates to the bottom-left corner of the drawing area; the
      // vertical case also rotates by a quarter turn, so the scale is drawn along its own x axis
      // in both cases.
      if (isHorizontal)
         transform = new AffineTransform(1., 0., 0., 1., ctx.getLmargin(), ctx.getDrawHeight() + ctx.getTmargin());
      else
         transform = new AffineTransform(0., -1., 1., 0., ctx.getLmargin() - 1., ctx.getDrawHeight() + ctx.getTmargin());
      IDrawContext context = null;
      // The TOFD branch does not apply the axis transform to gr; its draw context receives it
      // through draw and isHorizontal instead.
      if (convertedUnit instanceof ILogUnit) {
         context = new LogDrawContext(convertedUnit, gr.getFontMetrics(), drawMin, drawMax, drawWidth, drawHeight);
         gr.transform(transform);
      } else if (convertedUnit instanceof ITofdUnit) {
         ITofdUnit tofdNodeProvider = (ITofdUnit) convertedUnit;
         double pcs = tofdNodeProvider.getPCS();
         double td = tofdNodeProvider.getTD();
         double speed = tofdNodeProvider.getSpeed();
         context = new CaptureTofdDrawContext(pcs, td, speed, gr.getFontMetrics(), drawMin, drawMax, drawWidth, drawHeight, convertedUnit, isHorizontal);
      } else if (convertedUnit instanceof ISectionsUnit) {
         // The cast uses the unit before unwrapping, not convertedUnit, and raw min and max rather
         // than drawMin and drawMax; direction is passed separately and inverted for a vertical
         // axis.
         ISectionsUnit sectionsUnit = (ISectionsUnit) unit;
         context = new CaptureSectionsDrawContext(sectionsUnit, gr.getFontMetrics(), min, max, drawWidth, drawHeight, isHorizontal ? isDirect : !isDirect);
         gr.transform(transform);
      } else {
         context = new LinearDrawContext(unit, gr.getFontMetrics(), drawMin, drawMax, drawWidth, drawHeight);
         gr.transform(transform);
      }
      Color fgColor = getFgColor(isHorizontal, isReverse);
      gr.setColor(fgColor);
      // The last argument tells the context which side of the axis line ticks and labels go: -1
      // for a horizontal scale, 1 for a vertical one.
      context.draw(gr, ctx, transform, isHorizontal?-1:1);
      gr.setTransform(trOri);
   }

   /** Unwraps converter units; returns the wrapped unit if it is a TOFD unit, the given unit otherwise. */
   private IUnit getTofdUnit(IUnit unit) {
      IUnit convertedUnit = unit;
      while(convertedUnit instanceof SectionsConverterUnit)
        convertedUnit = ((SectionsConverterUnit)convertedUnit).getTargetUnit();
      while(convertedUnit instanceof ConverterUnit)
        convertedUnit = ((ConverterUnit)convertedUnit).getOriginalUnit();
      if(convertedUnit instanceof ITofdUnit)
        return convertedUnit;
      return unit;
   }

   /** Tells whether the context has an orientation representing an image rotation.
    * @param ctx the coordinate context whose graph orientation is to be checked.
    * @return <code>true</code> iff the context has an orientation representing an image rotation.
    */
   public static boolean isReverse(CoordContext ctx) {
      return TransformService.isReverse(ctx.getLocalTransform().getScaleX(), ctx.getLocalTransform().getShearX(), ctx.getLocalTransform().getShearY(), ctx.getLocalTransform().getScaleY());
   }

   /** Tells whether the local transform scale factors and shear factors, combined with the kind of axis (bottom or left axis) make the axis drawn horizontally.
    * @param ctx the coordinates context holding the local transform to be checked.
    * @param isBottom <code>true</code> iff the axis to be checked for orientation is the bottom axis.
    * @return <code>true</code> iff the local transform scale factors and shear factors, combined with the kind of axis (bottom or left axis) make the axis drawn horizontally.
    */
   public static boolean isHorizontal(CoordContext ctx, boolean isBottom) {
      // A bottom axis is horizontal when the transform keeps a scale term, meaning no quarter
      // turn; a left axis is horizontal only when the transform is a pure shear, meaning a quarter
      // turn swapped the axes.
      if (isBottom)
         return ctx.getLocalTransform().getScaleX() != 0 || ctx.getLocalTransform().getScaleY() != 0;
       return ctx.getLocalTransform().getShearX() != 0 || ctx.getLocalTransform().getShearY() != 0;
   }

   /** Tells whether the local transform scale factors and shear factors, combined with the kind of axis (bottom or left axis) define a direct axis.
    * @param ctx the coordinates context holding the local transform to be checked.
    * @param isBottom <code>true</code> iff the axis to be checked for orientation is the bottom axis.
    * @return <code>true</code> iff the local transform scale factors and shear factors, combined with the kind of axis (bottom or left axis) define a direct axis.
    */
   public static boolean isDirect(CoordContext ctx, boolean isBottom) {
      // A positive ScaleX or ShearY means the bottom axis runs left to right; the left axis uses
      // the other pair of terms.
      if (isBottom)
         return ctx.getLocalTransform().getScaleX() > 0 || ctx.getLocalTransform().getShearY() > 0;
       return ctx.getLocalTransform().getScaleY() > 0 || ctx.getLocalTransform().getShearX() > 0;
   }

   private Color getBgColor(boolean isHorizontal, boolean isReverse) {
      if (isHorizontal)
         return isReverse ? yBackgroundColorNode.getValue() : xBackgroundColorNode.getValue();
      return isReverse ? xBackgroundColorNode.getValue() : yBackgroundColorNode.getValue();
   }

   private Color getFgColor(boolean isHorizontal, boolean isReverse) {
      if (isHorizontal)
         return isReverse ? yForegroundColorNode.getValue() : xForegroundColorNode.getValue();
      return isReverse ? xForegroundColorNode.getValue() : yForegroundColorNode.getValue();
   }

   private void paintBottomScaleBackground(Graphics2D g, int width, int height, int leftMargin, int rightMargin, int drawHeight, boolean isReverse) {
      Color bgColor = getBgColor(true, isReverse);
      Color fgColor = getFgColor(true, isReverse);
      // The gradient starts 1.25 heights above the band and stops at 0.8, so the foreground color
      // fades into the background across the band. Example: height 40 gives a start at y = -50.
      LinearGradientPaint bottomPaint = new LinearGradientPaint(
            width /2,
            (int) (-1.25 * height),
            width / 2,
            height,
            new float[] {0.f, 0.8f},
            new Color[]{fgColor, bgColor}
            );
      Graphics2D g2d2 = (Graphics2D) g.create();
      // Moves the band to just below the drawing area; the polygon starts at y = 1 so it does not
      // cover the last image row.
      g2d2.translate(0, drawHeight); 
      g2d2.setPaint(bottomPaint);
      Polygon bottomShape = new Polygon();
      bottomShape.addPoint(leftMargin, 1);
      bottomShape.addPoint(width, 1);
      bottomShape.addPoint(width, height);
      bottomShape.addPoint(leftMargin, height);
      g2d2.fill(bottomShape);
      g2d2.dispose();
   }

   private void paintLeftScaleBackground(Graphics2D g, int width, int height, int bottomMargin, int topMargin, boolean isReverse) {
      Color bgColor = getBgColor(false, isReverse);
      Color fgColor = getFgColor(false, isReverse);
      LinearGradientPaint leftPaint = new LinearGradientPaint(
            (int) (width * 2.25),
            height / 2,
            0,
            height / 2,
            new float[] {0.f, 0.8f},
            new Color[]{fgColor, bgColor}
            );
      Graphics2D g2d2 = (Graphics2D) g.create();
      g2d2.setPaint(leftPaint);
      Polygon leftShape = new Polygon();
      leftShape.addPoint(0, topMargin);
      leftShape.addPoint(width, topMargin);
      leftShape.addPoint(width, height - bottomMargin);
      leftShape.addPoint(0, height - bottomMargin);
      g2d2.fill(leftShape);
      g2d2.setColor(fgColor);
      // Separator line on the right edge of the left band, next to the image.
      g2d2.drawLine(width - 1, 0, width - 1, height - bottomMargin);
      g2d2.dispose();
   }

   /** {@inheritDoc}
    */
   @Override
   public void releaseResources() {
      super.releaseResources();
      // The unit nodes are registered as dependencies but are not closed here, unlike the four
      // color nodes.
      xBackgroundColorNode.close();
      yBackgroundColorNode.close();
      xForegroundColorNode.close();
      yForegroundColorNode.close();
   }

}
