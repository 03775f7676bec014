/*
 * Checks how FunctionPresenter expands a menu tree, held in the static FunctionList menu map, into
 * the list it hands to its callback. setUp builds BATTERY with PACK_1 and GROUP; GROUP holds
 * PACK_2 and SUB, and SUB holds PACK_DEEP. The assertions treat menus with a non-empty function as
 * function items. tearDown clears the map for the next test.
 */
package com.jallalor.mds.sdk.menu.function;

import static org.junit.Assert.assertEquals;

import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.MDSMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FunctionPresenterTest {

    private final List<MDSMenu> shown = new ArrayList<>();

    private static MDSMenu menu(String id, String function, MDSMenu... children) {
        MDSMenu m = new MDSMenu();
        m.setID(id);
        m.setFunction(function);
        // Children are added in argument order, which fixes the order the presenter walks them.
        m.getVectorChildren().addAll(Arrays.asList(children));
        return m;
    }

    private static List<String> ids(List<MDSMenu> menus) {
        List<String> ids = new ArrayList<>();
        for (MDSMenu m : menus) {
            ids.add(m.getID());
        }
        return ids;
    }

    @Before
    public void setUp() {
        MDSMenu deep = menu("PACK_DEEP", "F_DEEP");
        MDSMenu group = menu("GROUP", "", menu("PACK_2", "F_2"), menu("SUB", "", deep));
        MDSMenu root = menu("BATTERY", "", menu("PACK_1", "F_1"), group);
        Map<String, MDSMenu> map = new HashMap<>();
        // Only these three menus can be looked up by ID; SUB, PACK_1 and PACK_2 are reachable only
        // as children.
        for (MDSMenu m : Arrays.asList(root, group, deep)) {
            map.put(m.getID(), m);
        }
        FunctionList.setMapMenu(map);
    }

    @After
    public void tearDown() {
        FunctionList.setMapMenu(null);
    }

    private UiShowData data(String label, String... values) {
        UiShowData d = new UiShowData();
        d.setType(7);
        d.setLabel(label);
        d.setVectorValue(new ArrayList<>(Arrays.asList(values)));
        return d;
    }

    @Test
    public void rootMenuListsFunctionItemsOfAllLevels() {
        UiShowData d = data("BATTERY");
        // Expected order is depth-first: PACK_1, then GROUP's PACK_2, then PACK_DEEP two levels
        // down. GROUP and SUB themselves have empty functions and are left out.
        new FunctionPresenter(d, shown::addAll).loadMenu(d, 10);
        assertEquals(Arrays.asList("PACK_1", "PACK_2", "PACK_DEEP"), ids(shown));
    }

    @Test
    public void subMenuKeepsGroupsUnlessFunctionOnlyAndFallsBackToListedIds() {
        UiShowData d = data("GROUP");
        // With the last argument false, GROUP's direct children are listed, SUB included although
        // it has no function, and PACK_DEEP under it is not.
        new FunctionPresenter(d, shown::addAll).loadSubMenu(d, 1, false);
        assertEquals(Arrays.asList("PACK_2", "SUB"), ids(shown));

        shown.clear();
        UiShowData listed = data("NOT_A_MENU", "PACK_DEEP", "MISSING");
        // NOT_A_MENU has no map entry, so the listed values are used as menu IDs. PACK_DEEP is in
        // the map and shown, while MISSING has no entry and is dropped.
        new FunctionPresenter(listed, shown::addAll).loadSubMenu(listed, 10, true);
        assertEquals(Arrays.asList("PACK_DEEP"), ids(shown));
    }
}
