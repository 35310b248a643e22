package com.google.android.material.theme.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public class a {
  /**
   * Order matters: obtainAndroidThemeOverlayId reads the two attributes back by index, 0 for
   * android:theme and 1 for the second.
   */
  private static final int[] ANDROID_THEME_OVERLAY_ATTRS =
      new int[] {
        android.R.attr.theme, R.attr.theme
      };
  private static final int[] MATERIAL_THEME_OVERLAY_ATTR = new int[] {R.attr.materialThemeOverlay};

  // android:theme wins; the second attribute is used only when it is unset.
  private static int obtainAndroidThemeOverlayId(
      Context context, AttributeSet attributeSet) {
    TypedArray attributes = context.obtainStyledAttributes(attributeSet, ANDROID_THEME_OVERLAY_ATTRS);
    int theme = attributes.getResourceId(0, 0);
    int themeOverlay = attributes.getResourceId(1, 0);
    attributes.recycle();
    return theme == 0 ? themeOverlay : theme;
  }

  private static int obtainMaterialThemeOverlayId(
      Context context,
      AttributeSet attributeSet,
      int defStyleAttr,
      int defStyleRes) {
    TypedArray attributes =
        context.obtainStyledAttributes(attributeSet, MATERIAL_THEME_OVERLAY_ATTR, defStyleAttr, defStyleRes);
    int styleResId = attributes.getResourceId(0, 0);
    attributes.recycle();
    return styleResId;
  }

  // Wraps the context in the style's theme unless it already carries that theme.
  public static Context wrap(
      Context context,
      AttributeSet attributeSet,
      int defStyleAttr,
      int defStyleRes) {
    int styleResId = obtainMaterialThemeOverlayId(context, attributeSet, defStyleAttr, defStyleRes);
    // True means the context is already a ContextThemeWrapper whose getThemeResId() equals
    // styleResId, so it is returned unchanged rather than wrapped again.
    boolean contextHasOverlay = context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == styleResId;
    // A styleResId of 0 means no style resolved, and the input context is returned as is.
    if (styleResId != 0 && !contextHasOverlay) {
      Context themedContext = new ContextThemeWrapper(context, styleResId);
      // The overlay is read from the original attributes and applied with force=true, so its
      // values replace those from the style.
      int themeOverlayId = obtainAndroidThemeOverlayId(context, attributeSet);
      if (themeOverlayId != 0) {
        themedContext.getTheme().applyStyle(themeOverlayId, true);
      }
      return themedContext;
    }
    return context;
  }
}
