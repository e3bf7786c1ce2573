package com.galvivo.adapter.core;

/**
 * A view that shows one CardItemData.
 */
public interface ICardItemView<T extends CardItemData> {

    void bindData(T data);
}
