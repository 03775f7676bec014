/*
 * Provides static entry points for diagnostic configuration. Nested subclasses re-expose the
 * string-table loading of LanguageSetting and the ConfigXmlParser constructor, and MenuXmlParser
 * turns a Menu.xml file into a list of VehicleGroup objects, each holding a tree of VehicleMenu
 * entries. Parsing is a single pull-parser loop: each group tag becomes a VehicleGroup, and a
 * stack of open vehicle tags attaches each vehicle either to its enclosing vehicle or, at top
 * level, to the current group. Captions are resolved through the string-table map given to the
 * constructor, so that map should be loaded first. All other vehicle attributes are written into
 * VehicleMenu fields by reflection.
 */
package com.jallalor.mds.sdk.config;

import com.jallalor.mds.sdk.data.core.annotation.FieldName;
import com.jallalor.mds.sdk.xml.model.StrTable;
import com.jallalor.mds.sdk.xml.model.VehicleGroup;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 诊断配置相关的常用入口
 */
public final class DtcConstants {

    /**
     * The class only carries nested types and is never instantiated.
     */
    private DtcConstants() {
    }

    /**
     * 同 {@link com.jallalor.mds.sdk.config.LanguageSetting}
     */
    public static class LanguageSetting extends com.jallalor.mds.sdk.config.LanguageSetting {

        @SuppressWarnings("rawtypes")
        public static Map loadStringTable(String path, String fileName, boolean useAssets) {
            // Resolves to the inherited static boolean overload, which returns an ID-keyed map, or
            // an empty map when nothing can be read.
            return loadStrTable(path, fileName, useAssets);
        }
    }

    /**
     * 同 {@link com.jallalor.mds.sdk.config.ConfigXmlParser}
     */
    public static class ConfigXmlParser extends com.jallalor.mds.sdk.config.ConfigXmlParser {

        public ConfigXmlParser(Map<String, StrTable> strTables) {
            super(strTables);
        }
    }

    /**
     * Gives the same loader as LanguageSetting.loadStringTable without subclassing
     * LanguageSetting.
     */
    public static class StringTableLoader {

        @SuppressWarnings("rawtypes")
        public static Map loadStringTable(String path, String fileName, boolean useAssets) {
            return com.jallalor.mds.sdk.config.LanguageSetting.loadStrTable(path, fileName, useAssets);
        }
    }

    /**
     * 车型菜单 Menu.xml 的解析：
     * <pre>
     * &lt;Menu&gt;
     *   &lt;group name="DIAGNOSIS" caption="STR_ID" icon="diag.png" path="Diagnosis" type="DIAGNOSIS" count="2"&gt;
     *     &lt;vehicle name="BENZ" caption="STR_ID" icon="benz.png" path="China/BENZ" version="V10.00"
     *              menuCode=".." sortLetter="B" vehicleNum=".." scanVin=".." readVinPath=".." ...&gt;
     *       &lt;vehicle .../&gt;  下级菜单
     *     &lt;/vehicle&gt;
     *   &lt;/group&gt;
     * &lt;/Menu&gt;
     * </pre>
     * vehicle 的属性按 VehicleMenu 的字段名（或字段上 @FieldName 的名字）写入；caption 为字符串表ID
     */
    public static class MenuXmlParser {
        /**
         * May be null, in which case every caption lookup yields null.
         */
        private final Map<String, StrTable> strTables;

        /**
         * A raw Map is accepted and stored unchecked, so its values must really be StrTable
         * instances keyed by caption ID, or reads will fail with a cast error.
         */
        @SuppressWarnings({"rawtypes", "unchecked"})
        public MenuXmlParser(Map strTables) {
            this.strTables = strTables;
        }

