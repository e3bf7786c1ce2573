package com.galvivo.utils;

import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.RespRoomCategory;

import java.util.List;

/**
 * The live room categories loaded from the data server, kept for the tabs of the live pages.
 */
public class RoomCategoryHelper {

    private static RoomCategoryHelper instance;

    private List<RespRoomCategory> categories;

    public static RoomCategoryHelper getInstance() {
        if (instance == null) {
            instance = new RoomCategoryHelper();
        }
        return instance;
    }

    /**
     * Loads the room categories and keeps them. A failure is not shown: the live pages then have
     * only their recommended tab.
     */
    public void requestCategories() {
        BirdApiService.getInstance().getRoomCategoryList()
                .compose(RxTransformer.applySchedulers())
                .subscribe(new OnHttpListener<List<RespRoomCategory>>() {
                    @Override
                    public void onSuccess(List<RespRoomCategory> result) {
                        categories = result;
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        return true;
                    }
                });
    }

    /** The room categories; null while they are not loaded. */
    public List<RespRoomCategory> getCategories() {
        return categories;
    }
}
