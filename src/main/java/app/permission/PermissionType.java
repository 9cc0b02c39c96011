/*
 * Enumerates permission kinds, each tied to a numeric code and a camel-case string key ending in
 * "Permission".
 */
package app.permission;

public enum PermissionType {
    SPEEDTEST(1,"speedtestPermission"),//是否拥有测速权限
    DOWNLOADCREST(2,"downloadCrestPermission"),//是否拥有下载峰值权限
    UPLOADCREST(3,"uploadCrestPermission"),//是否拥有上传峰值权限
    BUSYDOWNLOADPINGCREST(4,"busyDownloadPingCrestPermission"),//是否拥有下载时延峰值权限
    BUSYUPLOADPINGCREST(5,"busyUploadPingCrestPermission"),//是否拥有上传时延峰值权限
    BUSYDOWNLOADPING(6,"busyDownloadPingPermission"),//是否拥有下载时延权限
    BUSYUPLOADPING(7,"busyUploadPingPermission"),//是否拥有上传时延权限
    PING(8,"pingPermission"),//是否拥有ping权限
    PINGCREST(9,"pingCrestPermission"),//是否拥有ping峰值权限
    BUSYDOWNLOADJITTER(10,"busyDownloadJitterPermission"),//是否拥有下载Jitter权限
    BUSYUPLOADJITTER(11,"busyUploadJitterPermission"),//是否拥有上传Jitter权限
    JITTER(12,"jitterPermission"),//是否拥有jitter权限
    LOSS(13,"lossPermission"),//是否拥有loss权限
    LOCATION(14, "locationPermission"),
    NODE(15,"nodePermission"),
    NODEALL(16,"nodeAllPermission"),
    DATA(17,"dataPermission"),
    ADDTEST(18,"addPermission"),
    SPEEDTYPE(19,"speedTypePermission"),
    SPEEDDURATION(20,"speedDurationPermission"); //是否有测速时长
    /**
     * Codes run from 1 to 20 in declaration order, one per constant, so each code equals ordinal()
     * plus one.
     */
    public int code;
    /**
     * This field is separate from the built-in name() method: SPEEDTEST.name() gives "SPEEDTEST",
     * while SPEEDTEST.name holds "speedtestPermission".
     */
    public String name;
    private PermissionType(int code,String name){
        this.code = code;
        this.name = name;
    }
}
