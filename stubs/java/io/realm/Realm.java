// Stand-in for Realm Java (io.realm), whose native library and bytecode transform cannot run
// here: an in-memory object store per configuration name, for the life of the process. Objects
// are copied in and out field by field; the object marked @PrimaryKey replaces one with the same
// key.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm {

    private static final Map<String, List<Object>> STORES = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    private final List<Object> store;
    private boolean inTransaction;

    private Realm(RealmConfiguration configuration) {
        synchronized (STORES) {
            List<Object> objects = STORES.get(configuration.name);
            if (objects == null) {
                objects = new ArrayList<>();
                STORES.put(configuration.name, objects);
            }
            store = objects;
        }
    }

    /**
     * Sets no default configuration, unlike Realm, so getDefaultInstance needs
     * setDefaultConfiguration first.
     */
    public static void init(Context context) {
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        return new Realm(defaultConfiguration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm(configuration);
    }

    public void beginTransaction() {
        inTransaction = true;
    }

    public void commitTransaction() {
        inTransaction = false;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void cancelTransaction() {
        // Only clears the flag, so writes already made stay, whereas Realm discards them.
        inTransaction = false;
    }

    public void close() {
    }

    public <E> RealmQuery<E> where(Class<E> type) {
        return new RealmQuery<>(store, type);
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        E copy = copy(object);
        Field key = primaryKey(object.getClass());
        synchronized (store) {
            for (int i = 0; i < store.size(); i++) {
                Object old = store.get(i);
                if (key != null && old.getClass() == object.getClass()
                        && Objects.equals(read(old, key.getName()), read(object, key.getName()))) {
                    store.set(i, copy);
                    return copy;
                }
            }
            store.add(copy);
        }
        return copy;
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) copies.add(copyToRealmOrUpdate(object));
        return copies;
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) copies.add(copy(object));
        return copies;
    }

    static Object read(Object object, String name) {
        for (Class<?> c = object.getClass(); c != RealmObject.class && c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException ignored) {
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No field " + name + " in " + object.getClass().getName());
    }

    private static Field primaryKey(Class<?> type) {
        for (Class<?> c = type; c != RealmObject.class && c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) return field;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E object) {
        try {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            for (Class<?> c = object.getClass(); c != RealmObject.class && c != null; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) continue;
                    field.setAccessible(true);
                    field.set(copy, field.get(object));
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
