/*
 * Positions a loading overlay and an image preview panel from the screen width and height passed
 * in, with pixel coordinates and children placed relative to their parent panel. Views are looked
 * up by lowercase name, so a missing name returns null and throws a NullPointerException.
 */
package uni.unseengallery.ke.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_l1{

public static void LS_general(java.util.LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, 
int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
views.get("pnlloading").vw.setTop((int)((0.5d * height) - (views.get("pnlloading").vw.getHeight() / 2)));
views.get("pnlloading").vw.setLeft((int)((0.5d * width) - (views.get("pnlloading").vw.getWidth() / 2)));
// Centers within pnlloading rather than the screen; getWidth()/2 is integer division, so a
// 301-pixel child uses 150.
views.get("pprogress").vw.setLeft((int)((views.get("pnlloading").vw.getWidth() / 2d) - (views.get("pprogress").vw.getWidth() / 2)));
views.get("btncancel").vw.setLeft((int)((views.get("pnlloading").vw.getWidth() / 2d) - (views.get("btncancel").vw.getWidth() / 2)));
views.get("pnlpreviewn").vw.setLeft((int)((0.05d * width)));
views.get("pnlpreviewn").vw.setWidth((int)((0.9d * width)));
views.get("pnlpreviewn").vw.setTop((int)((0.05d * height)));
views.get("pnlpreviewn").vw.setHeight((int)((0.9d * height)));
views.get("panel5").vw.setWidth(views.get("pnlpreviewn").vw.getWidth());
views.get("ivpreview").vw.setLeft((int)(0));
views.get("ivpreview").vw.setWidth(views.get("pnlpreviewn").vw.getWidth());
// ivpreview starts under the panel5 strip and fills the rest of pnlpreviewn's height.
views.get("ivpreview").vw.setTop(views.get("panel5").vw.getHeight());
views.get("ivpreview").vw.setHeight(views.get("pnlpreviewn").vw.getHeight() - views.get("panel5").vw.getHeight());
views.get("panel9").vw.setLeft(views.get("pnlpreviewn").vw.getWidth()-views.get("panel9").vw.getWidth());
// Re-centering keeps the 5% margin: with width 1000 the left is 500 - 900/2 = 50.
views.get("pnlpreviewn").vw.setLeft((int)((0.5d * width) - (views.get("pnlpreviewn").vw.getWidth() / 2)));
views.get("pnlpreviewn").vw.setTop((int)((0.5d * height) - (views.get("pnlpreviewn").vw.getHeight() / 2)));
}
}
