package com.jallalor.mds.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcel;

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

    @Test
    public void pathInfoHandedToPathSelectDialogSurvivesParcelling() {
        MatchVin.MatchPathInfo info = new MatchVin.MatchPathInfo();
        info.setVin("LSVAU2180N2123456");
        info.setSelectType(2);
        info.setSelectInfoList(Arrays.asList("VW/ABS", "VW/ESP"));
        MatchVin.CountryBrandInfo brand = new MatchVin.CountryBrandInfo();
        brand.setCountry("CN");
        brand.setBrand("VW");
        info.setCountryAndBrandInfoList(Collections.singletonList(brand));
        Bundle bundle = new Bundle();
        bundle.putParcelable("path_info", info);
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle read = parcel.readBundle(MatchVin.MatchPathInfo.class.getClassLoader());
        parcel.recycle();
        MatchVin.MatchPathInfo copy = read.getParcelable("path_info");
        assertEquals("LSVAU2180N2123456", copy.getVin());
        assertEquals(2, copy.getSelectType());
        assertEquals(Collections.singletonList("CN VW"), PathSelectDialog.getOptions(copy));
    }
}
