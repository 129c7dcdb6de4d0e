/*
 * Serves as an invisible hit target over the right-margin band beside the drawing area. When that
 * band is double-clicked, it publishes a palette command for the currently selected view on the
 * event bus. The command is chosen from the data type node, and for amplitude data also from the
 * TOFD flag. The command is then logged together with a view id, which is resolved through the
 * presenter of the current model mode.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.presenter.controle.relecture.UiRelecturePr;
import fr.pelnenia.impact.presenter.tools.graphic.CaptureModifiersUtil;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjClickHandler;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.util.logging.Logger;

import org.bushe.swing.event.EventBus;

/**
 * Objet graphique permettant l'activation des palettes de couleurs
 *
 */
public class CaptureColorMapScaleDoubleClickGrObj  extends ACaptureGrObj {

	public CaptureColorMapScaleDoubleClickGrObj(IRONode<Boolean> isTofdNode,IRONode<EnumDataType> dataTypeNode) {
		setDoubleClickHandler(new ColorScaleDoubleClickHandler(isTofdNode,dataTypeNode));
	}

	/**
	 * Nothing is painted; the object exists only so that its area can receive the double-click.
	 */
	@Override
	public void draw(Graphics2D gr, CoordContext ctx) {
	}

	@Override
	public double getDistanceTo(CoordContext ctx, Point p) {

		// The band spans x from drawWidth+lmargin to that plus rmargin, and y from tmargin to
		// tmargin+drawHeight; e.g. drawWidth 800, lmargin 50, rmargin 60 gives x 850 to 910.
		final double xMin = ctx.getDrawWidth() + ctx.getLmargin();
		final double xMax = xMin + ctx.getRmargin();
		final double yMin = ctx.getTmargin();
		final double yMax = yMin + ctx.getDrawHeight();
		final RectangularArea rectangularArea = new RectangularArea(xMin, yMin, xMax, yMax);
		final Point2d trPosition = new Point2d(p.getX(), p.getY());
		// A point inside the band scores 0, so it is picked ahead of any object at a positive
		// distance.
		if (rectangularArea.isInside(trPosition)) {
			return 0;
		} else {
			return Math.sqrt(rectangularArea.getDistanceToBoundaryPow2(trPosition));
		}
	}

	private static class ColorScaleDoubleClickHandler implements IGrObjClickHandler {
		private final IRONode<Boolean> isTofdNode;
		private final IRONode<EnumDataType> dataTypeNode;

		public ColorScaleDoubleClickHandler(final IRONode<Boolean> isTofdNode, IRONode<EnumDataType> dataTypeNode) {
			this.isTofdNode = isTofdNode;
			this.dataTypeNode = dataTypeNode;
		}

		@Override
		public boolean isClickEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
			// Clicks are accepted whatever the modifier keys are.
			return true;
		}

		@Override
		public void click(Point2d pos, AffineTransform transform) {
				String commandGUI;
				final IView seletedView = DefaultContext.getGlobalContext().getSelectedViewNode().getValue();
				// Both values are checked first, because switching on a null enum throws a
				// NullPointerException.
				if(dataTypeNode.getValue()==null || seletedView ==null) {
					return;
				}
				switch (dataTypeNode.getValue()) {
				case AMPLITUDE:	
					// The TOFD node must hold a non-null Boolean here, because it is unboxed.
					if(isTofdNode.getValue()) {
						commandGUI = "ScanService_PaletteTOFD";
					}else {
						commandGUI = "ScanService_PaletteAmplitude";
					}					
					break;
				case TIME_OF_FLIGHT:							
					commandGUI = "ScanService_PaletteTOF";	
					break;
				case DEPTH:
					commandGUI = "ScanService_PaletteDepth";
					break;
				default:
					// Any other data type throws before anything is published or logged.
					throw new UnsupportedOperationException();				
				}
				// lancement de la commande de visualisation
				EventBus.publish(commandGUI, seletedView);	
				// journalisation de la commande
				final String idView = getIdSelectedView(seletedView);
				// Only the Relecture and Acquisition_Enregistrement modes resolve an id; in every
				// other mode nothing is logged.
				if (idView != null) {
					String infoLog = idView + "$";
					Logger.getLogger(null).info("COMMAND " + commandGUI + " " + infoLog.getClass().getName() + " " + infoLog + " TIME " + System.currentTimeMillis());
				}
		}
		// Déduit l'id de la vue sélectionnée selon le mode courant
		private String getIdSelectedView(final IView seletedView) {
			String idView = null;
			final ModelMode modelMode = DefaultContext.getGlobalContext().getModelModeNode().getValue();
			// The model mode must be non-null, or this switch throws.
			switch(modelMode) {
			case Relecture:
				UiRelecturePr uiRelecturePr = (UiRelecturePr)GekkoUtil.getFrame().getUiAnalysis().getUiRelecture().getPresenter();
				idView = uiRelecturePr.getIdFromView(seletedView);
				break;
			case Acquisition_Enregistrement:
				UiAcquisitionDepartPr uiAcquisitionDepartPr = (UiAcquisitionDepartPr) GekkoUtil.getFrame().getUiAcquisitionDepart().getPresenter();
				idView = uiAcquisitionDepartPr.getIdFromView(seletedView);
				break;
			}
			return idView;
		}

	}

}
