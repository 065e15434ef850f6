/* Stand-in for the outside UPnP library (org.cybergarage), which no registry serves: written from
 * this app's callers, with the members they call only. */
package org.cybergarage.upnp;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.cybergarage.xml.Node;
import org.w3c.dom.Element;

/** A service action: set its "in" arguments, post it as a SOAP request, then read its "out" ones. */
public class Action {
    private final Service service;
    private final String name;
    private final ArgumentList arguments = new ArgumentList();
    private final UPnPStatus status = new UPnPStatus();

    Action(Service service, String name, ArgumentList declared) {
        this.service = service;
        this.name = name;
        for (Argument a : declared) {
            arguments.add(new Argument(a.getName(), a.isIn() ? "in" : "out"));
        }
    }

    public String getName() {
        return name;
    }

    /** Sets a declared argument; a name the service does not declare is ignored. */
    public void setArgumentValue(String name, String value) {
        Argument a = arguments.getArgument(name);
        if (a != null) a.setValue(value);
    }

    public void setArgumentValue(String name, int value) {
        setArgumentValue(name, Integer.toString(value));
    }

    public ArgumentList getArgumentList() {
        return arguments;
    }

    public Argument getArgument(String name) {
        return arguments.getArgument(name);
    }

    /** The argument's value, "" when the action has no such argument. */
    public String getArgumentValue(String name) {
        Argument a = arguments.getArgument(name);
        return a == null || a.getValue() == null ? "" : a.getValue();
    }

    public UPnPStatus getStatus() {
        return status;
    }

    /**
     * Posts the action to the service's control URL. True when the device answered with every
     * declared out argument (then readable here); false on an HTTP error, a SOAP fault (its UPnP
     * error in getStatus()) or an incomplete answer.
     */
    public boolean postControlAction() {
        String type = service.getServiceType();
        StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"")
                .append(" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>")
                .append("<u:").append(name).append(" xmlns:u=\"").append(type).append("\">");
        for (Argument a : arguments) {
            if (!a.isIn()) continue;
            String value = a.getValue() == null ? "" : Node.escape(a.getValue());
            body.append('<').append(a.getName()).append('>').append(value).append("</").append(a.getName()).append('>');
        }
        body.append("</u:").append(name).append("></s:Body></s:Envelope>");
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(service.getControlURL()).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
            c.setRequestProperty("SOAPACTION", "\"" + type + "#" + name + "\"");
            OutputStream out = c.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            int code = c.getResponseCode();
            InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
            Element reply = in == null ? null : Xml.parse(in);
            if (code != HttpURLConnection.HTTP_OK) {
                Element error = reply == null ? null : Xml.find(reply, "UPnPError");
                if (error != null) {
                    status.set(Integer.parseInt(Xml.text(error, "errorCode")), Xml.text(error, "errorDescription"));
                } else {
                    status.set(code, c.getResponseMessage());
                }
                return false;
            }
            Element response = Xml.find(reply, name + "Response");
            if (response == null) {
                status.set(code, "No " + name + "Response in the reply");
                return false;
            }
            for (Argument a : arguments) {
                if (a.isIn()) continue;
                Element e = Xml.child(response, a.getName());
                if (e == null) {
                    status.set(code, "Out argument " + a.getName() + " missing in the reply");
                    return false;
                }
                a.setValue(e.getTextContent());
            }
            status.set(code, "OK");
            return true;
        } catch (Exception e) {
            status.set(0, String.valueOf(e));
            return false;
        }
    }
}
