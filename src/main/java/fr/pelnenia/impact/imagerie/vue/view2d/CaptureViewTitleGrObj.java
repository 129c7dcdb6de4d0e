/*
 * Draws a title box for one 2D view in the corner below the plot and left of it, and turns clicks
 * on that box into edit-mode commands. The constructor fixes the title text and the four
 * salvo-specific colors. `draw` reads the globally selected view on every paint and uses the
 * selected colors only when that view's id matches `idName`. `getDistanceTo` lets the box be
 * hit-tested. The click handler publishes one of two commands on the event bus, chosen by the
 * current edition mode.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.lang.LocalizationResourceManager;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.presenter.tools.graphic.CaptureModifiersUtil;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjClickHandler;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.util.logging.Logger;

import org.bushe.swing.event.EventBus;

public class CaptureViewTitleGrObj extends ACaptureGrObj
{
	private final String viewTitle;
	private final Color bgSelectedColor;
	private final Color fgSelectedColor;
	private final Color bgUnselectedColor;
	private final Color fgUnselectedColor;
	private final String idName;
	/**
	 * True only for a title of exactly two characters; this picks the smaller regular `font2` and
	 * a lower text baseline in `draw`.
	 */
	private final boolean isTwoLettre;
	
	public CaptureViewTitleGrObj(String idName, ViewType type, int salvoIdx, ImpactNode impactNode)
	{
		viewTitle = ImpactView2DTools.getViewTitle(type, ImpactTools.getRafaleForImpactFile(impactNode.getValue(), salvoIdx));
		this.idName = idName;
		isTwoLettre = viewTitle.length() == 2;
		bgSelectedColor = ImpactView2DTools.getViewTitleBackgroundSelectedColor(salvoIdx);
		bgUnselectedColor = ImpactView2DTools.getViewTitleBackgroundUnselectedColor(salvoIdx);
		fgSelectedColor = ImpactView2DTools.getViewTitleForegroundSelectedColor(salvoIdx);
		fgUnselectedColor = ImpactView2DTools.getViewTitleForegroundUnselectedColor(salvoIdx);
		// The selected-view node is the one `draw` reads to choose between the selected and
		// unselected colors, so it is registered as a dependency of this object.
		addDependency(DefaultContext.getGlobalContext().getSelectedViewNode());
		setClickHandler(new CaptureViewTitleClickHandler());
	}

	@Override
	public void draw(Graphics2D gr, CoordContext ctx) 
	{
		Color bgColor = bgUnselectedColor;
		Color fgColor = fgUnselectedColor;

		IView viewSeleted = DefaultContext.getGlobalContext().getSelectedViewNode().getValue();
		// With no selected view or no `idName`, the unselected colors are kept.
		if(viewSeleted!=null && idName!=null && idName.equals(viewSeleted.getIdName())){
			bgColor = bgSelectedColor;
			fgColor = fgSelectedColor;
		}
		

		// Drawing goes to a copy, so the translate, font and hint changes below do not carry over
		// to the caller's `Graphics2D`; the copy is disposed at the end.
		Graphics2D gr2d = (Graphics2D)gr.create();
		// Moves the origin left by the left margin and down by drawHeight plus the bottom margin.
		// The box then spans x 0..lmargin and y -bmargin..0; for example, lmargin 40 and bmargin
		// 30 give a 40x30 box ending at y 0.
		gr2d.translate(-(int)ctx.getLmargin(),(int)(ctx.getDrawHeight()+ctx.getBmargin()));
		// bounding box
		
		int x = 0;
		int y = -(int)ctx.getBmargin();
		int width = (int)ctx.getLmargin();
		int height = (int)ctx.getBmargin();
		
		// draw rectangle
		gr2d.setColor(Color.BLACK);
		// The border starts one pixel down, and the fill is inset one more pixel so it stays
		// inside the black outline.
		gr2d .drawRect(x, y+1, width-1, height-1);
		gr2d.setPaint(bgColor);
        gr2d.fillRect(x+1, y+2, width-2, height-2);
        
        gr2d.setColor(fgColor);
        gr2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        gr2d.setFont(this.isTwoLettre ? font2 : font);
        FontMetrics fontMetrics = gr2d.getFontMetrics();
		int stringWidth = fontMetrics.stringWidth(viewTitle);
		
		// Despite its name, this is the font's maximum descent minus one, used as the offset of
		// the baseline above the bottom edge.
		int stringHeight = fontMetrics.getMaxDescent()-1;
        // Centered horizontally: lmargin 40 and a string width of 20 give x = 10. A two-letter
        // title sits the full offset above the bottom, while other titles sit half of it.
        gr2d.drawString(viewTitle, (int)((ctx.getLmargin()-stringWidth)/2),this.isTwoLettre ? -stringHeight : -(stringHeight/2));
		
		gr2d.dispose();
	}

	@Override
	public double getDistanceTo(CoordContext ctx, Point p)
	{
		int x = 0;
		// Hit-testing works in untranslated coordinates: the box runs from (0, drawHeight) to
		// (lmargin, drawHeight + bmargin).
		int y = (int)(ctx.getDrawHeight());
		int width = (int)ctx.getLmargin();
		int height = (int)ctx.getBmargin();
		
		RectangularArea rectangularArea = new RectangularArea(x,y,x+width,y+height);
		Point2d trPosition = new Point2d(p.getX(), p.getY());
		// A point inside the box counts as distance 0; otherwise the distance is the square root
		// of the squared distance to the boundary.
		if (rectangularArea.isInside(trPosition))
			return 0.0;
		
		return Math.sqrt(rectangularArea.getDistanceToBoundaryPow2(trPosition));	
	}

	// Styles
    
	public static final Font font = LocalizationResourceManager.getSingleton().getLangManager().getBundle().getFont(ICVFontBundle.EnumFontStyleProperty.Bold, 30);
    /**
     * Both fonts are loaded once, when the class is initialized, from the localization bundle:
     * bold 30 for ordinary titles and regular 24 for two-letter ones.
     */
    public static final Font font2 = LocalizationResourceManager.getSingleton().getLangManager().getBundle().getFont(ICVFontBundle.EnumFontStyleProperty.Regular , 24);
	
	/**
	 * Accepts a click under any modifiers and toggles view-tools editing.
	 */
	private static class CaptureViewTitleClickHandler implements IGrObjClickHandler
	{

		@Override
		public boolean isClickEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers)
		{
			return true;
		}

		@Override
		public void click(Point2d pos, AffineTransform transform)
		{
			EditionMode eMode = DefaultContext.getGlobalContext().getEditionModeNode().getValue();
			String commandName;
			// In ViewTools mode a click asks to close the edition; in any other mode, or when the
			// mode is null, it asks to display it.
			if (eMode == EditionMode.ViewTools)
			{
				commandName = "Analysis_ViewToolsEdition_Close";
			} 
			else
			{
				commandName = "Analysis_ViewToolsEdition_Display";
			}
			
			// Logs the command name with a millisecond timestamp, then publishes the command on
			// the event bus with a null payload.
			Logger.getLogger(null).info("COMMAND " + commandName + " TIME " + System.currentTimeMillis());
			EventBus.publish(commandName, null);
		}
		
	}

}
