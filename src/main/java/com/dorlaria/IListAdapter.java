/*
 * Contract for list-backed adapters: replace, append, insert, read, set, remove or clear items,
 * and ask the view to redraw.
 */
package com.dorlaria;

import java.util.List;

public interface IListAdapter<T> {
    void setItems(List<T> items);

    List<T> getItems();

    void addItems(List<T> items);

    void insertItem(int position, T item);

    void refreshItem(T item);

    T getItem(int position);

    void setItem(int position, T item);

    void removeItem(int position);

    void clear();

    void refresh();

}
