/* Stand-in for the outside UPnP library (org.cybergarage), which no registry serves: written from
 * this app's callers, with the members they call only. */
package org.cybergarage.xml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** An XML element built in code: name, attributes, text value and child elements. */
public class Node {
    private final String name;
    private String value = "";
    private final Map<String, String> attributes = new LinkedHashMap<String, String>();
    private final List<Node> nodes = new ArrayList<Node>();

    public Node(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void addNode(Node node) {
        nodes.add(node);
    }

    public int getNNodes() {
        return nodes.size();
    }

    public Node getNode(int index) {
        return nodes.get(index);
    }

    /** Escapes the five XML special characters; null is written as "null", as string joining does. */
    public static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /** The element as XML text, values and attributes escaped. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("<").append(name);
        for (Map.Entry<String, String> a : attributes.entrySet()) {
            sb.append(' ').append(a.getKey()).append("=\"").append(escape(a.getValue())).append('"');
        }
        sb.append('>').append(escape(value));
        for (Node node : nodes) {
            sb.append(node);
        }
        return sb.append("</").append(name).append('>').toString();
    }
}
