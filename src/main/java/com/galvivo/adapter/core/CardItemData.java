package com.galvivo.adapter.core;

/**
 * One item of a card list: the card type that the ICardItemFactory turns into a view, the item's
 * data, and the edit, check and selection state that the cards read and write.
 */
public class CardItemData {

    public int type;
    public Object data;
    public Object extra;
    /** The item's place in its list; the adapter sets it on each bind. */
    public int position;
    public int listType;

    private int id;
    private boolean editMode;
    private boolean checked;
    private boolean selected;
    private boolean selectable;

    public CardItemData() {
    }

    public CardItemData(Object data) {
        this.data = data;
    }

    public CardItemData(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public CardItemData(int type, Object data, Object extra) {
        this.type = type;
        this.data = data;
        this.extra = extra;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The item's data, as the type the caller reads it as. */
    @SuppressWarnings("unchecked")
    public <T> T getData() {
        return (T) data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }
}
