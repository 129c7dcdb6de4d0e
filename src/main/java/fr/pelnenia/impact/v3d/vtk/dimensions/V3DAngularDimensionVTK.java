/*
 * Draws an angular dimension in a VTK scene as one assembly: two dashed lines from the state's
 * origin along its two vectors, an arc sweeping from the first vector to the second, and a text
 * label rendered into an image actor. The constructor creates the VTK objects, and buildPropIntern
 * connects them and runs updateSketch (geometry and label direction), updateLabel (text image and
 * its pixel size) and updateMatrices (camera-dependent scale, text orientation and placement), in
 * that order. State updates rerun only the steps whose inputs changed, and each renderer context
 * change reruns updateMatrices so the parts keep a size tied to the camera zoom.
 */
package fr.pelnenia.impact.v3d.vtk.dimensions;

import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.lang.LocalizationResourceManager;

import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.v3d.states.dimension.V3DAngularDimensionState;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.v3d.base.IV3DViewContext;
import fr.pelnenia.v3d.base.objects.EContextSource;
import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTK3D;
import fr.pelnenia.v3d.base.objects.vtk.VTKUtil;
import fr.pelnenia.v3d.base.properties.V3DStandardProperties;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.data.camera.CameraModel;
import fr.pelnenia.v3d.data.renderer.RendererModel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.util.HashMap;
import java.util.Objects;

import vtk.vtkActor;
import vtk.vtkAssembly;
import vtk.vtkCellArray;
import vtk.vtkImageActor;
import vtk.vtkImageData;
import vtk.vtkLineSource;
import vtk.vtkPoints;
import vtk.vtkPolyData;
import vtk.vtkPolyDataMapper;
import vtk.vtkProp3D;
import vtk.vtkUnsignedCharArray;

public class V3DAngularDimensionVTK extends AV3DObjectVTK3D<V3DAngularDimensionState, V3DStandardProperties>
{
	/**
	 * Set by updateLabel just before textToImage draws with it.
	 */
	private Color txtColor;

	// image for text
	private double txtWidth = -1;
	/**
	 * Pixel size of the label image, -1 until textToImage first runs; updateMatrices uses half of
	 * each to center the text on its anchor.
	 */
	private double txtHeight = -1;
	private vtkImageActor textImgActor;
	private vtkImageData imageData;
	// Vecteur3D that direct from origin at the center of text (normalised)
	private Vecteur3D labelDirection;

	// vecteur orthogonal au mur
	private Vecteur3D wallDirection;

	/**
	 * Arc segments added for a 180° sweep; smaller angles get proportionally fewer (see the
	 * resolution in updateSketch).
	 */
	private static final int arcResolutionAt180 = 12;

	/**
	 * Mirrors the actors' visibility so VisibilityOn and VisibilityOff only touch the actors when
	 * the state actually flips.
	 */
	private boolean visible = true;

	// arc data
	private vtkPoints arcPoints;
	private vtkCellArray arcCell;
	private vtkPolyData arcPolyData;

	// stipple line between arc face/origin
	private vtkLineSource stippleLineSrc1, stippleLineSrc2;

	private vtkPolyDataMapper arcMapper, stippleLineMapper1, stippleLineMapper2;

	// VTK actors
	private vtkActor arcActor, stippleLineActor1, stippleLineActor2;

	/**
	 * The prop handed back by buildPropIntern; it groups the text image, the arc and both dashed
	 * lines.
	 */
	private vtkAssembly assembly;

	public V3DAngularDimensionVTK(final IV3DStateNode<V3DAngularDimensionState> stateNode)
	{
		super(stateNode, new V3DStandardProperties());

		// Objects are created here and only connected in build(), so each later update works on
		// the same VTK instances.
		allocate();

		// Renderer changes (camera, size) reach contextSourceChanged, which recomputes the
		// zoom-dependent transforms.
		super.listenToContextSource(EContextSource.Renderer, false);
	}

