/*
 * Append-only buffer that stores values in fixed-size arrays, each linked to the next through one
 * extra last slot. add fills the tail array and chains a new one when it is full. Both walks go
 * from head in insertion order. They stop at the first null slot or as soon as the callback
 * reports true.
 */
package io.reactivex.internal.util;

import io.reactivex.Observer;
import io.reactivex.functions.Predicate;

public class LinkedArrayBuffer<T> {

    final int capacity;

    final Object[] head;

    /**
     * Array now being filled; offset is the next free index in it.
     */
    Object[] tail;

    int offset;

    public LinkedArrayBuffer(int capacity) {
        this.capacity = capacity;
        // The extra slot at index capacity holds the link to the next array, and it stays null on
        // the last one.
        this.head = new Object[capacity + 1];
        this.tail = head;
    }

    public void add(T value) {
        int c = capacity;
        int o = offset;
        // With capacity 4, the fifth add finds offset 4, links a new array at tail[4], stores the
        // value at index 0 and sets offset to 1.
        if (o == c) {
            Object[] next = new Object[c + 1];
            tail[c] = next;
            tail = next;
            o = 0;
        }
        tail[o] = value;
        offset = o + 1;
    }

    /**
     * Overwrites head[0] whatever offset is; before any add, offset is still 0, so the next add
     * replaces this value.
     */
    public void setFirst(T value) {
        head[0] = value;
    }

    @SuppressWarnings("unchecked")
    public void forEachWhile(ForEachPredicate<? super T> consumer) {
        Object[] t = head;
        int c = capacity;
        while (t != null) {
            for (int i = 0; i < c; i++) {
                Object o = t[i];
                // A null slot marks the end of the filled part, so a stored null would also end
                // the walk there.
                if (o == null) {
                    break;
                }
                // a true result stops the whole walk
                if (consumer.test((T)o)) {
                    return;
                }
            }
            t = (Object[])t[c];
        }
    }

    public <U> boolean accept(Observer<? super U> consumer) {
        Object[] t = head;
        int c = capacity;

        while (t != null) {
            for (int i = 0; i < c; i++) {
                Object o = t[i];
                if (o == null) {
                    break;
                }
                // Returns true as soon as acceptFull reports true for an item, which ends the
                // replay; it returns false once every item has been passed on.
                if (NotificationLite.acceptFull(o, consumer)) {
                    return true;
                }
            }
            t = (Object[])t[c];
        }

        return false;
    }

    public interface ForEachPredicate<T> extends Predicate<T> {
        @Override
        boolean test(T o);
    }
}
