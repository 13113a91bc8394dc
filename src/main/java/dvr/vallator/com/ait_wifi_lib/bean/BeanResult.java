package dvr.vallator.com.ait_wifi_lib.bean;

/**
 * Result type of DvrApi.getDeviceInfo.
 */
public class BeanResult {
}
