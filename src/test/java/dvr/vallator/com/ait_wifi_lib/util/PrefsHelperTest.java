package dvr.vallator.com.ait_wifi_lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrefsHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aValueWrittenUnderOneNameIsReadUnderTheOthers() {
        PrefsHelper.put(context, "c_model", "m_playback");
        assertEquals("m_playback", PrefsHelper.getString(context, "c_model", "m_preview"));
        assertEquals("m_playback", PrefsHelper.getValue(context, "c_model", "m_preview"));
        assertEquals("m_playback", PrefsHelper.get(context, "c_model", "m_preview"));

        PrefsHelper.putValue(context, "c_model", "m_setting");
        PrefsHelper.save(context, "product_id", "D");
        assertEquals("m_setting", PrefsHelper.get(context, "c_model", "m_preview"));
        assertEquals("D", PrefsHelper.getString(context, "product_id", ""));

        PrefsHelper.put(context, "bt_status", true);
        assertTrue(PrefsHelper.getBoolean(context, "bt_status", false));
        assertTrue(PrefsHelper.get(context, "bt_status", false));
    }
}
