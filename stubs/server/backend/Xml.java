// Part of the backend replacement (see Backend): one XML element of an answer, written the way
// the app's PhonerObject reads it (attributes, text, child elements).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Xml {
    final String name;
    final Map<String, String> attrs = new LinkedHashMap<>();
    final List<Xml> children = new ArrayList<>();
    String text = "";

    Xml(String name) {
        this.name = name;
    }

    Xml attr(String key, Object value) {
        if (value != null) attrs.put(key, String.valueOf(value));
        return this;
    }

    Xml attrs(Map<String, String> values) {
        attrs.putAll(values);
        return this;
    }

    Xml text(String value) {
        text = value == null ? "" : value;
        return this;
    }

    Xml add(Xml child) {
        children.add(child);
        return this;
    }

    Xml addAll(List<Xml> list) {
        children.addAll(list);
        return this;
    }

    /** A copy, so one stored node can be sent in several answers. */
    Xml copy() {
        Xml c = new Xml(name).attrs(attrs).text(text);
        for (Xml child : children) c.add(child.copy());
        return c;
    }

    /** The app's answer frame: every answer is one Response element. */
    static String response(Xml... children) {
        Xml r = new Xml("Response");
        for (Xml c : children) r.add(c);
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + r;
    }

    /** An error answer, as ApiCallback turns it into an ApiException named by an ErrorCode. */
    static String error(String code, String message) {
        return response(new Xml("Error").attr("name", code).text(message));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        write(sb);
        return sb.toString();
    }

    private void write(StringBuilder sb) {
        sb.append('<').append(name);
        for (Map.Entry<String, String> e : attrs.entrySet()) {
            sb.append(' ').append(e.getKey()).append("=\"").append(escape(e.getValue())).append('"');
        }
        if (text.isEmpty() && children.isEmpty()) {
            sb.append("/>");
            return;
        }
        sb.append('>').append(escape(text));
        for (Xml c : children) c.write(sb);
        sb.append("</").append(name).append('>');
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
