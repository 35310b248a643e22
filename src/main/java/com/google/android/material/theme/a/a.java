package com.google.android.material.theme.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public class a {
  /**
   * Order matters: a(...) reads the two attributes back by index, 0 for android:theme and 1 for
   * the second.
   */
  private static final int[] a =
      new int[] {
        android.R.attr.theme, R.attr.theme
      };
  private static final int[] b = new int[] {R.attr.materialThemeOverlay};

  // android:theme wins; the second attribute is used only when it is unset.
  private static int a(
      Context context, AttributeSet attributeSet) {
    TypedArray attributes = context.obtainStyledAttributes(attributeSet, a);
    int theme = attributes.getResourceId(0, 0);
    int themeOverlay = attributes.getResourceId(1, 0);
    attributes.recycle();
    return theme == 0 ? themeOverlay : theme;
  }

  private static int b(
      Context context,
      AttributeSet attributeSet,
      int defStyleAttr,
      int defStyleRes) {
    TypedArray attributes =
        context.obtainStyledAttributes(attributeSet, b, defStyleAttr, defStyleRes);
    int styleResId = attributes.getResourceId(0, 0);
    attributes.recycle();
    return styleResId;
  }

  // Wraps the context in the style's theme unless it already carries that theme.
  public static Context c(
      Context context,
      AttributeSet attributeSet,
      int defStyleAttr,
      int defStyleRes) {
    int styleResId = b(context, attributeSet, defStyleAttr, defStyleRes);
    // True means the context is already a ContextThemeWrapper whose getThemeResId() equals
    // styleResId, so it is returned unchanged rather than wrapped again.
    boolean wrapContext = context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == styleResId;
    // A styleResId of 0 means no style resolved, and the input context is returned as is.
    if (styleResId != 0 && !wrapContext) {
      Context themedContext = new ContextThemeWrapper(context, styleResId);
      // The overlay is read from the original attributes and applied with force=true, so its
      // values replace those from the style.
      int themeOverlayId = a(context, attributeSet);
      if (themeOverlayId != 0) {
        themedContext.getTheme().applyStyle(themeOverlayId, true);
      }
      return themedContext;
    }
    return context;
  }
}
