package dvr.vallator.com.ait_wifi_lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dates of media files, taken from the 14 digits yyyyMMddHHmmss the dashcam puts in its file
 * names (e.g. "20240131_235959_F.MP4"; yyMMdd-HHmmss in "FILE240131-235959F.MOV"), as
 * "yyyy-MM-dd HH:mm:ss".
 */
public class DateFormatUtils {

    private static final Pattern DIGITS = Pattern.compile("(\\d{8}|\\d{6})\\D?(\\d{6})");

    /**
     * The time in the file name. Throws ParseException when the name holds none.
     */
    public static String getTimeFromFileName(String fileName) throws ParseException {
        Matcher m = DIGITS.matcher(fileName == null ? "" : fileName);
        if (!m.find()) {
            throw new ParseException("no date in " + fileName, 0);
        }
        SimpleDateFormat in = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        in.setLenient(false);
        String day = m.group(1).length() == 6 ? "20" + m.group(1) : m.group(1);
        Date date = in.parse(day + m.group(2));
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    /**
     * Like getTimeFromFileName, but never throws: a name without a time gives the current time.
     */
    public static String format(String fileName) {
        try {
            return getTimeFromFileName(fileName);
        } catch (ParseException e) {
            return TimeUtil.now();
        }
    }
}
