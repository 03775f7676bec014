/*
 * Finds the name of the XML root element and aliases it to the target class, so XStream can map a
 * document whose root name differs from the class name.
 */
package com.jallalor.mds.sdk.callback;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 检测记录 XML 转成 bean（XStream）：XML 的根元素对应 type，子元素按名称对应字段，
 * 多余的元素忽略。
 */
public class XmlUtils {
    private static final Pattern ROOT = Pattern.compile("<\\s*([A-Za-z_][\\w.\\-]*)[^>]*>");

    /**
     * XML 根元素名，跳过 &lt;?xml ...?&gt; 声明和注释；没有元素时为 null
     */
    static String rootName(String xml) {
        // DOTALL lets declarations and comments span lines. Closing tags and "<!DOCTYPE" fail the
        // name pattern, so find stops at the first opening tag. xml must not be null.
        Matcher m = ROOT.matcher(xml.replaceAll("(?s)<\\?.*?\\?>|<!--.*?-->", ""));
        return m.find() ? m.group(1) : null;
    }

    @SuppressWarnings("unchecked")
    public static <T> T toBean(String xml, Class<T> type) {
        XStream xStream = new XStream(new DomDriver("UTF-8"));
        xStream.ignoreUnknownElements();
        // Deserialization is limited to classes under com.jallalor.
        xStream.allowTypesByWildcard(new String[]{"com.jallalor.**"});
        xStream.processAnnotations(type);
        String root = rootName(xml);
        if (root != null) {
            xStream.alias(root, type);
        }
        return (T) xStream.fromXML(xml);
    }
}
