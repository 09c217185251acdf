/*
 * Holds one image's local file path together with the URL it received after upload.
 */
package cn.welravia.sqxxh.zz.vehicle.model;

/**
 * 图片信息
 *
 */
public class UploadImage {
    private String filePath;
    private String uploadedUrl;

    public String getUploadedUrl() {
        return uploadedUrl;
    }

    public void setUploadedUrl(String uploadedUrl) {
        this.uploadedUrl = uploadedUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Returns this so the path can be set in a chained call.
     */
    public UploadImage setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }
}
