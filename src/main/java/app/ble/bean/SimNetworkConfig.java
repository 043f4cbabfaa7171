/*
 * Carries a flat set of twenty-three settings, eighteen String and five Integer, that Gson reads
 * and writes as one JSON object. Gson fills the fields by reflection when parsing and reads them
 * the same way when writing, so the getters and setters serve only application code and need no
 * call order. Keys absent from the JSON leave their fields null, since every field is a reference
 * type with no initializer.
 */
package app.ble.bean;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.JsonAdapter;

import com.ai.addx.model.JsonBean;

/**
 * Holds the settings that travel as one JSON object. Each field is read and written under the name
 * in its SerializedName annotation and converted by the adapter named in its JsonAdapter annotation.
 */
public final class SimNetworkConfig implements JsonBean {
    /**
     * A boxed Integer rather than int lets this field stay null when unset instead of reading as
     * 0; the same holds for end, uid, type and apnv. The JsonAdapter annotation, not the field
     * type, chooses the converter, so changing a field's Java type needs a matching change of
     * adapter.
     */
    @SerializedName("wm")
    @JsonAdapter(value = IntegerTypeAdapter.class)
    private Integer wm;

    /**
     * The string in SerializedName, not the Java field name, is the key on the wire. Renaming a field
     * leaves the format unchanged, but editing the annotation text changes it.
     */
    @SerializedName("ssid")
    @JsonAdapter(value = StringTypeAdapter.class)
    private String ssid;

    @SerializedName("pwd")
    @JsonAdapter(value = StringTypeAdapter.class)
    private String pwd;

    @SerializedName("node")
    @JsonAdapter(value = StringTypeAdapter.class)
    private String node;

    @SerializedName("tid")
    @JsonAdapter(value = StringTypeAdapter.class)
    private String tid;

    @SerializedName("env")
    @JsonAdapter(value = StringTypeAdapter.class)
    private String env;

    @SerializedName("mcc")
    @JsonAdapter(value = StringTypeAdapter.class)
    private String mcc;

    @SerializedName("mnc")
    @JsonAdapter(value = StringTypeAdapter.class)
    private String mnc;

    @SerializedName("lpwd")
    @JsonAdapter(value = StringTypeAdapter.class)
    private String lpwd;

    @SerializedName("lname")
    @JsonAdapter(value = StringTypeAdapter.class)
    private String lname;

    @SerializedName("tz")
    @JsonAdapter(value = StringTypeAdapter.class)
    private String tz;

    @SerializedName("lan")
    @JsonAdapter(value = StringTypeAdapter.class)
    private String lan;

    @SerializedName("end")
    @JsonAdapter(value = IntegerTypeAdapter.class)
    private Integer end;

    @SerializedName("uid")
    @JsonAdapter(value = IntegerTypeAdapter.class)
    private Integer uid;

    @SerializedName("bxsn")
    @JsonAdapter(value = StringTypeAdapter.class)
    private String bxsn;

    @SerializedName("bcl")
    @JsonAdapter(value = StringTypeAdapter.class)
    private String bcl;

    /**
     * Gson matches keys case-sensitively, so JSON carrying opid or OPID in place of opId leaves
     * this field null.
     */
    @SerializedName("opId")
    @JsonAdapter(value = StringTypeAdapter.class)
    private String opId;

    @SerializedName("apn")
    @JsonAdapter(value = StringTypeAdapter.class)
    private String apn;

    @SerializedName("type")
    @JsonAdapter(value = IntegerTypeAdapter.class)
    private Integer type;

    @SerializedName("ip")
    @JsonAdapter(value = StringTypeAdapter.class)
    private String ip;

    /**
     * apnv sits beside apn but is an Integer with IntegerTypeAdapter, so the two pass through
     * different adapters and can be set or left null independently.
     */
    @SerializedName("apnv")
    @JsonAdapter(value = IntegerTypeAdapter.class)
    private Integer apnv;

    /**
     * cAddr and tAddr keep their mixed-case keys while their accessors are spelled getCAddr and
     * setCAddr; only the annotation text decides the JSON key.
     */
    @SerializedName("cAddr")
    @JsonAdapter(value = StringTypeAdapter.class)
    private String cAddr;

    @SerializedName("tAddr")
    @JsonAdapter(value = StringTypeAdapter.class)
    private String tAddr;

    /**
     * Getters hand back the stored value as is, null included; Gson never calls them, so adding
     * logic here changes what callers see but not the JSON.
     */
    public final Integer getWm() {
        return wm;
    }

    public final String getSsid() {
        return ssid;
    }

    public final String getPwd() {
        return pwd;
    }

    public final String getNode() {
        return node;
    }

    public final String getTid() {
        return tid;
    }

    public final String getEnv() {
        return env;
    }

    public final String getMcc() {
        return mcc;
    }

    public final String getMnc() {
        return mnc;
    }

    public final String getLpwd() {
        return lpwd;
    }

    public final String getLname() {
        return lname;
    }

    public final String getTz() {
        return tz;
    }

    public final String getLan() {
        return lan;
    }

    public final Integer getEnd() {
        return end;
    }

    public final Integer getUid() {
        return uid;
    }

    public final String getBxsn() {
        return bxsn;
    }

    public final String getBcl() {
        return bcl;
    }

    public final String getOpId() {
        return opId;
    }

    public final String getApn() {
        return apn;
    }

    public final Integer getType() {
        return type;
    }

    public final String getIp() {
        return ip;
    }

    public final Integer getApnv() {
        return apnv;
    }

    public final String getCAddr() {
        return cAddr;
    }

    public final String getTAddr() {
        return tAddr;
    }

    /**
     * Setters assign without checks, and passing null clears a value; the object stays mutable
     * after Gson builds it, so every holder of a shared instance sees each change.
     */
    public final void setWm(Integer wm) {
        this.wm = wm;
    }

    public final void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public final void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public final void setNode(String node) {
        this.node = node;
    }

    public final void setTid(String tid) {
        this.tid = tid;
    }

    public final void setEnv(String env) {
        this.env = env;
    }

    public final void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public final void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public final void setLpwd(String lpwd) {
        this.lpwd = lpwd;
    }

    public final void setLname(String lname) {
        this.lname = lname;
    }

    public final void setTz(String tz) {
        this.tz = tz;
    }

    public final void setLan(String lan) {
        this.lan = lan;
    }

    public final void setEnd(Integer end) {
        this.end = end;
    }

    public final void setUid(Integer uid) {
        this.uid = uid;
    }

    public final void setBxsn(String bxsn) {
        this.bxsn = bxsn;
    }

    public final void setBcl(String bcl) {
        this.bcl = bcl;
    }

    public final void setOpId(String opId) {
        this.opId = opId;
    }

    public final void setApn(String apn) {
        this.apn = apn;
    }

    public final void setType(Integer type) {
        this.type = type;
    }

    public final void setIp(String ip) {
        this.ip = ip;
    }

    public final void setApnv(Integer apnv) {
        this.apnv = apnv;
    }

    public final void setCAddr(String cAddr) {
        this.cAddr = cAddr;
    }

    public final void setTAddr(String tAddr) {
        this.tAddr = tAddr;
    }
}
