package com.evsazo.bcfa.bean.home;

import com.evsazo.lwblibrary.bean.video.BaseMeasurementBean;

/**
 * The head row of the older talent page's list (MeasurementAdapter's view type 3, header_talent): it carries no
 * data of its own.
 */
public class TalentHeadBean extends BaseMeasurementBean {
}
