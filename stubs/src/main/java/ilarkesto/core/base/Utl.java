// Stand-in for the ilarkesto library: general helpers.
package ilarkesto.core.base;

public class Utl {

	public static boolean equals(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

}
