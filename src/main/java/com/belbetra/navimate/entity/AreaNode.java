/*
 * Holds one node of a region tree: a name and code, the parent's code, pinyin forms, a type
 * constant, a level, a selection flag and a child list that is created only when first asked for.
 * A tree is built by adding nodes to a parent's getChildren() list; nothing here keeps parentCode
 * or level in step with where a node sits in that list. The class is Serializable with no
 * transient fields, so a node is written together with all of its children.
 */
package com.belbetra.navimate.entity;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * <p>Title: AreaNode.java</p>
 * <p>Description： 区域实体对象</p>
 */
public class AreaNode implements Serializable {

	/**
	 * A fixed stream version; if it changes, nodes serialized earlier fail to load with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -7060210544600464482L;

	/**
	 * 省
	 */
	public final static int TYPE_PROVINCE = 0;
	
	/**
	 * 二级
	 */
	public final static int TYPE_CITY = 1;
	
	/**
	 * 三级
	 */
	public final static int TYPE_DISTRICT = 2;
		
	/**
	 * 区/县名称
	 */
	private String name;

	/**
	 * 区/县code
	 */
	private String code;

	/**
	 * 父Code
	 */
	private String parentCode;
	
	/**
	 * 显示拼音
	 */
	private String pinyin;
	
	/**
	 * 全拼
	 */
	private String pinyinFull;
	
	/**
	 * 拼音首字母
	 */
	private String pinyinInitials;
	
	/**
	 * 类型(参照类型常量)
	 */
	private int type;
	
	/**
	 * 级别（从0开始）
	 */
	private int level = 0;
	
	/**
	 * 是否已经选择
	 */
	private Boolean selected = false;
	
	/**
	 * 子节点数据
	 */
	private List<AreaNode> children;
	
	/**
	 * Sets only name and code; type stays 0, which equals TYPE_PROVINCE, level stays 0 and
	 * selected stays false.
	 */
	public AreaNode(String name, String code) {
		this.name = name;
		this.code = code;
	}
	
	public AreaNode(){
		
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getFullName() {
		return fullName;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	/**
	 * Returns the boxed value, so a null passed to setSelected comes back as null, and unboxing it
	 * in a condition throws NullPointerException.
	 */
	public Boolean isSelected() {
		return selected;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	/**
	 * 区/县全名称
	 */
	private String fullName;
	
	/**
	 * 区/县简写全名称
	 */
	private String shortName;
	
	
	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	/**
	 * Creates an empty LinkedList on the first call and returns that same live list afterwards, so
	 * children are added through the returned list; a node whose children were never asked for is
	 * serialized with children still null.
	 */
	public List<AreaNode> getChildren() {
        if(children==null){ 
        	children = new LinkedList<AreaNode>();
        }
        
		return children;
	}

	public void setPinyinFull(String pinyinFull) {
		this.pinyinFull = pinyinFull;
	}

	public String getCode() {
		return code;
	}

	public void setPinyinInitials(String pinyinInitials) {
		this.pinyinInitials = pinyinInitials;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getPinyinFull() {
		return pinyinFull;
	}

	public String getPinyinInitials() {
		return pinyinInitials;
	}

	public int getLevel() {
		return level;
	}

	public String getShortName() {
		return shortName;
	}
}