	@Override
	protected vtkProp3D buildPropIntern()
	{
		// The order matters: updateMatrices needs labelDirection from updateSketch and
		// txtWidth/txtHeight from updateLabel, and it does nothing while labelDirection is still
		// null.
		build();

		updateSketch();

		updateLabel();

		updateMatrices();

		return assembly;
	}

	@Override
	protected void updatePropIntern(final V3DAngularDimensionState oldState, final V3DAngularDimensionState newState)
	{
		// Geometry is rebuilt only on the first state or when a scale, a vector or the origin
		// changes; updateMatrices follows because labelDirection and wallDirection may have moved.
		if (oldState == null || oldState.getBaseScale() != newState.getBaseScale() || oldState.getArcScale() != newState.getArcScale()
				|| !oldState.getVector1().equals(newState.getVector1()) || !oldState.getVector2().equals(newState.getVector2()) || !oldState.getOrigin().equals(newState.getOrigin()))
		{
			updateSketch();

			updateMatrices();
		}
		// A new label text is drawn again, whether or not the geometry changed with it.
		if (oldState == null || !Objects.equals(oldState.getLabel(), newState.getLabel()))
		{
			updateLabel();

			updateMatrices();
		}
	}

	/*
	 * Pas de gestion d'opacity (seulement gestion de l'affichage)
	 */
	protected void updateOpacityIntern()
	{}

	protected void updateCut()
	{}

	@Override
	protected void contextSourceChanged(final EContextSource source)
	{
		updateMatrices();
	}

