package fr.pelnenia.impact.presenter.controle.rapport.excel.values;

import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelExporter;
import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelExporterDecoratorAny;
import fr.pelnenia.impact.presenter.controle.rapport.excel.util.AddDimensionedImage;
import fr.pelnenia.impact.presenter.controle.rapport.excel.util.AddDimensionedImageEx;
import fr.pelnenia.impact.presenter.controle.rapport.excel.util.ExcelExporterDecoratorContext;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItem;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItemFinal;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItemFinalAfterExportToWorkbook;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Picture;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFSheet;

/**
 * The ExcelImageItem allow to load an image from a URL or a base64 data tag, the image is set in the workbook. Known
 * image types are png, jpeg and pict; other formats are rejected.
 */
public class ExcelItemImage extends AExcelItemFinal implements IExcelItemFinal, IExcelItemFinalAfterExportToWorkbook
{

    private String                    imageUrl;
    private String                    imageFile;
    private final int                 nbrCaseHalfBox;
    private int                       typeImage    = 0;
    private Picture                   picture;
    private ClientAnchor              anchor;

    private boolean                   isBase64Encoded = false;

    public ExcelItemImage(IExcelItem itemParent, String tagName, String classId, int nbrCaseHalfBox)
    {
        super(itemParent, tagName, classId);
        this.nbrCaseHalfBox = nbrCaseHalfBox;
    }

    /**
     * To load image. If small image -> it will be scaled to the number of box. The loading is given from a file, the
     * return size of the box is the dimension of the box defined when building
     *
     * @param imageTag
     */
    private void setImageFile(String imageTag)
    {
        if (imageTag.startsWith("data:image/") == true)
        {
            isBase64Encoded = true;

            // Embedded data is always given type 6, the same code as .png files, whatever the real
            // image type is.
            typeImage = 6;

            // extracting the base64 predicate
            String b64encoded = imageTag.substring(imageTag.indexOf("base64,") + "base64,".length(),
                    imageTag.length());

            // Both fields hold the encoded payload: imageUrl is decoded for insertion and
            // imageFile for measuring and for isEmpty.
            this.imageUrl = b64encoded;
            this.imageFile = b64encoded;
        }
        else
        {
            isBase64Encoded = false;
            // imageUrl keeps the tag as given, including any "file:" prefix, because it is later
            // opened as a URL; imageFile gets the stripped local path.
            imageUrl = imageTag;
         
            if (imageTag.indexOf("file:")== 0)
                imageTag = imageTag.replaceFirst("file:", "");
            
            
            // Leading slashes go before a drive letter ("/C:/..."); an absolute path keeps its root.
            for(;imageTag.startsWith("//") || imageTag.matches("/[A-Za-z]:.*");)
                imageTag = imageTag.replaceFirst("/", "");
            
            
            
            
            String i = imageTag.toLowerCase();
            // The checks look for the extension anywhere after the first character, not only at
            // the end, and the order decides which type wins.
            if (i.lastIndexOf(".png") > 0)
                typeImage = 6;
            else if (i.lastIndexOf(".jpeg") > 0)
                typeImage = 5;
            else if (i.lastIndexOf(".jpg") > 0)
                typeImage = 5;
            else if (i.lastIndexOf(".pict") > 0)
                typeImage = 4;
            else
                throw new RuntimeException("unsupported image file format : " + imageTag);

            imageFile = imageTag;
            // Only the encoded space "%20" is decoded for the file path; other percent escapes
            // stay as they are.
            imageFile = imageFile.replaceAll("%20", " ");
            
            ExcelItemTools.printMessage("(+) Img: \"" + imageTag + "\"");
        }

    }

    @Override
    public void setData(String text)
    {
        setImageFile(text);
    }

    @Override
    public boolean isEmpty()
    {
        return imageFile == null;
    }

    @Override
    public int getCaseOnXLenght()
    {
        // The box is square and odd-sized, 2n+1 cells, so the image anchor at offset n lies on the
        // center cell. Example: n=2 gives 5 cells.
        return isEmpty() ? 0 : (nbrCaseHalfBox * 2 + 1);
    }

    @Override
    public int getCaseOnYLenght()
    {
        return isEmpty() ? 0 : (nbrCaseHalfBox * 2 + 1);
    }

    /**
     * get the ration reqImageHeightMM / reqImageWidthMM
     *
     * @param file
     * @param isBase64Encoded
     * @return
     * @throws IOException
     * @throws FileNotFoundException
     */
    private double getRateDyOnDxImage(String file, boolean isBase64Encoded) throws FileNotFoundException, IOException
    {
        // Get image dimensions
        BufferedImage img;
        if (isBase64Encoded)
        {
            InputStream is = new ByteArrayInputStream(Base64.getDecoder().decode(file));
            img = ImageIO.read(is);
            // The stream is only closed when reading returns normally.
            is.close();
        }
        else if (imageUrl.startsWith("file:"))
            img = ImageIO.read(new File(file));
        else
            img = ImageIO.read(new URL(imageUrl));
        if (img == null)
            throw new IOException("unreadable image : " + file);
        // The result is height divided by width; dividing both by 3.78 cancels out, so the ratio
        // equals the ratio in pixels.
        int dx = img.getWidth();
        int dy = img.getHeight();
        double r1 = (double) dy / (double) dx;

        // Find a correct scale in order to apply the desired width
        double reqImageWidthMM = img.getWidth() / AddDimensionedImage.ConvertImageUnits.PIXELS_PER_MILLIMETRES;
        
        double reqImageHeightMM = img.getHeight() / AddDimensionedImage.ConvertImageUnits.PIXELS_PER_MILLIMETRES;
        return reqImageHeightMM / reqImageWidthMM;

    }

