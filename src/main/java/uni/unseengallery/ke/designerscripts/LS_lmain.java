/*
 * Lays out a filter screen: several panels are centered on the screen, pnldate and pnlsize are
 * centered inside pnlfilter, and the min and max size fields are split across pnlsize. The order
 * of steps matters, since later widths and lefts read values set by earlier lines, such as
 * pnlminfs's width feeding its siblings.
 */
package uni.unseengallery.ke.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_lmain{

public static void LS_general(java.util.LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, 
int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
views.get("pnlfilter").vw.setLeft((int)((width * 0.5d) - (views.get("pnlfilter").vw.getWidth() / 2)));
views.get("ivtitle").vw.setLeft((int)((width * 0.5d) - (views.get("ivtitle").vw.getWidth() / 2)));
views.get("pnldate").vw.setLeft((int)(((views.get("pnlfilter").vw.getWidth() - views.get("pnldate").vw.getWidth()) / 2d)));
views.get("pnlsize").vw.setLeft((int)(((views.get("pnlfilter").vw.getWidth() - views.get("pnldate").vw.getWidth()) / 2d)));
views.get("btnthumbs").vw.setLeft((int)((width * 0.5d) - (views.get("btnthumbs").vw.getWidth() / 2)));
views.get("pnlfs").vw.setLeft((int)((width * 0.5d) - (views.get("pnlfs").vw.getWidth() / 2)));
// Adding pnlfilter's top turns pnlsize's bottom from panel into screen coordinates, and
// subtracting 5*scale makes pnlfs overlap it slightly.
views.get("pnlfs").vw.setTop((int)((views.get("pnlfilter").vw.getTop() + views.get("pnlsize").vw.getTop() + views.get("pnlsize").vw.getHeight() - (scale * 5d))));
views.get("pnldt").vw.setLeft((int)((width * 0.5d) - (views.get("pnldt").vw.getWidth() / 2)));
views.get("pnldt").vw.setTop((int)((views.get("pnlfilter").vw.getTop() + views.get("pnldate").vw.getTop() + views.get("pnldate").vw.getHeight() - (scale * 5d))));
views.get("pnlas").vw.setLeft((views.get("pnlsize").vw.getLeft()));
// Each field takes half of pnlsize minus 20*scale; with width 400 and scale 2 that is 160, placed
// at 20 and at 400 - 160 - 20 = 220.
views.get("pnlminfs").vw.setWidth((int)((views.get("pnlsize").vw.getWidth() / 2d - (scale * 20d))));
views.get("pnlmxfs").vw.setWidth((views.get("pnlminfs").vw.getWidth()));
views.get("lblfrm").vw.setWidth((views.get("pnlminfs").vw.getWidth()));
views.get("lblto").vw.setWidth((views.get("pnlminfs").vw.getWidth()));
views.get("pnlminfs").vw.setLeft((int)((scale * 10d)));
views.get("lblfrm").vw.setLeft((int)((scale * 10d)));
views.get("pnlmxfs").vw.setLeft((int)(views.get("pnlsize").vw.getWidth() - views.get("pnlmxfs").vw.getWidth() - (scale * 10d)));
views.get("lblto").vw.setLeft((views.get("pnlmxfs").vw.getLeft()));
// The label is 30*scale narrower than its field, leaving room at the right where the icon is
// placed 5*scale from the field's edge.
views.get("lblminfs").vw.setWidth((int)(views.get("pnlminfs").vw.getWidth() - (scale * 30d)));
views.get("lblmxfs").vw.setWidth((int)(views.get("pnlmxfs").vw.getWidth() - (scale * 30d)));
views.get("imageview4").vw.setLeft((int)(views.get("pnlmxfs").vw.getWidth() - views.get("imageview4").vw.getWidth() - (scale * 5d)));
views.get("imageview5").vw.setLeft((int)(views.get("pnlminfs").vw.getWidth() - views.get("imageview5").vw.getWidth() - (scale * 5d)));
}
}
