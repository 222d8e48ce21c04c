// Stand-in for MagicIndicator's IMeasurablePagerTitleView (library not served here): a title that
// reports the left and right edges of its content (e.g. the text).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {

    int getContentLeft();

    int getContentRight();
}
