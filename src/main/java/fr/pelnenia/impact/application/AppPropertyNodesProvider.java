/*
 * Builds and caches the boolean and integer nodes that decide which application features are on,
 * using the license, the product type, the PC target flag and the application properties. Most
 * boolean nodes are compute nodes that return the property's own value when it is not in auto
 * mode. In auto mode they fall back to a rule: the LICF_Dev license feature, the PC target flag or
 * its negation, or a switch on product type. Each public getter builds its node on the first call
 * and returns the same instance afterwards. The LICF_Dev, product type and PC target nodes are
 * fixed at construction.
 */
package fr.pelnenia.impact.application;

import com.sun.jna.Platform;
import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.WinNT;

import fr.pelnenia.impact.core.IAppProperties;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.capture.license.LicenseNode;
import fr.m2m.capture.license.ProductType;
import fr.m2m.capture.properties.IAutoProperty;

public class AppPropertyNodesProvider implements IAppPropertyNodesProvider {
    private final        IAppProperties            appProperties;
    private final IRONode<ProductType>             productTypeNode;
    private final IRONode<Boolean>                 licfDevNode;
    private final IRONode<Boolean>                 isPCTargetNode;

    /**
     * These nodes stay null until their getter first runs, and are cached from then on.
     */
    private IRONode<Boolean>                 serviceBatteryEnableNode;
    private IRONode<Boolean>                 remoteServerEnableNode;
    private IRONode<Boolean>                 sdtServerEnableNode;

    private INode<Integer>                          maxDScanSampleCountNode;
    private INode<Integer>                          maxTCGSampleCountNode;

    private IRONode<Boolean>               showDebugAppNode;
    private IRONode<Boolean>             enableKeyboardShortCutsNode;
    private IRONode<Boolean>                       showMemoryInfoNode;
    private IRONode<Boolean>               windowDecoratedNode;
    private IRONode<Boolean>               showUserManagementNode;

    public AppPropertyNodesProvider(final LicenseNode licenseNode,
                                    final IRONode<ProductType> productTypeNode,
                                    final IAppProperties appProperties,
                                    final IRONode<Boolean> isPCTargetNode) {
        this.appProperties       = appProperties;
        this.isPCTargetNode      = isPCTargetNode;
        this.productTypeNode     = productTypeNode;
        // Only the LICF_Dev feature node of the license is kept; the license node itself is not
        // stored.
        this.licfDevNode         = licenseNode.getFeatureNode(LICFeature.LICF_Dev);
    }


    /**
     * Probes the operating system each time it is called. On Windows it tries to open the named
     * event SDT_Client_Enabled, and a non-null handle means the event exists; on other platforms
     * the handle is null and the answer is false. The handle is closed at once, and the answer
     * becomes the shared constant true or false node, so the node does not follow later changes to
     * the event.
     */
    private IRONode<Boolean> getSDTClientEnable() {
        // Windows only: elsewhere there is no such event.
        WinNT.HANDLE hEvent = !Platform.isWindows() ? null : Kernel32.INSTANCE.OpenEvent(
                2, true, "SDT_Client_Enabled"); // récupère un HANDLE sur
        // Event
        boolean actif = (hEvent != null);
        if (hEvent != null) {
            Kernel32.INSTANCE.CloseHandle(hEvent);
        }
        if (actif) {
            return NodeFactory.getInstance().getTrueConstNode();
        } else {
            return NodeFactory.getInstance().getFalseConstNode();
        }
    }

    /**
     * Example: with the property in auto mode and LICF_Dev granted, the node yields true; with
     * auto mode off, it yields the property's value whatever the license says.
     */
    private IRONode<Boolean> createPropertyOrLicfDevNode(final IAutoProperty<Boolean> autoProperty) {
        return new AComputeNode<Boolean>(Boolean.class, licfDevNode) {
            @Override
            protected Boolean computePropertyValue() {
                if (!autoProperty.isAutoMode()) {
                    return autoProperty.getValue();
                }
                return licfDevNode.getValue();
            }
        };
    }

