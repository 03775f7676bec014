package com.jallalor.mds.novel;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.jallalor.mds.hjgc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TitleBarHolderTest {

    private View root;

    private TitleBarHolder holder() {
        Context context = RuntimeEnvironment.getApplication();
        root = LayoutInflater.from(context).inflate(R.layout.include_title_view, null);
        return new TitleBarHolder(context, root);
    }

    @Test
    public void titleReplacesFirstLineAndHidesSecondLine() {
        TitleBarHolder holder = holder();
        holder.setSecondPath("Engine", View.VISIBLE);
        holder.setTitle("Brand", View.VISIBLE);
        assertEquals("Brand", holder.getTitleTextView().getText().toString());
        assertEquals(View.GONE, holder.getSubTitleView().getVisibility());
    }

    @Test
    public void rightButtonWithoutIconHidesIconAndShowsText() {
        TitleBarHolder holder = holder();
        holder.setRightButton(View.VISIBLE, null, "Save", null);
        assertEquals("Save", holder.getRightText().getText().toString());
        assertEquals(View.GONE, holder.getRightImageView().getVisibility());
    }

    @Test
    public void searchTextIsTrimmed() {
        TitleBarHolder holder = holder();
        ((android.widget.TextView) root.findViewById(R.id.et_search)).setText("  abs ");
        assertEquals("abs", holder.getSearchText());
    }
}
