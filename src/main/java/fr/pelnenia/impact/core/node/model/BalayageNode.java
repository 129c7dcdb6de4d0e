/*
 * Wraps a sweep model value (a Balayage subtype) as a property node and exposes child nodes for
 * each concrete sweep kind, plus the settings, raypaths, focal points, beam characteristics and
 * patchwork of the sweep. Derived nodes are built lazily on the first getter call and cached in
 * fields: the wave type, the sweep kind, and four list views that turn the RaypathContainer child
 * into RayPath3D objects. Two of those views size each raypath from the global layout-acquisition
 * reflexion display and skip count; the other two always use three points. Four boolean "is
 * modified" flags and a focalisation status are standalone nodes created on demand, and
 * clearLastValues puts the status back to VALID.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.util.INativeTrajet;

import fr.pelnenia.apiCivaUT.Reglages;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.RaypathContainer.Raypath;
import fr.pelnenia.impact.core.constant.FocalisationStatus;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AListRONode;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.presenter.calibration.portes.SynchronizedPatchworkNode;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.BalayageImportCivaLaws;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.BeamCharacteristics;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Patchwork;

public class BalayageNode<T extends Balayage> extends APropertyNode<T> {

    /**
     * Each flag is null until its getter first runs, then is created by createBooleanNode with
     * value false; no code in this class sets them afterwards.
     */
    INode<Boolean> reglagesIsModifiedNode;
    INode<Boolean> nativeTrajetIsModifiedNode;
    INode<Boolean> raysUTModelIsModifiedNode;
    INode<Boolean> profilIsModifiedNode;

    /**
     * One constant per concrete sweep class recognised by getTypeNode; an FTP value maps to TFM
     * rather than to a constant of the same name.
     */
    public enum BalayageType {
        SECTORIEL,
        ELECTRONIQUE,
        COMPOUND,
        IMPORT_LAW,
        TFM,
        ATFM
    }

    /**
     * Cached derived nodes; each stays null until its getter is first called, which builds it once
     * and returns the same instance after that.
     */
    private IRONode<EnumTypeOnde> typeOndeNode = null;
    private IRONode<BalayageType> typeNode = null;
    /**
     * Created with VALID on first access and reset to VALID by clearLastValues.
     */
    private INode<FocalisationStatus> focalisationStatusNode;
    private IListRONode<RayPath3D> raypathListNode;
    private IListRONode<RayPath3D> synchronizedRaypathListNode;
    private IListRONode<RayPath3D> directRaypathListNode;
    private IListRONode<RayPath3D> synchronizedDirectRaypathListNode;
    private IRONode<Patchwork> synchronizedPatchworkNode;

    /**
     * type is the Balayage subclass this node holds and is handed unchanged to APropertyNode.
     */
    public BalayageNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> type) {
        super(parentNode, keyProperty, type);
    }

    /**
     * Shared by the four flag getters so that every flag starts at false.
     */
    private static INode<Boolean> createBooleanNode() {
        return NodeFactory.getInstance().createExternalNode(false);
    }

    /**
     * Each sweep-kind getter casts the child registered for that model class; if the registered
     * child is not of the expected node type, the cast throws ClassCastException.
     */
    public final BalayageElectroniqueNode getBalayageElectroniqueNode() {
        return (BalayageElectroniqueNode) getChildNode(BalayageElectronique.class);
    }

    public final BalayageImportCivaLawsNode getBalayageImportCivaLawsNode() {
        return (BalayageImportCivaLawsNode) getChildNode(BalayageImportCivaLaws.class);
    }

    public final BalayageSectorielNode getBalayageSectorielNode() {
        return (BalayageSectorielNode) getChildNode(BalayageSectoriel.class);
    }

    public final BalayageCompoundNode getBalayageCompoundNode() {
        return (BalayageCompoundNode) getChildNode(BalayageCompound.class);
    }

    public final FTPNode getFTPNode() {
        return (FTPNode) getChildNode(FTP.class);
    }

    public final ATFMNode getATFMNode() {
        return (ATFMNode) getChildNode(ATFM.class);
    }

    /**
     * Boolean child property stored under the key "lawsValidity".
     */
    public final BooleanPropertyNode getLawsValidityNode() {
        return getBooleanNode("lawsValidity");
    }

    public IRONode<EnumTypeOnde> getTypeOndeNode() {
        if (typeOndeNode == null) {

            // The instance initializer below runs when the node is built, so all six sweep-kind
            // child nodes must be available on the first call to this getter.
            typeOndeNode = new AComputeNode<EnumTypeOnde>(EnumTypeOnde.class) {

                {
                    addDependency(getBalayageSectorielNode().getTypeOndeNode());
                    addDependency(getBalayageElectroniqueNode().getTypeOndeNode());
                    addDependency(getBalayageCompoundNode().getTypeOndeNode());
                    addDependency(getBalayageImportCivaLawsNode().getTypeOndeNode());
                    addDependency(getFTPNode().getModeNode());
                    addDependency(getATFMNode());
                }

                @Override
                protected EnumTypeOnde computePropertyValue() {
                    // Sweep kinds are tried in a fixed order (sectoriel, electronique, compound,
                    // import) and the first child with a non-null value supplies the wave type
                    // from its own wave-type node.
                    if (getBalayageSectorielNode().getValue() != null) {
                        return getBalayageSectorielNode().getTypeOndeNode().getValue();
                    } else if (getBalayageElectroniqueNode().getValue() != null) {
                        return getBalayageElectroniqueNode().getTypeOndeNode().getValue();
                    } else if (getBalayageCompoundNode().getValue() != null) {
                        return getBalayageCompoundNode().getTypeOndeNode().getValue();
                    } else if (getBalayageImportCivaLawsNode().getValue() != null) {
                        return getBalayageImportCivaLawsNode().getTypeOndeNode().getValue();
                    } else {
                        // FTP carries no wave-type node of its own, so the wave type is derived
                        // from its mode instead.
                        if (getFTPNode().getValue() != null) {
                            // Modes are grouped by their first letter: LL, LLL, LLLL, LLLLL, LTT
                            // and LLT give ONDE_L, and TT, TTT, TTTT, TTTTT, TLL and TLT give
                            // ONDE_T; a null mode makes the enum switch throw
                            // NullPointerException.
                            switch (getFTPNode().getModeNode().getValue()) {
                                case LL:
                                case LLL:
                                case LLLL:
                                case LLLLL:
                                case LTT:
                                case LLT:
                                    return EnumTypeOnde.ONDE_L;
                                case TT:
                                case TTT:
                                case TTTT:
                                case TTTTT:
                                case TLL:
                                case TLT:
                                    return EnumTypeOnde.ONDE_T;
                                default:
                                    // Any mode constant not listed above fails here instead of
                                    // yielding a wave type.
                                    throw new UnsupportedOperationException();
                            }

                        } else if (getATFMNode()!=null){
                            return EnumTypeOnde.ONDE_L;
                        }
                        return null;
                    }
                }
            };
        }
        return typeOndeNode;
    }

    public IRONode<BalayageType> getTypeNode() {
        if (typeNode == null) {
            // Reads only this node's own value, which is also passed to the compute node's
            // constructor.
            typeNode = new AComputeNode<BalayageType>(BalayageType.class, this) {

                @Override
                protected BalayageType computePropertyValue() {
                    // The instanceof tests run in order and the first match wins; for example, a
                    // BalayageCompound value yields COMPOUND, a null value yields null, and a
                    // Balayage subclass that is not listed throws UnsupportedOperationException.
                    if (BalayageNode.this.getValue() == null)
                        return null;
                    else if (BalayageNode.this.getValue() instanceof BalayageSectoriel)
                        return BalayageType.SECTORIEL;
                    else if (BalayageNode.this.getValue() instanceof BalayageElectronique)
                        return BalayageType.ELECTRONIQUE;
                    else if (BalayageNode.this.getValue() instanceof BalayageCompound)
                        return BalayageType.COMPOUND;
                    else if (BalayageNode.this.getValue() instanceof BalayageImportCivaLaws)
                        return BalayageType.IMPORT_LAW;
                    else if (BalayageNode.this.getValue() instanceof FTP)
                        return BalayageType.TFM;
                    else if (BalayageNode.this.getValue() instanceof ATFM)
                        return BalayageType.ATFM;
                    else
                        throw new UnsupportedOperationException();
                }

            };
        }
        return typeNode;
    }

    public final ReglagesNode getReglagesNode() {
        // Child stored under the key "reglages" with model type Reglages.
        return (ReglagesNode) getChildNode("reglages", Reglages.class);
    }

    public final INode<Boolean> getReglagesIsModifiedNode() {
        if (reglagesIsModifiedNode == null) {
            reglagesIsModifiedNode = createBooleanNode();
        }
        return reglagesIsModifiedNode;
    }

    /**
     * Child stored under "raypaths"; the four raypath list views below all read from it.
     */
    public final RaypathContainerNode getRaypathsNode() {
        return (RaypathContainerNode) getChildNode("raypaths", RaypathContainer.class);
    }

    /**
     * List of doubles stored under the key "focalPoints".
     */
    public final ListPropertyNode<Double> getFocalPointsNode() {
        return getDoubleListNode("focalPoints");
    }

    public final INode<Boolean> getNativeTrajetIsModifiedNode() {

        if (nativeTrajetIsModifiedNode == null) {
            nativeTrajetIsModifiedNode = createBooleanNode();
        }
        return nativeTrajetIsModifiedNode;
    }

    public INode<FocalisationStatus> getFocalisationStatusNode() {
        if (focalisationStatusNode == null) {
            // Starts as VALID; clearLastValues restores this value.
            focalisationStatusNode = NodeFactory.getInstance().createExternalNode(FocalisationStatus.VALID);
        }
        return focalisationStatusNode;
    }

    public final INode<Boolean> getRaysUTModelIsModifiedNode() {
        if (raysUTModelIsModifiedNode == null) {
            raysUTModelIsModifiedNode = createBooleanNode();
        }
        return raysUTModelIsModifiedNode;
    }

    public final INode<Boolean> getProfilIsModifiedNode() {

        if (profilIsModifiedNode == null) {
            profilIsModifiedNode = createBooleanNode();
        }
        return profilIsModifiedNode;
    }

    /**
     * Builds three collaborating nodes the first time it is called: a raypath count that sizes the
     * list, a point count per raypath, and the list itself, whose elements are computed per index.
     */
    public IListRONode<RayPath3D> getRaypathListNode() {
        if (raypathListNode == null) {

            // Yields 0 when the raypaths child holds no container, so the list is empty in that
            // case.
            IRONode<Integer> raypathCountNode = new AComputeNode<Integer>(Integer.class) {
                {
                    addDependencies(getRaypathsNode());
                }

                @Override
                protected Integer computePropertyValue() {
                    RaypathContainer raypaths = getRaypathsNode().getValue();
                    return raypaths != null ? raypaths.getRaypathCount() : 0;
                }
            };

            // Resolved through the global context once, when the list is first built; the display
            // and skip-count nodes taken here are captured by the compute node below.
            LayoutAcquisitionNode layoutAcquisitionNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
            final IRONode<EnumReflexionDisplay> reflexionDisplayNode = layoutAcquisitionNode.getEnumReflexionDisplayNode();
            final IRONode<Integer> skipCountNode = layoutAcquisitionNode.getNbSkipsNode();

            // Reflected raypaths carry one extra point per skip
            final IRONode<Integer> pointCountNode = new AComputeNode<Integer>(Integer.class) {
                {
                    addDependency(reflexionDisplayNode);
                    addDependency(skipCountNode);
                }

                @Override
                protected Integer computePropertyValue() {
                    EnumReflexionDisplay reflexionDisplay = reflexionDisplayNode.getValue();
                    // The skip count is unboxed to int, so a null skip value throws
                    // NullPointerException.
                    int skipCount = skipCountNode.getValue();
                    if (reflexionDisplay == EnumReflexionDisplay.RAYPATH_REFLEXION) {
                        // For example, RAYPATH_REFLEXION with 2 skips gives 5 points per raypath;
                        // any other display mode gives 3.
                        return skipCount + 3;
                    } else {
                        return 3;
                    }
                }
            };

            // The list length follows raypathCountNode, and each element is built on request by
            // computeValueAt.
            raypathListNode = new AListRONode<RayPath3D>(raypathCountNode) {
                {
                    addDependency(getRaypathsNode());
                    // The point count is registered internally and also made a dependency, so
                    // changing the display mode or the skip count affects how elements are built;
                    // the count node is only registered internally because it already sizes the
                    // list.
                    addDependency(addToInternal(pointCountNode));
                    addToInternal(raypathCountNode);
                }

                @Override
                protected RayPath3D computeValueAt(int index) {
                    RaypathContainer raypaths = getRaypathsNode().getValue();
                    int pointCount = pointCountNode.getValue();
                    if (raypaths != null) {
                        // The container is asked for the raypath at the point count needed right
                        // now, and exactly that many points are then read from it.
                        Raypath raypath = raypaths.getRaypath(index, pointCount);
                        // Coordinates are packed as x, y, z per point; for example, with 5 points
                        // the array holds 15 doubles and point 2 sits at indices 6, 7 and 8, with
                        // its time in times[2].
                        double[] trajectory = new double[3 * pointCount];
                        double[] times = new double[pointCount];
                        for (int pointIndex = 0; pointIndex < pointCount; ++pointIndex) {
                            trajectory[3 * pointIndex + 0] = raypath.getX(pointIndex);
                            trajectory[3 * pointIndex + 1] = raypath.getY(pointIndex);
                            trajectory[3 * pointIndex + 2] = raypath.getZ(pointIndex);
                            times[pointIndex]=raypath.getTime(pointIndex);

                        }
                        return new RayPath3D(trajectory,times);
                    }

                    // Reached when the container is null; the element is then null instead of a
                    // RayPath3D.
                    return null;
                }
            };
        }
        return raypathListNode;
    }

    /**
     * Built the same way as getRaypathListNode, including the reflexion-dependent point count;
     * only the container call used for each element differs.
     */
    public IListRONode<RayPath3D> getSynchronizedRaypathListNode() {
        if (synchronizedRaypathListNode == null) {

            // Yields 0 without a container, which empties the list.
            IRONode<Integer> raypathCountNode = new AComputeNode<Integer>(Integer.class) {
                {
                    addDependencies(getRaypathsNode());
                }

                @Override
                protected Integer computePropertyValue() {
                    RaypathContainer raypaths = getRaypathsNode().getValue();
                    return raypaths != null ? raypaths.getRaypathCount() : 0;
                }
            };

            // Looked up once from the global context when this list is first built.
            LayoutAcquisitionNode layoutAcquisitionNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
            final IRONode<EnumReflexionDisplay> reflexionDisplayNode = layoutAcquisitionNode.getEnumReflexionDisplayNode();
            final IRONode<Integer> skipCountNode = layoutAcquisitionNode.getNbSkipsNode();

            final IRONode<Integer> pointCountNode = new AComputeNode<Integer>(Integer.class) {
                {
                    addDependency(reflexionDisplayNode);
                    addDependency(skipCountNode);
                }

                @Override
                protected Integer computePropertyValue() {
                    EnumReflexionDisplay reflexionDisplay = reflexionDisplayNode.getValue();
                    int skipCount = skipCountNode.getValue();
                    // RAYPATH_REFLEXION adds the skip count to 3 points, for example 1 skip gives
                    // 4; other display modes give 3.
                    if (reflexionDisplay == EnumReflexionDisplay.RAYPATH_REFLEXION) {
                        return skipCount + 3;
                    } else {
                        return 3;
                    }
                }
            };

            synchronizedRaypathListNode = new AListRONode<RayPath3D>(raypathCountNode) {
                {
                    addDependency(getRaypathsNode());
                    addDependency(addToInternal(pointCountNode));
                    addToInternal(raypathCountNode);
                }

                @Override
                protected RayPath3D computeValueAt(int index) {
                    RaypathContainer raypaths = getRaypathsNode().getValue();
                    int pointCount = pointCountNode.getValue();
                    if (raypaths != null) {
                        // Uses getSynchronizedRaypath with 1 as its second argument instead of
                        // getRaypath; the rest of the element construction matches the plain list.
                        Raypath raypath = raypaths.getSynchronizedRaypath(index, 1, pointCount);
                        // Flat x, y, z layout of 3 * pointCount doubles, with one time per point.
                        double[] trajectory = new double[3 * pointCount];
                        double[] times = new double[pointCount];
                        for (int pointIndex = 0; pointIndex < pointCount; ++pointIndex) {
                            trajectory[3 * pointIndex + 0] = raypath.getX(pointIndex);
                            trajectory[3 * pointIndex + 1] = raypath.getY(pointIndex);
                            trajectory[3 * pointIndex + 2] = raypath.getZ(pointIndex);
                            times[pointIndex]=raypath.getTime(pointIndex);
                        }
                        return new RayPath3D(trajectory,times);
                    }

                    // Null container gives a null element.
                    return null;
                }
            };
        }
        return synchronizedRaypathListNode;
    }

    /**
     * Unlike the two lists above, these "direct" views do not depend on the layout-acquisition
     * nodes and always read three points per raypath.
     */
    public IListRONode<RayPath3D> getDirectRaypathListNode() {
        if (directRaypathListNode == null) {

            // Count of raypaths in the container, or 0 when there is none.
            IRONode<Integer> raypathCountNode = new AComputeNode<Integer>(Integer.class) {
                {
                    addDependencies(getRaypathsNode());
                }

                @Override
                protected Integer computePropertyValue() {
                    RaypathContainer raypaths = getRaypathsNode().getValue();
                    return raypaths != null ? raypaths.getRaypathCount() : 0;
                }
            };

            directRaypathListNode = new AListRONode<RayPath3D>(raypathCountNode) {
                {
                    addDependency(getRaypathsNode());
                    // Only the count node is registered internally; there is no point-count node
                    // here because the point count is fixed.
                    addToInternal(raypathCountNode);
                }

                @Override
                protected RayPath3D computeValueAt(int index) {
                    RaypathContainer raypaths = getRaypathsNode().getValue();
                    if (raypaths != null) {
                        // The three points are copied one by one into indices 0 to 8 of the
                        // trajectory and 0 to 2 of the times array.
                        final int pointCount = 3;
                        Raypath raypath = raypaths.getRaypath(index, pointCount);
                        double[] trajectory = new double[3 * pointCount];
                        double[] times = new double[pointCount];
                        trajectory[3 * 0 + 0] = raypath.getX(0);
                        trajectory[3 * 0 + 1] = raypath.getY(0);
                        trajectory[3 * 0 + 2] = raypath.getZ(0);
                        times[0]=raypath.getTime(0);
                        trajectory[3 * 1 + 0] = raypath.getX(1);
                        trajectory[3 * 1 + 1] = raypath.getY(1);
                        trajectory[3 * 1 + 2] = raypath.getZ(1);
                        times[1]=raypath.getTime(1);
                        trajectory[3 * 2 + 0] = raypath.getX(2);
                        trajectory[3 * 2 + 1] = raypath.getY(2);
                        trajectory[3 * 2 + 2] = raypath.getZ(2);
                        times[2]=raypath.getTime(2);
                        return new RayPath3D(trajectory,times);
                    }

                    // Null container gives a null element.
                    return null;
                }
            };
        }
        return directRaypathListNode;
    }

    /**
     * Synchronized counterpart of getDirectRaypathListNode, with the same fixed three points per
     * raypath.
     */
    public IListRONode<RayPath3D> getSynchronizedDirectRaypathListNode() {
        if (synchronizedDirectRaypathListNode == null) {

            IRONode<Integer> raypathCountNode = new AComputeNode<Integer>(Integer.class) {
                {
                    addDependencies(getRaypathsNode());
                }

                @Override
                protected Integer computePropertyValue() {
                    RaypathContainer raypaths = getRaypathsNode().getValue();
                    return raypaths != null ? raypaths.getRaypathCount() : 0;
                }
            };

            synchronizedDirectRaypathListNode = new AListRONode<RayPath3D>(raypathCountNode) {
                {
                    addDependencies(getRaypathsNode());
                    addToInternal(raypathCountNode);
                }

                @Override
                protected RayPath3D computeValueAt(int index) {
                    RaypathContainer raypaths = getRaypathsNode().getValue();
                    if (raypaths != null) {
                        final int pointCount = 3;
                        // Same container call and argument as the synchronized list, but always
                        // with three points.
                        Raypath raypath = raypaths.getSynchronizedRaypath(index, 1, pointCount);
                        double[] trajectory = new double[3 * pointCount];
                        double[] times = new double[pointCount];
                        trajectory[3 * 0 + 0] = raypath.getX(0);
                        trajectory[3 * 0 + 1] = raypath.getY(0);
                        trajectory[3 * 0 + 2] = raypath.getZ(0);
                        times[0]=raypath.getTime(0);
                        trajectory[3 * 1 + 0] = raypath.getX(1);
                        trajectory[3 * 1 + 1] = raypath.getY(1);
                        trajectory[3 * 1 + 2] = raypath.getZ(1);
                        times[1]=raypath.getTime(1);
                        trajectory[3 * 2 + 0] = raypath.getX(2);
                        trajectory[3 * 2 + 1] = raypath.getY(2);
                        trajectory[3 * 2 + 2] = raypath.getZ(2);
                        times[2]=raypath.getTime(2);
                        return new RayPath3D(trajectory,times);
                    }

                    // Null container gives a null element.
                    return null;
                }
            };
        }
        return synchronizedDirectRaypathListNode;
    }

    /**
     * Child list stored under the key "beamCharacteristics".
     */
    public final ListPropertyNode<BeamCharacteristics> getBeamCharacteristicsNode() {
        return getChildListNode("beamCharacteristics", BeamCharacteristics.class);
    }

    /**
     * Child stored under the key "patchwork"; it is the source for getSynchronizedPatchworkNode.
     */
    public final PatchworkNode getPatchworkNode() {
        return (PatchworkNode) getChildNode("patchwork", Patchwork.class);
    }

    public final IRONode<Patchwork> getSynchronizedPatchworkNode() {

        if (synchronizedPatchworkNode == null) {
            // Built once from the patchwork and raypaths child nodes that exist at the first call,
            // and reused on later calls.
            synchronizedPatchworkNode = new SynchronizedPatchworkNode(getPatchworkNode(), getRaypathsNode());

        }

        return synchronizedPatchworkNode;
    }

    @Override
    public void clearLastValues() {
        super.clearLastValues();
        if (focalisationStatusNode != null) {
            focalisationStatusNode.setValue(FocalisationStatus.VALID);
        }
    }

    /**
     * The ray paths of the sweep, held as the "trajets" value of the model once loaded.
     */
    public final INativeTrajetNode getNativeTrajetNode() {
        // Passes the expected node class, so unlike the other child getters the result needs no
        // cast.
        return getChildNode("trajets", INativeTrajetNode.class, INativeTrajet.class);
    }
}
