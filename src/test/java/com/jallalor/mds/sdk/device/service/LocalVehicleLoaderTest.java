/*
 * Tests LocalVehicleLoader.buildGroups, which builds VehicleGroup lists from vehicles saved in the
 * database, the version file in each vehicle's program folder, and a group defined in Menu.xml.
 * The test saves four vehicles, writes version files for two of them, and checks which vehicles
 * are listed and counted. It does this once with a set of allowed numbers and once with null.
 */
package com.jallalor.mds.sdk.device.service;

import static org.junit.Assert.assertEquals;

import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.LogHelper.DbSession;
import com.jallalor.mds.sdk.LogHelper.NetworkHelper;
import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.xml.model.VehicleGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocalVehicleLoaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * hashCode of the number gives each vehicle a distinct id, the module "DIAG" matches the menu
     * group's name, and the client path is relative to the program root.
     */
    private static VehicleData vehicle(String num, String maxver) {
        VehicleData data = new VehicleData();
        data.setVehicleid(num.hashCode());
        data.setVehiclenum(num);
        data.setMaxver(maxver);
        data.setModule("DIAG");
        data.setClientPath("DIAGNOSIS/" + num);
        return data;
    }

    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(file)) {
            w.write(text);
        }
    }

    @Test
    public void groupsListNewAndOutdatedVehiclesTheVciMayUse() throws Exception {
        // The database helper is initialised before a session is opened, and try-with-resources
        // closes the session once the rows are saved.
        NetworkHelper.NetworkConfig.init(RuntimeEnvironment.getApplication());
        try (DbSession session = NetworkHelper.getDbSession(null)) {
            session.saveAll(Arrays.asList(vehicle("V1", "2.0"), vehicle("V2", "2.0"), vehicle("V3", "2.0"), vehicle("V4", "1.0")));
        }
        // The static program path points at the temporary root, so the client paths below resolve
        // into it.
        StoragePaths.diagnosisProgramPath = tmp.getRoot().getPath() + File.separator;
        // V2's local version 1.0 is below its saved 2.0, V3's matches 2.0, and V1 has no local
        // file.
        write(new File(tmp.getRoot(), "DIAGNOSIS/V2/Car_Type_Num.txt"), "name,V2,1.0\n");
        write(new File(tmp.getRoot(), "DIAGNOSIS/V3/Car_Type_Num.txt"), "name,V3,2.0\n");
        File menuDir = tmp.newFolder("menu");
        write(new File(menuDir, "Menu.xml"), "<menu><group name=\"DIAG\" type=\"DIAGNOSIS\"></group></menu>");

        List<VehicleGroup> groups = LocalVehicleLoader.buildGroups(menuDir.getPath() + File.separator,
                new HashSet<>(Arrays.asList("V1", "V2", "V3")));

        assertEquals(1, groups.size());
        VehicleGroup group = groups.get(0);
        List<String> nums = new ArrayList<>();
        for (VehicleData data : group.getVehicleDatas()) {
            nums.add(data.getVehiclenum());
        }
        // V1 (not installed) and V2 (older) are listed; V3 is up to date, and V4 is outside the
        // allowed set.
        assertEquals(Arrays.asList("V1", "V2"), nums);
        // One new download (V1) and one update (V2).
        assertEquals(1, group.getCountNewLoad());
        assertEquals(1, group.getCountUpLoad());
        // A null set applies no number filter, and three vehicles are listed.
        assertEquals(3, LocalVehicleLoader.buildGroups(menuDir.getPath() + File.separator, null).get(0).getVehicleDatas().size());
    }
}
