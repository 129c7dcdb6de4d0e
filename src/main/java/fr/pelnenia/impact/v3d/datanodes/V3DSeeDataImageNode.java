package fr.pelnenia.impact.v3d.datanodes;

import fr.pelnenia.impact.core.SEEPropertiesManager;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.model.data.frame.data.SEEData;
import fr.pelnenia.impact.uimodel.SensitivityMap;
import fr.pelnenia.impact.util.SEETools;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.data.V3DDataImage;

/**
 * Image built from the sensitivity map SEE grid, scaled by the ratios read from the properties
 * file and placed according to the origin setting.
 */
public class V3DSeeDataImageNode extends AComputeNode<V3DDataImage> implements IV3DDataImageNode {

	private final SEEPropertiesManager propertiesManager = new SEEPropertiesManager();

	private final FTPNode ftpNode;
	private final IV3DImpactContext context;

	/**
	 * Constructor.
	 * @param context
	 * @param rafaleNode
	 * @param activity
	 */
	public V3DSeeDataImageNode(IV3DImpactContext context, RafaleNode rafaleNode, IActivity activity) {
		super(V3DDataImage.class);
		this.context = context;
		this.ftpNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode();

		// Handle dependencies
		addDependency(context.getSEEVisibilityNode());
		addDependency(ftpNode);
		addDependency(ftpNode.getSensitivityMapNode().getSeeBBNode());
		addDependency(ftpNode.getSensitivityMapNode().getSEEDataNode());
	}

	public boolean isValid() {
		return this.ftpNode.getSensitivityMapNode().getSeeBBNode().getValue() != null;
	}

	@Override
	protected V3DDataImage computePropertyValue() {
		// read the pixel width and height ratio property file
		this.propertiesManager.readPropertyFile();
		if(isValid()) {
			SensitivityMap sensitivityMap = this.ftpNode.getSensitivityMapNode().getValue();
			int xCount = SEETools.getCountX(sensitivityMap);
			int zCount = SEETools.getCountY(sensitivityMap);

			double widthRatio = this.propertiesManager.getWidthRatio();
			double heightRatio = this.propertiesManager.getHeightRatio();
			double offsetX = this.ftpNode.getOffsetXNode().getValue().doubleValue();
			double width = this.ftpNode.getLargeurNode().getValue().doubleValue();
			double depth = this.ftpNode.getProfondeurNode().getValue().doubleValue();
			double height = this.ftpNode.getHauteurNode().getValue().doubleValue();

			double xmin = offsetX-widthRatio*width/2;
			double xmax = offsetX+widthRatio*width/2;
			double zmin;
			double zmax;
			// With TOP, depth is the top edge of a zone of size height, widened by
			// (heightRatio-1)*height/2 on each side; with CENTER, the zone is centred on depth.
			switch(ftpNode.getOriginNode().getValue()) {
			case TOP:
				zmin = depth-(heightRatio-1)*height/2;
				zmax = depth+height+(heightRatio-1)*height/2;
				break;
			case CENTER:
				zmin = depth-heightRatio*height/2;
				zmax = depth+heightRatio*height/2;
				break;
			default:
				throw new UnsupportedOperationException();
			}

			V3DDataImage dataImage = new V3DDataImage(xCount, zCount, xmin, zmin, xmax, zmax);
			float[] values = dataImage.getValues();

			// Update and retrieve the SEE property
			this.ftpNode.getSensitivityMapNode().getSEEDataNode().invalidate();
			SEEData seeData = this.ftpNode.getSensitivityMapNode().getSEEDataNode().getValue();

			if(seeData == null) {
				return null;
			}

			float[] grid = seeData.getGrid();

			// Equivalent to see algo 
			boolean seeVisibility = this.context.getSEEVisibilityNode().getValue();
			for ( int i = 0 ; i < xCount ; ++i ) {
				for ( int j = 0 ; j < zCount ; ++j ) {
					// The SEE grid is stored column by column (z fastest); the image is filled
					// with x fastest, as the other image node does, and every cell is NaN when
					// SEE visibility is off.
					values[j*xCount+i] = seeVisibility ? (grid[i*zCount+j] / seeData.getAmpRef()) : Float.NaN;	
				}		
			}

			return dataImage;	
		}
		return null;
	}
}
