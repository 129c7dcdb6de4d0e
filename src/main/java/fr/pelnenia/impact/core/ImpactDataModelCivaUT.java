/*
 * Builds the CivaUT data blocks for one emission transducer and its shot set (rafale), in two
 * layers over the same node tree. The first layer is a set of compute nodes. Each is built lazily
 * on the first call to its getter, always yields null and collects the input nodes a data block
 * depends on, often by merging the dependency sets of other such nodes. The second layer is the
 * getData and compute methods, which produce the blocks as long values. They delegate to
 * ImpactDataModelServices, ImpactReferenceTools, wl or the inherited base-class methods. These
 * value methods read only snapshot fields filled by refreshBean, so their results reflect the
 * model as of the last refreshBean call.
 */
package fr.pelnenia.impact.core;

import fr.pelnenia.apiCivaUT.ADataModelCivaUT;
import fr.pelnenia.apiCivaUT.APICivaUTModel;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.DependenciesTools;
import fr.pelnenia.impact.core.node.IDependenciesNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.AnalysisOffsetNode;
import fr.pelnenia.impact.core.node.model.BalayageElectroniqueNode;
import fr.pelnenia.impact.core.node.model.BalayageImportCivaLawsNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.BalayageSectorielNode;
import fr.pelnenia.impact.core.node.model.ChamferNode;
import fr.pelnenia.impact.core.node.model.CylindreExterneNode;
import fr.pelnenia.impact.core.node.model.DecMultiLineaireNode;
import fr.pelnenia.impact.core.node.model.DecMultiMatricielNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.GeometrieSabotNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.ParallelepipedeNode;
import fr.pelnenia.impact.core.node.model.PieceNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PieceTeeWeldNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RepereTransducerNode;
import fr.pelnenia.impact.core.node.model.SabotInclineNode;
import fr.pelnenia.impact.core.node.model.SabotNode;
import fr.pelnenia.impact.core.node.model.SondeNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.node.model.WeldNode;
import fr.pelnenia.impact.core.node.model.WeldSTSNode;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.Cao2D5Cyl;
import fr.pelnenia.impact.uimodel.Cao2D5Plane;
import fr.pelnenia.impact.uimodel.Chamfer;
import fr.pelnenia.impact.uimodel.ConfigSondePitchCatch;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.DecMonoCirculaire;
import fr.pelnenia.impact.uimodel.DecMonoRectangle;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumOrigin;
import fr.pelnenia.impact.uimodel.EnumRepereSabot;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.NozzleWeld;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.RepereTransducer;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.TeeWeld;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.impact.uimodel.WeldSTS;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.math.geom3d.Point3D;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ImpactDataModelCivaUT extends ADataModelCivaUT implements IImpactDataModelCivaUT
{

    /**
     * Built by its getter on the first call and returned unchanged afterwards. Like every node
     * field of this class, its computePropertyValue returns null, so the node matters only for the
     * set of input nodes it carries.
     */
    private AComputeNode<Long> coordCentreNode;
    private AComputeNode<Long> dataBalayageQuelconqueNode;
    private AComputeNode<Long> dataDecMonoCirculaireNode;
    private AComputeNode<Long> dataDecMonoRectangulaireNode;
    private AComputeNode<Long> dataDecMultiLineaireNode;
    private AComputeNode<Long> dataDecMultiMatricielNode;
    private AComputeNode<Long> dataFocalisationENode;
    private AComputeNode<Long> dataFocalisationProfAngleNode;
    private AComputeNode<Long> dataDevAngulaireNode;
    private AComputeNode<Long> dataFocalisationRNode;
    private AComputeNode<Long> dataFocBalAngProfNode;
    private AComputeNode<Long> dataFocBalAngulaireNode;
    private AComputeNode<Long> dataFocalisationDynamiqueNode;
    private AComputeNode<Long> dataModFocalSurfPlaneNode;
    private AComputeNode<Long> dataOrientationPlanNode;
    private AComputeNode<Long> dataPieceCtrlNode;
    private AComputeNode<Long> dataPieceCylindriqueNode;
    private AComputeNode<Long> dataPieceNode;
    private AComputeNode<Long> dataPiecePlaneNode;
    private AComputeNode<Long> dataPieceTeeWeldNode;
    private AComputeNode<Long> dataPieceSimpleNode;
    private AComputeNode<Long> dataPieceSoudureNode;
    private AComputeNode<Long> dataPositionConfigurationPieceCylindriqueNode;
    private AComputeNode<Long> dataPositionConfigurationPiecePlaneNode;
    private AComputeNode<Long> dataSabotPlanNode;
    private AComputeNode<Long> dataSignalQuelconqueNode;
    private AComputeNode<Long> dataUtilisationTraducteurNode;
    private AComputeNode<Long> dataUtilisationTraducteurPieceSimpleNode;
    private AComputeNode<Long> dataTraducteurNode;
    private AComputeNode<Long> dataTradContactNode;
    private AComputeNode<Long> dataDecoupagePastilleNode;
    private AComputeNode<Long> dataModeleFocalisationNode;
    private AComputeNode<Long> dataSignalNode;
    private AComputeNode<Long> dataSabotNode;
    private AComputeNode<Long> dataPositionConfigurationNode;
    private AComputeNode<Long> dataPositionConfigurationPieceSoudureNode;
    private final IFacade facade;
    /**
     * Type nodes for decoupage, focalisation and piece geometry. They are built lazily like the
     * data nodes, and their enum value is likewise always null.
     */
    private AComputeNode<EnumDecoupage> typeDecoupageNode;
    private AComputeNode<EnumFocalisation_E> typeFocalisationENode;
    private AComputeNode<EnumFocalisation_R> typeFocalisationRNode;
    private AComputeNode<EnumGeometriePiece> typeGeometriePieceNode;
    /**
     * Shot-set node this model is bound to. refreshBean takes its value, and every balayage node
     * used for dependencies is reached through its calibration subtree.
     */
    private final RafaleNode rafaleNode;
    /**
     * Emission transducer node. The probe, wedge and frame nodes hang off it, and it is also the
     * key used to look up this model's transducer positioning node.
     */
    private final TransducerNode emiTransducerNode;

    /**
     * The snapshot fields from here down are written only by refreshBean, and balayage also by
     * setBalayage. The value methods read them, and they stay null until refreshBean has run, so
     * calling a value method earlier fails with NullPointerException wherever a field is
     * dereferenced.
     */
    private FTP ftp;
    /**
     * Like ftp, it is non-null only when the balayage is an instance of this type. Both stay null
     * when balayage itself is null.
     */
    private ATFM atfm;
    private Balayage balayage;
    private PieceParametrique pieceParametrique;
    private TransducerPositionning transducerPositionning;
    private Transducer transducerEmission;
    /**
     * Orientation of the shot sets. It is only used when the transducer-positioning reference is
     * computed for tee-weld and Cao2D5 pieces.
     */
    private EnumOrientation orientationRafales;
    private Rafale rafale;

    /**
     * Stores the collaborators only. No node is built and no snapshot is taken here, so
     * refreshBean must run before any value method is called.
     */
    public ImpactDataModelCivaUT(IFacade facade, RafaleNode rafaleNode, TransducerNode emiTransducerNode)
    {
        this.facade = facade;
        this.rafaleNode = rafaleNode;
        this.emiTransducerNode = emiTransducerNode;
    }

    /**
     * Refreshes every snapshot field from the node tree in one pass. After any edit to the rafale,
     * piece, positioning or emission transducer, it must be called again for the value methods to
     * see the change.
     */
    public final void refreshBean()
    {
        // Every later read of the rafale in this class goes through this field rather than through
        // the node.
        this.rafale = rafaleNode.cloneValue();
        // A mono rafale has no balayage. Otherwise the shot calibration is cast to
        // CalibrationBalayage, and any other calibration type throws ClassCastException.
        this.balayage = ImpactTools.isMono(rafale) ? null : ((CalibrationBalayage) rafale.getCalibTirs()).getBalayage();
        // This must follow the balayage assignment. Because instanceof is false for null, ftp and
        // atfm both become null for a mono rafale.
        this.ftp = balayage instanceof FTP ? (FTP) balayage : null;
        this.atfm = balayage instanceof ATFM ? (ATFM) balayage : null;
        // The piece comes through the facade's impact node, while positioning, motion and offset
        // nodes come through the facade's global context.
        this.pieceParametrique = facade.getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().cloneValue();
        // Resolved through the map keyed by the emission transducer node, so this snapshot belongs
        // to this model's transducer.
        this.transducerPositionning = getTransducerPositionningNode().cloneValue();
        this.transducerEmission = getTransducerEmissionNode().cloneValue();
        // Read through DefaultContext's global context rather than through facade.
        this.orientationRafales = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getOrientationNode().getValue();
    }

    /**
     * Replaces only balayage. ftp and atfm keep the values from the last refreshBean, so
     * getDataZone2D is unaffected, while the focalisation value methods pick up the new balayage.
     */
    public void setBalayage(Balayage balayage)
    {
        this.balayage = balayage;
    }

    /**
     * Builds the 2D zone block from the FTP zone when present, otherwise from the ATFM inspection
     * zone. Width, height and FtpInfo always come from the same source.
     */
    @Override
    public long getDataZone2D()
    {
        double width;
        double height;
        FtpInfo ftpInfo;
        // The FTP case wins whenever ftp is set, even if atfm is also non-null.
        if (ftp != null)
        {
            width = ftp.getLargeur();
            height = ftp.getHauteur();
            ftpInfo = ftp.getFtpInfo();
        } else
        {
            // With neither FTP nor ATFM, as for a mono rafale or any other balayage kind, there is
            // no zone to describe, and the call is rejected.
            if (atfm == null)
            {
                throw new UnsupportedOperationException();
            }
            width = atfm.getZoneInspectionWidth();
            height = atfm.getZoneInspectionHeight();
            ftpInfo = atfm.getZoneInspectionFtpInfo();
        }

        // X and Y steps come from FTPTools using the zone size and its FtpInfo. The TOF counts are
        // passed minus one, so a FtpInfo with 11 TOF points in X gives 10 and one with 1 point
        // gives 0.
        return wl.initDataZone2D(width, height,
                FTPTools.getTofXStep(width, ftpInfo),
                FTPTools.getTofYStep(height, ftpInfo),
                ftpInfo.getCountOfTofX() - 1,
                ftpInfo.getCountOfTofY() - 1
        );
    }

    /**
     * Dependency carrier for the centre coordinates. It is not declared by the interface and
     * returns the concrete node type, so getDataUtilisationTraducteurNode and the simplified-piece
     * node can merge its set.
     */
    public AComputeNode<Long> getCoordCentreNode()
    {
        if (this.coordCentreNode == null)
        {
            this.coordCentreNode = new AComputeNode<Long>(Long.class) {

                @Override
                protected Long computePropertyValue()
                {
                    return null;
                }
            };
            // The weld, the whole geometry node and the specific block and cylinder dimension
            // leaves are all listed. A change to any of them reaches this node whichever geometry
            // kind is active.
            this.coordCentreNode.addDependency(getWeldSTSNode());
            this.coordCentreNode.addDependency(getGeometrieNode());
            this.coordCentreNode.addDependency(getGeometrieNode().getParallelepipedeNode().getLongueurNode());
            this.coordCentreNode.addDependency(getGeometrieNode().getParallelepipedeNode().getLargeurNode());
            this.coordCentreNode.addDependency(getGeometrieNode().getCylindreExterneNode().getLongueurNode());
            this.coordCentreNode.addDependency(getGeometrieNode().getCylindreExterneNode().getRayonExterneNode());
            // Acquisition offsets depend on both the rafale node and the motion node. The
            // trajectory set that follows belongs to the motion node's trajectory.
            this.coordCentreNode.addDependencies(DependenciesTools.getAcquisitionOffsetDependencies(this.rafaleNode, getMotionNode()));
            this.coordCentreNode.addDependencies(DependenciesTools.getTrajectoryDependencies(getMotionNode().getTrajectoryNode()));
            // The analysis offset is taken from the acquisition layout node together with its own
            // trajectory, giving a second offset and trajectory pair beside the motion one.
            this.coordCentreNode.addDependencies(DependenciesTools.getAnalysisOffsetDependencies(this.rafaleNode, getAnalysisOffsetNode()));
            this.coordCentreNode.addDependencies(DependenciesTools.getTrajectoryDependencies(getAnalysisOffsetNode().getTrajectoryNode()));
        }
        return this.coordCentreNode;
    }

    /**
     * Dependency carrier for the balayage block. It matches computeDataBalayageQuelconque, which
     * also reads only the rafale.
     */
    @Override
    public IDependenciesNode getDataBalayageQuelconqueNode()
    {
        if (this.dataBalayageQuelconqueNode == null)
        {
            this.dataBalayageQuelconqueNode = new AComputeNode<Long>(Long.class) {

                {
                    // Added in an instance initializer of the anonymous class, so the dependencies
                    // are present as soon as construction finishes, before the field is assigned.
                    this.addDependencies(ImpactDataModelServices.getDataBalayageDependencies(rafaleNode));
                }

                @Override
                protected Long computePropertyValue()
                {
                    return null;
                }
            };
        }
        return this.dataBalayageQuelconqueNode;
    }

    /**
     * Built with no input nodes and none added afterwards. Merging its set into the utilisation
     * and decoupage-pastille nodes therefore contributes nothing to them.
     */
    @Override
    public IDependenciesNode getDataDecMonoCirculaireNode()
    {
        if (this.dataDecMonoCirculaireNode == null)
        {
            this.dataDecMonoCirculaireNode = new AComputeNode<Long>(Long.class) {

                @Override
                protected Long computePropertyValue()
                {
                    return null;
                }
            };
        }
        return this.dataDecMonoCirculaireNode;
    }

    /**
     * Like the circular case, it is built with no input nodes.
     */
    @Override
    public IDependenciesNode getDataDecMonoRectangulaireNode()
    {
        if (this.dataDecMonoRectangulaireNode == null)
        {
            this.dataDecMonoRectangulaireNode = new AComputeNode<Long>(Long.class) {

                @Override
                protected Long computePropertyValue()
                {
                    return null;
                }
            };
        }
        return this.dataDecMonoRectangulaireNode;
    }

    /**
     * Combines the emission probe's multi-element linear decoupage with the wedge node. This
     * matches getDataDecMultiLineaire, which also passes the wedge.
     */
    @Override
    public IDependenciesNode getDataDecMultiLineaireNode()
    {
        if (this.dataDecMultiLineaireNode == null)
        {
            this.dataDecMultiLineaireNode = new AComputeNode<Long>(Long.class) {

                {
                    this.addDependencies(ImpactDataModelServices.getDataDecMultiLineaireDependecies(getDecMultiLineaireEmissionNode(), getSabotNode()));
                }

                @Override
                protected Long computePropertyValue()
                {
                    return null;
                }
            };
        }
        return this.dataDecMultiLineaireNode;
    }

    /**
     * Only the matrix decoupage node feeds it. The wedge is not involved here, as in
     * getDataDecMultiMatriciel.
     */
    @Override
    public IDependenciesNode getDataDecMultiMatricielNode()
    {
        if (this.dataDecMultiMatricielNode == null)
        {
            this.dataDecMultiMatricielNode = new AComputeNode<Long>(Long.class) {

                {
                    this.addDependencies(ImpactDataModelServices.getDataDecMultiMatricielDependencies(getDecMultiMatricielEmissionNode()));
                }

                @Override
                protected Long computePropertyValue()
                {
                    return null;
                }
            };
        }
        return this.dataDecMultiMatricielNode;
    }

    /**
     * Uses the balayage snapshot, which is null for a mono rafale and is passed on as is, and the
     * geometry of the full parametric piece rather than the simplified one.
     */
    public long getDataFocalisation_E()
    {
        return ImpactDataModelServices.computeDataFocalisationEmission(balayage, pieceParametrique.getGeometrie());
    }

    /**
     * Reception counterpart of getDataFocalisation_E with exactly the same inputs.
     */
    public long getDataFocalisation_R()
    {
        return ImpactDataModelServices.computeDataFocalisationReception(balayage, pieceParametrique.getGeometrie());
    }

    /**
     * Emission focalisation node. It takes two direct inputs and then the sets of the
     * angular-profile, angular, depth-angle, angular-deviation and emission type nodes.
     */
    @Override
    public IDependenciesNode getDataFocalisationENode()
    {
        if (this.dataFocalisationENode == null)
        {
            this.dataFocalisationENode = new AComputeNode<Long>(Long.class) {

                @Override
                protected Long computePropertyValue()
                {
                    return null;
                }
            };
            // The sectorial focalisation node and the electronic depth node are the only inputs
            // added directly rather than merged.
            this.dataFocalisationENode.addDependency(getBalayageSectorielNode().getFocalisationNode());
            this.dataFocalisationENode.addDependency(getBalayageElectroniqueNode().getProfondeurBENode());
            // Each getter used here builds its node on demand, so the first call to this method
            // also builds these five sub-nodes.
            this.dataFocalisationENode.addDependencies(getDataFocBalAngProfNode().getDependencies());
            this.dataFocalisationENode.addDependencies(getDataFocBalAngulaireNode().getDependencies());
            this.dataFocalisationENode.addDependencies(getDataFocalisationProfAngleNode().getDependencies());
            this.dataFocalisationENode.addDependencies(getDataDevAngulaireNode().getDependencies());
            this.dataFocalisationENode.addDependencies(getTypeFocalisationENode().getDependencies());
        }
        return this.dataFocalisationENode;
    }

    /**
     * Inputs are the electronic scan's wave type, depth and angle, passed to the constructor.
     */
    @Override
    public IDependenciesNode getDataFocalisationProfAngleNode()
    {
        if (this.dataFocalisationProfAngleNode == null)
        {
            this.dataFocalisationProfAngleNode = new AComputeNode<Long>(Long.class, getBalayageElectroniqueNode().getTypeOndeNode(), getBalayageElectroniqueNode().getProfondeurBENode().getProfondeurNode(), getBalayageElectroniqueNode().getAngleNode()) {

                @Override
                protected Long computePropertyValue()
                {
                    return null;
                }
            };
        }
        return this.dataFocalisationProfAngleNode;
    }

    /**
     * Combines the three electronic-scan inputs of the depth-angle node with the nine sectorial
     * inputs of the angular-profile node. They are listed again here rather than merged from those
     * nodes.
     */
    @Override
    public IDependenciesNode getDataFocalisationDynamiqueNode()
    {
        if (this.dataFocalisationDynamiqueNode == null)
        {
            this.dataFocalisationDynamiqueNode = new AComputeNode<Long>(Long.class, getBalayageElectroniqueNode().getTypeOndeNode(),
                    getBalayageElectroniqueNode().getProfondeurBENode().getProfondeurNode(),
                    getBalayageElectroniqueNode().getAngleNode(),
                    getBalayageSectorielNode().getTypeOndeNode(),
                    getBalayageSectorielNode().getNbTirNode(),
                    getBalayageSectorielNode().getAngleDebutNode(),
                    getBalayageSectorielNode().getPasAngulaireNode(),
                    getBalayageSectorielNode().getFocalisationNode().getFocalisationProfondeurNode().getProfondeurDebutNode(),
                    getBalayageSectorielNode().getFocalisationNode().getFocalisationProfondeurNode().getProfondeurFinNode(),
                    getBalayageSectorielNode().getFocalisationNode().getFocalisationParcoursUTNode().getProfondeurTrajetNode(),
                    getBalayageSectorielNode().getFocalisationNode().getFocalisationDistanceNode().getDistanceDebutNode(),
                    getBalayageSectorielNode().getFocalisationNode().getFocalisationDistanceNode().getAngleInclinaisonNode()) {

                @Override
                protected Long computePropertyValue()
                {
                    return null;
                }
            };
        }
        return this.dataFocalisationDynamiqueNode;
    }

    /**
     * Reception side. It merges the angular-profile, reception type, angular, depth-angle and
     * dynamic sets. Unlike the emission node, it has no direct inputs and no angular-deviation
     * set.
     */
    @Override
    public IDependenciesNode getDataFocalisationRNode()
    {
        if (this.dataFocalisationRNode == null)
        {
            this.dataFocalisationRNode = new AComputeNode<Long>(Long.class) {

                @Override
                protected Long computePropertyValue()
                {
                    return null;
                }
            };
            this.dataFocalisationRNode.addDependencies(getDataFocBalAngProfNode().getDependencies());
            this.dataFocalisationRNode.addDependencies(getTypeFocalisationRNode().getDependencies());
            this.dataFocalisationRNode.addDependencies(getDataFocBalAngulaireNode().getDependencies());
            this.dataFocalisationRNode.addDependencies(getDataFocalisationProfAngleNode().getDependencies());
            this.dataFocalisationRNode.addDependencies(getDataFocalisationDynamiqueNode().getDependencies());
        }
        return this.dataFocalisationRNode;
    }

    /**
     * Sectorial scan inputs only: wave type, shot count, start angle, angular step, and the leaf
     * parameters of the depth, UT path and distance focalisation modes.
     */
    @Override
    public IDependenciesNode getDataFocBalAngProfNode()
    {
        if (this.dataFocBalAngProfNode == null)
        {
            this.dataFocBalAngProfNode = new AComputeNode<Long>(Long.class, getBalayageSectorielNode().getTypeOndeNode(),
                    getBalayageSectorielNode().getNbTirNode(),
                    getBalayageSectorielNode().getAngleDebutNode(),
                    getBalayageSectorielNode().getPasAngulaireNode(),
                    getBalayageSectorielNode().getFocalisationNode().getFocalisationProfondeurNode().getProfondeurDebutNode(),
                    getBalayageSectorielNode().getFocalisationNode().getFocalisationProfondeurNode().getProfondeurFinNode(),
                    getBalayageSectorielNode().getFocalisationNode().getFocalisationParcoursUTNode().getProfondeurTrajetNode(),
                    getBalayageSectorielNode().getFocalisationNode().getFocalisationDistanceNode().getDistanceDebutNode(),
                    getBalayageSectorielNode().getFocalisationNode().getFocalisationDistanceNode().getAngleInclinaisonNode()) {

                @Override
                protected Long computePropertyValue()
                {
                    return null;
                }
            };
        }
        return this.dataFocBalAngProfNode;
    }

    /**
     * Adds the imported laws' file path and shot count. It also lists the three focalisation mode
     * nodes themselves beside their leaf parameters, so switching the mode reaches it too.
     */
    @Override
    public IDependenciesNode getDataFocBalAngulaireNode()
    {
        if (this.dataFocBalAngulaireNode == null)
        {
            this.dataFocBalAngulaireNode = new AComputeNode<Long>(Long.class,
                    getBalayageImportCivaLawsNode().getPathFileNode(),
                    getBalayageImportCivaLawsNode().getNbTirNode(),
                    getBalayageSectorielNode().getTypeOndeNode(),
                    getBalayageSectorielNode().getNbTirNode(),
                    getBalayageSectorielNode().getAngleDebutNode(),
                    getBalayageSectorielNode().getFocalisationNode().getFocalisationProfondeurNode(),
                    getBalayageSectorielNode().getFocalisationNode().getFocalisationProfondeurNode().getProfondeurDebutNode(),
                    getBalayageSectorielNode().getFocalisationNode().getFocalisationProfondeurNode().getProfondeurFinNode(),
                    getBalayageSectorielNode().getFocalisationNode().getFocalisationParcoursUTNode(),
                    getBalayageSectorielNode().getFocalisationNode().getFocalisationParcoursUTNode().getProfondeurTrajetNode(),
                    getBalayageSectorielNode().getFocalisationNode().getFocalisationDistanceNode(),
                    getBalayageSectorielNode().getFocalisationNode().getFocalisationDistanceNode().getDistanceDebutNode(),
                    getBalayageSectorielNode().getFocalisationNode().getFocalisationDistanceNode().getAngleInclinaisonNode(),
                    getBalayageSectorielNode().getPasAngulaireNode()) {

                @Override
                protected Long computePropertyValue()
                {
                    return null;
                }
            };
        }
        return this.dataFocBalAngulaireNode;
    }

    /**
     * Built with no input nodes. getDataModeleFocalisationNode merges only this node's set, so it
     * gets no inputs from it either.
     */
    @Override
    public IDependenciesNode getDataModFocalSurfPlaneNode()
    {
        if (this.dataModFocalSurfPlaneNode == null)
        {
            this.dataModFocalSurfPlaneNode = new AComputeNode<Long>(Long.class) {

                @Override
                protected Long computePropertyValue()
                {
                    return null;
                }
            };
        }
        return this.dataModFocalSurfPlaneNode;
    }

    /**
     * Built with no input nodes, like the other empty carriers.
     */
    @Override
    public IDependenciesNode getDataOrientationPlanNode()
    {
        if (this.dataOrientationPlanNode == null)
        {
            this.dataOrientationPlanNode = new AComputeNode<Long>(Long.class) {

                @Override
                protected Long computePropertyValue()
                {
                    return null;
                }
            };
        }
        return this.dataOrientationPlanNode;
    }

    /**
     * Encodes the full parametric piece, meaning its geometry, weld and material, in one block.
     * getDataPieceSimple does the same after reducing the piece.
     */
    public long getDataPiece()
    {
        return ImpactDataModelServices.computeDataPiece(pieceParametrique.getGeometrie(), pieceParametrique.getWeld(), pieceParametrique.getMateriau());
    }

    /**
     * Routes to the private computeDataPieceCtrl, which works on the simplified piece and the
     * inspection face.
     */
    public long getDataPieceCtrl()
    {
        return computeDataPieceCtrl();
    }

    /**
     * Built with no input nodes. Merging it into the utilisation nodes adds nothing to them.
     */
    @Override
    public IDependenciesNode getDataPieceCtrlNode()
    {
        if (this.dataPieceCtrlNode == null)
        {
            this.dataPieceCtrlNode = new AComputeNode<Long>(Long.class) {

                @Override
                protected Long computePropertyValue()
                {
                    return null;
                }
            };
        }
        return this.dataPieceCtrlNode;
    }

    /**
     * Inputs are the material wave speeds plus the outer cylinder's length, thickness, outer
     * radius, angular sector and orientation.
     */
    @Override
    public IDependenciesNode getDataPieceCylindriqueNode()
    {
        if (this.dataPieceCylindriqueNode == null)
        {
            this.dataPieceCylindriqueNode = new AComputeNode<Long>(Long.class, 
                    getMateriauNode().getVitesseOndeLNode(),
                    getMateriauNode().getVitesseOndeTNode(),
                    getCylindreExterneNode().getLongueurNode(),
                    getCylindreExterneNode().getEpaisseurNode(),
                    getCylindreExterneNode().getRayonExterneNode(),
                    getCylindreExterneNode().getSecteurAngulaireNode(),
                    getCylindreExterneNode().getOrientationNode()) {

                @Override
                protected Long computePropertyValue()
                {
                    return null;
                }
            };
        }
        return this.dataPieceCylindriqueNode;
    }

    /**
     * Merges the plane, cylinder, geometry-type and weld sets. An edit to any geometry kind
     * therefore reaches it, whichever kind the piece currently has.
     */
    @Override
    public IDependenciesNode getDataPieceNode()
    {
        if (this.dataPieceNode == null)
        {
            this.dataPieceNode = new AComputeNode<Long>(Long.class) {

                @Override
                protected Long computePropertyValue()
                {
                    return null;
                }
            };
            this.dataPieceNode.addDependencies(getDataPiecePlaneNode().getDependencies());
            this.dataPieceNode.addDependencies(getDataPieceCylindriqueNode().getDependencies());
            this.dataPieceNode.addDependencies(getTypeGeometriePieceNode().getDependencies());
            this.dataPieceNode.addDependencies(getDataPieceSoudureNode().getDependencies());
        }
        return this.dataPieceNode;
    }

    /**
     * Inputs are the material wave speeds plus the block's width, length and thickness.
     */
    @Override
    public IDependenciesNode getDataPiecePlaneNode()
    {
        if (this.dataPiecePlaneNode == null)
        {
            this.dataPiecePlaneNode = new AComputeNode<Long>(Long.class,
                    getMateriauNode().getVitesseOndeLNode(),
                    getMateriauNode().getVitesseOndeTNode(),
                    getParallelepipedeNode().getLargeurNode(),
                    getParallelepipedeNode().getLongueurNode(),
                    getParallelepipedeNode().getEpaisseurNode()) {

                @Override
                protected Long computePropertyValue()
                {
                    return null;
                }
            };
        }
        return this.dataPiecePlaneNode;
    }

    /**
     * Inputs are the material wave speeds plus the tee-weld angle and its L1 to L4 and E1 to E2
     * nodes.
     */
    @Override
    public IDependenciesNode getDataPieceTeeWeldNode()
    {
        if (this.dataPieceTeeWeldNode == null)
        {
            this.dataPieceTeeWeldNode = new AComputeNode<Long>(Long.class,
                    getMateriauNode().getVitesseOndeLNode(),
                    getMateriauNode().getVitesseOndeTNode(),
                    getPieceTeeWeldNode().getAngleNode(),
                    getPieceTeeWeldNode().getL1Node(),
                    getPieceTeeWeldNode().getL2Node(),
                    getPieceTeeWeldNode().getL3Node(),
                    getPieceTeeWeldNode().getL4Node(),
                    getPieceTeeWeldNode().getE1Node(),
                    getPieceTeeWeldNode().getE2Node()) {

                @Override
                protected Long computePropertyValue()
                {
                    return null;
                }
            };
        }
        return this.dataPieceTeeWeldNode;
    }

    /**
     * Reduces the parametric piece and encodes that piece's geometry, weld and material.
     */
    public long getDataPieceSimple()
    {
        // The reduction is redone on every call, as in the other methods that need the simplified
        // piece.
        PieceParametrique pieceSimple = ServicesCivaModel.computePieceSimple(pieceParametrique);

        return ImpactDataModelServices.computeDataPiece(pieceSimple.getGeometrie(), pieceSimple.getWeld(), pieceSimple.getMateriau());
    }

    /**
     * Direct inputs are the material speeds and the whole geometry node. It then merges the
     * cylinder, type, plane and tee-weld sets. Unlike dataPieceNode, it does not merge the weld
     * set.
     */
    @Override
    public IDependenciesNode getDataPieceSimpleNode()
    {
        if (this.dataPieceSimpleNode == null)
        {
            this.dataPieceSimpleNode = new AComputeNode<Long>(Long.class,
                    getMateriauNode().getVitesseOndeLNode(),
                    getMateriauNode().getVitesseOndeTNode(),
                    getGeometrieNode()) {

                @Override
                protected Long computePropertyValue()
                {
                    return null;
                }
            };
            this.dataPieceSimpleNode.addDependencies(getDataPieceCylindriqueNode().getDependencies());
            this.dataPieceSimpleNode.addDependencies(getTypeGeometriePieceNode().getDependencies());
            this.dataPieceSimpleNode.addDependencies(getDataPiecePlaneNode().getDependencies());
            this.dataPieceSimpleNode.addDependencies(getDataPieceTeeWeldNode().getDependencies());
        }
        return this.dataPieceSimpleNode;
    }

    /**
     * Dependency carrier for the welded piece. It is built from every data node of the STS weld's
     * chamfer and then extended with the chamfer, the cylinder orientation and the cylinder and
     * plane sets.
     */
    public IDependenciesNode getDataPieceSoudureNode()
    {
        if (this.dataPieceSoudureNode == null)
        {
            // The chamfer's data nodes are turned into an array to serve as the constructor's
            // input list. An empty list leaves only the inputs added below.
            List<INode<?>> allNodes = getChamferNode().getAllDataChamferNodes();
            INode<?>[] dataChamferNodes = allNodes.toArray(new INode[allNodes.size()]);

            this.dataPieceSoudureNode = new AComputeNode<Long>(Long.class, dataChamferNodes) {

                @Override
                protected Long computePropertyValue()
                {
                    return null;
                }
            };
            // The chamfer node itself is added beside its data nodes, so replacing the chamfer
            // also reaches this node.
            this.dataPieceSoudureNode.addDependency(getChamferNode());
            this.dataPieceSoudureNode.addDependency(getCylindreExterneNode().getOrientationNode());
            this.dataPieceSoudureNode.addDependencies(getDataPieceCylindriqueNode().getDependencies());
            this.dataPieceSoudureNode.addDependencies(getDataPiecePlaneNode().getDependencies());
        }
        return this.dataPieceSoudureNode;
    }

    /**
     * Only the positioning orientation feeds the cylinder position block.
     */
    @Override
    public IDependenciesNode getDataPositionConfigurationPieceCylindriqueNode()
    {
        if (this.dataPositionConfigurationPieceCylindriqueNode == null)
        {
            this.dataPositionConfigurationPieceCylindriqueNode = new AComputeNode<Long>(Long.class, getTransducerPositionningNode().getOrientationNode()) {

                @Override
                protected Long computePropertyValue()
                {
                    return null;
                }
            };
        }
        return this.dataPositionConfigurationPieceCylindriqueNode;
    }

    /**
     * The plane position block depends on the positioning orientation and also on the inspection
     * face.
     */
    @Override
    public IDependenciesNode getDataPositionConfigurationPiecePlaneNode()
    {
        if (this.dataPositionConfigurationPiecePlaneNode == null)
        {
            this.dataPositionConfigurationPiecePlaneNode = new AComputeNode<Long>(Long.class, getTransducerPositionningNode().getOrientationNode(), getTransducerPositionningNode().getEnumInspectionFaceNode()) {

                @Override
                protected Long computePropertyValue()
                {
                    return null;
                }
            };
        }
        return this.dataPositionConfigurationPiecePlaneNode;
    }

    /**
     * Inputs are the flat wedge and its height; the inclined wedge with its angle, wave type, A,
     * B, C, Ha, Hb and Hc values and frame convention; and the transducer frame with its wedge
     * reference.
     */
    @Override
    public IDependenciesNode getDataSabotPlanNode()
    {
        if (this.dataSabotPlanNode == null)
        {
            this.dataSabotPlanNode = new AComputeNode<Long>(Long.class, getGeometrieSabotNode().getSabotPlatNode(),
                    getGeometrieSabotNode().getSabotPlatNode().getHauteurNode(),
                    getSabotInclineNode(),
                    getSabotInclineNode().getAngleNode(),
                    getSabotInclineNode().getTypeOndeNode(),
                    getRepereTransducerNode(), getRepereTransducerNode().getEnumRepereSabotNode(),
                    getSabotInclineNode().getANode(),
                    getSabotInclineNode().getBNode(),
                    getSabotInclineNode().getCNode(),
                    getSabotInclineNode().getEnumRepereConventionNode(),
                    getSabotInclineNode().getHaNode(),
                    getSabotInclineNode().getHbNode(),
                    getSabotInclineNode().getHcNode()) {

                @Override
                protected Long computePropertyValue()
                {
                    return null;
                }
            };
        }
        return this.dataSabotPlanNode;
    }

    /**
     * Frame node of the emission transducer.
     */
    private RepereTransducerNode<RepereTransducer> getRepereTransducerNode()
    {
        return getTransducerEmissionNode().getRepereTransducerNode();
    }

    /**
     * Inclined wedge node of the emission wedge geometry.
     */
    private SabotInclineNode getSabotInclineNode()
    {
        return getGeometrieSabotNode().getSabotInclineNode();
    }

    /**
     * The emission probe's central frequency is the only input.
     */
    @Override
    public IDependenciesNode getDataSignalQuelconqueNode()
    {
        if (this.dataSignalQuelconqueNode == null)
        {
            this.dataSignalQuelconqueNode = new AComputeNode<Long>(Long.class, getTransducerSondeEmissionNode().getFreqCentraleNode()) {

                @Override
                protected Long computePropertyValue()
                {
                    return null;
                }
            };
        }
        return this.dataSignalQuelconqueNode;
    }

    /**
     * Delegates through computeDataUtilisationTraducteur to the inherited implementation.
     */
    @Override
    public long getDataUtilisationTraducteur()
    {
        return computeDataUtilisationTraducteur();
    }

    /**
     * Merges the decoupage shape and type sets, the surface-plane focalisation, signal and wedge
     * sets, both position sets, geometry type, centre, piece and control sets.
     */
    @Override
    public IDependenciesNode getDataUtilisationTraducteurNode()
    {
        if (this.dataUtilisationTraducteurNode == null)
        {
            this.dataUtilisationTraducteurNode = new AComputeNode<Long>(Long.class) {

                @Override
                protected Long computePropertyValue()
                {
                    return null;
                }
            };
            this.dataUtilisationTraducteurNode.addDependencies(getDataDecMonoRectangulaireNode().getDependencies());
            this.dataUtilisationTraducteurNode.addDependencies(getDataDecMultiLineaireNode().getDependencies());
            this.dataUtilisationTraducteurNode.addDependencies(getDataDecMultiMatricielNode().getDependencies());
            this.dataUtilisationTraducteurNode.addDependencies(getDataDecMonoCirculaireNode().getDependencies());
            this.dataUtilisationTraducteurNode.addDependencies(getTypeDecoupageNode().getDependencies());
            this.dataUtilisationTraducteurNode.addDependencies(getDataModFocalSurfPlaneNode().getDependencies());
            this.dataUtilisationTraducteurNode.addDependencies(getDataSignalQuelconqueNode().getDependencies());
            this.dataUtilisationTraducteurNode.addDependencies(getDataSabotNode().getDependencies());
            this.dataUtilisationTraducteurNode.addDependencies(getDataPositionConfigurationPiecePlaneNode().getDependencies());
            this.dataUtilisationTraducteurNode.addDependencies(getDataPositionConfigurationPieceCylindriqueNode().getDependencies());
            this.dataUtilisationTraducteurNode.addDependencies(getTypeGeometriePieceNode().getDependencies());
            this.dataUtilisationTraducteurNode.addDependencies(getCoordCentreNode().getDependencies());
            this.dataUtilisationTraducteurNode.addDependencies(getDataPieceNode().getDependencies());
            this.dataUtilisationTraducteurNode.addDependencies(getDataPieceCtrlNode().getDependencies());
            // The inspection face is added as a leaf because no merged set above includes it,
            // apart from the plane position set.
            this.dataUtilisationTraducteurNode.addDependency(getTransducerPositionningNode().getEnumInspectionFaceNode());
        }
        return this.dataUtilisationTraducteurNode;
    }

    /**
     * Depends on the whole decoupage node of the emission probe. This matches
     * computeTypeDecoupage, which looks only at the decoupage's subtype.
     */
    @Override
    public IDependenciesNode getTypeDecoupageNode()
    {
        if (this.typeDecoupageNode == null)
        {
            this.typeDecoupageNode = new AComputeNode<EnumDecoupage>(EnumDecoupage.class, getTransducerSondeEmissionNode().getDecoupageNode()) {

                @Override
                protected EnumDecoupage computePropertyValue()
                {
                    return null;
                }
            };
        }
        return this.typeDecoupageNode;
    }

    /**
     * Inputs are the balayage node, the electronic depth node and the three sectorial focalisation
     * mode nodes, passed to the constructor.
     */
    @Override
    public IDependenciesNode getTypeFocalisationENode()
    {
        if (this.typeFocalisationENode == null)
        {
            this.typeFocalisationENode = new AComputeNode<EnumFocalisation_E>(EnumFocalisation_E.class, getBalayageNode(), getBalayageElectroniqueNode().getProfondeurBENode(),
                    getBalayageSectorielNode().getFocalisationNode().getFocalisationProfondeurNode(),
                    getBalayageSectorielNode().getFocalisationNode().getFocalisationParcoursUTNode(),
                    getBalayageSectorielNode().getFocalisationNode().getFocalisationDistanceNode()) {

                @Override
                protected EnumFocalisation_E computePropertyValue()
                {
                    return null;
                }
            };
        }
        return this.typeFocalisationENode;
    }

    /**
     * Only the balayage node feeds the reception focalisation type.
     */
    @Override
    public IDependenciesNode getTypeFocalisationRNode()
    {
        if (this.typeFocalisationRNode == null)
        {
            this.typeFocalisationRNode = new AComputeNode<EnumFocalisation_R>(EnumFocalisation_R.class, getBalayageNode()) {

                @Override
                protected EnumFocalisation_R computePropertyValue()
                {
                    return null;
                }
            };
        }
        return this.typeFocalisationRNode;
    }

    /**
     * Classifies the piece from the full piece's geometry and weld. Being final, subclasses keep
     * this classification.
     */
    public final EnumGeometriePiece getTypeGeometriePiece()
    {
        return ImpactDataModelServices.computeTypeGeometriePiece(pieceParametrique.getGeometrie(), pieceParametrique.getWeld());
    }

    /**
     * Transducer usage block for the simplified piece. The position and orientation come from the
     * helpers below, using the snapshot transducer, rafale and positioning.
     */
    public long getDataUtilisationTraducteurPieceSimple()
    {
        PieceParametrique pieceSimple = ServicesCivaModel.computePieceSimple(pieceParametrique);
        // The orientation helper receives the full parametric piece, so its tee-weld and Cao2D5
        // test looks at the unreduced geometry. getPositionTraducteur reduces the piece again on
        // its own.
        return ImpactDataModelServices.computeDataUtilisationTraducteur(pieceSimple, transducerEmission, rafale, transducerPositionning, getPositionTraducteur(), getOrientationTraducteur(pieceParametrique, transducerPositionning));
    }

    /**
     * The geometry node is its only input.
     */
    @Override
    public IDependenciesNode getTypeGeometriePieceNode()
    {
        if (this.typeGeometriePieceNode == null)
        {
            this.typeGeometriePieceNode = new AComputeNode<EnumGeometriePiece>(EnumGeometriePiece.class, getGeometrieNode()) {

                @Override
                protected EnumGeometriePiece computePropertyValue()
                {
                    return null;
                }
            };
        }
        return this.typeGeometriePieceNode;
    }

    /**
     * Reduces the piece and delegates to the static overload with the emission transducer,
     * positioning and shot orientation snapshots.
     */
    public final Point3D getPositionTraducteur()
    {
        PieceParametrique pieceSimple = ServicesCivaModel.computePieceSimple(pieceParametrique);
        return getPositionTraducteur(pieceSimple, transducerEmission, transducerPositionning, orientationRafales);
    }

    /**
     * For tee-weld and Cao2D5 pieces, returns the origin of the transducer-positioning reference.
     * For any other geometry, returns the specimen-centre origin, and transducer, positioning and
     * orientation are then not used.
     */
    public static final Point3D getPositionTraducteur(PieceParametrique pieceSimple, Transducer transducerEmission, TransducerPositionning transducerPositionning, EnumOrientation orientationRafales)
    {
        Geometrie geometrie = pieceSimple.getGeometrie();
        // Any subclass of Cao2D5, plane or cylindrical, takes this branch.
        if (geometrie instanceof PieceTeeWeld || geometrie instanceof Cao2D5)
        {
            return ImpactReferenceTools.computeTransducerPositionningReference(pieceSimple, transducerEmission, transducerPositionning, orientationRafales).getOrigine();
        }
        return ImpactReferenceTools.computeSpecimenOriginReference(pieceSimple, EnumOrigin.SPECIMEN_CENTER).getOrigine();
    }

    /**
     * Returns the positioning orientation for tee-weld and Cao2D5 pieces. For example, a
     * parallelepiped gives 90.0 whatever the positioning says.
     */
    public static final double getOrientationTraducteur(PieceParametrique pieceSimple, TransducerPositionning transducerPositionning)
    {
        Geometrie geometrie = pieceSimple.getGeometrie();
        if (geometrie instanceof PieceTeeWeld || geometrie instanceof Cao2D5)
        {
            return transducerPositionning.getOrientation();
        }
        // Fixed orientation for every geometry that is neither a tee weld nor Cao2D5.
        return 90.0;
    }

    /**
     * Encodes the centre coordinates according to the simplified piece's geometry kind.
     * Unsupported kinds throw UnsupportedOperationException, and a zero result throws
     * RuntimeException.
     */
    protected final long getCoordCentre()
    {
        PieceParametrique pieceSimple = ServicesCivaModel.computePieceSimple(pieceParametrique);
        // Computed for every geometry. The tee-weld and Cao2D5 branch replaces it below with the
        // positioning reference origin.
        Point3D origin = ImpactReferenceTools.computeSpecimenOriginReference(pieceSimple, EnumOrigin.SPECIMEN_CENTER).getOrigine();

        long coordCentre = 0;
        Geometrie geometrie = pieceSimple.getGeometrie();
        if (geometrie instanceof Parallelepipede)
        {
            double x = origin.getX();
            double y = origin.getY();
            // Plane coordinates keep the specimen centre's X and Y, with Z set to 0.
            double z = 0.0;
            coordCentre = wl.initDataCoordPlanes(x, y, z);
        } else if (geometrie instanceof CylindreExterne)
        {
            double radius = ((CylindreExterne) geometrie).getRayonExterne();
            // Theta is 0 radians, so Math.toDegrees yields 0.0 degrees. The cylinder point is
            // fixed by the centre's Y and the outer radius.
            double theta = 0.0;
            double y = origin.getY();
            coordCentre = wl.initDataCoordCylindriques(Math.toDegrees(theta), y, radius);
        } else if (geometrie instanceof PieceTeeWeld || geometrie instanceof Cao2D5)
        {
            // These kinds use the positioning reference origin, which depends on the transducer,
            // positioning and shot orientation snapshots.
            origin = ImpactReferenceTools.computeTransducerPositionningReference(pieceSimple, transducerEmission, transducerPositionning, orientationRafales).getOrigine();
            if (geometrie instanceof PieceTeeWeld)
            {
                coordCentre = wl.initDataCoordPlanes(origin.getX(), origin.getY(), origin.getZ());
            } else if (geometrie instanceof Cao2D5Plane)
            {
                coordCentre = ImpactDataModelServices.computeDataCoordinatesCao2D5Plane((Cao2D5Plane) geometrie, origin);
            } else if (geometrie instanceof Cao2D5Cyl)
            {
                coordCentre = ImpactDataModelServices.computeDataCoordinatesCao2D5Cyl((Cao2D5Cyl) geometrie, origin);
            } else
            {
                throw new UnsupportedOperationException();
            }
        } else
        {
            // Nozzles and any other geometry kind reach this branch.
            throw new UnsupportedOperationException();
        }

        // Zero from any branch is taken to mean that no block was produced.
        if (coordCentre == 0)
        {
            throw new RuntimeException("getCoordCentre");
        }
        return coordCentre;
    }

    /**
     * Final wrapper over computeDataBalayageQuelconque.
     */
    protected final long getDataBalayageQuelconque()
    {
        return computeDataBalayageQuelconque();
    }

    /**
     * The cast matches the MonoCirc case of computeTypeDecoupage. If the emission probe has
     * another decoupage subtype, it throws ClassCastException.
     */
    protected final long getDataDecMonoCirculaire()
    {
        return ImpactDataModelServices.computeDataDecMonoCirculaire((DecMonoCirculaire) transducerEmission.getSonde().getDecoupage());
    }

    /**
     * The cast matches the MonoRect case of computeTypeDecoupage. Other subtypes throw
     * ClassCastException.
     */
    protected final long getDataDecMonoRectangulaire()
    {
        return ImpactDataModelServices.computeDataDecMonoRectangle((DecMonoRectangle) transducerEmission.getSonde().getDecoupage());
    }

    /**
     * The cast matches the MultiDecLineaire case. The wedge snapshot is passed too, as the
     * matching node's dependencies include the wedge.
     */
    protected final long getDataDecMultiLineaire()
    {
        return ImpactDataModelServices.computeDataDecMultiLineaire((DecMultiLineaire) transducerEmission.getSonde().getDecoupage(), transducerEmission.getSabot());
    }

    /**
     * The cast matches the MultiDecMatriciel case. No wedge is involved.
     */
    protected final long getDataDecMultiMatriciel()
    {
        return ImpactDataModelServices.computeDataDecMultiMatriciel((DecMultiMatriciel) transducerEmission.getSonde().getDecoupage());
    }

    /**
     * Overrides the inherited getter but returns the inherited result through
     * computeDataModFocalSurfPlane.
     */
    @Override
    protected final long getDataModFocalSurfPlane()
    {
        return computeDataModFocalSurfPlane();
    }

    protected final long getDataOrientationPlan()
    {
        return ImpactDataModelServices.computeDataOrientationPlan(null);
    }

    /**
     * This model does not produce this block through this method, and every call throws
     * UnsupportedOperationException. The same holds for the Cao2D5, plane and weld variants below.
     */
    protected final long getDataPieceCylindrique()
    {
        throw new UnsupportedOperationException();
    }

    protected final long getDataPieceCao2D5()
    {
        throw new UnsupportedOperationException();
    }

    protected final long getDataPiecePlane()
    {
        throw new UnsupportedOperationException();
    }

    protected long getDataPieceSoudure()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    protected final long getDataPositionConfigurationPieceCylindrique()
    {
        return computeDataPositionConfigurationPieceCylindrique();
    }

    @Override
    protected final long getDataPositionConfigurationPiecePlane()
    {
        return computeDataPositionConfigurationPiecePlane();
    }

    /**
     * Every call throws UnsupportedOperationException, like the piece variants above.
     */
    protected final long getDataSabotPlan()
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Encodes the signal from the emission transducer snapshot.
     */
    protected long getDataSignalQuelconque()
    {
        return ImpactDataModelServices.computeDataSignalQuelconque(transducerEmission);
    }

    /**
     * Final wrapper over computeTypeDecoupage.
     */
    protected final EnumDecoupage getTypeDecoupage()
    {
        return computeTypeDecoupage();
    }

    /**
     * Reads the rafale snapshot rather than the balayage field, so setBalayage has no effect on
     * this block.
     */
    private long computeDataBalayageQuelconque()
    {
        return ImpactDataModelServices.computeDataBalayage(rafale);
    }

    /**
     * Calls the inherited getDataModFocalSurfPlane directly, bypassing this class's override.
     */
    private long computeDataModFocalSurfPlane()
    {
        return super.getDataModFocalSurfPlane();
    }

    /**
     * Uses the simplified geometry together with the inspection face from the positioning
     * snapshot.
     */
    private long computeDataPieceCtrl()
    {
        PieceParametrique pieceSimple = ServicesCivaModel.computePieceSimple(pieceParametrique);
        return ImpactDataModelServices.computeDataPieceCtrl(pieceSimple.getGeometrie(), transducerPositionning.getInspectionFace());
    }

    /**
     * Control plane code taken from the full piece's geometry. It defaults to 0, so a
     * parallelepiped, Cao2D5Plane or nozzle gives 0.
     */
    protected int getTypeCtrlDataPiece()
    {
        int planControle = 0;
        Geometrie geometrie = pieceParametrique.getGeometrie();
        // Outer cylinders and cylindrical Cao2D5 pieces share code 2.
        if (geometrie instanceof CylindreExterne || geometrie instanceof Cao2D5Cyl)
        {
            planControle = 2;
        } else if (geometrie instanceof PieceTeeWeld)
        {
            // For a tee weld, the code depends on the positioning snapshot through
            // ImpactTools.getTypeControle.
            planControle = ImpactTools.getTypeControle(transducerPositionning);
        }
        return planControle;
    }

    /**
     * Merges the transducer, position configuration, centre, simplified piece and control sets. It
     * then adds the probe configuration and six positioning, trajectory and wedge-frame leaves
     * directly.
     */
    @Override
    public AComputeNode<Long> getDataUtilisationTraducteurPieceSimpleNode()
    {
        if (this.dataUtilisationTraducteurPieceSimpleNode == null)
        {
            this.dataUtilisationTraducteurPieceSimpleNode = new AComputeNode<Long>(Long.class) {

                @Override
                protected Long computePropertyValue()
                {
                    return null;
                }
            };
            this.dataUtilisationTraducteurPieceSimpleNode.addDependencies(getDataTraducteurNode().getDependencies());
            this.dataUtilisationTraducteurPieceSimpleNode.addDependencies(getDataPositionConfigurationNode().getDependencies());
            this.dataUtilisationTraducteurPieceSimpleNode.addDependencies(getCoordCentreNode().getDependencies());
            this.dataUtilisationTraducteurPieceSimpleNode.addDependencies(getDataPieceSimpleNode().getDependencies());
            this.dataUtilisationTraducteurPieceSimpleNode.addDependencies(getDataPieceCtrlNode().getDependencies());
            // Probe configuration, pcs, trajectory orientation, wedge reference, inspection face,
            // orientation and offset are added one by one. None of the merged sets above includes
            // all of them.
            this.dataUtilisationTraducteurPieceSimpleNode.addDependency(getTransducerEmissionNode().getSondeNode().getConfigurationSondeNode());
            this.dataUtilisationTraducteurPieceSimpleNode.addDependency(getTransducerPositionningNode().getPcsNode());
            this.dataUtilisationTraducteurPieceSimpleNode.addDependency(getMotionNode().getTrajectoryNode().getOrientationNode());
            this.dataUtilisationTraducteurPieceSimpleNode.addDependency(getTransducerEmissionNode().getRepereTransducerNode().getEnumRepereSabotNode());
            this.dataUtilisationTraducteurPieceSimpleNode.addDependency(getTransducerPositionningNode().getEnumInspectionFaceNode());
            this.dataUtilisationTraducteurPieceSimpleNode.addDependency(getTransducerPositionningNode().getOrientationNode());
            this.dataUtilisationTraducteurPieceSimpleNode.addDependency(getTransducerPositionningNode().getOffsetNode());
        }
        return this.dataUtilisationTraducteurPieceSimpleNode;
    }

    /**
     * Merges the geometry type with the cylinder, plane and weld position sets, covering each
     * geometry kind's position block.
     */
    public AComputeNode<Long> getDataPositionConfigurationNode()
    {
        if (this.dataPositionConfigurationNode == null)
        {
            this.dataPositionConfigurationNode = new AComputeNode<Long>(Long.class) {

                @Override
                protected Long computePropertyValue()
                {
                    return null;
                }
            };
            this.dataPositionConfigurationNode.addDependencies(getTypeGeometriePieceNode().getDependencies());
            this.dataPositionConfigurationNode.addDependencies(getDataPositionConfigurationPieceCylindriqueNode().getDependencies());
            this.dataPositionConfigurationNode.addDependencies(getDataPositionConfigurationPiecePlaneNode().getDependencies());
            this.dataPositionConfigurationNode.addDependencies(getDataPositionConfigurationPieceSoudureNode().getDependencies());
        }
        return this.dataPositionConfigurationNode;
    }

    /**
     * Only the positioning orientation feeds the weld position block, as in the cylinder case.
     */
    public AComputeNode<Long> getDataPositionConfigurationPieceSoudureNode()
    {
        if (this.dataPositionConfigurationPieceSoudureNode == null)
        {
            this.dataPositionConfigurationPieceSoudureNode = new AComputeNode<Long>(Long.class, getTransducerPositionningNode().getOrientationNode()) {

                @Override
                protected Long computePropertyValue()
                {
                    return null;
                }
            };
        }
        return this.dataPositionConfigurationPieceSoudureNode;
    }

    /**
     * Wraps the contact transducer's set and adds no inputs of its own.
     */
    public AComputeNode<Long> getDataTraducteurNode()
    {
        if (this.dataTraducteurNode == null)
        {
            this.dataTraducteurNode = new AComputeNode<Long>(Long.class) {

                @Override
                protected Long computePropertyValue()
                {
                    return null;
                }
            };
            this.dataTraducteurNode.addDependencies(getDataTradContactNode().getDependencies());
        }
        return this.dataTraducteurNode;
    }

    /**
     * The contact transducer is made of the decoupage, signal and wedge sets.
     */
    public AComputeNode<Long> getDataTradContactNode()
    {
        if (this.dataTradContactNode == null)
        {
            this.dataTradContactNode = new AComputeNode<Long>(Long.class) {

                @Override
                protected Long computePropertyValue()
                {
                    return null;
                }
            };
            this.dataTradContactNode.addDependencies(getDataDecoupagePastilleNode().getDependencies());
            this.dataTradContactNode.addDependencies(getDataSignalNode().getDependencies());
            this.dataTradContactNode.addDependencies(getDataSabotNode().getDependencies());
        }
        return this.dataTradContactNode;
    }

    /**
     * Merges the type node with all four decoupage shape sets. A change to any shape's inputs
     * therefore reaches it, whichever shape is selected.
     */
    public AComputeNode<Long> getDataDecoupagePastilleNode()
    {
        if (this.dataDecoupagePastilleNode == null)
        {
            this.dataDecoupagePastilleNode = new AComputeNode<Long>(Long.class) {

                @Override
                protected Long computePropertyValue()
                {
                    return null;
                }
            };
            this.dataDecoupagePastilleNode.addDependencies(getTypeDecoupageNode().getDependencies());
            this.dataDecoupagePastilleNode.addDependencies(getDataDecMultiLineaireNode().getDependencies());
            this.dataDecoupagePastilleNode.addDependencies(getDataDecMultiMatricielNode().getDependencies());
            this.dataDecoupagePastilleNode.addDependencies(getDataDecMonoCirculaireNode().getDependencies());
            this.dataDecoupagePastilleNode.addDependencies(getDataDecMonoRectangulaireNode().getDependencies());
        }
        return this.dataDecoupagePastilleNode;
    }

    /**
     * Has only the surface-plane focalisation node's set, which is empty because that node has no
     * inputs.
     */
    public AComputeNode<Long> getDataModeleFocalisationNode()
    {
        if (this.dataModeleFocalisationNode == null)
        {
            this.dataModeleFocalisationNode = new AComputeNode<Long>(Long.class) {

                @Override
                protected Long computePropertyValue()
                {
                    return null;
                }
            };
            this.dataModeleFocalisationNode.addDependencies(getDataModFocalSurfPlaneNode().getDependencies());
        }
        return this.dataModeleFocalisationNode;
    }

    /**
     * Same inputs as the signal node it merges: the emission probe's central frequency.
     */
    public AComputeNode<Long> getDataSignalNode()
    {
        if (this.dataSignalNode == null)
        {
            this.dataSignalNode = new AComputeNode<Long>(Long.class) {

                @Override
                protected Long computePropertyValue()
                {
                    return null;
                }
            };
            this.dataSignalNode.addDependencies(getDataSignalQuelconqueNode().getDependencies());
        }
        return this.dataSignalNode;
    }

    /**
     * Inputs are the wedge node, its geometry node and that geometry's speed, width and length,
     * passed to the constructor.
     */
    public AComputeNode<Long> getDataSabotNode()
    {
        if (this.dataSabotNode == null)
        {
            this.dataSabotNode = new AComputeNode<Long>(Long.class, getSabotNode(), getGeometrieSabotNode(), getGeometrieSabotNode().getVitesseNode(), getGeometrieSabotNode().getLargeurNode(), getGeometrieSabotNode().getLongueurNode()) {

                @Override
                protected Long computePropertyValue()
                {
                    return null;
                }
            };
            // The plane wedge set adds the flat and inclined wedge parameters and the transducer
            // frame.
            this.dataSabotNode.addDependencies(getDataSabotPlanNode().getDependencies());
        }
        return this.dataSabotNode;
    }

    /**
     * Geometry node of the emission transducer's wedge.
     */
    private GeometrieSabotNode<GeometrieSabot> getGeometrieSabotNode()
    {
        return getSabotNode().getGeometrieSabotNode();
    }
    private SabotNode getSabotNode()
    {
        return getTransducerEmissionNode().getSabotNode();
    }

    /**
     * These private helpers call the inherited implementations directly. The protected overrides
     * above route through them, so the base-class results are returned unchanged.
     */
    private long computeDataPositionConfigurationPieceCylindrique()
    {
        return super.getDataPositionConfigurationPieceCylindrique();
    }

    private long computeDataPositionConfigurationPiecePlane()
    {
        return super.getDataPositionConfigurationPiecePlane();
    }

    /**
     * Inherited transducer usage block, returned unchanged by getDataUtilisationTraducteur.
     */
    private long computeDataUtilisationTraducteur()
    {
        return super.getDataUtilisationTraducteur();
    }

    /**
     * Maps the emission probe's decoupage subtype to its enum, testing linear, matrix, circular
     * and rectangular in that order.
     */
    private EnumDecoupage computeTypeDecoupage()
    {
        // Default for any other subtype, and for a null decoupage, since instanceof is false for
        // null.
        EnumDecoupage result = EnumDecoupage.Aucun;
        Decoupage dec = transducerEmission.getSonde().getDecoupage();
        if (dec instanceof DecMultiLineaire)
        {
            result = EnumDecoupage.MultiDecLineaire;
        } else if (dec instanceof DecMultiMatriciel)
        {
            result = EnumDecoupage.MultiDecMatriciel;
        } else if (dec instanceof DecMonoCirculaire)
        {
            result = EnumDecoupage.MonoCirc;
        } else if (dec instanceof DecMonoRectangle)
        {
            result = EnumDecoupage.MonoRect;
        }
        return result; 
    }

    /**
     * Returns a raw HashSet holding the geometry and weld nodes. If both arguments are the same
     * object, the set holds a single element.
     */
    public static Set<? extends IRONode<?>> getTypeGeometriePieceDependecies(GeometrieNode geometrieNode, WeldNode<Weld> weldNode)
    {
        return new HashSet(Arrays.asList(geometrieNode, weldNode));
    }

    private BalayageElectroniqueNode getBalayageElectroniqueNode()
    {
        return getBalayageNode().getBalayageElectroniqueNode();
    }

    /**
     * Every balayage node is reached through the rafale node's calibration subtree, not through
     * facade.
     */
    private BalayageNode<Balayage> getBalayageNode()
    {
        return rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
    }

    private BalayageSectorielNode getBalayageSectorielNode()
    {
        return getBalayageNode().getBalayageSectorielNode();
    }

    private BalayageImportCivaLawsNode getBalayageImportCivaLawsNode()
    {
        return getBalayageNode().getBalayageImportCivaLawsNode();
    }

    private ChamferNode<Chamfer> getChamferNode()
    {
        return getWeldSTSNode().getChamferNode();
    }

    /**
     * Returns the constructor's node. The probe, wedge, frame and positioning lookups in this
     * class all start from it.
     */
    private TransducerNode getTransducerEmissionNode()
    {
        return emiTransducerNode;
    }

    private CylindreExterneNode getCylindreExterneNode()
    {
        return getGeometrieNode().getCylindreExterneNode();
    }

    /**
     * Both multi-element decoupage nodes sit under the probe's decoupage multi node.
     */
    private DecMultiLineaireNode getDecMultiLineaireEmissionNode()
    {
        return getTransducerSondeEmissionNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode();
    }

    private DecMultiMatricielNode getDecMultiMatricielEmissionNode()
    {
        return getTransducerSondeEmissionNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode();
    }

    /**
     * Piece geometry, material, tee-weld and weld nodes all start from the parametric piece node
     * reached through facade.
     */
    private GeometrieNode getGeometrieNode()
    {
        return getPieceParametriqueNode().getGeometrieNode();
    }

    private MateriauNode getMateriauNode()
    {
        return getPieceParametriqueNode().getMateriauNode();
    }

    private ParallelepipedeNode getParallelepipedeNode()
    {
        return getPieceParametriqueNode().getGeometrieNode().getParallelepipedeNode();
    }

    private PieceNode<Piece> getPieceNode()
    {
        return facade.getImpactNode().getPrepVerifNode().getPieceNode();
    }

    private PieceParametriqueNode getPieceParametriqueNode()
    {
        return getPieceNode().getPieceParametriqueNode();
    }

    private PieceTeeWeldNode getPieceTeeWeldNode()
    {
        return getPieceParametriqueNode().getGeometrieNode().getPieceTeeWeldNode();
    }

    private SondeNode getTransducerSondeEmissionNode()
    {
        return getTransducerEmissionNode().getSondeNode();
    }
    
    private WeldSTSNode getWeldSTSNode()
    {
        return getPieceParametriqueNode().getWeldNode().getWeldSTSNode();
    }

    /**
     * The motion node is reached through the facade's global context and feeds the acquisition
     * offset and trajectory dependencies.
     */
    private MotionNode getMotionNode()
    {
        return facade.getGlobalContext().getImpactNode().getReglageNode().getMotionNode();
    }

    /**
     * Looks up this transducer's positioning node in the rafales' map, keyed by the emission
     * transducer node.
     */
    private TransducerPositionningNode getTransducerPositionningNode()
    {
        return facade.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode().getElementNode(emiTransducerNode);
    }

    /**
     * The analysis offset comes from the acquisition layout under the application family node.
     */
    private AnalysisOffsetNode getAnalysisOffsetNode()
    {
        return facade.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode();
    }
    

    /**
     * Cao2D5 pieces have no position block here. Every call throws RuntimeException with this
     * message.
     */
    protected long getDataPositionConfigurationPieceCao2D5()
    {
        throw new RuntimeException("Geometry Cao2D5 not supported");
    }

    /**
     * Angle from the full piece's geometry: 0.0 for a block or tee weld and -90.0 for an outer
     * cylinder or nozzle. Anything else, Cao2D5 included, throws UnsupportedOperationException.
     */
    protected double getDataPositionConfigurationPiece_angle()
    {
        double angle = 0.0;
        Geometrie geometrie = pieceParametrique.getGeometrie();
        if (geometrie instanceof Parallelepipede || geometrie instanceof PieceTeeWeld)
        {
            angle = 0.0;
        } else if (geometrie instanceof CylindreExterne || geometrie instanceof Nozzle)
        {
            angle = -90.0;
        } else
        {
            throw new UnsupportedOperationException();
        }

        return angle;
    }

    /**
     * Returns 0 unless a rafale snapshot exists and the emission transducer is TOFD or
     * pitch-catch. In that case, it encodes the pcs value from the positioning snapshot.
     */
    protected long getDataLiaisonSouple()
    {
        long liaisonSouple = 0;
        // A single-probe transducer or a missing rafale skips encoding, and the 0 default is
        // returned.
        if (rafale != null && (ImpactTools.isTOFD(transducerEmission) || ImpactTools.isPitchCatch(transducerEmission)))
        {
            double pcs = transducerPositionning.getPcs();
            if (ImpactTools.isCylinderLongi(pieceParametrique))
            {
                double r = ((CylindreExterne) pieceParametrique.getGeometrie()).getRayonExterne();
                pcs = r * Math.asin(pcs / (2 * r)) * 2;
            }
            // Encodes the raw pcs on non-cylinder pieces, or the arc length on a longitudinal
            // cylinder.
            liaisonSouple = wl.initDataLiaisonSouple(pcs);
        }
        return liaisonSouple;
    }

    /**
     * Fixed code 10, the same as the cylinder variant below.
     */
    protected int getDataPositionConfigurationPiecePlane_planControle()
    {
        return 10;
    }

    protected int getDataPositionConfigurationPieceCylindrique_planControle()
    {
        return 10;
    }

    /**
     * TOFD and pitch-catch configurations use REFERENCEPOINT_PROBES_IMPACT_MIDPOINT. Any other
     * probe configuration uses the wedge reference of the emission transducer's frame.
     */
    protected EnumTypeReferencePoint getTypeReferencePoint()
    {
        EnumTypeReferencePoint result;
        if (transducerEmission.getSonde().getConfigurationSonde() instanceof ConfigSondeTOFD
                || transducerEmission.getSonde().getConfigurationSonde() instanceof ConfigSondePitchCatch)
        {
            result = EnumTypeReferencePoint.REFERENCEPOINT_PROBES_IMPACT_MIDPOINT;
        } else
        {
            // AVANT maps to the front point, EMERGENCE to the impact point and ARRIERE to the back
            // point.
            EnumRepereSabot repereSabot = transducerEmission.getRepereTransducer().getRepereSabot();
            switch (repereSabot)
            {
                case AVANT:
                    result = EnumTypeReferencePoint.REFERENCEPOINT_PROBE_FRONT;
                    break;
                case EMERGENCE:
                    result = EnumTypeReferencePoint.REFERENCEPOINT_PROBE_IMPACT_POINT;
                    break;
                case ARRIERE:
                    result = EnumTypeReferencePoint.REFERENCEPOINT_PROBE_BACK;
                    break;
                // Any other wedge reference is rejected. A null reference fails before this,
                // because switching on a null enum throws NullPointerException.
                default:
                    throw new UnsupportedOperationException();
            }
        }
        return result;
    }

    /**
     * Inputs are the imported law file path plus the electronic scan's wave type and angle.
     */
    @Override
    public IDependenciesNode getDataDevAngulaireNode()
    {
        if (this.dataDevAngulaireNode == null)
        {
            this.dataDevAngulaireNode = new AComputeNode<Long>(Long.class, getBalayageImportCivaLawsNode().getPathFileNode(),
                    getBalayageElectroniqueNode().getTypeOndeNode(),
                    getBalayageElectroniqueNode().getAngleNode()) {

                @Override
                protected Long computePropertyValue()
                {
                    return null;
                }
            };
        }
        return this.dataDevAngulaireNode;
    }

    /**
     * Encodes the emission probe's decoupage together with the wedge snapshot.
     */
    public long getDataDecoupagePastille()
    {
        Decoupage decoupage = transducerEmission.getSonde().getDecoupage();
        Sabot sabot = transducerEmission.getSabot();
        // When ImpactTools.isTRL holds for the transducer, the SE encoding is used. Otherwise the
        // general decoupage encoding is used, and both receive the same decoupage and wedge.
        if (ImpactTools.isTRL(transducerEmission))
        {
            return ImpactDataModelServices.computeDataDecoupageSE(decoupage, sabot);
        }
        return ImpactDataModelServices.computeDataDecoupage(transducerEmission.getSonde().getDecoupage(), sabot);
    }

    /**
     * None of these focalisation type and block getters is computed by this model. Each one, down
     * to the reception type, throws on every call.
     */
    protected EnumFocalisation_E getTypeFocalisation_E()
    {
        throw new UnsupportedOperationException();
    }

    protected long getDataFocBalAngulaire()
    {
        throw new UnsupportedOperationException();
    }

    protected long getDataFocBalAngProf()
    {
        throw new UnsupportedOperationException();
    }

    protected long getDataFocalisationProfAngle()
    {
        throw new UnsupportedOperationException();
    }

    protected long getDataFocalisationAucune()
    {
        throw new UnsupportedOperationException();
    }

    protected long getDataFocalisationDynamique()
    {
        throw new UnsupportedOperationException();
    }

    protected long getDataDeviationAngulaire()
    {
        throw new UnsupportedOperationException();
    }

    protected EnumFocalisation_R getTypeFocalisation_R()
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Fixed 0, with no channel signal block.
     */
    protected long getDataSignalVoie()
    {
        return 0;
    }

    /**
     * Encodes the welded piece and accepts it when the wrap library's check returns 0. Any other
     * result gives false.
     */
    public static boolean verifySoudure(Geometrie geometrie, WeldSTS weld, Materiau materiau)
    {
        return APICivaUTModel.getWrapLibrary().verifySoudureBAB(ImpactDataModelServices.computeDataPieceSoudure(geometrie, weld, materiau)) == 0;
    }

    /**
     * Same pattern for nozzle welds: the piece is encoded first, and a check result of 0 means
     * valid.
     */
    public static boolean verifySoudurePiquage(Nozzle nozzle, NozzleWeld nozzleWeld, Materiau materiau)
    {
        long dataPiece = ImpactDataModelServices.computeDataPieceNozzleWeld(nozzle, nozzleWeld, materiau);
        return APICivaUTModel.getWrapLibrary().verifySoudurePiquage(dataPiece) == 0;
    }

    /**
     * Unlike the two checks above, this one counts 1 as valid. Any other result, including 0,
     * gives false.
     */
    public static boolean verifyTeeWeld(PieceTeeWeld pieceTeeWeld, TeeWeld weld, Materiau materiau)
    {
        return APICivaUTModel.getWrapLibrary().verifyTeeWeld(ImpactDataModelServices.computeDataPieceTeeWeld(pieceTeeWeld, weld, materiau)) == 1;
    }
}
