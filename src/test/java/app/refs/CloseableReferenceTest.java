/*
 * Checks CloseableReference's shared ownership. Clones share one value, the releaser runs once
 * only when the last open reference closes, and a closed reference reads as invalid and refuses to
 * clone.
 */
package app.refs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CloseableReferenceTest {

    @Test
    public void releasesTheValueOnceWhenTheLastCloneCloses() {
        final List<String> released = new ArrayList<>();
        CloseableReference<String> ref = CloseableReference.of("bitmap", new ResourceReleaser<String>() {
            @Override
            public void release(String value) {
                released.add(value);
            }
        });
        // The clone shares the value with ref, so closing ref alone must not release it.
        CloseableReference<String> clone = ref.clone();

        ref.close();
        assertEquals(0, released.size());
        assertEquals("bitmap", clone.get());

        clone.close();
        // Closing an already closed reference, directly or through closeQuietly, must not run the
        // releaser again.
        clone.close();
        CloseableReference.closeQuietly(ref);
        assertEquals(1, released.size());
    }

    @Test
    public void aClosedReferenceCannotBeClonedOrRead() {
        CloseableReference<String> ref = CloseableReference.of("x", new ResourceReleaser<String>() {
            @Override
            public void release(String value) { }
        });
        ref.close();

        assertFalse(CloseableReference.isValid(ref));
        // cloneOrNull answers null for a closed reference, while clone throws
        // IllegalStateException.
        assertNull(CloseableReference.cloneOrNull(ref));
        try {
            ref.clone();
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
