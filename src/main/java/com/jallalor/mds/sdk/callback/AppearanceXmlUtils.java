/*
 * Converts web-service beans to and from XML with XStream, reads JSON with Gson, and builds a flat
 * query-condition XML by hand from a map. A fresh XStream is built for every call and configured
 * from the annotations of the given class.
 */
package com.jallalor.mds.sdk.callback;

import com.google.gson.Gson;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.util.Map;

/**
 * WebService 报文的 XML（XStream，按类上的 @XStreamAlias 注解）与 JSON（Gson）转换
 */
public class AppearanceXmlUtils {

    private static XStream newXStream(Class<?> type) {
        XStream xStream = new XStream(new DomDriver("UTF-8"));
        // Unknown elements in a reply are skipped instead of failing the parse.
        xStream.ignoreUnknownElements();
        // When reading XML, XStream's type permissions allow only classes under the com.jallalor
        // package tree to be created.
        xStream.allowTypesByWildcard(new String[]{"com.jallalor.**"});
        xStream.processAnnotations(type);
        return xStream;
    }

    public static String toXml(Object bean) {
        return newXStream(bean.getClass()).toXML(bean);
    }

    @SuppressWarnings("unchecked")
    public static <T> T fromXml(String xml, Class<T> type) {
        return (T) newXStream(type).fromXML(xml);
    }

    public static <T> T parseXml(String xml, Class<T> type) {
        return fromXml(xml, type);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    /**
     * 查询参数报文：&lt;root&gt;&lt;QueryCondition&gt;&lt;键&gt;值&lt;/键&gt;...&lt;/QueryCondition&gt;&lt;/root&gt;
     */
    public static String buildXml(Map<String, String> params) {
        StringBuilder sb = new StringBuilder("<root><QueryCondition>");
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Keys are written as element names exactly as given, so they must already be valid
            // XML names. Values are escaped, and a null value gives an empty element, for example
            // {VIN=null} becomes <VIN></VIN>.
            sb.append('<').append(e.getKey()).append('>')
                    .append(escape(e.getValue()))
                    .append("</").append(e.getKey()).append('>');
        }
        return sb.append("</QueryCondition></root>").toString();
    }

    private static String escape(String s) {
        if (s == null) {
            return "";
        }
        // The ampersand is replaced first so the entities added afterwards are not escaped twice;
        // for example "a<b&c" becomes "a&lt;b&amp;c".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
