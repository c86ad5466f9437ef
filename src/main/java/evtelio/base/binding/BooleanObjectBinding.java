package evtelio.base.binding;

import javafx.beans.Observable;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.value.ObservableObjectValue;
import javafx.beans.value.ObservableValue;

/**
 * Binding that represents a mutable {@code boolean} value.
 */
public abstract class BooleanObjectBinding extends BooleanBinding {
    
    /**
     * Returns a logical AND between this {@code BooleanObjectBinding} object
     * and specified {@code ObservableObjectValue<Boolean>} object.
     * 
     * @param ov
     *      the {@code ObservableObjectValue<Boolean>} object
     * @return a logical AND between {@code BooleanObjectBinding} object
     */
    public BooleanObjectBinding and(ObservableObjectValue<Boolean> ov) {
        // Returns a new binding that listens to both this binding and ov. Call dispose() on it to
        // stop those listeners.
        return and(this, ov);
    }
    
    /**
     * Returns a logical OR between this {@code BooleanObjectBinding} object
     * and specified {@code ObservableObjectValue<Boolean>} object.
     * 
     * @param ov
     *      the {@code ObservableObjectValue<Boolean>} object
     * @return a logical OR between {@code BooleanObjectBinding} object
     */
    public BooleanObjectBinding or(ObservableObjectValue<Boolean> ov) {
        return or(this, ov);
    }
    
    /**
     * This override keeps the BooleanObjectBinding type, so not(null) is true as defined in the
     * static not.
     */
    @Override
    public BooleanObjectBinding not() {
        return not(this);
    }
    
    /**
     * Tests whether this {@code BooleanObjectBinding} object is equal to
     * specified {@code ObservableObjectValue<Boolean>} object.
     * 
     * @param ov
     *      the {@code ObservableObjectValue<Boolean>} object
     * @return the {@code BooleanObjectBinding} object that computes whether
     *      this <tt>BooleanObjectBinding == ObservableObjectValue</tt>
     */
    public BooleanObjectBinding isEqualTo(ObservableObjectValue<Boolean> ov) {
        return isEqualTo(this, ov);
    }
    
    /**
     * Tests whether this {@code BooleanObjectBinding} object is not equal to
     * specified {@code ObservableObjectValue<Boolean>} object.
     * 
     * @param ov
     *      the {@code ObservableObjectValue<Boolean>} object
     * @return the {@code BooleanObjectBinding} object that computes whether
     *      this <tt>BooleanObjectBinding != ObservableObjectValue</tt>
     */
    public BooleanObjectBinding isNotEqualTo(ObservableObjectValue<Boolean> ov) {
        return isNotEqualTo(this, ov);
    }
    
    /**
     * Returns a logical AND between two specified observable object values.
     * 
     * @param ov1
     *      the first {@code ObservableObjectValue<Boolean>} object
     * @param ov2
     *      the second {@code ObservableObjectValue<Boolean>} object
     * @return a logical AND between two observable object values
     */
    public static BooleanObjectBinding and(
        final ObservableValue<Boolean> ov1, 
        final ObservableValue<Boolean> ov2) 
    {
        return new BooleanObjectBinding() {
            {
                // bind() makes any change in either operand invalidate this binding. dispose()
                // unbinds the same two, so both operands must stay non-null.
                bind(ov1, ov2);
            }

            @Override
            public void dispose() {
                unbind(ov1, ov2);
            }

            @Override
            protected boolean computeValue() {
                Boolean b1 = ov1.getValue();
                Boolean b2 = ov2.getValue();
                            
                // A null on either side gives false: null AND true is false, and true AND true is
                // true.
                return (b1 != null && b2 != null) ? (b1 && b2) : false;
            }
        };
    }
    
    /**
     * Returns a logical OR between two specified observable object values.
     * 
     * @param ov1
     *      the first {@code ObservableObjectValue<Boolean>} object
     * @param ov2
     *      the second {@code ObservableObjectValue<Boolean>} object
     * @return a logical OR between two observable object values
     */
    public static BooleanObjectBinding or(
        final ObservableValue<Boolean> ov1, 
        final ObservableValue<Boolean> ov2) 
    {
        return new BooleanObjectBinding() {
            {
                bind(ov1, ov2);
            }

            @Override
            public void dispose() {
                unbind(ov1, ov2);
            }

            @Override
            protected boolean computeValue() {
                Boolean b1 = ov1.getValue();
                Boolean b2 = ov2.getValue();
                            
                // A null on either side also gives false, even when the other operand is true:
                // null OR true is false.
                return (b1 != null && b2 != null) ? (b1 || b2) : false;
            }
        };
    }
    
    /**
     * Returns a logical NOT between specified observable object value.
     * 
     * @param ov
     *      the {@code ObservableObjectValue<Boolean>} object to negate
     * @return a logical NOT
     */
    public static BooleanObjectBinding not(final ObservableValue<Boolean> ov) {
        return new BooleanObjectBinding() {
            {
                bind(ov);
            }

            @Override
            public void dispose() {
                unbind(ov);
            }

            @Override
            protected boolean computeValue() {
                Boolean b = ov.getValue();
                            
                // A null operand counts as false here, so its negation is true: not(null) is true
                // and not(true) is false.
                return (b == null) ? true : (!b);
            }
        };
    }
    
    /**
     * Tests whether two specified {@code ObservableObjectValue<Boolean>} 
     * objects are equal.
     * 
     * @param ov1 first observable object value
     * @param ov2 second observable object value
     * @return the binding that computes whether <tt>ObservableObjectValue1 
     * == ObservableObjectValue2</tt>
     */
    public static BooleanObjectBinding isEqualTo(
        final ObservableValue<Boolean> ov1, 
        final ObservableValue<Boolean> ov2) 
    {
        return new BooleanObjectBinding() {
            {
                this.bind(ov1, ov2);
            }

            @Override
            public void dispose() {
                this.unbind(ov1, ov2);
            }

            @Override
            protected boolean computeValue() {
                // This compares references, not equals(). Two nulls are equal, while null and
                // false are not.
                return ov1.getValue() == ov2.getValue();
            }
        };
    }
    
    /**
     * Tests whether two specified {@code ObservableObjectValue<Boolean>} 
     * objects are not equal.
     * 
     * @param ov1 first observable object value
     * @param ov2 second observable object value
     * @return the binding that computes whether <tt>ObservableObjectValue1 
     * != ObservableObjectValue2</tt>
     */
    public static BooleanObjectBinding isNotEqualTo(
        final ObservableValue<Boolean> ov1, 
        final ObservableValue<Boolean> ov2) 
    {
        return new BooleanObjectBinding() {
            {
                this.bind(ov1, ov2);
            }

            @Override
            public void dispose() {
                this.unbind(ov1, ov2);
            }

            @Override
            protected boolean computeValue() {
                // This is the exact reference-inequality inverse of isEqualTo: null versus false
                // gives true.
                return ov1.getValue() != ov2.getValue();
            }
        };
    }
    
    /**
     * Returns a string representation of this {@code BooleanObjectBinding} 
     * object.
     * 
     * @return a string representation of this {@code BooleanObjectBinding} 
     *      object
     */
    @Override
    public String toString() {
        // isValid() is checked first so that toString never triggers a computation.
        return isValid() ? "BooleanObjectBinding [value: " + get() + "]" :
                "BooleanObjectBinding [invalid]";
    }
}
