/*
 * Describes one point of interest from a search: name, key code, city, address, integer X/Y
 * coordinates and a source type. poiType starts at 0, which matches neither KAILDPOI (1) nor
 * BAIDUPOI (2), so an entity whose type was never set can be told apart from both sources.
 */
package com.belbetra.navimate.entity;

import java.io.Serializable;

/**
 * <p>Title: PoiEntity.java</p>
 * <p>Description：查询POI实体类:封装poi详情</p>
 */
public class PoiEntity implements Serializable{

	private static final long serialVersionUID = -7060210544600464481L;
	
	/**
	 * 高德POI类型
	 */
	public final static int KAILDPOI = 1;
	

	/**
	 *百度POI类型
	 */
	public final static int BAIDUPOI = 2;
	
	
	/**
	 * poi名称
	 */
	private String name;
	
	/**
	 * poi关键码
	 */
	private String kcode;
	
	/**
	 * poi所属城市名称
	 */
	private String cityname;
	
	/**
	 *  poi类型(KAILDPOI:高德POI类型;BAIDUPOI:百度POI类型)
	 */
	private int poiType = 0;
	
	/**
	 *  X坐标
	 */
	private int cldX = 0;

	/**
	 *  Y坐标
	 */
	private int cldY = 0;
	
	/**
	 * poi地址
	 */
	private String adress;

	public String getAdress() {
		return adress;
	}

	public void setAdress(String adress) {
		this.adress = adress;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public int getCldX() {
		return cldX;
	}

	/**
	 * setCldX and setCldY store any int with no range check; 0 is both the default and a legal
	 * value, so 0 alone does not show that a coordinate was never set.
	 */
	public void setCldX(int x) {
		cldX = x;
	}

	public int getCldY() {
		return cldY;
	}

	public void setCldY(int y) {
		cldY = y;
	}

	public String getKcode() {
		return kcode;
	}

	public void setKcode(String kcode) {
		this.kcode = kcode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPoitype() {
		return poiType;
	}

	public void setPoitype(int poitype) {
		this.poiType = poitype;
	}

}
