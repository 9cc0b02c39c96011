/*
 * Carries one speed-test record response: an outer envelope with an int code and msg and errors
 * strings, wrapping a nested DataBean with the record's measurements, location and sharing fields.
 * Both classes implement Android's Parcelable so the response can travel through a Parcel. The
 * outer writeToParcel writes the DataBean first through writeParcelable and then the envelope
 * fields, and the Parcel constructor reads them back in that order. Each CREATOR rebuilds
 * instances from a Parcel, so reads and writes in each class must stay in lockstep.
 */
package com.dalvetix.lib_api.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalvetix.lib_bean.IBean;

public class SpeedRecordRespBean implements IBean, Parcelable {
  /**
   * Android finds this factory through a public static final field that must be named CREATOR;
   * renaming it or dropping static breaks unparceling at runtime.
   */
  public static final Parcelable.Creator<SpeedRecordRespBean> CREATOR = new Creator<SpeedRecordRespBean>() {
    @Override
    public SpeedRecordRespBean createFromParcel(Parcel source) {
      return new SpeedRecordRespBean(source);
    }

    @Override
    public SpeedRecordRespBean[] newArray(int size) {
      // Only allocates the array, so every slot starts as null.
      return new SpeedRecordRespBean[size];
    }
  };

  /**
   * May be null, for example after the no-arg constructor. writeParcelable and readParcelable
   * carry a null through as null, so a round trip keeps it.
   */
  private DataBean data;
  private int code;
  private String msg;
  private String errors;

  public SpeedRecordRespBean() {
  }

  /**
   * Reads must follow writeToParcel's order exactly: data, code, msg, errors. A Parcel holds no
   * field names, so moving one read shifts every value after it; reading msg before code, for
   * example, would take the string's leading bytes as the int.
   */
  public SpeedRecordRespBean(Parcel source) {
    // The DataBean class loader lets readParcelable resolve the class name that writeParcelable
    // stored. A null loader falls back to a default one that may not find app classes.
    this.data = source.readParcelable(DataBean.class.getClassLoader());
    this.code = source.readInt();
    this.msg = source.readString();
    this.errors = source.readString();
  }

  /**
   * Sets only data, so code stays 0 and msg and errors stay null.
   */
  public SpeedRecordRespBean(DataBean data) {
    this.data = data;
  }

  public int getCode() {
    return code;
  }

  public DataBean getData() {
    return data;
  }

  public String getErrors() {
    return errors;
  }

