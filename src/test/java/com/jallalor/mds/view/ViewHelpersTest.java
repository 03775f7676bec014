package com.jallalor.mds.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Paint;

import com.jallalor.mds.sdk.vin.bean.ActivatePathList;
import com.jallalor.mds.sdk.vin.bean.MatchVin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewHelpersTest {

    @Test
    public void autoSplitBreaksLongLinesByCharacterWidthAndKeepsShortOnes() {
        Paint paint = new Paint();
        paint.setTextSize(10);
        float width = paint.measureText("ABCD");
        String split = AutoSplitTextView.splitText("ABCDEFGHIJ\nAB", paint, width);
        for (String line : split.split("\n")) {
            assertTrue(line, paint.measureText(line) <= width);
        }
        assertEquals("ABCDEFGHIJAB", split.replace("\n", ""));
        assertTrue(split, split.endsWith("\nAB") && split.split("\n").length == 4);
    }

    @Test
    public void pathSelectListsBrandsFirstAndBuildsPathsUnderThePathName() {
        MatchVin.MatchPathInfo info = new MatchVin.MatchPathInfo();
        info.setSelectInfoList(Arrays.asList("BMW/ABS", null, "BMW/ESP"));
        assertEquals(Arrays.asList("BMW/ABS", "BMW/ESP"), PathSelectDialog.getOptions(info));
        MatchVin.CountryBrandInfo brand = new MatchVin.CountryBrandInfo();
        brand.setCountry("DE");
        brand.setBrand("BMW");
        info.setCountryAndBrandInfoList(Collections.singletonList(brand));
        assertEquals(Collections.singletonList("DE BMW"), PathSelectDialog.getOptions(info));

        ActivatePathList list = PathSelectDialog.toPathList("EUROPE/BMW", "ABS");
        assertEquals("EUROPE/BMW/ABS", list.get(0).getActionPath());
        assertEquals("ABS", PathSelectDialog.toPathList(null, "ABS").get(0).getActionPath());
    }
}
