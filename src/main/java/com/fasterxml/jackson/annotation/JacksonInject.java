package com.fasterxml.jackson.annotation;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.ANNOTATION_TYPE, ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@JacksonAnnotation
public @interface JacksonInject {
    /**
     * This optional <code>String</code> value indicates name (or id) assigned
     * to injectable "thing" (value or object) to inject; empty if not defined.
     */
    String value() default "";

    /**
     * Whether to expect the value to inject to exist in input or not.
     */
    OptBoolean useInput() default OptBoolean.DEFAULT;


    class Value implements JacksonAnnotationValue<JacksonInject>, Serializable {
        private static final long serialVersionUID = 1L;

        protected final static Value EMPTY = new Value(null, null);

        /**
         * Injection id (name) to use for value to inject; null if not defined.
         */
        protected final Object a;

        /**
         * Whether injectable value is expected to be found from deserialized content.
         * Null means "not defined"
         */
        protected final Boolean b;

        /*
        /**********************************************************************
        /* Construction, factory methods
        /**********************************************************************
         */

        protected Value(Object id, Boolean useInput) {
            this.a = id;
            this.b = useInput;
        }

        private static boolean b(Object id, Boolean useInput) {
            return (id == null) && (useInput == null);
        }

        /**
         * @param id       Object to use as id of value
         * @param useInput Flag used to determine how this value is used
         * @return Value instance constructed
         */
        public static Value construct(Object id, Boolean useInput) {
            if("".equals(id)) {
                id = null;
            }
            if(b(id, useInput)) {
                return EMPTY;
            }
            return new Value(id, useInput);
        }

        public static Value empty() {
            return EMPTY;
        }

        public static Value forId(Object id) {
            return construct(id, null);
        }

        public static Value from(JacksonInject src) {
            if(src == null) {
                return EMPTY;
            }
            return construct(src.value(), src.useInput().asBoolean());
        }

        @Override
        public Class<JacksonInject> valueFor() {
            return JacksonInject.class;
        }

        @Override
        public boolean equals(Object o) {
            if(o == this) return true;
            if(o == null)
                return false;
            if(o.getClass() == getClass()) {
                Value other = (Value) o;
                if(OptBoolean.equals(b, other.b)) {
                    if(a == null) {
                        // id is null, so only equal if other id is null:
                        return other.a == null;
                    }
                    // otherwise just needs to match:
                    return a.equals(other.a);
                }
            }
            return false;
        }

        public Object getId() {
            return a;
        }

        public Boolean getUseInput() {
            return b;
        }

        @Override
        public int hashCode() {
            int hash = 1;
            if(a != null) {
                hash += a.hashCode();
            }
            if(b != null) {
                hash += b.hashCode();
            }
            return hash;
        }

        public boolean hasId() {
            return a != null;
        }

        public boolean k(boolean defaultValue) {
            if(b != null) {
                return b.booleanValue();
            }
            return defaultValue;
        }

        public Value withId(Object id) {
            if(id == null) {
                if(this.a == null) {
                    return this;
                }
            } else {
                if(id.equals(this.a)) {
                    return this;
                }
            }
            return new Value(id, this.b);
        }

        public Value withUseInput(Boolean useInput) {
            if(useInput == null) { // if gets nulled, can share...
                if(this.b == null) {
                    return this;
                }
            } else {
                if(useInput.equals(this.b)) {
                    return this;
                }
            }
            return new Value(this.a, useInput);
        }

        /*
        /**********************************************************************
        /* Standard methods
        /**********************************************************************
         */

        @Override
        public String toString() {
            return String.format("JacksonInject.Value(id=%s,useInput=%s)",
                    a, b);
        }
    }
}
