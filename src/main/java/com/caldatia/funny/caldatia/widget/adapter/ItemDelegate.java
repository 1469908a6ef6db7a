/*
 * BaseGridAdapter asks matchesItem to pick a delegate, inflates that delegate's getLayoutId, then
 * calls bindViewHolder with the item.
 */
package com.caldatia.funny.caldatia.widget.adapter;

/**
 * One row type of a BaseGridAdapter: the layout it inflates, the items it takes and how it binds
 * them.
 */
public interface ItemDelegate<T> {

    int getLayoutId();

    boolean matchesItem(T item, int position);

    void bindViewHolder(ViewHolder holder, T item, int position);
}
