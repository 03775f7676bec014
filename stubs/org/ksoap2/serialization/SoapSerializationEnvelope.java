// Stand-in for org.ksoap2.serialization.SoapSerializationEnvelope (kSOAP2): writes the request envelope (headers and
// the SoapObject body) and reads the response body back into SoapObjects, leaf values as their text.
package org.ksoap2.serialization;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

public class SoapSerializationEnvelope extends SoapEnvelope {
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** The first property of the response body, or null when it has none; a SOAP fault is thrown as IOException. */
    public Object getResponse() throws IOException {
        // Unlike kSOAP2, which returns a Vector of every body property when there are several and
        // throws its SoapFault for a fault, this stub returns only the first property and throws a
        // plain IOException, so a catch on SoapFault will not see it.
        if (bodyIn instanceof IOException) throw (IOException) bodyIn;
        if (!(bodyIn instanceof SoapObject)) return null;
        SoapObject body = (SoapObject) bodyIn;
        return body.getPropertyCount() == 0 ? null : body.getProperty(0);
    }

    public String write() throws IOException {
        XmlSerializer xs = Xml.newSerializer();
        StringWriter out = new StringWriter();
        xs.setOutput(out);
        xs.startDocument("UTF-8", null);
        xs.setPrefix("i", XSI);
        xs.setPrefix("d", XSD);
        xs.setPrefix("v", env);
        xs.startTag(env, "Envelope");
        if (headerOut != null && headerOut.length > 0) {
            xs.startTag(env, "Header");
            for (Element e : headerOut) e.write(xs);
            xs.endTag(env, "Header");
        }
        xs.startTag(env, "Body");
        if (bodyOut instanceof SoapObject) writeObject(xs, (SoapObject) bodyOut, true);
        xs.endTag(env, "Body");
        xs.endTag(env, "Envelope");
        xs.endDocument();
        return out.toString();
    }

    private void writeObject(XmlSerializer xs, SoapObject so, boolean top) throws IOException {
        String ns = so.getNamespace() == null ? "" : so.getNamespace();
        if (dotNet) xs.setPrefix("", ns);
        xs.startTag(ns, so.getName());
        for (int i = 0; i < so.names.size(); i++) {
            Object v = so.values.get(i);
            String pns = dotNet ? ns : "";
            xs.startTag(pns, so.names.get(i));
            if (v instanceof SoapObject) {
                writeObject(xs, (SoapObject) v, false);
            } else if (v != null) {
                if (!dotNet) xs.attribute(XSI, "type", "d:" + (v instanceof Integer ? "int" : v instanceof Long ? "long" : v instanceof Boolean ? "boolean" : "string"));
                xs.text(v.toString());
            } else {
                // Always writes i:nil here, whereas kSOAP2 writes i:null for SOAP 1.1 and i:nil
                // only for 1.2.
                xs.attribute(XSI, "nil", "true");
            }
            xs.endTag(pns, so.names.get(i));
        }
        xs.endTag(ns, so.getName());
    }

    /** Reads a response envelope: bodyIn becomes the body's first element, or an IOException for a fault. */
    public void parse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParser p = Xml.newPullParser();
        p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        p.setInput(in, null);
        bodyIn = null;
        int ev;
        boolean inBody = false;
        // Everything before Body, including any Header, is skipped here; kSOAP2 reads header
        // elements into headerIn.
        while ((ev = p.next()) != XmlPullParser.END_DOCUMENT) {
            if (ev != XmlPullParser.START_TAG) continue;
            if ("Body".equals(p.getName()) && !inBody) {
                inBody = true;
            } else if (inBody) {
                Object value = readElement(p);
                if ("Fault".equals(p.getName()) && value instanceof SoapObject) {
                    SoapObject f = (SoapObject) value;
                    String msg = f.toString();
                    for (int i = 0; i < f.names.size(); i++) if (f.names.get(i).equalsIgnoreCase("faultstring") || f.names.get(i).equals("Reason")) msg = String.valueOf(f.values.get(i));
                    bodyIn = new IOException("SOAP fault: " + msg);
                } else {
                    bodyIn = value instanceof SoapObject ? value : new SoapObject(p.getNamespace(), p.getName()).addProperty(p.getName(), value);
                }
                return;
            }
        }
    }

    /** At a start tag: reads the element to its end tag, as a SoapObject when it has child elements, else its text. */
    private Object readElement(XmlPullParser p) throws IOException, XmlPullParserException {
        SoapObject so = new SoapObject(p.getNamespace(), p.getName());
        // Only xsi:nil marks a null in this stub; kSOAP2 also accepts xsi:null, which here gives
        // an empty-text SoapPrimitive instead.
        boolean nil = "true".equals(p.getAttributeValue(XSI, "nil"));
        StringBuilder text = new StringBuilder();
        boolean children = false;
        int ev;
        while ((ev = p.next()) != XmlPullParser.END_TAG) {
            if (ev == XmlPullParser.START_TAG) {
                children = true;
                String childName = p.getName();
                so.addProperty(childName, readElement(p));
            } else if (ev == XmlPullParser.TEXT) {
                text.append(p.getText());
            }
        }
        if (children) return so;
        if (nil) return null;
        // Leaves always come back as SoapPrimitive text, because xsi:type is never read; kSOAP2
        // turns elements typed int, long or boolean into Integer, Long or Boolean.
        return new SoapPrimitive(so.getNamespace(), so.getName(), text.toString());
    }
}
