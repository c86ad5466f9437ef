/*
 * Unit tests of BooleanObjectBinding, whose operands are Boolean object properties that may hold
 * null. They pin down how and, or, not and the equality checks treat null, both as static
 * factories and as instance methods, and check that results follow later changes of the operands.
 */
package evtelio.base;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

import org.junit.jupiter.api.Test;

import evtelio.base.binding.BooleanObjectBinding;

class BooleanObjectBindingTest {

    /**
     * JUnit makes a fresh test instance for each test, so each test starts with both operands
     * true.
     */
    private final ObjectProperty<Boolean> a = new SimpleObjectProperty<>(true);
    private final ObjectProperty<Boolean> b = new SimpleObjectProperty<>(true);

    @Test
    void andAndOrAreFalseWhileAnOperandIsNullAndFollowChanges() {
        BooleanObjectBinding and = BooleanObjectBinding.and(a, b);
        BooleanObjectBinding or = BooleanObjectBinding.or(a, b);
        assertTrue(and.get() && or.get());
        b.set(false);
        assertFalse(and.get());
        assertTrue(or.get());
        b.set(null);
        assertFalse(and.get() || or.get(), "null AND true, null OR true");
    }

    @Test
    void notTakesNullAsFalse() {
        BooleanObjectBinding not = BooleanObjectBinding.not(a);
        assertFalse(not.get());
        a.set(null);
        assertTrue(not.get());
    }

    @Test
    void equalityTellsNullFromFalse() {
        BooleanObjectBinding equal = BooleanObjectBinding.isEqualTo(a, b);
        BooleanObjectBinding notEqual = BooleanObjectBinding.isNotEqualTo(a, b);
        assertTrue(equal.get());
        a.set(null);
        b.set(false);
        assertFalse(equal.get());
        assertTrue(notEqual.get());
        b.set(null);
        assertTrue(equal.get());
        assertFalse(notEqual.get());
    }

    @Test
    void theMethodsCombineThisBindingWithTheOperand() {
        BooleanObjectBinding binding = BooleanObjectBinding.not(a);
        b.set(false);
        assertFalse(binding.and(b).get());
        assertFalse(binding.or(b).get());
        assertTrue(binding.not().get());
        assertTrue(binding.isEqualTo(b).get());
        assertFalse(binding.isNotEqualTo(b).get());
        a.set(false);
        assertTrue(binding.or(b).get());
    }
}
