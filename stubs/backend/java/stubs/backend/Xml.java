package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** Builds the XML answers: no whitespace between tags (the app's handlers buffer any text they see). */
final class Xml {
    private final StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

    /** Start tag; attributes as name, value pairs, a null value leaves the attribute out. */
    Xml open(String name, String... attributes) {
        tag(name, attributes);
        b.append('>');
        return this;
    }

    Xml close(String name) {
        b.append("</").append(name).append('>');
        return this;
    }

    Xml empty(String name, String... attributes) {
        tag(name, attributes);
        b.append("/>");
        return this;
    }

    /** One record as an empty element: its text values become attributes, except server-side keys starting with "_". */
    Xml record(String name, JsonObject o) {
        b.append('<').append(name);
        for (Map.Entry<String, JsonElement> e : o.entrySet())
            if (!e.getKey().startsWith("_") && e.getValue().isJsonPrimitive()) attribute(e.getKey(), e.getValue().getAsString());
        b.append("/>");
        return this;
    }

    /** A text element; text with markup characters goes in CDATA so that a handler keeping only the first chunk gets it whole. */
    Xml text(String name, String value) {
        b.append('<').append(name).append('>');
        if (value.matches("[^&<>]*")) b.append(value);
        else b.append("<![CDATA[").append(value.replace("]]>", "]]]]><![CDATA[>")).append("]]>");
        return close(name);
    }

    Xml update(String status, String dateTime) {
        return empty("update", "status", status, "dateTime", dateTime);
    }

    @Override
    public String toString() {
        return b.toString();
    }

    private void tag(String name, String... attributes) {
        b.append('<').append(name);
        for (int i = 0; i < attributes.length; i += 2) if (attributes[i + 1] != null) attribute(attributes[i], attributes[i + 1]);
    }

    private void attribute(String name, String value) {
        b.append(' ').append(name).append("=\"").append(value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;")
                .replace("\n", "&#10;")).append('"');
    }
}