	/**
	 * Rescales and places the parts for the current camera; it is a no-op until a context, a state
	 * and a labelDirection exist, and hides all four actors while the absolute dot product of the
	 * state's normal and the camera direction is 0.1736 or less, so the dimension plane is seen
	 * close to edge-on.
	 */
	public void updateMatrices()
	{
		if (getContext() != null && labelDirection != null && getState() != null)
		{
			final Vecteur3D shiftCenter = new Vecteur3D(-txtWidth / 2, -txtHeight / 2, 0);

			final IV3DViewContext context = getContext();

			final RendererModel rendererModel = context.getRendererModelNode().getValue();

			final CameraModel cam = rendererModel.getCamera();

			final Vecteur3D viewUp = cam.getViewUp().getVecteur();

			final Vecteur3D camDir = cam.getCameraDirection().getVecteur();

			if (Math.abs(getState().getNormal().dot(camDir)) > 0.1736)
			{
				VisibilityOn();

				final double baseScale = getState().getBaseScale();
				final double arcScale = getState().getArcScale();

				// World size of one screen unit, with the divisor held at 400 or more; e.g.
				// parallel scale 200 in a 1200x800 renderer gives 200/800 = 0.25, while a 300x200
				// renderer gives 200/400 = 0.5.
				double scaleFactor = cam.getParallelScale() / Math.max(400, Math.min(rendererModel.getWidth(), rendererModel.getHeight()));
				if (scaleFactor > 1000 || Double.isNaN(scaleFactor)) // first camera parallel scale
				{
					scaleFactor = 5;
				}

				/** rotation du texte */

				Vecteur3D axeRotDir;
				// When the camera looks straight along +Z or -Z the cross product with Z is zero, so a
				// fixed axis is used to keep the rotation defined.
				if (Math.abs(camDir.getZ()) != 1)
				{
					axeRotDir = new Vecteur3D(-camDir.getY(), camDir.getX(), 0);
				}
				else
				{
					axeRotDir = new Vecteur3D(0, -1, 0);
				}
				// For a unit camDir this is the angle between +Z and the view direction; with the
				// axis above, the rotation tilts the flat text image by it.
				final double angle = Math.acos(camDir.getZ());

				final Transformation3D rotation = Transformation3D.rotation(axeRotDir, angle);

				/** rotation du texte en horizontale */
				final Vecteur3D textHorizontalDir = Vecteur3D.VY.transform(rotation);
				// Angle between the tilted text's Y axis and viewUp, shifted by π; the sign test
				// below makes the spin about camDir go the same way as the cross product.
				double angleH = viewUp.angle(textHorizontalDir) + Math.PI;

				if (Math.signum(textHorizontalDir.cross(viewUp).dot(camDir)) < 0) // rotation de signes contraires
				{
					angleH = -angleH;
				}

				final Transformation3D rotationHorizontale = Transformation3D.rotation(camDir, angleH);

				// position du texte
				//
				// position depuis l'origine multiplié par le scale
				Point3D anchor = getState().getOrigin().add(labelDirection.mult(scaleFactor * arcScale * 1.2));

				// Pushes the label away from the wall by up to half the text width sideways and
				// half the text height vertically, split by the wall's angle in the view plane.
				if (wallDirection != null)
				{
					// 1. projection du mur dans le plan de la vue
					final Vecteur3D viewRight = camDir.cross(viewUp);
					final Vecteur3D wall2D = viewRight.mult(viewRight.dot(wallDirection)).add(viewUp.mult(viewUp.dot(wallDirection)));

					// 2. angle entre les deux
					double wallAngle = wall2D.angle(viewRight); // angle du mur par rapport à viewRight
					// Folds the angle into [0, π/2] so only the wall's tilt matters, not its
					// sense.
					if (wallAngle > Math.PI / 2)
					{
						wallAngle = Math.PI - wallAngle;
					}

					final double signe = (wall2D.dot(viewUp) < 0) ? 1 : -1;

					// proj du label sur le view right
					final double verticalSigne = (viewRight.mult(signe).dot(labelDirection) < 0) ? -signe : +signe;

					// Example: a vertical wall on screen (wallAngle π/2) gives the full txtWidth/2
					// here and 0 in the vertical term below; a horizontal wall gives the opposite.
					final double verticalScaledAngle = ((wallAngle / (Math.PI / 2)) * (txtWidth / 2));

					final double wallWidthOffset = 1.2 * verticalScaledAngle * scaleFactor * verticalSigne;

					anchor = anchor.add(viewRight.mult(wallWidthOffset));

					// proj du label sur le view up
					final double horizontalSigne = (viewUp.mult(signe).dot(labelDirection) < 0) ? signe : -signe;

					final double horizontalScaledAngle = (((Math.PI / 2) - wallAngle) / (Math.PI / 2) * (txtHeight / 2));

					final double wallHeightOffset = -1.2 * horizontalScaledAngle * scaleFactor * horizontalSigne;

					anchor = anchor.add(viewUp.mult(wallHeightOffset));
				}

				// Text pixels become scaleFactor * 0.6 world units each, so its on-screen size
				// stays steady while zooming.
				final Transformation3D scale = Transformation3D.scale(scaleFactor * 0.6);
				final Transformation3D translation1 = Transformation3D.translation(shiftCenter);
				final Transformation3D translation2 = Transformation3D.translation(new Vecteur3D(anchor.toArray()));

				// Read right to left: center the image on its local origin, scale it, tilt it
				// toward the camera, spin it upright about the view axis, then move it to the
				// anchor.
				final Transformation3D txtTransform = translation2.mult(rotationHorizontale).mult(rotation).mult(scale).mult(translation1);

				// arc et ligne continue à scale
				arcActor.SetScale(arcScale * scaleFactor);

				if (baseScale == 0) // scale automatique selon le zoom
				{
					stippleLineActor1.SetScale(arcScale * scaleFactor);
					stippleLineActor2.SetScale(arcScale * scaleFactor);
				}
				else // scale fixe selon = baseScale
				{
					stippleLineActor1.SetScale(baseScale);
					stippleLineActor2.SetScale(baseScale);
				}

				// The text actor takes its whole placement from this user matrix, unlike the arc
				// and lines, which are built in world coordinates and only scaled.
				textImgActor.SetUserMatrix(VTKUtil.createMatrix(txtTransform));
			}
			else
			{
				VisibilityOff();
			}
		}
	}

