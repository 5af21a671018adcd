// Stand-in for Realm, whose native core can't run under Robolectric: an in-memory store of copies.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static final Realm instance = new Realm();
    private final Map<Class<?>, List<Object>> stored = new HashMap<>();

    public interface Transaction {
        void execute(Realm realm);
    }

    public static Realm getDefaultInstance() {
        return instance;
    }

    @SuppressWarnings("unchecked")
    public <E> RealmQuery<E> where(Class<E> clazz) {
        // Unlike Realm's auto-updating results, each query filters a fixed list of the objects
        // stored now.
        return new RealmQuery<>(new ArrayList<>((List<E>) stored.getOrDefault(clazz, new ArrayList<>())));
    }

    public void close() {
    }

    public void executeTransaction(Transaction transaction) {
        transaction.execute(this);
    }

    @SuppressWarnings("unchecked")
    public <E> E copyToRealm(E object) {
        try {
            // Unlike Realm, this works outside a transaction.
            E copy = (E) object.getClass().getConstructor().newInstance();
            for (Field field : object.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                field.set(copy, field.get(object));
            }
            stored.computeIfAbsent(object.getClass(), c -> new ArrayList<>()).add(copy);
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
