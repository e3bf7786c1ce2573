/*
 * Contract for building list item views by view type; implementations must never return null.
 */
package com.galvivo.views.list_view;

import org.jetbrains.annotations.NotNull;

public interface IListViewFactory {

    @NotNull
    AbsListItemView createItemView(int type);
}
