// Stand-in for MagicIndicator's IMeasurablePagerTitleView (library not served here): a title that
// reports the bounds of its content (e.g. the text) inside the view.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {

    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
