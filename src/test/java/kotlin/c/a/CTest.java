package kotlin.c.a;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

public class CTest {
    @Test
    public void copiesIntoTheGivenArrayWhenLargeEnoughElseIntoANewOneOfItsType() {
        String[] large = {"x", "x", "x", "x"};
        assertSame(large, c.a(Arrays.asList("a", "b"), large));
        assertArrayEquals(new String[]{"a", "b", null, "x"}, large);

        String[] exact = new String[2];
        assertSame(exact, c.a(Arrays.asList("a", "b"), exact));
        assertArrayEquals(new String[]{"a", "b"}, exact);

        String[] small = new String[1];
        Object[] copy = c.a(Arrays.asList("a", "b", "c"), small);
        assertNotSame(small, copy);
        assertEquals(String[].class, copy.getClass());
        assertArrayEquals(new String[]{"a", "b", "c"}, copy);
    }

    @Test
    public void anEmptyCollectionMarksTheEndAndANullArrayThrows() {
        String[] array = {"x", "y"};
        assertSame(array, c.a(Collections.emptyList(), array));
        assertArrayEquals(new String[]{null, "y"}, array);
        assertEquals(0, c.a(Collections.emptyList(), new String[0]).length);
        try {
            c.a(Collections.emptyList(), null);
            throw new AssertionError("a null array should throw");
        } catch (NullPointerException expected) {
        }
    }
}
