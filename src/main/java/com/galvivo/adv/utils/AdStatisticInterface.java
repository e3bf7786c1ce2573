package com.galvivo.adv.utils;

import com.galvivo.adv.model.AdvDataModel;
import com.galvivo.adv.model.AdvItemModel;

/**
 * Receives the ad module's statistics: clicks on ads and shows of ad slots and of single ads.
 */
public interface AdStatisticInterface {

    void onAdClick(AdvItemModel item);

    void onAdShow(AdvDataModel advData);

    void onAdItemShow(AdvItemModel adItem);
}
