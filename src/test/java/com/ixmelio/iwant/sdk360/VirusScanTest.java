package com.ixmelio.iwant.sdk360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.sdk360.activitys.SettingActivity;
import com.ixmelio.iwant.sdk360.service.UpdateVirusService;
import com.ixmelio.iwant.sdk360.util.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

// the manifest's IWApp is not in the build yet: drop the application setting once it is
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VirusScanTest {

    @Before
    public void freshPreferenceStore() {
        // PreferenceStore keeps the first context's preferences in statics
        ReflectionHelpers.setStaticField(PreferenceStore.class, "instance", null);
        ReflectionHelpers.setStaticField(PreferenceStore.class, "prefs", null);
        ReflectionHelpers.setStaticField(PreferenceStore.class, "editor", null);
    }

    private static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void hubShowsTheLastScanAndStartsTheDatabaseUpdate() {
        MainActivity hub = open(MainActivity.class);
        assertEquals("病毒查杀", ((TextView) hub.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("尚未扫描过，建议立即扫描", ((TextView) hub.findViewById(R.id.tv_last_scan)).getText().toString());
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateVirusService.class.getName(), update.getComponent().getClassName());
    }

    @Test
    public void databaseUpdateReadsItsConfigAndSucceeds() {
        Robolectric.buildService(UpdateVirusService.class).create();
        ShadowLooper.idleMainLooper();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void settingsKeepTheirSwitchesAndTheUpdateFollowsIt() {
        MainActivity hub = open(MainActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        hub.findViewById(R.id.btn_title_setting).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());

        SettingActivity settings = open(SettingActivity.class);
        settings.findViewById(R.id.sv_auto_update_virus).performClick();
        ShadowLooper.idleMainLooper();

        SettingActivity again = open(SettingActivity.class);
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.common_switch_grey_enable_off_360, switchImage(again, R.id.sv_auto_update_virus));
        assertEquals(R.drawable.common_switch_green_enable_on_360, switchImage(again, R.id.sv_auto_scan_yun));

        open(MainActivity.class);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    private static int switchImage(Activity a, int settingId) {
        ImageView image = (ImageView) a.findViewById(settingId).findViewById(R.id.iv_open);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }
}
