/*
 * Reports ad click and show events to the shared Statistics singleton, turning ad keys, positions
 * and click-type codes into readable labels through a pluggable converter. The converter is fixed
 * at construction and lasts for the handler's life. Item-level shows are rewrapped as an
 * AdvDataModel, so both show paths emit the same "ad_show" event with the same two parameters.
 */
package com.galvivo.framework;

import com.galvivo.adv.model.AdvDataModel;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.adv.utils.AdStatisticInterface;
import com.galvivo.statistic.Statistics;

import java.util.HashMap;
import java.util.Map;

public class AdStatisticHandler implements AdStatisticInterface
{

  // 转化
  private final IReadableConvertor converter;

  /**
   * 构造时传入转化器
   */
  public AdStatisticHandler(IReadableConvertor converter)
  {
    // A null converter is replaced by a fallback so the event methods never need a null check;
    // each fallback method ignores its arguments and returns the same label.
    this.converter = (converter == null) ? new IReadableConvertor()
    {
      @Override
      public String convertClickType(int adType)
      {
        return "unkown";
      }

      @Override
      public String convertAdType(String adKey)
      {
        return "unkown";
      }

      @Override
      public String convertAdPosition(String adKey, int adPosition)
      {
        return "unkown";
      }
    }
        : converter;
  }

  @Override
  public void onAdClick(AdvItemModel item)
  {
    Map<String, String> params = new HashMap<>();
    // Both "ad_type" and "ad_pos" are derived from the ad key, while the click type comes from the
    // item's int ad type.
    params.put("ad_type", converter.convertAdType(item.getAdKey()));
    params.put("ad_pos", converter.convertAdPosition(item.getAdKey(), item.getAdPosition()));
    params.put("ad_click_type", converter.convertClickType(item.getAdType()));
    // Picture and jump URLs are passed through unconverted; HashMap accepts null values, so a
    // missing URL is stored as null.
    params.put("ad_pic_url", item.getAdPic());
    params.put("ad_jump_url", item.getAdUrl());
    Statistics.getInstance()
        .reportEvent("ad_click", params);
  }

  @Override
  public void onAdShow(AdvDataModel advData)
  {
    Map<String, String> params = new HashMap<>();
    params.put("ad_type", converter.convertAdType(advData.getAdKey()));
    params.put("ad_pos", converter.convertAdPosition(advData.getAdKey(), advData.getAdPosition()));
    Statistics.getInstance()
        .reportEvent("ad_show", params);
  }

  @Override
  public void onAdItemShow(AdvItemModel adItem)
  {
    // Copies only the key and position, the two fields onAdShow reads, so an item show produces
    // the same event as a block show.
    AdvDataModel advData = new AdvDataModel();
    advData.setAdKey(adItem.getAdKey());
    advData.setAdPosition(adItem.getAdPosition());
    onAdShow(advData);
  }

  /**
   * 可读类型转化器
   */
  public interface IReadableConvertor
  {
    /**
     * 将广告点击类型的int码转成可读文字
     */
    String convertClickType(int adType);

    /**
     * 将广告类型key转成可读文字
     */
    String convertAdType(String adKey);

    /**
     * 将广告位置key和位置position转成可读文字
     */
    String convertAdPosition(String adKey, int adPosition);
  }
}
