package io.realm;

import java.util.Locale;

/**
 * Describes the changes of a collection between two versions.
 */
public interface w_2 {

    // Index arrays of the changed rows, one per kind of change.
    int[] a();

    int[] b();

    int[] c();

    /**
     * Returns the state of the change data in this object.
     *
     * @return current {@link b_2} of the change data.
     */
    b_2 getState();

    /**
     * The state that getState reports for the change data.
     */
    enum b_2 {
        INITIAL,

        UPDATE,

        ERROR
    }


    /**
     * A contiguous range of indices that changed in the collection.
     * A range is given as a start index and the length of the range.
     */
    class a_2 {
        /** The start of this changed range. */
        public final int a;
        /** The number of items in this changed range. */
        public final int b;

        /**
         * Creates a change range given a start and a length.
         *
         * @param startIndex The start of the change range.
         * @param length The number of items in the range.
         */
        public a_2(int startIndex, int length) {
            // Both values are stored as given. The fields are final, so a range cannot change
            // after it is built.
            this.a = startIndex;
            this.b = length;
        }

        @Override
        public String toString() {
            // Locale.ENGLISH keeps the digits ASCII whatever the default locale is, so the text
            // stays the same on every device.
            return String.format(Locale.ENGLISH, "startIndex: %d, length: %d", a, b);
        }
    }
}
