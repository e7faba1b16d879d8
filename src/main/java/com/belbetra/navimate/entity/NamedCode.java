/*
 * Pairs a name with a code and an int type; name and code start null and type starts 0 until set.
 */
package com.belbetra.navimate.entity;

/**
 * <p>Title: NamedCode.java</p>
 * <p>Description： 名称与编码对象</p>
 */
public class NamedCode {
	
	private String name = null;
	
	private String code = null;
	
	private int type;
	
	public void setType(int type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}
	
	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}
	
	public int getType() {
		return type;
	}
}
