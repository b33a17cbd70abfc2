/*
 * Looks up five Canvas save-flag constants and the six-argument saveLayer method by reflection
 * once, in the static initializer, and keeps them in package-visible statics. saveLayer then calls
 * the cached Method. Failures are rethrown unchanged through an unchecked generic cast, so checked
 * reflection exceptions escape without being declared. If any lookup fails, class initialization
 * fails and the first use of the class throws.
 */
package com.valdeza.counselor.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;

import java.lang.reflect.Method;

class CanvasSaveLayerCompat {
    static final int matrixSaveFlag;
    static final int clipSaveFlag;
    static final int hasAlphaLayerSaveFlag;
    static final int fullColorLayerSaveFlag;
    static final int clipToLayerSaveFlag;
    private static final Method saveLayerMethod;

    static {
        try {
            matrixSaveFlag = ((Integer)Canvas.class.getField("MATRIX_SAVE_FLAG").get((Object)null)).intValue();
            clipSaveFlag = ((Integer)Canvas.class.getField("CLIP_SAVE_FLAG").get((Object)null)).intValue();
            hasAlphaLayerSaveFlag = ((Integer)Canvas.class.getField("HAS_ALPHA_LAYER_SAVE_FLAG").get((Object)null)).intValue();
            fullColorLayerSaveFlag = ((Integer)Canvas.class.getField("FULL_COLOR_LAYER_SAVE_FLAG").get((Object)null)).intValue();
            clipToLayerSaveFlag = ((Integer)Canvas.class.getField("CLIP_TO_LAYER_SAVE_FLAG").get((Object)null)).intValue();
            Class[] parameterTypes = new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Paint.class, Integer.TYPE};
            saveLayerMethod = Canvas.class.getMethod("saveLayer", parameterTypes);
        } catch (Throwable e) {
            // rethrow never returns normally, so throwing its result lets the compiler treat every
            // final field as assigned on all paths.
            throw rethrow(e);
        }
    }

    static void saveLayer(Canvas canvas, float left, float top, float right, float bottom, @Nullable Paint paint, int saveFlags) {
        try {
            // The floats and the int are boxed for Method.invoke; paint is passed through even
            // when null.
            saveLayerMethod.invoke(canvas, new Object[]{Float.valueOf(left), Float.valueOf(top), Float.valueOf(right), Float.valueOf(bottom), paint, Integer.valueOf(saveFlags)});
        } catch (Throwable e) {
            // Exceptions from invoke, such as InvocationTargetException, are rethrown as they are,
            // without unwrapping the cause.
            rethrow(e);
        }

    }

    /**
     * Because of erasure the cast to T does nothing at run time, so any Throwable, checked or not,
     * is thrown without the caller declaring it.
     */
    private static <T extends Throwable> T sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    private static RuntimeException rethrow(Throwable t) {
        if(t == null) {
            throw new NullPointerException("t");
        } else {
            sneakyThrow(t);
            // Never reached, since sneakyThrow always throws; it only satisfies the return type.
            return null;
        }
    }
}