    /**
     * Display image in the boundering box A drawing is characterized a width, height, rate define by Height/Width The
     * drawing is centered.
     *
     * @param border_milli
     * @param dx_milli
     * @param dy_milli
     * @param rateImage
     * @return
     */
    private double[] coeffRateDrawing(double border_milli, double dx_milli, double dy_milli, double rateImage)
    {

        double rateDrawing = dy_milli / dx_milli;

        // Find a correct scale in order to apply the desired width y
        double dy = rateImage * (dx_milli - border_milli * 1.0);
        if (dy <= dy_milli)
            return new double[] { dx_milli - border_milli * 1.0, dy };

        // Find a correct scale in order to apply the desired width x
        double dx = (dy_milli - border_milli * 1.0) / rateImage;
        if (dx <= dx_milli)
            return new double[] { dx, dy_milli - border_milli * 1.0 };

        return new double[] { dx_milli, dy_milli }; // center will be resized
    }


    /**
     in Exporter decorator : allow to import a image from a file, a URL or base64 data
     @param exportToWorkbook
     @exception Exception
    */
    @Override
    public void finishDecor(IExcelExporter exportToWorkbook) throws Exception
    {

        ExcelExporterDecoratorContext decoratorContext = exportToWorkbook.createDecoratorContext(
                this,
                getPosition());

        if (decoratorContext != null)
        {
            XSSFSheet excelSheet = decoratorContext.getExporter().getExcelSheet();
            IExcelItem item = decoratorContext.getItem();

            {
                // Real sheet column widths and row heights are summed over the item's cells, so
                // the fitted size follows the sheet's layout.
                double dx_milli=0;
                for (int x = 0;x<item.getCaseOnXLenght();x++)
                {
                    int indexX = item.getPosition().getX()+x;
                    dx_milli += AddDimensionedImageEx.getColumnWidthInMillimeters(excelSheet, indexX);
                }
                double dy_milli=0;
                for (int y = 0;y<item.getCaseOnYLenght();y++)
                {
                    int indexY = item.getPosition().getY()+y;
                    dy_milli += AddDimensionedImageEx.getRowHeightInMillimeters(excelSheet, indexY);
                }
                
                double border_milli = 2.0;
                double rateImage = getRateDyOnDxImage(imageFile, isBase64Encoded);
                double rateDrawing = dy_milli / dx_milli;

                // Set a correct dx & dy to display
                double[] dxy = coeffRateDrawing(2.0, dx_milli, dy_milli, rateImage);
                dx_milli = dxy[0];
                dy_milli = dxy[1];

                AddDimensionedImage adder = new AddDimensionedImage();
                Drawing<?> drawing = excelSheet.createDrawingPatriarch();

                // the picture is available in file or in network
                if (isBase64Encoded)
                {
                    // we need to decode the base64 in order to supply the stream to ImageIO
                    byte[] decodedBytes = Base64.getDecoder().decode(imageUrl);
                    picture = adder.addImageToSheet(item.getPosition().getX(), item.getPosition().getY(),
                        excelSheet, drawing, decodedBytes, typeImage, dx_milli, dy_milli, 7);
                }
                else
                {
                    URL url = new URL(imageUrl);
                    picture = adder.addImageToSheet(item.getPosition().getX(), item.getPosition().getY(),
                            excelSheet, drawing, url, dx_milli, dy_milli, 7);
                }

                anchor = picture.getClientAnchor();

                // The top-left offset moves the picture in by the border, which matches the width
                // and height removed in coeffRateDrawing.
                int border_emu = AddDimensionedImageEx.getAnchorDxyMillimeterToEmu(border_milli);

                // Center the images and make it smaller border
                anchor.setDx1(border_emu);
                anchor.setDy1(border_emu);

                if (isBase64Encoded)
                {
                    // Center encoded image on the declared size of the Image declared inside the svg
                    int colIdx = decoratorContext.getXCell();
                    int rowIdx = decoratorContext.getYCell();
                    // For embedded images the anchor is reset to the single center cell of the
                    // 2n+1 box.
                    anchor.setCol1(colIdx+nbrCaseHalfBox);
                    anchor.setCol2(colIdx+nbrCaseHalfBox+1);

                    anchor.setRow1(rowIdx+nbrCaseHalfBox);
                    anchor.setRow2(rowIdx+nbrCaseHalfBox+1);
                    
                    // Make the row higher to avoid cutting base64 encoded images (TODO: A more precise ajustment)
                    decoratorContext.getExcelCell(0, rowIdx+nbrCaseHalfBox).getRow().setHeight((short)(1500*nbrCaseHalfBox));
                }

                // Cadre noir autour de l'image
                picture.setLineStyleColor(0, 0, 0);
            }
        }

    }

    @Override
    public void exportToFinal(IExcelExporter exporter)
    {
        if (isEmpty())
            return;

        // The decoration point is the center cell of the box; the decorator does nothing here, and
        // the image is placed later in finishDecor.
        exporter.decor(this, getPosition().add(nbrCaseHalfBox, nbrCaseHalfBox), new IExcelExporterDecoratorAny()
        {
            @Override
            public void decor(ExcelExporterDecoratorContext decoratorContext) throws Exception
            {

            }

        });

    }
}
