// Stand-in for MagicIndicator (hackware1993): only the members this app calls; the mark drawn under the selected tab.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /**
     * Gives the place of every title, in title order, after each layout.
     */
    void onPositionDataProvide(List<PositionData> dataList);
}
