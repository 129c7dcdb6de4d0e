/*
 * Holds the list of metadata field names and moves it to and from XML through the java.beans
 * encoder and decoder. These rely on the public no-argument constructor and on the availableFields
 * getter and setter pair. Loading returns null rather than throwing when the file is missing or
 * the XML can't be decoded.
 */
package fr.m2m.capture.license;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class MetadataConfig {

    private List<String> availableFields;

    public MetadataConfig() {};

    /**
     * Creates the list on the first call and ignores a name already present, so the list keeps
     * insertion order without duplicates.
     */
    public void addField(String newField){
        if (availableFields == null) availableFields = new ArrayList<>();
        if (!availableFields.contains(newField)) availableFields.add(newField);
    };

    public List<String> getAvailableFields() {
        return availableFields;
    }

    public void setAvailableFields(List<String> availableFields) {
        this.availableFields = availableFields;
    }

    /**
     * Encodes into memory first, then writes the UTF-8 text in one go; a file that can't be opened
     * raises an unchecked exception.
     */
    public void saveToFile(String path) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        XMLEncoder encoder = new XMLEncoder(baos);
        encoder.writeObject(this);
        encoder.close();

        PrintWriter out;
        try {
            out = new PrintWriter(path, "UTF-8");
        } catch (FileNotFoundException | UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        out.println(new String(baos.toByteArray(), Charset.forName("UTF-8")));
        out.close();

    };

    public String getXml() {
        return "";
    }


    public static MetadataConfig createFromXml(String xml) {
        XMLDecoder decoder = null;
        try {
            decoder = new XMLDecoder(new ByteArrayInputStream(xml.getBytes(Charset.forName("UTF-8"))));
            // Any decoding or cast failure is printed and turned into a null result.
            return (MetadataConfig) decoder.readObject();
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if (decoder != null) decoder.close();
        }
        return null;
    }

    public static MetadataConfig createFromFile(String path) throws IOException {
        File f = new File(path);
        // A directory counts as missing and also gives null.
        if(f.exists() && !f.isDirectory()) {
            byte[] encoded = Files.readAllBytes(Paths.get(f.getAbsolutePath()));
            return createFromXml(new String(encoded, Charset.forName("UTF-8")));
        }
        else return null;
    }

};
