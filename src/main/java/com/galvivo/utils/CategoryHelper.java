package com.galvivo.utils;

import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.RespCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * The drama categories loaded from the data server: the top-level categories with their sub
 * categories, kept for the filter, search and home screens.
 */
public class CategoryHelper {

    private static CategoryHelper instance;

    private List<RespCategory> categories;

    public static CategoryHelper getInstance() {
        if (instance == null) {
            instance = new CategoryHelper();
        }
        return instance;
    }

    /**
     * Loads the categories and keeps them. A failure is not shown: the screens request again when
     * they find no categories.
     */
    public void requestCategories() {
        BirdApiService.getInstance().getCategoryList()
                .compose(RxTransformer.applySchedulers())
                .subscribe(new OnHttpListener<List<RespCategory>>() {
                    @Override
                    public void onSuccess(List<RespCategory> result) {
                        categories = result;
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        return true;
                    }
                });
    }

    /**
     * The top-level categories when parentId is 0, else the sub categories of category parentId
     * (empty when it has none). With copy the list is a new one the caller may reorder. Null while
     * the categories are not loaded.
     */
    public List<RespCategory> getCategories(int parentId, boolean copy) {
        if (categories == null) {
            return null;
        }
        List<RespCategory> list = categories;
        if (parentId != 0) {
            RespCategory parent = findCategory(categories, parentId);
            list = parent == null || parent.getChildren() == null ? new ArrayList<>() : parent.getChildren();
        }
        return copy ? new ArrayList<>(list) : list;
    }

    /**
     * Every category, top-level and sub categories, in a new list. Null while the categories are
     * not loaded.
     */
    public List<RespCategory> getAllCategories() {
        if (categories == null) {
            return null;
        }
        List<RespCategory> all = new ArrayList<>();
        addAll(categories, all);
        return all;
    }

    /**
     * The name of the category of any level with this id; null when there is none.
     */
    public String getCategoryName(int id) {
        RespCategory category = categories == null ? null : findCategory(categories, id);
        return category == null ? null : category.getName();
    }

    private static void addAll(List<RespCategory> from, List<RespCategory> to) {
        for (RespCategory category : from) {
            to.add(category);
            if (category.getChildren() != null) {
                addAll(category.getChildren(), to);
            }
        }
    }

    private static RespCategory findCategory(List<RespCategory> list, int id) {
        for (RespCategory category : list) {
            if (category.getId() == id) {
                return category;
            }
            RespCategory child = category.getChildren() == null ? null : findCategory(category.getChildren(), id);
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
