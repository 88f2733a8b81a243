package com.torronia.pgapplock.ui.view.cardstack;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of a CardStackView: one card per item, made by createViewHolder and filled by bindView.
 * Changing the data through setData or clearData rebuilds the stack.
 */
public abstract class StackAdapter<T> {

    private final LayoutInflater layoutInflater;
    private final List<T> data = new ArrayList<>();
    private final DataSetObservable observable = new DataSetObservable();

    public StackAdapter(Context context) {
        this.layoutInflater = LayoutInflater.from(context);
    }

    public abstract void bindView(T data, int position, CardStackView.ViewHolder holder);

    protected abstract CardStackView.ViewHolder createViewHolder(ViewGroup parent, int viewType);

    public abstract int getLayoutResId(int viewType);

    /**
     * Keeps a copy of the list, so the caller's list and getData() are changed separately.
     */
    public void setData(List<T> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        observable.notifyChanged();
    }

    public void clearData() {
        data.clear();
        observable.notifyChanged();
    }

    public List<T> getData() {
        return data;
    }

    public int getItemCount() {
        return data.size();
    }

    public LayoutInflater getLayoutInflater() {
        return layoutInflater;
    }

    void bindViewHolder(CardStackView.ViewHolder holder, int position) {
        bindView(data.get(position), position, holder);
    }

    void registerObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    void unregisterObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
