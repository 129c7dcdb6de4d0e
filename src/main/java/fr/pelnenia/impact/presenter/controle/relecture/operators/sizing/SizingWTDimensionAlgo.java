/*
 * Turns the candidate points of a detection measure into sizing extensions. Each point goes to a
 * ComputerSizingWT built on the detection's shared manager, and equal extensions are kept once.
 * Each point's cell is also flagged in a boolean grid sized to the manager's cell count. The
 * result carries that same manager, the distinct extensions and the grid.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.sizing;

import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.measurements.indicators.ACaptureAlgo;
import fr.pelnenia.impact.presenter.controle.relecture.operators.sizing.CaptureSizingUtil.ComputerSizingWT;
import fr.pelnenia.impact.presenter.controle.relecture.operators.sizing.CaptureSizingUtil.IComputerSizing2D;
import fr.pelnenia.impact.presenter.controle.relecture.operators.sizing.CaptureSizingUtil.IManagerSizing2D;
import fr.pelnenia.impact.presenter.controle.relecture.operators.sizing.CaptureSizingUtil.SizingExtension;
import fr.pelnenia.impact.presenter.controle.relecture.operators.sizing.CaptureSizingUtil.SizingPoint;
import fr.pelnenia.impact.uimodel.Sizing;

import java.util.ArrayList;
import java.util.List;

public class SizingWTDimensionAlgo extends ACaptureAlgo<ICaptureSizingWTDimensionMeasure> {
    private final Sizing sizing;
    private final ICaptureSizingWTDetectionMeasure measure;
    final IFrameImpact.IProcessingMode processingMode;


    public SizingWTDimensionAlgo(Sizing sizing, ICaptureSizingWTDetectionMeasure measure, IFrameImpact.IProcessingMode processingMode) {
        this.sizing = sizing;
        this.measure = measure;
        this.processingMode = processingMode;
    }

    @Override
    public ICaptureSizingWTDimensionMeasure run() throws InterruptedException {
        final IManagerSizing2D managerSizing2D = measure.getManagerSizing2D();
        IComputerSizing2D sizingWT = new ComputerSizingWT(managerSizing2D, processingMode);
        List<SizingExtension> sizingExtensions = new ArrayList<>();
        List<SizingPoint> sizingPoints = measure.getSizingPoints();
        // Indexed through getPos(y, x), so every point must lie inside the grid described by the
        // detection stats.
        boolean[] positionsPoint = new boolean[managerSizing2D.getStatsSizing().getCountCells()];
        for(SizingPoint point : sizingPoints){
            // The cancel check tolerates a null processing mode. On cancel, extensions and
            // positions are dropped, but the manager is still returned.
            if(processingMode!=null && processingMode.isCancel()) {
                return new ICaptureSizingWTDimensionMeasure() {
                    @Override
                    public boolean[] getPositionsPoint() {
                        return new boolean[0];
                    }

                    @Override
                    public IManagerSizing2D getManagerSizing2D() {
                        return managerSizing2D;
                    }

                    @Override
                    public List<SizingExtension> getExtensions() {
                        return new ArrayList<>();
                    }
                };
            }
            SizingExtension extension = sizingWT.compute(sizing, point, Double.NaN, Double.NaN);
            // List.contains compares by equals, so neighbouring points that resolve to an equal
            // extension add a single entry.
            if(!sizingExtensions.contains(extension))
                sizingExtensions.add(extension);
            positionsPoint[managerSizing2D.getStatsSizing().getPos(point.y, point.x)] = true;
        }


        return new CaptureSizingWTDimensionMeasure(managerSizing2D, sizingExtensions, positionsPoint);
    }
}
