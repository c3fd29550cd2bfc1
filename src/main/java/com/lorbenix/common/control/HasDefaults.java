package com.lorbenix.common.control;

/**
 * HasDefaults is an interface which models an object which has some concept of a
 * "default state". Thus an object from implementing such an interface, have one
 * or more fields which would be a concept of being left "unset". An example of
 * such a use could be:
 * <p>
 * <code><pre>
 *
 * 	class Parent{
 * 		private int foo;
 * 	}
 *
 * 	class Foo extends Parent implements HasDefaults{
 * 		public boolean equalToDefault(){
 * 			return(foo == 0);
 * 		}
 * 	}
 *
 * 	class Bar extends Parent implements HasDefaults{
 * 		public boolean equalToDefault(){
 * 			return(foo == 1);
 * 		}
 * 	}
 *
 * 	class Baz extends Parent implements HasDefaults{
 * 		public boolean equalToDefault(){
 * 			return(foo != 999);
 * 		}
 * 	}
 * </pre></code>
 * <p>
 * As can be seen from the above examples, its up to the implementor to decide
 * whether the object should be marshalled as per its state, or nulled.
 * As an illustration of what the semantics here would offer, consider the
 * following example:
 * <p>
 * <code><pre>
 *
 * 	Foo foo;
 * 	foo = new Foo();
 * 	foo.setFoo(0);
 * 	marshall(foo);
 * 	/\* should yield null *\/
 *
 * 	foo = new Foo();
 * 	foo.setFoo(1);
 * 	marshall(foo);
 * 	/\* should yeild new Foo(1) *\/
 *
 * 	---\/ DITTO \/---
 * 	Bar & Baz
 *
 * </pre></code>
 */
public interface HasDefaults {

	/**
	 * True when the object is in its default state, so a marshaller may write null instead of its
	 * fields. Each implementor decides what counts as default; in Baz every value except 999 is
	 * default.
	 */
	public boolean equalToDefault();

}
