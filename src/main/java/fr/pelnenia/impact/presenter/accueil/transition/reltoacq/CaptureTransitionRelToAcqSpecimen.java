/*
 * When the transition terminates, compares the thickness of the analysed application's soft
 * specimen piece with the thickness in the model's piece node. If they differ, it writes the
 * analysed thickness into the model and asks the specimen panel to recompute laws. When that
 * computation starts, the main frame enters processing mode, and a task sent to the shared
 * computing thread later leaves it on the Swing event thread. Flushing clears the soft specimen
 * held in the acquisition layout node. getThickness supplies the analysed thickness only for
 * parametric pieces with a parallelepiped or external cylinder geometry.
 */
package fr.pelnenia.impact.presenter.accueil.transition.reltoacq;

import priroVio.presenter.panels.assistants.specimen.UiSpecimenPr;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.presenter.accueil.transition.ICaptureContextTransition;
import fr.pelnenia.impact.presenter.accueil.transition.ICaptureTransitionManager;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewUtilities;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.SoftSpecimen;

import java.lang.reflect.InvocationTargetException;
import java.util.Optional;

import javax.swing.SwingUtilities;

public class CaptureTransitionRelToAcqSpecimen
        extends ACaptureTransitionRelToAcq<ICaptureContextTransition> {

    final ImpactNode impactNode;

    public CaptureTransitionRelToAcqSpecimen(final ICaptureTransitionManager transitionManager,
                                             final ImpactNode impactNode,
                                             final Application application) {
        super(transitionManager, application);
        this.impactNode = impactNode;
    }

    @Override
    protected ICaptureContextTransition buildInternalContext() {
        return ICaptureContextTransition.DEFAULT_CONTEXT;
    }

    @Override
    protected void prepareInternalTransition() {
    }

    @Override
    public void flushTransition() {
        // Flushing sets the soft specimen value to null; the node itself stays in place.
        this.impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSoftSpecimenNode().setValue(null);
    }

    @Override
    protected void terminateInternalTransition() {
        if (this.isApplicationAnalyseValid()) {
            final Application application = this.getApplicationAnalyse().get();
            // Check soft specimen
            {
                // Nothing changes when the analysed application has no soft specimen, the model
                // piece has no thickness node, that node holds null, or getThickness returns
                // empty.
                final SoftSpecimen softSpecimen = application.getFamilleApp().getLayoutAcquisition().getSoftSpecimen();
                if (softSpecimen != null) {
                    final INode<Double> specimenThicknessNode = RelectureViewUtilities.getThicknessNode(this.impactNode.getPrepVerifNode().getPieceNode());
                    if (specimenThicknessNode != null) {
                        // Thickness
                        if (specimenThicknessNode.getValue() != null) {
                            final double thicknessModel = specimenThicknessNode.getValue();
                            final Optional<Double> opt = CaptureTransitionRelToAcqSpecimen.getThickness(softSpecimen.getPiece());
                            if (opt.isPresent()) {
                                final double thicknessAnalyse = opt.get();
                                // The two values are compared exactly; e.g. a model thickness of
                                // 20.0 against an analysed 25.0 writes 25.0 and requests a law
                                // computation, while equal values leave everything alone.
                                if (thicknessAnalyse != thicknessModel) {
                                    // Force model updating before computation laws
                                    // TODO externalize computations
                                    specimenThicknessNode.setValue(thicknessAnalyse);
                                    // computeLaws reports whether a computation was started; when
                                    // it returns false the frame's mode is not touched.
                                    boolean computing = UiSpecimenPr.computeLaws();
                                    if (computing) {
                                        // Processing mode is entered here and left only when the
                                        // task below runs on the computing thread.
                                        GekkoUtil.getFrame().enterProcessingMode();
                                        ServicesCivaModel.getComputingThread().submit(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // invokeAndWait runs the exit on the Swing event
                                                    // thread and blocks the computing thread until it
                                                    // finishes; an interruption or an exception from the
                                                    // exit is rethrown inside that task, wrapped in a
                                                    // RuntimeException.
                                                    SwingUtilities.invokeAndWait(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            GekkoUtil.getFrame().exitProcessingMode();
                                                        }
                                                    });
                                                } catch (InterruptedException | InvocationTargetException e) {
                                                    throw new RuntimeException(e);
                                                }
                                            };
                                        });
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // TODO externalize this code
    private static Optional<Double> getThickness(final Piece piece) {
        // A non-parametric piece, including null, gives empty, as do Nozzle, PieceTeeWeld and
        // Cao2D5 geometries. Any other geometry, a null one among them, throws
        // UnsupportedOperationException, so each new geometry class needs a branch here.
        if (piece instanceof PieceParametrique) {
            final PieceParametrique pieceParametrique = (PieceParametrique) piece;
            final Geometrie geometrie = pieceParametrique.getGeometrie();
            if (geometrie instanceof Parallelepipede) {
                return Optional.of(((Parallelepipede) geometrie).getEpaisseur());
            } else if (geometrie instanceof CylindreExterne) {
                return Optional.of(((CylindreExterne) geometrie).getEpaisseur());
            } else if (geometrie instanceof Nozzle) {
                return Optional.empty();
            } else if (geometrie instanceof PieceTeeWeld) {
                return Optional.empty();
            } else if (geometrie instanceof Cao2D5) {
                return Optional.empty();
            } else {
                throw new UnsupportedOperationException();
            }
        }
        return Optional.empty();
    }

}
