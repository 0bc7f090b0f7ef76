/*
 * A serializable holder for one app entry's fields, read and written through getters and setters.
 * Several accessor pairs are aliases that write the same field: getShortName/setShortName use
 * shorttitle, getVerionCode/setVerionCode use versionCode, and getZT/setZT and getKA/setKA use zt
 * and ka. The long constructor fills most fields, while litpic, type, zts, kas, state and process
 * can only be set through setters. Field initializers run before the constructor body wherever
 * they appear in the text, so the constructor's values override them.
 */
package cn.lorvaria.vrfunclient.data;

import java.io.Serializable;

public class AppListItemData implements Serializable {

	/**
	 * The fixed serialVersionUID means Java serialization does not reject a stream when fields are
	 * added. Fields missing from the stream keep their default values on read.
	 */
	private static final long serialVersionUID = 1L;
	private int id;// 游戏id
	private String name;// 游戏名
	private String shorttitle; // 短标题名
	private String imageUrl;// 游戏缩略图
	private int versionCode; // 版本号
	private int classId;// 游戏种类id
	private String token;// 下载需要的token;
	private String packageName;// 包名
	private String litpic; // 专题大图
	private boolean zt;// 是否有安卓专用
	private boolean ka;// 是否卡包游戏
	private int type; // 1为专题
	private String remark;// 备注
	private int did; // 接口id
	private String zq;//点卡数量
    private String wlink;

	private String typename; // 标签

	/**
	 * An int kept apart from the boolean zt. Nothing in the class keeps the two in step.
	 */
	private int zts;// 专题
	/**
	 * An int kept apart from the boolean ka, set only through setKas.
	 */
	private int kas;// 卡包

	public String getZq() {
		return zq;
	}

	public void setZq(String zq) {
		this.zq = zq;
	}

	/**
	 * Leaves every field at its Java default except the initialized ones: version is "0", size and
	 * grade are 0, state is -1 and process is 0.
	 */
	public AppListItemData() {

	}

	/*
	 * 信息
	 */
	public AppListItemData(int id, String name, String shorttitle,
			String imageUrl, String version, float size, int grade,
			int classId, String token, String packageName, int versionCode,
			boolean zt, boolean ka, String typename, String remark, int did,String zq,String wlink) {

		// The parameter order is not the field order. version, size and grade come before classId,
		// and versionCode comes after packageName, so callers must follow this signature.
		this.id = id;
		this.name = name;
		this.shorttitle = shorttitle;
		this.imageUrl = imageUrl;
		this.version = version;
		this.size = size;
		this.grade = grade;
		this.classId = classId;
		this.token = token;
		this.packageName = packageName;
		this.versionCode = versionCode;
		this.zt = zt;
		this.ka = ka;
		this.typename = typename;
		this.remark = remark;
		this.did = did;
		this.zq=zq;
		this.wlink=wlink;
	}

	public String getWlink() {
		return wlink;
	}

	public void setWlink(String wlink) {
		this.wlink = wlink;
	}

	/**
	 * These initializers are declared below the constructor but still run before its body. A
	 * constructor argument always replaces "0" or 0.
	 */
	private String version = "0"; // 版本号
	private float size = 0;// 大小
	private int grade = 0;// 分数

	/**
	 * Stays -1 until setState is called. Neither constructor touches it.
	 */
	private int state = -1; // 记录app的状态
    /**
     * Stored as a long and starts at 0. Only setProcess changes it.
     */
    private long process=0; //记录app下载进度

	public long getProcess() {
		return process;
	}

	public void setProcess(long process) {
		this.process = process;
	}

	public int getDid() {
		return did;
	}

	public void setDid(int did) {
		this.did = did;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getZts() {
		return zts;
	}

	public void setZts(int zts) {
		this.zts = zts;
	}

	public int getKas() {
		return kas;
	}

	public void setKas(int kas) {
		this.kas = kas;
	}

	
	public String getShorttitle() {
		return shorttitle;
	}

	public void setShorttitle(String shorttitle) {
		this.shorttitle = shorttitle;
	}



	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public boolean isZt() {
		return zt;
	}

	public void setZt(boolean zt) {
		this.zt = zt;
	}

	public boolean isKa() {
		return ka;
	}

	public void setKa(boolean ka) {
		this.ka = ka;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}


	/**
	 * Reads the same shorttitle field as getShorttitle.
	 */
	public String getShortName() {
		return shorttitle;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * Reads and writes the same versionCode field as getVersionCode and setVersionCode.
	 */
	public int getVerionCode() {
		return versionCode;
	}

	public void setVerionCode(int verionCode) {
		this.versionCode = verionCode;
	}

	/**
	 * Writes shorttitle, so it replaces whatever setShorttitle or the constructor stored.
	 */
	public void setShortName(String shortName) {
		this.shorttitle = shortName;
	}

	public int getClassId() {
		return classId;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public float getSize() {
		return size;
	}

	public void setSize(float size) {
		this.size = size;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getLitpic() {
		return litpic;
	}

	public void setLitpic(String litpic) {
		this.litpic = litpic;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Same field as isZt, so either getter reflects a change made through either setter.
	 */
	public boolean getZT() {
		return zt;
	}

	public void setZT(boolean zt) {
		this.zt = zt;
	}

	/**
	 * Same field as isKa and setKa.
	 */
	public boolean getKA() {
		return ka;
	}

	public void setKA(boolean ka) {
		this.ka = ka;
	}

}
