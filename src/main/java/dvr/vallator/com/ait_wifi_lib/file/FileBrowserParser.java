/*
 * Turns an XML file listing from the camera into a list of FileBrowser entries with absolute HTTP
 * addresses. The constructor makes a CameraCommand whose gateway address prefixes every file and
 * thumbnail URL. parseFileList walks the stream with a pull parser: a file start tag begins an
 * entry, child tags fill its fields from the text that follows them, and the file end tag adds the
 * thumbnail URL and appends the entry.
 */
package dvr.vallator.com.ait_wifi_lib.file;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import dvr.vallator.com.ait_wifi_lib.bean.FileBrowser;
import dvr.vallator.com.ait_wifi_lib.command.CameraCommand;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class FileBrowserParser implements FileBrowserApi {

    private static final String TAG = "FileBrowserImpl";
    CameraCommand api;

    public FileBrowserParser(Context context) {

        api = new CameraCommand(context);
    }

    @Override
    public String toXml(List<FileBrowser> persons) throws Exception {
        return null;
    }

    /**
     * Each name, format, size or time tag is assumed to sit inside a file element, since it writes
     * to the entry created at the last file start tag.
     */
    @Override
    public ArrayList<FileBrowser> parseFileList(InputStream is) throws Exception {
        FileBrowser person = null;
        String name1 = null;
        ArrayList<FileBrowser> personList = new ArrayList<FileBrowser>();

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(is, "UTF-8");

        int event = parser.getEventType();

        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    // The first event is START_DOCUMENT, so this replaces the list made above
                    // before any entry is added.
                    personList = new ArrayList<FileBrowser>();
                    break;
                case XmlPullParser.START_TAG:
                    if (parser.getName().equals("file")) {
                        person = new FileBrowser();
                    } else if (parser.getName().equals("name")) {

                        // Moves to the text after the tag; the trailing parser.next() at the end
                        // of the loop then moves past that text.
                        event = parser.next();
                        String[] names = parser.getText().split("/");
                        if (names.length > 0) {
                            // The last path segment is the file name: "/SD/Normal/A.MOV" gives
                            // "A.MOV".
                            person.setFileName(names[names.length - 1]);
                        }

                        // The raw path is kept in name1 because the file end tag builds the
                        // thumbnail URL from it.
                        name1 = parser.getText();
                        person.setFilePath("http://" + api.getGatewayAddress() + parser.getText());
                    } else if (parser.getName().equals("format")) {
                        FileBrowser.FileFormat format = person.new FileFormat();
                        // Each attribute is optional and is set only when non-empty; a non-numeric
                        // fps or time throws out of the method.
                        if (!TextUtils.isEmpty(parser.getAttributeValue("", "size"))) {
                            format.setRatio(parser.getAttributeValue("", "size"));
                        }
                        if (!TextUtils.isEmpty(parser.getAttributeValue("", "fps"))) {
                            format.setfFps(Integer.parseInt(parser.getAttributeValue("", "fps")));
                        }
                        if (!TextUtils.isEmpty(parser.getAttributeValue("", "time"))) {
                            format.setfTime(Float.parseFloat(parser.getAttributeValue("", "time")));
                        }
                        person.setmFileFormat(format);
                        event = parser.next();

                        // The text inside the format tag becomes the file type.
                        person.setFileType(parser.getText());
                    } else if (parser.getName().equals("size")) {
                        event = parser.next();
                        person.setFileSize(Long.parseLong(parser.getText()));
                    } else if (parser.getName().equals("time")) {

                        event = parser.next();
                        person.setCreateTime(parser.getText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (parser.getName().equals("file")) {
                        if (name1.indexOf("SD/") < 0) {
                            String thumPath = "http://" + api.getGatewayAddress() + "/thumb" + name1;
                            Log.i(TAG, "parse: 缩略图地址---"+thumPath);

                            person.setThumbPath(thumPath);
                        } else {
                            String b = "http://" + api.getGatewayAddress() + "/thumb" + name1.substring(name1.lastIndexOf("SD") + 2);
                            Log.i(TAG, "parse: 缩略图地址---"+b);
                            person.setThumbPath(b);
                        }
                        personList.add(person);
                        // Cleared so the next file element starts a fresh entry.
                        person = null;
                    }
                    break;
            }
            event = parser.next();
        }
        return personList;
    }

}
