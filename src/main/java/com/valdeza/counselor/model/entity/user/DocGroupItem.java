/*
 * Top-level row of an expandable list: AbstractExpandableItem keeps its DocGroupChildItem
 * children, and this class adds a settable item type, a check flag that starts false, three
 * display names and a list of ImDocBookItem tags.
 */
package com.valdeza.counselor.model.entity.user;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 上层Item
 */

public class DocGroupItem extends AbstractExpandableItem<DocGroupChildItem> implements MultiItemEntity {

	private int itemType;
	private  boolean isCheck = false;
	private String officeTypeName;
	private String parentName;
	private String titleName;
	public  List<ImDocBookItem> tagList;
	private int tagtype;

	public List<ImDocBookItem> getTagList() {
		return tagList;
	}

	public void setTagList(List<ImDocBookItem> tagList) {
		this.tagList = tagList;
	}


	public String getOfficeTypeName() {
		return officeTypeName;
	}

	public String getParentName() {
		return parentName;
	}

	public String getTitleName() {
		return titleName;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean check) {
		isCheck = check;
	}

	public int getTagtype() {
		return tagtype;
	}

	public void setTagtype(int tagtype) {
		this.tagtype = tagtype;
	}

	/**
	 * Unlike DocGroupChildItem, whose type is fixed at 1, this returns whatever setItemType
	 * stored, and 0 until it is called.
	 */
	@Override
	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	/**
	 * Level 0 marks this row as the outermost level of the expandable list.
	 */
	@Override
	public int getLevel() {
		return 0;
	}

	public void setOfficeTypeName(String officeTypeName) {
		this.officeTypeName = officeTypeName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}



}
