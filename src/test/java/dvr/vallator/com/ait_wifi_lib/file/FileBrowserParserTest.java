/*
 * Feeds XML listings to FileBrowserParser.parseFileList and checks the FileBrowser objects it
 * builds. Each file element's name becomes a full URL on the host in the "wifi_gateway"
 * preference, along with a thumbnail URL, and its format attributes, size and time fill the
 * remaining fields. A reply that is not a listing gives an empty list.
 */
package dvr.vallator.com.ait_wifi_lib.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import dvr.vallator.com.ait_wifi_lib.bean.FileBrowser;
import dvr.vallator.com.ait_wifi_lib.util.PrefsHelper;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileBrowserParserTest {

    private ArrayList<FileBrowser> parse(String xml) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The gateway is stored before the parser is built, and the listed URLs all use
        // 127.0.0.10.
        PrefsHelper.putString(context, "wifi_gateway", "127.0.0.10");
        return new FileBrowserParser(context)
                .parseFileList(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void listingBecomesFileBrowsersOnTheGatewayHost() throws Exception {
        ArrayList<FileBrowser> files = parse("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DCIM>\n"
                + "<file>\n<name>/SD/Normal/F/FILE240131-235959F.MP4</name>\n"
                + "<format size=\"1920x1080\" fps=\"30\" time=\"60.5\">MOV</format>\n"
                + "<size>1048576</size>\n<attr>RW</attr>\n<time>2024-01-31 23:59:59</time>\n</file>\n"
                + "<file>\n<name>/Picture/IMG0001.JPG</name>\n<format>JPG</format>\n"
                + "<size>2048</size>\n<time>2024-02-01 08:00:00</time>\n</file>\n</DCIM>\n");

        assertEquals(2, files.size());
        FileBrowser video = files.get(0);
        assertEquals("FILE240131-235959F.MP4", video.getFileName());
        assertEquals("http://127.0.0.10/SD/Normal/F/FILE240131-235959F.MP4", video.getFilePath());
        // The thumbnail path drops a leading /SD and puts /thumb in front: "/SD/Normal/F/X.MP4"
        // becomes "/thumb/Normal/F/X.MP4", and the photo's "/Picture/IMG0001.JPG" becomes
        // "/thumb/Picture/IMG0001.JPG".
        assertEquals("http://127.0.0.10/thumb/Normal/F/FILE240131-235959F.MP4", video.getThumbPath());
        assertEquals(1048576L, video.getFileSize());
        assertEquals("2024-01-31 23:59:59", video.getCreateTime());
        assertEquals("MOV", video.getFileType());
        // The size attribute "1920x1080" is reported as "1080p", while the element text "MOV"
        // becomes the file type.
        assertEquals("1080p", video.getVideoRatio());
        assertEquals(30, video.getmFileFormat().getfFps());
        // The time attribute "60.5" is shown as "60s", so the fraction of a second is dropped.
        assertEquals("60s", video.getVideoTimeLength());

        FileBrowser photo = files.get(1);
        assertEquals("IMG0001.JPG", photo.getFileName());
        assertEquals("http://127.0.0.10/thumb/Picture/IMG0001.JPG", photo.getThumbPath());
        assertEquals(2048L, photo.getFileSize());
        // The short date is the date part of "2024-02-01 08:00:00".
        assertEquals("2024-02-01", photo.getShortDate());
    }

    @Test
    public void notFoundPageMeansNoFiles() throws Exception {
        // An HTML error page has no file elements, and it gives an empty list rather than an
        // exception.
        assertTrue(parse("<html><body><h1>404 Not Found</h1></body></html>").isEmpty());
    }
}
