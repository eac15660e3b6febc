/*
 * Finds the binding classes by listing the compiled class directory, loads each one by name and
 * calls its static inflate(LayoutInflater) by reflection. It gathers every failure before one
 * final assert, so a single run reports them all.
 */
package com.jalriria.headset.app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Every hand-written ViewBinding inflates its own layout through its own inflate(): bind() throws
 * on a missing id and a cast fails on a wrong view or root type, so this catches any layout that
 * drifts from its binding.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingLayoutsTest {

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        // Wrapping the application in AppTheme lets the theme attributes used by the layouts
        // resolve during inflation.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.velrobex.watch.ui.R.style.AppTheme));
        File dir = new File("target/classes/com/jalriria/headset/app/databinding");
        List<String> failed = new ArrayList<>();
        int count = 0;
        for (String name : dir.list()) {
            // Keeps top-level bindings only: a nested class such as FooBinding$1.class ends in
            // $1.class and is skipped.
            if (!name.endsWith("Binding.class")) continue;
            Class<?> c = Class.forName("com.jalriria.headset.app.databinding." + name.replace(".class", ""));
            Method inflate = c.getMethod("inflate", LayoutInflater.class);
            count++;
            try {
                ViewBinding binding = (ViewBinding) inflate.invoke(null, inflater);
                if (binding.getRoot() == null) failed.add(c.getSimpleName() + ": no root");
            } catch (InvocationTargetException e) {
                failed.add(c.getSimpleName() + ": " + e.getCause());
            }
        }
        // Pins the number of bindings found. An empty or stale class directory, or a binding added
        // or removed, fails here rather than passing unnoticed.
        assertEquals(51, count);
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
