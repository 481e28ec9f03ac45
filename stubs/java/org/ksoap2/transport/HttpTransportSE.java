package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Small working replacement for ksoap2 (not served by the registry): posts a SOAP 1.1 envelope
 * over HTTP and reads the response element of the reply's body into envelope.bodyIn. A SOAP
 * fault is thrown as an IOException.
 */
public class HttpTransportSE {
    private final String url;
    private final int timeout;
    /** Kept for the callers; this replacement keeps no dumps. */
    public boolean debug;

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws Exception {
        // The envelope's version is never read, so each request goes out as a SOAP 1.1 envelope,
        // even where ksoap2 would write another version.
        byte[] request = envelope.toXml().getBytes("UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setRequestProperty("SOAPAction", soapAction);
            OutputStream os = connection.getOutputStream();
            os.write(request);
            os.close();
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                throw new IOException("HTTP " + code);
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                reply.write(buffer, 0, n);
            }
            in.close();
            envelope.bodyIn = parse(reply.toByteArray());
        } finally {
            connection.disconnect();
        }
    }

    private static SoapObject parse(byte[] xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element body = (Element) factory.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(xml))
                .getElementsByTagNameNS(SoapEnvelope.ENV, "Body").item(0);
        if (body == null) {
            throw new IOException("no SOAP body");
        }
        Element response = firstElement(body);
        if (response == null) {
            throw new IOException("empty SOAP body");
        }
        if ("Fault".equals(response.getLocalName())) {
            throw new IOException("SOAP fault: " + response.getTextContent());
        }
        SoapObject result = new SoapObject(response.getNamespaceURI(), response.getLocalName());
        for (Node n = response.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                // Each child element becomes its text as a String, whereas ksoap2 gives a
                // SoapPrimitive for a text value and a nested SoapObject for an element with
                // children.
                result.addProperty(n.getLocalName(), n.getTextContent());
            }
        }
        return result;
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }
}
