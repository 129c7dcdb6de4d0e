/*
 * Combines the CIVA model services, the FTP algorithm and AVG support into one service, and adds
 * status nodes for the law, focusing-model and grid-verification computations. TFM law computation
 * goes through three overloads. The one-argument form takes the FtpInfo from the FTP, and the
 * two-argument form adds a callback that leaves the frame's processing mode on the Swing event
 * thread. Both end in the abstract three-argument method. TfmTofResult carries a time-of-flight
 * buffer with its time bounds and offset.
 */
package fr.pelnenia.impact.core;

import fr.pelnenia.apiCivaUT.IModelAlgoFTP;
import fr.pelnenia.apiCivaUT.IServicesCivaModel;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeStatus;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;

import java.nio.ByteBuffer;

import javax.swing.SwingUtilities;

public interface IServicesCivaModelImpact extends IServicesCivaModel, IModelAlgoFTP, IServicesCivaAVGSupport {


    INode<ServicesCivaModel.ResultStatus> getLawsComputationStatusNode();

    INode<ServicesCivaModel.ResultStatus> getFocusingModelComputationStatusNode();

    INode<ServicesCivaModel.GridVerificationComputationStatus> getGridVerificationComputationStatusNode();

    void computeFocusingModel();
    
    /**
     * Compute the grid model.
     */
    void calculerTrajetsOnly();

    void computeTfmPwiLaws(final RafaleNode currentRafaleNode, double cdt, int idTir, boolean includingTofCalculation);

    default void calculerLoisEtTrajet_TFM(FTP ftp) {
    	calculerLoisEtTrajet_TFM(ftp, ftp.getFtpInfo());
    }
    
    default void calculerLoisEtTrajet_TFM(FTP ftp, FtpInfo ftpInfo) {
        // invokeLater moves the frame check and exit onto the Swing event thread, and the
        // isProcessing guard skips exitProcessingMode when the frame is not processing.
        calculerLoisEtTrajet_TFM(ftp, ftpInfo, () -> SwingUtilities.invokeLater(() -> {
            if (GekkoUtil.getFrame().isProcessing()) {
                GekkoUtil.getFrame().exitProcessingMode();
            }
        }));
    }

    /**
     * Compute FTP tofs and interfaces transmission deltas. 
     */
    void calculerLoisEtTrajet_TFM(FTP ftp, FtpInfo ftpInfo, final Runnable onDone);

    void computeSEE(PieceParametrique piece, Transducer transducer, Rafale rafaleRef, FTP ftp, TransducerPositionning tp, final INode<NodeStatus> simulatingNode);

    /**
     * tmin and tmax are fixed at construction, while tof and offset stay public and mutable. The
     * constructor keeps the given buffer reference without copying it.
     */
    class TfmTofResult {
        public ByteBuffer tof;
        public final double tmin;
        public final double tmax;
        public int offset;
        public TfmTofResult(ByteBuffer ptrTof, double tmin, double tmax, int offset) {
            this.tof = ptrTof;
            this.tmin = tmin;
            this.tmax = tmax;
            this.offset = offset;
        }
    }
}
