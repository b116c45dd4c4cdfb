// Stand-in for DCloud 5+ SDK: only the members this app calls; turns native values into JavaScript source.
package io.dcloud.common.util;

public class JSUtil {

    /**
     * Returns the value as a quoted JavaScript string literal.
     */
    public static String wrapJsVar(String value) {
        StringBuilder sb = new StringBuilder("\"");
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
