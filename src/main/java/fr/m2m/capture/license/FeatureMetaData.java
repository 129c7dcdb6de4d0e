package fr.m2m.capture.license;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Feature list read from the license metadata ($FeatureList): an XML document of
 * {@code <feature id="F0005" type="feat" status="activated"/>} elements.
 */
public class FeatureMetaData {

    private final List<FeatureData> listFeature = new ArrayList<>();

    public List<FeatureData> getListFeature() {
        return listFeature;
    }

    /**
     * Reads the features of the given type and status.
     *
     * @throws Exception when the metadata is missing or is not a feature list
     */
    public static FeatureMetaData readResponseXML(String xml, FeatureData.EFeaturetype type, FeatureData.EFeatureStatus status)
            throws Exception {
        if (xml == null || xml.isBlank()) {
            throw new IllegalArgumentException("No feature list in the license metadata");
        }
        final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Any DOCTYPE makes parsing fail, so no DTD or external entity is read.
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        // Malformed XML makes this throw, and the exception reaches the caller.
        final Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));

        final FeatureMetaData meta = new FeatureMetaData();
        // This finds feature elements at any depth, in document order; duplicates are all kept.
        final NodeList nodes = doc.getElementsByTagName("feature");
        for (int i = 0; i < nodes.getLength(); i++) {
            final Element element = (Element) nodes.item(i);
            // A missing attribute reads as an empty string, so elements without an id are skipped.
            final String id = element.getAttribute("id").trim();
            if (id.isEmpty()) {
                continue;
            }
            if (type.getXmlName().equalsIgnoreCase(element.getAttribute("type").trim())
                    && status.getXmlName().equalsIgnoreCase(element.getAttribute("status").trim())) {
                // The id is upper-cased here, and FeaturesConfig.getKey also compares ignoring
                // case.
                meta.listFeature.add(new FeatureData(id.toUpperCase(), type, status));
            }
        }
        // When nothing matches, the result holds an empty list rather than null.
        return meta;
    }
}