  public String getMsg() {
    return msg;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public void setData(DataBean data) {
    this.data = data;
  }

  public void setErrors(String errors) {
    this.errors = errors;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  @Override
  public int describeContents() {
    // Returns 0 because neither class puts file descriptors into the Parcel.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // flags are passed on so the nested DataBean is written under the same flags as its parent.
    dest.writeParcelable(this.data, flags);
    dest.writeInt(this.code);
    dest.writeString(this.msg);
    dest.writeString(this.errors);
  }

  /**
   * Implements Parcelable but not IBean. Being static, it holds no reference to an outer
   * SpeedRecordRespBean and can be built on its own, as its CREATOR does.
   */
  public static class DataBean implements Parcelable {
    public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
      @Override
      public DataBean createFromParcel(Parcel source) {
        return new DataBean(source);
      }

      @Override
      public DataBean[] newArray(int size) {
        return new DataBean[size];
      }
    };

    /**
     * Only download, upload, jitter, loss, lat and lon are doubles, and real_id is a long. Every
     * other field, including delay, the per-direction delay and jitter values and lossNew, is a
     * String, so those arrive as text and any arithmetic on them needs parsing by the caller.
     */
    private String userId; // 用户id
    private String usid;
    private String udid;
    private String serverId; // 服务器id
    private double download;  // 下载平均速率
    private double upload;    // 上传平均速率
    private String delay; // 延时
    private double jitter; // 流畅度
    private double loss; // 丢包率
    private String network; // 网络类型
    private String ip;
    private String port;
    private String countryCode; // 国家代码
    private String province; // 省份
    private String city; // 城市
    private String district; // 县区
    private String isp; // 网络运营商
    private double lat; // 经纬度——纬度
    private double lon; // 经纬度——经度
    private String buid; // 用户id
    private String id; // 测速记录id
    private String shareTitle; // 分享标题
    private String rankInfo; // 排名超越百分比
    private String shareUrl; // 分享URL
    private long real_id;
    private String delayMax; // 延时max
    private String delayIqm; // 延时iqm
    private String delayMaxDownload; // 下载延时max
    private String delayMinDownload; // 下载延时min
    private String delayIqmDownload; // 下载延时iqm
    private String jitterDownload; // 下载流畅度
    private String delayMaxUpload; // 上传延时max
    private String delayMinUpload; // 上传延时min
    private String delayIqmUpload; // 上传延时iqm
    private String jitterUpload; // 上传流畅度
    private String lossNew;

    public DataBean() {
    }

    /**
     * Must mirror writeToParcel slot for slot. A type mismatch at one slot, such as readDouble
     * where writeString was used, misreads that slot and every later one. Swapping two slots of
     * the same type, such as download and upload, silently exchanges their values with no error.
     */
    public DataBean(Parcel source) {
      this.userId = source.readString();
      this.usid = source.readString();
      this.udid = source.readString();
      this.serverId = source.readString();
      this.download = source.readDouble();
      this.upload = source.readDouble();
      this.delay = source.readString();
      this.jitter = source.readDouble();
      this.loss = source.readDouble();
      this.network = source.readString();
      this.ip = source.readString();
      this.port = source.readString();
      this.countryCode = source.readString();
      this.province = source.readString();
      this.city = source.readString();
      this.district = source.readString();
      this.isp = source.readString();
      this.lat = source.readDouble();
      this.lon = source.readDouble();
      this.buid = source.readString();
      this.id = source.readString();
      this.shareTitle = source.readString();
      this.rankInfo = source.readString();
      this.shareUrl = source.readString();
      // The only long slot, read with readLong between shareUrl and delayMax to match where
      // writeToParcel places writeLong.
      this.real_id = source.readLong();
      this.delayMax = source.readString();
      this.delayIqm = source.readString();
      this.delayMaxDownload = source.readString();
      this.delayMinDownload = source.readString();
      this.delayIqmDownload = source.readString();
      this.jitterDownload = source.readString();
      this.delayMaxUpload = source.readString();
      this.delayMinUpload = source.readString();
      this.delayIqmUpload = source.readString();
      this.jitterUpload = source.readString();
      // The last slot; a new field has to be added at the same position here and in writeToParcel.
      this.lossNew = source.readString();
    }

    public String getBuid() {
      return buid;
    }

    public String getCity() {
      return city;
    }

    public String getCountryCode() {
      return countryCode;
    }

    public String getDelay() {
      return delay;
    }

    public String getDelayIqm() {
      return delayIqm;
    }

    public String getDelayIqmDownload() {
      return delayIqmDownload;
    }

    public String getDelayIqmUpload() {
      return delayIqmUpload;
    }

    public String getDelayMax() {
      return delayMax;
    }

    public String getDelayMaxDownload() {
      return delayMaxDownload;
    }

    public String getDelayMaxUpload() {
      return delayMaxUpload;
    }

    public String getDelayMinDownload() {
      return delayMinDownload;
    }

    public String getDelayMinUpload() {
      return delayMinUpload;
    }

    public String getDistrict() {
      return district;
    }

    public double getDownload() {
      return download;
    }

    public String getId() {
      return id;
    }

    public String getIp() {
      return ip;
    }

    public String getIsp() {
      return isp;
    }

    public double getJitter() {
      return jitter;
    }

    public String getJitterDownload() {
      return jitterDownload;
    }

    public String getJitterUpload() {
      return jitterUpload;
    }

    public double getLat() {
      return lat;
    }

    public double getLon() {
      return lon;
    }

    public double getLoss() {
      return loss;
    }

    public String getLossNew() {
      return lossNew;
    }

    public String getNetwork() {
      return network;
    }

    public String getPort() {
      return port;
    }

    public String getProvince() {
      return province;
    }

    public String getRankInfo() {
      return rankInfo;
    }

    public long getReal_id() {
      return real_id;
    }

    public String getServerId() {
      return serverId;
    }

    public String getShareTitle() {
      return shareTitle;
    }

    public String getShareUrl() {
      return shareUrl;
    }

    public String getUdid() {
      return udid;
    }

    public double getUpload() {
      return upload;
    }

    public String getUserId() {
      return userId;
    }

    public String getUsid() {
      return usid;
    }

    public void setBuid(String buid) {
      this.buid = buid;
    }

    public void setCity(String city) {
      this.city = city;
    }

    public void setCountryCode(String countryCode) {
      this.countryCode = countryCode;
    }

    public void setDelay(String delay) {
      this.delay = delay;
    }

    public void setDelayIqm(String delayIqm) {
      this.delayIqm = delayIqm;
    }

    public void setDelayIqmDownload(String delayIqmDownload) {
      this.delayIqmDownload = delayIqmDownload;
    }

    public void setDelayIqmUpload(String delayIqmUpload) {
      this.delayIqmUpload = delayIqmUpload;
    }

    public void setDelayMax(String delayMax) {
      this.delayMax = delayMax;
    }

    public void setDelayMaxDownload(String delayMaxDownload) {
      this.delayMaxDownload = delayMaxDownload;
    }

    public void setDelayMaxUpload(String delayMaxUpload) {
      this.delayMaxUpload = delayMaxUpload;
    }

    public void setDelayMinDownload(String delayMinDownload) {
      this.delayMinDownload = delayMinDownload;
    }

    public void setDelayMinUpload(String delayMinUpload) {
      this.delayMinUpload = delayMinUpload;
    }

    public void setDistrict(String district) {
      this.district = district;
    }

    public void setDownload(double download) {
      this.download = download;
    }

    public void setId(String id) {
      this.id = id;
    }

    public void setIp(String ip) {
      this.ip = ip;
    }

    public void setIsp(String isp) {
      this.isp = isp;
    }

    public void setJitter(double jitter) {
      this.jitter = jitter;
    }

    public void setJitterDownload(String jitterDownload) {
      this.jitterDownload = jitterDownload;
    }

    public void setJitterUpload(String jitterUpload) {
      this.jitterUpload = jitterUpload;
    }

    public void setLat(double lat) {
      this.lat = lat;
    }

    public void setLon(double lon) {
      this.lon = lon;
    }

    public void setLoss(double loss) {
      this.loss = loss;
    }

    public void setLossNew(String lossNew) {
      this.lossNew = lossNew;
    }

    public void setNetwork(String network) {
      this.network = network;
    }

    public void setPort(String port) {
      this.port = port;
    }

    public void setProvince(String province) {
      this.province = province;
    }

    public void setRankInfo(String rankInfo) {
      this.rankInfo = rankInfo;
    }

    public void setReal_id(long real_id) {
      this.real_id = real_id;
    }

    public void setServerId(String serverId) {
      this.serverId = serverId;
    }

    public void setShareTitle(String shareTitle) {
      this.shareTitle = shareTitle;
    }

    public void setShareUrl(String shareUrl) {
      this.shareUrl = shareUrl;
    }

    public void setUdid(String udid) {
      this.udid = udid;
    }

    public void setUpload(double upload) {
      this.upload = upload;
    }

    public void setUserId(String userId) {
      this.userId = userId;
    }

    public void setUsid(String usid) {
      this.usid = usid;
    }

    @Override
    public int describeContents() {
      // Returns 0 since only strings and primitives are written.
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      // This write order is the contract the Parcel constructor reads back. Strings written here
      // may be null and come back as null.
      dest.writeString(this.userId);
      dest.writeString(this.usid);
      dest.writeString(this.udid);
      dest.writeString(this.serverId);
      // Primitives have no null, so a double that was never set goes out as 0.0 and returns as
      // 0.0, indistinguishable from a measured zero.
      dest.writeDouble(this.download);
      dest.writeDouble(this.upload);
      dest.writeString(this.delay);
      dest.writeDouble(this.jitter);
      dest.writeDouble(this.loss);
      dest.writeString(this.network);
      dest.writeString(this.ip);
      dest.writeString(this.port);
      dest.writeString(this.countryCode);
      dest.writeString(this.province);
      dest.writeString(this.city);
      dest.writeString(this.district);
      dest.writeString(this.isp);
      dest.writeDouble(this.lat);
      dest.writeDouble(this.lon);
      dest.writeString(this.buid);
      dest.writeString(this.id);
      dest.writeString(this.shareTitle);
      dest.writeString(this.rankInfo);
      dest.writeString(this.shareUrl);
      // real_id is written as an 8-byte long in the slot between shareUrl and delayMax.
      dest.writeLong(this.real_id);
      dest.writeString(this.delayMax);
      dest.writeString(this.delayIqm);
      dest.writeString(this.delayMaxDownload);
      dest.writeString(this.delayMinDownload);
      dest.writeString(this.delayIqmDownload);
      dest.writeString(this.jitterDownload);
      dest.writeString(this.delayMaxUpload);
      dest.writeString(this.delayMinUpload);
      dest.writeString(this.delayIqmUpload);
      dest.writeString(this.jitterUpload);
      dest.writeString(this.lossNew);
    }
  }
}
