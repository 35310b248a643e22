/*
 * Robolectric test of the three results it expects from wrap. A null attribute set with no style
 * gives back the same context. A theme attribute plus the colored BottomAppBar style gives a
 * ContextThemeWrapper that carries the primary BottomAppBar overlay, and in it isLightTheme
 * resolves to 0, a dark theme. Wrapping that result again with the same style gives it back
 * unchanged.
 */
package com.google.android.material.theme.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class aTest {
    /**
     * Passed as the last argument in both calls that are expected to take effect.
     */
    private static final int STYLE = R.style.Widget_MaterialComponents_BottomAppBar_Colored;

    @Test
    public void wrapsOnlyWhenAStyleResolvesAndIsNotCarriedYet() {
        Context base = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat_Light);
        assertSame(base, a.wrap(base, null, 0, 0));

        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.theme, "@style/ThemeOverlay.AppCompat.Dark").build();
        Context wrapped = a.wrap(base, attrs, 0, STYLE);
        assertEquals(R.style.ThemeOverlay_MaterialComponents_BottomAppBar_Primary,
                ((ContextThemeWrapper) wrapped).getThemeResId());
        TypedValue light = new TypedValue();
        assertTrue(wrapped.getTheme().resolveAttribute(R.attr.isLightTheme, light, true));
        assertEquals(0, light.data);

        // No attribute set is passed this time, so the test only passes if the already-wrapped
        // context is returned itself.
        assertSame(wrapped, a.wrap(wrapped, null, 0, STYLE));
    }
}
