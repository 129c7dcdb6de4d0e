/*
 * Exposes the properties of an FTP sweep as typed child nodes and adds several derived or external
 * nodes that are built on first request and then cached. The aperture licence node recomputes
 * whether the current aperture is licensed whenever the aperture or any of the four TFM licence
 * validators change. The shot count and pixel count nodes are compute nodes that recalculate from
 * the FTP and FtpInfo values when the pixel count children change. The PWI angle and focalisation
 * status nodes are external nodes whose values are set elsewhere; here they only get their
 * defaults.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.EnumFTPOrigin;
import fr.pelnenia.impact.uimodel.EnumFTPSizeMode;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.uimodel.GridVerification;
import fr.pelnenia.impact.uimodel.SensitivityMap;
import fr.pelnenia.impact.uimodel.Sweep;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.license.ALicenseFeatureNode;
import fr.m2m.capture.license.ILicenseManager;
import fr.m2m.capture.license.LICFeature;

import java.nio.ByteBuffer;

public class FTPNode extends BalayageNode<FTP> {
  /**
   * Outcome of a PWI focalisation: a bad shot count, a failed focalisation, or valid. VALID is the
   * default given to the status node.
   */
  public enum FocalisationPWIStatus {
    NB_SHOT_INVALID,
    FOCALISATION_FAIL,
    VALID
  }

  /**
   * This field and the four below start null and are filled on the first call to their getter,
   * then returned on every later call.
   */
  private AComputeNode<Boolean> apertureLicenseNode;
  private INode<Boolean> pwiAngleValidNode;
  private INode<FocalisationPWIStatus> focalisationPWIStatusNode;
  private IRONode<Integer> nbTirNode;
  private IRONode<Long> nbPixelsNode;


  public FTPNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<FTP> cl) {
    super(parentNode, keyProperty, cl);
  }

  public EnumFTPModeNode getModeNode() {
    return (EnumFTPModeNode) getChildNode("mode", EnumFTPMode.class);
  }

  public EnumFTPSizeModeNode getSizeModeNode() {
    return (EnumFTPSizeModeNode) getChildNode("sizeMode", EnumFTPSizeMode.class);
  }

  public EnumFTPOriginNode getOriginNode() {
    return (EnumFTPOriginNode) getChildNode("origin", EnumFTPOrigin.class);
  }

  public DoublePropertyNode getLargeurNode() { return getDoubleNode("largeur"); }

  public DoublePropertyNode getHauteurNode() { return getDoubleNode("hauteur"); }

  public DoublePropertyNode getProfondeurNode() { return getDoubleNode("profondeur"); }

  public DoublePropertyNode getOffsetXNode() { return getDoubleNode("offsetX"); }

  public BooleanPropertyNode getTofERIdenticalNode() { return getBooleanNode("tofERidentical"); }

  public ByteBufferNode getTOFNode() { return (ByteBufferNode) getChildNode("tof", ByteBuffer.class); }

  public DoublePropertyNode getRangeComputedNode() { return getDoubleNode("rangeComputed"); }

  public BooleanPropertyNode getAutoRangeNode() { return getBooleanNode("autoRange"); }

  public FtpInfoNode getFtpInfoNode() { return (FtpInfoNode) getChildNode("ftpInfo", FtpInfo.class); }

  public SweepNode getEmissionSweepNode() { return (SweepNode) getChildNode("emissionSweep", Sweep.class); }

  public DoublePropertyNode getSkewAngleNode() { return getDoubleNode("skewAngle"); }

  public DoublePropertyNode getResolutionNode() { return getDoubleNode("resolution"); }

  public IntegerPropertyNode getApertureNode() { return getIntegerNode("aperture"); }

  public BooleanPropertyNode getPCINode() { return getBooleanNode("pci"); }

  public BooleanPropertyNode getFilterEnabledNode() { return getBooleanNode("filterEnabled"); }

  /**
   * The four licence validator nodes are fetched once, when the compute node is built, and
   * captured by it for later recomputations.
   */
  public IRONode<Boolean> getApertureLicenseNode() {
    if (apertureLicenseNode == null) {
      final ILicenseManager licenseManager = GekkoUtil.getApplication().getLicenseManager();
      final IRONode<Boolean> licfTFM16Node = licenseManager.getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_TFM_16).getValidatorNode();
      final IRONode<Boolean> licfTFM32Node = licenseManager.getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_TFM_32).getValidatorNode();
      final IRONode<Boolean> licfTFM64Node = licenseManager.getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_TFM_64).getValidatorNode();
      final IRONode<Boolean> licfTFM128Node = licenseManager.getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_TFM_128).getValidatorNode();

      // The aperture node is passed to the constructor, and the four licence nodes are added as
      // dependencies below, so a change to any of them triggers recomputation.
      apertureLicenseNode = new ALicenseFeatureNode(getApertureNode()) {
        @Override
        protected Boolean computePropertyValue() {
          Integer aperture = FTPNode.this.getApertureNode().getValue();
          // With no aperture set, no licence is checked and the aperture counts as allowed.
          if (aperture == null) {
            return true;
          }
          // Tiers are upper bounds inclusive: an aperture of 40 is above 32 but not 64, so the
          // 64-element licence decides; 64 itself also uses the 64 licence, 65 needs the 128 one,
          // and 16 or less needs only the 16 licence.
          if (aperture > 64) {
            return licfTFM128Node.getValue();
          } else if (aperture > 32) {
            return licfTFM64Node.getValue();
          } else if (aperture > 16) {
            return licfTFM32Node.getValue();
          } else {
              return licfTFM16Node.getValue();
          }
        }
      };
      apertureLicenseNode.addDependency(licfTFM16Node);
      apertureLicenseNode.addDependency(licfTFM32Node);
      apertureLicenseNode.addDependency(licfTFM64Node);
      apertureLicenseNode.addDependency(licfTFM128Node);
    }
    return apertureLicenseNode;
  }

  public IntegerPropertyNode getFirstElementNode() { return getIntegerNode("firstElement"); }

  public BooleanPropertyNode getBoostEnabledNode() { return getBooleanNode("boostEnabled"); }

  public SensitivityMapNode getSensitivityMapNode() {
    return (SensitivityMapNode) getChildNode("sensitivityMap", SensitivityMap.class);
  }

  public INode<Boolean> getPWIAngleValidNode() {
    if (pwiAngleValidNode == null) {
      // External node starting at true; its value is not computed here but must be set by other
      // code.
      pwiAngleValidNode = NodeFactory.getInstance().createExternalNode(true);
    }
    return pwiAngleValidNode;
  }

  public INode<FocalisationPWIStatus> getFocalisationPWIStatusNode() {
    if(focalisationPWIStatusNode == null) {
      // Starts at VALID so that, until other code sets a status, focalisation is treated as
      // successful.
      focalisationPWIStatusNode = NodeFactory.getInstance().createExternalNode(FocalisationPWIStatus.VALID);
    }
    return focalisationPWIStatusNode;
  }

  public GridVerificationNode getGridVerificationNode() {
    return (GridVerificationNode) getChildNode("gridVerification", GridVerification.class);
  }

  /**
   * Final so subclasses cannot replace the cached compute node.
   */
  public final IRONode<Integer> getNbTirNode() {
    if (nbTirNode == null) {
      nbTirNode = new AComputeNode<Integer>(Integer.class) {
        {
          // The instance initializer runs while the node is built, so only a change to the X pixel
          // count triggers recomputation, although the whole FTP value is passed to the
          // computation.
          addDependency(FTPNode.this.getFtpInfoNode().getCountOfPixelXNode());
        }

        @Override
        protected Integer computePropertyValue() {
          return ImpactTools.computeNbTirs(FTPNode.this.getValue());
        }
      };
    }
    return nbTirNode;
  }

  public final IRONode<Long> getNbPixelsNode() {
    if (nbPixelsNode == null) {
      nbPixelsNode = new AComputeNode<Long>(Long.class) {

        {
          // Both pixel counts are registered, since the total depends on X and Y; changing either
          // one recomputes the total.
          addDependency(FTPNode.this.getFtpInfoNode().getCountOfPixelXNode());
          addDependency(FTPNode.this.getFtpInfoNode().getCountOfPixelYNode());
        }

        @Override
        protected Long computePropertyValue() {
          // The count is a long because the total pixel count can exceed the int range.
          return FTPTools.getNbPixels(FTPNode.this.getFtpInfoNode().getValue());
        }
      };
    }
    return nbPixelsNode;
  }
}