        /** 读不到或格式错误时返回空表 */
        public List<VehicleGroup> parseMenuXml(String file) {
            File f = new File(file);
            // A missing path or a directory returns an empty list without opening anything.
            if (!f.isFile()) {
                return new ArrayList<>();
            }
            // The stream is closed by try-with-resources after parsing. The InputStream overload
            // catches its own parse errors, so failures caught here come mainly from opening the
            // file.
            try (InputStream in = new FileInputStream(f)) {
                return parseMenuXml(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }

        /** 格式错误时返回已读到的部分 */
        public List<VehicleGroup> parseMenuXml(InputStream in) {
            // The result is built up as the parse goes, so an exception part way through still
            // returns the groups finished so far.
            List<VehicleGroup> groups = new ArrayList<>();
            try {
                XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                parser.setInput(in, "UTF-8");
                // This is null outside a group element, so vehicle tags there are ignored and
                // never pushed.
                VehicleGroup group = null;
                // Holds the open vehicle elements; the last entry is the parent of the next
                // vehicle that starts.
                List<VehicleMenu> stack = new ArrayList<>();
                int event = parser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    if (event == XmlPullParser.START_TAG) {
                        // Tag names are compared ignoring case, unlike attribute names in
                        // readMenu.
                        if ("group".equalsIgnoreCase(parser.getName())) {
                            group = readGroup(parser);
                            groups.add(group);
                        } else if ("vehicle".equalsIgnoreCase(parser.getName()) && group != null) {
                            VehicleMenu menu = readMenu(parser);
                            // Example: group > vehicle A > vehicle B. A goes into the group and is
                            // pushed; B gets A as its parent and is pushed; B's end tag pops B,
                            // then A's end tag pops A.
                            if (stack.isEmpty()) {
                                group.getVehicleVehicleMenus().add(menu);
                            } else {
                                VehicleMenu parent = stack.get(stack.size() - 1);
                                menu.setParent(parent);
                                parent.getChilds().add(menu);
                            }
                            // Every pushed vehicle, even a self-closing one, is popped at its
                            // END_TAG, because the pull parser also reports END_TAG for empty
                            // elements.
                            stack.add(menu);
                        }
                    } else if (event == XmlPullParser.END_TAG) {
                        if ("vehicle".equalsIgnoreCase(parser.getName()) && !stack.isEmpty()) {
                            stack.remove(stack.size() - 1);
                        } else if ("group".equalsIgnoreCase(parser.getName())) {
                            // Vehicles after a closing group are dropped until the next group
                            // starts.
                            group = null;
                        }
                    }
                    // Text and other event types are skipped by simply moving on.
                    event = parser.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return groups;
        }

        /** 全部分组的一级菜单 */
        public List<VehicleMenu> parseMenus(String file) {
            return menusOf(parseMenuXml(file));
        }

        public List<VehicleMenu> menusOf(List<VehicleGroup> groups) {
            List<VehicleMenu> menus = new ArrayList<>();
            for (VehicleGroup group : groups) {
                menus.addAll(group.getVehicleVehicleMenus());
            }
            return menus;
        }

        /**
         * Only these fixed attributes are read. count stays a string, and caption is kept both as
         * the raw ID and as its resolved table.
         */
        private VehicleGroup readGroup(XmlPullParser parser) {
            VehicleGroup group = new VehicleGroup();
            group.setName(parser.getAttributeValue(null, "name"));
            group.setIcon(parser.getAttributeValue(null, "icon"));
            group.setPath(parser.getAttributeValue(null, "path"));
            group.setType(parser.getAttributeValue(null, "type"));
            group.setCount(parser.getAttributeValue(null, "count"));
            String caption = parser.getAttributeValue(null, "caption");
            group.setCaption(caption);
            group.setCaptionStr(lookup(caption));
            return group;
        }

        private VehicleMenu readMenu(XmlPullParser parser) {
            VehicleMenu menu = new VehicleMenu();
            // Every attribute is visited. caption goes through lookup; any other name is matched
            // case-sensitively against VehicleMenu fields.
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                String name = parser.getAttributeName(i);
                String value = parser.getAttributeValue(i);
                if ("caption".equals(name)) {
                    menu.setCaptionStrTable(lookup(value));
                } else {
                    setField(menu, name, value);
                }
            }
            return menu;
        }

        /**
         * An ID missing from the map still yields a StrTable carrying just that ID, so callers
         * have something to show. Null comes back only for a null ID or a null map.
         */
        private StrTable lookup(String id) {
            if (id == null || strTables == null) {
                return null;
            }
            StrTable table = strTables.get(id);
            if (table == null) {
                table = new StrTable();
                table.setId(id);
            }
            return table;
        }

        /** 按字段名或 @FieldName 写入 String、int、boolean 字段；未知属性忽略 */
        private static void setField(Object target, String name, String value) {
            // Walks from the concrete class up to, but not including, Object, so inherited fields
            // can match. Subclass fields are checked before superclass fields.
            for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    FieldName alias = f.getAnnotation(FieldName.class);
                    // A field matches on either its Java name or its @FieldName alias.
                    if (!name.equals(f.getName()) && (alias == null || !name.equals(alias.name()))) {
                        continue;
                    }
                    try {
                        f.setAccessible(true);
                        if (f.getType() == String.class) {
                            f.set(target, value);
                        } else if (f.getType() == int.class) {
                            // A non-numeric value such as "12a" throws; the exception is printed
                            // and the field keeps its previous value.
                            f.setInt(target, Integer.parseInt(value.trim()));
                        } else if (f.getType() == boolean.class) {
                            // Only "true", in any case, gives true; any other text sets false.
                            f.setBoolean(target, Boolean.parseBoolean(value.trim()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The search stops at the first matching field, even if its type is not
                    // handled or setting it failed.
                    return;
                }
            }
        }
    }

    /**
     * Adds the parseMenu name on top of the same parser.
     */
    public static class MenuParser extends MenuXmlParser {

        @SuppressWarnings("rawtypes")
        public MenuParser(Map strTables) {
            super(strTables);
        }

        public List<VehicleGroup> parseMenu(String file) {
            return parseMenuXml(file);
        }
    }
}