	private void allocate()
	{
		imageData = new vtkImageData();
		textImgActor = new vtkImageActor();

		// arc depuis des points
		arcPoints = new vtkPoints();
		arcCell = new vtkCellArray();
		arcPolyData = new vtkPolyData();

		stippleLineSrc1 = new vtkLineSource();
		stippleLineSrc2 = new vtkLineSource();

		arcMapper = new vtkPolyDataMapper();
		stippleLineMapper1 = new vtkPolyDataMapper();
		stippleLineMapper2 = new vtkPolyDataMapper();

		arcActor = new vtkActor();
		stippleLineActor1 = new vtkActor();
		stippleLineActor2 = new vtkActor();

		assembly = new vtkAssembly();
	}

	/**
	 * Wires the pipelines once: the image actor reads imageData, the arc is a single polyline cell
	 * over arcPoints, and each dashed line comes from its own line source.
	 */
	private void build()
	{
		textImgActor.GetMapper().SetInputData(imageData);
		assembly.AddPart(textImgActor);

		arcPolyData.SetPoints(arcPoints);
		arcPolyData.SetLines(arcCell);

		arcMapper.SetInputData(arcPolyData);
		arcActor.SetMapper(arcMapper);
		arcActor.GetProperty().SetColor(0, 0, 0);

		stippleLineMapper1.SetInputConnection(stippleLineSrc1.GetOutputPort());
		stippleLineMapper2.SetInputConnection(stippleLineSrc2.GetOutputPort());
		stippleLineActor1.SetMapper(stippleLineMapper1);
		stippleLineActor2.SetMapper(stippleLineMapper2);

		// Stipple
		stippleLineActor1.GetProperty().SetColor(0, 0, 0);
		// The 16-bit pattern with repeat factor 1 makes the two lines dashed.
		stippleLineActor1.GetProperty().SetLineStipplePattern(0xF0F0);
		stippleLineActor1.GetProperty().SetLineStippleRepeatFactor(1);
		stippleLineActor1.GetProperty().SetPointSize(1);
		stippleLineActor1.GetProperty().SetLineWidth((float) 1.5);

		stippleLineActor2.GetProperty().SetColor(0, 0, 0);
		stippleLineActor2.GetProperty().SetLineStipplePattern(0xF0F0);
		stippleLineActor2.GetProperty().SetLineStippleRepeatFactor(1);
		stippleLineActor2.GetProperty().SetPointSize(1);
		stippleLineActor2.GetProperty().SetLineWidth((float) 1.5);

		assembly.AddPart(arcActor);
		assembly.AddPart(stippleLineActor1);
		assembly.AddPart(stippleLineActor2);
	}

