/*
 * Robolectric tests that check the library's resource identifiers resolve, in the test
 * application's resources, to values of the expected kind and content. The first test loads the
 * library's compiled R class in isolation and checks each of its fields against the R class the
 * test was built with. The other tests look up a dialog theme, color, animation, string array, XML
 * file and drawable by id and check what comes back. Each test instance takes context and
 * resources from the same Robolectric application.
 */
package com.bririnix.baselibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources resources = context.getResources();

    @Test
    public void everyFieldOfTheLibraryRIsAResourceOfItsType() throws Exception {
        URL classes = new File(System.getProperty("library.classes")).toURI().toURL();
        // The null parent keeps the test classpath out, so R is loaded from the library.classes
        // directory and not from the build under test.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {classes}, null)) {
            Class<?>[] types = loader.loadClass(R.class.getName()).getDeclaredClasses();
            // Both counts pin the library's resource set: R must hold 9 nested type classes with
            // 1160 fields between them, so adding or removing a library resource means updating
            // them.
            assertEquals(9, types.length);
            int count = 0;
            for (Class<?> type : types) {
                // Resolves the same nested class name through the test's own loader, whose ids are
                // the ones resources can look up.
                Class<?> built = Class.forName(type.getName());
                for (Field field : type.getDeclaredFields()) {
                    Field id = built.getField(field.getName());
                    assertEquals(field.getName(), field.getType(), id.getType());
                    // The nested class's simple name, such as string, must equal the resource type
                    // of the field's id; a failure reports the field name.
                    assertEquals(field.getName(), type.getSimpleName(), resources.getResourceTypeName(id.getInt(null)));
                    count++;
                }
            }
            assertEquals(1160, count);
        }
    }

    @Test
    public void readmeExampleShowsTheBottomSheetDialog() {
        Dialog dialog = new Dialog(context, R.style.XTSDK_ThemeOverlay_BottomSheetDialog);
        dialog.setContentView(R.layout.xt_dialog_pay_method_selector);
        dialog.setTitle(R.string.xt_string_select_pay_type);
        dialog.show();

        assertTrue(dialog.isShowing());
        // windowAnimations holds a style id, so the enter and exit animations are read from that
        // style, at indexes 0 and 1 in the order of the attribute array.
        int animation = dialog.getWindow().getAttributes().windowAnimations;
        assertEquals(R.style.XTSDK_ThemeOverlay_BottomSheetDialog_Animation, animation);
        TypedArray anims = context.obtainStyledAttributes(animation,
                new int[] {android.R.attr.windowEnterAnimation, android.R.attr.windowExitAnimation});
        // The default 0 makes a missing attribute fail the comparison.
        assertEquals(R.anim.xt_bottom_sheet_slide_in, anims.getResourceId(0, 0));
        assertEquals(R.anim.xt_bottom_sheet_slide_out, anims.getResourceId(1, 0));
        anims.recycle();
        ViewGroup content = dialog.findViewById(android.R.id.content);
        // The content frame's first child is the root view of the layout set above.
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
        assertEquals("选择支付方式", dialog.getWindow().getAttributes().getTitle().toString());
    }

    @Test
    public void colorNameGivesItsValue() {
        assertEquals(0xFFE1E1E1, resources.getColor(R.color.xt_color_line_e1, null));
    }

    @Test
    public void loadingAnimRotatesWithoutEnd() {
        Animation loading = AnimationUtils.loadAnimation(context, R.anim.xt_loading_progress_anim);
        assertTrue(loading instanceof RotateAnimation);
        assertEquals(Animation.INFINITE, loading.getRepeatCount());
    }

    @Test
    public void stringArrayHasItsItems() {
        assertArrayEquals(new String[] {"存储权限：用于保存图片和缓存数据", "设备信息：用于识别设备，保障账号安全"},
                resources.getStringArray(R.array.xt_permissions_description_note));
    }

    @Test
    public void xmlResourceParses() throws Exception {
        XmlResourceParser version = resources.getXml(R.xml.xt_sdk_version);
        int event;
        // The parser starts before the document, so events are read until the first one that is
        // not START_DOCUMENT, which must be the root tag.
        do {
            event = version.next();
        } while (event == XmlPullParser.START_DOCUMENT);
        assertEquals(XmlPullParser.START_TAG, event);
        assertEquals("sdk", version.getName());
        // The version attribute must match the library.version system property set for the test
        // run.
        assertEquals(System.getProperty("library.version"), version.getAttributeValue(null, "version"));
    }

    @Test
    public void drawablePlaceholderLoads() {
        ColorDrawable placeholder = (ColorDrawable) resources.getDrawable(R.drawable.xt_loading, null);
        // A color of 0 means the placeholder is fully transparent.
        assertEquals(0, placeholder.getColor());
    }
}
