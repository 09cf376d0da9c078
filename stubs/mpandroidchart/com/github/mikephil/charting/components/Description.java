// Stand-in for MPAndroidChart (com.github.mikephil.charting.components.Description): the chart's
// caption; the stand-in draws none.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
