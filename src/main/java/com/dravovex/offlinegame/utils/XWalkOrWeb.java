/*
 * Reports whether an embedded core is present by loading a class by name through reflection. It
 * builds an instance with the class's (Context, int) constructor, passing the application context
 * and -1. It then returns the result of calling the class's no-argument findEmbeddedCore method.
 */
package com.dravovex.offlinegame.utils;

import android.content.Context;

import com.dravovex.offlinegame.App;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class XWalkOrWeb {
    public static Boolean canXWalk() {
        try {
            Class<?> cls = Class.forName("org.xwalk.core.XWalkCoreWrapper");
            if (cls != null) {
                Constructor<?> declaredConstructor = cls.getDeclaredConstructor(Context.class, int.class);
                // setAccessible lets the call reach the constructor and method even if they are
                // not public.
                declaredConstructor.setAccessible(true);
                Object newInstance = declaredConstructor.newInstance(App.getContext(), -1);
                Method declaredMethod = cls.getDeclaredMethod("findEmbeddedCore");
                declaredMethod.setAccessible(true);
                return (Boolean) declaredMethod.invoke(newInstance);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
