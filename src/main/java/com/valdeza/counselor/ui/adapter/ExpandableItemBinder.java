/*
 * Contract for code that creates and binds RecyclerView view holders for two levels of data: group
 * rows of type Group and child rows of type Child.
 */
package com.valdeza.counselor.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface ExpandableItemBinder<Group, Child> {

	// create view holder
	RecyclerView.ViewHolder createGroupViewHolder(ViewGroup parent);

	RecyclerView.ViewHolder createChildViewHolder(ViewGroup parent);

	// bind item data to view holder
	void bindGroupViewHolder(RecyclerView.ViewHolder holder, Group data);

	void bindChildViewHolder(RecyclerView.ViewHolder holder, Child data);

}
