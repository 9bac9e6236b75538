/*
 * Base RecyclerView adapter over a caller-supplied list. Each item must be an
 * AbstractRecyclerModel, whose stored view type drives getItemViewType. Binding casts each holder
 * to the nested AbstractRecyclerViewHolder and calls its bind with the position and item.
 * Subclasses must override onCreateViewHolder to create such holders.
 */
package com.obroto.common.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import java.io.Serializable;
import java.util.List;

public abstract class AbstractRecyclerAdapter<T> extends RecyclerView.Adapter {
    protected Context mContext;
    protected Activity mActivity;
    protected Fragment mFragment;

    /**
     * Held by reference, so removeItem also changes the caller's list, and outside changes need
     * matching notify calls.
     */
    protected List<T> mObjects;
    protected LayoutInflater mInflater;

    public AbstractRecyclerAdapter(Activity activity, List<T> objects) {
        this.mActivity = activity;
        this.mContext = activity;
        this.mInflater = LayoutInflater.from(mContext);
        this.mObjects = objects;
    }

    public AbstractRecyclerAdapter(Fragment fragment, List<T> objects) {
        this.mFragment = fragment;
        // The fragment must already be attached, or getActivity and getContext return null.
        this.mActivity = fragment.getActivity();
        this.mContext = fragment.getContext();
        this.mInflater = LayoutInflater.from(fragment.getContext());
        this.mObjects = objects;
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Subclasses override this, returning a holder that extends the nested
        // AbstractRecyclerViewHolder, because onBindViewHolder casts to that type.
        return null;
    }

    /**
     * The raw cast passes the item unchecked; a holder of any other class throws
     * ClassCastException here.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((AbstractRecyclerViewHolder) viewHolder).bind(position, getItem(position));
    }

    /**
     * 根据模型，获取 ViewType
     *
     * @param position
     * @return
     */
    public int getItemViewType(int position) {
        // Throws ClassCastException if the list's items are not AbstractRecyclerModel subclasses.
        AbstractRecyclerModel model = (AbstractRecyclerModel) getItem(position);
        return model.getViewType();
    }

    @Override
    public int getItemCount() {
        return mObjects.size();
    }

    /**
     * 删除元素，刷新
     *
     * @param position
     */
    public void removeItem(int position) {
        mObjects.remove(position);
        notifyItemRemoved(position);
        // Items after the removed one have shifted down, so they are rebound and their holders
        // refresh the stored mPosition; removing position 2 of 5 moves the old items 3 and 4 to 2
        // and 3.
        notifyItemRangeChanged(position, getItemCount());
    }

    /**
     * Binds ButterKnife fields on construction; bind runs initView, then bindView, which stores
     * the position and item. Overrides of bindView should call super, or getItem stays stale.
     */
    public abstract static class AbstractRecyclerViewHolder<T> extends RecyclerView.ViewHolder {
        protected int mPosition;
        protected T mItem;

        public AbstractRecyclerViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(int position, T item) {
            initView();
            bindView(position, item);
        }

        protected void initView() {
        }

        protected void bindView(int position, T item) {
            this.mPosition = position;
            this.mItem = item;
        }

        protected T getItem() {
            return mItem;
        }
    }

    /**
     * 信息模型，每一种 viewType 一种模型类型
     */
    public abstract static class AbstractRecyclerModel implements Serializable {
        /**
         * Defaults to 0 until setViewType is called.
         */
        protected int mViewType;

        public void setViewType(int viewType) {
            this.mViewType = viewType;
        }

        public int getViewType(){
            return this.mViewType;
        }
    }
}