	/**
	 * Rebuilds the dashed lines and the arc from the state's vectors and origin, and sets
	 * wallDirection and labelDirection for updateMatrices.
	 */
	private void updateSketch()
	{
		Vecteur3D vector1 = getState().getVector1();
		final Vecteur3D vector2 = getState().getVector2();

		// origin
		final Point3D origin = getState().getOrigin();

		// An actor's origin is its center of scaling, so the SetScale calls in updateMatrices grow
		// or shrink the parts around the dimension's origin.
		stippleLineActor1.SetOrigin(origin.toArray());
		stippleLineActor2.SetOrigin(origin.toArray());

		arcActor.SetOrigin(origin.toArray());

		// Unit vector from vector2 to vector1; when the two nearly coincide (squared length under
		// 0.0001) it falls back to vector1 × Y, which is not normalised.
		wallDirection = vector1.sub(vector2);
		if (wallDirection.dot(wallDirection) < 0.0001)
		{
			wallDirection = vector1.cross(Vecteur3D.VY); // vecteur orthogonal au mur
		}
		else
		{
			wallDirection = wallDirection.normalize();
		}

		labelDirection = vector1.add(vector2).normalize();
		// The label sits on the bisector; a bisector exactly along Z gets a tiny X so the label is
		// still offset from the axis.
		if (labelDirection.getX() == 0 && labelDirection.getY() == 0)
		{
			labelDirection = new Vecteur3D(0.001, 0, labelDirection.getZ()); // pour voir le label sur l'axe Z
		}

		// construction des lignes pointillées
		final Point3D point1 = origin.add(vector1.mult(1));
		final Point3D point2 = origin.add(vector2.mult(1));

		stippleLineSrc1.SetPoint1(origin.toArray());
		stippleLineSrc1.SetPoint2(point1.toArray());
		stippleLineSrc2.SetPoint1(origin.toArray());
		stippleLineSrc2.SetPoint2(point2.toArray());

		// arc construction
		final double angle;
		// The arc turns about vector1 × vector2; from 180° on, this normal and the label direction
		// are flipped so the arc and label go around the other side.
		Vecteur3D normal = vector1.cross(vector2);

		angle = Math.abs(getState().getAngle()) / 180 * Math.PI;

		if (angle >= Math.PI)
		{
			normal = normal.mult(-1);
			labelDirection = labelDirection.mult(-1);
		}

		// nombre de points de l'arc : arcResolutionAt180 segments supplémentaires pour 180°
		final int resolution = 2 + (int) (angle * arcResolutionAt180 / Math.PI); // min 2

		final Transformation3D rotation = Transformation3D.rotation(normal, angle / (resolution - 1));

		// Clearing first keeps repeated calls from stacking old points and cells onto the new arc.
		arcPoints.Initialize();
		arcCell.Initialize();

		arcPoints.SetNumberOfPoints(resolution);
		arcCell.InsertNextCell(resolution);

		// point 0
		arcPoints.SetPoint(0, origin.add(vector1).toArray());
		arcCell.InsertCellPoint(0);

		// autres points
		for (int i = 1; i < resolution; i++)
		{
			// Each step rotates the previous vector, so point i lies i steps from vector1 at the
			// same distance from the origin.
			vector1 = vector1.transform(rotation);

			arcPoints.SetPoint(i, origin.add(vector1).toArray());
			arcCell.InsertCellPoint(i);
		}

		// An empty label shows the computed angle, so a geometry change must redraw the text too.
		if ("".equals(getState().getLabel()))
		{
			updateLabel();
		}
	}

	/**
	 * Renders the label into imageData at 64 pt; an empty label becomes the rounded absolute angle
	 * plus "°", colored by threshold (e.g. 7.4 rounds to 7, which is over 6 and at most 8, giving
	 * RAY_ANGLE_2), and any other label is drawn opaque black.
	 */
	private void updateLabel()
	{
		Font font = LocalizationResourceManager.getSingleton().getLangManager().getBundle().getFont(ICVFontBundle.EnumFontStyleProperty.Regular, 13);
		font = font.deriveFont(64f);

		String label = getState().getLabel();

		if ("".equals(label))
		{
			int angle = (int) Math.round(Math.abs(getState().getAngle()));

			if (angle <= 6)
			{
				txtColor = UiColorFactory.Specific.View3D.RAY_ANGLE_1;
			}
			else if (angle <= 8)
			{
				txtColor = UiColorFactory.Specific.View3D.RAY_ANGLE_2;
			}
			else
			{
				txtColor = UiColorFactory.Specific.View3D.RAY_ANGLE_3;
			}

			label = Integer.toString(angle) + "°";
		}
		else
		{
			txtColor = new Color(0, 0, 0, 255);
		}

		// textToImage also sets txtWidth, txtHeight and the imageData dimensions before the pixels
		// are handed over.
		img = textToImage(label, font);

		final DataBuffer currentDB = img.getRaster().getDataBuffer();

		final byte[] data = ((DataBufferByte) currentDB).getData();

		// ABGR -> RGBA
		for (int i = 0; i < data.length; i += 4)
		{
			final byte tempData_i0 = data[i];
			final byte tempData_i1 = data[i + 1];

			data[i + 0] = data[i + 3];
			data[i + 1] = data[i + 2];
			data[i + 2] = tempData_i1;
			data[i + 3] = tempData_i0;
		}

		final vtkUnsignedCharArray dataArray = new vtkUnsignedCharArray();
		dataArray.SetJavaArray(data);
		dataArray.SetNumberOfComponents(4);
		// One tuple per pixel: bytes / 4 = width * height.
		dataArray.SetNumberOfTuples(dataArray.GetSize() / 4);

		imageData.GetPointData().SetScalars(dataArray);
	}