    /**
     * In auto mode the result is the negation of the PC target flag, so a PC target gives false
     * and any other target gives true.
     */
    private IRONode<Boolean> createPropertyOrIsNotPCTargetNode(final IAutoProperty<Boolean> autoProperty) {
        return new AComputeNode<Boolean>(Boolean.class, isPCTargetNode) {
            @Override
            protected Boolean computePropertyValue() {
                if (!autoProperty.isAutoMode()) {
                    return autoProperty.getValue();
                }
                return !isPCTargetNode.getValue();
            }
        };
    }

    /**
     * Same pattern, but in auto mode the result equals the PC target flag; the window decoration
     * getter uses it.
     */
    private IRONode<Boolean> createPropertyOrEnableOnPCNode(final IAutoProperty<Boolean> autoProperty) {
        return new AComputeNode<Boolean>(Boolean.class, isPCTargetNode) {
            @Override
            protected Boolean computePropertyValue() {
                if (!autoProperty.isAutoMode()) {
                    return autoProperty.getValue();
                }
                return isPCTargetNode.getValue();
            }
        };
    }

    /**
     * No property is involved: the result is true when LICF_Dev is granted or when not on a PC
     * target, and false only on a PC target without LICF_Dev.
     */
    private IRONode<Boolean> createDisableOnPCOrLicfDevNode() {
        return new AComputeNode<Boolean>(Boolean.class, isPCTargetNode, licfDevNode) {
            @Override
            protected Boolean computePropertyValue() {
                return licfDevNode.getValue() || !isPCTargetNode.getValue();
            }
        };
    }

    // Indique si le mode Dev est actif (fonctionnalite de licence LICF_Dev)
    @Override
    public IRONode<Boolean> getDevModeEnabledNode() {
        return licfDevNode;
    }

    /**
     * The server-enable rule for Capture product types also reads this node, so the first use of
     * that rule may create it from there.
     */
    @Override
    public IRONode<Boolean> getShowDebugAppNode() {
        if (showDebugAppNode == null) {
            showDebugAppNode = createPropertyOrLicfDevNode(appProperties.getShowDebugApp());
        }
        return showDebugAppNode;
    }

    @Override
    public IRONode<Boolean> getEnableKeyboardShortCutsNode() {
        if (enableKeyboardShortCutsNode == null) {
            enableKeyboardShortCutsNode = createPropertyOrLicfDevNode(appProperties.isKeyboardShortcutEnabled());
        }
        return enableKeyboardShortCutsNode;
    }

    @Override
    public IRONode<Boolean> getShowMemoryInfoNode() {
        if (showMemoryInfoNode == null) {
            showMemoryInfoNode = createPropertyOrLicfDevNode(appProperties.showMemoryInfo());
        }
        return showMemoryInfoNode;
    }

    @Override
    public IRONode<Boolean> getWindowDecoratedNode() {
        if (windowDecoratedNode == null) {
            windowDecoratedNode = createPropertyOrEnableOnPCNode(appProperties.getWindowDecorated());
        }
        return windowDecoratedNode;
    }

    /**
     * Unlike the other boolean getters, this one ignores the application properties entirely.
     */
    @Override
    public IRONode<Boolean> getShowUserManagementNode() {
        if (showUserManagementNode == null) {
            showUserManagementNode = createDisableOnPCOrLicfDevNode();
        }
        return showUserManagementNode;
    }

    @Override
    public IRONode<Boolean> getServiceBatteryEnableNode() {
        if (serviceBatteryEnableNode == null) {
            serviceBatteryEnableNode = createPropertyOrIsNotPCTargetNode(appProperties.isBatteryServiceEnabled());
        }
        return serviceBatteryEnableNode;
    }

