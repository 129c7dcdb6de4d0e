/*
 * Turns an HTML string into a PDF file in the given directory. The markup is parsed into a DOM and
 * laid out by an xhtmlrenderer ITextRenderer, with every file of the configured font directory
 * registered, then written through a buffered stream. When FullDiskException.match recognises a
 * failure, the full-disk warning panel is shown on the main frame and the method returns normally;
 * any other failure is rethrown.
 */
package fr.pelnenia.impact.presenter.controle.rapport;

import com.lowagie.text.DocumentException;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.util.FullDiskException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.IOUtils;
import org.w3c.dom.Document;
import org.xhtmlrenderer.layout.SharedContext;
import org.xhtmlrenderer.pdf.ITextRenderer;
import org.xml.sax.SAXException;

/**
 * Implementation de la sauvegarde du rapport Pdf
 */
@SuppressWarnings("restriction")
public class ImpactRapportPDFBuilder {

  public static void buildPDFReport(File repository, String pdfName, String htmlContent)
      throws InterruptedException, IOException, ParserConfigurationException, SAXException, DocumentException {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    DocumentBuilder builder = factory.newDocumentBuilder();
    // The content must be well-formed XML, encoded here as UTF-8. A parse error is thrown before
    // the output file is created, so it never reaches the full-disk handling below.
    Document document = builder.parse(IOUtils.toInputStream(htmlContent, "utf-8"));

    File pdfFile = new File(repository, pdfName);
    try (OutputStream outputStream = new FileOutputStream(pdfFile);
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);) {

      // The two constants set the renderer's dots-per-point and dots-per-pixel ratios, which scale
      // how CSS sizes map onto the PDF page.
      ITextRenderer renderer = new ITextRenderer(434.66666f, 326);

      // Chargement des fonts
      File[] fontsFiles = (new File(GekkoUtil.getApplication().getAppProperties().getFontDirPath())).listFiles();
      // listFiles returns null when the font directory is missing or unreadable; the PDF is then
      // rendered with the renderer's built-in fonts only.
      if (fontsFiles != null) {
        for (File fontFile : fontsFiles) {
          // Each font is registered with the Identity-H encoding and embedded in the PDF.
          renderer.getFontResolver().addFont(fontFile.getAbsolutePath(), "Identity-H", true);
        }
      }

      SharedContext sharedContext = renderer.getSharedContext();
      sharedContext.setReplacedElementFactory(new B64ImgReplacedElementFactory());

      // With a null base URL, relative references in the markup are not resolved against any
      // location; images go through the replaced element factory set just above.
      renderer.setDocument(document, null);

      // Layout must run before createPDF, which draws the pages computed here.
      renderer.layout();

      renderer.createPDF(bufferedOutputStream);
    } catch (Exception e) {
      if (FullDiskException.match(e)) {
        // Panneau d'erreur d'enregistrement du PDF
        GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
      } else {
        throw e;
      }
    }
  }

}
