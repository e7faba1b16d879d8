/*
 * Carries one city's parameters for a city-list request: province and city codes, an id, the full
 * name, pinyin forms, a level, centre coordinates and a remark. All fields are plain state set and
 * read through accessors, and no method checks them or links them to each other. toString prints
 * every field and is the only behaviour beyond the accessors.
 */
package com.belbetra.navimate.entity;

/**
 * <p>Title: CityInfo.java</p>
 * <p>Description： 获取城市列表参数对象</p>
  */
public class CityInfo {
	
	/**
	 * 省编号
	 */
	private long provinceCode;
	
	/**
	 * 城市编号
	 */
	private long cityCode;
	
	/**
	 * 城市id编号
	 */
	private long cityId;
	
	/**
	 * 城市名称(全称)
	 */
	private String cname;
	
	/**
	 * 省带级别的全拼名称
	 */
	private String provinceQName;
	
	/**
	 * 城市带级别的全拼名称
	 */
	private String cityQName;
	
	/**
	 * 城市名称(简拼)
	 */
	private String jianpin;
	
	/**
	 * 城市名称(全拼)
	 */
	private String quanpin;
	
	/**
	 * 城市名ID
	 */
	private int modlay;
	
	/**
	 * 城市的级别
	 */
	private int level;
	
	/**
	 * 城市的中心点经度
	 */
	private long x;
	
	/**
	 * 城市的中心点纬度
	 */
	private long y;
	
	/**
	 * 备注
	 */
	private String remark;
	
	/**
	 * A CityInfo whose setters were never called reports 0 for its codes, id and coordinates and
	 * null for its names.
	 */
	public long getCityId() {
		return cityId;
	}

	public void setModlay(int modlay) {
		this.modlay = modlay;
	}

	public void setCityId(long cityId) {
		this.cityId = cityId;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getCname() {
		return cname;
	}

	public void setJianpin(String jianpin) {
		this.jianpin = jianpin;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setX(long x) {
		this.x = x;
	}

	public String getJianpin() {
		return jianpin;
	}

	public void setQuanpin(String quanpin) {
		this.quanpin = quanpin;
	}

	public void setY(long y) {
		this.y = y;
	}

	public String getQuanpin() {
		return quanpin;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setProvinceCode(long provinceCode) {
		this.provinceCode = provinceCode;
	}

	public int getModlay() {
		return modlay;
	}

	public void setProvinceQName(String provinceQName) {
		this.provinceQName = provinceQName;
	}

	public void setCityCode(long cityCode) {
		this.cityCode = cityCode;
	}

	public int getLevel() {
		return level;
	}

	public void setCityQName(String cityQName) {
		this.cityQName = cityQName;
	}

	/**
	 * Longitude is held as a long, so it cannot carry a fractional degree directly; its unit is
	 * whatever the caller stored.
	 */
	public long getX() {
		return x;
	}

	public long getY() {
		return y;
	}

	public String getRemark() {
		return remark;
	}

	public long getProvinceCode() {
		return provinceCode;
	}

	public long getCityCode() {
		return cityCode;
	}

	public String getProvinceQName() {
		return provinceQName;
	}

	public String getCityQName() {
		return cityQName;
	}

	@Override
	public String toString() {
		// Prints cityId under the label cid; every other field appears under its own name, in
		// declaration order.
		return "CityInfo [provinceCode=" + provinceCode + ", cityCode="
				+ cityCode + ", cid=" + cityId + ", cname=" + cname
				+ ", provinceQName=" + provinceQName + ", cityQName="
				+ cityQName + ", jianpin=" + jianpin + ", quanpin=" + quanpin
				+ ", modlay=" + modlay + ", level=" + level + ", x=" + x
				+ ", y=" + y + ", remark=" + remark + "]";
	}
}