    /**
     * Shared rule for the server switches: a property out of auto mode wins. Otherwise Gekko and
     * Mantis products give true, and the listed Capture products follow the debug-app node. Any
     * other product type throws UnsupportedOperationException when the node computes.
     */
    private IRONode<Boolean> createTargetEnabledPCDisabledDebugEnabled(final IAutoProperty<Boolean> appProperty) {
        AComputeNode<Boolean> node = new AComputeNode<Boolean>(Boolean.class) {
            @Override
            protected Boolean computePropertyValue() {
                if (!appProperty.isAutoMode()) {
                    return appProperty.getValue();
                }
                switch (getProductTypeNode().getValue()) {
                    case PT_Gekko_32x128:
                    case PT_Gekko_64x128:
                    case PT_Gekko_64x64:
                    case PT_Gekko_64x64_RevC:
                    case PT_Mantis_Adept:
                    case PT_Mantis_Basic:
                    case PT_Mantis_Master:
                    case PT_Mantis_RemoteOnly:
                        return true; // Si cible, n'est pas sur PC
                    case PT_Capture_Companion:
                    case PT_Capture_Desktop:
                    case PT_Capture_Viewer:
                    case PT_Capture_Pro:
                        return getShowDebugAppNode().getValue();
                    default:
                        throw new UnsupportedOperationException();
                }
            }
        };
        // The compute node is created without dependencies, so both nodes it reads are added here;
        // getShowDebugAppNode may create its node as a side effect.
        node.addDependency(getShowDebugAppNode());
        node.addDependency(getProductTypeNode());
        return node;
    }

    @Override
    public IRONode<Boolean> getSDTServerEnableNode() {
        if (sdtServerEnableNode == null) {
            sdtServerEnableNode = createTargetEnabledPCDisabledDebugEnabled(appProperties.isSDTServerEnabled());
            // SDT server rule: a property out of auto mode still wins, and Gekko and Mantis
            // products still give true. In auto mode, Capture products follow the presence of the
            // SDT client event instead of the debug-app node.
            AComputeNode<Boolean> node = new AComputeNode<Boolean>(Boolean.class) {
                @Override
                protected Boolean computePropertyValue() {
                    if (!appProperties.isSDTServerEnabled().isAutoMode()) {
                        return appProperties.isSDTServerEnabled().getValue();
                    }
                    switch (getProductTypeNode().getValue()) {
                        case PT_Gekko_32x128:
                        case PT_Gekko_64x128:
                        case PT_Gekko_64x64:
                        case PT_Gekko_64x64_RevC:
                        case PT_Mantis_Adept:
                        case PT_Mantis_Basic:
                        case PT_Mantis_Master:
                        case PT_Mantis_RemoteOnly:
                            return true; // Si cible, n'est pas sur PC
                        case PT_Capture_Companion:
                        case PT_Capture_Desktop:
                        case PT_Capture_Viewer:
                        case PT_Capture_Pro:
                            // getSDTClientEnable probes the operating system again at every
                            // computation, and the value of the constant node it returns is read
                            // at once.
                            return getSDTClientEnable().getValue();
                        default:
                            throw new UnsupportedOperationException();
                    }
                }
            };
            // Registers as a dependency the constant node from a probe made at this point, which
            // is a separate probe from the one run during each computation.
            node.addDependencies(new INodeBinding[]{getSDTClientEnable()});
            node.addDependencies(new INodeBinding[]{getProductTypeNode()});
            sdtServerEnableNode = node;

        }
        return sdtServerEnableNode;
    }

    @Override
    public IRONode<Boolean> getRemoteServerEnableNode() {
        if (remoteServerEnableNode == null) {
            remoteServerEnableNode = createTargetEnabledPCDisabledDebugEnabled(appProperties.isRemoteServerEnabled());
        }
        return remoteServerEnableNode;
    }

    private IRONode<ProductType> getProductTypeNode() {
        return productTypeNode;
    }

    /**
     * Unlike the boolean getters, this one and the TCG one below wrap the property through
     * NodeFactory.createExternalNode and return INode rather than IRONode.
     */
    @Override
    public INode<Integer> getMaxDScanSampleCountNode() {
        if (maxDScanSampleCountNode == null) {
            maxDScanSampleCountNode = NodeFactory.getInstance().createExternalNode(appProperties.getMaxDScanSampleCount());
        }
        return maxDScanSampleCountNode;
    }

    @Override
    public INode<Integer> getMaxTCGSampleCountNode() {
        if (maxTCGSampleCountNode == null) {
            maxTCGSampleCountNode = NodeFactory.getInstance().createExternalNode(appProperties.getMaxTCGSampleCount());
        }
        return maxTCGSampleCountNode;
    }

    /**
     * Returns the node given to the constructor, the same node the compute nodes built here read
     * for the PC target rules.
     */
    @Override
    public IRONode<Boolean> getIsPCTargetNode() {
        return isPCTargetNode;
    }
}
