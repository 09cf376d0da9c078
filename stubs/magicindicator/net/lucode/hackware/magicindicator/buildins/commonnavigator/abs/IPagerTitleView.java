// Stand-in for MagicIndicator (...commonnavigator.abs.IPagerTitleView): a tab title told when it is
// selected, left or entered; the project names the same interface app.ui.tab.SelectionListener.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import app.ui.tab.SelectionListener;

public interface IPagerTitleView extends SelectionListener {
}
