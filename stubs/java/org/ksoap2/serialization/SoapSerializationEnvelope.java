package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

/**
 * Small working replacement for ksoap2 (not served by the registry): writes the outgoing
 * SoapObject as a SOAP 1.1 envelope; getResponse is the first property of the response body.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    /**
     * Never read here, whereas ksoap2 uses it when writing the call.
     */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public String toXml() {
        SoapObject call = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xml.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
        xml.append('<').append(call.name).append(" xmlns=\"").append(escape(call.namespace)).append("\">");
        for (int i = 0; i < call.names.size(); i++) {
            String name = call.names.get(i);
            xml.append('<').append(name).append('>').append(escape(String.valueOf(call.values.get(i))))
                    .append("</").append(name).append('>');
        }
        xml.append("</").append(call.name).append("></soap:Body></soap:Envelope>");
        return xml.toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * With a null bodyIn this throws, whereas ksoap2 returns null.
     */
    public Object getResponse() {
        SoapObject response = (SoapObject) bodyIn;
        return response.getPropertyCount() == 0 ? null : response.getProperty(0);
    }
}
