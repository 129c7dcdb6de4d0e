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
 * Un double-clic sur l'échelle de couleur publie la commande de palette correspondant au type de donnée.
 *
 */
public class CaptureColorScaleDoubleClickGrObj extends ACaptureGrObj {

    public CaptureColorScaleDoubleClickGrObj(IRONode<Boolean> isTofdNode, IRONode<EnumDataType> dataTypeNode) {
        setDoubleClickHandler(new ColorScaleDoubleClickHandler(isTofdNode, dataTypeNode));
    }

    /**
     * Nothing is drawn; this object only provides a hit zone for double-clicks.
     */
    @Override
    public void draw(Graphics2D gr, CoordContext ctx) {
    }

    @Override
    public double getDistanceTo(CoordContext ctx, Point p) {

        // The hit zone is the right margin beside the drawing area, spanning the drawing height
        // from the top margin.
        double xMin = ctx.getDrawWidth() + ctx.getLmargin();
        double xMax = xMin + ctx.getRmargin();
        double yMin = ctx.getTmargin();
        double yMax = yMin + ctx.getDrawHeight();

        RectangularArea rectangularArea = new RectangularArea(xMin, yMin, xMax, yMax);
        Point2d trPosition = new Point2d(p.getX(), p.getY());
        // Returns 0 inside the zone, else the Euclidean distance to its boundary, taken as the
        // square root of the squared distance.
        if (rectangularArea.isInside(trPosition)) {
            return 0d;
        } else {
            return Math.sqrt(rectangularArea.getDistanceToBoundaryPow2(trPosition));
        }
    }

    private static class ColorScaleDoubleClickHandler implements IGrObjClickHandler {

        private final IRONode<Boolean> isTofdNode;
        private final IRONode<EnumDataType> dataTypeNode;

        public ColorScaleDoubleClickHandler(IRONode<Boolean> isTofdNode, IRONode<EnumDataType> dataTypeNode) {
            this.isTofdNode = isTofdNode;
            this.dataTypeNode = dataTypeNode;
        }

        @Override
        public boolean isClickEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
            // Double-clicks are accepted whatever modifier keys are held.
            return true;
        }

        @Override
        public void click(Point2d pos, AffineTransform transform) {

            String commandGUI = null;
            // Nothing is published when there is no selected view or no data type.
            IView seletedView = (IView) DefaultContext.getGlobalContext().getSelectedViewNode().getValue();
            if ((dataTypeNode.getValue() != null) && (seletedView != null)) {
                switch (dataTypeNode.getValue()) {
                    case AMPLITUDE:
                        // isTofdNode is unboxed here, so a null value throws when the data type is
                        // AMPLITUDE.
                        if (isTofdNode.getValue()) {
                            commandGUI = "ScanService_PaletteTOFD";
                        } else {
                            commandGUI = "ScanService_PaletteAmplitude";
                        }
                        break;
                    case TIME_OF_FLIGHT:
                        commandGUI = "ScanService_PaletteTOF";
                        break;
                    case DEPTH:
                        commandGUI = "ScanService_PaletteDepth";
                        break;
                    // Any data type other than the three handled ones throws instead of publishing
                    // a command.
                    default:
                        throw new UnsupportedOperationException();
                }

                // The command name is the EventBus topic and the selected view is the payload.
                EventBus.publish(commandGUI, seletedView);

                String idView = getIdSelectedView(seletedView);
                if (idView != null) {
                    // The view id gets a trailing "$" before being logged with the command and the
                    // current time in milliseconds.
                    String infoLog = (idView + "$");
                    Logger.getLogger(null).info("COMMAND " + commandGUI + " " + infoLog.getClass().getName() + " "
                            + infoLog + " TIME " + System.currentTimeMillis());
                }
            }
        }

        private String getIdSelectedView(IView seletedView) {

            ModelMode modelMode = (ModelMode) DefaultContext.getGlobalContext().getModelModeNode().getValue();

            // A null model mode throws here. Modes other than the two handled ones return null, so
            // no log line is written.
            switch (modelMode) {
                case Relecture:
                    return ((UiRelecturePr) GekkoUtil.getFrame().getUiAcquisition().getUiRelecture().getPresenter()).getIdFromView(seletedView);

                case Acquisition_Enregistrement:
                    return ((UiAcquisitionDepartPr) GekkoUtil.getFrame().getUiAcquisition().getUiAcquisitionDepart().getPresenter()).getIdFromView(seletedView);
            }
            return null;
        }
    }
}
