/*
 * Serializable tree node holding ids, a name, a link, its parent, a child count, a layer, an order
 * and an arbitrary attached object. Nodes refer to their parent only through a String value, not
 * an object reference, and children is an int rather than a collection of nodes.
 */
package com.core.domain.screen;

import java.io.Serializable;

public class Tree implements Serializable{
    private String menuId;
    private String newMenuId;
    private String name;
    private String link;
    private String parent;
    private int children;
    private int layer;
    /**
     * idStr starts as an empty string rather than null, so getIdStr returns a non-null value until
     * setIdStr is given null.
     */
    private String idStr = "";
    private int order;
    private int bz = 0;
    private String tabPlane;
    /**
     * obj accepts any Object, so callers must cast what getObj returns.
     */
    private Object obj;

	public int getLayer() {
		return layer;
	}

	public int getChildren() {
		return children;
	}

	public String getLink() {
		return link;
	}

	public String getName() {
		return name;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	public void setChildren(int children) {
		this.children = children;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setName(String name) {
		this.name = name;
	}
	public void setIdStr(String idStr) {
		this.idStr = idStr;
	}
	public void setOrder(int order) {
		this.order = order;
	}
	public void setBz(int bz) {
		this.bz = bz;
	}
	public void setParent(String parent) {
		this.parent = parent;
	}
	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}
	public void setNewMenuId(String newMenuId) {
		this.newMenuId = newMenuId;
	}
	public void setTabPlane(String tabPlane) {
		this.tabPlane = tabPlane;
	}
	public void setObj(Object obj) {
		this.obj = obj;
	}
	public String getIdStr() {
		return idStr;
	}
	public int getOrder() {
		return order;
	}
	public int getBz() {
		return bz;
	}
	public String getParent() {
		return parent;
	}
	public String getMenuId() {
		return menuId;
	}
	public String getNewMenuId() {
		return newMenuId;
	}
	public String getTabPlane() {
		return tabPlane;
	}
	public Object getObj() {
		return obj;
	}

}
