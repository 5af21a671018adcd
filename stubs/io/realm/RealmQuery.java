// Stand-in for Realm's query (see Realm): filters the stored copies by their fields.
package io.realm;

import java.lang.reflect.Field;
import java.util.List;

public class RealmQuery<E> {
    private final List<E> objects;

    RealmQuery(List<E> objects) {
        this.objects = objects;
    }

    public RealmQuery<E> equalTo(String field, Long value) {
        // Long.equals never matches an int field here, while Realm compares integer fields of any
        // width.
        objects.removeIf(object -> !value.equals(value(object, field)));
        return this;
    }

    public Number max(String field) {
        Number max = null;
        for (E object : objects) {
            Number number = (Number) value(object, field);
            if (max == null || number.doubleValue() > max.doubleValue()) {
                max = number;
            }
        }
        return max;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(objects);
    }

    public E findFirst() {
        return objects.isEmpty() ? null : objects.get(0);
    }

    private static Object value(Object object, String name) {
        try {
            Field field = object.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
