package com.vallator.dvr.gomoto.net.request;

/**
 * Feedback sent to the vendor cloud: the product, the user, a contact phone, the text, its type
 * and the paths of attached files.
 */
public class UploadOpinionReq {
    private String product;
    private String uid;
    private String phone;
    private String remark;
    private int type;
    private String filePaths;

    public UploadOpinionReq(String product, String uid, String phone, String remark, int type, String filePaths) {
        this.product = product;
        this.uid = uid;
        this.phone = phone;
        this.remark = remark;
        this.type = type;
        this.filePaths = filePaths;
    }
}
