/*
 * Serializes objects by reflection so a Parcelable class can delegate to it. writeToParcel writes
 * each instance field in the order fields() produces, and the Creator from CREATOR reads the
 * values back in that same order. Both sides must see the same class layout: adding, removing or
 * renaming a field shifts the order, and values then land in the wrong fields.
 */
package com.zt.publicmodule.core.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 按字段反射实现 Parcelable：writeToParcel 按字段名顺序写出每个实例字段，
 * CREATOR 用无参构造建对象后按同样的顺序读回。字段值须是 Parcel.writeValue 支持的类型。
 */
public class ParcelableUtil {

    public static <T> Parcelable.Creator<T> CREATOR(final Class<T> clazz) {
        return new Parcelable.Creator<T>() {
            @Override
            public T createFromParcel(Parcel in) {
                try {
                    // Needs a no-argument constructor of any visibility; setAccessible lets a
                    // private one work.
                    Constructor<T> constructor = clazz.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    T obj = constructor.newInstance();
                    for (Field field : fields(clazz)) {
                        // Values are read with the class's own loader, so nested values of
                        // app-defined types can be resolved.
                        field.set(obj, in.readValue(clazz.getClassLoader()));
                    }
                    return obj;
                } catch (Exception e) {
                    // Any reflection or read failure becomes an unchecked exception that names the
                    // class.
                    throw new IllegalStateException("can not read " + clazz.getName(), e);
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public T[] newArray(int size) {
                // Array.newInstance builds a real array of clazz, so the unchecked cast holds at
                // runtime.
                return (T[]) Array.newInstance(clazz, size);
            }
        };
    }

    public static void writeToParcel(Object obj, Parcel out, int flags) {
        try {
            for (Field field : fields(obj.getClass())) {
                out.writeValue(field.get(obj));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("can not write " + obj.getClass().getName(), e);
        }
    }

    /** 类及其父类的非静态、非 transient 字段，按名字排序 */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<Field>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Synthetic fields, such as an inner class's hidden reference to its outer
                // instance, are left out.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                list.add(field);
            }
        }
        // Sorting makes the order independent of getDeclaredFields, whose order is unspecified.
        Collections.sort(list, new Comparator<Field>() {
            @Override
            public int compare(Field a, Field b) {
                int r = a.getName().compareTo(b.getName());
                // When a subclass and a superclass declare the same field name, the declaring
                // class name breaks the tie, so the order stays fixed.
                return r != 0 ? r : a.getDeclaringClass().getName().compareTo(b.getDeclaringClass().getName());
            }
        });
        return list;
    }
}
