// Stand-in for MagicIndicator (...commonnavigator.abs.IPagerIndicator): the mark under the selected
// tab; the project names the same interface app.ui.tab.IndicatorListener.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import app.ui.tab.IndicatorListener;

public interface IPagerIndicator extends IndicatorListener {
}
