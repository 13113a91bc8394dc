package dvr.vallator.com.ait_wifi_lib.bean;

/**
 * The date header ("yyyy-MM-dd") above the files of one day.
 */
public class DateItem extends MediaItem {
    public String date;

    public DateItem(String date) {
        this.date = date;
        this.itemType = 1;
    }
}
