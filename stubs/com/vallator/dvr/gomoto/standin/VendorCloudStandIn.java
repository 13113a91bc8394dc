/*
 * Stand-in for the vendor cloud the app's SystemImpl talks to (its address is not in the source):
 * app update check and APK, firmware check and .bin, feedback and dashcam-log uploads, local info.
 * Runs on 127.0.0.1 (see JsonFormServer); point ApiUrls.setBaseUrl at baseUrl(). It answers from
 * what it was given with publishApp / publishFirmware / the uploads it received.
 */
package com.vallator.dvr.gomoto.standin;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VendorCloudStandIn extends JsonFormServer {
    private int appVersionsNo;
    private final Map<String, byte[]> files = new HashMap<>();
    /** The newest firmware per productId: brandShortName, brandId, productId, versionsNo. */
    private final Map<String, String[]> firmware = new HashMap<>();
    public final List<JsonObject> opinions = Collections.synchronizedList(new ArrayList<>());
    public final List<JsonObject> dvrUploads = Collections.synchronizedList(new ArrayList<>());
    public JsonObject localInfo = new JsonObject();
    public volatile int firmwareChecks;

    public VendorCloudStandIn() throws IOException {
        super();
    }

    public void publishApp(int versionsNo, byte[] apk) {
        appVersionsNo = versionsNo;
        files.put("app.apk", apk);
    }

    public void publishFirmware(String brandShortName, String brandId, String productId, String versionsNo, byte[] bin) {
        firmware.put(productId, new String[]{brandShortName, brandId, productId, versionsNo});
        files.put(productId + ".bin", bin);
    }

    @Override
    protected byte[] file(String path) {
        return path.startsWith("files/") ? files.get(path.substring(6)) : null;
    }

    @Override
    protected JsonObject answer(String path, JsonObject req) {
        JsonObject data = new JsonObject();
        switch (path) {
            case "systemCheckVersions":
                int asked = req.get("versionsNo").getAsInt();
                data.addProperty("flag", appVersionsNo > asked ? 1 : 0);
                data.addProperty("versionsNo", appVersionsNo);
                data.addProperty("type", 0);
                data.addProperty("url", baseUrl() + "/files/app.apk");
                return ok(data);
            case "checkDvrFirmware":
                firmwareChecks++;
                String[] fw = firmware.get(str(req, "productId"));
                if (fw == null) {
                    return refuse("1", "no firmware for this product");
                }
                String version = str(req, "versionsNo");
                data.addProperty("brandShortName", fw[0]);
                data.addProperty("brandId", fw[1]);
                data.addProperty("productId", fw[2]);
                data.addProperty("versionsNo", fw[3]);
                data.addProperty("flag", version == null || fw[3].compareTo(version) > 0 ? 1 : 0);
                data.addProperty("url", baseUrl() + "/files/" + fw[2] + ".bin");
                return ok(data);
            case "uploadOpinion":
                opinions.add(req);
                return ok(null);
            case "uploadDvr":
                dvrUploads.add(req);
                return ok(null);
            case "systemLoadLocalInfo":
                return ok(localInfo);
            default:
                return null;
        }
    }
}
