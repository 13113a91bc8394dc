/*
 * Checks that CameraCommand builds its dashcam URLs on the host stored in the "wifi_gateway"
 * preference, and that setGatewayAddress moves them to a new host. The host is kept in the static
 * field cameraHost, so a value set through one instance is seen through every other. The second
 * test checks that an out-of-range position such as 9 makes setGSensorUrl end its URL with
 * value=OFF.
 */
package dvr.vallator.com.ait_wifi_lib.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import dvr.vallator.com.ait_wifi_lib.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraCommandTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theGatewaySettingAddressesTheDashcam() {
        PrefsHelper.putString(context, "wifi_gateway", "127.0.0.10");
        CameraCommand command = new CameraCommand(context);
        assertEquals("http://127.0.0.10/cgi-bin/Config.cgi?action=get&property=Camera.Menu.*",
                command.getMenuUrl().toString());
        assertEquals("http://127.0.0.10", CameraCommand.cameraHost);

        command.setGatewayAddress("127.0.0.11");
        assertEquals("http://127.0.0.11", CameraCommand.cameraHost);
        assertTrue(command.exitPlaybackUrl().toString().startsWith("http://127.0.0.11/"));
    }

    @Test
    public void aPositionOutsideTheTableSendsTheDefault() {
        PrefsHelper.putString(context, "wifi_gateway", "127.0.0.10");
        CameraCommand command = new CameraCommand(context);
        command.setGSensorUrl(2, null);
        assertTrue(command.setGSensorUrl(9, null).toString().endsWith("&property=GSensor&value=OFF"));
    }
}
