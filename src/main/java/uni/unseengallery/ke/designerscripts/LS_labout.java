/*
 * Centers the logo and title horizontally on the screen and stretches svfaq down so that it ends
 * lblclrf's height above the bottom.
 */
package uni.unseengallery.ke.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_labout{

public static void LS_general(java.util.LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, 
int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
views.get("ivlogo").vw.setLeft((int)((width * 0.5d) - (views.get("ivlogo").vw.getWidth() / 2)));
views.get("ivtitle").vw.setLeft((int)((width * 0.5d) - (views.get("ivtitle").vw.getWidth() / 2)));
// Example: height 800, svfaq top 100 and lblclrf height 50 give a height of 650.
views.get("svfaq").vw.setHeight((int)((height * 1d) - ((views.get("svfaq").vw.getTop()) + views.get("lblclrf").vw.getHeight())));
}
}
