/*
 * Holds an end user's contact details plus a table of extra key/value fields, and moves them
 * between three forms: an XML file written with java.beans.XMLEncoder, an object rebuilt by a
 * streaming StAX parser, and the client information XML built by LicensingApi. saveToFile always
 * writes the encoder format. createFromFile picks the parser by the file path: a path containing
 * the version marker goes to the encoded-format reader, and any other path goes to the older
 * reader, which skips extra fields. Both readers fill a blank instance through the public setters,
 * which match the bean properties the encoder writes.
 */
package fr.m2m.authentification.EndUserData;

import fr.m2m.capture.license.LicensingUtil;
import fr.m2m.nalpapi.LicensingApi;

import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class EndUserData {
    
    /**
     * Marker that createFromFile searches for, case-insensitively, in a file path; a path such as
     * "client.revA.xml" selects the encoded-format reader, and anything else selects the older
     * one.
     */
    private static String version = ".revA"; // In order to be compatible with old file and load correctly.
    
    private String firstName;
    private String lastName;
    private String companyName;
    private String email;
    private String telephone;
    /**
     * Hashtable rejects null keys and values, so every extra field needs both. The constructor and
     * setExtraFields store a copy of the table passed in, while getExtraFields returns the stored
     * table itself.
     */
    private Hashtable<String,String> extraFields;
    
    public static String getVerions() {return version;}
    
    /**
     * Constructor without arguments for XML encoder
     */
    public EndUserData() {}
    
    /**
     * The extra fields table must be non-null, because copying a null map into a new Hashtable
     * throws.
     */
    public EndUserData(String firstName, String lastName, String companyName, String email, String telephone, Hashtable<String,String> extraFields) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.companyName = companyName;
        this.email = email;
        this.telephone = telephone;
        this.extraFields = new Hashtable<>(extraFields);
    }
    
    /**
     * Works through the full constructor, so the clone gets its own copy of the extra fields table
     * and shares the immutable strings; like that constructor, it needs a non-null table.
     */
    @Override
    public EndUserData clone() {
        
        return new EndUserData(firstName, lastName, companyName, email, telephone, extraFields);
        
    }
    
    /**
     * Compares the five contact fields ignoring case and ignores the extra fields. This object's
     * five fields must be non-null, and a null field in the other object makes the result false.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (!getClass().equals(o.getClass())) {
            return false;
        }
        EndUserData user = (EndUserData) o;
        return this.firstName.equalsIgnoreCase(user.firstName) &&
                this.lastName.equalsIgnoreCase(user.lastName) &&
                this.companyName.equalsIgnoreCase(user.companyName) &&
                this.telephone.equalsIgnoreCase(user.telephone) &&
                this.email.equalsIgnoreCase(user.email);
    }
    
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public void setCompanyName(String companyName) { this.companyName = companyName; }
    public void setEmail(String email) { this.email = email; }
    public void setTelephone(String telephone) { this.telephone = telephone; }
    public void setExtraFields(Hashtable<String,String> extraFields) { this.extraFields = new Hashtable<>(extraFields); }

    public String getFirstName() { return this.firstName; }
    public String getLastName() { return this.lastName; }
    public String getEmail() { return this.email; }    
    public String getCompanyName() { return this.companyName; }
    public String getTelephone() { return this.telephone; }
    public Hashtable<String,String> getExtraFields() { return this.extraFields; }
    
    /**
     * Encodes this object with XMLEncoder into memory first, then writes it as UTF-8 text followed
     * by a line separator, so the file holds the format that createFromXml reads.
     */
    public void saveToFile(String path) {
        final File filePath = new File(path);
        // Recorded before writing, because the file always exists after the write; sharing
        // permissions are applied only to a file this call created.
        final boolean pathCreated = !filePath.exists();
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // XMLEncoder rebuilds the object from the no-argument constructor and records only
        // properties whose values differ from a fresh instance, so null fields are left out of the
        // output and stay null when read back.
        final XMLEncoder encoder = new XMLEncoder(baos);
        encoder.writeObject(this);
        encoder.close();
        final PrintWriter out;
        // If the file cannot be opened or the charset is unknown, the error surfaces as an
        // unchecked exception; nothing has been written at that point.
        try {
            out = new PrintWriter(path,"UTF-8");
        } catch (final FileNotFoundException | UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        out.println(new String(baos.toByteArray(), Charset.forName("UTF-8")));
        out.close();
        if (pathCreated) {
            // Called once for each of the two group names, so the new file gets the grant under
            // either one.
            LicensingUtil.filesSharingPermissions(path, "Users");
            LicensingUtil.filesSharingPermissions(path, "Utilisateurs");
        }
    }
    
    /**
     * Moves the reader forward to the next "string" start element and returns its text, or an
     * empty string when the stream ends first. It consumes every event it passes, so a property
     * with no string child takes the text of whatever string comes next.
     */
    private static String getElementText(final XMLStreamReader reader) throws XMLStreamException {
        while (reader.hasNext()) {
            final int type = reader.next();
            if (type == XMLStreamReader.START_ELEMENT) {
                if (reader.getLocalName().equals("string")) {
                    return reader.getElementText();
                }
            }
        }
        return "";
    }
    
    /**
     * Reads the older format: each "void" element whose first attribute is "property" sets the
     * matching contact field from the next string element. The table starts empty and extra fields
     * are never filled, so the result always has a non-null, empty table.
     */
    private static EndUserData readDocument(final XMLStreamReader reader) throws XMLStreamException {
        final EndUserData eud = new EndUserData();
        eud.setExtraFields(new Hashtable<>());
        while (reader.hasNext()) {
            final int eventType = reader.next();
            switch (eventType) {
                case XMLStreamReader.START_ELEMENT:
                    final String elementName = reader.getLocalName();
                    switch (elementName) {
                        case "void":
                            // Only the attribute at index 0 is examined; a "void" whose first
                            // attribute has another name is skipped even if it has a property
                            // attribute later.
                            if (reader.getAttributeLocalName(0).equals("property")) {
                                final String prop = reader.getAttributeValue(0);
                                switch (prop) {
                                    case "companyName":
                                        eud.setCompanyName(getElementText(reader));
                                        break;
                                    case "email":
                                        eud.setEmail(getElementText(reader));
                                        break;
                                    case "firstName":
                                        eud.setFirstName(getElementText(reader));
                                        break;
                                    case "lastName":
                                        eud.setLastName(getElementText(reader));
                                        break;
                                    case "telephone":
                                        eud.setTelephone(getElementText(reader));
                                        break;
                                    case "extraFields": // Extra fields are not restored from this format.
                                    default:
                                        break;
                                }
                            }
                        default:
                            break;
                    }
            }
        }
        return eud;
    }
    
    /**
     * Called just after a "string" start element; gathers its text up to the matching end element
     * and returns it. depth starts at 1 to count that already-consumed start tag; nested elements
     * raise and lower it, and the loop stops when it returns to 0.
     */
    private static String readEncodedString(final XMLStreamReader reader) throws XMLStreamException {
        final StringBuilder sb = new StringBuilder();
        int depth = 1;
        while (reader.hasNext()) {
            final int type = reader.next();
            if (type == XMLStreamReader.CHARACTERS || type == XMLStreamReader.CDATA || type == XMLStreamReader.SPACE) {
                sb.append(reader.getText());
            } else if (type == XMLStreamReader.START_ELEMENT) {
                depth++;
                // A "char" element carries one character as a number in its code attribute.
                // Integer.decode accepts decimal, hexadecimal with a "0x" or "#" prefix, or octal
                // with a leading zero; for example, "#41" decodes to 65 and appends 'A'.
                if (reader.getLocalName().equals("char")) {
                    final String code = reader.getAttributeValue(null, "code");
                    if (code != null) {
                        sb.append((char) Integer.decode(code).intValue());
                    }
                }
            } else if (type == XMLStreamReader.END_ELEMENT) {
                depth--;
                if (depth == 0) {
                    break;
                }
            }
        }
        return sb.toString();
    }
    
    /**
     * Reads the encoded format. property holds the name from the open "void property" element, and
     * the next string read is assigned to that field. Inside a "void method=put" under
     * extraFields, strings go into entry instead, and when that element closes they become one
     * key/value pair.
     */
    private static EndUserData readEncodedDocument(final XMLStreamReader reader) throws XMLStreamException {
        final EndUserData eud = new EndUserData();
        Hashtable<String,String> extraFields = null;
        final List<String> entry = new ArrayList<>();
        String property = null;
        // True between the start and end of a put element; it sends strings to entry rather than
        // to a contact field.
        boolean inPut = false;
        while (reader.hasNext()) {
            final int eventType = reader.next();
            if (eventType == XMLStreamReader.START_ELEMENT) {
                final String elementName = reader.getLocalName();
                if (elementName.equals("void")) {
                    final String prop = reader.getAttributeValue(null, "property");
                    final String method = reader.getAttributeValue(null, "method");
                    if (prop != null) {
                        property = prop;
                        if (prop.equals("extraFields")) {
                            extraFields = new Hashtable<>();
                        }
                    } else if ("put".equals(method) && extraFields != null) {
                        entry.clear();
                        inPut = true;
                    }
                } else if (elementName.equals("string")) {
                    // readEncodedString consumes the string's end tag, so the END_ELEMENT branch
                    // below only ever reacts to "void".
                    final String text = readEncodedString(reader);
                    if (inPut) {
                        entry.add(text);
                    } else if (property != null) {
                        switch (property) {
                            case "companyName":
                                eud.setCompanyName(text);
                                break;
                            case "email":
                                eud.setEmail(text);
                                break;
                            case "firstName":
                                eud.setFirstName(text);
                                break;
                            case "lastName":
                                eud.setLastName(text);
                                break;
                            case "telephone":
                                eud.setTelephone(text);
                                break;
                            default:
                                break;
                        }
                    }
                }
            } else if (eventType == XMLStreamReader.END_ELEMENT && reader.getLocalName().equals("void")) {
                if (inPut) {
                    // A put with exactly two strings, such as key "region" and value "north",
                    // becomes one table entry; any other count is dropped.
                    if (entry.size() == 2) {
                        extraFields.put(entry.get(0), entry.get(1));
                    }
                    inPut = false;
                } else {
                    // Closing a property element clears the current property, so later strings are
                    // not assigned to it.
                    property = null;
                }
            }
        }
        // Without an extraFields element the object keeps no table at all, unlike the older
        // reader, which always sets an empty one.
        if (extraFields != null) {
            eud.setExtraFields(extraFields);
        }
        return eud;
    }
    
    /**
     * Parses the encoded format from a string. DTD support and external entities are turned off
     * before the reader is built, so DOCTYPE declarations and external entity references are not
     * processed. The reader takes the encoding from the XML declaration, defaulting to UTF-8.
     */
    public static EndUserData createFromXml(final String xml) throws XMLStreamException, IOException {
        final XMLInputFactory input = XMLInputFactory.newInstance();
        input.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        input.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        final InputStream inputStream = new ByteArrayInputStream(xml.getBytes(Charset.forName("UTF-8")));
        final XMLStreamReader reader = input.createXMLStreamReader(inputStream);
        final EndUserData eud = EndUserData.readEncodedDocument(reader);
        reader.close();
        inputStream.close();
        return eud;
    }
    
    /**
     * Same parser setup as createFromXml, but for the older format and with UTF-8 named explicitly
     * for the reader.
     */
    public static EndUserData createFromDeprecatedXml(final String xml) throws XMLStreamException, IOException {
        final XMLInputFactory input = XMLInputFactory.newInstance();
        input.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        input.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        final InputStream inputStream = new ByteArrayInputStream(xml.getBytes(Charset.forName("UTF-8")));
        final XMLStreamReader reader = input.createXMLStreamReader(inputStream, "UTF-8");
        final EndUserData eud = EndUserData.readDocument(reader);
        reader.close();
        inputStream.close();
        return eud;
    }
    
    /**
     * Returns null when the path is missing or is a directory; otherwise decodes the whole file as
     * UTF-8 and passes it to the reader chosen by the path.
     */
    public static EndUserData createFromFile(final String path) throws XMLStreamException, IOException {
        final File file = new File(path);
        if (file.exists() && !file.isDirectory()) {
            final byte[] encoded = Files.readAllBytes(Paths.get(file.getAbsolutePath()));
            final String xml = new String(encoded, Charset.forName("UTF-8"));
            // Example: "C:/data/Client.REVA.xml" lowercases to "c:/data/client.reva.xml", which
            // contains ".reva", so the encoded reader is used; "client.xml" goes to the older
            // reader.
            if (path.toLowerCase().contains(getVerions().toLowerCase())) {
                return createFromXml(xml);
            } else {
                return createFromDeprecatedXml(xml);
            }
        }
        return null;
    }
    
    /**
     * Puts the contact fields under lower-case API keys, then adds the extra fields. An extra
     * field with the same name as an API key, such as "email", replaces the contact value because
     * it is put later. The extra fields table must be non-null.
     */
    public String toApiXml() {
        final HashMap<String,String> RegHashMap = new HashMap<>();
        RegHashMap.put("firstname", this.firstName);
        RegHashMap.put("lastname", this.lastName);
        RegHashMap.put("company", this.companyName);
        RegHashMap.put("email", this.email);
        RegHashMap.put("telephone", this.telephone);
        if (!this.extraFields.isEmpty()) {
            Set<String> keys = this.extraFields.keySet();
            Iterator<String> itr = keys.iterator();
            String key;
            while (itr.hasNext()) {
                key = itr.next(); 
                RegHashMap.put(key, this.extraFields.get(key));
            } 
        }
        return LicensingApi.constructXMLVariableTag(RegHashMap,"clientinfo");
    }
    
}
