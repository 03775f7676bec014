package com.jallalor.mds.sdk.sort;

import static org.junit.Assert.assertArrayEquals;

import com.jallalor.mds.sdk.httpbean.VehicleData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ListUtilsTest {

    private static VehicleData vehicle(String letter) {
        VehicleData data = new VehicleData();
        data.setSortLetter(letter);
        return data;
    }

    @Test
    public void atSignFirstHashLastOthersAlphabetical() {
        List<VehicleData> list = new ArrayList<>(Arrays.asList(vehicle("#"), vehicle("C"), vehicle("@"), vehicle("A")));
        ListUtils.sortByLetter(list);
        List<String> letters = new ArrayList<>();
        for (VehicleData d : list) {
            letters.add(d.getSortLetter());
        }
        assertArrayEquals(new String[]{"@", "A", "C", "#"}, ListUtils.toArray(letters));
    }
}
