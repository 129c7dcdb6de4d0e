/*
 * Wraps a SensitivityMap model: map resolution, reflector type and orientation, a raw byte buffer
 * and its FtpInfo metadata. From these it builds a lazily created computed node that turns the
 * buffer into an SEEData object. The pixel dimensions come from the FtpInfo. The amplitude
 * reference comes from the current firmware properties, or, when none are present, from the
 * review-view hardware info. The computed value is null whenever an input it needs is missing.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.model.data.frame.data.SEEData;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.uimodel.EnumMapResolution;
import fr.pelnenia.impact.uimodel.EnumReflectorType;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.uimodel.SensitivityMap;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;

import java.nio.ByteBuffer;

public class SensitivityMapNode extends APropertyNode<SensitivityMap> {

	/**
	 * Created on the first getSEEDataNode call and then reused.
	 */
	private IRONode<SEEData> seeDataNode;

	public SensitivityMapNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<SensitivityMap> cl) {
		super(parentNode, keyProperty, cl);
	}

	public EnumMapResolutionNode getMapResolutionNode() {
		return (EnumMapResolutionNode) getChildNode("mapResolution", EnumMapResolution.class);
	}

	public EnumReflectorTypeNode getReflectorTypeNode() {
		return (EnumReflectorTypeNode) getChildNode("reflectorType", EnumReflectorType.class);
	}

	public DoublePropertyNode getReflectorOrientationNode() {
		return getDoubleNode("reflectorOrientation");
	}

	public ByteBufferNode getSeeBBNode() {
		// The raw buffer child is keyed "seeBB" and cast to ByteBufferNode.
		return (ByteBufferNode) getChildNode("seeBB", ByteBuffer.class);
	}

	public FtpInfoNode getFtpInfoNode() {
		// Note the key is "seeInfo" even though the getter refers to FtpInfo.
		return (FtpInfoNode) getChildNode("seeInfo", FtpInfo.class);
	}

	public IRONode<SEEData> getSEEDataNode() {
		if (this.seeDataNode == null) {
			this.seeDataNode = new AComputeNode<SEEData>(SEEData.class) {

				{
					// Recomputation is triggered by the global current rafale index and by the
					// byte buffer node; the FtpInfo and firmware properties are only read at
					// compute time.
					addDependencies(DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty());
					addDependencies(getSeeBBNode());
				}

				@Override
				protected SEEData computePropertyValue() {

					FtpInfo seeInfo = getFtpInfoNode().getValue();

					ByteBuffer bbSEE = getSeeBBNode().getValue();

					IRONode<IHALFirmwareProperties> fwPropertiesNode = DefaultContext.getGlobalContext()
							.getPlatformPropertyNodesProvider()
							.getCurrentHALFwPropertiesNode();

					// Both the buffer and its metadata are needed, since the pixel counts come
					// from seeInfo; if either is null the result is null.
					if (bbSEE != null && seeInfo != null) {

						float ampRef = 0.0f;
						// Live firmware properties take precedence; their TFM amplitude reference
						// is narrowed from its getter's type to float.
						if (fwPropertiesNode.getValue() != null) {
							ampRef = (float) fwPropertiesNode
									.getValue().asFwTFMProperties()
									.getTFMAmplitudeRefValue();
						}
						else {
							// Without firmware properties or review hardware info there is no
							// amplitude reference, so no SEEData is built.
							if (RelectureViewProvider.getSingleton().getUtilities()
									.getHardwareInfoProperties() == null) {
								return null;
							}
							ampRef = (float) RelectureViewProvider.getSingleton()
									.getUtilities()
									.getHardwareInfoProperties()
									.getTFMAmplitudeRefValue();
						}

						// Built with the X pixel count first, then Y, followed by the buffer and
						// the amplitude reference.
						return new SEEData(seeInfo.getCountOfPixelX(), seeInfo.getCountOfPixelY(), bbSEE, ampRef);
					}
					else {
						return null;
					}

				}
			};
		}
		return this.seeDataNode;
	}
}
