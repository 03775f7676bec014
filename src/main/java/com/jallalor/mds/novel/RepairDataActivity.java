/*
 * Shows a three-column grid of repair-data functions and opens OperativeSkillsActivity for the one
 * tapped. initView(Bundle) sets the layout, wires the grid and the submit button, then fills the
 * adapter with three titles; initData only sets the screen title. The tapped position, which
 * follows the order of the titles, is passed as the "FunctionLabel" extra so the next screen can
 * tell the functions apart.
 */
package com.jallalor.mds.novel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.base.AnalyseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.repairdata.RepairDataAdapter;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.adapter.decoration.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class RepairDataActivity extends AnalyseActivity implements View.OnClickListener {

    private List<String> titles;
    private RecyclerView recyclerView;
    private RepairDataAdapter adapter;
    private Button submitButton;

    @Override
    public void onClick(View v) {
        // The superclass handler runs before the view id is checked here.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.bnSubmitEnterRepairData:

                break;
        }
    }

    private void initView() {
        submitButton = (Button) findViewById(R.id.bnSubmitEnterRepairData);
        recyclerView = (RecyclerView) findViewById(R.id.rvMainRepairData);
        // Three columns, so the three titles fill a single row.
        GridLayoutManager gm = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gm);

        // Spacing comes from the x36 dimension resource, converted to whole pixels by
        // getDimensionPixelOffset.
        recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.x36)));

        //Event
        submitButton.setOnClickListener(this);
    }

    /**
     * Must run after initView, because it uses the recyclerView found there.
     */
    private void setupFunctionList() {
        titles = new ArrayList<>();
        titles.add(getString(R.string.repair_data_function_techno_manual));
        titles.add(getString(R.string.repair_data_function_circuit_diagram));
        titles.add(getString(R.string.maintain_case_title));

        adapter = new RepairDataAdapter(context, titles);
        recyclerView.setAdapter(adapter);
        adapter.setItemEventListener(new BaseRecyclerAdapter.ItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // Position 0 is the techno_manual title, 1 the circuit_diagram title and 2 the
                // maintain_case title, matching the order in which they were added above.
                bundle.putInt("FunctionLabel", position);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                // The two-argument startActivity comes from the base class and takes the target
                // class separately from the intent carrying the bundle.
                startActivity(intent, OperativeSkillsActivity.class);
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }

    @Override
    public void initData() {
        //Title
        mTitleView.setTitle(getString(R.string.repair_data_title), View.VISIBLE);

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_repair_data);
        // Order matters: the layout must exist before views are looked up, and the list needs the
        // RecyclerView that initView found.
        initView();
        setupFunctionList();
    }
}
