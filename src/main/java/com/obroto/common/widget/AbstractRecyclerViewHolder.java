/*
 * Holder base that binds ButterKnife-annotated fields when built and, on each bind, runs initView
 * before bindView; both hooks are abstract and nothing is stored.
 */
package com.obroto.common.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public abstract class AbstractRecyclerViewHolder<T> extends RecyclerView.ViewHolder {

    public AbstractRecyclerViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(int position, T item) {
        initView();
        bindView(position, item);
    }

    protected abstract void initView();

    protected abstract void bindView(int position, T item);
}