	////////////////////////////
	// ALIASING TEXT AND IMAGE
	////////////////////////////

	/**
	 * Add various rendering hints to improve text and shape rendering
	 */
	public static final HashMap<RenderingHints.Key, Object> RenderingProperties;
	/**
	 * Hints shared by every instance and applied to each label drawing.
	 */
	static
	{
		RenderingProperties = new HashMap<>();
		RenderingProperties.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		RenderingProperties.put(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		RenderingProperties.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		RenderingProperties.put(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
	}

	/**
	 * The most recent label image; its byte array is passed to VTK as the image scalars.
	 */
	private BufferedImage img;

	/**
	 * Draws the text into a new ABGR image sized to the text bounds and sets the image data dimensions.
	 *
	 * @param Text
	 *          text to draw
	 * @param f
	 *          font used to draw the text
	 * @return the image containing the text
	 */
	private BufferedImage textToImage(final String Text, final Font f)
	{
		// Image Text Size
		final FontRenderContext frc = new FontRenderContext(null, true, true);
		// The ascent serves as the baseline height, so the glyph tops start at the image's top
		// edge.
		final LineMetrics lm = f.getLineMetrics(Text, frc);

		final Rectangle2D r2d = f.getStringBounds(Text, frc);

		// Rounding up lets the whole string fit inside the integer-sized image.
		txtWidth = Math.ceil(r2d.getWidth());
		txtHeight = Math.ceil(r2d.getHeight());

		// Create the image
		final BufferedImage img = new BufferedImage((int) this.txtWidth, (int) this.txtHeight, BufferedImage.TYPE_4BYTE_ABGR);

		imageData.SetDimensions((int) this.txtWidth, (int) this.txtHeight, 1);

		// Draw the text in the image
		final Graphics2D g2d = img.createGraphics();

		// Apply all rendering hints to the graphics
		g2d.setRenderingHints(RenderingProperties);

		// Draw in the image
		g2d.setBackground(new Color(0xFF, 0xFF, 0xFF, 0x00));
		// Clearing to a fully transparent background leaves only the glyph pixels visible in the
		// image actor.
		g2d.clearRect(0, 0, img.getWidth(), img.getHeight());
		g2d.setColor(txtColor);
		g2d.setFont(f);

		g2d.drawString(Text, 0, lm.getAscent());
		g2d.dispose();

		return img;
	}

	/**
	 * With no state yet, returns a point at positive infinity on every axis rather than null.
	 */
	public Point3D getOrigin()
	{
		if (getState() == null)
		{
			return new Point3D(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
		}
		else
		{
			return getState().getOrigin();
		}
	}

	/**
	 * Disable envmap
	 */
	@Override
	public void installe(final IV3DViewContext context)
	{
		super.installe(context);
		context.getEnvMapTextureAllowedNode().setValue(Boolean.FALSE);
	}

	/**
	 * Only the first call after being visible hides the four actors; repeated calls do nothing,
	 * and VisibilityOn mirrors this.
	 */
	public void VisibilityOff()
	{
		if (visible)
		{
			visible = false;

			stippleLineActor1.VisibilityOff();
			stippleLineActor2.VisibilityOff();
			textImgActor.VisibilityOff();
			arcActor.VisibilityOff();
		}
	}

	public void VisibilityOn()
	{
		if (!visible)
		{
			visible = true;

			stippleLineActor1.VisibilityOn();
			stippleLineActor2.VisibilityOn();
			textImgActor.VisibilityOn();
			arcActor.VisibilityOn();
		}
	}
}
